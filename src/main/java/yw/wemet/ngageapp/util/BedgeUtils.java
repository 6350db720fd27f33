/*
 * Sends the badge broadcast with the count, the package and the launcher activity; clearing also
 * cancels every notification this app has posted.
 */
package yw.wemet.ngageapp.util;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon. Launchers that show such counts listen for the
 * BADGE_COUNT_UPDATE broadcast; notifications the app posted also count on newer launchers, so
 * clearing takes them away too.
 */
public class BedgeUtils {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * Sets the launcher icon's count; 0 removes it.
     */
    public static void setBadgeCount(Context context, int count) {
        if (context == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent the class name extra is left out, and only the package name is
        // sent.
        ComponentName component = launch == null ? null : launch.getComponent();
        Intent badge = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // Negative counts are sent as 0.
        badge.putExtra("badge_count", Math.max(0, count));
        badge.putExtra("badge_count_package_name", context.getPackageName());
        if (component != null) {
            badge.putExtra("badge_count_class_name", component.getClassName());
        }
        // This is an implicit broadcast, so launchers that do not listen for it show no count and
        // nothing fails.
        context.sendBroadcast(badge);
    }

    public static void clearBadge(Context context) {
        if (context == null) {
            return;
        }
        setBadgeCount(context, 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Cancels all of this app's notifications, not only the message ones.
            manager.cancelAll();
        }
    }
}
