/*
 * Encrypts strings into Base64 ciphertext and back, using a cipher that CryptoAlgorithm builds
 * from keyConfig. Each call runs one doFinal over the whole text.
 */
package yw.wemet.crypto.operation;

import javax.crypto.Cipher;

import yw.wemet.crypto.CryptoUtil;
import yw.wemet.crypto.exception.Validator;

public class StringCryptoOperation {
    private AESKeyConfig keyConfig;

    public StringCryptoOperation(AESKeyConfig keyConfig){
        this.keyConfig = keyConfig;
    }

    /**
     * Encrypts a plain text to cipher/encrypted text after encryption, encoding into Base64.
     * @param plainText The text to encrypt.
     * @return The encrypted cipher text, encoded in Base64.
     * @throws Throwable If an error occurs during the encryption process.
     */
    public String encryptStringWithBase64(String plainText) throws Throwable {
        Cipher encryptCipher = CryptoAlgorithm.getAESEncryptionCipher(keyConfig);
        // The text is trimmed before encryption, so leading and trailing whitespace never survives
        // a round trip: " hi " decrypts to "hi".
        byte[] cipherText = encryptCipher.doFinal(plainText.trim().getBytes("utf-8"));
        return CryptoUtil.encodeWithBase64(cipherText);
    }

    /**
     * Decrypts an encrypted and Base64-encoded text.
     * @param encryptedBase64String The encrypted cipher text to decrypt, encoded in Base64.
     * @return The decrypted plain text.
     * @throws Throwable If an error occurs during the decryption process.
     */
    public String decryptString(String encryptedBase64String) throws Throwable {
        Cipher decryptCipher = CryptoAlgorithm.getAESDecryptionCipher(keyConfig);
        byte[] decryptedBytes = decryptCipher.doFinal(CryptoUtil.decodeWithBase64(encryptedBase64String));
        // Bytes are read as UTF-8, matching the encoding used by encryptStringWithBase64.
        return new String(decryptedBytes, "utf-8").trim();
    }

    /**
     * Decrypts a Base64-encoded text after checking its hash value.
     * @param encryptedBase64String The Base64-encoded encrypted text to decrypt.
     * @param hashValue The hash value to check the encoded text against.
     * @return The decrypted plain text.
     * @throws Throwable If the hash check or the decryption fails.
     */
    public String decryptString(String encryptedBase64String, String hashValue) throws Throwable {
        // The hash is checked against the Base64 text as received, before any decoding, so the
        // cipher is built only after the check passes.
        Validator.checkStringHash(hashValue, encryptedBase64String);

        Cipher decryptCipher = CryptoAlgorithm.getAESDecryptionCipher(keyConfig);
        // Apart from the hash check, decryption matches the one-argument overload.
        byte[] decryptedBytes = decryptCipher.doFinal(CryptoUtil.decodeWithBase64(encryptedBase64String));
        return new String(decryptedBytes, "utf-8").trim();
    }
}
