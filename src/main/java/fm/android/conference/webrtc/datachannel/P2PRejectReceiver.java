/*
 * Broadcast receiver that handles a user rejecting a peer-to-peer session. When the Reject_P2P
 * extra is true, it sends an "e2e_reject" chat message to the jid extra, with the sessionId extra
 * as the body, through DataChannelApp. It then clears notification 0. When the flag is missing or
 * false, it does nothing.
 */
package fm.android.conference.webrtc.datachannel;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jxmpp.jid.impl.JidCreate;

import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtils;

public class P2PRejectReceiver extends BroadcastReceiver {

	NotificationManager notificationmanagerP2P;

	@Override
	public void onReceive(Context context, Intent intent) {

		notificationmanagerP2P = (NotificationManager) MainApp.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		PrintUtil.systemPrint("DataChannel p2p reject");
		String packetID = intent.getStringExtra("sessionId");

		String jid = intent.getStringExtra("jid");

		// Defaults to false, so an intent without this extra sends no message and leaves the
		// notification in place.
		Boolean rejectP2P = intent.getBooleanExtra("Reject_P2P", false);
		if (rejectP2P) {

			Message msg = new Message();
			msg.setType(Message.Type.chat);
			msg.setTo(JidCreate.fromOrThrowUnchecked(jid));
			msg.setChat_Sent(TimeUtils.UTCfromLocalTime());
			msg.setSubject("e2e_reject");
			msg.setBody(packetID);
			DeliveryReceiptRequest.addTo(msg);

			try {

				DataChannelApp.getInstance(MainApp.getInstance()).sendMessage(msg);

			} catch (Exception e) {

				e.printStackTrace();
			}

			// Runs even if sending failed, because that exception is caught above.
			notificationmanagerP2P.cancel(0);

		}
	}
}
