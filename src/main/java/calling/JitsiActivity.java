/*
 * Runs a Jitsi Meet conference for one-to-one and group calls, either answered or placed. onCreate
 * reads the launch data, from a deep-link path or from intent extras, and looks up the peer's or
 * group's public key. For an outgoing call it records the members in CallDataStore and sends the
 * invitation through MakeCall; it then joins the room through joinCall with audio muted. Jitsi SDK
 * local broadcasts drive the join and end handling, while "jitsi.call.action" broadcasts and UI
 * event-bus events carry accept, reject, chat, add-member and ringing updates. onDestroy notifies
 * the peer or group and undoes every registration made in onCreate.
 */
package calling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.jitsi.meet.sdk.BroadcastEvent;
import org.jitsi.meet.sdk.BroadcastIntentHelper;
import org.jitsi.meet.sdk.JitsiMeetActivity;
import org.jitsi.meet.sdk.JitsiMeetActivityDelegate;
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions;
import org.jitsi.meet.sdk.JitsiMeetUserInfo;
import org.jitsi.meet.sdk.JitsiMeetView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.background_listener.AppForegroundStateManager;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.commonbriges.MakeCall;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.eventbus.UIEventBus.SendCallAcceptedMessage;
import yw.wemet.ngageapp.eventbus.UIEventBus.SendCallRejectMessage;
import yw.wemet.ngageapp.eventbus.groupchat.SendLeftMessageEvent;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class JitsiActivity extends JitsiMeetActivity {
    /**
     * Extra keys shared by the two intent factories and by initIntentExtras, so the same key is
     * used to write and read each value.
     */
    private static final String JSON = "JSON";
    private static final String ERROR = "ERROR";
    private static final String SUCCESS = "SUCCESS";
    private static final String SELF_JID = "SELF_JID";
    private static final String NAME = "NAME";
    private static final String IS_GROUP = "IS_GROUP";
    private static final String IS_INCOMING_CALL = "IS_INCOMING_CALL";
    private static final String JID = "JID";
    private static final String SUBJECT = "SUBJECT";
    private static final String SESSION_ID = "SESSION_ID";
    private static final String IS_SCREEN_SHARE = "IS_SCREEN_SHARE";
    private static final String SHOW_CALL_SCREEN = "SHOW_CALL_SCREEN";
    private static final String IS_ADD_MEMBER = "IS_ADD_MEMBER";
    /**
     * Set true in PARTICIPANT_JOINED when the joining participant's name differs from the local
     * user's first name.
     */
    boolean isPartnerJoined;
    private String jid;
    private String session_id;
    ConstraintLayout layout_root;
    /**
     * onDestroy sends the reject or left notice only while this is false.
     */
    private boolean partnerRejected = false;
    private JitsiMeetView view;
    /**
     * Public key of the peer, or of the group for group calls, looked up in onCreate; it is put on
     * every outgoing chat message and passed to openChat as "yek".
     */
    private String publicKey;
    private String subject;
    private String selfJid;
    private String name;
    /**
     * Defaults to true here, but initIntentExtras defaults it to false when the extra is absent,
     * and the deep-link path also sets it to false.
     */
    private boolean isIncomingCall = true;
    private boolean isScreenShare = false;
    /**
     * Set by the accept action or by SendCallAcceptedMessage; the countdown timer closes the
     * screen only while this is false.
     */
    boolean isCallAccepted;
    private boolean isBusyOnCall = false;
    /**
     * False means the conference starts without a ringing or call screen; this changes when
     * unmuting happens and whether the accept notice is sent right away.
     */
    private boolean showCallScreen = true;
    private boolean isGroupCall = false;
    private boolean isAddMember = false;
    App app;
    JitsiMeetConferenceOptions options;
    private CreateChatMessage createChatMessage;
    /**
     * Random ten-character id created only for outgoing calls and handed to MakeCall.
     */
    String callID = null;
    CountDownTimer timer;

    /**
     * Builds the launch intent for answering or joining an existing session. It carries
     * IS_ADD_MEMBER but no JSON, SUCCESS or ERROR extras, so if isIncomingCall is false here,
     * onCreate passes nulls for those three to MakeCall.
     */
    public static Intent getAcceptCallIntent(Context context, String session_id, String subject,
                                             String jid, String selfJid, String name, boolean isScreenShare,
                                             boolean isGroup, boolean isIncomingCall, boolean showCallScreen,
                                             boolean isAddMember) {

        Intent intent = new Intent(context, JitsiActivity.class);
        intent.putExtra(IS_INCOMING_CALL, isIncomingCall);
        intent.putExtra(IS_SCREEN_SHARE, false);
        intent.putExtra(IS_GROUP, isGroup);
        intent.putExtra(SESSION_ID, session_id);
        intent.putExtra(SUBJECT, subject);
        intent.putExtra(JID, jid);
        intent.putExtra(SELF_JID, selfJid);
        intent.putExtra(NAME, name);
        intent.putExtra(IS_ADD_MEMBER, isAddMember);
        intent.putExtra(SHOW_CALL_SCREEN, showCallScreen);

        return intent;
    }

    /**
     * Builds the launch intent for placing a call; the request JSON and the two URL strings are
     * read back in onCreate and given to MakeCall. IS_ADD_MEMBER is not set, so isAddMember reads
     * as false.
     */
    public static Intent getOutgoingCallIntent(String json, String successurl,
                                               String errurl,
                                               Context context, String session_id,
                                               String subject, String jid, String selfJid, String name,
                                               boolean isScreenShare, boolean isGroup,
                                               boolean isIncomingCall, boolean showCallScreen) {
        Intent intent = new Intent(context, JitsiActivity.class);
        intent.putExtra(IS_INCOMING_CALL, isIncomingCall);
        intent.putExtra(IS_SCREEN_SHARE, false);
        intent.putExtra(IS_GROUP, isGroup);
        intent.putExtra(SESSION_ID, session_id);
        intent.putExtra(SUBJECT, subject);
        intent.putExtra(JID, jid);
        intent.putExtra(SELF_JID, selfJid);
        intent.putExtra(NAME, name);
        intent.putExtra(JSON, json);
        intent.putExtra(SUCCESS, successurl);
        intent.putExtra(ERROR, errurl);
        intent.putExtra(SHOW_CALL_SCREEN, showCallScreen);
        return intent;
    }

    /**
     * Opens the conversation with the call partner in NavigationActivity. CLEAR_TOP with
     * SINGLE_TOP brings an existing instance forward instead of stacking a new one. finish() then
     * ends this screen, so onDestroy runs and, for a one-to-one call, sends CALLREJECTED.
     */
    private void openChat() {
        String frnd_userid = UtilFunctions.getUserNgageId(JitsiActivity.this, jid);
        Intent intent = new Intent(JitsiActivity.this, NavigationActivity.class);
        intent.putExtra("public_status", "0");
        intent.putExtra("avatar", "");
        intent.putExtra("jid", jid);
        intent.putExtra("chat_name", name);
        intent.putExtra("frnd_userid", frnd_userid);
        intent.putExtra("type", "1");
        intent.putExtra("fromNotification", false);
        intent.putExtra("open_chat", true);
        intent.putExtra("safe_feature", true);
        intent.putExtra("toMessage", true);
        intent.putExtra("yek", publicKey);
        intent.putExtra("xmpp_id", selfJid);
        intent.putExtra("isgroup", isGroupCall);
        intent.putExtra("isbackground", false);
        intent.putExtra("subject", "chat");
        intent.putExtra("extra", "test");


        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Reports the screen as visible before the superclass starts it; onStop reports the opposite.
     */
    @Override
    protected void onStart() {
        AppForegroundStateManager.getInstance().onActivityVisible(JitsiActivity.this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        AppForegroundStateManager.getInstance().onActivityNotVisible(JitsiActivity.this);
        super.onStop();
    }

    /**
     * Receivers and the event bus are registered before joinCall at the end, so events produced by
     * the join find a listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jitsi_calling);
        registerBroadcastReceiver();
        registerForConferenceBroadcastMessages();
        MainApp.set_currActivity(this);

        // Lets the call screen turn the display on, appear over the lock screen and keep the
        // screen awake while the call runs.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        layout_root = findViewById(R.id.layout_root);
        app = App.getInstance(this);
        view = new JitsiMeetView(this);
        // Gives the programmatically created conference view an id before it is added to the
        // ConstraintLayout.
        view.setId(View.generateViewId());

        // Stops the incoming-call service as soon as the call screen exists.
        Intent intentCallService = new Intent(JitsiActivity.this, CallReceiveService.class);
        stopService(intentCallService);

        // Closes an unanswered incoming call screen after ten seconds
        timer = new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Only an incoming call still showing its ringing screen and not yet accepted is
                // closed. Outgoing calls and accepted calls ignore the timer. Closing goes through
                // onDestroy, which sends the reject notice.
                if (showCallScreen && isIncomingCall && !isCallAccepted) {
                    finish();
                }
            }
        };
        timer.start();


        // The set is cloned from the layout and applied with no changes, so the existing
        // constraints stay as the layout defines them; the view is added afterwards without
        // constraints.
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout_root);

        constraintSet.applyTo(layout_root);
        layout_root.addView(view);


        // Marks a conference as running; onDestroy clears it.
        Conference.getInstance().onConference = true;
        UtilFunctions.registerUIEventBus(this);
        // A deep link supplies only the room: the text after the last '/' is trimmed, so the path
        // "/call/abc123 " gives session_id "abc123". The call is treated as an outgoing audio call
        // with no call screen. jid, selfJid and name stay null, so joinCall skips the avatar
        // lookup and sends a null f_name.
        if (getIntent().getData() != null) {
            String path = getIntent().getData().getPath();
            session_id = path.substring(path.lastIndexOf('/') + 1).trim();
            isIncomingCall = false;
            showCallScreen = false;
            subject = Subject.AUDIOCALL;
        } else {
            initIntentExtras();
            // Group keys come from the group data source opened for selfJid; one-to-one keys are
            // looked up by the peer's jid.
            if (isGroupCall) {
                GroupChat_DataSource dbHelperGroup = new GroupChat_DataSource(selfJid);
                publicKey = dbHelperGroup.getPublicKey(jid);

            } else {
                publicKey = UtilFunctions.getInstance().getPublicKeyBYJid(jid);
            }
            // For an outgoing call the tone plays only when a call screen is shown.
            if (!isIncomingCall) {
                if (showCallScreen) {
                    app.playIncomingTone(null, false);
                }
                String json = getIntent().getStringExtra(JSON);
                String successurl = getIntent().getStringExtra(SUCCESS);
                String errurl = getIntent().getStringExtra(ERROR);

                // The shared CallDataStore gets the session and the two members, self and peer,
                // each mapped to a public key; sendChat, addParticipant and the reject event later
                // read this map.
                CallDataStore callDataStore = CallDataStore.getInstance();
                callDataStore.setSession_id(session_id);
                HashMap<String, String> peoples = new HashMap<>();
                peoples.put(selfJid, UtilFunctions.getInstance().getPublicKeyFromXmppId(selfJid));
                peoples.put(jid, publicKey);
                callDataStore.addPeople(peoples);
                // The request body has the form {"session_id": ..., "members": [...]}, built from
                // the same map that was stored.
                JSONArray array = CallUtils.getArrayFromMap(peoples);
                JSONObject requestJson = new JSONObject();
                try {
                    requestJson.put("session_id", session_id);
                    requestJson.put("members", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callID = String.valueOf(UtilFunctions.randomString(10));
                // Sends the call invitation with the request body, the launch JSON, the two URLs,
                // the group flag and the new callID.
                new MakeCall(this, json, successurl, errurl, requestJson.toString(), isGroupCall, callID, session_id).sendCallMessage(session_id);



            } else {
                // An incoming call with no call screen sends the accept notice at once instead of
                // waiting for an accept action; a failure is only logged, and the join still goes
                // ahead.
                if (!showCallScreen) {
                    try {
                        sendChat("callaccepted");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Each path, whether deep link, outgoing or incoming, ends by joining the room.
        joinCall();
    }


    /**
     * Missing extras fall back to showCallScreen true, the other booleans false and the strings
     * null.
     */
    private void initIntentExtras() {
        showCallScreen = getIntent().getBooleanExtra(SHOW_CALL_SCREEN, true);
        session_id = getIntent().getStringExtra(SESSION_ID);
        subject = getIntent().getStringExtra(SUBJECT);
        jid = getIntent().getStringExtra(JID);
        selfJid = getIntent().getStringExtra(SELF_JID);
        name = getIntent().getStringExtra(NAME);
        isScreenShare = getIntent().getBooleanExtra(IS_SCREEN_SHARE, false);
        isIncomingCall = getIntent().getBooleanExtra(IS_INCOMING_CALL, false);
        CallUtils.getCallType(subject);
        isGroupCall = getIntent().getBooleanExtra(IS_GROUP, false);
        isAddMember = getIntent().getBooleanExtra(IS_ADD_MEMBER, false);
    }

    /**
     * Subscribes to every SDK broadcast event type through LocalBroadcastManager;
     * onBroadcastReceived then handles only the joined, participant-joined and terminated events.
     */
    private void registerForConferenceBroadcastMessages() {
        IntentFilter intentFilter = new IntentFilter();
        for (BroadcastEvent.Type type : BroadcastEvent.Type.values()) {
            intentFilter.addAction(type.getAction());
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Registered with RECEIVER_NOT_EXPORTED, so broadcasts from other apps do not reach it; it is
     * unregistered in onDestroy.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jitsi.call.action");
        registerReceiver(callActionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }


    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived(intent);
        }
    };

    /**
     * Reads the "data" extra as JSON and switches on its "call_Action" value, ignoring case.
     * Unknown actions do nothing, and parse errors are only logged. Accept marks the call
     * accepted, which stops the timer from closing the screen, stops the ringing service, notifies
     * the peer and unmutes, since joinCall starts muted.
     */
    private final BroadcastReceiver callActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("jitsi.call.action")) {
                String data = intent.getStringExtra("data");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("call_Action").equalsIgnoreCase("reject")) {
                        Intent intentCallService = new Intent(JitsiActivity.this, CallReceiveService.class);
                        stopService(intentCallService);
                        finish();
                    } else if (jsonObject.getString("call_Action").equalsIgnoreCase("accept")) {
                        isCallAccepted = true;
                        Intent intentCallService = new Intent(JitsiActivity.this, CallReceiveService.class);
                        stopService(intentCallService);
                        sendChat("callaccepted");
                        unMuteCallOnConnected();
                    } else if (jsonObject.getString("call_Action").equalsIgnoreCase("chat")) {
                        openChat();
                    } else if (jsonObject.getString("call_Action").equalsIgnoreCase("addParticipant")) {
                        isBusyOnCall = false;

                        CallDataStore callDataStore = CallDataStore.getInstance();
                        Map<String, String> peoples = callDataStore.getPeopleMap();
                        JSONArray jsonArray = CallUtils.getArrayFromMap(peoples);
                        // This local callID hides the field; the add-member screen gets the id
                        // kept in CallDataStore, not the one generated here.
                        String callID = callDataStore.getCallID();


                        // The current members go along as a JSON array, with the group flag
                        // written as "1" or "0".
                        CallUtils.openAddMember(JitsiActivity.this, session_id, selfJid, callID, subject, jsonArray, (isGroupCall ? "1" : "0"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Handles an intent from the broadcast receiver.
     *
     * @param intent the intent sent by the broadcast receiver.
     */
    private void onBroadcastReceived(Intent intent) {
        // On CONFERENCE_JOINED, an incoming call with no call screen is unmuted at once because it
        // was already accepted, and an incoming call with a call screen waits for the accept
        // action. An outgoing call checks the delivery status of App.packetId: if the stored
        // status equals "2", a RingingMessage with busy false is posted, which onEvent shows as
        // "Ringing". A missing packet id skips the check.
        if (intent != null) {
            BroadcastEvent event = new BroadcastEvent(intent);
            Log.d("action", "action:" + event.getType().getAction());
            switch (event.getType()) {
                case CONFERENCE_JOINED:
                    Timber.i("Conference Joined with url%s", event.getData().get("url"));
                    if (!showCallScreen && isIncomingCall) {
                        unMuteCallOnConnected();

                    } else if (!isIncomingCall) {
                        if (!StringUtils.isNullOrEmpty(App.packetId)) {
                            try {

                                UtilFunctions utilFunctionsSelf = UtilFunctions.getInstance();
                                SmsDatabaseHelper db = utilFunctionsSelf.getDatabaseFromXmppId(selfJid);
                                String sql = "SELECT status FROM chat_delivery_status WHERE packet_id = ? ";
                                Cursor cursor = db.getReadableDatabase().rawQuery(sql, new String[]{App.packetId});

                                if (cursor != null && cursor.moveToNext()) {
                                    if (cursor.getString(0).equals("2")) {
                                        UtilFunctions.postOnUIEventBus(new RingingMessage(App.packetId, false));
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }


                    break;
                case PARTICIPANT_JOINED:
                    Timber.i("Participant joined%s", event.getData().get("name"));
                    // The participant counts as the partner only when its display name differs
                    // from the local first name.
                    if (!UtilFunctions.getInstance().getFirstName().equals(event.getData().get("name"))) {
                        isPartnerJoined = true;
                    }
                    break;
                case CONFERENCE_TERMINATED:
                    Timber.i("conference terminated%s", "terminated");

                    // finish() appears in both the try and the catch, so the screen closes even if
                    // leaving or disposing the view throws. partnerRejected stays false, so
                    // onDestroy still sends the end notice.
                    try {
                        view.leave();
                        view.dispose();
                        partnerRejected = false;
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Passes the intent to the SDK delegate only; the fields keep the values from the launching
     * intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        JitsiMeetActivityDelegate.onNewIntent(intent);
    }


    /**
     * Builds the conference options and joins the room named by session_id. A malformed server URL
     * becomes an unchecked exception and stops the activity from being created. The display name
     * falls back to "Anonymous" when the first name is null or empty.
     */
    private void joinCall() {
        URL serverURL;
        try {
            serverURL = new URL("https://jitsi.example");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new RuntimeException("Invalid server URL!");
        }

        JitsiMeetUserInfo jitsiMeetUserInfo = new JitsiMeetUserInfo();

        String firstName = UtilFunctions.getInstance().getFirstName();
        firstName = !StringUtils.isNullOrEmpty(firstName) ? firstName : "Anonymous";
        jitsiMeetUserInfo.setDisplayName(firstName);

        String sendTo = jid;

        String avatar = null;
        // The avatar comes from the peer's contact row. If that row is missing, avatar stays null
        // and string concatenation later writes "null" after the data-URI prefix.
        if (!StringUtils.isNullOrEmpty(sendTo)) {
            SmsDatabaseHelper dbHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(selfJid);
            try {
                Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT current_status FROM ngagecon where xmpp_jid = ?", new String[]{jid});
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String pr_key = null;

                    // Each current_status row is parsed as JSON, and the last row that has
                    // "pr_key" sets it; a row that is not valid JSON throws and skips the whole
                    // avatar lookup.
                    do {
                        String strUser_json = cursor.getString(0);
                        JSONObject user_jobj = new JSONObject(strUser_json);
                        if (user_jobj.has("pr_key")) {
                            pr_key = user_jobj.getString("pr_key");
                        }
                    } while (cursor.moveToNext());

                    Cursor cursor_prof = dbHelper.getReadableDatabase().rawQuery("SELECT download_path FROM ngage_profile_pic where xmpp_id = ?", new String[]{jid});
                    if (cursor_prof != null && cursor_prof.getCount() > 0) {
                        cursor_prof.moveToFirst();
                        // Each profile-picture row overwrites avatar, so the last row wins; a path
                        // with no file on disk falls back to the launcher icon.
                        do {
                            String path = cursor_prof.getString(0);
                            File imgFile = new File(path);

                            if (imgFile.exists()) {
                                String noSiccuraPath = CryptoHelper.stripSiccuraExtension(imgFile.getAbsolutePath());

                                // Existence is checked on the path as stored; the path without the
                                // extension is decoded only when the extension is present and a
                                // pr_key was found.
                                if (CryptoHelper.isSiccuraExtension(imgFile.getAbsolutePath()) && pr_key != null) {
                                    // For a .Siccura file, use the path without that extension
                                    imgFile = new File(noSiccuraPath);
                                }
                                // The image is decoded and then re-encoded as PNG, and those bytes
                                // become the Base64 avatar text.
                                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                                Bitmap bm = BitmapFactory.decodeFile(String.valueOf(imgFile), bmOptions);

                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bm.compress(Bitmap.CompressFormat.PNG, /*ignored for PNG*/100, baos);
                                byte[] b = baos.toByteArray();
                                String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                                avatar = encodedImage;

                            } else {
                                Bitmap icon = ((BitmapDrawable) getDrawable(R.drawable.ic_launcher)).getBitmap();

                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                icon.compress(Bitmap.CompressFormat.PNG, /*ignored for PNG*/100, baos);
                                byte[] b = baos.toByteArray();
                                String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                                avatar = encodedImage;
                            }
                        } while (cursor_prof.moveToNext());
                    } else {
                        Bitmap defaultImg = ((BitmapDrawable) getDrawable(R.drawable.ic_launcher)).getBitmap();

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        defaultImg.compress(Bitmap.CompressFormat.PNG, /*ignored for PNG*/100, baos);
                        byte[] b = baos.toByteArray();
                        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                        avatar = encodedImage;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        JSONObject jsonSend = new JSONObject();
        try {
            // Call details for the SDK: call_type "0" for incoming and "1" for outgoing,
            // show_call_Screen "1" or "0", and the avatar as a PNG data URI, passed on through
            // setTestStr.
            jsonSend.put("call_type", isIncomingCall ? "0" : "1");
            jsonSend.put("show_call_Screen", showCallScreen ? "1" : "0");
            jsonSend.put("f_name", name);
            jsonSend.put("call_status", "Calling");
            jsonSend.put("call_category", subject.equalsIgnoreCase(Subject.VIDEOCALL) ? "video call" : "voice call");
            jsonSend.put("avatar", "data:image/png;base64," + avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Audio always starts muted; unMuteCallOnConnected undoes this after acceptance or the
        // join. "audiocall" is matched ignoring case for audio-only and video muting, while
        // "screenshare" must match exactly and only mutes video.
        options = new JitsiMeetConferenceOptions.Builder()
                .setServerURL(serverURL)
                .setRoom(session_id)
                .setSubject(Constants.getAppName() + " " + "Call")
                .setAudioOnly(subject.equalsIgnoreCase("audiocall"))
                .setAudioMuted(true)
                .setVideoMuted(subject.equalsIgnoreCase("audiocall") || subject.equals("screenshare"))
                .setUserInfo(jitsiMeetUserInfo)

                .setFeatureFlag("chat.enabled", false)

                .setFeatureFlag("invite.enabled", true)
                .setFeatureFlag("meeting-password.enabled", false)
                .setFeatureFlag("conference-timer.enabled", true)

                .setFeatureFlag("close-captions.enabled", false)
                .setFeatureFlag("calendar.enabled", false)
                .setFeatureFlag("call-integration.enabled", false)
                .setFeatureFlag("live-streaming.enabled", false)

                .setFeatureFlag("pip.enabled", true)

                .setFeatureFlag("raise-hand.enabled", false)
                .setFeatureFlag("recording.enabled", false)
                .setFeatureFlag("video-share.enabled", false)

                .setTestStr(jsonSend.toString())

                .build();

        view.join(options);
    }


    /**
     * Leaves only when fewer than two members remain in CallDataStore. With three members the call
     * goes on; with one or none the view is torn down and the screen closes.
     */
    public void onEvent(SendCallRejectMessage sendCallRejectMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CallDataStore callDataStore = CallDataStore.getInstance();
                Map<String, String> peoples = callDataStore.getPeopleMap();
                if (callDataStore.getPeopleMap().size() < 2) {
                    view.leave();
                    view.dispose();
                    finish();
                }
            }
        });
    }

    /**
     * Runs on the UI thread: it stops the ringing tone, marks the call accepted and passes
     * {"call_action":"accepted"} to setcallData.
     */
    public void onEvent(SendCallAcceptedMessage sendCallAcceptedMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                app.stopTone();
                isCallAccepted = true;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("call_action", "accepted");
                    setcallData(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns the busy flag into the call_status text, "Call Busy" or "Ringing", passed to
     * setcallStatus on the UI thread.
     */
    public void onEvent(RingingMessage ringingMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    if (ringingMessage.isCallBusy()) {
                        jsonObject.put("call_status", "Call Busy");
                    } else {
                        jsonObject.put("call_status", "Ringing");
                    }
                    setcallStatus(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * While partnerRejected is false, every ending of a one-to-one call, after acceptance too,
     * sends CALLREJECTED to the peer and clears the stored members. A group call instead posts a
     * left event carrying the session id twice and the group id for jid. Clearing App.packetId
     * keeps the next outgoing call's join check from reading this call's packet.
     */
    @Override
    public void onDestroy() {
        App.isScreenShare = false;
        if (!partnerRejected && !isGroupCall) {
            try {
                Log.d("jitsiCall", "jitsiCallTest: " + "called onDestroyed");
                sendChat(Subject.CALLREJECTED);
                CallDataStore callDataStore = CallDataStore.getInstance();
                callDataStore.removeAllMember();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!partnerRejected) {
            GroupChat_DataSource dbHelperGroup;

            dbHelperGroup = new GroupChat_DataSource(selfJid);

            SendLeftMessageEvent sendLeftMessageEvent = new SendLeftMessageEvent(JitsiActivity.this, jid, UtilFunctions.getUserNgageId(JitsiActivity.this, selfJid), selfJid, Subject.CALLREJECTED, session_id, session_id, dbHelperGroup.getGroupIdFromThreadName(jid));

            UtilFunctions.postOnGroupChatBus(sendLeftMessageEvent);
        }
        app.stopTone();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        unregisterReceiver(callActionReceiver);
        App.packetId = null;
        Conference.getInstance().onConference = false;
        UtilFunctions.unregisterUIEventBus(this);



        super.onDestroy();
    }

    /**
     * For CALLREJECTED, selfJid is removed from the map it gets, so the members array lists only
     * the others. Exceptions from JSON building or sending go to the caller.
     */
    public void sendChat(String subject) throws Exception {
        CallDataStore callDataStore = CallDataStore.getInstance();
        HashMap<String, String> peoples = callDataStore.getPeopleMap();
        if (subject.equals(Subject.CALLREJECTED)) {
            peoples.remove(selfJid);
        }
        JSONObject obj_body = new JSONObject();
        obj_body.put("session_id", session_id);
        obj_body.put("members", CallUtils.getArrayFromMap(peoples));

        JSONObject obj_extra = new JSONObject();
        obj_extra.put("call_id", callDataStore.getCallID());
        obj_extra.put("packet_id", callDataStore.getPacketId());

        // One-to-one calls send one message to each member other than selfJid, each with a newly
        // generated key and IV and the peer's publicKey. Group calls send a single message to the
        // group jid with selfJid as group sender.
        if (!isGroupCall) {
            for (Map.Entry<String, String> entry : peoples.entrySet()) {
                if (!entry.getKey().equalsIgnoreCase(selfJid)) {
                    String symKey = CryptoHelper.generateCryptKey();
                    String IV_PARAM_YM = CryptoHelper.generateIVKey();
                    ChatMessages chatMessages = new ChatMessages();
                    chatMessages.setSubject(subject);
                    chatMessages.setBody(obj_body.toString());
                    chatMessages.setCryptKey(symKey);
                    chatMessages.setIv_parameter_ym(IV_PARAM_YM);
                    chatMessages.setEnc_version(2);
                    chatMessages.setPublic_key_RSA(publicKey);
                    chatMessages.setExtra(obj_extra.toString());
                    chatMessages.setSender(selfJid);
                    chatMessages.setReciever(entry.getKey());
                    chatMessages.setPacketID(chatMessages.getNewStanzaId());
                    new CreateChatMessage(isGroupCall, selfJid, entry.getKey()).sendChatMessage(chatMessages, true, false);
                }

            }
        } else {
            String symKey = CryptoHelper.generateCryptKey();
            String IV_PARAM_YM = CryptoHelper.generateIVKey();

            ChatMessages chatMessages = new ChatMessages();
            chatMessages.setSubject(subject);
            chatMessages.setBody(obj_body.toString());
            chatMessages.setCryptKey(symKey);
            chatMessages.setIv_parameter_ym(IV_PARAM_YM);
            chatMessages.setEnc_version(2);
            chatMessages.setPublic_key_RSA(publicKey);
            chatMessages.setExtra(obj_extra.toString());
            chatMessages.setSender(selfJid);
            if (isGroupCall) {
                chatMessages.setGrpSender(selfJid);
            }
            chatMessages.setReciever(jid);
            chatMessages.setPacketID(chatMessages.getNewStanzaId());
            new CreateChatMessage(isGroupCall, selfJid, jid).sendChatMessage(chatMessages, true, false);
        }

    }

    /**
     * Sends SDK set-muted intents with false for both audio and video, undoing the muted start set
     * in joinCall.
     */
    public void unMuteCallOnConnected() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(BroadcastIntentHelper.buildSetAudioMutedIntent(false));
        LocalBroadcastManager.getInstance(this).sendBroadcast(BroadcastIntentHelper.buildSetVideoMutedIntent(false));
    }

    /**
     * Broadcasts the SDK's audio-muted-changed action with the given "muted" extra through the
     * application-wide LocalBroadcastManager.
     */
    private void toggleAudio(boolean muted) {
        Intent muteIntent = new Intent(BroadcastEvent.Type.AUDIO_MUTED_CHANGED.getAction());
        muteIntent.putExtra("muted", muted);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(muteIntent);
    }

    /**
     * Same pattern for video, using the literal "org.jitsi.meet.SET_VIDEO_MUTED" action instead of
     * a BroadcastEvent type.
     */
    private void toggleVideo(boolean muted) {
        Intent muteIntent = new Intent("org.jitsi.meet.SET_VIDEO_MUTED");
        muteIntent.putExtra("muted", muted);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(muteIntent);

    }
}
