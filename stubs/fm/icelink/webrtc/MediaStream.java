// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.Delegate;
import fm.SingleAction;

/** Audio and video of one party, with mute state and mute events. */
public class MediaStream {
    private volatile boolean audioMuted;
    private volatile boolean videoMuted;
    private SingleAction<MediaStream> onAudioMuted;
    private SingleAction<MediaStream> onAudioUnmuted;
    private SingleAction<MediaStream> onVideoMuted;
    private SingleAction<MediaStream> onVideoUnmuted;

    public boolean getAudioIsMuted() {
        return audioMuted;
    }

    public boolean getVideoIsMuted() {
        return videoMuted;
    }

    private void raise(SingleAction<MediaStream> action) {
        if (action != null) {
            action.invoke(this);
        }
    }

    public void muteAudio() {
        if (!audioMuted) {
            audioMuted = true;
            applyAudioMuted(true);
            raise(onAudioMuted);
        }
    }

    public void unmuteAudio() {
        if (audioMuted) {
            audioMuted = false;
            applyAudioMuted(false);
            raise(onAudioUnmuted);
        }
    }

    public void muteVideo() {
        if (!videoMuted) {
            videoMuted = true;
            applyVideoMuted(true);
            raise(onVideoMuted);
        }
    }

    public void unmuteVideo() {
        if (videoMuted) {
            videoMuted = false;
            applyVideoMuted(false);
            raise(onVideoUnmuted);
        }
    }

    /** Returns the new state: true when now muted. */
    public boolean toggleAudioMute() {
        if (audioMuted) {
            unmuteAudio();
        } else {
            muteAudio();
        }
        return audioMuted;
    }

    public boolean toggleVideoMute() {
        if (videoMuted) {
            unmuteVideo();
        } else {
            muteVideo();
        }
        return videoMuted;
    }

    /** Hook for subclasses that own the audio source. */
    protected void applyAudioMuted(boolean muted) {
    }

    /** Hook for subclasses that own the video source. */
    protected void applyVideoMuted(boolean muted) {
    }

    public synchronized void addOnAudioMuted(SingleAction<MediaStream> value) {
        onAudioMuted = Delegate.combine(onAudioMuted, value);
    }

    public synchronized void addOnAudioUnmuted(SingleAction<MediaStream> value) {
        onAudioUnmuted = Delegate.combine(onAudioUnmuted, value);
    }

    public synchronized void addOnVideoMuted(SingleAction<MediaStream> value) {
        onVideoMuted = Delegate.combine(onVideoMuted, value);
    }

    public synchronized void addOnVideoUnmuted(SingleAction<MediaStream> value) {
        onVideoUnmuted = Delegate.combine(onVideoUnmuted, value);
    }
}
