/*
 * Turns a reminder alarm broadcast into a notification that reopens the reminded file when tapped.
 * The incoming intent supplies the OCFile under "FILE", which is forwarded to FileDisplayActivity
 * through a PendingIntent, and the title and description strings shown in the notification.
 */
package yw.nkoza.files;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Random;

import com.owncloud.android.datamodel.OCFile;
import yw.nkoza.ui.activity.FileDisplayActivity;
import yw.wemet.ngageapp.util.HelperUtil;

public class MyReceiver extends BroadcastReceiver {
    Notification myNotification;
    /**
     * Every reminder is posted under this same id, so a new reminder replaces whichever one is
     * still showing.
     */
    private static final int MY_NOTIFICATION_ID=1;
    private static final String REMINDER_CHANNEL_ID = "reminders";
    NotificationManager notificationManager;
    @Override
    public void onReceive(Context context, Intent intent) {
        // The "FILE" extra is dereferenced here, so a broadcast without it throws before any
        // notification is built.
        Log.e("TAG", "I am in Alarm" + ((OCFile) intent.getParcelableExtra("FILE")).
                getFileName());
        // Used only as the PendingIntent request code, so each alarm gets its own PendingIntent
        // rather than updating the extras of an earlier one.
        int mNotificationId = new Random().nextInt();
        //Opens the file display for the reminded file when the notification is tapped
        Intent NotificationIntent=new Intent(context,FileDisplayActivity.class);
        NotificationIntent.putExtra("From", "Notification");
        NotificationIntent.putExtra("FILE",
                (OCFile)intent.getParcelableExtra("FILE"));
       PendingIntent pi =  PendingIntent.getActivity(context, mNotificationId, NotificationIntent, Intent.FLAG_ACTIVITY_CLEAR_TASK | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra("notification");
        String notificationTitle =intent.getStringExtra("REMINDER_TITLE");
        String notificationText  =intent.getStringExtra("REMINDER_DESCRIPTION");
        // Notification channels exist only from API 26; recreating an existing channel with the
        // same id leaves it unchanged, so calling this on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(REMINDER_CHANNEL_ID,
                    "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }
        myNotification = new NotificationCompat.Builder(context, REMINDER_CHANNEL_ID)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pi)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .build();
        NotificationManager notificationManager1 = 	(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager1.notify(MY_NOTIFICATION_ID, myNotification);
    }
}
