/*
 * Started through launch, which asks for a foreground start, so onStartCommand must call
 * startForeground promptly; it does so with a notification built on every start. The notification
 * channel is created once on Android O and later. Tapping the notification brings the existing
 * conference screen to the front rather than creating another.
 */
package yw.wemet.ngageapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SiccuraConferenceActivity;

/**
 * Foreground service that keeps the app alive while the conference page runs, with an ongoing
 * notification that leads back to the conference screen. Stopped by the conference screen when it
 * closes.
 */
public class SiccuraConferenceService extends Service {

    /**
     * Read in onStartCommand; a missing extra or a null intent counts as a conference without
     * video.
     */
    static final String EXTRA_WITH_VIDEO = "with_video";
    static final String CHANNEL_ID = "siccura_conference";
    /**
     * Fixed id, so repeated starts replace the same ongoing notification rather than adding more.
     */
    static final int NOTIFICATION_ID = 4107;

    /**
     * Starts the service for the conference shown by activity; withVideo tells whether the camera
     * is part of the conference, which the notification says.
     */
    public static void launch(Context activity, boolean withVideo) {
        Intent intent = new Intent(activity, SiccuraConferenceService.class);
        intent.putExtra(EXTRA_WITH_VIDEO, withVideo);
        // Uses startForegroundService on Android O and later and a plain startService before. The
        // started service then has limited time to call startForeground.
        ContextCompat.startForegroundService(activity, intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean withVideo = intent != null && intent.getBooleanExtra(EXTRA_WITH_VIDEO, false);
        // Called on every start, including repeated launches, so the notification text follows the
        // latest withVideo value.
        startForeground(NOTIFICATION_ID, buildNotification(withVideo));
        return START_NOT_STICKY;
    }

    private Notification buildNotification(boolean withVideo) {
        // Channels exist only from Android O; earlier versions ignore the channel id given to the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Created only when missing, so a channel whose settings the user changed keeps them.
            // Low importance makes the notification show without sound.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.xmpp_conference_channel), NotificationManager.IMPORTANCE_LOW));
            }
        }
        Intent open = new Intent(this, SiccuraConferenceActivity.class);
        // Brings the running conference screen back; it stops this service when it closes.
        open.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // FLAG_UPDATE_CURRENT keeps a single pending intent for request code 0 and refreshes its
        // extras. FLAG_IMMUTABLE stops other apps from altering it.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Ongoing, so the user cannot swipe the notification away while the conference runs.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.sicurra_notification_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(withVideo ? R.string.xmpp_video_conference_running
                        : R.string.xmpp_conference_running))
                .setOngoing(true)
                .setContentIntent(contentIntent)
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no interface.
        return null;
    }
}
