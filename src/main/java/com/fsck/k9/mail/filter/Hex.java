/*
 * Turns bytes into lowercase hex characters, two per byte, high nibble first.
 */
package com.fsck.k9.mail.filter;

/**
 * Hexadecimal text for byte arrays, e.g. certificate fingerprints.
 */
public class Hex {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private Hex() {
    }

    public static char[] encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking after the shift strips sign extension: byte 0xAB is -85, -85 >> 4 is -6, and
            // -6 & 0x0f is 10, giving 'a'; the low nibble gives 'b'.
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[data[i] & 0x0f];
        }
        return out;
    }
}
