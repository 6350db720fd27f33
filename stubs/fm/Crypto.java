// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

import android.util.Base64;

/** Base64 helpers. */
public class Crypto {
    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** True and the bytes in holder when value is valid base64; false and null otherwise. */
    public static boolean tryBase64Decode(String value, Holder<byte[]> holder) {
        if (value == null || !value.matches("[A-Za-z0-9+/]*={0,2}") || value.length() % 4 != 0) {
            holder.setValue(null);
            return false;
        }
        try {
            holder.setValue(Base64.decode(value, Base64.NO_WRAP));
            return true;
        } catch (IllegalArgumentException e) {
            holder.setValue(null);
            return false;
        }
    }
}
