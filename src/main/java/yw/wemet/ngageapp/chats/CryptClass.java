/*
 * Provides static helpers that turn strings and bytes into upper-case hex and back. Two instance
 * methods run AES over a whole byte array with a raw key supplied by the caller. AES accepts only
 * 16, 24 or 32-byte keys, and Cipher.init rejects any other length.
 */
package yw.wemet.ngageapp.chats;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptClass {

    /**
     * Derives a 128-bit, 16-byte AES key by passing a SecureRandom seeded with the given bytes to
     * the key generator.
     */
    private static byte[] getRawKey(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }

    public static String toHex(String txt) {
        // getBytes uses the platform default charset, and fromHex converts back with the same
        // default.
        return toHex(txt.getBytes());
    }

    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    public static byte[] toByte(String hexString) {
        // Two hex digits make one byte, so an odd trailing digit is dropped, e.g. "0A1" gives
        // {0x0A}; "FF" parses to 255, and byteValue turns it into -1.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        return result;
    }

    public static String toHex(byte[] buf) {
        // A null array yields an empty string instead of an exception.
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static final String HEX = "0123456789ABCDEF";

    private static void appendHex(StringBuffer sb, byte b) {
        // The mask is needed because b >> 4 sign-extends negative bytes, e.g. -1 gives -1 >> 4 =
        // -1, then & 0x0f = 15, which is 'F', so the output is "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    // for encryption
    public byte[] encodeFile(byte[] YOURKEY, byte[] fileData) throws Exception {
        byte[] data = fileData;
        byte[] key = YOURKEY;
        SecretKeySpec skeyspec = new SecretKeySpec(key, "AES");
        // PKCS7 padding always adds between 1 and 16 bytes, so 20 input bytes encrypt to 32 and 16
        // encrypt to 32.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeyspec);
        byte[] encrypted = cipher.doFinal(data);
        return encrypted;
    }

    // for decryption
    public byte[] decodeFile(byte[] YOURKEY, byte[] fileData) throws Exception {
        byte[] data = fileData;
        byte[] key = YOURKEY;
        SecretKeySpec skeyspec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeyspec);
        // doFinal throws if the data length is not a multiple of 16 or the padding does not check
        // out, as happens with a wrong key.
        byte[] decrypted = cipher.doFinal(data);
        return decrypted;
    }
}
