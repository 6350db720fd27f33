/*
 * Handles notification actions chosen by the data extra. Setting opens the location source
 * settings on devices with GPS, or Wi-Fi settings otherwise. Permission saves a permission
 * preference as true and opens MainActivity.
 */
package calling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import yw.wemet.ngageapp.recent_section.MainActivity;

public class GeoNotifyReciever extends BroadcastReceiver {


    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        // Any exception here, including a missing data extra, is swallowed and the broadcast does
        // nothing.
        try {
            String Info = intent.getStringExtra("data");

            if (Info.equals("setting")) {
                if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {

                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // A receiver's context is not an activity, so NEW_TASK is needed to start an
                    // activity from it.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else {
                    final Intent intent1 = new Intent();
                    intent1.setAction(Settings.ACTION_WIFI_SETTINGS);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }


            } else if (Info.equals("permission")) {
                Intent openSomeActivityForResult = new Intent(context, MainActivity.class);
                // commit writes the flag synchronously, so it is stored before MainActivity starts
                // and reads it.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("permission", true).commit();
                openSomeActivityForResult.setClass(context, MainActivity.class);
                openSomeActivityForResult.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openSomeActivityForResult);
            }
        } catch (Exception e) {
        }


    }
}
