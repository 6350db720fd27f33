/*
 * Converts between text and Base64 text using UTF-8 bytes in both directions, passing null through
 * as null.
 */
package com.fsck.k9.mail.filter;

import java.nio.charset.Charset;

/**
 * Base64 for strings stored in the settings (store and transport URIs, mail parts handed to the
 * web pages): UTF-8 text in, single-line Base64 out, and back.
 */
public class Base64 {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Base64() {
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        // NO_WRAP keeps the output on one line; for example "hi" (bytes 0x68 0x69) becomes "aGk=".
        return android.util.Base64.encodeToString(text.getBytes(UTF_8), android.util.Base64.NO_WRAP);
    }

    /**
     * Decodes Base64 text (line breaks allowed) into a UTF-8 string.
     */
    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        // DEFAULT decoding accepts line breaks; input that is not valid Base64 makes
        // android.util.Base64 throw IllegalArgumentException.
        return new String(android.util.Base64.decode(encoded, android.util.Base64.DEFAULT), UTF_8);
    }
}
