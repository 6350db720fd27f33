/*
 * Connects Smack's Base64 encoder interface to android.util.Base64 through one shared instance,
 * which setup installs. Every encoding uses NO_WRAP, so the output never has line breaks; decoding
 * uses the DEFAULT flags.
 */
package yw.wemet.ngageapp.xmppsmack;

import org.jivesoftware.smack.util.stringencoder.Base64;

/**
 * Base64 for Smack, backed by android.util.Base64. Smack 4.4 ships no encoder of its own for
 * Android (SASL and other parts of Smack need one), so {@link #setup()} has to run before a
 * connection is made.
 */
public final class AndroidBase64Encoder implements Base64.Encoder {

    private static final AndroidBase64Encoder INSTANCE = new AndroidBase64Encoder();

    /**
     * Without NO_WRAP, android.util.Base64 would insert a line break every 76 characters, which
     * would break single-line values.
     */
    private static final int BASE64_ENCODE_FLAGS = android.util.Base64.NO_WRAP;

    private AndroidBase64Encoder() {
    }

    /**
     * Sets this encoder as Smack's Base64 encoder.
     */
    public static void setup() {
        Base64.setEncoder(INSTANCE);
    }

    @Override
    public byte[] decode(String string) {
        return android.util.Base64.decode(string, android.util.Base64.DEFAULT);
    }

    @Override
    public String encodeToString(byte[] input) {
        return android.util.Base64.encodeToString(input, BASE64_ENCODE_FLAGS);
    }

    @Override
    public String encodeToStringWithoutPadding(byte[] input) {
        // NO_PADDING drops the trailing '=' signs; for example, one input byte becomes 2
        // characters instead of 4.
        return android.util.Base64.encodeToString(input, BASE64_ENCODE_FLAGS | android.util.Base64.NO_PADDING);
    }

    @Override
    public byte[] encode(byte[] input) {
        // Returns the same characters as encodeToString, as ASCII bytes.
        return android.util.Base64.encode(input, BASE64_ENCODE_FLAGS);
    }
}
