/*
 * Receives delivery status broadcasts from other packages and records them as chat message
 * receipts.
 */
package yw.wemet.ngageapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import yw.wemet.ngageapp.chat_util.Chat_DataSource;

public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String packetId = null, deliveryStatus = null, packageName = null;

        if (intent.hasExtra("packageName"))
            packageName = intent.getStringExtra("packageName");

        // Ignores broadcasts without a package name and those sent by this app itself.
        if (packageName == null || packageName.equals(context.getPackageName())) {
            return;
        }

        if (intent.hasExtra("deliveryStatus"))
            deliveryStatus = intent.getStringExtra("deliveryStatus");

        if (intent.hasExtra("packetId"))
            packetId = intent.getStringExtra("packetId");

        // Both the status and the packet id are required; if either is missing, nothing is
        // written.
        if (deliveryStatus == null || packetId == null) {
            return;
        }

        // The packet id selects the stored message whose receipt status is updated.
        Chat_DataSource ds = new Chat_DataSource(context);
        ds.updateReceipts(packetId, deliveryStatus);
    }

}
