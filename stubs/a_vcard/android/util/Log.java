/*
 * A small stand-in for the a_vcard library's copy of android.util.Log (a_vcard.android), which no
 * registry serves. Only what the app calls is here, handed on to android.util.Log.
 */
package a_vcard.android.util;

public final class Log {

    private Log() {
    }

    public static int i(String tag, String message) {
        return android.util.Log.i(tag, message);
    }
}
