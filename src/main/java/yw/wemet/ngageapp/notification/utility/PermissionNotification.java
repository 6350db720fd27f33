/*
 * Cancels permission notifications by id through the system NotificationManager. The one-argument
 * show method forwards to the two-argument one with isUpdate set to false.
 */
package yw.wemet.ngageapp.notification.utility;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import yw.wemet.ngageapp.util.MainApp;

public class PermissionNotification {

    /**
     * A public static and mutable id, kept apart from the id 122 used by
     * OfflineMessgeNotificationUtil.
     */
    public static int NOTIFICATION_ID = 123;
    Context context = MainApp.getInstance();
    Intent myAppSettings;

    public void showPermissionNotification(Context ctx) {
        showPermissionNotification(ctx, false);
    }

    /**
     * Uses the context field, which starts as the application context.
     */
    public void clearNotification(int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    public void showPermissionNotification(Context ctx, boolean isUpdate) {
    }
}
