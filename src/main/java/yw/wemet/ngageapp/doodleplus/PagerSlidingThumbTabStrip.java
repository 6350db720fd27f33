/*
 * Builds one TextView per adapter page inside a horizontal LinearLayout and listens to the
 * ViewPager to keep three things in step: the selected flag of each tab, the scroll position of
 * the strip, and an underline drawn in onDraw. setViewPager must be called first, because
 * notifyDataSetChanged and the click handlers read the pager. currentPosition and
 * currentPositionOffset are written by the page listener and read when drawing, so the underline
 * slides between tabs while a swipe is in progress.
 */
package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Scrolling row of category tabs above a ViewPager of asset categories (stickers, doodle
 * decorations, themes, komime, collage, giffy). One tab per page, labelled with the adapter's
 * page title; tapping a tab shows its page, and the selected tab is underlined and kept in view.
 * Page changes are passed on to the listener set with setOnPageChangeListener.
 */
public class PagerSlidingThumbTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition;
    private float currentPositionOffset;

    public PagerSlidingThumbTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingThumbTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingThumbTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the tab row to the full width when all the tabs together are
        // narrower than the strip.
        setFillViewport(true);
        // A ScrollView normally skips onDraw, and without this line the underline would never be
        // painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The sizes are converted from dp once, when the view is built; for example, 3 dp on a
        // density-2 screen gives 6 px.
        indicatorHeight = dp(3);
        tabPadding = dp(12);
        indicatorPaint.setColor(0xFF1E88E5);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Each call adds another listener to the pager.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // The rebuild starts empty, so tabs left from an earlier adapter count do not remain.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // A copy is taken per iteration so that each click handler keeps its own page index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The selection starts from the pager's current page, so a pager that was already moved is
        // highlighted correctly.
        currentPosition = pager.getCurrentItem();
        updateSelection();
    }

    private void updateSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == currentPosition);
        }
    }

    /**
     * Scrolls so that the tab's left edge, plus offset pixels, is at the left of the view;
     * positions outside the tabs are ignored.
     */
    private void scrollToChild(int position, int offset) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        // The index is clamped because currentPosition can still point past the end after a
        // rebuild with fewer tabs.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // While a swipe is in progress, both edges of the underline are blended toward the next
        // tab. For example, with offset 0.25, current edges 0..100 and next tab edges 100..220,
        // the result is left 25 and right 130.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        // The underline fills the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Storing the swipe state here lets onDraw place the underline part of the way to the
            // next tab.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The child check protects against swipe callbacks that arrive for pages whose tabs
            // are not built yet.
            if (tabsContainer.getChildCount() > position) {
                // The strip scrolls by the same fraction of the tab's width as the page has moved;
                // for example, offset 0.5 on a 120 px tab scrolls 60 px past its left edge.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the selected flags change here; the underline follows from onPageScrolled.
            currentPosition = position;
            updateSelection();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the swipe settles, the strip snaps so that the current tab's left edge is
            // aligned, removing any leftover partial offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
