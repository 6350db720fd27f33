/*
 * Broadcast receiver whose onReceive returns at once without using the context or intent it
 * receives.
 */
package yw.wemet.ngageapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceBootReceiver extends BroadcastReceiver {

    private String Time_GeoTrack;
    private boolean isGeoTracking;

    @Override
    public void onReceive(Context context, Intent arg) {
    }
}
