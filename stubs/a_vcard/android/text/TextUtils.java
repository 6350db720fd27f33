/*
 * A small stand-in for the a_vcard library's copy of android.text.TextUtils (a_vcard.android),
 * which no registry serves. Only what the app calls is here, handed on to android.text.TextUtils.
 */
package a_vcard.android.text;

public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return android.text.TextUtils.isEmpty(text);
    }
}
