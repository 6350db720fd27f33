/*
 * Starts call-state tracking whenever its broadcast arrives. With READ_PHONE_STATE granted, it
 * registers a fresh CallingState with the TelephonyManager for LISTEN_CALL_STATE events. Otherwise
 * it posts a notification through PermissionNotification using the application instance.
 */
package yw.wemet.ngageapp.callfloat.receivers;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import yw.wemet.ngageapp.notification.utility.PermissionNotification;
import yw.wemet.ngageapp.util.MainApp;

public class CallingStateBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A new listener is registered on every broadcast and none is removed here, so one
            // call change may reach CallStateManager several times.
            CallingState phoneListener = new CallingState(context);
            telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            new PermissionNotification().showPermissionNotification(MainApp.getInstance());

        }

    }
}
