/*
 * Broadcast receiver that ignores the intent's action and extras and, on every broadcast, calls
 * checkIfTimeChanged on the instance returned by UtilFunctions.getInstance().
 */
package yw.wemet.ngageapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import yw.wemet.ngageapp.util.UtilFunctions;

public class TimeChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		UtilFunctions.getInstance().checkIfTimeChanged();

	}

}
