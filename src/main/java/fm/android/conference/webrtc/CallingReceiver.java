/*
 * Receiver that hands every broadcast intent, unchanged, to CallUpdateManager's call listeners
 * inside onReceive.
 */
package fm.android.conference.webrtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		CallUpdateManager.getManager().callListener(intent);
	}
}
