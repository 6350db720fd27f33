/*
 * Passes an error message and its tag straight to android.util.Log at error level; the private
 * constructor blocks instances.
 */
package yw.nkoza.scribbleapp.common;

import android.util.Log;

/**
 * Error log of the scribble screens.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
