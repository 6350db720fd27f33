// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

/** A frame of 16-bit little-endian PCM audio: a slice of a byte array. */
public class AudioBuffer {
    private final byte[] data;
    private final int index;
    private final int length;

    public AudioBuffer(byte[] data) {
        this(data, 0, data.length);
    }

    public AudioBuffer(byte[] data, int index, int length) {
        this.data = data;
        this.index = index;
        this.length = length;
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
}
