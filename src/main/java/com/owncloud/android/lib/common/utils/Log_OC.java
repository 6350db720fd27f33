/*
 * Static logging helpers that hand each tag and message unchanged to the matching android.util.Log
 * level, so library code logs through one class that holds no state.
 */
package com.owncloud.android.lib.common.utils;

import android.util.Log;

/**
 * Logging front of the file-sync library: every call goes to android.util.Log under the given tag.
 */
public class Log_OC {

    /**
     * Private, so the class is never instantiated and is used only through its static methods.
     */
    private Log_OC() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Passes the throwable along so its stack trace is logged with the message.
     */
    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
