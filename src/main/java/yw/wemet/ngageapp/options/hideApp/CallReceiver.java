/*
 * Reacts to an outgoing-call broadcast that carries Intent.EXTRA_PHONE_NUMBER. When the dialed
 * text starts with "##" and equals SafeAppHelper.getSafeInvisibleAppPin, it launches
 * SafeAppInvisibleActivity with fromDialer set. Which branch runs depends on whether the
 * SplashActivity component is currently disabled. If it is disabled, the launcher entry is
 * re-enabled first. Otherwise only the attempt is recorded on PasswordManagerUpdateManager.
 */
package yw.wemet.ngageapp.options.hideApp;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.safe_app_invisible.PasswordManagerUpdateManager;
import yw.wemet.ngageapp.safe_app_invisible.SafeAppInvisibleActivity;

// Opens the safe app screen when the dialed number matches the stored "##" pin
public class CallReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        SafeAppHelper appHelper = new SafeAppHelper(context);
        PackageManager manager =context.getPackageManager();
        // The disabled state is the value that SafeAppHelper.hideUnHideMyApp(true) sets on this
        // same component.
        int status = manager.getComponentEnabledSetting(new ComponentName(context, SplashActivity.class));
        if (status == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
        {
            if (intent.getExtras() == null) return;
            String phone = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            if (!phone.startsWith("##")) return;

            String code = appHelper.getSafeInvisibleAppPin();
            // An empty stored pin means no code is set, so no dialed number can match.
            if (code.length() == 0) return;

            if (phone.equals(code))
            {
                // cancel the outgoing call and show the app again
                setResultData(null);
                appHelper.hideUnHideMyApp(false);
                Intent in = new Intent(context, SafeAppInvisibleActivity.class);
                in.putExtra("fromDialer", true);
                // NEW_TASK is required because a receiver context has no activity task to start
                // into.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            }
        }else
        {
            if (intent.getExtras() == null)
                return;

            String phone = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            if (!phone.startsWith("##"))
                return;

            String code = appHelper.getSafeInvisibleAppPin();
            if (code.length() == 0)
                return;

            if (phone.equals(code))
            {
                // Here the app is already visible, so only the dialer attempt is flagged, and the
                // call is not cancelled in this branch.
                PasswordManagerUpdateManager.getManager().setSafeAppInvisibleDialerTried(true);
                Intent in = new Intent(context, SafeAppInvisibleActivity.class);
                in.putExtra("fromDialer", true);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            }
        }
    }
}
