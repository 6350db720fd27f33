/*
 * Static entry point to the crypto library. Each method either forwards its arguments unchanged or
 * builds a fresh AESKeyConfig from key, encryption version and IV, then calls CryptoUtil,
 * HashingOperation, StringCryptoOperation, FileCryptoOperation or MetaDataHandler. The class holds
 * no state; the only shared state it touches is CryptoUtil.base64Instance, set through
 * setBase64Instance. The file encryption and metadata paths choose plain or HTML wrapper output
 * from the output file's extension, and the wrapper path also works out a template base from the
 * url. Decryption of file data always goes to the HTML wrapper aware CryptoUtil methods.
 */
package yw.wemet.crypto;

import java.io.File;

import yw.wemet.crypto.exception.Validator;
import yw.wemet.crypto.metadata.MetaDataHandler;
import yw.wemet.crypto.metadata.SiccuraFileMetaData;
import yw.wemet.crypto.operation.AESKeyConfig;
import yw.wemet.crypto.operation.FileCryptoOperation;
import yw.wemet.crypto.operation.HashingOperation;
import yw.wemet.crypto.operation.IBase64;
import yw.wemet.crypto.operation.StringCryptoOperation;
import yw.wemet.crypto.util.StringUtils;

public class SiccuraCrypto {

    /**
     * The choice rests only on the flag and not on the path, so a path that already carries an
     * extension is not checked here.
     */
    public static String setSiccuraExtension(String filePath, boolean isHtmlWrapperExtension) {
        return isHtmlWrapperExtension ? CryptoUtil.setSiccuraWrapperExtension(
                filePath) : CryptoUtil.setSiccuraExtension(filePath);
    }

    /**
     * This takes no wrapper flag, unlike setSiccuraExtension, so CryptoUtil alone decides which
     * suffix is removed.
     */
    public static String stripSiccuraExtension(String filePath) {
        return CryptoUtil.stripSiccuraExtension(filePath);
    }

    public static boolean isSiccuraWrapperExtension(String currentFileName) {
        return CryptoUtil.isSiccuraWrapperExtension(currentFileName);
    }

    // true for both plain and html wrapper extensions
    public static boolean isSiccuraExtension(String filePath) {
        // A plain match short-circuits the wrapper test; callers that must tell the two forms
        // apart should call isSiccuraWrapperExtension directly.
        return CryptoUtil.isSiccuraExtension(filePath) || CryptoUtil.isSiccuraWrapperExtension(filePath);
    }

    /**
     * generate 32-byte crypt key
     */
    public static String generateCryptKey() {
        // Passes length 32 to CryptoUtil.randomString and returns the result as a String, which is
        // the form the key parameters of the encrypt and decrypt methods below take.
        return CryptoUtil.randomString(32);
    }

    /**
     * generate 16-byte iv crypt key
     */
    public static String generateIVKey() {
        // Same generator as generateCryptKey, with length 16.
        return CryptoUtil.randomString(16);
    }

    /**
     * Generates a random packetId.
     */
    public static String generatePacketId() {
        return CryptoUtil.generatePacketId();
    }

    /**
     * Generates a random packetId.
     *
     * @param creatorXmppId - packetId prefix
     */
    public static String generatePacketId(String creatorXmppId) {
        return CryptoUtil.generatePacketId(creatorXmppId);
    }

    /**
     * Generates a random packetId from owner and creator ids.
     */
    public static String generatePacketId(String ownerXmppId, String creatorXmppId) {
        // All three overloads forward to the CryptoUtil overload with the same parameters, so the
        // id format is defined entirely there.
        return CryptoUtil.generatePacketId(ownerXmppId, creatorXmppId);
    }

    /**
     * Generate packetId from file uid
     *
     * @param creatorXmppId - creator xmppId to xor with uid.
     * @return packetId - generated packetId
     */
    public static String buildPacketIdFromUid(String uid, String creatorXmppId) {
        return CryptoUtil.buildPacketIdFromUid(uid, creatorXmppId);
    }

    /**
     * Base 64 encoder/decoder
     *
     * @param encoder Implementation of base 64 encoder/decoder
     */
    public static void setBase64Instance(IBase64 encoder) {
        // This assigns a static field of CryptoUtil, so the encoder is shared by every caller in
        // the process and replaces whichever one was set before.
        CryptoUtil.base64Instance = encoder;
    }

    /**
     * Method to encode string with base 64 encoding
     *
     * @param strToEncode - string to encode
     * @return String, base64 encoded form of strToEncode
     */
    public static String encodeWithBase64(String strToEncode) {
        return CryptoUtil.encodeWithBase64(strToEncode);
    }

    /**
     * Method to encode string with base 64 encoding
     *
     * @param bytesToEncrypt - bytes to encode
     * @return String, base64 encoded form of bytesToEncrypt
     */
    public static String encodeWithBase64(byte[] bytesToEncrypt) {
        return CryptoUtil.encodeWithBase64(bytesToEncrypt);
    }

    /**
     * Method to decode base 64 encoded string
     *
     * @param strToDecode - encoded string to decode
     * @return byte[] of decoded string
     */
    public static byte[] decodeWithBase64(String strToDecode) {
        return CryptoUtil.decodeWithBase64(strToDecode);
    }

    public static String generateHash(String filePath) throws Throwable {
        return HashingOperation.generateHash(filePath);
    }

    public static String generateFileHash(String filePath) throws Throwable {
        return HashingOperation.generateFileHash(filePath);
    }

    public static byte[] getBytesOfFile(File inputFile, int size) throws Throwable {
        return CryptoUtil.getBytesOfFile(inputFile, size);
    }

    public static byte[] getBytesOfFile(File inputFile) throws Throwable {
        return CryptoUtil.getBytesOfFile(inputFile);
    }

    /**
     * Encrypt the String text and encode/store it to Base 64.
     *
     * @param content
     * @param key
     * @return encrypted string.
     * @throws Throwable Exception.
     */

    public static String encryptStringWithBase64(String content, String key, int encVersion, String ivKey) throws Throwable {
        // A new AESKeyConfig and StringCryptoOperation are built on each call, so nothing is
        // cached. Because the cipher is symmetric, the same key, encVersion and ivKey must be
        // passed to decryptString to read the result back.
        StringCryptoOperation stringCryptoOperation = new StringCryptoOperation(new AESKeyConfig(key, encVersion, ivKey));
        return stringCryptoOperation.encryptStringWithBase64(content);
    }

    /**
     * Decrypts Base 64 string to String text.
     *
     * @param encrypted
     * @param key
     * @return decrypted string.
     * @throws Throwable Exception.
     */
    public static String decryptString(String encrypted, String key, int encVersion, String ivKey) throws Throwable {
        // Counterpart of encryptStringWithBase64: it takes the Base64 text that method returns.
        StringCryptoOperation stringCryptoOperation = new StringCryptoOperation(new AESKeyConfig(key, encVersion, ivKey));
        return stringCryptoOperation.decryptString(encrypted);
    }

    /**
     * @param encrypted
     * @param key
     * @param expectedHash - optional - to check hash of string
     * @return
     * @throws Throwable
     */
    public static String decryptString(String encrypted, String key, int encVersion, String ivKey, String expectedHash) throws Throwable {
        StringCryptoOperation stringCryptoOperation = new StringCryptoOperation(new AESKeyConfig(key, encVersion, ivKey));
        // Same as the four-argument overload, but also forwards expectedHash so
        // StringCryptoOperation can check the result against it.
        return stringCryptoOperation.decryptString(encrypted, expectedHash);
    }

    /**
     * Encrypts file.
     *
     * @param inputFile  - File to encrypt.
     * @param key        - symmetric encryption key.
     * @param outputFile - output encrypted file
     * @throws Throwable - Exception.
     */
    public static void encryptMyFile(String inputFile, String key, String outputFile) throws Throwable {
        // Always uses ENC_V1 with a null IV, whatever CryptoConstant.ENC_VERSION says, so output
        // from here has to be read with decryptMyFile, which builds the same fixed config.
        FileCryptoOperation fileCryptoOperation = new FileCryptoOperation(new AESKeyConfig(key, CryptoConstant.ENC_V1, null));
        fileCryptoOperation.encryptFile(new File(inputFile), new File(outputFile));
    }

    /**
     * Decrypts file.
     *
     * @param inputFile  - File to decrypt.
     * @param key        - symmetric encryption key.
     * @param outputFile - output decrypted file.
     * @param hashToChk  - expected file hash, null or empty to skip the integrity check.
     * @throws Throwable - Exception.
     */
    public static void decryptMyFile(String inputFile, String key, String outputFile, String hashToChk) throws Throwable {
        FileCryptoOperation fileCryptoOperation = new FileCryptoOperation(new AESKeyConfig(key, CryptoConstant.ENC_V1, null));
        File targetFile = new File(inputFile);
        File outFile = new File(outputFile);
        // The hash is checked on the encrypted input before decryption starts. A null or empty
        // hashToChk skips the check, and a mismatch throws CryptoException before decryptFile is
        // reached.
        Validator.checkFileHash(hashToChk, targetFile);
        // The whole input length is passed as the amount to decrypt.
        fileCryptoOperation.decryptFile(targetFile, outFile, targetFile.length());
    }

    public static void encryptMyFileV2(String inputFile, String key, String iv, String outputFile, String packetId,
                                       String accountType, String creatorXmppId, String ownerXmppId, String deviceId,
                                       String keyStorageType, String title, String url, String uid, String description, String secret, String password) throws Throwable {
        // Forces ENC_V2 and retainSrcFile false, passes null or 0 for the storage and wrapper
        // arguments, and drops the returned metadata. deviceId and keyStorageType reach CryptoUtil
        // only through this method in this class.
        CryptoUtil.encryptMyFileData(inputFile, key, CryptoConstant.ENC_V2, iv, outputFile, false, null, null, null, null, 0,
                null, null,
                packetId, accountType, creatorXmppId, ownerXmppId, deviceId, keyStorageType, title, url, uid,
                description, secret, password);
    }

    public static SiccuraFileMetaData encryptMyFileData(String inputFile, String key, int encVersion, String iv, String outputFile, boolean
            retainSrcFile,
                                                        String packetId, String accountType, String creatorXmppId, String ownerXmppId,
                                                        int storageMode, String
                                                                locationOnDevice, String pubsubEncryptionKey, int htmlWrapperMode,
                                                        String title, String description, String url, String uid, String secret, String password, String
                                                                associatedLinks,
                                                        String dateStart,
                                                        String dateStop, String dateValidFrom, String oldVersionId, String
                                                                dateFinish) throws Throwable {

        // The output path's extension picks the branch. Only the wrapper branch uses
        // htmlWrapperMode and a template.
        if (CryptoUtil.isSiccuraWrapperExtension(outputFile)) {
            return CryptoUtil.encryptMyFileDataWithHtmlWrapper(inputFile, key, encVersion, iv, outputFile, retainSrcFile, packetId, accountType,
                    creatorXmppId, ownerXmppId, storageMode, locationOnDevice, pubsubEncryptionKey, htmlWrapperMode,
                    CryptoConfig.getHtmlWrapperTemplate(!StringUtils.isNullOrEmpty(url) && url.contains("index.php")
                            ? url.replace("/index.php", "") : CryptoConstant.SICCURA_DOMAIN), title, description, url, uid, secret, password, associatedLinks,
                    dateStart, dateStop, dateValidFrom, oldVersionId, dateFinish);
        } else {
            // The arguments are positional Strings, and here the order is title, description, url,
            // uid, so a swap would not be caught by the compiler.
            return CryptoUtil.encryptMyFileData(inputFile, key, encVersion, iv, outputFile, retainSrcFile, packetId, accountType,
                    creatorXmppId, ownerXmppId, storageMode, locationOnDevice, pubsubEncryptionKey, title, description, url, uid,
                    secret, password, associatedLinks,
                    dateStart, dateStop, dateValidFrom, oldVersionId, dateFinish);
        }
    }
    
    /**
     * Same branching as the overload above, with an extra extraInfo argument.
     */
    public static SiccuraFileMetaData encryptMyFileData(String inputFile, String key, int encVersion, String iv, String outputFile, boolean
            retainSrcFile,
                                                        String packetId, String accountType, String creatorXmppId, String ownerXmppId,
                                                        int storageMode, String
                                                                locationOnDevice, String pubsubEncryptionKey, int htmlWrapperMode,
                                                        String title, String description, String url, String uid, String secret, String password, String
                                                                associatedLinks,
                                                        String dateStart,
                                                        String dateStop, String dateValidFrom, String oldVersionId, String
                                                                dateFinish, String extraInfo) throws Throwable {

        if (CryptoUtil.isSiccuraWrapperExtension(outputFile)) {
            return CryptoUtil.encryptMyFileDataWithHtmlWrapper(inputFile, key, encVersion, iv, outputFile, retainSrcFile, packetId, accountType,
                    creatorXmppId, ownerXmppId, storageMode, locationOnDevice, pubsubEncryptionKey, htmlWrapperMode,
                    CryptoConfig.getHtmlWrapperTemplate(!StringUtils.isNullOrEmpty(url) && url.contains("index.php")
                            ? url.replace("/index.php", "") : CryptoConstant.SICCURA_DOMAIN), title, description, url, uid, secret, password, associatedLinks,
                    dateStart, dateStop, dateValidFrom, oldVersionId, dateFinish, extraInfo);
        } else {
            // extraInfo is not passed on without the html wrapper
            return CryptoUtil.encryptMyFileData(inputFile, key, encVersion, iv, outputFile, retainSrcFile, packetId, accountType,
                    creatorXmppId, ownerXmppId, storageMode, locationOnDevice, pubsubEncryptionKey, title, description, url, uid,
                    secret, password, associatedLinks,
                    dateStart, dateStop, dateValidFrom, oldVersionId, dateFinish);
        }
    }

    /**
     * No extension check is made here, unlike the encrypt paths. This overload takes a metadata
     * file path and no key.
     */
    public static SiccuraFileMetaData decryptMyFileData(String inputFile, String metaJsonFile, int encVersion, String iv,
                                                        String outputFile, String
                                                                hashToChk) throws Throwable {
        return CryptoUtil.decryptMyFileDataWithHtmlWrapper(inputFile, metaJsonFile, encVersion, iv, outputFile, hashToChk);
    }

    public static SiccuraFileMetaData decryptMyFileData(String inputFile, String key, int encVersion, String iv, String
            outputFile, SiccuraFileMetaData metadata, String hashToChk) throws Throwable {

        // For callers that already hold the key and the parsed metadata, for example from
        // getFileMetaData, so no metadata path is taken.
        return CryptoUtil.decryptMyFileDataWithHtmlWrapper(inputFile, key, encVersion, iv, outputFile, metadata, hashToChk);
    }

    public static void buildAndWriteFileMetaDataJson(SiccuraFileMetaData metadata, String metaJsonFile, int encVersion, String iv) throws Throwable {
        // Writes metadata that is already built; only encVersion and iv are passed alongside it,
        // with no key.
        MetaDataHandler.buildAndWriteFileMetaDataJson(metadata, metaJsonFile, encVersion, iv);
    }

    public static SiccuraFileMetaData buildAndWriteFileMetaDataJson(String inputFile, String key, int encVersion, String iv,
                                                                    String metaJsonFile, String
                                                                            packetId, String
                                                                            accountType, String creatorXmppId, String ownerXmppId,
                                                                    int storageMode, String
                                                                            locationOnDevice, String pubsubEncryptionKey,
                                                                    String title, String url, String uid, String description, String secret, String password, String
                                                                            associatedLinks,
                                                                    String dateStart,
                                                                    String dateStop, String dateValidFrom, String oldVersionId) throws Throwable {

        // Branches on the metaJsonFile extension like encryptMyFileData. Here the order is title,
        // url, uid, description, unlike encryptMyFileData, and there is no dateFinish or
        // htmlWrapperMode.
        if (CryptoUtil.isSiccuraWrapperExtension(metaJsonFile)) {
            return CryptoUtil.buildFileWithHtmlWrapper(inputFile, key, encVersion, iv, metaJsonFile, packetId
                    , accountType, creatorXmppId, ownerXmppId, storageMode, locationOnDevice, pubsubEncryptionKey,
                    CryptoConfig.getHtmlWrapperTemplate(!StringUtils.isNullOrEmpty(url) && url.contains("index.php")
                            ? url.replace("/index.php", "") : CryptoConstant.SICCURA_DOMAIN), title, url, uid, description, secret, password, associatedLinks,
                    dateStart, dateStop, dateValidFrom, oldVersionId);
        } else {
            return CryptoUtil.buildAndWriteFileMetaDataJson(inputFile, key, encVersion, iv, metaJsonFile, packetId
                    , accountType, creatorXmppId, ownerXmppId, storageMode, locationOnDevice, pubsubEncryptionKey,
                    title, url, uid, description, secret, password, associatedLinks,
                    dateStart, dateStop, dateValidFrom, oldVersionId);
        }
    }

    // just return meta data without decrypted data key
    public static SiccuraFileMetaData getFileMetaData(File metaJsonFile) {
        return MetaDataHandler.getFileMetaDataWithHtmlWrapper(metaJsonFile);
    }

    public static SiccuraFileMetaData getFileMetaData(File metaFile, String key, int encVersion, String iv) {
        // Builds the key config from key, encVersion and iv so that MetaDataHandler can also
        // handle the data key, which the one-argument overload leaves out.
        return MetaDataHandler.getFileMetaDataWithHtmlWrapper(metaFile, new AESKeyConfig(key, encVersion, iv));
    }

    public static String getFileMetaDataStr(File metaFile) {
        // Returns the metadata as a string instead of a parsed SiccuraFileMetaData; no key is
        // involved.
        return MetaDataHandler.getFileMetaDataWithHtmlWrapperStr(metaFile);
    }

    public static void decryptDataKey(SiccuraFileMetaData metadata, String key, int encVersion, String iv) {
        // Takes metadata that was already loaded, for example from the keyless getFileMetaData,
        // and builds the key config the same way the keyed getFileMetaData does; nothing is
        // returned.
        MetaDataHandler.decryptDataKey(metadata, new AESKeyConfig(key, encVersion, iv));
    }
}
