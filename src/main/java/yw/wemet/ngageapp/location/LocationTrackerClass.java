/*
 * Fetches one device location through the Google Play services fused location API and passes it on
 * as latitude and longitude strings. A caller first calls getgoogleClientApi with a context. When
 * the shared client connects, onConnected checks the device location settings against a
 * high-accuracy request. If the settings pass, this object registers for updates. The first
 * onLocationChanged stores the fix, hands it to the LocationCallback and disconnects, so each
 * connection yields one location. The singleton instance and the static client are shared state,
 * so every caller sees the same callback, context and connection.
 */
package yw.wemet.ngageapp.location;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class LocationTrackerClass
        implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code for startResolutionForResult; the Activity gets 222 back with the result of the
     * settings dialog.
     */
    private static final int REQUEST_CHECK_SETTINGS = 222;
    /**
     * Static, so one client serves every caller. disconnectApi disconnects it but keeps the
     * reference, so a later getgoogleClientApi reconnects this client rather than building a new
     * one.
     */
    public static GoogleApiClient mGoogleApiClient;
    boolean isLocationUpdateRegistered;
    Context context;
    android.location.Location location;
    String lon, lat;
    boolean isConnected, isLocationSettingEnabled;
    LocationCallback locationCallback;
    private LocationRequest mLocationRequest;
    private static LocationTrackerClass fusedLocationTracker;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static LocationTrackerClass getInstance() {
        return fusedLocationTracker != null ? fusedLocationTracker : (fusedLocationTracker = new LocationTrackerClass());
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The settings check runs only after connecting because isLocationSettingEnabled does
        // nothing and returns false while disconnected.
        checkCriteriaForLocation(context);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e("error", "" + i);
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        lat = String.valueOf(location.getLatitude());
        lon = String.valueOf(location.getLongitude());
        Log.e("GeoFenceMsg", lat + " " + lon);
        this.location = location;

        // Clearing the flag and then disconnecting means each connection delivers a single fix.
        // For example, a latitude of 12.97 reaches the callback as the string "12.97".
        isLocationUpdateRegistered = false;
        if (locationCallback != null) {
            locationCallback.processLocation(lat, lon);
        }
        disConnectClient();
    }

    protected void disConnectClient() {

        disconnectApi();
    }

    public void setCallback(LocationCallback callback) {
        this.locationCallback = callback;

    }

    private void checkCriteriaForLocation(Context context) {
        isLocationSettingEnabled(context);
    }

    /**
     * Needs getgoogleClientApi to have run, so the client is non-null, and buildLocationManager to
     * have set mLocationRequest. If the client is not connected, nothing is registered.
     */
    public void startLocationUpdates() {
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            isLocationUpdateRegistered = true;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    public void disconnectApi() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // Updates are removed before the disconnect because the listener is registered against
            // this client.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();

        }
    }

    /**
     * Stores the context that the settings check and the resolution dialog use later. A new or
     * disconnected client continues in onConnected after it connects. An already connected client
     * skips the settings check and requests updates with the existing mLocationRequest.
     */
    public void getgoogleClientApi(Context context) {
        this.context = context;
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mGoogleApiClient.connect();
        } else {
            if (!mGoogleApiClient.isConnected())
                mGoogleApiClient.connect();
            else {
                startLocationUpdates();
            }
        }


    }

    public void buildLocationManager() {
        // Rebuilt on every settings check, so the settings check and the update request both use
        // high accuracy and a 5-second interval.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(5000); //5 seconds, in milliseconds

    }

    /**
     * Works only while connected and otherwise returns false. The outcome is delivered to
     * onResult, and the value returned is whatever the flag holds when the return runs.
     */
    public boolean isLocationSettingEnabled(Context context) {
        if (mGoogleApiClient.isConnected()) {
            isConnected = true;
            buildLocationManager();
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(mLocationRequest);
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            isLocationSettingEnabled = true;
                            startLocationUpdates();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            isLocationSettingEnabled = false;
                            try {
                                // The context must be an Activity here because of the cast. A
                                // SendIntentException is ignored, and no updates start in this
                                // branch.
                                status.startResolutionForResult((Activity) context, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {

                            }
                            break;
                        // The settings cannot be changed, so no updates are requested. Status
                        // codes without a case leave the flag unchanged.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            isLocationSettingEnabled = false;

                            break;
                    }
                }
            });
            return isLocationSettingEnabled;
        }

        return false;
    }

}
