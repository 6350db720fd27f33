// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

/** Array helpers. */
public class ArrayExtensions {
    public static <T> int getLength(T[] array) {
        return array.length;
    }

    public static int getLength(byte[] array) {
        return array.length;
    }
}
