/*
 * Base for notifications that are built once from a NotificationMsg and then posted. A subclass
 * fills the protected notification field in buildNotification, usually taking its channel id from
 * channel, and showNotification then posts that field under the caller's id. buildNotification
 * must run first, since until then showNotification does nothing.
 */
package yw.wemet.ngageapp.notification.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import yw.wemet.ngageapp.util.MainApp;

/**
 * A notification built from one message and then posted under an id. A subclass builds it in
 * buildNotification; showNotification posts what was built and nothing when nothing was.
 */
public abstract class AbstractNotification {

    /**
     * Every caller of channel gets this same id, so their notifications share one channel.
     */
    static final String CHANNEL_ID = "notification_channel_general";

    /**
     * Set by buildNotification.
     */
    protected Notification notification;

    public abstract void buildNotification(NotificationMsg notificationMsg);

    /**
     * The channel the notifications of this kind go to, created on first use.
     */
    protected String channel(Context context) {
        // Channels exist only from Android 8.0; below that the id is returned unused, as
        // NotificationCompat ignores it there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when missing, so an existing one keeps its settings and
            // repeat calls create nothing.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "General",
                        android.app.NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return CHANNEL_ID;
    }

    public void showNotification(int notificationId) {
        if (notification == null) {
            return;
        }
        try {
            // Posting goes through the application instance, so no Activity is needed; a
            // SecurityException is swallowed and never reaches the caller.
            NotificationManagerCompat.from(MainApp.getInstance()).notify(notificationId, notification);
        } catch (SecurityException e) {
            // notifications not permitted
        }
    }
}
