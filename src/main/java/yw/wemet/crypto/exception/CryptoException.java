/*
 * Checked exception carrying only a message, thrown by Validator and used across the crypto code.
 */
package yw.wemet.crypto.exception;

public class CryptoException extends Exception {

    public CryptoException(String message) {
        super(message);
    }
}
