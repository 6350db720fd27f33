/*
 * Extends AbstractNotification with a buildNotification that reads the message text. It then
 * builds an Intent for MainActivity and requests a PendingIntent for it, using the application
 * context held in a field.
 */
package yw.wemet.ngageapp.notification.utility;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;

public class PrismNotification extends AbstractNotification {

    int icon = HelperUtil.getSmallNotificationIcon();

    long when = System.currentTimeMillis();


    Context context = MainApp.getInstance();


    public void buildNotification(NotificationMsg notificationMsg) {
        notificationMsg.getNotifyMessage();
        Intent intent;

        intent = new Intent(context,
                MainActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT means a matching pending intent already held by
        // the system gets its extras replaced. FLAG_ONE_SHOT allows a single send.
        PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
