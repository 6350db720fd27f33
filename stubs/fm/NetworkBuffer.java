// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

/** Reads and writes single bytes of a buffer. */
public class NetworkBuffer {
    public static byte readData8(byte[] buffer, int offset) {
        return buffer[offset];
    }

    public static void writeData8(int value, byte[] buffer, int offset) {
        buffer[offset] = (byte) value;
    }
}
