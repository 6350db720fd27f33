/*
 * Turns XMPP delivery receipts into stored message statuses and UI events. onReceiptReceived works
 * out the sender and the receipt's packet id, then picks status 2 for a plain receipt or 3 for one
 * with a status. It calls changeStatusDb to write that status and posts a tick event on the
 * message bus for the sender. changeStatusDb writes through the SmsDatabaseHelper chosen once, in
 * the constructor, for this listener's JID.
 */
package yw.wemet.ngageapp.xmppsmack;

import android.database.Cursor;
import android.util.Log;

import calling.App;
import calling.RingingMessage;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jxmpp.jid.Jid;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.eventbus.chat.RcvDoubleTick;
import yw.wemet.ngageapp.eventbus.chat.RcvReadTickEvent;
import yw.wemet.ngageapp.service.SmackUtil;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

class DeliveryReceiptListner implements ReceiptReceivedListener {

	String TAG = DeliveryReceiptListner.class.getSimpleName();

	private final String xmppJid;
	private final XMPPConnection connection;

	SmsDatabaseHelper databaseHelper;


	public DeliveryReceiptListner(final XMPPConnection connection, final String xmppJid) {
		this.connection = connection;
		this.xmppJid = xmppJid;
		// The helper is looked up once from the JID, so every receipt this listener handles is
		// written to that account's database.
		databaseHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(xmppJid);
	}



	@Override
	public void onReceiptReceived(Jid from, Jid to, String sId, Stanza stanza) {
		try {
			Message m = (Message) stanza;
			DeliveryReceipt delReceipt = DeliveryReceipt.from(m);
			String strturnAs = m.getExtra();

			// The sender comes from the stanza's extra field when it has one; otherwise it is the
			// local part of the from JID, so "bob@host/phone" becomes "bob".
			String sender=null;
			if(!StringUtils.isNullOrEmpty(strturnAs))
				sender = StringUtils.parseName(strturnAs);
			else {
				final String[] names = SmackUtil.seperate(from.asUnescapedString(), "/", 0).split("@");
				sender = names[0];
			}

			final String strPacketId = delReceipt.getId();

			// A receipt for the packet the call screen is waiting on also posts RingingMessage
			// with false, on top of the usual status update.
			if (App.packetId!=null && App.packetId.equals(strPacketId)) {
				UtilFunctions.postOnUIEventBus(new RingingMessage(strPacketId, false));
			}

			// Error-type stanzas change no status. A receipt without a status counts as delivered
			// (2, double tick); one with a status counts as read (3).
			if (((Message) stanza).getType() != Message.Type.error) {
				if (delReceipt.getStatus() == null) {
					changeStatusDb(strPacketId, 2, sender);
					UtilFunctions.postOnMessageBus(new RcvDoubleTick(strPacketId), sender);
					Log.v(TAG, "DeliveryReceipt of packet id : " + strPacketId + " is " + 2);
				} else {
					changeStatusDb(strPacketId, 3, sender);
					UtilFunctions.postOnMessageBus(new RcvReadTickEvent(strPacketId), sender);
					Log.v(TAG, "DeliveryReceipt of packet id : " + strPacketId + " is " + 3);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			PrintUtil.printXmppLogFile("DeliveryReceipt from registerDeliveryListner -->> Exception occured in changeStatusDb "+e.getMessage());
		}
	}

	/**
	 * Chooses the table to update by looking up rows for the packet id with status 1. With one row
	 * the delivery status is updated directly. With several rows, the first column of the second
	 * row becomes the recipient in a per-recipient update stamped with the current time. With no
	 * rows, the chat_delivery table is updated instead. Failures are only logged, and the finally
	 * block always closes the cursor.
	 */
	public void changeStatusDb(String strpacketId, int status, String jid) {
		Cursor cursor = null;
		try {
			String query = DbQueries.getStatus_ByPacketId_and_ToJid_status_DelivarTable(strpacketId, 1);
			SQLiteDatabase msgDb = databaseHelper.getReadableDatabase();
			cursor = msgDb.rawQuery(query, null);
			int count = cursor.getCount();
			if (count > 0 && cursor.moveToNext()) {
				if (count == 1) {
					databaseHelper.getWritableDatabase().execSQL(DbQueries.updateDeliveryStatus(strpacketId, String.valueOf(status))); // To_Delivarystatus
				} else {
					cursor.moveToNext();
					String strTo = cursor.getString(0);
					databaseHelper.getWritableDatabase().execSQL(DbQueries.updateSingleTickForDelivarTable(strTo, strpacketId, jid, "" + TimeUtil.getTime(), status)); //To_Delivarystatus
				}
			}else{
				databaseHelper.getWritableDatabase().execSQL(DbQueries.updateDeliveryStatusInChatDelivery(strpacketId, String.valueOf(status))); // in chat_delivery table check packetid
			}
		} catch (Exception e) {
			PrintUtil.printXmppLogFile("DeliveryReceipt :: Exception occured in db insert of packet id : "+strpacketId+" Exception : "+e.getMessage());
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
