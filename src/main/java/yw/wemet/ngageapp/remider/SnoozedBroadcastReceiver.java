/*
 * Removes the shown reminder notification, copies the reminder's string extras into WorkManager
 * input data and schedules ReminderWork to run once more after a fixed delay. The work is unique
 * per reminderId, so snoozing again replaces the pending run instead of adding a second one.
 */
package yw.wemet.ngageapp.remider;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

/**
 * Handles "Snoozed" on a reminder notification: takes the notification away and runs the reminder
 * (ReminderWork, flagged as a snoozed one) again after SNOOZE_MINUTES, with the details the
 * notification carried.
 */
public class SnoozedBroadcastReceiver extends BroadcastReceiver {

    /**
     * How long a snoozed reminder waits before it shows again.
     */
    public static final int SNOOZE_MINUTES = 10;

    /**
     * Each key is copied one to one from the intent's string extras into the work input; a key the
     * intent lacks is passed on as null.
     */
    private static final String[] KEYS = {"type", "account_type", "contentId", "reminder_type",
            "is_Calender", "reminderNotes", "reminderId", "account_address", "reminderDateTime",
            "additionalReminder", ReminderWork.REMINDER_ITEM, ReminderWork.EXTRA_REMINDER_TITLE,
            ReminderWork.APP_NAME};

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 marks a missing id, so only a real notification id is cancelled.
        int notificationId = intent.getIntExtra("NOTIFICATION_ID", -1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && notificationId != -1) {
            manager.cancel(notificationId);
        }

        // The id names the unique work and serves as its tag; without it nothing can be scheduled,
        // so the receiver stops after clearing the notification.
        String reminderId = intent.getStringExtra("reminderId");
        if (reminderId == null) {
            return;
        }
        Data.Builder input = new Data.Builder();
        for (String key : KEYS) {
            input.putString(key, intent.getStringExtra(key));
        }
        // Lets ReminderWork tell this run apart from the reminder's first showing.
        input.putBoolean(ReminderWork.SNOOZE_REMINDER_FLAG, true);

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ReminderWork.class)
                .setInputData(input.build())
                .setInitialDelay(SNOOZE_MINUTES, TimeUnit.MINUTES)
                .addTag("Reminder")
                .addTag(reminderId)
                .build();
        // REPLACE cancels any pending work under the same reminderId. For example, two snoozes a
        // minute apart leave one run, ten minutes after the second.
        WorkManager.getInstance(context).enqueueUniqueWork(reminderId, ExistingWorkPolicy.REPLACE, request);
    }
}
