package fm.icelink.webrtc;

/**
 * Provides a null video capture implementation. This is a useful alternative when no on-device video capture functionality
 * is available.
 */
public class NullVideoCaptureProvider extends VideoCaptureProvider  {

    @Override
    public void destroy() {}

    @Override
    public String[] getDeviceNames() {
        return new String[] {getLabel()};
    }

    @Override
    public int getFrontDeviceNumber() {
        // There is only one pseudo-device, so both the front and rear numbers are 0.
        return 0;
    }

    @Override
    public String getLabel() {
        return "Null Video Capture";
    }

    @Override
    public Object getPreviewControl() {
        // There is no preview, so callers must accept a null control.
        return null;
    }

    @Override
    public int getRearDeviceNumber() { return 0; }

    @Override
    public void initialize(VideoCaptureInitializeArgs initArgs) {
    }

    /**
     * Succeeds without ever raising a frame.
     */
    @Override
    public boolean start() { return true; }

    @Override
    public void stop() {
    }
}
