/*
 * Shows a long snackbar over the activity's content view, from a plain string or from a string
 * resource with optional format arguments.
 */
package com.owncloud.android.utils;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Messages shown to the user.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Shows the message in a snackbar at the bottom of the activity.
     */
    public static void showSnackMessage(Activity activity, String message) {
        // android.R.id.content is the root of the activity's content, so a snackbar works in any
        // activity that has set a layout.
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public static void showSnackMessage(Activity activity, int messageResource) {
        showSnackMessage(activity, activity.getString(messageResource));
    }

    /**
     * Shows the string resource filled with the arguments.
     */
    public static void showSnackMessage(Activity activity, int messageResource, Object... formatArgs) {
        // The arguments fill the resource's format placeholders in order.
        showSnackMessage(activity, activity.getString(messageResource, formatArgs));
    }
}
