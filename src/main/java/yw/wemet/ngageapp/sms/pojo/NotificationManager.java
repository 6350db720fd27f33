/*
 * Posts system notifications for cloud file shares. createCloudShareNotification wraps the share's
 * JSON in a broadcast to NotificationBroadcastReceiver marked "file_share". It builds an
 * auto-cancelling notification whose tap fires that broadcast, and posts it under a random id so
 * that shares don't replace one another. createSMSNotification has an empty body.
 */
package yw.wemet.ngageapp.sms.pojo;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.Random;

import yw.wemet.ngageapp.NotificationBroadcastReceiver;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;

/***
 * Builds notifications for cloud file shares. SMS notifications are
 * currently not shown.
 */
public class NotificationManager {
    public static int NOTIFICATION_ID = 123;

    NotificationManager notificationManager;

    /**
     * Lazily creates and caches another NotificationManager in this object's own field. Repeated
     * calls on the same object return one instance, but different objects don't share it.
     */
    public NotificationManager getInstance() {
        if (null == notificationManager)
            notificationManager = new NotificationManager();
        return notificationManager;
    }

    public void createCloudShareNotification(String jsonObject, Context context, String title, String message) {

        // Tapping the notification delivers the JSON string and the "file_share" type as extras to
        // the receiver.
        Intent intentBroadCast = new Intent(context, NotificationBroadcastReceiver.class);
        intentBroadCast.putExtra("json_data", jsonObject);
        intentBroadCast.putExtra("type", "file_share");

        // The notification id doubles as the request code, so each share notification has its own
        // PendingIntent with its own extras; FLAG_ONE_SHOT lets each fire only once.
        int randomNumber = new Random().nextInt();
        PendingIntent pIntentWhenClick = PendingIntent.getBroadcast(MainApp.getInstance(), randomNumber, intentBroadCast,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The cast requires the large icon resource to be a bitmap drawable. Any other drawable
        // type throws ClassCastException here.
        Bitmap icon = ((BitmapDrawable) ContextCompat.getDrawable(MainApp.getInstance(),
                HelperUtil.getLargeNotificationIcon())).getBitmap();

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MainApp.getInstance())
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setColor(Color.GRAY)
                .setAutoCancel(true)
                .setContentIntent(pIntentWhenClick)
                .setLargeIcon(icon);
        // From Android O on, a notification needs a channel id. The channel must already be
        // registered with the system for the notification to appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId("NOTIFICATION_CHANNEL_FILE_SYNC");
        }
        Notification notification = mBuilder.build();
        // This sets the same auto-cancel behaviour as setAutoCancel, directly on the built
        // notification.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        android.app.NotificationManager notificationManager = (android.app.NotificationManager) MainApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The same random value is used as the PendingIntent request code and as the notification
        // id.
        notificationManager.notify(randomNumber, notification);


    }

    /***
     * Currently does nothing.
     */
    public void createSMSNotification(NotificationItem notificationItem, String imid, String chatid) {
    }

}
