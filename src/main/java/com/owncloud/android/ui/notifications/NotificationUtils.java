/*
 * Builds transfer notifications in the theme's primary colour, and cancels a notification after a
 * delay. Each delayed cancel starts a short-lived background HandlerThread, which stops itself
 * once the cancel has run.
 */
package com.owncloud.android.ui.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import androidx.core.app.NotificationCompat;

import com.owncloud.android.utils.ThemeUtils;

/**
 * Notifications of the transfer services.
 */
public class NotificationUtils {

    private NotificationUtils() {
    }

    /**
     * A builder in the app's colour, ready for a transfer notification.
     */
    public static NotificationCompat.Builder newNotificationBuilder(Context context) {
        return new NotificationCompat.Builder(context).setColor(ThemeUtils.primaryColor());
    }

    /**
     * Removes the notification after the delay, from a thread of its own.
     */
    public static void cancelWithDelay(final NotificationManager notificationManager, final int notificationId, long delayInMillis) {
        // The thread name carries the current time, and every call starts its own thread, so the
        // delays are independent of one another.
        HandlerThread thread = new HandlerThread("NotificationDelayerThread_" + System.currentTimeMillis(),
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.postDelayed(() -> {
            notificationManager.cancel(notificationId);
            // quitSafely lets the looper end, so the thread does not outlive its single task.
            thread.quitSafely();
        }, delayInMillis);
    }
}
