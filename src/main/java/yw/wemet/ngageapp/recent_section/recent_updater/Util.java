/*
 * Turns density-independent sizes into pixels for the current screen through one static method;
 * the class cannot be instantiated.
 */
package yw.wemet.ngageapp.recent_section.recent_updater;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen measure helper of the recent screens.
 */
public class Util {

    private Util() {
    }

    /**
     * Converts density-independent pixels to pixels of the given screen, e.g. to tell whether the
     * soft keyboard covers more than a threshold of a web view.
     */
    public static float dpToPx(Context context, float dp) {
        // applyDimension multiplies by the display density, so on a screen with density 2.0,
        // dpToPx(context, 16) returns 32.0; the result is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
