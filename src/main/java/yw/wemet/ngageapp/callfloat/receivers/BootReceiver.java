/*
 * Declares a broadcast receiver whose onReceive ignores every intent it gets and does no work.
 */
package yw.wemet.ngageapp.callfloat.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
