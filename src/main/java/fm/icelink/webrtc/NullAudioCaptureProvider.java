package fm.icelink.webrtc;

/**
 * Provides a muted audio capture implementation. This is a useful alternative when no on-device audio capture functionality
 * is available.
 */
public class NullAudioCaptureProvider extends AudioCaptureProvider {

    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void destroy() {}

    @Override
    public String[] getDeviceNames() {
        return new String[] {getLabel()};
    }

    @Override
    public String getLabel() {
        return "Null Audio Capture";
    }

    @Override
    public void initialize(AudioCaptureInitializeArgs initArgs) {
    }

    @Override
    public boolean start() {
        // Reports success without producing any frames, so the pipeline runs but stays silent.
        return true;
    }

    @Override
    public void stop() {
    }
}
