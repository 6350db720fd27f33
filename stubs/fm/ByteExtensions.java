// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

/** Byte helpers. */
public class ByteExtensions {
    public static String toString(Byte value) {
        return String.valueOf(value);
    }
}
