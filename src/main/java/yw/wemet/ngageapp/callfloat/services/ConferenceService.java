/*
 * Runs an in-call floating window and drives one call through the shared App object. onCreate gets
 * App, starts signalling, builds the subclass's floating view, registers the receivers and
 * listeners, and arms a one-shot link timeout. onStartCommand reads the call parameters from the
 * intent and configures App. For an incoming call with permissions granted it starts local media,
 * and the success callback of that step starts the conference. stop() undoes the chain in order
 * (conference, local media, signalling) and then calls stopSelf. The public static started flags
 * are shared with every instance and guard each step against running twice.
 */
package yw.wemet.ngageapp.callfloat.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import fm.SingleAction;
import fm.android.conference.webrtc.App;
import fm.android.conference.webrtc.AppBackgroundListener;
import fm.android.conference.webrtc.CallUpdateManager;
import fm.android.conference.webrtc.Conference;
import fm.android.conference.webrtc.EndWebRTCCall;
import fm.android.conference.webrtc.VideoActivity;
import fm.android.conference.webrtc.audioconference.AudioConferenceCallActivity;
import fm.android.conference.webrtc.audioconference.FloatingViewListener;
import fm.icelink.webrtc.DefaultProviders;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.util.StringUtils;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.AppConstants;
import yw.wemet.ngageapp.callfloat.receivers.CallStateListener;
import yw.wemet.ngageapp.callfloat.receivers.CallStateManager;
import yw.wemet.ngageapp.callfloat.receivers.OrientationChangedReceiver;
import yw.wemet.ngageapp.storage.CallMessageStore;
import yw.wemet.ngageapp.service.CallActions;
import yw.wemet.ngageapp.service.Connection_Service;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.MainApp;

/**
 * Subclasses must supply createFloatingView and may override getDisplaySize; App reports link
 * changes through linkUp/linkDown, and CallUpdateManager and CallStateManager call the listener
 * methods near the end.
 */
public abstract class ConferenceService extends Service implements View.OnTouchListener, App.AppInterface, AppBackgroundListener, FloatingViewListener, CallStateListener {
    /**
     * Each flag is set to true just before its async start call and cleared in stop() right after
     * the matching stop request, not in its callback; being static, they outlive this instance.
     */
    public static boolean localMediaStarted;
    public static boolean conferenceStarted;
    public static boolean signallingStarted;
    RelativeLayout videoContainer;
    LinearLayout audioCallLayout;
    public static long lastUpdateTime;

    /**
     * Delay for initTimer in milliseconds; the default of 60000 gives the link 60 seconds after
     * onCreate to come up. It is read when the timer is scheduled, so a change only affects later
     * timers.
     */
    public static int timeoutMillis = 60000;

    protected abstract View createFloatingView();

    /**
     * Passed as width and height to FloatingView.init; the base version gives (0, 0), so
     * subclasses override it to supply real dimensions.
     */
    protected Point getDisplaySize() {
        return new Point(0, 0);
    }


    public boolean stopped = false;
    public static boolean restartOnFailure = false;

    /**
     * Starts true and is only set to false in onStartCommand for the AUDIO_CALL action; nothing
     * sets it back within this instance.
     */
    boolean videoCall = true;

    private WindowManager windowManager;
    private BroadcastReceiver orientationReceiver;
    private FloatingView floatingView;
    private App app;
    private RelativeLayout mediaContainer;
    private RelativeLayout contentLayout;
    View controlView;
    public Context context;
    public boolean incomingCall;
    String sessionId;
    String action;

    String jid;
    String name;
    /**
     * Static, so it is built once per process in onCreate and shared by later instances.
     */
    private static Notification notification;
    private static int NOTIFICATION_ID = 2;
    Notification videoNotification;
    Notification audioNotification;
    public int callType;
    public boolean initiator;
    View rootView;
    /**
     * Receives the error strings from releaseLocalMedia and stopConference; this base version does
     * nothing with them, so only an override will surface them.
     */
    public void alert(String content, Object... arguments) {

    }

    /**
     * Registered locally for "Audio_Video_Call"; it stops the service only when the "type" extra
     * equals "CallRejected", ignoring case, and ignores other types such as "Ring" or "Finish".
     */
    BroadcastReceiver callReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            System.out.println(" CallReceiver was called videocall");

            if (intent.getExtras().getString("type")
                    .equalsIgnoreCase("CallRejected"))
                stop();
        }
    };
    /**
     * Handles the local "Float" action: it repositions the window, resumes local video, and shows
     * either the video container holding App's view or the audio layout.
     */
    BroadcastReceiver floatReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println(" float command rcv");

            // This has its own try, so a failure while positioning the window does not keep the
            // media steps below from running.
            try {
                floatingView.updateViewPosition();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                app.resumeLocalVideo();

                if (app.isVideoCall()) {
                    videoContainer.setVisibility(View.VISIBLE);
                    // Android throws if App's container still has a parent, so this depends on
                    // removeView having detached it first. If it throws, the catch below logs it
                    // and the Finish broadcast is skipped.
                    videoContainer.addView(app.getContainer());
                } else {
                    videoContainer.setVisibility(View.GONE);
                    audioCallLayout.setVisibility(View.VISIBLE);
                }
                Intent floatintent = new Intent("Audio_Video_Call");
                floatintent.putExtra("type", "Finish");
                // context.sendBroadcast is a global broadcast, so the locally registered
                // callReceiver does not see this "Finish".
                context.sendBroadcast(floatintent);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Same steps as floatReceiver for "AudioConference_Float", but it always shows the audio
     * layout and announces "Finish" on "Audio_Conference_Call".
     */
    BroadcastReceiver audioConferenceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println(" float command rcv");
            try {
                floatingView.updateViewPosition();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                app.resumeLocalVideo();

                videoContainer.setVisibility(View.GONE);
                audioCallLayout.setVisibility(View.VISIBLE);
                Intent floatintent = new Intent("Audio_Conference_Call");
                floatintent.putExtra("type", "Finish");
                context.sendBroadcast(floatintent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * System phone-state broadcasts: ringing mutes audio, plus video on a video call; idle unmutes
     * them. Off-hook only logs, so media stays muted for the whole cellular call until it returns
     * to idle.
     */
    BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String phone_state = intent
                    .getStringExtra(TelephonyManager.EXTRA_STATE);

            if (phone_state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                System.out.println(" Phone Is Ringing ");

                if (app != null) {
                    if (app.isVideoCall()) {
                        app.muteAudio();
                        app.muteVideo();
                    } else {
                        app.muteAudio();
                    }
                }
            }
            if (phone_state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                System.out.println(" Call Recieved ");
            }
            if (phone_state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                System.out.println(" Phone Is Idle ");

                if (app != null) {
                    if (app.isVideoCall()) {
                        app.unMuteAudio();
                        app.unMuteVideo();
                    } else {
                        app.unMuteAudio();
                    }
                }
            }
        }
    };
    /**
     * Filled from the "grpName" and "grpSender" extras in onStartCommand, which replace the empty
     * defaults with null when an extra is absent. They are forwarded only to the audio-conference
     * screen and its notification.
     */
    String groupName = "";
    String groupSender = "";


    /**
     * Schedules one check timeoutMillis after the call (60 s by default) on the Timer's own
     * thread. If App exists and the link is still down, it sends a local "Finish" and stops the
     * service. After stop() has run, app is null and the check does nothing.
     */
    public void initTimer() {
        // ends the call if the link is still down once the timeout has passed
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                System.out.println(" conference service timer was started");
                if (app != null) {
                    if (!app.getLinkStatus()) {
                        System.out.println(" conference service timer was executed");
                        Intent floatintent = new Intent("Audio_Video_Call");
                        floatintent.putExtra("type", "Finish");
                        // Local broadcast, so callReceiver gets it but ignores the "Finish" type.
                        LocalBroadcastManager.getInstance(context)
                                .sendBroadcast(floatintent);
                        stop();
                    }
                }

            }
        }, timeoutMillis);
    }

    /**
     * Lets bound clients in the same process reach this service through LocalBinder.getInstance.
     */
    IBinder binder = new LocalBinder();

    /**
     * For an incoming call it first broadcasts "Finish" globally; in every case it then tears the
     * call down through stop().
     */
    @Override
    public void linkDown() {


        if (incomingCall) {
            Intent floatintent = new Intent("Audio_Video_Call");
            floatintent.putExtra("type", "Finish");
            context.sendBroadcast(floatintent);
        }
        stop();


    }

    /**
     * Only an outgoing call announces "Ring" on the local "Audio_Video_Call" channel; callReceiver
     * ignores that type.
     */
    @Override
    public void linkUp() {
        if (!incomingCall) {
            Intent intent = new Intent("Audio_Video_Call");
            intent.putExtra("type", "Ring");
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("DEBUG","Conference Service is created");
        // Receivers and the timer use this field, and the notification builders read colors from
        // it, so it must be set before anything below runs.
        context = this;

        try {
            app = App.getInstance(context);
            app.setServiceContext(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Signalling starts before any media; the media and conference steps later run through the
        // same App object.
        startSignalling();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // The subclass's layout must contain container (a RelativeLayout), audioCallFloat (a
        // LinearLayout), RelativeLayout1 and viewControl, or the casts and visibility calls below
        // fail.
        View floatView = createFloatingView();
        rootView  = floatView;
        videoContainer = (RelativeLayout) floatView
                .findViewById(R.id.container);
        audioCallLayout = (LinearLayout) floatView
                .findViewById(R.id.audioCallFloat);
        // The window opens with video hidden; floatReceiver later shows it for video calls.
        videoContainer.setVisibility(View.GONE);

        contentLayout = (RelativeLayout) floatView.findViewById(R.id.RelativeLayout1);
        controlView = floatView.findViewById(R.id.viewControl);
        controlView.setVisibility(View.GONE);

        floatingView = new FloatingView(floatView,
                this.getClass().getCanonicalName());
        floatingView.setOnTouchListener(this);
        Point displaySize = getDisplaySize();
        // Adds the window through the WindowManager at the size getDisplaySize returns.
        floatingView.init(windowManager, displaySize.x, displaySize.y);
        if (notification == null) {
            notification = new NotificationCompat.Builder(getApplicationContext()).build();
        }

        // CONFIGURATION_CHANGED is registered with the context, not LocalBroadcastManager, so the
        // system can deliver it; the receiver keeps a reference to floatingView.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        if (orientationReceiver == null)
            orientationReceiver = new OrientationChangedReceiver(floatingView);
        registerReceiver(orientationReceiver, intentFilter);

        // These three use LocalBroadcastManager and must be unregistered through it in onDestroy;
        // the phone-state receiver is a context registration because the system sends it.
        LocalBroadcastManager.getInstance(this).registerReceiver(floatReceiver,
                new IntentFilter("Float"));
        LocalBroadcastManager.getInstance(this).registerReceiver(callReceiver,
                new IntentFilter("Audio_Video_Call"));
        LocalBroadcastManager.getInstance(this).registerReceiver(audioConferenceReceiver,
                new IntentFilter("AudioConference_Float"));
        registerReceiver(phoneStateReceiver, new IntentFilter(
                "android.intent.action.PHONE_STATE"));
        initTimer();

        // Each registration here is undone in onDestroy, so this instance stops getting callbacks
        // once it is destroyed.
        CallStateManager.getInstance().registerCallStateListener(this);
        CallUpdateManager.getManager().addFloatingViewListener(this);
        CallUpdateManager.getManager().addBackgroundListener(this);

    }

    /**
     * Unregisters before calling stop(). If stop() already ran, the static flags turn its teardown
     * steps into no-ops, and the failure from the cleared app is caught inside stop().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (orientationReceiver != null)
            unregisterReceiver(orientationReceiver);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(floatReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(audioConferenceReceiver);
        unregisterReceiver(phoneStateReceiver);
        try {
            stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("DEBUG", "Confernece Service is destroyed");

        // Removes the window only after the media teardown in stop().
        floatingView.removeView();

        CallStateManager.getInstance().unregisterCallStateListener(this);
        CallUpdateManager.getManager().removeFloatingViewListener(this);
        CallUpdateManager.getManager().removeBackgroundListener(this);


    }

    /**
     * A null intent is ignored. START_NOT_STICKY means the system will not restart the service
     * with a null intent after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d("DEBUG","Confernece Service is started");

        if (intent != null) {
            jid = intent.getStringExtra("jid");
            name = intent.getStringExtra("name");
            sessionId = intent.getStringExtra("sessionId");
            action = intent.getAction();
            incomingCall = intent.getBooleanExtra("incomingCall", false);
            // The "Type" extra defaults to 0 when absent and is handed to App unchanged.
            callType = intent.getIntExtra("Type", 0);
            groupName = intent.getStringExtra("grpName");
            groupSender = intent.getStringExtra("grpSender");

            // Stays true for outgoing calls; only the incoming branch recomputes it, using the
            // video or audio permission check.
            boolean allPermissionGranted = true;


            if (app == null)
                try {
                    app = App.getInstance(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            app.setCallType(callType);

            // Only an arranged call reads "Initiator", and it passes the intent's action string to
            // App as the subject.
            if (callType == Conference.Type.ARRANGECALL) {
                initiator = intent.getBooleanExtra("Initiator", false);
                app.setInitiator(initiator);
                app.setSubject(action);
            }


            // Only the AUDIO_CALL action makes this an audio call; any other action keeps the
            // current videoCall value.
            if (action.equalsIgnoreCase(CallActions.AUDIO_CALL)) {

                videoCall = false;
            }

            // App.incomingCall is static, and startConference's callback and the full-screen
            // intents read it.
            App.incomingCall = incomingCall;
            if(videoCall)
                app.setVideoCall(true);
            else
                app.setVideoCall(false);

            app.setSessionId(sessionId);
            // An outgoing call takes App's own container once per instance. An incoming call
            // leaves the field as is, null unless startMedia has set it.
            if (mediaContainer == null && !incomingCall)
                mediaContainer = app.getContainer();

            if (incomingCall) {

                try {
                    if (videoCall) {
                        allPermissionGranted = AppUtils.getInstance()
                                .isVideoCallPermissionGrant(MainApp.getInstance());
                    } else {
                        allPermissionGranted = AppUtils.getInstance().isAudioCallPermissionGrant(MainApp.getInstance());

                    }
                    // The static flag keeps a repeated start command from restarting media.
                    // Without permissions, nothing starts here.
                    if (allPermissionGranted && !localMediaStarted)
                        startLocalMedia();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return Service.START_NOT_STICKY;
    }


    /**
     * Saving the call message has its own try, so a failure there does not block teardown. The
     * steps reverse the start order (conference, then local media, then signalling). stopSelf sits
     * outside both try blocks, so it runs even if a step throws.
     */
    public void stop() {

        try {
            new CallMessageStore().saveCallMessage(Conference.getInstance().getMsg());
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        try {

            System.out.println(" stop method was called videocall ");
            // Clears the connection service's active-call markers before any stop step that might
            // throw.
            Connection_Service.callInProgress = false;
            Connection_Service.activeCallId = "";
            Conference.getInstance().destroyConference();

            if (conferenceStarted) {
                stopConference();
                conferenceStarted = false;
            }

            if (localMediaStarted) {
                releaseLocalMedia();
                localMediaStarted = false;
            }

            try {
                if (signallingStarted) {
                    // The stop callback only calls super.invoke, so this code handles no error
                    // from it.
                    app.stopSignalling(new SingleAction<String>() {
                        @Override
                        public void invoke(String error) {
                            super.invoke(error);
                        }
                    });
                    signallingStarted = false;
                }
                // Removes any ongoing-call notification posted by startForeground in the
                // background methods.
                stopForeground(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mediaContainer = null;
            app.setContainer(null);
            // After this, phoneStateReceiver and the timer skip their work because they check for
            // null; other paths reach app inside try blocks.
            app = null;
            stopped = true;

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        stopSelf();
    }

    /**
     * The flag is set before the async call, so startMedia and onStartCommand will not start media
     * twice. An error reports code 105. Success starts the conference unless conferenceStarted is
     * already set. The container may be null for an incoming call.
     */
    public void startLocalMedia() throws Exception {
        DefaultProviders.setAndroidContext(this);
        localMediaStarted = true;
        app.startLocalMedia(mediaContainer, new SingleAction<String>() {
            @Override
            public void invoke(String error) {
                if (error != null) {
                    app.onFailure(105);
                } else {

                    try {

                        if (!conferenceStarted)
                            startConference();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, app.isVideoCall());

    }

    /**
     * Outgoing calls start media here with a container from the caller. If media is already
     * running, only the stored container changes.
     */
    public void startMedia(RelativeLayout container) {
        this.mediaContainer = container;
        if (!localMediaStarted)
            try {
                startLocalMedia();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * The flag is set even if the async start later fails with code 103, so stop() still asks App
     * to stop signalling.
     */
    private void startSignalling() {
        try {
            signallingStarted = true;
            app.startSignalling(new SingleAction<String>() {
                @Override
                public void invoke(String error) {
                    if (error != null) {
                        app.onFailure(103);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseLocalMedia() throws Exception {
        app.stopLocalMedia(new SingleAction<String>() {
            @Override
            public void invoke(String error) {
                if (error != null) {
                    alert(error);
                }
            }
        });

    }

    private void stopConference() throws Exception {
        app.stopConference(new SingleAction<String>() {
            @Override
            public void invoke(String error) {
                if (error != null) {
                    alert(error);
                }
            }
        });
    }

    /**
     * An error reports code 102. On success, an outgoing call (App.incomingCall false) starts with
     * its audio muted.
     */
    private void startConference() throws Exception {
        conferenceStarted = true;
        app.startConference(new SingleAction<String>() {
            @Override
            public void invoke(String error) {
                if (error != null) {
                    app.onFailure(102);
                } else {
                    if (App.incomingCall == false) {

                        app.muteAudio();
                    }

                }
            }
        });
    }

    /**
     * Gives haptic feedback on press and returns false, so the event is not consumed and passes on
     * to other touch handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (v != null) {
                    // request haptic feedback
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                break;
            }
        }
        return false;
    }

    public class LocalBinder extends Binder {
        public ConferenceService getInstance() {
            return ConferenceService.this;
        }
    }

    /**
     * The FloatingViewListener callback from CallUpdateManager; it hides the window content
     * through removeView.
     */
    @Override
    public void removeFloatingView() {

        removeView();

    }

    /**
     * Pauses local video and detaches App's container from videoContainer, so floatReceiver can
     * re-add it later. The audio layout becomes INVISIBLE rather than GONE, so it keeps its space.
     */
    public void removeView() {
        try {
            // createFloatingView is called again here, and the view it returns is the one hidden.
            View floatView = createFloatingView();
            floatView.setVisibility(View.GONE);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        app.pauseLocalVideo();
        videoContainer.removeView(app.getContainer());
        videoContainer.setVisibility(View.GONE);
        audioCallLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the floating content, then opens VideoActivity with action "FromFloat" and the call's
     * extras. NEW_TASK is needed because the start comes from a service context; CLEAR_TOP reuses
     * an existing instance of the activity.
     */
    public void switchToFullScreen() {
        try {
            removeView();

            Intent i = new Intent(getApplicationContext(),
                    VideoActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setAction("FromFloat");
            i.putExtra("jid", jid);
            i.putExtra("calling", App.incomingCall);
            i.putExtra("Type", app.getCallType());
            i.putExtra("name", name);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Same as switchToFullScreen, but it opens AudioConferenceCallActivity and also passes the
     * group name and sender.
     */
    public void switchToFullScreenForAudioConference() {
        try {
            removeView();

            Intent i = new Intent(getApplicationContext(),
                    AudioConferenceCallActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setAction("FromFloat");
            i.putExtra("jid", jid);
            i.putExtra("grpName", groupName);
            i.putExtra("calling", App.incomingCall);
            i.putExtra("Type", app.getCallType());
            i.putExtra("name", name);
            i.putExtra("grpSender", groupSender);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds the custom ongoing-call notification and promotes the service to the foreground under
     * VIDEO_CALL_NOTIFICATION_ID; stop() removes it through stopForeground(true).
     */
    public void showBackgroundNotification() {

        // Opens the video call screen on notification click
        Intent intent = new Intent(this, VideoActivity.class);

        RemoteViews custom_notification_layout = new RemoteViews(getPackageName(), R.layout.custom_ngagecall_notification);
        custom_notification_layout.setImageViewResource(R.id.imagenotileft,
                R.drawable.notification_ngage_icon);
        custom_notification_layout.setViewVisibility(R.id.imagenotileft,
                View.VISIBLE);
        custom_notification_layout.setTextViewText(R.id.tvMsg,
                "Ongoing Call");
        custom_notification_layout.setViewVisibility(R.id.tvMsg,
                View.VISIBLE);
        String notificationMsg = "";
        String recipientName = name;
        // Shows the caller's name. When it is null or empty, Smack's parseName supplies the part
        // of the jid before '@'.
        if (!StringUtils.isNullOrEmpty(recipientName)) {
            notificationMsg = recipientName;
        } else {
            notificationMsg = StringUtils.parseName(jid);
        }
        custom_notification_layout.setTextViewText(R.id.tvJid,
                notificationMsg);
        custom_notification_layout.setViewVisibility(R.id.tvJid,
                View.VISIBLE);
        try {
            intent.setAction("FromFloat");
            intent.putExtra("jid", jid);
            intent.putExtra("calling", App.incomingCall);
            intent.putExtra("Type", app.getCallType());
            intent.putExtra("name", name);
            intent.putExtra("fromNotification", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With SINGLE_TOP and CLEAR_TOP, a running VideoActivity receives the intent instead of a
        // new copy being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 matches any existing PendingIntent; FLAG_UPDATE_CURRENT replaces its
        // extras with those of this call.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Attach Events
        Intent n = new Intent(this, EndWebRTCCall.class);
        // The end button sends a broadcast to EndWebRTCCall. Request code 0 and flags 0 let an
        // existing matching PendingIntent be reused.
        custom_notification_layout.setOnClickPendingIntent(R.id.btnAction,
                PendingIntent.getBroadcast(this, 0, n, 0));
        // Builds the notification and issues it.
        videoNotification = new NotificationCompat.Builder(this)
                .setContentTitle("Content Title")
                .setContentText("Content Text")
                .setContentIntent(!AppUtils.getIsRegistered(MainApp.getInstance()) ? null:pendingIntent)
                .setContent(AppUtils.getIsRegistered(MainApp.getInstance()) ? custom_notification_layout : null)
                .setSmallIcon(R.drawable.ngagesmlogo)
                .setOngoing(true).build();
        // bigContentView exists only from Jelly Bean on, so the expanded view uses the same custom
        // layout only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            videoNotification.bigContentView = custom_notification_layout;
        }
        startForeground(AppConstants.VIDEO_CALL_NOTIFICATION_ID, videoNotification);

    }

    /**
     * The audio-conference version of showBackgroundNotification: it opens
     * AudioConferenceCallActivity with the group extras, sets the notification color, and uses
     * AUDIO_CONFERENCE_NOTIFICATION_ID for startForeground.
     */
    public void showBackgroundNotificationForAudioConference() {

        // Opens the audio conference screen on notification click
        Intent intent = new Intent(this, AudioConferenceCallActivity.class);

        RemoteViews custom_notification_layout = new RemoteViews(getPackageName(), R.layout.custom_ngagecall_notification);
        custom_notification_layout.setImageViewResource(R.id.imagenotileft,
                R.drawable.ngagesmlogo);
        custom_notification_layout.setViewVisibility(R.id.imagenotileft,
                View.VISIBLE);
        custom_notification_layout.setTextViewText(R.id.tvMsg,
                "Ongoing Call");
        custom_notification_layout.setViewVisibility(R.id.tvMsg,
                View.VISIBLE);
        String notificationMsg = "";
        // The shown text comes from the name field; the jid fallback works as in
        // showBackgroundNotification.
        String grpNameForNotification = name;
        if (!StringUtils.isNullOrEmpty(grpNameForNotification)) {
            notificationMsg = grpNameForNotification;
        } else {
            notificationMsg = StringUtils.parseName(jid);
        }
        custom_notification_layout.setTextViewText(R.id.tvJid,
                notificationMsg);
        custom_notification_layout.setViewVisibility(R.id.tvJid,
                View.VISIBLE);
        try {
            intent.setAction("FromFloat");
            intent.putExtra("jid", jid);
            intent.putExtra("grpName", groupName);
            intent.putExtra("calling", App.incomingCall);
            intent.putExtra("Type", app.getCallType());
            intent.putExtra("name", name);
            intent.putExtra("grpSender", groupSender);
            intent.putExtra("fromNotification", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Attach Events
        Intent n = new Intent(this, EndWebRTCCall.class);
        custom_notification_layout.setOnClickPendingIntent(R.id.btnAction,
                PendingIntent.getBroadcast(this, 0, n, 0));
        // Builds the notification and issues it.
        audioNotification = new NotificationCompat.Builder(this)
                .setContentTitle("Content Title")
                .setContentText("Call")
                .setSmallIcon(R.drawable.ngagesmlogo)
                .setContentIntent(!AppUtils.getIsRegistered(MainApp.getInstance()) ? null:pendingIntent)
                .setContent(AppUtils.getIsRegistered(MainApp.getInstance()) ? custom_notification_layout : null)
                .setColor(context.getResources().getColor(R.color.wait))
                .setOngoing(true).build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            audioNotification.bigContentView = custom_notification_layout;
        }
        startForeground(AppConstants.AUDIO_CONFERENCE_NOTIFICATION_ID, audioNotification);

    }

    /**
     * The callType parameter shadows the field of the same name. A value of 1 picks the
     * audio-conference notification; any other value picks the video-call one.
     */
    @Override
    public void appWillEnterBackGround(int callType) {
        if (callType == 1)
            showBackgroundNotificationForAudioConference();
        else
            showBackgroundNotification();

    }

    @Override
    public void callCurrentState(String state) {

        // A rejected state is turned into a "CallRejected" broadcast. It is sent globally and
        // locally, so the locally registered callReceiver also gets it.
        if (state.equalsIgnoreCase(CallStateManager.STATE_REJECTED)) {

            Intent intent = new Intent("Audio_Video_Call");
            intent.putExtra("type", "CallRejected");
            context.sendBroadcast(intent);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        }
    }
}
