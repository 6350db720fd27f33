/*
 * Defines the Base64 conversions the crypto code relies on: bytes to text, and text or encoded
 * bytes back to raw bytes. Base64Impl implements it with the JDK basic encoder, so encoded output
 * contains no line breaks.
 */
package yw.wemet.crypto.operation;

public interface IBase64 {
    /**
     * Encodes the specified byte array into a String using the Base64 encoding scheme.
     * @param data The byte array to be encoded; must not be null.
     * @return A String containing the resulting Base64 encoded characters.
     */
    String encode(byte[] data);

    /**
     * Decodes the specified Base64 encoded String into a byte array.
     * @param data The Base64 encoded String to be decoded; must not be null.
     * @return A byte array containing the resulting decoded bytes.
     */
    byte[] decode(String data);

    /**
     * Decodes the specified Base64 encoded byte array into a byte array.
     * @param data The Base64 encoded byte array to be decoded; must not be null.
     * @return A byte array containing the resulting decoded bytes.
     */
    byte[] decode(byte[] data);
}
