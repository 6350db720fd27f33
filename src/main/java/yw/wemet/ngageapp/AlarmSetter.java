/*
 * Schedules the next database backup alarm and registers the recurring app wake-up alarm. setAlarm
 * builds a broadcast PendingIntent for AppWakeupService tagged with the DB_BACKUP type, sets an
 * idle-allowed wake-up at the stored backup time (moved a day ahead if already past) and then
 * calls serviceStarter.
 */
package yw.wemet.ngageapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.workmanager.AppWakeupService;

public class AlarmSetter {
    Context context;
    private AlarmManager am;
    private PendingIntent alarmIntent;
    public AlarmSetter(Context context) {
        this.context = context;
    }
    public void setAlarm(){
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AppWakeupService.class);
        intent.putExtra(AppWakeupService.ALARM_TYPE, AppWakeupService.DB_BACKUP);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
        // intent, so only the one created by the latest call stays valid.
        alarmIntent = PendingIntent.getBroadcast(context, Integer.parseInt("6016"), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar cal = NgageSharePreferences.getInstance().getDatabaseBackupTime();
        // If the stored calendar holds 02:00 and it is now 10:00 the same day, after() is true and
        // the alarm moves to 02:00 the next day; a time still ahead is used as is.
        if(Calendar.getInstance().after(cal)) {
            cal.add(Calendar.DATE, 1);
        }
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
        PrintUtil.printSiccuraLogFile("Setting DB Backup Alarm : at "+cal.getTime());


        cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.MINUTE, 5);
        serviceStarter();
    }


    private void serviceStarter(){
        long repeatInterval = 300L;
        AppWakeupService.registerAppWakeupAlarm(context, repeatInterval);
    }
}
