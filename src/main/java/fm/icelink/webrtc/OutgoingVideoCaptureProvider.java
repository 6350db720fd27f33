package fm.icelink.webrtc;

/**
 * Outgoing video capture provider.<p>
 * <p>
 * This provider should be used if you are providing a video source
 * from another library or source.
 * For example, an IP camera, RTSP stream, etc.
 */
public class OutgoingVideoCaptureProvider extends VideoCaptureProvider {

    /**
     * Initializes a new instance of the OutgoingVideoCaptureProvider class.
     */
    public OutgoingVideoCaptureProvider() {
    }

    /**
     * Frames supplied from outside are raised straight to consumers. start, stop and initialize do
     * nothing, so delivery depends only on the caller.
     */
    public void addFrame(VideoBuffer videoBuffer) {
        super.raiseFrame(videoBuffer);
    }

    /**
     * streamIds limits delivery to the given streams.
     */
    public void addFrame(VideoBuffer videoBuffer, String[] streamIds) {
        super.raiseFrame(videoBuffer, streamIds);
    }

    @Override
    public void destroy() {
    }

    @Override
    public String[] getDeviceNames() {
        // There are no devices, so this returns null rather than an empty array.
        return null;
    }

    @Override
    public int getFrontDeviceNumber() {
        // Front and rear are both 0 because no real camera exists.
        return 0;
    }

    @Override
    public String getLabel() {
        return "Outgoing Video Capture";
    }

    @Override
    public Object getPreviewControl() {
        // There is no preview, so this returns null.
        return null;
    }

    @Override
    public int getRearDeviceNumber() {
        return 0;
    }

    @Override
    public void initialize(VideoCaptureInitializeArgs initArgs) {
    }

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public void stop() {
    }
}
