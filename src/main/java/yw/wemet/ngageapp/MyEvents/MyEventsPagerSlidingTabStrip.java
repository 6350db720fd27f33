/*
 * Holds one LinearLayout of TextView tabs inside the scroll view and tracks selectedPosition.
 * setViewPager builds the tabs from the pager's adapter and listens to the pager. A page change or
 * a tab tap ends in selectTab, which restyles the tabs, scrolls the selected one into view and
 * redraws; onDraw then paints the indicator under the tab at selectedPosition. Call
 * setShouldExpand before setViewPager, because tab widths are fixed when the tabs are built.
 */
package yw.wemet.ngageapp.MyEvents;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import yw.wemet.ngageapp.FontHelper;

/**
 * The tab row of the My Events screen: one title per page of the pager, the selected tab marked
 * by a line under it. Tapping a tab opens its page; paging moves the mark.
 */
public class MyEventsPagerSlidingTabStrip extends HorizontalScrollView {

    private static final int SELECTED_TEXT_COLOR = Color.WHITE;
    /**
     * Light gray, for the tabs that are not selected.
     */
    private static final int INACTIVE_TEXT_COLOR = 0xFFDDDDDD;

    /**
     * The scroll view's only child; each tab is one of its children, at the index of its page.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    /**
     * Both sizes are dp values converted to pixels once, in the constructor.
     */
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager viewPager;
    private boolean shouldExpand = false;
    /**
     * The index of the tab under the indicator. It is 0 until setViewPager selects the pager's
     * current page.
     */
    private int selectedPosition = 0;
    private Activity activity;

    public MyEventsPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public MyEventsPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the container fill the strip's width, which the weighted tabs of setShouldExpand
        // need in order to share that width.
        setFillViewport(true);
        // A scroll view is a ViewGroup, which skips onDraw by default; without this line the
        // indicator would never be drawn.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        // 3 dp and 16 dp in pixels: at density 2.0, for example, the line is 6 px high and each
        // side of a tab gets 32 px.
        indicatorHeight = (int) (3 * density);
        tabPadding = (int) (16 * density);
        indicatorPaint.setColor(SELECTED_TEXT_COLOR);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The screen the strip sits on; its font is used for the tab titles.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        // Restyles any tabs already built, so they pick up the activity's font at once.
        updateTabStyles();
    }

    /**
     * When true, the tabs share the strip's width equally instead of taking their text's width.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Only a new layout is requested: tabs already built keep their widths, so the flag takes
        // effect at the next setViewPager.
        requestLayout();
    }

    /**
     * Builds one tab per page of the pager, which must already have its adapter.
     */
    public void setViewPager(ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            // Checked first, so no listener is added to a pager that cannot give tab titles.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        // Paging by swipe, or by a tab tap, reaches onPageSelected, which moves the indicator.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The old tabs are removed, so calling this again with another pager rebuilds the whole
        // row.
        tabsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A page without a title gets an empty tab instead of null text.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap only moves the pager; the tab is marked when the pager reports the
                    // page change.
                    viewPager.setCurrentItem(position);
                }
            });
            // Expanded tabs get zero width and weight 1, so each takes an equal share: 3 tabs on a
            // 900 px strip are 300 px each. Otherwise a tab is as wide as its text plus padding.
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        // Marks the page the pager already shows, which is not always the first.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        selectedPosition = position;
        updateTabStyles();
        // The scroll brings the tab's left edge to the strip's left edge; a position with no tab
        // skips the scroll.
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft(), 0);
        }
        // Forces onDraw, so the indicator moves to the new tab.
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selectedPosition ? SELECTED_TEXT_COLOR : INACTIVE_TEXT_COLOR);
            if (activity != null) {
                // The FontHelper font is applied only once an activity is set; until then the tabs
                // keep the default font.
                tab.setTypeface(FontHelper.getTypeFace(activity));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(selectedPosition);
        // With no tabs yet, or a position past the last tab, nothing is drawn.
        if (tab == null) {
            return;
        }
        int height = getHeight();
        // A bar at the bottom of the strip spanning the tab's left to right edges in content
        // coordinates, so it scrolls with the tabs. With a height of 48 px and a 6 px line, for
        // example, it runs from y 42 to y 48.
        canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, indicatorPaint);
    }
}
