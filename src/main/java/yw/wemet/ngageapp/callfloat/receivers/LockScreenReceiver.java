/*
 * Device-admin receiver that keeps every default DeviceAdminReceiver callback unchanged.
 */
package yw.wemet.ngageapp.callfloat.receivers;

import android.app.admin.DeviceAdminReceiver;

public class LockScreenReceiver extends DeviceAdminReceiver {
}
