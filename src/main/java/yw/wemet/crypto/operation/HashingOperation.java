/*
 * Computes SHA-256 digests written as 64 lowercase hex characters, from either a string's UTF-8
 * bytes or a whole file's bytes. Both public methods feed the same private digest-and-format step.
 */
package yw.wemet.crypto.operation;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import yw.wemet.crypto.CryptoUtil;

public class HashingOperation {
    private static String generateHashString(byte[] data) throws Throwable {
        MessageDigest digester = MessageDigest.getInstance("SHA-256");
        digester.update(data);
        byte[] finalHash = digester.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : finalHash) {
            // Masking to 0 to 255 and formatting with two digits keeps every byte at exactly two
            // characters, so byte 10 becomes 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /***
     * Generates a SHA-256 hash of the given content string.
     * @param content The string content to be hashed.
     * @return The SHA-256 hash of the content as a hexadecimal string.
     * @throws Throwable If an error occurs during the hashing process.
     */
    public static String generateHash(String content) throws Throwable {
        return generateHashString(content.getBytes(StandardCharsets.UTF_8));
    }

    public static String generateFileHash(String filePath) throws Throwable{
        // The entire file is loaded into memory before hashing.
        return generateHashString(CryptoUtil.getBytesOfFile(new File(filePath)));
    }
}
