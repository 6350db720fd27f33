/*
 * Creates one shared icon Typeface on the first request and returns that same object on every
 * later call.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.graphics.Typeface;

import yw.wemet.ngageapp.util.PrintUtil;

/**
 * The icon font (fonts/icomoon.ttf) that the app's buttons and labels draw their glyphs with.
 * It is loaded once and kept for the life of the process.
 */
public class FontHelper {

    private static final String ICON_FONT = "fonts/icomoon.ttf";
    /**
     * Shared by every caller. It stays null until a load succeeds, so a failed load is tried again
     * on the next call.
     */
    private static Typeface typeface = null;

    /**
     * Falls back to the default typeface when the font asset cannot be read, so the glyph code
     * points show as plain characters instead of failing the screen.
     */
    public static synchronized Typeface getTypeFace(Context context) {
        // Because the method is synchronized, the null check and the load happen as one step, so
        // two threads cannot both create the font.
        if (typeface == null) {
            try {
                // Any context will do: only the assets of its application are read.
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), ICON_FONT);
            } catch (RuntimeException e) {
                PrintUtil.printStackTrace(e);
                return Typeface.DEFAULT;
            }
        }
        return typeface;
    }
}
