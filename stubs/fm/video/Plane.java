// Stand-in for part of the video library (fm.video) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.video;

/** One plane of a frame to render. */
public class Plane {
    private byte[] data;
    private int index;
    private int length;
    private int stride;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int value) {
        length = value;
    }

    public int getStride() {
        return stride;
    }

    public void setStride(int value) {
        stride = value;
    }
}
