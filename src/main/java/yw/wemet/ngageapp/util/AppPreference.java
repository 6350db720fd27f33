/*
 * Holds one app-wide instance, created when the class loads, bound to MainApp's default shared
 * preferences, and reads the stored splash URL, returning an empty string when none is set.
 */
package yw.wemet.ngageapp.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreference {
    private static final AppPreference preference = new AppPreference();
    SharedPreferences preferenceManager;

    private AppPreference() {
        preferenceManager = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
    }

    public static AppPreference getHelper() {
        return preference;
    }

    public String getSplashUrl() {
        return preferenceManager.getString("SplashUrl", "");
    }

}
