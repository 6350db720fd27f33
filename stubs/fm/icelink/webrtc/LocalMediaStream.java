// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.Delegate;
import fm.SingleAction;

/**
 * The local party's media: an audio and an optional video capture provider, the chosen devices
 * and a muteable preview.
 */
public class LocalMediaStream extends MediaStream {
    private final AudioCaptureProvider audioCapture;
    private final VideoCaptureProvider videoCapture;
    private int audioDeviceNumber;
    private int videoDeviceNumber;
    private boolean videoPreviewMuted;
    private boolean videoPaused;
    private SingleAction<AudioDeviceNumberChangedArgs> onAudioDeviceNumberChanged;
    private SingleAction<VideoDeviceNumberChangedArgs> onVideoDeviceNumberChanged;

    /** @param videoCapture null for audio-only media */
    public LocalMediaStream(AudioCaptureProvider audioCapture, VideoCaptureProvider videoCapture) {
        this.audioCapture = audioCapture;
        this.videoCapture = videoCapture;
    }

    public AudioCaptureProvider getAudioCaptureProvider() {
        return audioCapture;
    }

    public VideoCaptureProvider getVideoCaptureProvider() {
        return videoCapture;
    }

    public boolean getHasVideo() {
        return videoCapture != null;
    }

    /** Initialises and starts the capture providers; false when one refuses to start. */
    public boolean start() throws Exception {
        if (audioCapture != null) {
            audioCapture.initialize(new AudioCaptureInitializeArgs(audioCapture.getDesiredClockRate(), audioCapture.getDesiredChannels()));
            if (!audioCapture.start()) {
                return false;
            }
        }
        if (videoCapture != null) {
            videoCapture.initialize(new VideoCaptureInitializeArgs());
            if (!videoCapture.start()) {
                return false;
            }
        }
        return true;
    }

    public void stop() throws Exception {
        if (audioCapture != null) {
            audioCapture.stop();
            audioCapture.destroy();
        }
        if (videoCapture != null) {
            videoCapture.stop();
            videoCapture.destroy();
        }
    }

    /** Stops video capture for a while (the view went to the background); audio goes on. */
    public void pauseVideo() throws Exception {
        if (videoCapture != null && !videoPaused) {
            videoCapture.stop();
            videoPaused = true;
        }
    }

    public void resumeVideo() throws Exception {
        if (videoCapture != null && videoPaused) {
            videoCapture.start();
            videoPaused = false;
        }
    }

    /** The capture preview view, or null. */
    public Object getLocalVideoControl() {
        return videoCapture == null ? null : videoCapture.getPreviewControl();
    }

    @Override
    protected void applyAudioMuted(boolean muted) {
        if (audioCapture != null) {
            audioCapture.setIsMuted(muted);
        }
    }

    @Override
    protected void applyVideoMuted(boolean muted) {
        if (videoCapture != null) {
            videoCapture.setIsMuted(muted);
        }
    }

    public boolean getVideoPreviewIsMuted() {
        return videoPreviewMuted;
    }

    public boolean toggleVideoPreviewMute() {
        videoPreviewMuted = !videoPreviewMuted;
        return videoPreviewMuted;
    }

    public String[] getAudioDeviceNames() {
        return audioCapture == null ? new String[0] : audioCapture.getDeviceNames();
    }

    public String[] getVideoDeviceNames() {
        return videoCapture == null ? new String[0] : videoCapture.getDeviceNames();
    }

    public int getAudioDeviceNumber() {
        return audioDeviceNumber;
    }

    public int getVideoDeviceNumber() {
        return videoDeviceNumber;
    }

    public void setAudioDeviceNumber(Integer value) {
        audioDeviceNumber = value;
        SingleAction<AudioDeviceNumberChangedArgs> action = onAudioDeviceNumberChanged;
        if (action != null) {
            action.invoke(new AudioDeviceNumberChangedArgs(audioDeviceNumber));
        }
    }

    public void setVideoDeviceNumber(Integer value) {
        videoDeviceNumber = value;
        SingleAction<VideoDeviceNumberChangedArgs> action = onVideoDeviceNumberChanged;
        if (action != null) {
            action.invoke(new VideoDeviceNumberChangedArgs(videoDeviceNumber));
        }
    }

    /** Switches to the next camera (front, rear, ...), wrapping round. */
    public void useNextVideoDevice() {
        String[] names = getVideoDeviceNames();
        if (names != null && names.length > 1) {
            setVideoDeviceNumber((videoDeviceNumber + 1) % names.length);
        }
    }

    public synchronized void addOnAudioDeviceNumberChanged(SingleAction<AudioDeviceNumberChangedArgs> value) {
        onAudioDeviceNumberChanged = Delegate.combine(onAudioDeviceNumberChanged, value);
    }

    public synchronized void addOnVideoDeviceNumberChanged(SingleAction<VideoDeviceNumberChangedArgs> value) {
        onVideoDeviceNumberChanged = Delegate.combine(onVideoDeviceNumberChanged, value);
    }
}
