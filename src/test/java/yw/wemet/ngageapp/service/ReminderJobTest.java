/*
 * Covers three reminder paths with WorkManager replaced by a synchronous instance for each test. A
 * stored remind-me entry is fired through AlarmReceiver, and its Base64-encoded queries are
 * checked in the self user's database. A reminder notification's Open Detail action is sent to
 * NotificationBroadcastReceiver, and the test inspects the activity intent it starts. A reminder
 * set through the page's JavaScript interface is found as unique work, started by hand, and must
 * post notification 123.
 */
package yw.wemet.ngageapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.preference.PreferenceManager;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.fsck.k9.mail.filter.Base64;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.NavigationActivity2;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NotificationBroadcastReceiver;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The reminders job: when a remind-me alarm fires, the stored entry's queries run in the user's
 * database and the entry is forgotten; "Open Detail" on a reminder notification opens the
 * reminders page for that reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobTest {

    /**
     * The app's merged manifest starts WorkManager; the test manifest does not. Each test gets one
     * of its own, bound to its application and running the work on the calling thread, so that no
     * work is left running once the test's application is gone.
     */
    @Before
    public void startWorkManager() {
        // With Runnable::run as both executors, enqueued work and WorkManager's internal tasks run
        // inline.
        Configuration configuration = new Configuration.Builder()
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        // setDelegate makes WorkManager.getInstance return this instance, bound to the current
        // test's application.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    @After
    public void stopWorkManager() {
        // Clearing the delegate keeps the next test from reaching an instance tied to an
        // application that is already gone.
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void firedRemindMeRunsItsQueriesAndForgetsTheEntry() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Each SQL statement is Base64-encoded on its own, and the array's JSON text goes into
        // sql_query.
        JSONArray queries = new JSONArray()
                .put(Base64.encode("CREATE TABLE IF NOT EXISTS reminded (id TEXT)"))
                .put(Base64.encode("INSERT INTO reminded VALUES ('r1')"));
        // With is_query set to "1" the entry carries queries; the other fields are empty or "0".
        JSONObject entry = new JSONObject()
                .put("method_data", "{}").put("method_name", "")
                .put("account_xmpp_id", "")
                .put("is_query", "1").put("sql_query", queries.toString())
                .put("is_native_xmpp", "0").put("is_native_xmpp_data", "")
                .put("is_hide_notification", "0").put("f_xmpp_id", "").put("is_group", "0");
        // The key remind_r1 is the same value later passed as the remindme_id extra.
        prefs.edit().putString("remind_r1", entry.toString()).commit();

        // The receiver is called directly with only the reminder id.
        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("remindme_id", "remind_r1"));

        // The queries are expected in the database tied to the self XMPP id.
        SQLiteDatabase db = UtilFunctions.getDatabaseFromXmppId(UtilFunctions.getSelfXMPPID()).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id FROM reminded", null);
        try {
            assertTrue(cursor.moveToFirst());
            assertEquals("r1", cursor.getString(0));
        } finally {
            cursor.close();
            // Dropping the table in finally leaves the user's database without the test's table,
            // even when an assertion failed.
            db.execSQL("DROP TABLE reminded");
        }
        // A fired entry must be removed from preferences.
        assertFalse(prefs.contains("remind_r1"));
    }

    @Test
    public void openDetailOnReminderOpensTheRemindersPage() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The current time plus 86,400,000 ms is one day ahead, passed as a millisecond string.
        String dueTomorrow = String.valueOf(System.currentTimeMillis() + 86_400_000L);

        new NotificationBroadcastReceiver().onReceive(app, new Intent()
                .putExtra("type", "Reminder")
                .putExtra("reminder_flag", "open")
                .putExtra("NOTIFICATION_ID", 123)
                .putExtra("account_type", "IM")
                .putExtra("reminderId", "r9")
                .putExtra("additionalReminder", "0")
                .putExtra("reminderDateTime", dueTomorrow));

        // The receiver starts the activity from the application context, so the intent is read
        // from the application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NavigationActivity2.class.getName(), opened.getComponent().getClassName());
        String url = opened.getStringExtra("url");
        // The URL must begin with the path for module 31 and end with the notification flags.
        assertTrue(url.startsWith(new UpdateManagerWebView().getUrlPath(31)));
        assertTrue(url.endsWith("&is_notification=1&notification_action=1"));
    }

    @Test
    public void reminderSetThroughItsPageCallFiresItsNotification() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The reminders page is opened as module 31 with that module's URL.
        Intent reminders = new Intent(app, NavigationActivity2.class).putExtra("module_id", "31")
                .putExtra("url", new UpdateManagerWebView().getUrlPath(31));
        NavigationActivity2 page = Robolectric.buildActivity(NavigationActivity2.class, reminders).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // This is the object the page's scripts reach as "Android"; the test calls it the way a
        // script would.
        MyJavaScriptInterface android = (MyJavaScriptInterface) shadowOf(webView).getJavascriptInterface("Android");

        // The reminder is due 60,000 ms, one minute, from now, and "ok" and "err" are passed as
        // the remaining arguments.
        android.callNative("setReminder", new JSONObject()
                .put("reminderID", "r7").put("Remind_type", "1").put("account_type", "IM")
                .put("account_address", "").put("reminderDescription", "call Bob")
                .put("reminderDateTime", String.valueOf(System.currentTimeMillis() + 60_000)).toString(), "ok", "err");

        // the job scheduler starts the reminder's work when it is due, as the system does
        WorkInfo work = null;
        // The test polls up to 100 times at 50 ms, about five seconds, for unique work named after
        // the reminder id r7.
        for (int i = 0; i < 100 && work == null; i++) {
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("r7").get();
            work = infos.isEmpty() ? null : infos.get(0);
            Thread.sleep(50);
        }
        // Starting the work by id runs it now instead of after the one-minute delay; if no work
        // was found, work is null and getId() throws.
        WorkManagerImpl.getInstance(app).startWork(work.getId().toString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The main looper is idled up to 100 times at 100 ms, about ten seconds, until any
        // notification is posted.
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // The reminder notification is read under id 123.
        Notification fired = shadowOf(manager).getNotification(123);
        assertEquals("Reminder to Call for IM", shadowOf(fired).getContentTitle().toString());
    }
}
