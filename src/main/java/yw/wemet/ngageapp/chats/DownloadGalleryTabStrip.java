/*
 * Shows a horizontally scrolling row of tabs kept in step with a ViewPager. setViewPager installs
 * an internal page listener, and notifyDataSetChanged builds one tab per adapter page: an image
 * tab if the adapter implements PageIconProvider, otherwise a text tab from its page title. Each
 * pager scroll callback updates selectedPosition and positionOffset, scrolls the strip to keep the
 * current tab in view, restyles the tabs and redraws. onDraw paints an indicator bar that slides
 * between adjacent tabs, plus a full-width underline. Colours come first from the app theme and
 * then from XML attributes, and the selected index survives recreation through SavedState.
 */
package yw.wemet.ngageapp.chats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import yw.wemet.ngageapp.AppTheme;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.know.NewSwipeKnowActivityNew;
import yw.wemet.ngageapp.util.NgageApplication;

public class DownloadGalleryTabStrip extends HorizontalScrollView {

	public interface PageIconProvider {
		int getPageIconResId(int position);
	}

	// @formatter:off
	private static final int[] textAttrs = {android.R.attr.textSize,
			android.R.attr.textColor };
	// @formatter:on

	private int tabWidth;
	/**
	 * Installed on the ViewPager by setViewPager; it updates this strip first and then forwards
	 * each event to pageChangeListener.
	 */
	private final InternalPageListener internalPageListener = new InternalPageListener();
	private android.widget.LinearLayout.LayoutParams expandedTabLayoutParams;
	private android.widget.LinearLayout.LayoutParams defaultTabLayoutParams;
	private Paint indicatorPaint;
	private Locale locale;
	/**
	 * Last scroll position requested; scrollToChild skips scrollTo when the new target equals it,
	 * so repeated callbacks at the same offset cause no extra scrolling.
	 */
	private int lastScrollX = 0;
	private android.widget.LinearLayout tabsContainer;
	private int indicatorHeight = 6;
	private int underlineColor = 0x00000000;
	private int tabBackgroundResId = R.drawable.background_tab;
	private int tabBackgroundColor = 0x00000000;
	/**
	 * Index of the tab the indicator starts from; it is set by the pager's scroll callbacks and
	 * restored from SavedState.
	 */
	private int selectedPosition = 0;
	private ViewPager viewPager;
	public ViewPager.OnPageChangeListener pageChangeListener;
	private Paint dividerPaint;
	/**
	 * Fraction from 0 up to 1 of the way the pager has moved from selectedPosition toward the next
	 * page; onDraw uses it to slide the indicator.
	 */
	private float positionOffset = 0f;
	/**
	 * Number of tabs built by the last notifyDataSetChanged; while it is 0, onDraw and
	 * scrollToChild do nothing.
	 */
	private int tabCount;

	private int dividerWidth = 1;

	private int indicatorColor = android.graphics.Color.parseColor("#FF96AA39");

	private int textSize = 14;

	private int textColor = 0xFF666666;

	private int tabPadding = 24;

	private int scrollOffset = 52;

	private int dividerColor = 0x1A000000;

	private Typeface typeface = null;

	private int typefaceStyle = Typeface.BOLD;
	List<TabItem> tabItems;
	/**
	 * Static, so every strip shares it; each constructor call can overwrite it with the theme's
	 * active text colour.
	 */
	public static int selectedTextColor = 0xFFFFFFFF;
	private Activity activity;
	private NewSwipeKnowActivityNew.PageChangedCallback pageIconListener;

	public static int inactiveTextColor = 0xFF444444;

	/**
	 * Holds the most recently created title view; addTextTab reuses this field for each tab it
	 * builds.
	 */
	TextView lastTitleView;

	public DownloadGalleryTabStrip(Context context) {
		this(context, null);
	}

	public DownloadGalleryTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DownloadGalleryTabStrip(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		AppTheme athis = NgageApplication.getInstance().getThemeClass();
		// Everything below, including creating tabsContainer and both paints, runs only when the
		// application returns a theme object.
		if (athis != null) {
			// Colour strings must be in a form Color.parseColor accepts, or it throws
			// IllegalArgumentException. The tab background and text colours are read only when the
			// active menu background colour is set.
			if (athis.getApp_head_menu_act_bgclr() != null
					&& !athis.getApp_head_menu_act_bgclr().equalsIgnoreCase("")) {
				indicatorColor = Color.parseColor(athis
						.getApp_head_menu_act_bgclr());
				String tabclr = athis.getApp_head_bgclr();
				if (tabclr != null && !tabclr.isEmpty()) {
					tabBackgroundColor = Color.parseColor(tabclr);
				} else {
					tabBackgroundColor = Color.WHITE;
				}
				if (athis.getApp_head_menu_txtclr() != null
						&& !athis.getApp_head_menu_txtclr().equalsIgnoreCase(""))
					textColor = Color.parseColor(athis
							.getApp_head_menu_txtclr());
				if (athis.getApp_head_menu_act_txtclr() != null
						&& !athis.getApp_head_menu_act_txtclr()
								.equalsIgnoreCase(""))
					selectedTextColor = Color.parseColor(athis
							.getApp_head_menu_act_txtclr());
			}
			// Fill viewport stretches the container to at least the scroll view's width so
			// expanded tabs can share it; setWillNotDraw(false) lets onDraw run for this
			// ViewGroup.
			setFillViewport(true);
			setWillNotDraw(false);

			tabsContainer = new android.widget.LinearLayout(context);
			tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
			tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			tabsContainer.setGravity(4);
			addView(tabsContainer);

			// These fields hold dp or sp defaults up to here and pixels afterwards; for example,
			// scrollOffset 52 at a density of 2.0 becomes 104 px.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			scrollOffset = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
			indicatorHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
			underlineHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
			dividerPadding = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
			tabPadding = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
			dividerWidth = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
			textSize = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, textSize, dm);

			// Indexes 0 and 1 follow the order of textAttrs, textSize then textColor; a value the
			// XML does not set keeps the converted default.
			TypedArray a = context.obtainStyledAttributes(attrs, textAttrs);

			textSize = a.getDimensionPixelSize(0, textSize);
			textColor = a.getColor(1, textColor);

			a.recycle();

			// Each index is a position in StyleableAttrs.PagerSlidingTabStrip; only attributes set
			// in XML replace the theme colours and defaults chosen above.
			a = context.obtainStyledAttributes(attrs,
					StyleableAttrs.PagerSlidingTabStrip);

			indicatorColor = a.getColor(0, indicatorColor);
			underlineColor = a.getColor(1, underlineColor);
			dividerColor = a.getColor(2, dividerColor);
			indicatorHeight = a.getDimensionPixelSize(3, indicatorHeight);
			underlineHeight = a.getDimensionPixelSize(4, underlineHeight);
			dividerPadding = a.getDimensionPixelSize(5, dividerPadding);
			tabPadding = a.getDimensionPixelSize(6, tabPadding);
			tabBackgroundResId = a.getResourceId(8, tabBackgroundResId);
			shouldExpand = a.getBoolean(9, shouldExpand);
			scrollOffset = a.getDimensionPixelSize(7, scrollOffset);
			allCaps = a.getBoolean(10, allCaps);

			a.recycle();

			indicatorPaint = new Paint();
			indicatorPaint.setAntiAlias(true);
			indicatorPaint.setStyle(Paint.Style.FILL);

			dividerPaint = new Paint();
			dividerPaint.setAntiAlias(true);
			dividerPaint.setStrokeWidth(dividerWidth);

			// Default tabs wrap their content; expanded tabs get zero width and weight 1, so all
			// tabs split the container width equally.
			defaultTabLayoutParams = new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			expandedTabLayoutParams = new android.widget.LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

			// This locale is used when title text is upper-cased in updateTabStyles.
			if (locale == null) {
				locale = getResources().getConfiguration().locale;
			}
		}
	}

	/**
	 * Needs viewPager to be set because it reads the current item. Only LinearLayout children get
	 * text styling, and each must hold a title TextView at index 0 and a badge TextView at index
	 * 1, or the casts throw ClassCastException.
	 */
	private void updateTabStyles() {
		int seltab = viewPager.getCurrentItem();
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			v.setBackgroundResource(tabBackgroundResId);
			if (v instanceof LinearLayout) {
				LinearLayout llt = (LinearLayout) v;
				TextView twrapper = (TextView) llt.getChildAt(0);
				twrapper.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				if (i == seltab) {
					twrapper.setTypeface(null, Typeface.BOLD);
				}
				// set both font and style
				twrapper.setTextColor(Color.RED);
				twrapper.setTypeface(typeface, typefaceStyle);

				// The selected tab uses the shared selectedTextColor and the others use textColor.
				if (i == seltab) {
					twrapper.setTextColor(selectedTextColor);
				} else {
					twrapper.setTextColor(textColor);
				}

				TextView twrapperlevel = (TextView) llt.getChildAt(1);

				// A hidden badge keeps its old style; a visible badge switches between the active
				// and inactive circular backgrounds.
				if (twrapperlevel.getVisibility() == View.VISIBLE) {
					twrapperlevel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							textSize);
					twrapperlevel.setTypeface(typeface, typefaceStyle);
					if (i == seltab) {
						twrapperlevel
								.setBackgroundResource(R.drawable.new_circular_lay);
						twrapperlevel.setTextColor(selectedTextColor);
					} else {
						twrapperlevel
								.setBackgroundResource(R.drawable.new_circular_lay_inactive);
						twrapperlevel.setTextColor(inactiveTextColor);
					}
				}

				if (allCaps) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						twrapper.setAllCaps(false);
					} else {
						String ss = twrapper.getText().toString()
								.toUpperCase(locale);
						twrapper.setText(ss);
					}
				}

			}

		}
	}

	private void addIconTab(final int position, int resId) {
		ImageButton imageButton = new ImageButton(getContext());
		imageButton.setImageResource(resId);
		addTab(position, imageButton);
	}

	/**
	 * The click listener captures position, so tapping a tab moves the pager to the page that tab
	 * was built for. Layout params are chosen when the tab is added, so a later setShouldExpand
	 * takes effect only after the tabs are rebuilt.
	 */
	private void addTab(final int position, View tabView) {
		tabView.setFocusable(true);
		tabView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(position);
			}
		});

		tabView.setPadding(tabPadding, 0, tabPadding, 0);
		tabsContainer
				.addView(tabView, position, shouldExpand ? expandedTabLayoutParams
						: defaultTabLayoutParams);
	}

	private boolean allCaps = false;

	private boolean shouldExpand = false;

	private int underlineHeight = 2;

	private void addTextTab(final int position, String title) {
		lastTitleView = new TextView(getContext());
		lastTitleView.setText(title);
		lastTitleView.setGravity(Gravity.CENTER);
		lastTitleView.setSingleLine();
		// The first tab starts bold and the others gray, matching what onPageSelected produces for
		// page 0.
		if (position == 0)
			lastTitleView.setTypeface(null, Typeface.BOLD);

		if (position != 0) {
			lastTitleView.setTextColor(Color.GRAY);
		}
		// Width is in pixels; for example, tabWidth 200 gives a 225 px tab, so setTabDynamic has
		// to run before the tabs are built.
		lastTitleView.setWidth(tabWidth + 25);
		addTab(position, lastTitleView);
	}

	/**
	 * Scrolls so that the tab at position, moved on by offset pixels, sits scrollOffset pixels
	 * from the left edge; the first tab at offset 0 is not shifted, so the strip can rest at 0.
	 * For example, a tab whose left is 300 with scrollOffset 104 scrolls to 196.
	 */
	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}

		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}

		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}

	}

	public int getDividerPadding() {
		return dividerPadding;
	}

	private int dividerPadding = 12;

	public int getTextColor() {
		return textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	/**
	 * Rebuilds every tab from the adapter, so setViewPager must have run first; an adapter
	 * implementing PageIconProvider gets image tabs, and any other adapter gets text tabs from
	 * getPageTitle.
	 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		tabCount = viewPager.getAdapter().getCount();

		for (int i = 0; i < tabCount; i++) {
			if (viewPager.getAdapter() instanceof PageIconProvider) {
				int resId = ((PageIconProvider) viewPager.getAdapter())
						.getPageIconResId(i);
				addIconTab(i, resId);
			} else {
				addTextTab(i, viewPager.getAdapter()
						.getPageTitle(i).toString());
			}
		}

		updateTabStyles();

		// Child positions are known only after layout, so the first scroll to the current item
		// waits for the next global layout, then removes its own listener so it runs once.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							getViewTreeObserver().removeGlobalOnLayoutListener(
									this);
						} else {
							getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}

						selectedPosition = viewPager.getCurrentItem();
						scrollToChild(selectedPosition, 0);
					}
				});

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With no tabs there is no child to measure; in edit mode the layout editor gets only the
		// default drawing.
		if (isInEditMode() || tabCount == 0) {
			return;
		}

		final int height = getHeight();

		// draw indicator line

		indicatorPaint.setColor(indicatorColor);

		// default: line below current tab
		View currentTab = tabsContainer.getChildAt(selectedPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();

		// if there is an offset, start interpolating left and right
		// coordinates
		// between current and next tab
		if (positionOffset > 0f && selectedPosition < (tabCount - 1)) {

			// Worked example: a current tab spanning 0 to 100 and a next tab spanning 100 to 220
			// with an offset of 0.25 give a bar from 25 to 130.
			View nextTab = tabsContainer.getChildAt(selectedPosition + 1);
			final float nextTabLeft = nextTab.getLeft();
			final float nextTabRight = nextTab.getRight();

			lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset)
					* lineLeft);
			lineRight = (positionOffset * nextTabRight + (1f - positionOffset)
					* lineRight);
		}
		// The bar is painted with indicatorColor and covers the bottom indicatorHeight pixels.
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height,
				indicatorPaint);

		// draw underline

		indicatorPaint.setColor(underlineColor);
		// The underline spans the whole container width, not just the visible part, so it scrolls
		// along with the tabs.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(),
				height, indicatorPaint);

		dividerPaint.setColor(dividerColor);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state came from onSaveInstanceState; the restored position takes
		// effect on the next layout and draw.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		selectedPosition = savedState.position;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.position = selectedPosition;
		return savedState;
	}

	/**
	 * Carries the selected tab index across recreation on top of the scroll view's own saved
	 * state.
	 */
	static class SavedState extends BaseSavedState {
		int position;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads fields in the same order writeToParcel writes them: the super state first, then
		 * position.
		 */
		private SavedState(Parcel in) {
			super(in);
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(position);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setDividerPadding(int dividerPaddingPx) {
		this.dividerPadding = dividerPaddingPx;
		invalidate();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	/**
	 * Events reach this listener only through internalPageListener, because setViewPager replaces
	 * the pager's listener with that one.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		requestLayout();
	}

	public void setTabDynamic(boolean shouldExpand, int w,
			List<TabItem> list) {
		tabItems = list;
		tabWidth = w;
	}

	/**
	 * Restyles at once through updateTabStyles, so setViewPager must have been called first.
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	/**
	 * The size is applied to the titles in pixels, and the tabs restyle at once.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		updateTabStyles();
	}

	/**
	 * The pager is stored before the adapter check, so it stays assigned even when the exception
	 * is thrown.
	 */
	public void setViewPager(ViewPager pager) {
		this.viewPager = pager;

		if (pager.getAdapter() == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}

		pager.setOnPageChangeListener(internalPageListener);
		notifyDataSetChanged();
	}

	private class InternalPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			// Once the pager settles, the strip snaps so the current tab sits at the scroll
			// offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(viewPager.getCurrentItem(), 0);
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			selectedPosition = position;
			DownloadGalleryTabStrip.this.positionOffset = positionOffset;
			// The offset is the share of the current tab's width already passed; for example,
			// position 1 with a 180 px tab and an offset of 0.5 scrolls 90 px past that tab's left
			// edge.
			scrollToChild(position, (int) (positionOffset * tabsContainer
					.getChildAt(position).getWidth()));
			invalidate();
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
			// Restyles all tabs on every scroll frame, so the bold face and colours follow the
			// current item.
			updateTabStyles();

			if (pageIconListener != null) {
				pageIconListener.onPageChaged(selectedPosition);
			}

		}

		@Override
		public void onPageSelected(int position) {
			// Loops over tabItems, so setTabDynamic must have supplied a list first. Only TextView
			// tabs change: the chosen one becomes bold with a fresh TextView's default colours,
			// and the others become normal weight and gray.
			for (int i = 0; i < tabItems.size(); i++) {
				View tabView = tabsContainer.getChildAt(i);
				if (tabView instanceof TextView) {
					if (i == position) {

						((TextView) tabView).setTypeface(null, Typeface.BOLD);
						((TextView) tabView).setTextColor(new TextView(getContext()).getTextColors());
					} else {
						((TextView) tabView).setTypeface(null, Typeface.NORMAL);
						((TextView) tabView).setTextColor(Color.GRAY);
					}
				}
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}

		}

	}

}
