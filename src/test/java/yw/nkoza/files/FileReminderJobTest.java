/*
 * Calls MyReceiver.onReceive directly with the extras a fired reminder carries. It then checks,
 * through Robolectric's notification manager shadow, the notification posted under id 1. The
 * checks cover its title and text, the activity and file its content intent opens, and that its
 * channel is registered.
 */
package yw.nkoza.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.owncloud.android.datamodel.OCFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yw.nkoza.ui.activity.FileDisplayActivity;

/**
 * The note/file reminder: when its alarm fires the user sees the reminder, and a tap opens the
 * reminded file.
 */
@RunWith(RobolectricTestRunner.class)
public class FileReminderJobTest {

    @Test
    public void firedReminderShowsAndOpensTheFile() {
        Context app = RuntimeEnvironment.getApplication();
        OCFile file = new OCFile("/nkoza/notes/plan.txt");

        // The receiver is handed a bare Intent, and only the FILE, REMINDER_TITLE and
        // REMINDER_DESCRIPTION extras are set on it.
        new MyReceiver().onReceive(app, new Intent()
                .putExtra("FILE", file)
                .putExtra("REMINDER_TITLE", "Plan")
                .putExtra("REMINDER_DESCRIPTION", "Read the plan"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver is expected to post under id 1, and getNotification gives null for an id
        // nothing was posted under.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("Plan", shadowOf(shown).getContentTitle().toString());
        assertEquals("Read the plan", shadowOf(shown).getContentText().toString());
        // getSavedIntent returns the Intent wrapped in the content PendingIntent, so its target
        // activity and FILE extra can be read back.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(FileDisplayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("/nkoza/notes/plan.txt", ((OCFile) open.getParcelableExtra("FILE")).getRemotePath());
    }

    @Test
    public void firedReminderIsPostedOnAChannelThatExists() {
        Context app = RuntimeEnvironment.getApplication();

        // No description is given here, so the channel check also covers a reminder without text.
        new MyReceiver().onReceive(app, new Intent()
                .putExtra("FILE", new OCFile("/nkoza/notes/plan.txt"))
                .putExtra("REMINDER_TITLE", "Plan"));

        // From Android 8 a notification without an existing channel is dropped.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = shadowOf(manager).getNotification(1).getChannelId();
        assertNotNull("posted without a channel", channel);
        // A channel id alone is not enough; it must name a channel created on this manager.
        assertNotNull(manager.getNotificationChannel(channel));
    }
}
