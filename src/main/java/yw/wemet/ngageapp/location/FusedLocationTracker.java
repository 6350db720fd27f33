/*
 * Wraps a single shared GoogleApiClient for fused location. The expected order is connectClient,
 * then buildLocationManager once the callback hears onConnected, then isLocationSettingEnabled and
 * startLocationUpdates. Both of those need a connected client and a built request: without them
 * the settings check reports error and startLocationUpdates does nothing. onLocationChanged closes
 * the cycle by calling disconnectClient, so each connectClient yields at most one fix.
 */
package yw.wemet.ngageapp.location;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * The location client of the geofence fetches, which run from alarms without a screen: it
 * connects, checks the device's location setting (reporting to a callback instead of asking the
 * user), then takes one fix, logs it and disconnects.
 */
public class FusedLocationTracker implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Lazily made by getInstance, so every receiver shares one client and one pending callback.
     */
    private static FusedLocationTracker instance;

    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private ClientConnectCallback connectCallback;

    public static synchronized FusedLocationTracker getInstance() {
        if (instance == null) {
            instance = new FusedLocationTracker();
        }
        return instance;
    }

    /**
     * Connects the client; the callback hears onConnected once it is (at once when it already
     * is), or onError when it cannot.
     */
    public void connectClient(ClientConnectCallback callback) {
        // Only the newest callback is kept, so a second connectClient before the first connection
        // ends replaces who hears onConnected or onError.
        connectCallback = callback;
        if (googleApiClient == null) {
            // Built once with the application context and kept afterwards, so later calls
            // reconnect the same client instead of making a new one.
            googleApiClient = new GoogleApiClient.Builder(MainApp.getInstance())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        if (googleApiClient.isConnected()) {
            callback.onConnected();
        } else {
            googleApiClient.connect();
        }
    }

    public void buildLocationManager() {
        // Each call replaces the request. A running update stream keeps the old request until
        // updates are requested again.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Interval in milliseconds; the stream is stopped after the first fix, so this only
        // matters if no fix arrives at once.
        locationRequest.setInterval(5000);
    }

    /**
     * Reports whether the device's location setting allows a high-accuracy fix: enabled, disabled
     * (the user must change it), or error when the client is not connected.
     */
    public void isLocationSettingEnabled(final SettingsCallback callback) {
        if (googleApiClient == null || !googleApiClient.isConnected() || locationRequest == null) {
            callback.error();
            return;
        }
        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest).build();
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, request)
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        // Any status other than SUCCESS, including one that could be resolved by
                        // asking the user, counts as disabled, because nothing here can show a
                        // dialog.
                        if (result.getStatus().getStatusCode() == LocationSettingsStatusCodes.SUCCESS) {
                            callback.enabled();
                        } else {
                            callback.disabled();
                        }
                    }
                });
    }

    public void startLocationUpdates() {
        // Quietly does nothing when the client is not connected or buildLocationManager has not
        // run yet.
        if (googleApiClient != null && googleApiClient.isConnected() && locationRequest != null) {
            try {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            } catch (SecurityException e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }

    public void disconnectClient() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            // Updates are removed before disconnecting because removal goes through the client,
            // which must still be connected.
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        PrintUtil.logError("GeoFenceMsg", location.getLatitude() + " " + location.getLongitude());
        disconnectClient();
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (connectCallback != null) {
            connectCallback.onConnected();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Only logged; the stored callback is not told, so a caller waiting on it hears nothing
        // for a suspension.
        PrintUtil.logError("FusedLocationTracker", "suspended " + cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Reports the failure to the latest caller; the client object is kept for the next
        // connectClient.
        if (connectCallback != null) {
            connectCallback.onError();
        }
    }
}
