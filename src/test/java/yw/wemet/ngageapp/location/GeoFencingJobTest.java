/*
 * Checks the geo-fencing job through the receivers, the settings screen and the geo-fence
 * notification. Before each test the default time zone is set to UTC and the fence table is
 * created. storeFence writes one fence with id g1, which dropFences deletes afterwards. Most tests
 * fire a receiver, or drive the settings screen, and then count the alarms whose saved intent
 * targets LocationBroadcast. The notification test turns tracking on, withdraws the permission and
 * fires the alarm. It then renders the collapsed notification in an activity, taps it, and follows
 * the flow into the recent screen.
 */
package yw.wemet.ngageapp.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.options.GeoFence;
import yw.wemet.ngageapp.options.OptionsActivity;
import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The geo-fencing job: the day's fences set the alarm that fetches the location; on low battery
 * only the fences that asked to keep running on low battery do; the settings page opens
 * geo-fencing only with its premium feature (70).
 */
@RunWith(RobolectricTestRunner.class)
public class GeoFencingJobTest {

    /**
     * The day's last minute: the app counts whole minutes, so this window is still to come (or
     * running) at any time of day; a window ending earlier is over in its last minute.
     */
    private static final String LAST_MINUTE = "23:59:00||23:59:59";
    /**
     * One day in milliseconds: 86400000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private TimeZone zone;

    /**
     * The app's database schema ships as an asset (android/&lt;module&gt;.sql) that is not in this
     * tree, so the fence table is made here in the column order the data source reads.
     */
    @Before
    public void inUtcWithFenceTable() {
        zone = TimeZone.getDefault();
        // Under UTC, now / DAY * DAY is today's midnight in the same reckoning as the millisecond
        // dates the fences carry.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Chat_DataSource source = new Chat_DataSource(RuntimeEnvironment.getApplication());
        // IF NOT EXISTS lets the table made in an earlier test of the same run be reused.
        source.getChatDataSourceDB(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "CREATE TABLE IF NOT EXISTS geo_info_table (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " start_date TEXT, end_date TEXT, monday TEXT, tuesday TEXT, wednesday TEXT,"
                        + " thursday TEXT, friday TEXT, saturday TEXT, sunday TEXT, interval TEXT,"
                        + " fence_id TEXT, geo_id TEXT, bound_id TEXT, fence_boundry TEXT, app_id TEXT,"
                        + " device_id TEXT, no_of_fences TEXT, p_ngage_id TEXT, c_ngage_id TEXT,"
                        + " c_username TEXT, battery TEXT)");
    }

    @After
    public void dropFences() {
        // Every stored fence uses geo id "g1", so this clears all of them.
        new Chat_DataSource(RuntimeEnvironment.getApplication()).delfenceIdData("g1");
        TimeZone.setDefault(zone);
    }

    @Test
    public void todaysFenceSetsTheLocationAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        // "0" means the fence does not ask to keep running on low battery.
        storeFence(app, "0");

        new MidnightGeoReceiver().onReceive(app, new Intent());

        assertEquals(1, locationAlarms(app));
    }

    /** The day's fences are found whatever the device language names the day. */
    @Test
    public void todaysFenceSetsTheLocationAlarmInAnyLanguage() {
        Locale language = Locale.getDefault();
        // German day names differ from English ones. The finally block restores the locale even if
        // the assertion fails.
        Locale.setDefault(Locale.GERMANY);
        try {
            Application app = RuntimeEnvironment.getApplication();
            storeFence(app, "0");

            new MidnightGeoReceiver().onReceive(app, new Intent());

            assertEquals(1, locationAlarms(app));
        } finally {
            Locale.setDefault(language);
        }
    }

    @Test
    public void lowBatteryKeepsOnlyLowBatteryFences() {
        Application app = RuntimeEnvironment.getApplication();
        storeFence(app, "0");

        // The low-battery intent removes this fence's alarm (count 0), and the battery-okay intent
        // sets it again (count 1).
        new LowBatteryReciever().onReceive(app, new Intent(Intent.ACTION_BATTERY_LOW));
        assertEquals(0, locationAlarms(app));

        new LowBatteryReciever().onReceive(app, new Intent(Intent.ACTION_BATTERY_OKAY));
        assertEquals(1, locationAlarms(app));
    }

    /** A fence valid today (dates as the server sends them: ms at UTC midnight) is found. */
    @Test
    public void fenceValidTodaySetsTheLocationAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        // For example, now = 1.5 days in ms gives today = 86400000, and today + DAY - 1 =
        // 172799999, the last millisecond of that day.
        long today = System.currentTimeMillis() / DAY * DAY;
        storeFence(app, "0", today, today + DAY - 1);

        new MidnightGeoReceiver().onReceive(app, new Intent());

        assertEquals(1, locationAlarms(app));
    }

    @Test
    public void expiredFenceSetsNoAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        long today = System.currentTimeMillis() / DAY * DAY;
        // Starts 360 days back and ends one ms before today's midnight, so the fence ended
        // yesterday.
        storeFence(app, "0", today - 360 * DAY, today - 1);

        new MidnightGeoReceiver().onReceive(app, new Intent());

        assertEquals(0, locationAlarms(app));
    }

    /**
     * Geo-tracking turned on in the app settings (with the location permission) sets the repeating
     * alarm, and the package manager hands that alarm to the location receiver.
     */
    @Test
    public void geoTrackingOnSetsAnAlarmForTheLocationReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = geoTrackingOn(app);
        // 120000 ms, the two-minute choice that geoTrackingOn picks.
        assertEquals(2 * 60 * 1000, alarm.interval);
        List<ResolveInfo> receivers = app.getPackageManager()
                .queryBroadcastReceivers(shadowOf(alarm.operation).getSavedIntent(), 0);
        assertEquals(1, receivers.size());
        assertEquals(LocationBroadcast.class.getName(), receivers.get(0).activityInfo.name);
    }

    /**
     * Geo-tracking on, then the location permission withdrawn: the alarm's fetch posts the
     * geo-fence notification (227) on a channel the app made; its call-back shows its word in the
     * collapsed notification and its tap reaches GeoNotifyReciever, which opens the recent screen;
     * that asks for the location once, and opened again it does not ask.
     */
    @Test
    @Config(qualifiers = OnScreen.PHONE)
    public void deniedLocationAlarmPostsTheGeoFenceNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This account's number is set as registered, so that the flows from the alarm through to
        // the recent screen proceed.
        UtilFunctions.setDefaultMobileNo(app, "915550101");
        UtilFunctions.setIsRegister("1", "915550101");
        ShadowAlarmManager.ScheduledAlarm alarm = geoTrackingOn(app);
        // The permission is denied after the alarm is set, so the fetch runs without location
        // access.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        // the alarm fires later, in a fresh process
        ReflectionHelpers.setStaticField(FusedLocationTracker.class, "instance", null);
        // Fires the same PendingIntent the settings screen scheduled.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        // the host has no Play services: its answer to the client's connect, as on a device
        FusedLocationTracker.getInstance().onConnected(null);

        NotificationManager system = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(system).getNotification(227);
        assertNotNull("geo-fence notification posted", posted);
        // The notification's channel must exist in the notification manager.
        assertNotNull("its channel", system.getNotificationChannel(posted.getChannelId()));

        // A plain activity hosts the notification's RemoteViews so they can be laid out and
        // measured.
        Activity shade = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = shade.findViewById(android.R.id.content);
        // the collapsed notification: the standard 64dp row
        int collapsed = Math.round(64 * app.getResources().getDisplayMetrics().density);
        content.addView(posted.contentView.apply(shade, content), ViewGroup.LayoutParams.MATCH_PARENT, collapsed);
        ShadowLooper.idleMainLooper();
        TextView callBack = content.findViewById(R.id.tvCallBack);
        OnScreen.assertOnScreen(content.findViewById(R.id.tvMsg), callBack);
        // A non-zero measured size shows the call-back text actually fits in the 64dp row.
        assertTrue(callBack.getMeasuredWidth() > 0 && callBack.getMeasuredHeight() > 0);
        assertEquals("Settings", callBack.getText().toString());

        OnScreen.tap(callBack);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The tap path is expected to store this flag, which the recent screen reads.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("permission", false));

        MainActivity recent = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("the recent screen asks", shown instanceof AlertDialog && shown.isShowing());
        AlertDialog ask = (AlertDialog) shown;
        // Confirming the dialog is what requests the fine location permission.
        OnScreen.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(recent).getLastRequestedPermission().requestedPermissions[0]);

        // Opened again, the latest dialog is still the earlier one and nothing is requested, so
        // the prompt appears only once.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    /**
     * Geo-tracking turned on in the app settings, its interval dialog left with Back: the row
     * shows Off again, as the setting stays, and no alarm is set.
     */
    @Test
    public void geoTrackingIntervalLeftWithBackStaysOff() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        OptionsActivity settings = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.appsetting).performClick();
        ShadowLooper.idleMainLooper();

        settings.findViewById(R.id.geo_off).performClick();
        ShadowLooper.idleMainLooper();
        Dialog interval = ShadowDialog.getLatestDialog();
        // Back cancels the dialog without its OK button, so no interval is chosen.
        interval.onBackPressed();
        ShadowLooper.idleMainLooper();

        assertFalse(interval.isShowing());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_geo_off).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_geo_on).getVisibility());
        assertEquals("Off", ((TextView) settings.findViewById(R.id.txtAuto1)).getText().toString());
        // The default is "off" too, so this passes whether the value is stored as "off" or not
        // stored at all.
        assertEquals("off", PreferenceManager.getDefaultSharedPreferences(app).getString("Geo-Tracking", "off"));
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // No alarm of any kind is expected, not just none for LocationBroadcast.
        assertNull(shadowOf(manager).getNextScheduledAlarm());
    }

    /**
     * A geo_fence message whose entry lacks a field keeps the fence already stored for that geo_id:
     * its location alarm is set again.
     */
    @Test
    public void brokenFenceMessageKeepsTheStoredFence() {
        Application app = RuntimeEnvironment.getApplication();
        storeFence(app, "0");

        // The entry has only a geo_id. The stored g1 fence should survive and its alarm be set
        // again.
        new GeoFence(app).getFenceData(app, "{\"ResponseHeader\":{\"request_type\":\"Success\"},"
                + "\"ResponseDetail\":[{\"geo_id\":\"g1\"}]}");

        assertEquals(1, locationAlarms(app));
    }

    /** Geo-tracking turned on every 2 minutes in the app settings; the alarm it sets. */
    private static ShadowAlarmManager.ScheduledAlarm geoTrackingOn(Application app) {
        // Location and storage permissions are granted so that turning tracking on reaches the
        // interval dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        OptionsActivity settings = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.appsetting).performClick();
        ShadowLooper.idleMainLooper();

        settings.findViewById(R.id.geo_off).performClick();
        ShadowLooper.idleMainLooper();
        Dialog interval = ShadowDialog.getLatestDialog();
        ((RadioButton) interval.findViewById(R.id.time_two)).setChecked(true);
        interval.findViewById(R.id.btnOKTime).performClick();

        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Returns the earliest scheduled alarm and fails at once if none was set.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(manager).getNextScheduledAlarm();
        assertNotNull(alarm);
        return alarm;
    }

    private static void storeFence(Context context, String keepOnLowBattery) {
        // Start 0 and end Long.MAX_VALUE put the fence in range at any time.
        storeFence(context, keepOnLowBattery, 0, Long.MAX_VALUE);
    }

    private static void storeFence(Context context, String keepOnLowBattery, long start, long end) {
        // The arguments follow insertGeoFence's parameter order, not the table's column order. The
        // seven LAST_MINUTE windows cover every weekday, "g1" is the geo id that dropFences
        // removes, and the last argument is the low-battery flag.
        new Chat_DataSource(context).insertGeoFence(String.valueOf(start), String.valueOf(end),
                LAST_MINUTE, LAST_MINUTE, LAST_MINUTE, LAST_MINUTE, LAST_MINUTE, LAST_MINUTE, LAST_MINUTE,
                "15", "f1", "g1", "d1", "a1", "p1", "c1", "1", "child", "b1", "[]", keepOnLowBattery);
    }

    private static int locationAlarms(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int count = 0;
        // Only alarms whose intent names LocationBroadcast are counted, so alarms set by other
        // code do not affect the totals.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            // An implicit intent has no component, so it is skipped rather than dereferenced.
            if (fired.getComponent() != null
                    && fired.getComponent().getClassName().equals(LocationBroadcast.class.getName())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void geoFencingStaysClosedWithoutItsFeature() {
        // No feature table is written here, so the geo-fencing feature is not bought.
        OptionsActivity settings = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        settings.findViewById(R.id.GeoFencing).performClick();
        ShadowLooper.idleMainLooper();

        // Both the framework and support fragment managers are checked, so the test passes only if
        // neither one received the geo-fencing fragment.
        assertNull(settings.getFragmentManager().findFragmentByTag("GEOFENCING"));
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("GEOFENCING"));
    }
}
