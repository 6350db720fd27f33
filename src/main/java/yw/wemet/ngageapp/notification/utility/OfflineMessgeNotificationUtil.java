/*
 * Posts and clears one fixed system notification whose text recommends restarting the application.
 * Tapping it sends a broadcast to NotificationBroadcastReceiver with the extra type
 * "reconnection". A single instance is kept in a static field. Both methods use MainApp's
 * instance, not the stored context, and share notification id 122, so removeNotification cancels
 * exactly what createNotification showed.
 */
package yw.wemet.ngageapp.notification.utility;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.NotificationBroadcastReceiver;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;

public class OfflineMessgeNotificationUtil {

    private static OfflineMessgeNotificationUtil notificationUtil;
    public Context context;
    int icon = HelperUtil.getSmallNotificationIcon();
    int largeIcon = HelperUtil.getLargeNotificationIcon();

    /**
     * Captured once when the instance is built. Because the instance is reused, every notification
     * it posts shows the time of the first getInstance call.
     */
    long when = System.currentTimeMillis();
    CharSequence contentTitle = Constants.APP_NAME;
    public static String xmppIds;


    private OfflineMessgeNotificationUtil(Context ctx) {
        context = ctx;
    }

    /**
     * The context from the first call is stored; contexts passed in later calls are ignored once
     * the instance exists.
     */
    public static OfflineMessgeNotificationUtil getInstance(Context ctx) {
        if (notificationUtil == null) {
            notificationUtil = new OfflineMessgeNotificationUtil(ctx);
        }
        return notificationUtil;
    }

    public void createNotification() {
        Drawable dr = ContextCompat.getDrawable(MainApp.getInstance(), largeIcon);
        // The large icon resource must resolve to a BitmapDrawable for this cast to succeed.
        Bitmap largeIconNotification = ((BitmapDrawable) dr).getBitmap();
        Intent intent = new Intent(MainApp.getInstance(), NotificationBroadcastReceiver.class);
        intent.putExtra("type", "reconnection");


        // Request code 0 with FLAG_ONE_SHOT lets the broadcast fire only once. FLAG_IMMUTABLE
        // keeps the extras fixed, as recent Android versions require a mutability flag.
        PendingIntent pIntent = PendingIntent.getBroadcast(MainApp.getInstance(), 0, intent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder;

        builder = new NotificationCompat.Builder(MainApp.getInstance())
                .setContentTitle(contentTitle)
                .setContentText("The Message Key has not left your system , We Recommend to restart Application")
                .setWhen(when).setSmallIcon(icon)
                .setLargeIcon(largeIconNotification)
                .setColor(Color.GRAY)
                .setAutoCancel(true)
                .setLargeIcon(largeIconNotification)

                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("The Message Key has not left your system ," + " We Recommend to restart Application" + "\n"))

                .setContentIntent(pIntent);
        // Notification channels exist only from Android O, so the shared channel id is set just
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NotificationUtil.NOTIFICATION_CHANNEL_ID);
        }
        Notification notification = builder.build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) MainApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with the same id 122 again replaces the shown notification instead of stacking a
        // new one.
        notificationManager.notify(122
                , notification);
    }

    public void removeNotification() {
        NotificationManager notificationManager = (NotificationManager) MainApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(122);
    }

}
