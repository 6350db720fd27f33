// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.Delegate;
import fm.SingleAction;

import java.util.Random;

/** Base of video sources: a camera, remote video, or frames handed in. Frames go to OnFrame. */
public abstract class VideoCaptureProvider {
    private static final Random RANDOM = new Random();

    private boolean isMuted;
    private SingleAction<VideoBuffer> onFrame;

    public abstract void destroy();

    public abstract String[] getDeviceNames();

    public abstract int getFrontDeviceNumber();

    public abstract String getLabel();

    /** The view showing what is captured, or null. */
    public abstract Object getPreviewControl();

    public abstract int getRearDeviceNumber();

    public abstract void initialize(VideoCaptureInitializeArgs initArgs) throws Exception;

    public abstract boolean start() throws Exception;

    public abstract void stop() throws Exception;

    public boolean getIsMuted() {
        return isMuted;
    }

    public void setIsMuted(boolean value) {
        isMuted = value;
    }

    public synchronized void addOnFrame(SingleAction<VideoBuffer> value) {
        onFrame = Delegate.combine(onFrame, value);
    }

    public synchronized void removeOnFrame(SingleAction<VideoBuffer> value) {
        onFrame = Delegate.remove(onFrame, value);
    }

    protected void raiseFrame(VideoBuffer frame) {
        SingleAction<VideoBuffer> action;
        synchronized (this) {
            action = onFrame;
        }
        if (action != null && !isMuted) {
            action.invoke(frame);
        }
    }

    protected void raiseFrame(VideoBuffer frame, String[] streamIds) {
        raiseFrame(frame);
    }

    /** Test aid for lossy networks: true with the given percent probability. */
    protected boolean shouldDropPacket(int probability) {
        return RANDOM.nextInt(100) < probability;
    }

    protected boolean shouldDelayPacket(int probability) {
        return RANDOM.nextInt(100) < probability;
    }

    /** A random delay in milliseconds up to maximum. */
    protected int getPacketDelay(int maximum) {
        return maximum <= 0 ? 0 : RANDOM.nextInt(maximum + 1);
    }
}
