// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

/**
 * A video frame: width, height, rotation and its planes (three planes Y, U, V for I420, one plane
 * of packed RGB otherwise). A decoder may attach frames it produced before this one.
 */
public class VideoBuffer {
    private final int width;
    private final int height;
    private final VideoPlane[] planes;
    private int rotate;
    private VideoBuffer[] previousBuffers;

    public VideoBuffer(int width, int height, VideoPlane plane) {
        this(width, height, new VideoPlane[] {plane});
    }

    public VideoBuffer(int width, int height, VideoPlane[] planes) {
        this.width = width;
        this.height = height;
        this.planes = planes;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public VideoPlane[] getPlanes() {
        return planes;
    }

    /** Degrees clockwise the frame must be turned to be upright. */
    public int getRotate() {
        return rotate;
    }

    public void setRotate(int value) {
        rotate = value;
    }

    public VideoBuffer[] getPreviousBuffers() {
        return previousBuffers;
    }

    public void setPreviousBuffers(VideoBuffer[] value) {
        previousBuffers = value;
    }
}
