package fm.icelink.webrtc;

/**
 * Provides a silent audio render implementation. This is a useful alternative when no on-device audio render functionality
 * is available.
 */
public class NullAudioRenderProvider extends AudioRenderProvider {

    /**
     * Holds no resources, so destroy, initialize and render all do nothing.
     */
    @Override
    public void destroy() {}

    @Override
    public void initialize(AudioRenderInitializeArgs initArgs) {
    }

    @Override
    public void render(AudioBuffer audioBuffer) {
    }
}
