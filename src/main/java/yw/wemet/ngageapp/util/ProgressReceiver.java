/*
 * Hides a progress bar on the first broadcast it receives, then unregisters itself, so it reacts
 * only once.
 */
package yw.wemet.ngageapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

public class ProgressReceiver extends BroadcastReceiver{
	ProgressBar progressBar;
	@Override
	public void onReceive(Context context, Intent intent) {

		// progressBar must be assigned by whoever registers this receiver before a broadcast
		// arrives.
		progressBar.setVisibility(View.GONE);
		context.unregisterReceiver(this);
	
	}
}
