/*
 * An unchecked exception, so callers of Base64.decode are not forced to catch it. The message and
 * the cause go to the superclass.
 */
package yw.wemet.ngageapp.InApp.util;

/**
 * Thrown when a text is not valid Base64. Like the platform decoder's error it is an
 * IllegalArgumentException, so callers may catch it by either name.
 */
@SuppressWarnings("serial")
public class Base64DecoderException extends IllegalArgumentException {

    public Base64DecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
