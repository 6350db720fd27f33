/*
 * Handles the two actions offered on a chat notification: an inline reply typed into the
 * notification, and mark-as-read. The static builders getReplyMessageIntent and
 * getMarkAsReadAction create intents aimed at this receiver, carrying the extras that onReceive
 * later reads back, so the keys on both sides must stay in step. A reply is wrapped in a new chat
 * message with a fresh key and IV, sent, followed by a blue-tick update and a refreshed
 * notification. Mark-as-read sends the blue tick and removes the notification. Both paths use
 * sendBlueTick, which reads the conversation's packet list from the account database.
 */
package yw.wemet.ngageapp.chats.NotificationReply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import com.fsck.k9.mailstore.LocalNgageChatMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.notification.utility.NotificationMsg;
import yw.wemet.ngageapp.notification.utility.SafeAppNotificationUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ReplyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        final String accountJidString = intent.getStringExtra("xmpp_id");
        final String actual_jid = intent.getStringExtra("f_xmpp_id");
        final String user_name = intent.getStringExtra(USER_NAME);
        final String public_status = intent.getStringExtra(IS_PRIVATE);
        // Missing extras fall back to defaults: show_actual_message true, notification id 0,
        // is_group false, while the string extras come back null.
        final boolean show_actual_message = intent.getBooleanExtra(SHOW_ACTUAL_MESSAGE, true);
        final int f_nid = intent.getIntExtra(KEY_NOTIFICATION_ID,0);
        final boolean is_group = intent.getBooleanExtra(IS_GROUP,false);
        String publicKeyRSARecipient;

        // The recipient key lookup runs before the action is checked, so it also runs for
        // mark-as-read. Intents built by getMarkAsReadAction carry no IS_GROUP extra, so they
        // always take the UtilFunctions branch.
        if(is_group) {
            GroupChat_DataSource groupChat_dataSource = new GroupChat_DataSource(accountJidString);
            publicKeyRSARecipient = groupChat_dataSource.getPublicKey(actual_jid);
        } else {
            UtilFunctions utilFunctions = UtilFunctions.getInstance();
            publicKeyRSARecipient = utilFunctions.getPublicKeyBYJid(actual_jid);
        }

        if (REPLY_ACTION.equals(intent.getAction())) {
            CharSequence message = null;
            try {
                // RemoteInput yields null when the intent carries no inline results. The typed
                // text is read under KEY_REPLY, so the notification's reply action must register
                // its RemoteInput with this same key.
                Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
                if (remoteInput != null) {
                    message = remoteInput.getCharSequence(KEY_REPLY);
                }
                // With no reply text nothing is sent, not even the blue tick.
                if (message != null) {

                    ChatMessages message1 = new ChatMessages();
                    message1.setBody(message.toString());
                    // Every reply gets a newly generated crypt key and IV, is marked as encryption
                    // version 2 with subject text, and carries the recipient public key looked up
                    // above.
                    message1.setCryptKey(CryptoHelper.generateCryptKey());
                    message1.setIv_parameter_ym(CryptoHelper.generateIVKey());
                    message1.setEnc_version(2);
                    message1.setSubject("text");
                    message1.setSender(accountJidString);
                    message1.setReciever(actual_jid);
                    message1.setPublic_key_RSA(publicKeyRSARecipient);

                    // The message returned by CreateChatMessage supplies the packet id that the
                    // refreshed reply notification uses below.
                    ChatMessages chatMessages =
                            new CreateChatMessage(is_group, accountJidString, actual_jid).sendChatMessage(message1, true, false);

                    sendBlueTick(accountJidString, actual_jid);

                    NotificationMsg msg = new NotificationMsg();
                    // When the notification hides message content, the update only says that a
                    // reply was sent and does not echo the text.
                    if (!show_actual_message)
                        msg.setNotifyMessage("You Replied");
                    else
                        msg.setNotifyMessage("You : " + message.toString());

                    msg.setJid(actual_jid);
                    msg.setSubject("text");
                    msg.setF_nid(f_nid);
                    msg.setGroup(is_group);
                    msg.setGroupName(actual_jid);
                    msg.setIsPrivate(public_status);
                    msg.setFrom(user_name);
                    msg.setShowOriginalMessage(show_actual_message);
                    // Only group replies pass the account jid as the sender; for one-to-one chats
                    // it stays null.
                    String from = null;
                    if (is_group) from = accountJidString;

                    SafeAppNotificationUtil.getInstance(context).createReplyNotification(msg, accountJidString, chatMessages.getPacketID(), user_name, true, from, 0);

                }


            } catch (Exception exception) {
                // Any failure while sending or building the notification is only logged, so the
                // remaining steps in the block are skipped and the user sees no error.
                exception.printStackTrace();
            }
        } else if (READ_ACTION.equals(intent.getAction())) {

            // Sends the blue tick, removes the system notification by its id, and clears the queue
            // SafeAppNotificationUtil keeps for that same id.
            sendBlueTick(accountJidString, actual_jid);
            NotificationManagerCompat.from(context).cancel(f_nid);
            SafeAppNotificationUtil.getInstance(MainApp.getInstance()).clearNotificationQueue(f_nid);
        }
    }

    /**
     * f_nid becomes the notification id that onReceive reads back. notificationId is stored
     * separately under KEY_MESSAGE_ID.
     */
    public static Intent getReplyMessageIntent(Context context, int f_nid, int notificationId, String accountJidString,
                                               String actual_jid, boolean is_group, String user_name,
                                               boolean show_actual_message, String ispublic_status) {

        Intent intent = new Intent(context, ReplyBroadcastReceiver.class);
        intent.setAction(REPLY_ACTION);
        intent.putExtra("xmpp_id", accountJidString);
        intent.putExtra("f_xmpp_id", actual_jid);
        intent.putExtra(KEY_NOTIFICATION_ID, f_nid);
        intent.putExtra(KEY_MESSAGE_ID, notificationId);
        intent.putExtra(USER_NAME, user_name);
        intent.putExtra(IS_GROUP, is_group);
        intent.putExtra(SHOW_ACTUAL_MESSAGE, show_actual_message);
        intent.putExtra(IS_PRIVATE, ispublic_status);
        return intent;
    }

    /**
     * For a group the group jid goes into f_xmpp_id, otherwise the contact jid, so onReceive finds
     * the conversation partner under that one key either way.
     */
    public static Intent getMarkAsReadAction(Context context, String account, String jid, int f_nid, boolean is_group, String groupJid) {
        Intent intent = new Intent(context, ReplyBroadcastReceiver.class);
        intent.putExtra("xmpp_id", account);
        intent.putExtra(KEY_NOTIFICATION_ID, f_nid);
        intent.putExtra("f_xmpp_id",is_group ?  groupJid : jid);
        intent.setAction(READ_ACTION);
        return intent;
    }

    /**
     * Builds the JSON payload for the native blue-tick call: the account and partner ids plus,
     * when the query returns a row, the packet list. The payload is still sent when no packet list
     * is found, or when a JSONException stops the building part-way, in which case it holds only
     * the fields put before the failure.
     */
    private void sendBlueTick(String accountJidString, String actual_jid) {
        JSONObject object = new JSONObject();
        JSONArray jsonArray;

        String sqlQuery = DbQueries.getPacketList(actual_jid, accountJidString);

        try {
            object.put("app_id", "6016");
            object.put("account_xmpp_id", accountJidString);
            object.put("f_xmpp_id", actual_jid);

            UtilFunctions utilFunctions = UtilFunctions.getInstance();

            String packetList = null;
            Cursor cursor = utilFunctions.getDatabaseFromXmppId(accountJidString).getReadableDatabase()
                    .rawQuery(sqlQuery, null);

            // only the first row holds the packet list
            if (cursor != null && cursor.moveToNext()) {
                packetList = cursor.getString(0);
            }

            // The stored value must be JSON array text. Otherwise the JSONException lands in the
            // catch and packetid_list is left out.
            if (packetList != null) {
                jsonArray = new JSONArray(packetList);
                object.put("packetid_list", jsonArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        LocalNgageChatMessage localNgageChatMessage = new LocalNgageChatMessage();
        localNgageChatMessage.sendBlueTickInNative(object.toString(), null, null);
    }

    /**
     * Extra keys and action strings shared by the intent builders and onReceive. Changing a value
     * changes both sides, but intents already held by posted notifications keep the old strings.
     */
    public static String USER_NAME = "user_name";
    private static String KEY_MESSAGE_ID = "key_message_id";
    public static String KEY_REPLY = "key_reply_message";
    private static String KEY_NOTIFICATION_ID = "key_noticiation_id";
    public static String IS_PRIVATE = "public_status";
    public static String READ_ACTION = "directreply.READ_ACTION";
    public static String REPLY_ACTION = "directreply.REPLY_ACTION";
    public static String IS_GROUP = "is_group";
    public static String SHOW_ACTUAL_MESSAGE = "show_actual_message";
}
