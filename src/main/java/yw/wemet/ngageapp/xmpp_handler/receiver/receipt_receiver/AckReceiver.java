/*
 * Handles a server acknowledgement for a sent stanza by setting the matching message's delivery
 * status to 1 in the chats, Delivar, recent and broadcast tables. changeMessageStatus first looks
 * up the chats row by packet ID and copies its receiver into the receipt's sender JID. If no row
 * exists, it deletes the pending Receipt row for that ID and sets EXIT_MESSAGE. updateUI posts a
 * SingleTickEvent only when the state is neither ERROR nor EXIT_MESSAGE and
 * ChatPatner.isChatPatner accepts that copied JID.
 */
package yw.wemet.ngageapp.xmpp_handler.receiver.receipt_receiver;

import android.content.ContentValues;
import android.database.Cursor;

import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.eventbus.chat.SingleTickEvent;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.util.ChatPatner;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.XmppReceipt;

public class AckReceiver extends AbstractReceiptReceiver {

    String TAG = "Ack_Receipt";

    public AckReceiver(XmppReceipt receipt) {
        super(receipt);
    }


    @Override
    void printLog() {
        PrintUtil.logVerbose(TAG, " Received Ack for stanza id = "
                + receipt.getPacketId());
    }

    @Override
    void changeMessageStatus() {

        Cursor cursor = null;
        try {
            String query = "select delivery_status, reciever from chats where  packetID = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(receipt.getPacketId())});

            if (cursor != null && cursor.moveToFirst()) {
                // fails on a malformed stored status, aborting the update
                Integer.parseInt(cursor.getString(0));
                // The stored receiver replaces the receipt's sender JID, and updateUI later passes
                // that JID to ChatPatner.isChatPatner.
                receipt.setSenderJid(cursor.getString(1));
            }
            if (cursor != null && cursor.getCount() > 0) {
                //change message status if its already not delivered
                ContentValues values = new ContentValues();
                values.put("delivery_status", "1");
                // The delivery_status = '0' condition leaves rows already above 0 untouched, so a
                // row raised to 3 by ReadReceiptReceiver is not lowered back to 1.
                db.update("chats", values, "packetID = ?  and delivery_status = '0'", new String[]{receipt.getPacketId()});
                UpdateManager.getInstance().updateMessageStatus(receipt.getPacketId());
                values = new ContentValues();
                values.put("Status", "1");
                db.update("Delivar", values, "packetId = ? ", new String[]{receipt.getPacketId()});
                values = new ContentValues();
                values.put("delivery_status", "1");
                db.update("recent", values, "chatId = ?  and delivery_status = '0'", new String[]{receipt.getPacketId()});

                String broadCastDelete = Chat_Db_Helper.BROADCAST_PACKET_ID
                        + " =?";
                values = new ContentValues();
                values.put("delivery_status", "1");
                db.update("broadcastchattable", values,
                        broadCastDelete, new String[]{receipt.getPacketId()});

                currentState = STATE.HAS_CHANGED_STATUS;
            } else {
                // With no matching chats row, only the Receipt row is removed, and EXIT_MESSAGE
                // makes updateUI post nothing.
                db.delete("Receipt", "messageId=?", new String[]{receipt.getPacketId()});
                currentState = STATE.EXIT_MESSAGE;
            }

        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
            currentState = STATE.ERROR;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    @Override
    void updateUI() {
        if (currentState != STATE.ERROR && currentState != STATE.EXIT_MESSAGE
                && ChatPatner.
                isChatPatner(receipt.getSenderJid())) {
            UtilFunctions.postOnMessageBus(new SingleTickEvent(receipt.getPacketId()));
        }
    }
}
