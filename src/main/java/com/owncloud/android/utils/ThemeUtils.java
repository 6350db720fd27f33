package com.owncloud.android.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.owncloud.android.MainApp;

import yw.wemet.ngageapp.R;

/**
 * Colours and titles of the file screens. The app's own colours are used; no theme is read from
 * the server.
 */
public class ThemeUtils {

    private ThemeUtils() {
    }

    public static int primaryColor() {
        return ContextCompat.getColor(MainApp.getAppContext(), R.color.owncloud_primary);
    }

    public static int primaryAccentColor() {
        return ContextCompat.getColor(MainApp.getAppContext(), R.color.owncloud_accent);
    }

    /**
     * Colour of text drawn on the primary colour.
     */
    private static int fontColor() {
        return ContextCompat.getColor(MainApp.getAppContext(), R.color.owncloud_on_primary);
    }

    /**
     * Whether a theme of the server is applied; never, the app's colours are always used.
     */
    public static boolean themingEnabled() {
        return false;
    }

    /**
     * The title shown for the root folder of an account.
     */
    public static String getDefaultDisplayNameForRootFolder() {
        return MainApp.getAppContext().getString(R.string.owncloud_root_folder_name);
    }

    /**
     * Sets the action bar's title in the colour for text on the primary colour.
     */
    public static void setColoredTitle(ActionBar actionBar, String title) {
        if (actionBar != null) {
            Spannable text = new SpannableString(title);
            text.setSpan(new ForegroundColorSpan(fontColor()), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            actionBar.setTitle(text);
        }
    }
}
