/*
 * Handles decrypted call-signalling messages from XMPP and sends delivery receipts.
 * handleCallMessage decrypts the body, reads the session data from its JSON, and drops messages
 * that came from the user's own id. It then branches on the subject. A call offer either gets a
 * busy reply, is stored as a missed call, or starts CallReceiveService after filling the shared
 * CallDataStore singleton. Accept, reject and busy replies update that store or notify the UI.
 * Every branch that records the message hands it to ReceiveMessage.
 */
package calling;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.util.Base64;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;

import org.jitsi.meet.sdk.BroadcastIntentHelper;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.eventbus.groupchat.SendLeftMessageEvent;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.service.ReceiveMessage;
import yw.wemet.ngageapp.service.SmackUtil;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmppsmack.OutgoingMessage;

public class ProcessCallMessage {

    /**
     * Acknowledges a received packet by sending a normal-type message carrying a DeliveryReceipt
     * for packetid, the same id as its body, and a "green_tick" subject, stamped with the current
     * UTC time; success or failure is only logged, so a failed receipt is never retried here.
     */
    public void sendMessageStatus(String packetid, String jid) {
        yw.wemet.ngageapp.chats.ChatMessages chatMessages = new yw.wemet.ngageapp.chats.ChatMessages();
        DeliveryReceipt deliveryReceipt = new DeliveryReceipt(packetid);
        Message message = StanzaBuilder.buildMessage(chatMessages.getNewStanzaId())
                .ofType(Message.Type.normal)
                .setBody(packetid)
                .addExtension(deliveryReceipt)
                .setChat_sent(TimeUtil.UTCfromLocalTime())
                .setSubject("green_tick").build();
        new OutgoingMessage().sendXmppRecStatus(jid, message, new Callback() {
            @Override
            public void onSuccess(Object result) {
                PrintUtil.logDebug("message status", "message status sent: " + packetid);
            }

            @Override
            public void onError(Object error) {
                PrintUtil.logDebug("message status", "message status error: " + packetid);
            }
        });
    }


    public void handleCallMessage(Message messageReceived, String self_jid, Context ctx) {
        String chat_sent = messageReceived.getChat_sent();
        // Group-chat messages are keyed by the group thread name and decrypted with that group's
        // key; all other types are treated as one-to-one.
        Boolean is_group_chat = messageReceived.getType().equals(Message.Type.groupchat) ? true : false;
        String time_sent = StringUtils.isNullOrEmpty(chat_sent) ? messageReceived.getSTIME() : chat_sent;
        // For a group the sender is the parsed name cut at its first '@'; for a direct message the
        // address is cut at '/' first, so resource suffixes are dropped.
        String from = is_group_chat ? StringUtils.parseName(messageReceived.getFrom().asUnescapedString()).split("@")[0] :
                StringUtils.parseName(SmackUtil.seperate(messageReceived.getFrom().asUnescapedString(), "/", 0));
        String subject = messageReceived.getSubject();
        String key = messageReceived.getKey();
        String privatekey = "";

        GroupChat_DataSource dataSource = new GroupChat_DataSource(self_jid);

        if (is_group_chat) {
            // The RSA key comes from the group's stored record for group calls and from the user's
            // own XMPP identity otherwise.
            privatekey = dataSource.getPrivateKey(from);
        } else {
            privatekey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(self_jid);
        }
        String decryptedbody = null;
        try {
            // The body's symmetric key arrives RSA-encrypted and Base64-encoded; the IV is only
            // sent, and decrypted, when enc_version is "2". Any failure here, including a missing
            // enc_version, falls back to treating the body as plaintext.
            String secretKey = CryptoHelper.decryptWithRSA(Base64.decode(key, Base64.NO_WRAP), privatekey);
            String iv = messageReceived.getEnc_version().equals("2") ? CryptoHelper.decryptWithRSA(Base64.decode(messageReceived.getIv_parameter(), Base64.NO_WRAP), privatekey) : null;
            decryptedbody = CryptoHelper.decryptString(messageReceived.getBody(), secretKey,
                    Integer.parseInt(messageReceived.getEnc_version()), iv);
        } catch (Exception e) {
            decryptedbody = messageReceived.getBody();
            PrintUtil.printStackTrace(e);
        }

        JSONObject sendData = null;
        String android_id = null;
        String is_add_member = "0";
        try {
            // If the body is not valid JSON, sendData may stay null and android_id null;
            // is_add_member stays "0" whenever its key is missing, even if session_id was read.
            sendData = new JSONObject(decryptedbody);
            android_id = sendData.getString("session_id");
            is_add_member = sendData.getString("is_add_member");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Messages without a version are normalised to "0" before they are passed on.
        if (messageReceived.getVersion() == null)
            messageReceived.setVersion("0");

        // Echoes of the user's own messages are dropped, but only after decryption and parsing
        // have run.
        if (from.equalsIgnoreCase(self_jid)) {
            return;
        }
        if (subject.equalsIgnoreCase(Subject.AUDIOCALL) || subject.equalsIgnoreCase(Subject.VIDEOCALL)) {
            //conference case
            AudioManager audioManager = (AudioManager) MainApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
            // Being in an ongoing phone call (audio mode MODE_IN_CALL) counts as busy just like an
            // active in-app conference.
            boolean is_on_another_audio_call = audioManager.getMode() == AudioManager.MODE_IN_CALL;
            if (Conference.getInstance().isOnConference() || is_on_another_audio_call) {
                if (!is_group_chat) {
                    try {
                        //already in audio conference
                        HashMap<String, String> newp = CallUtils.getHashmapFromJson(sendData);
                        newp.remove(self_jid);
                        JSONObject busyobject = new JSONObject();
                        busyobject.put("session_id", android_id);
                        busyobject.put("members", CallUtils.getArrayFromMap(newp));

                        ChatMessages chatMessage1 = new ChatMessages();
                        CreateChatMessage createChatMessage1 = new CreateChatMessage(false, self_jid, from);
                        chatMessage1.setBody(busyobject.toString());
                        chatMessage1.setCryptKey(CryptoHelper.generateCryptKey());
                        chatMessage1.setIv_parameter_ym(CryptoHelper.generateIVKey());
                        chatMessage1.setEnc_version(2);
                        chatMessage1.setSubject(Subject.CALLBUSY);
                        chatMessage1.setSender(self_jid);
                        chatMessage1.setReciever(from);
                        createChatMessage1.sendChatMessage(chatMessage1, false, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    GroupChat_DataSource dataSource1 = new GroupChat_DataSource(self_jid);
                    String selfNgageId = UtilFunctions.getUserNgageId(ctx, self_jid);
                    String groupJid = dataSource1.getGroupIdFromThreadName(from);
                    // For group calls a SendLeftMessageEvent with the CALLBUSY subject is posted
                    // instead, passing the received body unchanged as both body fields.
                    UtilFunctions.postOnGroupChatBus(new SendLeftMessageEvent(ctx, from, selfNgageId, self_jid, Subject.CALLBUSY, messageReceived.getBody(), messageReceived.getBody(), groupJid));
                }
                // Returning here means a busy user never gets the ringing service or a stored
                // offer.
                return;
            }
        }
        if (subject.equalsIgnoreCase(Subject.VIDEOCALL) || subject.equalsIgnoreCase(Subject.AUDIOCALL)) {
            // a delayed call offer is stored as a missed call
            if (messageReceived.getIsDelay() && SmackUtil.isDelay(time_sent) & !subject.contains("conference")) {
                String action = null;
                if (subject.equalsIgnoreCase(Subject.AUDIOCALL)) {
                    action = "missedaudiocall";
                } else if (subject.equalsIgnoreCase(Subject.VIDEOCALL)) {
                    action = "missedcall";
                }
                messageReceived.setSubject(null);
                // The subject is rewritten so ReceiveMessage records a missed audio or video call
                // rather than a live offer.
                messageReceived.setSubject(action);
                new ReceiveMessage(MainApp.getInstance(), messageReceived, self_jid);
                return;
            }

            String callname = new Chat_DataSource(ctx).getName(from);
            // The channel is created before the service starts so that it exists when
            // CallReceiveService runs; re-creating an existing channel id only updates it.
            createNotificationChannel(ctx);
            Intent service = new Intent(ctx, CallReceiveService.class);
            service.putExtra("SESSION_ID", android_id);
            service.putExtra("SUBJECT", messageReceived.getSubject());
            service.putExtra("JID", from);
            service.putExtra("SELF_JID", self_jid);
            service.putExtra("NAME", callname);
            service.putExtra("IS_GROUP", is_group_chat);
            service.putExtra("IS_ADD_MEMBER", is_add_member.equals("1"));
            // CallDataStore is filled with participants, session id, call id and packet id before
            // the service starts, so the service can read them from it.
            CallDataStore callDataStore = CallDataStore.getInstance();
            callDataStore.addPeople(CallUtils.getHashmapFromJson(sendData));
            callDataStore.setSession_id(android_id);
            String call_id = null;
            try {
                // The call id comes from the message's separate "extra" JSON; if that is missing
                // or malformed, null is stored.
                JSONObject extraObject = new JSONObject(messageReceived.getExtra());
                call_id = extraObject.getString("call_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            callDataStore.setCallID(call_id);
            callDataStore.setPacketId(messageReceived.getStanzaId());
            ContextCompat.startForegroundService(ctx, service);
            ReceiveMessage chatMessage = new ReceiveMessage(MainApp.getInstance(), messageReceived, self_jid);
        }
        if (subject.equalsIgnoreCase(Subject.CALLREJECTED)
                || subject.equalsIgnoreCase("callaccepted")) {
            CallDataStore callDataStore = CallDataStore.getInstance();

            if (sendData != null) {
                HashMap<String, String> peopleinconference = CallUtils.getHashmapFromJson(sendData);
                // On acceptance the new participants are added and the local mic and camera are
                // unmuted; on rejection the member list is replaced by the people still listed in
                // the message.
                if (subject.equalsIgnoreCase("callaccepted")) {
                    callDataStore.addPeople(peopleinconference);
                    unMuteCallOnConnected(ctx);

                } else if (subject.equalsIgnoreCase(Subject.CALLREJECTED)) {
                    callDataStore.removeAllMember();
                    callDataStore.addPeople(peopleinconference);
                }
            }
            ReceiveMessage chatMessage = new ReceiveMessage(MainApp.getInstance(), messageReceived, self_jid);
            return;
        }


        //Acknowledgement
        if (subject.equalsIgnoreCase(Subject.CALLBUSY)) {
            ReceiveMessage chatMessage = new ReceiveMessage(MainApp.getInstance(), messageReceived, self_jid);
            // A busy reply is also announced on the UI bus as a RingingMessage with the busy flag
            // set, keyed by this message's stanza id.
            UtilFunctions.postOnUIEventBus(new RingingMessage(messageReceived.getStanzaId(), true));
            return;
        }

    }

    /**
     * Tells the Jitsi Meet SDK, through local broadcasts, to unmute both audio and video; it is
     * used when a callaccepted message arrives.
     */
    public void unMuteCallOnConnected(Context ctx) {
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(
                BroadcastIntentHelper.buildSetAudioMutedIntent(false));
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(
                BroadcastIntentHelper.buildSetVideoMutedIntent(false));

    }

    private void createNotificationChannel(Context ctx) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance and public lock-screen visibility let the call notification show
            // prominently and in full on a locked device.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("call_channel", "calling channel", importance);
            channel.setDescription("notifications for calling");
            channel.enableLights(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Register the channel with the system
            NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
