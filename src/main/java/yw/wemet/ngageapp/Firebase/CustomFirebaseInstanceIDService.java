/*
 * Receives new Firebase Cloud Messaging tokens and, for a user who has registered, stores the
 * token and re-registers with the server. onNewToken saves the token to default SharedPreferences
 * under "fcmRefreshedToken", marks FCM as unregistered through HelperUtil and calls
 * FirebaseContoller.registerFirebase. When no device id is stored for the connection service, it
 * also reads one from TelephonyManager and saves it, but only if READ_PHONE_STATE is granted.
 */
package yw.wemet.ngageapp.Firebase;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.google.firebase.messaging.FirebaseMessagingService;

import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

public class CustomFirebaseInstanceIDService extends FirebaseMessagingService {
    public static final String FCM_TOKEN = "fcm_token";



    @Override
    public void onNewToken(String refreshedToken) {
        if ((refreshedToken != null) && (!refreshedToken.equals(""))) {
            // Tokens that arrive before registration are neither stored nor sent.
            if (UtilFunctions.getIsRegistered(MainApp.getInstance())) {
                setFMCTokenID(refreshedToken);
                // The registered flag is cleared before registerFirebase is called.
                HelperUtil.setFcm_Registered(false);
                if (!(UtilFunctions.getInstance().getDeviceIdForConnectionService(this).equals(""))) {
                    FirebaseContoller.getController(MainApp.getInstance()).registerFirebase(null);
                } else {
                    FirebaseContoller.getController(MainApp.getInstance()).registerFirebase(null);
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        // With the permission missing, only the device-id lookup is skipped;
                        // registration has already been requested above.
                        return;

                    }
                    String deviceId = tm.getDeviceId();
                    // A null or empty device id is not saved, so the lookup is tried again on the
                    // next token.
                    if (deviceId != null && !deviceId.equalsIgnoreCase("")) {
                        UtilFunctions.getInstance().setDeviceIdForConnectionService(this, deviceId);
                    }
                }
            }
        }
    }

    public void setFMCTokenID(String tokenID) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("fcmRefreshedToken",tokenID);
        editor.apply();
    }
}
