/*
 * Null-safe string helpers: an emptiness test and a cut at the last "@".
 */
package yw.wemet.crypto.util;

public class StringUtils {


    public static boolean isNullOrEmpty(CharSequence string) {
        return string == null || isEmpty(string);
    }


    private static boolean isEmpty(CharSequence string) {
        return string.length() == 0;
    }


    /**
     * "a@b@c" gives "a@b"; input with no "@", or with its last "@" at index 0, comes back
     * unchanged; null gives null.
     */
    public static String parseName(String from) {
        if (from == null) return null;

        int lastIndexOf = from.lastIndexOf("@");
        if (lastIndexOf <= 0) {
            return from;
        } else {
            return from.substring(0, lastIndexOf);
        }
    }

}
