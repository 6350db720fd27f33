/*
 * Holds attribute id arrays for the app's custom views. A view passes an array to
 * obtainStyledAttributes and reads each value back by its index, so reordering an array shifts the
 * indexes every reader relies on.
 */
package yw.wemet.ngageapp.chats;

import yw.wemet.ngageapp.R;

/**
 * Attribute sets read with obtainStyledAttributes by the app's own views.
 */
public final class StyleableAttrs {

    /**
     * Attributes of a pager tab strip; a view reads each value by its index here: 0 indicator
     * colour, 1 underline colour, 2 divider colour, 3 indicator height, 4 underline height,
     * 5 divider padding, 6 tab padding, 7 scroll offset, 8 tab background, 9 expand tabs,
     * 10 all caps. The ids ascend in this order (values/recent.xml declares them so), as
     * obtainStyledAttributes needs.
     */
    public static final int[] PagerSlidingTabStrip = {
            R.attr.pstsIndicatorColor,
            R.attr.pstsUnderlineColor,
            R.attr.pstsDividerColor,
            R.attr.pstsIndicatorHeight,
            R.attr.pstsUnderlineHeight,
            R.attr.pstsDividerPadding,
            R.attr.pstsTabPaddingLeftRight,
            R.attr.pstsScrollOffset,
            R.attr.pstsTabBackground,
            R.attr.pstsShouldExpand,
            R.attr.pstsTextAllCaps
    };

    /**
     * The private constructor keeps the class from being instantiated; only its static arrays are
     * used.
     */
    private StyleableAttrs() {
    }
}
