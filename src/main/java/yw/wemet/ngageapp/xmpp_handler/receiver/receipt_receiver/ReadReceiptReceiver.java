/*
 * Handles a read receipt from a contact by raising the stored status of one packet to 3 in the
 * chats, Delivar and recent tables, and by clearing that packet's scheduled flag in chats.
 * changeMessageStatus compares each stored status with 3 before writing. When Delivar rows change
 * and DeliveryActivity.packetId is set, it sends a local VIEWINFO_UPDATE broadcast. The method
 * ends in HAS_CHANGED_STATUS or ERROR, and updateUI posts a RcvReadTickEvent for the sender only
 * in the first case.
 */
package yw.wemet.ngageapp.xmpp_handler.receiver.receipt_receiver;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.chats.DeliveryActivity;
import yw.wemet.ngageapp.eventbus.UIEventBus.ScheduleRemoveEvent;
import yw.wemet.ngageapp.eventbus.chat.RcvReadTickEvent;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.XmppReceipt;

public class ReadReceiptReceiver extends AbstractReceiptReceiver {

    String packetID = null;
    String TAG = "Read_Receipt";
    /**
     * This is the read status. Stored values below it are raised to it: for example, a chats row
     * left at 1 by an ack becomes 3.
     */
    int status = 3;

    public ReadReceiptReceiver(XmppReceipt receipt) {
        super(receipt);
        packetID = receipt.getPacketId();
    }

    @Override
    void printLog() {
        PrintUtil.logVerbose(TAG, "Received read status for stanzaId = "
                + packetID);
    }

    @Override
    void changeMessageStatus() {
        Cursor cursor1 = null, cursor2 = null, cursor3 = null, scheduleCursor = null;
        try {
            String query = "select delivery_status from chats where  packetID = ?";
            cursor1 = db.rawQuery(query, new String[]{String.valueOf(packetID)});
            while (cursor1 != null && cursor1.moveToNext()) {
                // Unlike the recent table below, a null or empty status here throws, and the catch
                // turns that into ERROR.
                int oldDeliveryStatus = Integer.parseInt(cursor1.getString(0));
                // When the chats status is below 3, both the chats row and the Delivar row for
                // this packet and sender are set to 3. Otherwise the chats row is left as is, and
                // only Delivar rows for this sender that are still below 3 are updated.
                if (oldDeliveryStatus < status) {
                    ContentValues values = new ContentValues();
                    values.put("delivery_status", status);
                    db.update("chats", values, "packetId = ? and reciever = ? ", new String[]{packetID, receipt.getSenderJid()});
                    values = new ContentValues();
                    values.put("Status", status);
                    int updatedRows = db.update("Delivar", values, "packetId = ? and tojid = ?", new String[]{packetID, receipt.getSenderJid()});
                    // The broadcast goes out only when at least one Delivar row changed and
                    // DeliveryActivity.packetId is non-null.
                    if (updatedRows > 0 && DeliveryActivity.packetId != null) {
                        Intent intent = new Intent(Constants.VIEWINFO_UPDATE);
                        LocalBroadcastManager.getInstance(MainApp.getInstance()).sendBroadcast(intent);
                    }


                } else {
                    // The threshold is concatenated from the status field, so this query follows
                    // any change to that value.
                    query = "select Status from Delivar where  packetId = ? and tojid = ? and Status < " + status;
                    cursor2 = db.rawQuery(query, new String[]{String.valueOf(packetID), String.valueOf(receipt.getSenderJid())});
                    while (cursor2 != null && cursor2.moveToNext()) {
                        ContentValues values = new ContentValues();
                        values.put("Status", status);
                        int updatedRows = db.update("Delivar", values, "packetId = ? and tojid = ? ", new String[]{packetID, receipt.getSenderJid()});
                        if (updatedRows > 0 && DeliveryActivity.packetId != null) {
                            Intent intent = new Intent(Constants.VIEWINFO_UPDATE);
                            LocalBroadcastManager.getInstance(MainApp.getInstance()).sendBroadcast(intent);
                        }
                    }
                }
            }
            query = "SELECT packetID from chats where [packetID]=? and [schedule_status] = '1' ";
            scheduleCursor = db.rawQuery(query, new String[]{String.valueOf(packetID)});
            ContentValues values = new ContentValues();
            // A read receipt clears schedule_status on this packet. ScheduleRemoveEvent is posted
            // only if the update changed at least one row.
            if (scheduleCursor != null & scheduleCursor.getCount() > 0) {

                values.put("schedule_status", "0");
                int update = db.update("chats", values, "packetID =?", new String[]{packetID});
                if (update > 0) {
                    UtilFunctions.postOnUIEventBus(new ScheduleRemoveEvent(packetID));
                }
            }

            //Recentchats
            query = "select delivery_status from recent where  chatId = ?";
            cursor3 = db.rawQuery(query, new String[]{String.valueOf(packetID)});
            while (cursor3 != null && cursor3.moveToNext()) {
                String delStatus = cursor3.getString(0);
                // A null or empty recent status counts as 0, so that row is raised to 3 instead of
                // failing the parse.
                int oldDeliveryStatus = 0;
                if (delStatus != null && !delStatus.equals("")) {
                    oldDeliveryStatus = Integer.parseInt(delStatus);
                }
                if (oldDeliveryStatus < status) {
                    ContentValues recentValues = new ContentValues();
                    recentValues.put("delivery_status", status);
                    db.update("recent", recentValues,
                            "chatId =? ", new String[]{packetID});
                }
            }

            // This is reached only if no query, parse or update threw. Any exception sets ERROR
            // instead, and updateUI then posts nothing.
            currentState = STATE.HAS_CHANGED_STATUS;
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
            currentState = STATE.ERROR;
        } finally {
            if (cursor1 != null) {
                cursor1.close();
            }
            if (scheduleCursor != null) {
                scheduleCursor.close();
            }
            if (cursor3 != null) {
                cursor3.close();
            }
            if (cursor2 != null) {
                cursor2.close();
            }
        }
    }

    @Override
    void updateUI() {
        if (currentState == STATE.HAS_CHANGED_STATUS) {
            // The sender JID is passed along with the packet ID when the event is posted.
            UtilFunctions.postOnMessageBus(new RcvReadTickEvent(packetID), receipt.getSenderJid());
        }
    }
}
