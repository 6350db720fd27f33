// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/** A desktop panel that draws the latest video image, fitted by its layout scale. */
public class VideoPanel extends JPanel {
    private final LayoutScale layoutScale;
    private volatile BufferedImage image;
    private volatile boolean mirror;

    public VideoPanel(LayoutScale layoutScale) {
        this.layoutScale = layoutScale;
    }

    public boolean getMirror() {
        return mirror;
    }

    public void setMirror(boolean value) {
        mirror = value;
        repaint();
    }

    public void setImage(BufferedImage value) {
        image = value;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        BufferedImage current = image;
        if (current == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        int drawW = w;
        int drawH = h;
        if (layoutScale != LayoutScale.Stretch) {
            double scaleX = (double) w / current.getWidth();
            double scaleY = (double) h / current.getHeight();
            double scale = layoutScale == LayoutScale.Contain ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
            drawW = (int) Math.round(current.getWidth() * scale);
            drawH = (int) Math.round(current.getHeight() * scale);
        }
        int x = (w - drawW) / 2;
        int y = (h - drawH) / 2;
        if (mirror) {
            g.drawImage(current, x + drawW, y, -drawW, drawH, null);
        } else {
            g.drawImage(current, x, y, drawW, drawH, null);
        }
    }
}
