/*
 * Builds a notification whose title is the message's sender, whose text is its notify message and
 * whose tap opens NewSwipeKnowActivityNew. Posting is left to showNotification of the base class.
 */
package yw.wemet.ngageapp.notification.utility;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import yw.wemet.ngageapp.know.NewSwipeKnowActivityNew;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;

/**
 * "New article" notification of the Know feed; tapping it opens the feed.
 */
public class ArticleNotification extends AbstractNotification {

    @Override
    public void buildNotification(NotificationMsg notificationMsg) {
        Context context = MainApp.getInstance();
        Intent intent = new Intent(context, NewSwipeKnowActivityNew.class);
        // The context is the application, not an Activity, so starting an activity from it needs a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every article notification share one
        // PendingIntent; FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification = new NotificationCompat.Builder(context, channel(context))
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setContentTitle(notificationMsg.getFrom())
                .setContentText(notificationMsg.getNotifyMessage())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
    }
}
