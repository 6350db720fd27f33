package fm.icelink.webrtc;

/**
 * Provides a null video render implementation. This is a useful alternative when no on-device video render functionality
 * is available.
 */
public class NullVideoRenderProvider extends VideoRenderProvider {

    @Override
    public void destroy() {}

    @Override
    public Object getControl() {
        // There is nothing to display, so callers must accept a null control.
        return null;
    }

    @Override
    public void initialize(VideoRenderInitializeArgs initArgs) {
    }

    @Override
    public void render(VideoBuffer videoBuffer) {
    }
}
