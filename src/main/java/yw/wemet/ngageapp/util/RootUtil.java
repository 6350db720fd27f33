/*
 * isDeviceRooted tests only whether one of a fixed list of su binaries or superuser packages
 * exists on disk; displayUpdateAlert shows a dialog that cannot be cancelled and whose one button
 * closes the app's task. The two are separate, so a caller decides when to check and when to show.
 */
package yw.wemet.ngageapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;

import yw.wemet.ngageapp.R;

/**
 * Rooted-device check. The app keeps its chats and keys on the device, so it does not run on a
 * device where other apps can gain root and read them.
 */
public class RootUtil {

    /**
     * Where the su binary and the superuser apps usually sit.
     */
    private static final String[] ROOT_PATHS = {
            "/system/app/Superuser.apk", "/system/app/SuperSU.apk", "/sbin/su", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    public static boolean isDeviceRooted() {
        for (String path : ROOT_PATHS) {
            // The first path that exists ends the scan with true.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells the user the app cannot be used on this device; the only button closes the app.
     */
    public static void displayUpdateAlert(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.util_root_title)
                .setMessage(R.string.util_root_message)
                .setCancelable(false)
                .setPositiveButton(R.string.util_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // finishAffinity closes this activity and every activity below it in the
                        // same task.
                        activity.finishAffinity();
                    }
                })
                .show();
    }
}
