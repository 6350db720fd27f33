/*
 * Provides small string helpers for the XMPP code: emptiness checks, trimming, email validation,
 * and splitting JID or path strings into local part, resource or file extension.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpputil;

import android.text.TextUtils;
import android.util.Patterns;

import org.jxmpp.jid.Jid;

import yw.wemet.ngageapp.cryptography.CryptoHelper;

public class StringUtils {

    public static boolean isNotEmpty(CharSequence s) {
        return !isNullOrEmpty(s);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return s == null || isEmpty(s);
    }

    /**
     * s.length() throws NullPointerException on null, so use isNullOrEmpty when null is possible.
     */
    public static boolean isEmpty(CharSequence s) {
        return s.length() == 0;
    }

    public static boolean isValidEmailAddress(CharSequence target){
        // TextUtils.isEmpty accepts null, so both null and "" return false before the pattern
        // runs; the whole input must match EMAIL_ADDRESS.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    public static String parseMediaPath(final String url) {
        if (url == null){ return null; }

        return CryptoHelper.stripSiccuraExtension(url);
    }

    public static String returnIfNotEmptyTrimmed(String string) {
        if (string == null) {
            return null;
        }

        // Example: "  ab " becomes "ab", while "   " and "" become null.
        string = string.trim();
        if (string.length() > 0) {
            return string;
        } else {
            return null;
        }
    }

    public static String getExt(final String str) {
        String _str = parseMediaPath(str);
        if (_str == null){ return null; }

        final int i = _str.lastIndexOf(".");
        // "pic.jpg" gives "jpg"; a dot at index 0 or no dot returns the whole stripped string, so
        // ".cfg" and "file" come back unchanged.
        if (i <= 0) {
            return _str;
        }
        return _str.substring(i+1, _str.length());
    }

    public static String parseName(final String jid) {
        if (jid == null){ return null; }

        // lastIndexOf makes "a@b@host" give "a@b"; a leading @ or no @ returns the input
        // unchanged.
        final int index = jid.lastIndexOf("@");
        if (index <= 0) {
            return jid;
        }
        return jid.substring(0, index);
    }

    public static boolean equals(String string1, String string2) {
        return string1 != null ? string1.equals(string2) : string2 == null;
    }

    public static String parseResource(final Jid from) {
        // from must be non-null. "name@host/phone" yields "phone", a trailing "/" yields "", and a
        // string with no slash is returned whole.
        final String str = from.asUnescapedString();
        if (str == null) {
            return null;
        }
        final int index = str.indexOf("/");
        final int val = index + 1;
        if (val > str.length() || index < 0) {
            return str;
        }
        return str.substring(val);
    }

}
