/*
 * Full-screen ringing screen for an incoming call that can appear over the lock screen. It shows
 * the call type and the names of the other members from CallDataStore. Reject sends rejection
 * messages and clears the stored members. Accept opens the call screen with the same session,
 * subject and jids. Both buttons close this screen. onStart and onStop report visibility to
 * AppForegroundStateManager, and the fields read from the intent in onCreate are what sendChat
 * uses later.
 */
package calling;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.background_listener.AppForegroundStateManager;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.UtilFunctions;

public class CallRingingActivity extends AppCompatActivity {
    Button btnAccept, btnReject;
    CreateChatMessage createChatMessage;
    private String name, jid, selfJid, subject;
    private boolean isIncomingCall = false;
    private boolean isScreenShare = false;
    boolean  isBusyOnCall=false;
    private boolean isGroupCall = false;
    private String session_id;
    String publicKey;
    private TextView tv_call_type, tv_name;
    /**
     * Builds the intent that starts this screen for an incoming call, marking it incoming and
     * carrying the session id, subject, peer jid, own jid and display name. onCreate reads these
     * extras back.
     */
    public static Intent getIncomingCallIntent(
            Context context, String session_id, String subject, String jid, String selfJid, String name, boolean isScreenShare) {
        Intent intent = new Intent(context, CallRingingActivity.class);
        intent.putExtra(CallUtils.IS_INCOMING_CALL, true);
        intent.putExtra(CallUtils.IS_CALL_ACCEPTED, isScreenShare);
        intent.putExtra(CallUtils.SESSION_ID, session_id);
        intent.putExtra(CallUtils.SUBJECT, subject);
        intent.putExtra(CallUtils.JID, jid);
        intent.putExtra(CallUtils.SELF_JID, selfJid);
        intent.putExtra(CallUtils.NAME, name);
        return intent;
    }

    @Override
    protected void onStart() {
        // Reported before super.onStart, paired with the not-visible report in onStop, so the
        // foreground state tracks this screen's visibility.
        AppForegroundStateManager.getInstance().onActivityVisible(this);
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringing_view);
        // On API 27 and later the activity methods show the screen over the lock screen, turn the
        // display on and ask to dismiss the keyguard with no callback. Older versions use the
        // equivalent window flags instead, which also keep the screen on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguardManager.requestDismissKeyguard(this, null);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        subject = getIntent().getStringExtra(CallUtils.SUBJECT);
        jid = getIntent().getStringExtra(CallUtils.JID);
        selfJid = getIntent().getStringExtra(CallUtils.SELF_JID);
        name = getIntent().getStringExtra(CallUtils.NAME);
        session_id = getIntent().getStringExtra(CallUtils.SESSION_ID);
        isGroupCall = getIntent().getBooleanExtra(CallUtils.IS_GROUP, false);
        // The key is resolved once from the peer or group jid and reused for every rejection
        // message.
        publicKey=UtilFunctions.getInstance().getPublicKeyBYJid(jid);
        btnAccept = findViewById(R.id.btnAccept);
        btnReject = findViewById(R.id.btnReject);
        tv_call_type = findViewById(R.id.tv_call_type);
        tv_name = findViewById(R.id.tv_name);

       // Any subject other than audiocall, in any case, is shown as a video call.
       String callType= CallUtils.getCallType(subject);
        tv_call_type.setText(getString(R.string.incoming_call,callType));
        final HashMap<String, String> peopleMap = CallDataStore.getInstance().getPeopleMap();
        // The name line comes from the stored call members rather than the name extra. If self is
        // the only member, it reads Anonymous.
        String inCallMembers= CallUtils.getInCallMembers(peopleMap,selfJid);
        tv_name.setText(inCallMembers);

        // Both buttons show icon-font glyphs: accept uses the SvgFont typeface and reject loads
        // the icomoon asset font, each with a colored circular background.
        btnAccept.setTypeface(SvgFont.getTypeFace(this));
        btnAccept.setText("\uE99A");
        UtilFunctions.getInstance().setChatCircularBgDrawableColor(btnAccept, "#308D4D");

        btnReject.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/icomoon.ttf"));
        btnReject.setText("\uE99B");
        UtilFunctions.getInstance().setChatCircularBgDrawableColor(btnReject, "#D60202");
        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If sendChat throws, the exception is only logged and removeAllMember is skipped,
                // so the stored members stay. finish still closes the screen in every case.
                try {
                    sendChat(Subject.CALLREJECTED);
                    CallDataStore.getInstance().removeAllMember();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });



        // Hands the session, subject, jids and name to the call screen and finishes this screen,
        // so Back does not return to the ringing view.
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = JitsiActivity.getAcceptCallIntent(CallRingingActivity.this, session_id, subject, jid, selfJid, name,
                        true,isGroupCall,true,false,true);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Sends the rejection with a body holding the session id and the remaining members and an
     * extra holding the stored call id and packet id. Example: for a one-to-one call with members
     * A and self, self is removed and one message goes to A. For a group call a single message
     * goes to the group jid instead, whatever the member count. Any JSON or send error reaches the
     * caller.
     */
    public void sendChat(String reject_call) throws Exception {

        CallDataStore dataStore = CallDataStore.getInstance();
        final HashMap<String, String> peopleMap = dataStore.getPeopleMap();
        if (reject_call.equals(Subject.CALLREJECTED)) {
            peopleMap.remove(selfJid);
        }

        JSONObject sendingJsonObject = new JSONObject();
        sendingJsonObject.put("session_id", session_id);
        sendingJsonObject.put("members", CallUtils.getArrayFromMap(peopleMap));

        JSONObject extra = new JSONObject();
        extra.put("call_id", dataStore.getCallID());
        extra.put("packet_id", dataStore.getPacketId());

        // For a one-to-one call, every member except self gets its own message with a fresh key
        // and IV. The case-insensitive check also skips a self entry that differs only in case.
        if(!isGroupCall) {
            for (Map.Entry<String, String> item : peopleMap.entrySet()) {

                if (item.getKey().equalsIgnoreCase(selfJid)) {
                    continue;
                }
                String cryptKey = CryptoHelper.generateCryptKey();
                String iv_parameter_ym = CryptoHelper.generateIVKey();
                ChatMessages chatMessages = new ChatMessages();
                chatMessages.setSubject(reject_call);
                chatMessages.setBody(sendingJsonObject.toString());
                chatMessages.setCryptKey(cryptKey);
                chatMessages.setIv_parameter_ym(iv_parameter_ym);
                chatMessages.setEnc_version(2);
                chatMessages.setPublic_key_RSA(publicKey);
                chatMessages.setExtra(extra.toString());
                chatMessages.setSender(selfJid);
                chatMessages.setReciever(item.getKey());
                chatMessages.setPacketID(chatMessages.getNewStanzaId());
                CreateChatMessage createChatMessage = new CreateChatMessage(isGroupCall, selfJid, item.getKey());
                createChatMessage.sendChatMessage(chatMessages, true,false);
            }
        }else{
            // For a group call, one message is addressed to the group jid, and self is recorded as
            // the group sender.
            String cryptKey = CryptoHelper.generateCryptKey();
            String iv_parameter_ym = CryptoHelper.generateIVKey();
            ChatMessages chatMessages = new ChatMessages();
            chatMessages.setSubject(reject_call);
            chatMessages.setBody(sendingJsonObject.toString());
            chatMessages.setCryptKey(cryptKey);
            chatMessages.setIv_parameter_ym(iv_parameter_ym);
            chatMessages.setEnc_version(2);
            chatMessages.setPublic_key_RSA(publicKey);
            chatMessages.setExtra(extra.toString());
            chatMessages.setSender(selfJid);
            if(isGroupCall){
                chatMessages.setGrpSender(selfJid);
            }
            chatMessages.setReciever(jid);
            chatMessages.setPacketID(chatMessages.getNewStanzaId());
            CreateChatMessage createChatMessage = new CreateChatMessage(isGroupCall, selfJid, jid);
            createChatMessage.sendChatMessage(chatMessages, true,false);
        }
    }

    @Override
    protected void onStop() {
        // Marks the screen not visible before the superclass stops it.
        AppForegroundStateManager.getInstance().onActivityNotVisible(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
