// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

/** One plane of a video frame: a slice of a byte array and its row stride. */
public class VideoPlane {
    private final byte[] data;
    private final int index;
    private final int length;
    private final int stride;

    public VideoPlane(byte[] data) {
        this(data, 0, data.length, 0);
    }

    public VideoPlane(byte[] data, int index, int length, int stride) {
        this.data = data;
        this.index = index;
        this.length = length;
        this.stride = stride;
    }

    public byte[] getData() {
        return data;
    }

    public int getIndex() {
        return index;
    }

    public int getLength() {
        return length;
    }

    public int getStride() {
        return stride;
    }
}
