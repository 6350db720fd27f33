package yw.wemet.ngageapp;

/**
 * Base64 text to bytes, for keys and payloads the server and other devices send as Base64.
 */
public class Base64 {

    /**
     * Decodes standard Base64; line breaks in the text are allowed.
     *
     * @throws IllegalArgumentException when the text is not Base64
     */
    public static byte[] decode(String base64) {
        return android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
    }
}
