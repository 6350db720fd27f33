package yw.wemet.ngageapp.workmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import java.util.Calendar;
import java.util.concurrent.ThreadPoolExecutor;

import yw.wemet.ngageapp.AlarmReceiver;
import yw.wemet.ngageapp.notification.utility.SafeAppNotificationUtil;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.xmppsmack.SmackConfig;

/*
    Alarm receiver for XMPP reconnection, email sync, notifications and DB backup
 */
public class AppWakeupService extends BroadcastReceiver {

    static String TAG = AppWakeupService.class.getSimpleName();
    public final static String NOTIFICATION = "notification";
    public static final String DB_BACKUP = "backup";
    public static final String ALARM_TYPE = "alarm_type";
    // Fixed request codes, so a new wakeup or backup alarm replaces the pending one of its kind.
    static final int WAKEUP_REQUEST_CODE = 6015;
    static final int BACKUP_REQUEST_CODE = 6016;
    boolean notInteractive = false;  // false means : Device is in active mode

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(TAG, "in onReceive()");
        // xmpp reconnection
        if (SmackConfig.isNullInstance())
            SmackConfig.getInstance().connectToXMPPServer(); //if null create instance
        else {
            SmackConfig.getInstance();
            ThreadPoolExecutor threadPoolExecutor = SmackConfig.threadPoolExecutor;
            // A shut down or terminated pool cannot run the status check, so a fresh connection is
            // started instead.
            if (threadPoolExecutor.isShutdown() || threadPoolExecutor.isTerminated())
                SmackConfig.getInstance().connectToXMPPServer(); // if thread shutdown, start connectToXMPPServer
            else
                SmackConfig.getInstance().checkConnectionStatus(); //check status
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Counts the device as idle when the screen is off or the device is in doze.
        boolean isInIdleMode = !pm.isInteractive() || pm.isDeviceIdleMode();

        // Kept as a field so the backup paths below can tell AlarmReceiver whether the device was
        // idle.
        notInteractive = isInIdleMode;


        if (isInIdleMode) {
            //it means the device in doze mode
            registerAppWakeupAlarm(context, 1 * 60);
            Log.v(TAG, "device is in idle mode");
            //fetch emails
            final EmailSyncManager emailSyncManager = EmailSyncManager.getInstance();
            // Emails are only fetched from this receiver while idle; in active mode the periodic
            // schedule in EmailSyncManager handles them. The fetch lists folders over the network,
            // so it runs on a thread of its own, as the periodic one does.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    emailSyncManager.startSyncing();
                }
            }).start();
        } else {
            //it means the device in active mode
            Log.v(TAG, "device is in active mode");
            registerAppWakeupAlarm(context, 5 * 60);
        }


        if (intent.hasExtra(ALARM_TYPE)) {
            switch (intent.getStringExtra(ALARM_TYPE)) {
                case NOTIFICATION:
                    //discard Notification request from Queue
                    int notification_id = intent.getIntExtra("f_nid", 0);
                    String packet_id = intent.getStringExtra("packet_id");

                    // The notification is updated only when the entry was still queued, so a
                    // request already handled is not shown twice.
                    if (SafeAppNotificationUtil.getInstance(context).removeFromQueue(notification_id, packet_id)) {
                        SafeAppNotificationUtil.getInstance(context).updateNotification(notification_id, intent, 0, true, "0");
                    }

                    Log.v(TAG, "Alarm Received with notification_id : " + notification_id);
                    break;
                case DB_BACKUP:
                    Log.v(TAG, "BackUpService :: DB Backup Alarm Received");
                    AlarmReceiver.getInstance().startProcess(context, notInteractive);
                    break;
            }
        } else {
          // An alarm without a type whose backup flag is still "1" means a backup alarm was
          // missed, so the backup is started now.
          if (NgageSharePreferences.getInstance().getChatBackupInProgress(context, false).equals("1")) {
                PrintUtil.printSiccuraLogFile(TAG + "BackUpService :: DB Backup Alarm missed. manually checked backup time");
                AlarmReceiver.getInstance().startProcess(context, notInteractive);
            }
        }
    }

    public static void registerAppWakeupAlarm(Context context, long second) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // The cast truncates to int; seconds beyond Integer.MAX_VALUE would wrap.
        cal.add(Calendar.SECOND, (int) second);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent newIntent = new Intent(context, AppWakeupService.class);
        PendingIntent pendingIntent;

        // The fixed request code gives the same PendingIntent each time, so this alarm replaces
        // the pending wakeup instead of starting another chain.
        pendingIntent = PendingIntent.getBroadcast(context, WAKEUP_REQUEST_CODE,
                newIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setAndAllowWhileIdle lets the alarm fire during doze, although the system may delay it.
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                pendingIntent);
        Log.v(TAG, "Alarm set to " + cal.getTime());
    }

    public static void registerNotificationAlarm(Context context, long mills, Intent fcmData) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.MILLISECOND, (int) mills);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent newIntent = new Intent(context, AppWakeupService.class);
        // Copies the push data so onReceive can read the notification id, packet id and alarm type
        // from it.
        newIntent.putExtras(fcmData.getExtras());

        PendingIntent pendingIntent;

        pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                newIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                pendingIntent);
        Log.v(TAG, "Alarm set for notification : " + cal.getTime());
    }

    public static void registerBackupAlarm(Context context) {
        Calendar cal = NgageSharePreferences.getInstance().getDatabaseBackupTime();

        // A backup time already passed today moves to the same time tomorrow, so the alarm never
        // targets the past.
        if(Calendar.getInstance().after(cal)){
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent newIntent = new Intent(context, AppWakeupService.class);
        newIntent.putExtra(ALARM_TYPE, DB_BACKUP);

        PendingIntent pendingIntent;

        pendingIntent = PendingIntent.getBroadcast(context, BACKUP_REQUEST_CODE,
                newIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        Log.v(TAG, "Alarm set for backup : " + cal.getTime());

    }
}
