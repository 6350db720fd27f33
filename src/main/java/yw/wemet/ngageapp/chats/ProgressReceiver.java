/*
 * Passes media transfer progress broadcasts on to the web page. Each broadcast's progress value
 * and ChatMessages parcel are turned into a JSON object and sent through the bridge to the page
 * function "updateMediaProgress".
 */
package yw.wemet.ngageapp.chats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.util.UtilFunctions;

public class
ProgressReceiver extends BroadcastReceiver {
	/**
	 * Overwritten on every broadcast; they hold only the last received values.
	 */
	int progress;
	String type;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(ProgressReceiver.class.getSimpleName(),
				"in onReceive()");
		Bundle bundle = intent.getExtras();
		type=intent.getExtras().getString("type");
		// getInt gives 0 when the "progress" extra is missing.
		progress = bundle.getInt("progress");
		ChatMessages chatMessageObj =  intent.getExtras().getParcelable("chatObj");
		JSONObject obj = new JSONObject();
		try {

			// For packet id "p1" and progress 40, the page receives
			// {"packetid":"p1","progress":40}.
			obj.put("packetid", chatMessageObj.getPacketID());
			obj.put("progress", progress);
			UtilFunctions.bridgeResponse("updateMediaProgress", obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
