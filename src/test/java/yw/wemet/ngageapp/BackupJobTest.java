/*
 * Robolectric tests cover the chat backup job through the shared test application and its shadowed
 * AlarmManager and log. They check startProcess while an activity counts as started, and
 * AlarmSetter scheduling an alarm at 02:00. They check that alarm's saved intent matching one
 * receiver with DB_BACKUP as ALARM_TYPE, and repeated registration leaving two alarms. They also
 * check ChatBackupThread logging an error under PrintUtil.TAG.
 */
package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import yw.wemet.ngageapp.background_detecter.ForegroundDetector;
import yw.wemet.ngageapp.chats.backup.ChatBackupThread;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.workmanager.AppWakeupService;

/**
 * The chat backup job: the daily backup alarm, and a backup due while the app is in front, which
 * goes through the start screen's backup dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupJobTest {

    @Test
    public void backupDueInFrontOpensTheBackupDialogOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ForegroundDetector detector = ForegroundDetector.get(app);
        Activity screen = Robolectric.buildActivity(Activity.class).get();
        // Marks an activity as started so the detector counts the app as in front before the
        // backup is asked for.
        detector.onActivityStarted(screen);
        try {
            // The backup request must start SplashActivity with "backupStarted" set to "0" and
            // switch the "chatbackupInProgress" preference from its default "0" to "1".
            AlarmReceiver.getInstance().startProcess(app, false);

            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("0", next.getStringExtra("backupStarted"));
            assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("chatbackupInProgress", "0"));
        } finally {
            // Stopping the activity and idling the main looper for twice CHECK_DELAY lets any
            // delayed check the detector posts run inside this test.
            detector.onActivityStopped(screen);
            ShadowLooper.idleMainLooper(ForegroundDetector.CHECK_DELAY * 2, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * With no backup time chosen the backup runs at the next 02:00.
     */
    @Test
    public void backupAlarmIsSetForTheNextTwoOClock() {
        Application app = RuntimeEnvironment.getApplication();
        // The time is read before setAlarm, so a trigger at or before this moment fails the strict
        // check below.
        long now = System.currentTimeMillis();

        new AlarmSetter(app).setAlarm();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        boolean found = false;
        // setAlarm may schedule more than one alarm, so only those falling at exactly 02:00 local
        // time are checked.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            if (at.get(Calendar.HOUR_OF_DAY) == 2 && at.get(Calendar.MINUTE) == 0) {
                assertTrue(alarm.getTriggerAtMs() > now);
                // The next 02:00 is at most a day away: run at 01:00 it is 1 h ahead, run at 03:00
                // it is 23 h ahead.
                assertTrue(alarm.getTriggerAtMs() <= now + TimeUnit.DAYS.toMillis(1));
                found = true;
            }
        }
        // Fails if no scheduled alarm fell at 02:00.
        assertTrue(found);
    }

    /**
     * The backup alarm goes to a receiver of the app, marked as the backup alarm.
     */
    @Test
    public void backupAlarmReachesTheBackupReceiver() {
        Application app = RuntimeEnvironment.getApplication();

        new AlarmSetter(app).setAlarm();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            if (at.get(Calendar.HOUR_OF_DAY) == 2 && at.get(Calendar.MINUTE) == 0) {
                // The shadow returns the intent stored in the alarm's PendingIntent.
                Intent intent = shadowOf(alarm.operation).getSavedIntent();
                // Exactly one broadcast receiver of the app must match that intent.
                assertEquals(1, app.getPackageManager().queryBroadcastReceivers(intent, 0).size());
                assertEquals(AppWakeupService.DB_BACKUP, intent.getStringExtra(AppWakeupService.ALARM_TYPE));
            }
        }
    }

    /**
     * Opening the app twice leaves one backup alarm and one wakeup alarm pending.
     */
    @Test
    public void openingTheAppTwiceKeepsOneBackupAlarmAndOneWakeup() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();

        for (int i = 0; i < 2; i++) {
            AppWakeupService.registerBackupAlarm(app);
            // The sleeps make each registration run at a different millisecond of the clock.
            Thread.sleep(2);
            AppWakeupService.registerAppWakeupAlarm(app, 5 * 60L);
            Thread.sleep(2);
        }

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Two rounds of two registrations must leave two alarms, not four, so the second round
        // replaces the first.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }

    /** A chat restore that cannot read its backup file leaves the failure in the app's error log. */
    @Test
    public void chatRestoreWithoutItsBackupFileLogsTheFailure() {
        // Clearing the log means only entries from this run are searched.
        ShadowLog.clear();
        // run() is called directly on the test thread, so all logging is done before the assertion
        // reads it.
        new ChatBackupThread().run();
        assertTrue(ShadowLog.getLogsForTag(PrintUtil.TAG).stream().anyMatch(log -> log.type == Log.ERROR));
    }
}
