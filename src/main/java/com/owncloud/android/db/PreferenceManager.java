package com.owncloud.android.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.owncloud.android.utils.FileStorageUtils;

/**
 * The user's settings for file lists, kept in the app's default shared preferences.
 */
public class PreferenceManager {

    private static final String PREF_SORT_ORDER = "sortOrder";
    private static final String PREF_SORT_ASCENDING = "sortAscending";
    private static final String PREF_SHOW_HIDDEN_FILES = "show_hidden_files_pref";

    private PreferenceManager() {
    }

    private static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * How file lists are sorted: {@link FileStorageUtils#SORT_NAME} unless chosen otherwise.
     */
    public static int getSortOrder(Context context) {
        return getDefaultSharedPreferences(context).getInt(PREF_SORT_ORDER, FileStorageUtils.SORT_NAME);
    }

    public static boolean getSortAscending(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(PREF_SORT_ASCENDING, true);
    }

    /**
     * Whether files whose names start with a dot are listed; off unless chosen.
     */
    public static boolean showHiddenFilesEnabled(Context context) {
        return getDefaultSharedPreferences(context).getBoolean(PREF_SHOW_HIDDEN_FILES, false);
    }
}
