// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import java.awt.image.BufferedImage;

/** Turns video frames into desktop images. */
public class ImageUtility {
    /**
     * I420 frames (three planes) are converted with the BT.601 formulas; a single plane is read as
     * packed RGB. Null for a frame without planes or size.
     */
    public static BufferedImage bufferToBufferedImage(VideoBuffer buffer) {
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        VideoPlane[] planes = buffer.getPlanes();
        if (width <= 0 || height <= 0 || planes == null || planes.length == 0) {
            return null;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        if (planes.length >= 3) {
            VideoPlane y = planes[0];
            VideoPlane u = planes[1];
            VideoPlane v = planes[2];
            int yStride = y.getStride() > 0 ? y.getStride() : width;
            int uvStride = u.getStride() > 0 ? u.getStride() : (width + 1) / 2;
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int yy = (y.getData()[y.getIndex() + row * yStride + col] & 0xff) - 16;
                    int uvOffset = (row / 2) * uvStride + col / 2;
                    int uu = (u.getData()[u.getIndex() + uvOffset] & 0xff) - 128;
                    int vv = (v.getData()[v.getIndex() + uvOffset] & 0xff) - 128;
                    int r = clamp((298 * yy + 409 * vv + 128) >> 8);
                    int g = clamp((298 * yy - 100 * uu - 208 * vv + 128) >> 8);
                    int b = clamp((298 * yy + 516 * uu + 128) >> 8);
                    image.setRGB(col, row, (r << 16) | (g << 8) | b);
                }
            }
        } else {
            VideoPlane rgb = planes[0];
            int stride = rgb.getStride() > 0 ? rgb.getStride() : width * 3;
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int i = rgb.getIndex() + row * stride + col * 3;
                    byte[] d = rgb.getData();
                    image.setRGB(col, row, ((d[i] & 0xff) << 16) | ((d[i + 1] & 0xff) << 8) | (d[i + 2] & 0xff));
                }
            }
        }
        return image;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : value > 255 ? 255 : value;
    }
}
