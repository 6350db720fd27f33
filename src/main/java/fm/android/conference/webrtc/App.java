/*
 * getInstance keeps one instance per process, built on the application context. A call runs
 * startLocalMedia, startSignalling and startConference, which joins the session through
 * signalling, and ends with stopConference, stopLocalMedia and stopSignalling; startConference
 * needs signalling started and local media for its audio and video streams. Conference link events
 * set linkUp, create or drop remote video renderers, flush queued control messages and notify the
 * service, the call screen and the listeners. View work goes through runOnUi to the main thread,
 * and the pending messages, listeners, remote videos and tones are guarded by locks because link
 * and data callbacks can come from other threads.
 */
package fm.android.conference.webrtc;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import fm.Log;
import fm.SingleAction;
import fm.android.conference.webrtc.audioconference.OnConferenceJoined;
import fm.icelink.Conference;
import fm.icelink.LinkDownArgs;
import fm.icelink.LinkInitArgs;
import fm.icelink.LinkUpArgs;
import fm.icelink.Stream;
import fm.icelink.webrtc.AudioStream;
import fm.icelink.webrtc.ConferenceExtensions;
import fm.icelink.webrtc.DefaultProviders;
import fm.icelink.webrtc.LocalMediaStream;
import fm.icelink.webrtc.ReliableDataChannel;
import fm.icelink.webrtc.ReliableDataReceiveArgs;
import fm.icelink.webrtc.ReliableDataStream;
import fm.icelink.webrtc.VideoRenderProvider;
import fm.icelink.webrtc.VideoStream;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.Callback;

/**
 * The one call engine of the process: local media, WebSync signalling and the IceLink conference
 * of the current call, the call's state (type, session, audio or video, initiator), tones and the
 * audio route. Besides audio and video the conference carries a "control" data channel on which
 * the parties tell each other that the call was accepted or rejected, or that the initiator of an
 * arranged call has arrived.
 */
public class App {

    /** Sent on the control channel when this side accepts the call. */
    public static final String ACCEPTED = "accepted";
    /** Sent on the control channel when this side rejects the call. */
    public static final String REJECTED = "rejected";
    /** Sent on the control channel by the initiator of an arranged call once its link is up. */
    public static final String INITIATOR = "initiator";

    /** True while the current call was started by the other side. */
    public static boolean incomingCall = false;

    /**
     * Created lazily under the class lock in getInstance and never reset, so the first Context
     * given serves the whole process.
     */
    private static App app;

    /**
     * Told when the call's link comes up, and when the last link goes down.
     */
    public interface AppInterface {
        /**
         * Called for every link that comes up, not only the first.
         */
        void linkUp();

        /**
         * Called only when the conference reports no peer left, or is missing.
         */
        void linkDown();
    }

    /**
     * Told of every link event of the conference.
     */
    public interface LinkEvents {
        void linkInitEvent(LinkInitArgs args);

        /**
         * Delivered after linkUp is set, queued messages are flushed and the service and callback
         * were told.
         */
        void linkUpEvent(LinkUpArgs args);

        void linkDownEvent(LinkDownArgs args);
    }

    private final Context context;
    /**
     * Bound to the main looper; runOnUi posts to it when called from another thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The conference of the current call; kept after stopConference until the next call. */
    public Conference conference;
    /** True while at least one link of the conference is up. */
    public boolean linkUp;

    private Signalling signalling;
    private LocalMediaStream localMedia;
    private ReliableDataChannel controlChannel;
    private RelativeLayout container;
    /**
     * Renderer per peer id in insertion order; guarded by its own lock, since link callbacks add
     * and remove while UI code copies it.
     */
    private final Map<String, VideoRenderProvider> remoteVideos = new LinkedHashMap<String, VideoRenderProvider>();
    /**
     * Control messages waiting for a link; guarded by this, filled by sendMessage and emptied by
     * flushMessages or stopConference.
     */
    private final List<String> pendingMessages = new ArrayList<String>();
    /**
     * Explicitly registered listeners; onConferenceJoinedListener is a separate single slot,
     * merged with these on delivery without duplicates.
     */
    private final List<OnConferenceJoined> conferenceJoinedListeners = new ArrayList<OnConferenceJoined>();
    private OnConferenceJoined onConferenceJoinedListener;
    private AppInterface serviceContext;
    private Callback callback;
    private LinkEvents linkEvents;

    private int callType;
    private String sessionId;
    private String subject;
    private boolean videoCall;
    private boolean initiator;
    /**
     * Mute flags are kept apart from localMedia so a mute chosen before capture starts is applied
     * in startLocalMedia.
     */
    private boolean audioMuted;
    private boolean videoMuted;
    /**
     * Mirrors the last toMic or toSpeaker call, false until one is made; it is not read back from
     * AudioManager.
     */
    private boolean onMic;

    private MediaPlayer tonePlayer;
    private ToneGenerator toneGenerator;

    private App(Context context) {
        this.context = context;
    }

    public static synchronized App getInstance(Context context) {
        if (app == null) {
            // The application context is preferred so the singleton holds no screen's context; the
            // given context is used only when it has none.
            app = new App(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return app;
    }

    // ------------------------------------------------------------------ call state

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    public void setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
    }

    public boolean isInitiator() {
        return initiator;
    }

    public void setInitiator(boolean initiator) {
        this.initiator = initiator;
    }

    public boolean getLinkStatus() {
        return linkUp;
    }

    public RelativeLayout getContainer() {
        return container;
    }

    /**
     * The layout the call's video views live in; it moves with the call between the call screen
     * and the floating window.
     */
    public void setContainer(RelativeLayout container) {
        this.container = container;
    }

    public void setServiceContext(AppInterface serviceContext) {
        this.serviceContext = serviceContext;
    }

    /**
     * The call screen: invoked when the link comes up; told of all link events when it implements
     * LinkEvents.
     */
    public void setCallBack(Callback callback) {
        this.callback = callback;
        // The cast is decided here once; a changed callback needs another call to update
        // linkEvents.
        this.linkEvents = callback instanceof LinkEvents ? (LinkEvents) callback : null;
    }

    public void setOnConferenceJoinedListener(OnConferenceJoined listener) {
        this.onConferenceJoinedListener = listener;
    }

    public synchronized void registerOnConferenceJoined(OnConferenceJoined listener) {
        // Duplicate registrations are ignored, so each listener hears a control message once.
        if (!conferenceJoinedListeners.contains(listener)) {
            conferenceJoinedListeners.add(listener);
        }
    }

    public synchronized void unRegisterOnConferenceJoined(OnConferenceJoined listener) {
        conferenceJoinedListeners.remove(listener);
        // Also clears the single slot when it holds the same listener, so unregistering removes it
        // from both places.
        if (onConferenceJoinedListener == listener) {
            onConferenceJoinedListener = null;
        }
    }

    /**
     * Reports a call failure (see NgageCallingErrorCode) as an "Audio_Video_Call" broadcast of
     * type "failure" with the code.
     */
    public void onFailure(int errorCode) {
        Log.error("Call failed with code " + errorCode + ".");
        // Sent through LocalBroadcastManager, so only receivers inside this app registered for
        // "Audio_Video_Call" get it.
        Intent intent = new Intent("Audio_Video_Call");
        intent.putExtra("type", "failure");
        intent.putExtra("code", errorCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // ------------------------------------------------------------------ signalling and conference

    public void startSignalling(SingleAction<String> callback) {
        // The server address is read from AppUtils on every start.
        signalling = new Signalling(AppUtils.getInstance().getSignallingServer(context));
        signalling.start(callback);
    }

    public void stopSignalling(SingleAction<String> callback) {
        if (signalling == null) {
            // Nothing to stop still reports success with null, so callers can always continue from
            // the callback.
            callback.invoke(null);
            return;
        }
        signalling.stop(callback);
        // Cleared without waiting for the callback, so startConference right after this fails with
        // "Signalling is not started.".
        signalling = null;
    }

    private final SingleAction<LinkInitArgs> onLinkInit = new SingleAction<LinkInitArgs>() {
        @Override
        public void invoke(LinkInitArgs args) {
            // Read once into a local so a concurrent setCallBack can not clear it between the
            // check and the call.
            LinkEvents events = linkEvents;
            if (events != null) {
                events.linkInitEvent(args);
            }
        }
    };

    private final SingleAction<LinkUpArgs> onLinkUp = new SingleAction<LinkUpArgs>() {
        @Override
        public void invoke(LinkUpArgs args) {
            // Set before flushing, so sendMessage inside flushMessages sends instead of queuing
            // again.
            linkUp = true;
            if (videoCall) {
                // A renderer is made per peer only for video calls; addRemoteVideoControl shows it
                // later.
                createRemoteVideo(args.getPeerId());
            }
            flushMessages();
            if (serviceContext != null) {
                serviceContext.linkUp();
            }
            if (callback != null) {
                callback.invoke();
            }
            LinkEvents events = linkEvents;
            if (events != null) {
                events.linkUpEvent(args);
            }
        }
    };

    private final SingleAction<LinkDownArgs> onLinkDown = new SingleAction<LinkDownArgs>() {
        @Override
        public void invoke(LinkDownArgs args) {
            // The peer's renderer is dropped whether or not other peers remain.
            removeRemoteVideo(args.getPeerId());
            Conference current = args.getConference();
            // Counted as the last link when the conference is null or reports no peer ids; only
            // then is linkUp cleared and linkDown sent to the service.
            boolean lastLink = current == null || current.getPeerIds().length == 0;
            if (lastLink) {
                linkUp = false;
            }
            LinkEvents events = linkEvents;
            if (events != null) {
                events.linkDownEvent(args);
            }
            if (lastLink && serviceContext != null) {
                serviceContext.linkDown();
            }
        }
    };

    /**
     * Builds the conference of the session (audio, video for a video call, and the control
     * channel) and joins it through signalling; startSignalling must have been called.
     */
    public void startConference(SingleAction<String> callback) {
        // Failure is reported through the callback, not thrown.
        if (signalling == null) {
            callback.invoke("Signalling is not started.");
            return;
        }
        controlChannel = new ReliableDataChannel(false, "control", "call") {
            {
                setOnReceive(new SingleAction<ReliableDataReceiveArgs>() {
                    @Override
                    public void invoke(ReliableDataReceiveArgs args) {
                        // Only string payloads reach onControlMessage; other data is ignored.
                        if (args.getDataString() != null) {
                            onControlMessage(args.getDataString());
                        }
                    }
                });
            }
        };
        List<Stream> streams = new ArrayList<Stream>();
        // localMedia comes from startLocalMedia and is the source of both media streams, so it
        // must have started first.
        streams.add(new AudioStream(localMedia));
        if (videoCall) {
            streams.add(new VideoStream(localMedia));
        }
        streams.add(new ReliableDataStream(controlChannel));

        // TURN server, user name and password are read from AppUtils per conference; the link
        // handlers are added before attach, so the join's own link events reach them.
        conference = new Conference(AppUtils.getInstance().getTurnServer(context), streams.toArray(new Stream[0]));
        conference.setRelayUsername(AppUtils.getInstance().getTurnUsername(context));
        conference.setRelayPassword(AppUtils.getInstance().getTurnPassword(context));
        conference.addOnLinkInit(onLinkInit);
        conference.addOnLinkUp(onLinkUp);
        conference.addOnLinkDown(onLinkDown);
        signalling.attach(conference, sessionId, callback);
    }

    public void stopConference(SingleAction<String> callback) {
        if (conference != null) {
            if (signalling != null) {
                // With signalling, detach handles leaving and the callback; without it the links
                // are dropped directly and success is reported at once.
                signalling.detach(callback);
            } else {
                conference.unlinkAll();
                callback.invoke(null);
            }
            // Handlers are removed so a late event of this conference can not change the state of
            // the next call; the conference field itself stays set.
            conference.removeOnLinkInit(onLinkInit);
            conference.removeOnLinkUp(onLinkUp);
            conference.removeOnLinkDown(onLinkDown);
        } else {
            callback.invoke(null);
        }
        // Reset whatever the links reported, and queued messages are discarded so they can not be
        // sent in the next call.
        linkUp = false;
        synchronized (this) {
            pendingMessages.clear();
        }
        // Iterates a copy because removeRemoteVideo removes from the map.
        for (String peerId : new ArrayList<String>(remoteVideos.keySet())) {
            removeRemoteVideo(peerId);
        }
    }

    // ------------------------------------------------------------------ control messages

    /**
     * Sends a control message (ACCEPTED, REJECTED, INITIATOR) to the other parties; held back
     * until a link is up.
     */
    public void sendMessage(String message) {
        synchronized (this) {
            // Example: ACCEPTED sent before the link is up waits in pendingMessages until onLinkUp
            // flushes it.
            if (conference == null || controlChannel == null || !linkUp) {
                pendingMessages.add(message);
                return;
            }
        }
        // The send runs outside the lock; a false result puts the message back at the end of the
        // queue for the next link up.
        if (!ConferenceExtensions.sendReliableString(conference, controlChannel, message)) {
            synchronized (this) {
                pendingMessages.add(message);
            }
        }
    }

    public void sendInitiatorMessage() {
        sendMessage(INITIATOR);
    }

    private void flushMessages() {
        List<String> messages;
        synchronized (this) {
            // Copied and cleared under the lock, then resent outside it; a message that still can
            // not go out is queued again by sendMessage.
            messages = new ArrayList<String>(pendingMessages);
            pendingMessages.clear();
        }
        for (String message : messages) {
            sendMessage(message);
        }
    }

    private synchronized List<OnConferenceJoined> joinedListeners() {
        // Returns a copy, so listeners can register or unregister while a message is being
        // delivered.
        List<OnConferenceJoined> listeners = new ArrayList<OnConferenceJoined>(conferenceJoinedListeners);
        if (onConferenceJoinedListener != null && !listeners.contains(onConferenceJoinedListener)) {
            listeners.add(onConferenceJoinedListener);
        }
        return listeners;
    }

    /**
     * An arrived initiator is reported as "CallAccpted", the state the call screens switch their
     * controls to.
     */
    void onControlMessage(String message) {
        // Every listener gets the message; unknown texts are ignored. Example: two listeners and
        // REJECTED call onReject(sessionId) twice, once on each.
        for (OnConferenceJoined listener : joinedListeners()) {
            if (ACCEPTED.equals(message)) {
                listener.onAccept(sessionId);
            } else if (REJECTED.equals(message)) {
                listener.onReject(sessionId);
            } else if (INITIATOR.equals(message)) {
                listener.onInitiatorArrived("CallAccpted");
            }
        }
    }

    // ------------------------------------------------------------------ local media

    /**
     * Starts the capture of local audio, and of video for a video call, applying the mute state
     * set before. The callback gets null or an error text.
     */
    public void startLocalMedia(RelativeLayout container, SingleAction<String> callback, boolean video) {
        // A null container keeps the one set before.
        if (container != null) {
            this.container = container;
        }
        try {
            // A video capture provider is passed only when video is requested; otherwise capture
            // is audio only.
            localMedia = new LocalMediaStream(DefaultProviders.getAudioCaptureProvider(),
                    video ? DefaultProviders.getVideoCaptureProvider() : null);
            // A failed start leaves localMedia null, so later mute calls only record their state.
            if (!localMedia.start()) {
                localMedia = null;
                callback.invoke("Could not start local media.");
                return;
            }
            if (audioMuted) {
                localMedia.muteAudio();
            }
            if (videoMuted) {
                localMedia.muteVideo();
            }
        } catch (Exception e) {
            localMedia = null;
            callback.invoke("Could not start local media. " + e.getMessage());
            return;
        }
        // Reached only on success; each failure path returns after its own callback.
        callback.invoke(null);
    }

    public void stopLocalMedia(SingleAction<String> callback) {
        if (localMedia == null) {
            callback.invoke(null);
            return;
        }
        // The preview is fetched before stop and removed from its parent on the UI thread.
        final Object preview = localMedia.getLocalVideoControl();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                detach(preview);
            }
        });
        try {
            localMedia.stop();
            callback.invoke(null);
        } catch (Exception e) {
            callback.invoke("Could not stop local media. " + e.getMessage());
        } finally {
            // Cleared even when stop throws, so the next startLocalMedia begins fresh.
            localMedia = null;
        }
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public boolean isVideoMuted() {
        return videoMuted;
    }

    public void muteAudio() {
        // The flag is set first so the state survives when no media is running yet.
        audioMuted = true;
        if (localMedia != null) {
            localMedia.muteAudio();
        }
    }

    public void unMuteAudio() {
        audioMuted = false;
        if (localMedia != null) {
            localMedia.unmuteAudio();
        }
    }

    public void muteVideo() {
        videoMuted = true;
        if (localMedia != null) {
            localMedia.muteVideo();
        }
    }

    public void unMuteVideo() {
        videoMuted = false;
        if (localMedia != null) {
            localMedia.unmuteVideo();
        }
    }

    /** Stops video capture while the call screen is away; audio goes on. */
    public void pauseLocalVideo() {
        try {
            if (localMedia != null) {
                localMedia.pauseVideo();
            }
        } catch (Exception e) {
            Log.error("Could not pause local video.", e);
        }
    }

    public void resumeLocalVideo() {
        try {
            if (localMedia != null) {
                localMedia.resumeVideo();
            }
        } catch (Exception e) {
            Log.error("Could not resume local video.", e);
        }
    }

    /** Switches to the next camera. */
    public void useNextVideoDevice() {
        if (localMedia != null) {
            localMedia.useNextVideoDevice();
        }
    }

    // ------------------------------------------------------------------ video views

    private void runOnUi(Runnable action) {
        // Runs inline on the main thread, otherwise queued, so the action may run after this
        // method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    private static void detach(Object control) {
        // Only a View whose parent is a ViewGroup is removed; anything else is ignored.
        if (control instanceof View && ((View) control).getParent() instanceof ViewGroup) {
            ((ViewGroup) ((View) control).getParent()).removeView((View) control);
        }
    }

    private void createRemoteVideo(final String peerId) {
        // The renderer provider gets the context lazily, before the first renderer is requested.
        if (DefaultProviders.getAndroidContext() == null) {
            DefaultProviders.setAndroidContext(context);
        }
        VideoRenderProvider provider = DefaultProviders.getVideoRenderProvider();
        synchronized (remoteVideos) {
            remoteVideos.put(peerId, provider);
        }
    }

    private void removeRemoteVideo(String peerId) {
        final VideoRenderProvider provider;
        synchronized (remoteVideos) {
            provider = remoteVideos.remove(peerId);
        }
        if (provider != null) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    // Detached and destroyed on the UI thread, after the provider has left the
                    // map.
                    detach(provider.getControl());
                    provider.destroy();
                }
            });
        }
    }

    /** Shows the local camera preview in a corner of the container. */
    public void addLocalVideoControl() {
        final Object preview = localMedia == null ? null : localMedia.getLocalVideoControl();
        // The container is captured now; a later setContainer does not redirect this pending
        // action.
        final RelativeLayout target = container;
        if (!(preview instanceof View) || target == null) {
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                View view = (View) preview;
                // A preview already in this container is left alone, so repeated calls add it
                // once.
                if (view.getParent() == target) {
                    return;
                }
                detach(view);
                // A quarter of the container's width, at least 1, with height at 4/3 of the width:
                // a container 720 wide gives 180 by 240, and before layout a width of 0 becomes 1
                // by 1.
                int width = Math.max(target.getWidth() / 4, 1);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 4 / 3);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                target.addView(view, params);
            }
        });
    }

    /** Shows the video of each linked party, filling the container behind the preview. */
    public void addRemoteVideoControl() {
        final RelativeLayout target = container;
        if (target == null) {
            return;
        }
        final List<VideoRenderProvider> providers;
        synchronized (remoteVideos) {
            providers = new ArrayList<VideoRenderProvider>(remoteVideos.values());
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                for (VideoRenderProvider provider : providers) {
                    Object control = provider.getControl();
                    if (control instanceof View && ((View) control).getParent() != target) {
                        detach(control);
                        // Index 0 puts remote video beneath the preview, which sits at the top
                        // right.
                        target.addView((View) control, 0, new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    }
                }
            }
        });
    }

    /** Shows remote and local video, for a video call. */
    public void addVideoControl() {
        if (videoCall) {
            addRemoteVideoControl();
            addLocalVideoControl();
        }
    }

    public void addControl() {
        // Same as addVideoControl, so it does nothing for an audio call.
        addVideoControl();
    }

    // ------------------------------------------------------------------ audio route

    private AudioManager audioManager() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Routes call audio to the earpiece. */
    public void toMic() {
        AudioManager audioManager = audioManager();
        // Communication mode is set on every switch; speakerphone off sends call audio to the
        // earpiece.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
        onMic = true;
    }

    /** Routes call audio to the loudspeaker. */
    public void toSpeaker() {
        AudioManager audioManager = audioManager();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
        onMic = false;
    }

    public boolean isOnMic() {
        return onMic;
    }

    // ------------------------------------------------------------------ tones

    private synchronized void playTone(Uri tone, int fallbackTone, int stream, boolean loop) {
        // Any tone still playing is stopped first, so at most one player or generator exists at a
        // time.
        stopTone();
        try {
            if (tone != null) {
                tonePlayer = new MediaPlayer();
                tonePlayer.setAudioStreamType(stream);
                tonePlayer.setDataSource(context, tone);
                tonePlayer.setLooping(loop);
                tonePlayer.prepare();
                tonePlayer.start();
            } else {
                // Without a URI a ToneGenerator plays the fallback tone at half its maximum
                // volume.
                toneGenerator = new ToneGenerator(stream, ToneGenerator.MAX_VOLUME / 2);
                toneGenerator.startTone(fallbackTone);
            }
        } catch (Exception e) {
            Log.error("Could not play call tone.", e);
            // A failed start releases whatever was partly set up.
            stopTone();
        }
    }

    /** While an outgoing call is being set up; tone null plays the call-waiting beeps. */
    public void playConnectingtone(Uri tone) {
        playTone(tone, ToneGenerator.TONE_SUP_CALL_WAITING, AudioManager.STREAM_VOICE_CALL, true);
    }

    /** While the called party's phone rings; tone null plays the ring-back tone. */
    public void playRingingTone(Uri tone) {
        playTone(tone, ToneGenerator.TONE_SUP_RINGTONE, AudioManager.STREAM_VOICE_CALL, true);
    }

    /** For an incoming call; tone null plays the phone's default ringtone. */
    public void playIncomingTone(Uri tone, boolean loop) {
        // Falls back to the system's default ringtone URI, so the generator is used only when that
        // is null too.
        Uri ringtone = tone != null ? tone : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        playTone(ringtone, ToneGenerator.TONE_SUP_RINGTONE, AudioManager.STREAM_RING, loop);
    }

    public synchronized void stopTone() {
        if (tonePlayer != null) {
            try {
                // stop throws IllegalStateException in states where stopping is not allowed;
                // release follows either way.
                tonePlayer.stop();
            } catch (IllegalStateException e) {
                // Not started; releasing is enough.
            }
            tonePlayer.release();
            tonePlayer = null;
        }
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
