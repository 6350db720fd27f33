package yw.wemet.ngageapp.notification.utility;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public class PermissionNotification {

    public static int NOTIFICATION_ID = 123;
    Context context;
    Intent myAppSettings;

    public void showPermissionNotification(Context ctx) {
        showPermissionNotification(ctx, false);
    }

    /**
     * Uses the context field, which must be assigned before this is called or it throws
     * NullPointerException.
     */
    public void clearNotification(int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * The body is empty, so both overloads post nothing.
     */
    public void showPermissionNotification(Context ctx, boolean isUpdate) {
    }
}
