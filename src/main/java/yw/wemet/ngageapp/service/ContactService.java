/*
 * Acts only when started with the alarm action, handing the work to ContactHelper, and stops
 * itself after every start command, alarm or not.
 */
package yw.wemet.ngageapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import yw.wemet.ngageapp.friends.ContactHelper;

/**
 * Runs the periodic contact refresh. Started by the contact alarm with action "alarm": reloads
 * the device contacts that changed and then syncs them with the server (ContactHelper's refresh),
 * and stops itself.
 */
public class ContactService extends Service {

    public static final String ACTION_ALARM = "alarm";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or another action skips the refresh but still reaches stopSelf.
        if (intent != null && ACTION_ALARM.equals(intent.getAction())) {
            ContactHelper.getInstance(getApplicationContext()).startRefresh();
        }
        // stopSelf(startId) stops only if no newer start has arrived. START_NOT_STICKY keeps the
        // system from restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
