/*
 * Turns the "data" extra of a broadcast into a settings or app screen. "setting" opens location
 * settings on devices with GPS and Wi-Fi settings otherwise. "permission" stores true under
 * "permission" and opens MainActivity. Any other value does nothing, and a missing extra throws
 * inside the try and is swallowed.
 */
package fm.android.conference.webrtc;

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
	public void onReceive(Context context, Intent receivedIntent) {
		this.context = context;
		try {
			String setting = receivedIntent.getStringExtra("data");
			if (setting.equals("setting")) {
				if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// A receiver's context is not an activity, so starting an activity from it
					// needs FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				else
				{
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_WIFI_SETTINGS);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
			else if(setting.equals("permission"))
			{
				Intent i=new Intent(context,MainActivity.class);
				// commit() writes synchronously, so the flag is stored before MainActivity starts.
				PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("permission", true).commit();
				i.setClass(context, MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}

		} catch (Exception e) {
			
		}
	}
}
