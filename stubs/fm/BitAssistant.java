// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

/** Byte-array helpers; "Network" means big-endian. */
public class BitAssistant {
    public static byte castByte(int value) {
        return (byte) value;
    }

    public static void copy(byte[] source, int sourceIndex, byte[] destination, int destinationIndex, int length) {
        System.arraycopy(source, sourceIndex, destination, destinationIndex, length);
    }

    public static byte[] getShortBytesFromIntegerNetwork(int value) {
        return new byte[] {(byte) (value >> 8), (byte) value};
    }

    public static int toIntegerFromShortNetwork(byte[] bytes, int index) {
        return ((bytes[index] & 0xff) << 8) | (bytes[index + 1] & 0xff);
    }

    public static boolean sequencesAreEqual(byte[] a, int aIndex, byte[] b, int bIndex, int length) {
        if (a == null || b == null) {
            return a == b;
        }
        for (int i = 0; i < length; i++) {
            if (a[aIndex + i] != b[bIndex + i]) {
                return false;
            }
        }
        return true;
    }

    public static byte[] subArray(byte[] array, int index) {
        return subArray(array, index, array.length - index);
    }

    public static byte[] subArray(byte[] array, int index, int length) {
        byte[] result = new byte[length];
        System.arraycopy(array, index, result, 0, length);
        return result;
    }
}
