/*
 * Marks app starts and closes for auditing and keeps a timestamp refreshed while the service
 * lives. Creation counts a start only when the app is in the foreground and the user is
 * registered. Each start command schedules a repeating time update on a Handler. Removing the task
 * sends a close audit event and stops the service.
 */
package yw.wemet.ngageapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import timber.log.Timber;

import yw.wemet.ngageapp.audit.Event;
import yw.wemet.ngageapp.background_detecter.BackgroundDetecter;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class AppStartStopService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        // A creation while the app is in the background, or before registration, is not counted as
        // an app start and sends no audit event.
        boolean isInBackground = BackgroundDetecter.getDetecter().isAppInBackground();
        boolean isRegistered = UtilFunctions.getIsRegistered(MainApp.getInstance());
        if (!isInBackground && isRegistered) {
            UtilFunctions.getInstance().cleanUpOldFiles();
            UtilFunctions.getInstance().setAppStartCount();
            PrintUtil.printSiccuraLogFile("--- App Started --- And app_start_count =  "+UtilFunctions.getInstance().getAppStartCount());
            // The stored audit packet id is emptied before the APP_START event is sent.
            PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).edit().putString("audit_packet_id", "").apply();
            UtilFunctions.getInstance().sendAuditEventInfo("SCL2519", Event.APP_START);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A Handler made without a looper uses the calling thread's looper, which for service
        // callbacks is the main thread, so setLatestTime runs there.
        final Handler handler = new Handler();
        // Define the code block to be executed
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                UtilFunctions.getInstance().setLatestTime();
                // The runnable reposts itself after each run, e.g. it runs 20 s, 140 s and 260 s
                // after the start command, and so on every 2 minutes.
                handler.postDelayed(this, 2 * 60 * 1000); // Repeat every 2 min
            }
        };
        handler.postDelayed(runnableCode, 20 * 1000); // First run after 20 s
        super.onStartCommand(intent, flags, startId);

        // START_STICKY asks the system to recreate the service after it is killed; the recreated
        // service gets onStartCommand again, which starts another update chain.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Timber.tag("ServiceResponse").d("onTaskRemoved()");
        PrintUtil.printSiccuraLogFile("--- App Stoped --- onTaskRemoved");
        boolean isRegistered = UtilFunctions.getIsRegistered(MainApp.getInstance());
        // For an unregistered user neither the close audit nor stopSelf happens, so the service
        // keeps running.
        if (isRegistered) {
            UtilFunctions.getInstance().sendAuditEventInfo("SCL2520", Event.APP_CLOSE);
            stopSelf();
        }

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
