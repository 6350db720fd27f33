/*
 * Handles a broadcast that rejects an incoming call. It reads the session id, own jid, peer or
 * group jid and group flag from the intent. For a group call it posts a left-message event with
 * the rejected subject on the group chat bus; otherwise it sends an encrypted rejection message to
 * each other call member. Either way it then clears the conference flag and stops
 * CallReceiveService. onReceive fills the fields and sendChat reads them, so sendChat depends on
 * onReceive having run first.
 */
package calling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.eventbus.groupchat.SendLeftMessageEvent;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.UtilFunctions;

public class CallReceiver extends BroadcastReceiver {

    String sessionId, selfJid, jid, publicKey;
    boolean isGroupCall;

    @Override
    public void onReceive(Context context, Intent intent) {
        sessionId = intent.getStringExtra(CallUtils.SESSION_ID);
        selfJid = intent.getStringExtra(CallUtils.SELF_JID);
        jid = intent.getStringExtra(CallUtils.JID);
        isGroupCall = intent.getBooleanExtra(CallUtils.IS_GROUP, false);
        // The key is looked up by the peer or group jid, not by each recipient, and sendChat
        // attaches this one key to every message it sends.
        publicKey = UtilFunctions.getInstance().getPublicKeyBYJid(jid);
        if (isGroupCall) {
            GroupChat_DataSource groupChat_dataSource = new GroupChat_DataSource(selfJid);
            String ngage_id = UtilFunctions.getUserNgageId(context, selfJid);
            String group_id = groupChat_dataSource.getGroupIdFromThreadName(jid);
            // In the group path no per-member messages are sent from here. The session id fills
            // two argument slots, and the event carries the group id resolved from the thread
            // name.
            UtilFunctions.postOnGroupChatBus(new SendLeftMessageEvent(context, jid, ngage_id, selfJid, Subject.CALLREJECTED, sessionId,
                    sessionId, group_id));
        } else {
            try {
                // A failure while building or sending is only logged, so the flag reset and the
                // service stop below still run.
                sendChat(context, Subject.CALLREJECTED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Conference.getInstance().onConference = false;
        context.stopService(new Intent(context, CallReceiveService.class));
    }


    /**
     * Example: with members A, B and self, rejecting removes self first, so the body lists only A
     * and B and two messages go out, one to A and one to B. The body and extra JSON are built once
     * and shared by all messages, while each message gets its own freshly generated key and IV.
     */
    public void sendChat(Context context, String reject_call) throws Exception {
        CallDataStore dataStore = CallDataStore.getInstance();
        final HashMap<String, String> peopleMap = dataStore.getPeopleMap();
        if (reject_call.equals(Subject.CALLREJECTED)) {
            peopleMap.remove(selfJid);
        }

        JSONObject sendingJsonObject = new JSONObject();
        sendingJsonObject.put("session_id", sessionId);
        sendingJsonObject.put("members", CallUtils.getArrayFromMap(peopleMap));

        JSONObject extra = new JSONObject();
        extra.put("call_id", dataStore.getCallID());
        extra.put("packet_id", dataStore.getPacketId());
        for (Map.Entry<String, String> item : peopleMap.entrySet()) {

            // The match ignores case, so a self entry whose case differs from the key removed
            // above is still not messaged.
            if (item.getKey().equalsIgnoreCase(selfJid)) {
                continue;
            }
            CreateChatMessage createChatMessage = new CreateChatMessage(false, selfJid, item.getKey());
            String cryptKey = CryptoHelper.generateCryptKey();
            String iv_parameter_ym = CryptoHelper.generateIVKey();
            ChatMessages chatMessages = new ChatMessages();
            chatMessages.setBody(sendingJsonObject.toString());
            chatMessages.setCryptKey(cryptKey);
            chatMessages.setIv_parameter_ym(iv_parameter_ym);
            chatMessages.setEnc_version(2);
            chatMessages.setSubject(reject_call);
            chatMessages.setExtra(extra.toString());
            chatMessages.setSender(selfJid);
            chatMessages.setReciever(item.getKey());
            chatMessages.setPublic_key_RSA(publicKey);
            chatMessages.setPacketID(chatMessages.getNewStanzaId());

            createChatMessage.sendChatMessage(chatMessages, true, false);
        }
        // Clears the stored call members once all sends are done; if a send throws, this line is
        // not reached.
        dataStore.removeAllMember();

    }
}
