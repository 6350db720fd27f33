package fm.icelink.webrtc;

/**
 * Outgoing audio capture provider.<p>
 * <p>
 * This provider should be used if you are providing an audio source
 * from another library or source.
 * For example, an IP camera (with audio), RTSP stream, etc.
 */
public class OutgoingAudioCaptureProvider extends AudioCaptureProvider {

    /**
     * Initializes a new instance of the OutgoingAudioCaptureProvider class.
     */
    public OutgoingAudioCaptureProvider() {
    }

    /**
     * Frames supplied from outside are raised straight to consumers. The lifecycle methods below
     * do nothing, so frames flow whenever the caller pushes them.
     */
    public void addFrame(AudioBuffer audioBuffer) {
        super.raiseFrame(audioBuffer);
    }

    /**
     * streamIds limits delivery to the given streams.
     */
    public void addFrame(AudioBuffer audioBuffer, String[] streamIds) {
        super.raiseFrame(audioBuffer, streamIds);
    }

    @Override
    public void destroy() {
    }

    @Override
    public String[] getDeviceNames() {
        // There are no devices, so this returns null rather than an empty array, and callers must
        // handle null.
        return null;
    }

    @Override
    public String getLabel() {
        return "Outgoing Audio Capture";
    }

    @Override
    public void initialize(AudioCaptureInitializeArgs initArgs) {
    }

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public void stop() {
    }
}
