// Stand-in for part of the audio library (fm.audio) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.audio;

/** A slice of captured PCM audio. */
public class Buffer {
    private byte[] data;
    private int index;
    private int length;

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
}
