/*
 * Receives the dismiss broadcast of a chat notification and empties queue and notificationQueue of
 * the shared NotificationUtil, so the stacked lines do not come back with the next message.
 */
package yw.wemet.ngageapp.notification.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told when the user swipes a chat notification away: the lines it stacked are forgotten, so
 * the next message starts a fresh notification.
 */
public class BroadcastReceiverForDismissNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationUtil util = NotificationUtil.getInstance(context);
        util.queue.clear();
        util.notificationQueue.clear();
    }
}
