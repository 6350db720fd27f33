/*
 * Shows the ringing screen for one call, outgoing or incoming, and sends call-control chat
 * messages to the other members. onCreate shows the screen over the lock screen, reads the intent
 * extras in initView, and for an outgoing call records the session and both members in
 * CallDataStore and starts ringback through App; for an incoming call the tone belongs to
 * CallReceiveService, which this screen stops instead. Event-bus handlers update the status and
 * close the screen on partner reject or timeout. Leaving sends CALLREJECTED unless partnerRejected
 * or isBusyOnCall was set, so those two flags decide whether the partner receives a reject.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.stringprep.XmppStringprepException;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.background_listener.AppForegroundStateManager;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.commonbriges.MakeCall;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.eventbus.UIEventBus.SendCallAcceptedMessage;
import yw.wemet.ngageapp.eventbus.UIEventBus.SendCallRejectMessage;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

public class CallHandler extends AppCompatActivity {

    TextView tv_name;
    TextView tv_call_status;
    TextView tv_call_type;
    Button btnAccept;
    Button btnReject;
    RelativeLayout rl_root;
    RelativeLayout rl_action;
    Button start;
    String publicKey;
    private String session_id;
    CreateChatMessage createChatMessage;
    private boolean isCallAccepted;
    private String selfJid;
    private String jid;
    private String name;
    private boolean isIncomingCall=false;
    private String subject;
    App app;
    /**
     * Set when the partner answers busy; suppresses every reject message this screen would send.
     */
    boolean isBusyOnCall=false;
    private boolean isScreenShare = false;
    /**
     * Set on local accept, local reject, partner accept and partner reject; onDestroy sends a
     * reject only while it is false.
     */
    private boolean partnerRejected=false;
    private boolean isGroup=false;

    /**
     * Launch intent for an incoming call; it carries no IS_GROUP, IS_SCREEN_SHARE or action
     * extras, so initView reads those flags as false.
     */
    public static Intent getIncomingCallIntent(Context context, String sessionId, String subject, String jid, String selfJid, String chatName, boolean isCallAccepted) {
        Intent intent = new Intent(context, CallHandler.class);
        intent.putExtra("IS_INCOMING_CALL", true);
        intent.putExtra("IS_CALL_ACCEPTED", isCallAccepted);
        intent.putExtra("SESSION_ID", sessionId);
        intent.putExtra("SUBJECT", subject);
        intent.putExtra("JID", jid);
        intent.putExtra("SELF_JID", selfJid);
        intent.putExtra("NAME", chatName);
        return intent;
    }

    /**
     * Launch intent for an outgoing call; canStartJitsi is not put in the intent. The JSON,
     * SUCCESS and ERROR extras are read back by initView and passed to MakeCall.
     */
    public static Intent startOutgoingCall(Context context, String sessionId, String subject, String jid, String selfJid, String chatName, boolean isGroup, String jsonAction, String onSuccessAction, String onErrorAction, boolean canStartJitsi) {
        Intent intent = new Intent(context, CallHandler.class);
        intent.putExtra("IS_INCOMING_CALL", false);
        intent.putExtra("IS_CALL_ACCEPTED", false);
        intent.putExtra("IS_SCREEN_SHARE", false);
        intent.putExtra("SESSION_ID", sessionId);
        intent.putExtra("SUBJECT", subject);
        intent.putExtra("IS_GROUP", isGroup);
        intent.putExtra("JID", jid);
        intent.putExtra("SELF_JID", selfJid);
        intent.putExtra("NAME", chatName);
        intent.putExtra("JSON", jsonAction);
        intent.putExtra("SUCCESS", onSuccessAction);
        intent.putExtra("ERROR", onErrorAction);
        return intent;
    }

    /**
     * Paired with onStop so AppForegroundStateManager sees this activity become visible and
     * hidden.
     */
    @Override
    protected void onStart() {
        AppForegroundStateManager.getInstance().onActivityVisible(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        AppForegroundStateManager.getInstance().onActivityNotVisible(this);
        super.onStop();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 27 these activity methods replace the window flags used on older versions to
        // show over the lock screen, turn the screen on and ask to dismiss the keyguard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguardManager.requestDismissKeyguard(this, null);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setContentView(R.layout.ringing_view);

        // Sticky registration also delivers sticky events posted before this screen came up to the
        // onEvent handlers.
        UtilFunctions.registerStickyUIEventBus(this);
        // initView must run first: it sets isIncomingCall, selfJid and jid, which the tone choice
        // and the CreateChatMessage below read.
        initView();
        app = App.getInstance(this);
        // Only outgoing calls start a tone here; for incoming calls CallReceiveService is already
        // playing it.
        if (!isIncomingCall)
            app.playIncomingTone(null,isIncomingCall);
        try {
            createChatMessage = new CreateChatMessage(false, selfJid, jid);
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }


        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outgoing: stop the ringback directly; incoming: stopping CallReceiveService
                // stops the tone and cancels its timeout in its onDestroy.
                if (!isIncomingCall)
                    app.stopTone();
                else
                    stopCallService();

                try {
                    if (!isBusyOnCall)
                        sendChat(Subject.CALLREJECTED);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // onDestroy also sends a reject unless partnerRejected or isBusyOnCall is set,
                    // so this button sets partnerRejected to keep the reject from going out twice.
                    partnerRejected = true;
                    finish();
                }

            }
        });

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the service ends the ringing and its 15-second timeout; setting
                // partnerRejected keeps onDestroy from sending a reject. The screen itself stays
                // open.
                stopCallService();
                partnerRejected = true;
            }
        });
    }





    /**
     * Reads every intent extra into fields and, for an outgoing call, seeds CallDataStore and
     * hands the call to MakeCall before filling in the labels and buttons.
     */
    private void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_call_status = findViewById(R.id.tv_call_status);
        tv_call_type = findViewById(R.id.tv_call_type);
        btnAccept = findViewById(R.id.btnAccept);
        btnReject = findViewById(R.id.btnReject);
        rl_action = findViewById(R.id.rl_action);
        start = findViewById(org.linusu.R.id.start);
        isScreenShare = getIntent().getBooleanExtra("IS_SCREEN_SHARE", false);
        session_id = getIntent().getStringExtra("SESSION_ID");
        isIncomingCall = getIntent().getBooleanExtra("IS_INCOMING_CALL", false);
        subject = getIntent().getStringExtra("SUBJECT");
        jid = getIntent().getStringExtra("JID");
        selfJid = getIntent().getStringExtra("SELF_JID");
        name = getIntent().getStringExtra("NAME");
        isGroup=getIntent().getBooleanExtra("IS_GROUP",false);
        // The partner's key, stored as that member's value in the people map.
        publicKey = UtilFunctions.getInstance().getPublicKeyBYJid(jid);

        // Example: an outgoing call from selfJid A to jid B gives the map {A: own key, B:
        // publicKey}; both entries go into the store and, with session_id, into member_info.
        if (!isIncomingCall) {
            String jsonAction = getIntent().getStringExtra("JSON");
            String onSuccessAction = getIntent().getStringExtra("SUCCESS");
            String onErrorAction = getIntent().getStringExtra("ERROR");
            CallDataStore store = CallDataStore.getInstance();
            store.setSession_id(session_id);
            HashMap<String, String> map = new HashMap<>();
            map.put(selfJid, UtilFunctions.getInstance().getPublicKeyFromXmppId(selfJid));
            map.put(jid, publicKey);
            store.addPeople(map);
            JSONArray members = CallUtils.getArrayFromMap(map);
            JSONObject member_info = new JSONObject();
            try {
                member_info.put("session_id", session_id);
                member_info.put("members", members);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A fresh 10-character packet id for each outgoing launch.
            String packet_id = String.valueOf(UtilFunctions.randomString(10));
            // MakeCall receives the action strings, the member JSON, the group flag, the packet id
            // and the session; the reference is not kept afterwards.
            MakeCall makeCall=new MakeCall(this, jsonAction, onSuccessAction, onErrorAction, member_info.toString(),isGroup,packet_id,session_id);

        }

        tv_name.setText(name);
        String callType = CallUtils.getCallType(subject);
        // Incoming shows the accept button; outgoing leaves it as the layout defines it.
        if (isIncomingCall) {
            tv_call_type.setText(getString(R.string.incoming_call, callType));
            tv_call_status.setText(R.string.call_status_calling);
            btnAccept.setVisibility(View.VISIBLE);
        } else {
            tv_call_type.setText(getString(R.string.outgoing_call, callType));
            tv_call_status.setText(R.string.call_status_connecting);
        }

        btnAccept.setTypeface(SvgFont.getTypeFace(this));
        btnAccept.setText("\ue99a");
        UtilFunctions.getInstance().setChatCircularBgDrawableColor(btnAccept, "#308D4D");
        rl_root = findViewById(R.id.rl_root);
        btnReject.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/icomoon.ttf"));
        btnReject.setText("\ue99b");
        UtilFunctions.getInstance().setChatCircularBgDrawableColor(btnReject, "#D60202");
    }


    /**
     * Sends one encrypted chat to each member of the shared people map except the own jid, each
     * with a fresh crypt key and IV and that member's stored public key. The body lists the
     * members and session id; the extra carries the session id and the store's packet id.
     */
    public void sendChat(String subject) throws Exception {
        CallDataStore store=CallDataStore.getInstance();
        HashMap<String, String> map = store.getPeopleMap();
        JSONObject extraInfo = new JSONObject();
        extraInfo.put("session_id", session_id);
        extraInfo.put("packet_id",store.getPacketId());
        // For a reject the own jid is removed from the store's live map, so the body's member list
        // leaves it out and later readers of the store no longer see it. Example: members {A, B,
        // C} with self A sends to B and C, each listing B and C.
        if (subject.equals(Subject.CALLREJECTED))
            map.remove(selfJid);

        JSONObject member_info = new JSONObject();
        member_info.put("session_id", session_id);
        member_info.put("members", CallUtils.getArrayFromMap(map));
        // The case-insensitive skip also catches an own entry that differs from selfJid only in
        // case, which the exact-match remove above leaves in place.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(selfJid))
                continue;

            ChatMessages chat = new ChatMessages();
            chat.setBody(member_info.toString());
            chat.setCryptKey(CryptoHelper.generateCryptKey());
            chat.setIv_parameter_ym(CryptoHelper.generateIVKey());
            chat.setEnc_version(2);
            chat.setSubject(subject);
            chat.setSender(selfJid);
            chat.setExtra(extraInfo.toString());
            chat.setReciever(entry.getKey());
            chat.setPublic_key_RSA(entry.getValue());
            createChatMessage.sendChatMessage(chat, true,false);
        }
    }


    @Override
    public void onDestroy() {
        // Clears the call-wide flags shared through Conference and App so the next call does not
        // inherit them.
        Conference.getInstance().onConference = false;
        App.isScreenShare=false;
        App.packetId=null;
        // Same tone shutdown split as the reject button, so ringing stops however the screen
        // closes.
        if (!isIncomingCall)
            app.stopTone();
        else
            stopCallService();

        UtilFunctions.unregisterUIEventBus(this);
        // no call reject once the call was accepted, rejected by the partner or the partner is busy
        if (!partnerRejected&&!isBusyOnCall) {
            try {
                // After the timeout handler has cleared the store, the map is empty and no message
                // goes out.
                sendChat(Subject.CALLREJECTED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    private void stopCallService()
    {
        Intent intent=new Intent(this, CallReceiveService.class);
        stopService(intent);
    }
    /**
     * Partner accepted: stops the ringback on an outgoing call and marks the call so that leaving
     * sends no reject; the screen stays open.
     */
    public void onEvent(SendCallAcceptedMessage message) {
        // Bus handlers move to the UI thread before touching views and fields.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isIncomingCall)
                    app.stopTone();
                partnerRejected=true;
            }
        });
    }

    /**
     * Partner rejected: no reject is sent back, the tone stops, all members leave the store and
     * the screen closes.
     */
    public void onEvent(SendCallRejectMessage message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                partnerRejected=true;
                app.stopTone();
                CallDataStore.getInstance().removeAllMember();
                finish();
            }
        });
    }

    /**
     * Posted by CallReceiveService when its 15-second ring runs out; members are cleared before
     * finish, so the reject loop in onDestroy finds nobody to message.
     */
    public void onEvent(TimeOutEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CallDataStore.getInstance().removeAllMember();
                Conference.getInstance().onConference = false;
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // OK goes through the default back handling, which finishes the screen and lets onDestroy
        // send the reject; Cancel only closes the dialog.
        GeneralDialogIcon generalDialogFragment=GeneralDialogIcon.getInstance();
        generalDialogFragment.createDialog(this);
        generalDialogFragment.permissionDialog("","Closing will Reject Call with partner!",MainApp.getInstance().getString(R.string.okLbl), MainApp.getInstance().getString(R.string.cancelLbl), 2,"\ue618",new OnDialogClicked() {

            @Override
            public void onOk() {
              CallHandler.super.onBackPressed();
            }

            @Override
            public void onCancel() {
                generalDialogFragment.closeDialog();
            }
        });
        generalDialogFragment.showDialog();
    }

    /**
     * Status reply from the partner side; a busy answer sets isBusyOnCall, so neither the reject
     * button nor onDestroy sends a reject.
     */
    public void onEvent(RingingMessage ringingMessage) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // App.packetId is cleared on any ringing reply, busy or not.
                    App.packetId=null;
                    if (ringingMessage.isCallBusy())
                    {
                        isBusyOnCall=true;
                        tv_call_status.setText(R.string.call_status_busy);
                    }
                    else {
                        tv_call_status.setText(R.string.call_status_ringing);
                    }
                }
            });

    }
}
