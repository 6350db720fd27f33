/*
 * Shows the two permission dialogs as plain AlertDialogs and ties each button to the rest of the
 * flow. The rationale dialog answers a PermissionToken from PermissionRequestManager, and the
 * settings dialog opens this app's page in the system settings. Each method acts at once instead
 * when the context is not a live Activity. The optional Callback runs whenever the flow stops at
 * the dialog rather than going on to the system request.
 */
package yw.wemet.ngageapp.Dexter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.Callback;

/**
 * The dialogs of a permission request: the rationale, answered through the request's token, and
 * the way to the app settings for permissions denied for good.
 */
public class PermissionHelper {

    public static void showPermissionRationale(Context context, PermissionToken token, int requestCode) {
        showPermissionRationale(context, token, requestCode, null);
    }

    /**
     * Explains why the permissions are needed. "Allow" goes on with the request (the system dialog
     * follows); "Cancel" ends it with the permissions denied and then runs the callback. Without a
     * screen to show the dialog on, the request is cancelled.
     */
    public static void showPermissionRationale(Context context, final PermissionToken token, int requestCode,
                                               final Callback callback) {
        // With no token there is nothing to answer, so nothing is shown and the callback does not
        // run.
        if (token == null) {
            return;
        }
        // A non-Activity context or a finishing screen cannot host a dialog, so the request is
        // cancelled rather than left waiting on a token that nobody will answer.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            token.cancelPermissionRequest();
            if (callback != null) {
                callback.invoke();
            }
            return;
        }
        // The dialog is not cancelable, so the back key or a tap outside cannot close it without
        // answering the token, which would leave the request open.
        new AlertDialog.Builder(context)
                .setTitle(R.string.dexter_permission_title)
                .setMessage(R.string.dexter_permission_rationale)
                .setCancelable(false)
                .setPositiveButton(R.string.dexter_permission_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // "Allow" does not run the callback: the request goes on, and its result
                        // reaches the listener instead.
                        token.continuePermissionRequest();
                    }
                })
                .setNegativeButton(R.string.dexter_permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.cancelPermissionRequest();
                        if (callback != null) {
                            callback.invoke();
                        }
                    }
                })
                .show();
    }

    public static void goToSettings(Context context) {
        goToSettings(context, null);
    }

    /**
     * Tells the user that a permission was denied for good and offers the app's settings page.
     * The callback runs when the dialog is left either way.
     */
    public static void goToSettings(final Context context, final Callback callback) {
        // Without a live screen the settings page is opened directly, as if "Open settings" had
        // been chosen.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            openAppSettings(context);
            if (callback != null) {
                callback.invoke();
            }
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.dexter_permission_title)
                .setMessage(R.string.dexter_permission_settings)
                .setCancelable(false)
                .setPositiveButton(R.string.dexter_permission_open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openAppSettings(context);
                        if (callback != null) {
                            callback.invoke();
                        }
                    }
                })
                .setNegativeButton(R.string.dexter_permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.invoke();
                        }
                    }
                })
                .show();
    }

    private static void openAppSettings(Context context) {
        // The "package" URI names this app, so the system opens this app's details page, where its
        // permissions can be granted.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
