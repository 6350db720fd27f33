/*
 * Handles the location alarm. It connects the shared FusedLocationTracker and, once connected,
 * checks the fine-location permission and then the device's location settings. With both in place
 * it starts location updates. Otherwise it posts a geofence notification whose message is
 * permission or setting; a settings-check error is only logged.
 */
package yw.wemet.ngageapp.location;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import yw.wemet.ngageapp.notification.utility.NotificationItem;
import yw.wemet.ngageapp.notification.utility.NotificationMsg;
import yw.wemet.ngageapp.notification.utility.NotificationUtil;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Fetch the location from the Current time to the configure time
 */

public class LocationBroadcast extends BroadcastReceiver {

    /**
     * The platform creates receivers through a public no-argument constructor.
     */
    public LocationBroadcast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The check waits for the connect callback; onError is empty, so a failed connect starts
        // no updates and posts nothing.
        FusedLocationTracker.getInstance().connectClient(new ClientConnectCallback() {
            @Override
            public void onConnected() {
                checkCriteriaForLocation();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Check whether the fine location permission is granted
     * @return true if granted
     */
    public boolean isPermissionGranted() {
        // Checked against the application context from MainApp, not the receiver's context.
        return ContextCompat.checkSelfPermission(
                MainApp.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public void checkCriteriaForLocation() {

        if (isPermissionGranted()) {
            // The tracker is built on every alarm, before the settings check.
            FusedLocationTracker.getInstance().buildLocationManager();
            FusedLocationTracker.getInstance().isLocationSettingEnabled(new SettingsCallback() {
                @Override
                public void enabled() {
                    FusedLocationTracker.getInstance().startLocationUpdates();
                }

                @Override
                public void disabled() {
                    NotificationItem notificationItem = new NotificationItem();
                    notificationItem.setMessage("GeoFencing On");
                    notificationItem.setSubject(Subject.GEOFENCE);
                    notificationItem.setPrivate(true);
                    notificationItem.setName("Setting");
                    notificationItem.setFromName("");
                    notificationItem.setChatType("");

                    NotificationMsg msg = new NotificationMsg();
                    // The text setting is what separates this notification from the permission one
                    // below.
                    msg.setMessage("setting");
                    NotificationUtil.getInstance(MainApp.getInstance()).createGeoFenceNotification(msg);
                }

                @Override
                public void error() {
                    PrintUtil.logError("settingStatus", "error");
                }
            });
        } else {
            // No tracker call is made here; only the notification is posted.
            NotificationItem notificationItem = new NotificationItem();
            notificationItem.setMessage("GeoFencing On");
            notificationItem.setSubject(Subject.GEOFENCE);
            notificationItem.setPrivate(true);
            notificationItem.setName("Setting");
            notificationItem.setFromName("");
            notificationItem.setChatType("");

            NotificationMsg msg = new NotificationMsg();
            msg.setMessage("permission");
            NotificationUtil.getInstance(MainApp.getInstance()).createGeoFenceNotification(msg);
        }
    }
}
