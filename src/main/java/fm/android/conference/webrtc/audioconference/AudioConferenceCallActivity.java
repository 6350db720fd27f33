/*
 * Runs the audio conference call screen. It reads the call type, initiator flag, session and peer
 * from the launching intent, binds a call service, and drives the on-screen controls from link
 * events, call-state updates and broadcasts. Most of these events end in manageControls, which
 * switches on a type string to unmute, start the chronometer, stop tones or leave. The controls
 * are removed from the layout and the service is unbound on pause, then both are restored on
 * resume. Moving the call to a floating window needs the overlay permission from API 23 on, and
 * the result of that request either floats the call or, in the background case, ends it.
 */
package fm.android.conference.webrtc.audioconference;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import fm.Log;
import fm.android.conference.webrtc.App;
import fm.android.conference.webrtc.BaseCallActivity;
import fm.android.conference.webrtc.CallReceiverListener;
import fm.android.conference.webrtc.CallUpdateManager;
import fm.android.conference.webrtc.Conference;
import fm.android.conference.webrtc.IncomingCallWindow;
import fm.icelink.LinkDownArgs;
import fm.icelink.LinkInitArgs;
import fm.icelink.LinkUpArgs;

import java.util.Locale;
import java.util.Timer;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.callfloat.receivers.CallStateListener;
import yw.wemet.ngageapp.callfloat.receivers.CallStateManager;
import yw.wemet.ngageapp.callfloat.services.CallService;
import yw.wemet.ngageapp.callfloat.services.ConferenceService;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.recent_section.dialog.DialogCallback;
import yw.wemet.ngageapp.service.CallActions;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.ToastUtil;
import yw.wemet.ngageapp.util.DialogHelper;
import yw.wemet.ngageapp.util.NgageRequestCode;

/**
 * Conference call Activity.
 */

public class AudioConferenceCallActivity extends BaseCallActivity
        implements View.OnClickListener, App.LinkEvents,
        CallReceiverListener, OnConferenceJoined, CallStateListener {


    private LinearLayout bottomBar;
    Button btnMuteAudio, leaveButton, btnFloat;
    Intent conferenceIntent;
    ConferenceService conferenceService;
    Context context;
    Chronometer chronometer;
    Timer timer;
    ImageView imvScreenBackground;
    LinearLayout menuContainer;
    RelativeLayout layout;
    /**
     * Set once the call is treated as answered: on return from the floating window, on AddControl,
     * or when an initiator message arrives.
     */
    boolean callAccepted = false;
    /**
     * Chooses which overlay request code checkSystemAlertPermission uses, and with it how
     * onActivityResult reacts to a refusal.
     */
    boolean goIntoBackground = false;
    /**
     * Launch action, compared with "FromFloat" to tell a return from the floating window apart
     * from a fresh call.
     */
    String action;



    /**
     * Set whenever the overlay settings screen is about to be requested.
     */
    boolean permissionRequested = false;

    /**
     * {@inheritDoc}
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_conference_layout);
        // context must be set first, because registerCallService builds its service intent from
        // it.
        context = this;
        registerCallService();
        incomingIntent = getIntent();
        action = incomingIntent.getAction();
        if (action != null) {
            // A return from the floating window keeps the running call: callAccepted is set, and
            // further down the chronometer resumes instead of the audio being muted.
            if (action.equalsIgnoreCase("FromFloat")) {
                fromFloat = true;
                callAccepted = true;
            }

        }

        // A failure while wiring the App callbacks or reading the intent sends a "failure"
        // broadcast with action "Audio_Video_Call" and finishes the activity.
        try {
            app.setCallBack(this);
            app.registerOnConferenceJoined(this);
            app.setOnConferenceJoinedListener(this);

         /*Variable(type,callInitiator and session),based on incoming call
         intent values are changed*/
            init();

            // A fresh call launched with the audio call action is marked as audio only.
            if (!fromFloat) {
                if (action.equalsIgnoreCase(
                        CallActions.AUDIO_CALL_ACTION)) {
                    app.setVideoCall(false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent("Audio_Video_Call");
            intent.putExtra("type", "failure");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }

        initViews();
        // A fresh call starts muted, and manageControls unmutes it on CallAccpted or AddControl. A
        // return from float restarts the chronometer from the saved
        // ConferenceService.lastUpdateTime, so the elapsed time carries over.
        if (!fromFloat) {
            muteAudio();
        } else {


            startTimer();
        }

        if (app.getCallType() == Conference.Type.ARRANGECALL && !app.isVideoCall()) {
            initPic(jid);
            accessDeviceSensor();
        }
        // Registered after the views exist, because the update branches of manageControls touch
        // them; onDestroy removes both listeners.
        CallUpdateManager.getManager().addConferenceActionListener(this);
        CallUpdateManager.getManager().addListener(this);


    }


    /**
     * Copies the call parameters from the launch intent into base-class fields and the App. The
     * intent must carry extras with a non-null "jid", of which only the part before '@' is kept,
     * so "u1@host" gives "u1".
     */
    public void init() {

        Bundle extras = incomingIntent.getExtras();

        type = extras.getInt("Type");
        boolean isNotification = extras.getBoolean("fromNotification");

        if (isNotification) {
            CallUpdateManager.getManager().notifyFloatingViewListener();
        }
        callInitiator = extras.getBoolean("Initiator");
        app.setCallType(type);
        app.setInitiator(callInitiator);
        session = extras.getString("sessionId");
        String jidStr = extras.getString("jid");
        jid = jidStr.split("@")[0];
        grpSender = extras.getString("grpSender");
        grpName = extras.getString("grpName");

    }


    /**
     * Floats at once when the overlay permission is already granted; otherwise a dialog asks
     * first, and Ok opens the system settings through checkSystemAlertPermission.
     */
    public void checkForPermission() {
        if (!Settings.canDrawOverlays(this)) {

            final DialogHelper dialog = DialogHelper.getInstance();
            dialog.createDialog(this);
            dialog.configureDialog("Permission", "Please enable permission to go into Float", "Cancel", "Ok", 3, "\ue960", new DialogCallback() {
                @Override
                public void onCancel() {
                    dialog.closeDialog();
                }

                @Override
                public void onOk() {
                    checkSystemAlertPermission();
                    dialog.closeDialog();
                }
            });
            dialog.showDialog();
        } else {
            goToFloat();
        }
    }

    /**
     * The settings screen's outcome returns in onActivityResult under the chosen request code.
     * When the permission is already granted, nothing is started.
     */
    public void checkSystemAlertPermission() {
        permissionRequested = true;
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            // The background request comes from going into the background and ends the call if the
            // permission is refused; the other one only shows a toast.
            if (goIntoBackground) {
                startActivityForResult(intent, NgageRequestCode.OVERLAY_PERMISSION_REQ_CODE_CALLING_BACKGROUND);
            } else {
                startActivityForResult(intent, NgageRequestCode.OVERLAY_PERMISSION_REQ_CODE_CALLING);
            }
        }
    }

    /**
     * Looks up the controls, sets their typeface, text and click handlers, and applies the theme,
     * then detaches the control views. onResume reattaches them with addViews, and Android rejects
     * adding a view that still has a parent, so each add must follow a remove.
     */
    public void initViews() {

        layout = (RelativeLayout) findViewById(R.id.layout);
        menuContainer = (LinearLayout) findViewById(R.id.menuContainer);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);

        btnMuteAudio = (Button) findViewById(R.id.btnMuteAudio);
        btnMuteAudio.setTypeface(custom_font);
        btnMuteAudio.setText("\ue99e");

        leaveButton = (Button) findViewById(R.id.leaveButton);
        leaveButton.setTypeface(custom_font);
        leaveButton.setText("\ue99b");

        btnFloat = (Button) findViewById(R.id.btnFloat);
        btnFloat.setTypeface(custom_font);
        btnFloat.setText("\ue99d");

        btnMuteAudio.setOnClickListener(this);
        leaveButton.setOnClickListener(this);
        btnFloat.setOnClickListener(this);

        initAppTheme((ImageView) findViewById(R.id.imvImageCallScreen));

        removeViews();

    }

    /**
     * The chronometer counts from its base, an elapsedRealtime value. A base set 65 s earlier
     * shows 01:05.
     */
    public void startTimer() {
        chronometer.setVisibility(View.VISIBLE);
        chronometer.setBase(ConferenceService.lastUpdateTime);
        chronometer.start();

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                // Toggles mute from the App's current state and swaps the button text to match.
                case R.id.btnMuteAudio:
                    if (app.isAudioMuted()) {
                        app.unMuteAudio();
                        btnMuteAudio.setText("\ue99e");
                    } else {
                        app.muteAudio();
                        btnMuteAudio.setText("\ue99f");
                    }
                    break;
                case R.id.leaveButton:
                    // REJECT is sent to the peer only when connectionService is available; leaving
                    // proceeds either way.
                    if (connectionService != null) {
                        connectionService.sendCall(IncomingCallWindow.Type.REJECT, jid, app.getSessionId(), grpSender);
                    }
                    leave();
                    toBckNotification = false;
                    toFloat = false;
                    break;
                case R.id.btnFloat:
                    // Below API 23 no overlay permission is required, so the call floats directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkForPermission();
                    } else {
                        goToFloat();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches on a case-insensitive type string. CallAccpted unmutes, stops the tone, routes
     * audio to the mic and starts the chronometer from now. CallRejected stops the tone and
     * leaves, and timer restarts the chronometer from now. AddControl unmutes and marks the call
     * accepted. CallBusy, Float and unknown types do nothing. The view-touching branches belong on
     * the UI thread, which is why linkUpEvent and onInitiatorArrived post to it.
     */
    public void manageControls(String type) {

        if (type.equalsIgnoreCase("CallAccpted")) {
            app.unMuteAudio();
            app.stopTone();
            app.toMic();
            app.addVideoControl();
            dismissCallDialog();
            // Resetting the shared start time makes the displayed duration count from acceptance,
            // and a later return from float reads the same value.
            ConferenceService.lastUpdateTime = SystemClock.elapsedRealtime();
            startTimer();
        } else if (type.equalsIgnoreCase("CallRejected")) {
            app.stopTone();
            dismissCallDialog();
            leave();
        } else if (type.equalsIgnoreCase("timer")) {
            ConferenceService.lastUpdateTime = SystemClock.elapsedRealtime();
            startTimer();
        } else if (type.equalsIgnoreCase("CallBusy")) {

        } else if (type.equalsIgnoreCase("Finish")) {
            this.finish();
        } else if (type.equalsIgnoreCase("Ring")) {
            app.playRingingTone(null);

        } else if (type.equalsIgnoreCase("AddControl")) {
            app.unMuteAudio();
            app.toMic();
            callAccepted = true;
        } else if (type.equalsIgnoreCase("Float")) {

        }
    }

    /**
     * Shows the call layout and the leave button, and cancels timer only when it has been set.
     */
    public void dismissCallDialog() {

        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }


            if (timer != null) {
                timer.cancel();
            }

        leaveButton.setVisibility(View.VISIBLE);

    }

    /**
     * Stops the bound conference service, if any, and then closes the screen; exceptions are
     * printed rather than thrown to the caller.
     */
    public void leave() {

        try {

            if (conferenceService != null) {
                conferenceService.stop();
            }
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Floats only while the link is up: local video is paused, an "AudioConference_Float" local
     * broadcast is sent and toFloat is set. With the link down, nothing changes.
     */
    public void goToFloat() {

        if (app.getLinkStatus()) {
            app.pauseLocalVideo();
                LocalBroadcastManager.getInstance(AudioConferenceCallActivity.this).sendBroadcast(new Intent("AudioConference_Float"));
            toFloat = true;
        }
    }




    @Override
    public void getFlagsForWindow() {
        super.getFlagsForWindow();
    }

    /**
     * Left empty so the back key cannot close the call screen; the call ends through leave or the
     * Finish events.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void conferenceCallActionListener(Intent intent) {
        // Only type "Finish" closes the screen, and other conference types are ignored. The extras
        // must contain "type".
        if (intent.getExtras().getString("type").equalsIgnoreCase("Finish")) {

            this.finish();
        }

    }

    @Override
    public void callReceiver(Intent intent) {
        // A CallRejected broadcast ends the call the same way as manageControls("CallRejected").
        if (intent.getExtras().getString("type").equalsIgnoreCase("CallRejected")) {
            app.stopTone();
            dismissCallDialog();
            leave();
        }
    }

    @Override
    public void callCurrentState(String current_state) {
        if (current_state.equalsIgnoreCase(CallStateManager.CALL_REJECTED)) {
            manageControls("CallRejected");
        }
    }


    @Override
    protected void onPause() {


        // Sets the background and float flags, stops the sensor listener and detaches the controls
        // before the base pause. The unbind matches the bind in onResume.
        toBckNotification = true;
        toFloat = true;
        mSensorManager.unregisterListener(sensorEventListener);
        removeViews();

        super.onPause();
        unbindService(conferenceConnection);
    }


    @Override
    public void updateView(Runnable runnable) {
        super.updateView(runnable);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected then starts media.
        // The controls are reattached, and local video resumes only if media has already started.
        bindService(conferenceIntent, conferenceConnection,
                Context.BIND_AUTO_CREATE);
        addViews();
        if (ConferenceService.localMediaStarted) {
            app.resumeLocalVideo();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void registerXMPPService() {
        super.registerXMPPService();
    }

    @Override
    public void invoke() {
        super.invoke();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NgageRequestCode.OVERLAY_PERMISSION_REQ_CODE_CALLING) {
            if (!Settings.canDrawOverlays(this)) {
                ToastUtil.showTempShortToast("SystemAlert permission not granted");
            } else {
                goToFloat();
                ToastUtil.showTempShortToast("SystemAlert permission granted");
            }
        } else if (requestCode == NgageRequestCode.OVERLAY_PERMISSION_REQ_CODE_CALLING_BACKGROUND) {
            // Refusal in the background case ends the call and shows the disconnect popup;
            // approval floats the call as in the other case.
            if (!Settings.canDrawOverlays(this)) {
                dismissCallDialog();
                leave();
                super.showCallDisconnectPopup();

                ToastUtil.showTempShortToast("SystemAlert permission not granted");
            } else {
                goToFloat();
                ToastUtil.showTempShortToast("SystemAlert permission granted");
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the conference-joined registration and both CallUpdateManager listeners added in
        // onCreate.
        app.unRegisterOnConferenceJoined(this);
        CallUpdateManager.getManager().removeConferenceActionReceiver(this);
        CallUpdateManager.getManager().removeListener(this);
    }

    @Override
    public void linkUpEvent(LinkUpArgs linkUpArgs) {
        // Acts only on arranged calls. The initiator sends its initiator message, audio is unmuted
        // and routed to the mic, the chronometer restart is posted to the UI thread, and
        // app.linkUp is recorded.
        if (app.getCallType() == Conference.Type.ARRANGECALL) {
            if (app.isInitiator()) {
                app.sendInitiatorMessage();
            }
            manageControls("AddControl");
            ExecutorModule.provideExecutor().
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            manageControls("timer");
                        }
                    });
            app.linkUp = true;
        }
    }


    @Override
    public void linkDownEvent(LinkDownArgs linkDownArgs) {
        // The log shows the exception message, or null when there is none.
        Log.info(String.format(Locale.getDefault(), "Link to peer for audio conference is DOWN. %s", linkDownArgs.getException() == null ? null : linkDownArgs.getException().getMessage()));
        String[] peerIds = app.conference.getPeerIds();
        // The call ends only when no peers remain; with peers left, or a null peer list, the
        // conference continues.
        if (peerIds != null)
            if (peerIds.length < 1) {
                manageControls("CallRejected");
            }

    }

    @Override
    public void linkInitEvent(LinkInitArgs args) {
        PrintUtil.systemPrint("Link to peer initializing for audio conference");
    }


    @Override
    public void onAccept(String sessionId) {
    }

    @Override
    public void onInitiatorArrived(final String type) {
        // The interface names this parameter sessionId, but here it is passed to manageControls as
        // the control type on the UI thread. callAccepted is set immediately, before that posted
        // work runs.
        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                manageControls(type);
            }
        });
        callAccepted = true;
    }

    @Override
    public void onReject(String sessionId) {

    }


    /**
     * Adds the three control views back to the layout; each must first have been detached by
     * removeViews.
     */
    public void addViews() {
        layout.addView(bottomBar);
        layout.addView(chronometer);
        layout.addView(menuContainer);
    }

    /**
     * Removing a view that is not a child of the layout has no effect.
     */
    public void removeViews() {
        layout.removeView(bottomBar);
        layout.removeView(chronometer);
        layout.removeView(menuContainer);
    }


    /**
     * Builds the intent and connection that onResume binds with. The intent targets CallService,
     * while onServiceConnected casts the binder to ConferenceService.LocalBinder, so the bound
     * service must return that type. Once connected, media starts with a null argument.
     */
    public void registerCallService() {
        conferenceIntent = new Intent(
                context, CallService.class);
        conferenceConnection = new ServiceConnection() {

            public void onServiceConnected(ComponentName className,
                                           IBinder binder) {
                ConferenceService.LocalBinder b = (ConferenceService.LocalBinder) binder;
                conferenceService = b.getInstance();

                if (conferenceService != null) {
                    conferenceService.startMedia(null);
                }


            }

            public void onServiceDisconnected(ComponentName className) {

            }
        };
    }

}
