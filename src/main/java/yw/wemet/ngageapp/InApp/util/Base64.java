/*
 * Wraps the platform decoder so that every bad input, null included, comes out as one exception
 * type.
 */
package yw.wemet.ngageapp.InApp.util;

/**
 * Base64 text to bytes, for the keys and payloads the server and other devices send as Base64
 * (encrypted message keys, the API encryption key).
 */
public class Base64 {

    /**
     * Decodes standard Base64; line breaks in the text are allowed.
     *
     * @throws Base64DecoderException when the text is null or not Base64
     */
    public static byte[] decode(String source) {
        if (source == null) {
            // Null is rejected before decoding, so callers get the same exception as for malformed
            // text.
            throw new Base64DecoderException("null input", null);
        }
        try {
            return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // The platform's error is kept as the cause.
            throw new Base64DecoderException("bad Base64 input", e);
        }
    }
}
