/*
 * Receiver with no state of its own that ends a fetch window in two steps: first
 * cancelLocationAlarm, then disconnectClient on the shared tracker.
 */
package yw.wemet.ngageapp.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fires at the end time of the day's fence window (set by GeofenceHelperClasss): stops the
 * repeating location fetches and lets go of the location client.
 */
public class EndBroadcast extends BroadcastReceiver {

    public EndBroadcast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofenceHelperClasss.getInstance().cancelLocationAlarm(context);
        FusedLocationTracker.getInstance().disconnectClient();
    }
}
