package fm.icelink.webrtc;

import java.awt.image.BufferedImage;

/**
 * Panel video renderer.
 */
public class PanelVideoRenderer {

    private VideoPanel _panel;

    /**
     * Initializes a new instance of the PanelVideoRenderer class.
     *
     * @param layoutScale The layout scale.
     */
    public PanelVideoRenderer(LayoutScale layoutScale) {
        this(new VideoPanel(layoutScale));
    }

    /**
     * Initializes a new instance of the PanelVideoRenderer class.
     */
    public PanelVideoRenderer(VideoPanel panel) {
        _panel = panel;
        // A non-opaque panel lets the container's background show around the scaled video.
        _panel.setOpaque(false);
    }

    /**
     * Gets the control to add to an application for video rendering.
     *
     * @return The control.
     */
    public Object getControl() {
        return _panel;
    }

    /**
     * Gets whether to mirror video.
     *
     * @return Whether to mirror video.
     */
    public boolean getMirror() {
        return _panel.getMirror();
    }

    /**
     * Renders a VideoBuffer.
     *
     * @param videoBuffer Buffer to render.
     */
    public void render(VideoBuffer videoBuffer) {
        // The conversion may yield null. render(BufferedImage) skips null, so the panel keeps its
        // last image.
        render(ImageUtility.bufferToBufferedImage(videoBuffer));
    }

    /**
     * Renders a BufferedImage.
     *
     * @param image Image to render.
     */
    public void render(BufferedImage image) {
        // A null image is ignored rather than clearing the panel.
        if (image != null) {
            _panel.setImage(image);
        }
    }

    /**
     * Sets whether to mirror video.
     *
     * @param value Whether to mirror video.
     */
    public void setMirror(boolean value) {
        _panel.setMirror(value);
    }
}
