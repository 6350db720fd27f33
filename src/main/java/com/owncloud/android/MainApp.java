/*
 * Gives the rest of the module the application context, the account type read from resources and
 * the folder for synced files, without a context being passed in. Every getter goes through
 * getInstance, which looks the application up again on each call.
 */
package com.owncloud.android;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

import yw.wemet.ngageapp.R;

/**
 * Application-wide values of the file-sync module: the app context, the account type of file
 * server accounts and the folder where synced files are kept.
 */
public class MainApp {

    /** Preference holding the folder for synced files, when the user moved it. */
    public static final String PREFERENCE_STORAGE_PATH = "storage_path";

    private MainApp() {
    }

    /**
     * The running application, found through the process's activity thread.
     */
    @SuppressLint("PrivateApi")
    public static Application getInstance() {
        // Calls the platform's hidden ActivityThread.currentApplication by reflection. When the
        // lookup fails the result is null, and getAccountType and getStoragePath, which use it
        // directly, then throw a NullPointerException.
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static Context getAppContext() {
        return getInstance();
    }

    public static String getAccountType() {
        // Read from the string resource account_type on every call.
        return getAppContext().getResources().getString(R.string.account_type);
    }

    /**
     * The folder for synced files: the one the user picked, else the app's external files folder,
     * else its internal one.
     */
    public static String getStoragePath() {
        Context context = getAppContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored path wins. Without one, the external files folder is used when present, since
        // getExternalFilesDir returns null when external storage is unavailable; otherwise the
        // internal files folder is used.
        String path = prefs.getString(PREFERENCE_STORAGE_PATH, null);
        if (path == null) {
            File external = context.getExternalFilesDir(null);
            path = (external != null ? external : context.getFilesDir()).getAbsolutePath();
        }
        return path;
    }

    /**
     * The same values reached through the companion name some callers use.
     */
    public static final class Companion {

        private Companion() {
        }

        public static String getAccountType() {
            return MainApp.getAccountType();
        }
    }
}
