/*
 * Builds and sends an encrypted call-invitation chat message to the contact or group named in the
 * request JSON, then records its packet id as the current call's. The constructor stores the
 * request, the callbacks, the message body, the group flag and the call id. sendCallMessage reads
 * account_xmpp_id, f_xmpp_id and subject, takes the recipient public key from group data or from
 * the contact, and generates a fresh crypt key and IV for the message. Any failure is reported to
 * the error callback together with the request JSON.
 */
package yw.wemet.ngageapp.commonbriges;

import android.app.Activity;
import android.content.Context;

import calling.App;
import calling.CallDataStore;

import org.json.JSONObject;

import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmppsmack.OutgoingMessage;

public class MakeCall extends OutgoingMessage {
    Context context;
    String body;
    Activity activity;
    boolean isGroupCall = false;
    String success = null;
    String error = null;
    String json = null;
    String callID = null;
    String session_id = null;


    public MakeCall(Context context, String json, String success, String error, String body, boolean isGroupCall, String callID, String session_id) {
        this.context = context;
        this.isGroupCall = isGroupCall;
        this.body = body;
        this.callID = callID;
        this.session_id = session_id;
        // The context is cast to Activity, so passing a non-Activity context throws
        // ClassCastException here.
        activity = (Activity) context;
        this.json = json;
        this.success = success;
        this.error = error;
    }


    /**
     * The call id placed in the message extras and in CallDataStore is the one given to the
     * constructor.
     */
    public void sendCallMessage(String callID) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String accountXmppId = jsonObject.getString("account_xmpp_id");
            String fXmppId = jsonObject.getString("f_xmpp_id");
            String subject = jsonObject.getString("subject");

            // When is_group is present it overrides the constructor's flag: "1" in any letter case
            // means a group call, and any other value means one-to-one.
            if (jsonObject.has("is_group")) {
                isGroupCall = jsonObject.getString("is_group").equalsIgnoreCase("1");
            }
            JSONObject extrasJson = new JSONObject();
            extrasJson.put("call_id", this.callID);
            String publicKey = "";
            if (isGroupCall) {
                GroupChat_DataSource dataSource = new GroupChat_DataSource(accountXmppId);
                publicKey = dataSource.getPublicKey(fXmppId);
            } else {
                publicKey = UtilFunctions.getInstance().getPublicKeyBYJid(fXmppId);
            }
            // A new key and IV are generated for every call message; enc_version 2 and the
            // recipient's RSA public key travel with them to the sender.
            String crypt_key = CryptoHelper.generateCryptKey();
            String iv_key = CryptoHelper.generateIVKey();
            ChatMessages chatMessages = new ChatMessages();
            chatMessages.setSubject(subject);
            chatMessages.setBody(body);
            chatMessages.setCryptKey(crypt_key);
            chatMessages.setIv_parameter_ym(iv_key);
            chatMessages.setEnc_version(2);
            chatMessages.setPublic_key_RSA(publicKey);
            chatMessages.setExtra(extrasJson.toString());
            chatMessages.setSender(accountXmppId);

            // For group calls the account is also recorded as the group sender.
            if (isGroupCall)
                chatMessages.setGrpSender(accountXmppId);

            chatMessages.setReciever(fXmppId);
            // The packet id is fixed before sending, so the same id can afterwards be stored in
            // CallDataStore and App.packetId.
            chatMessages.setPacketID(chatMessages.getNewStanzaId());

            CreateChatMessage sender = new CreateChatMessage(isGroupCall, accountXmppId, fXmppId);
            sender.sendChatMessage(chatMessages, true, false);
            CallDataStore callDataStore = CallDataStore.getInstance();
            callDataStore.setPacketId(chatMessages.getPacketID());
            callDataStore.setCallID(this.callID);
            App.packetId = chatMessages.getPacketID();
        } catch (Exception e) {
            e.printStackTrace();
            UtilFunctions.sendExceptionToWebview(json, error, e.getMessage(), e);
        }
    }


}
