/*
 * Builds AES ciphers from an AESKeyConfig for every file and string operation. encVersion 1
 * selects ECB with PKCS5 padding and no IV; version 2 selects CBC with PKCS5 padding and the
 * config's IV.
 */
package yw.wemet.crypto.operation;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import yw.wemet.crypto.exception.CryptoException;
import yw.wemet.crypto.exception.Validator;

class CryptoAlgorithm {

    private static Cipher getAESCipher(AESKeyConfig keyConfig, boolean isEncrypt) throws Throwable {
        // The key string's bytes, in the platform charset, form the raw key. AES accepts 16, 24 or
        // 32 bytes, and any other length fails in init.
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyConfig.getKey().getBytes(), "AES");
        int opmode;

        if (isEncrypt)
            opmode = Cipher.ENCRYPT_MODE;
        else
            opmode = Cipher.DECRYPT_MODE;

        Cipher buildCipher;
        switch(keyConfig.getEncVersion()){
            case 1:
                buildCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                buildCipher.init(opmode, secretKeySpec);
                break;
            case 2:
                // The IV is checked for null or empty first, and its bytes must number 16 for CBC
                // init to succeed.
                Validator.checkNullOrEmpty(keyConfig.getIvKey(), "IV Parameter");
                buildCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                AlgorithmParameterSpec algoParamSpec = new IvParameterSpec(keyConfig.getIvKey().getBytes());
                buildCipher.init(opmode, secretKeySpec, algoParamSpec);
                break;
            default:
                throw new CryptoException("Invalid enc_version");
        }

        return buildCipher;
    }

    /**
     * Each call returns a newly initialised cipher, so no cipher state is shared between
     * operations.
     */
    static Cipher getAESEncryptionCipher(AESKeyConfig keyConfig) throws Throwable {
        return getAESCipher(keyConfig, true);
    }

    static Cipher getAESDecryptionCipher(AESKeyConfig keyConfig) throws Throwable {
        return getAESCipher(keyConfig, false);
    }
}
