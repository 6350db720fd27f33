/*
 * Ends a call when this receiver fires. If BaseCallActivity is active it broadcasts
 * "Audio_Video_Call" with type CallRejected; otherwise it stops CallService.
 */
package fm.android.conference.webrtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import yw.wemet.ngageapp.callfloat.services.CallService;
import yw.wemet.ngageapp.util.PrintUtil;

public class EndWebRTCCall extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PrintUtil.systemPrint("Here in EndWebRTC I am here");
		if (BaseCallActivity.isActive) {
			stopCalling(context);
		}
		else
		{
			Intent callServiceIntent=new Intent(context,CallService.class);
			context.stopService(callServiceIntent);
			
		}

	}

	public void stopCalling(Context context) {
		// Sent with Context.sendBroadcast, a system-wide broadcast, not through
		// LocalBroadcastManager.
		Intent intent = new Intent("Audio_Video_Call");
		intent.putExtra("type", "CallRejected");
		context.sendBroadcast(intent);

	}
}
