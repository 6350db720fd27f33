// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.Delegate;
import fm.SingleAction;

/** Base of audio sources: a device, a mixer, or frames handed in. Frames go to OnFrame. */
public abstract class AudioCaptureProvider {
    private int desiredClockRate = 48000;
    private int desiredChannels = 1;
    private boolean isMuted;
    private SingleAction<AudioBuffer> onFrame;

    public abstract void destroy();

    public abstract String[] getDeviceNames();

    public abstract String getLabel();

    public abstract void initialize(AudioCaptureInitializeArgs initArgs) throws Exception;

    public abstract boolean start() throws Exception;

    public abstract void stop() throws Exception;

    public int getDesiredClockRate() {
        return desiredClockRate;
    }

    public void setDesiredClockRate(int value) {
        desiredClockRate = value;
    }

    public int getDesiredChannels() {
        return desiredChannels;
    }

    public void setDesiredChannels(int value) {
        desiredChannels = value;
    }

    public boolean getIsMuted() {
        return isMuted;
    }

    public void setIsMuted(boolean value) {
        isMuted = value;
    }

    public synchronized void addOnFrame(SingleAction<AudioBuffer> value) {
        onFrame = Delegate.combine(onFrame, value);
    }

    public synchronized void removeOnFrame(SingleAction<AudioBuffer> value) {
        onFrame = Delegate.remove(onFrame, value);
    }

    /** Passes a captured frame on, unless muted. */
    protected void raiseFrame(AudioBuffer frame) {
        SingleAction<AudioBuffer> action;
        synchronized (this) {
            action = onFrame;
        }
        if (action != null && !isMuted) {
            action.invoke(frame);
        }
    }

    /** Passes a captured frame on; the stream ids it is meant for are not told apart here. */
    protected void raiseFrame(AudioBuffer frame, String[] streamIds) {
        raiseFrame(frame);
    }
}
