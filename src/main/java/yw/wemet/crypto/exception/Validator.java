/*
 * Static precondition checks for the crypto operations. Each method either returns quietly or
 * throws CryptoException with a message that names the failing value. Multi-value checks run in
 * argument order and stop at the first failure. The hash checks compare against
 * CryptoUtil.generateHashString and are skipped when no expected hash is given.
 */
package yw.wemet.crypto.exception;

import java.io.File;

import yw.wemet.crypto.CryptoUtil;
import yw.wemet.crypto.util.StringUtils;

public class Validator {

    /**
     * A private constructor prevents instances; every check is static.
     */
    private Validator() {
    }


    /**
     * Order decides which failure is reported: with a null key and an empty output path, the
     * message says "Key is null or empty".
     */
    public static void checkNullOrEmpty(String inputFile, String key, String outputFile) throws CryptoException {
        Validator.checkNullOrEmpty(inputFile, "Input Path");
        Validator.checkNullOrEmpty(key, "Key");
        Validator.checkNullOrEmpty(outputFile, "Output Path");
    }

    public static void checkNullOrEmpty(String value, String valueName) throws CryptoException {
        if (StringUtils.isNullOrEmpty(value)) {
            throw new CryptoException(valueName + " is null or empty");
        }
    }

    /**
     * Checks the ids in argument order, then rejects an appId of exactly 0; negative values pass.
     */
    public static void checkNullOrEmpty(String packetId, String accountType, String creatorXmppId, String ownerXmppId,
                                        String deviceId, String keyStorageType, int appId) throws CryptoException {
        Validator.checkNullOrEmpty(packetId, "packetId");
        Validator.checkNullOrEmpty(accountType, "accountType");
        Validator.checkNullOrEmpty(creatorXmppId, "creatorXmppId");
        Validator.checkNullOrEmpty(ownerXmppId, "ownerXmppId");
        Validator.checkNullOrEmpty(deviceId, "deviceId");
        Validator.checkNullOrEmpty(keyStorageType, "keyStorageType");
        Validator.checkNullOrEmpty(accountType, "accountType");
        if (appId == 0)
            throw new CryptoException("appId is 0");

    }

    public static void checkFileExistence(File file) throws CryptoException {
        // The order of the tests sets the message: a missing path reports not found, a directory
        // reports not valid, and an existing zero-length file reports blank.
        if (!file.exists())
            throw new CryptoException(file.getName() + " file not found.");
        if (!file.isFile())
            throw new CryptoException(file.getName() + " is not valid file.");
        if (file.length() == 0)
            throw new CryptoException(file.getName() + " file is blank.");
    }

    public static void checkFileHash(String hash, File targetFile) throws CryptoException {
        // A null or empty expected hash skips the check. Otherwise the computed hash must equal it
        // exactly, with String.equals being case-sensitive, so an uppercase copy of a lowercase
        // hash fails.
        if (!StringUtils.isNullOrEmpty(hash) && !CryptoUtil.generateHashString(targetFile).equals(hash)) {
            throw new CryptoException(targetFile.getName() + " file hash does not match.");
        }
    }

    public static void checkStringHash(String hash, String targetString) throws CryptoException {
        // Same rule as checkFileHash, applied to the hash of a string instead of a file.
        if (!StringUtils.isNullOrEmpty(hash) && !CryptoUtil.generateHashString(targetString).equals(hash)) {
            throw new CryptoException(targetString + " String hash does not match.");
        }
    }
}
