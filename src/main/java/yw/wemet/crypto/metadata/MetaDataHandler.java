/*
 * Adds an encrypted metadata trailer to encrypted files and reads it back. A writer builds an
 * inner JSON and encrypts it with the caller's key into DATA. It then puts that into an outer
 * JSON, encrypts the whole outer object with a fixed class-wide key, and either appends it as the
 * file's last line or returns it so the caller can place it inside an HTML wrapper. A reader scans
 * the end of the file and takes the last line, or the line before a closing `</div>`. It decrypts
 * that line with the fixed key unless it is already plain JSON. For version 4 and later it then
 * decrypts DATA with the caller's key into a SiccuraFileMetaData. Readers log any failure and
 * return null instead of throwing.
 */
package yw.wemet.crypto.metadata;

import java.io.File;
import java.io.RandomAccessFile;

import org.codehaus.jettison.json.JSONObject;

import yw.wemet.crypto.CryptoUtil;
import yw.wemet.crypto.exception.CryptoException;
import yw.wemet.crypto.exception.Validator;
import yw.wemet.crypto.operation.AESKeyConfig;
import yw.wemet.crypto.operation.StringCryptoOperation;
import yw.wemet.crypto.util.LogUtil;
import yw.wemet.crypto.util.StringUtils;

public class MetaDataHandler {
    /**
     * Prefix for log messages, followed by the method name at each catch.
     */
    private static final String TAG = MetaDataHandler.class.getSimpleName()+" : ";

    private static final int METADATA_V2 = 2;
    /**
     * Encryption version of the fixed outer-layer key only; the inner layer uses whatever version
     * the caller passes.
     */
    private static final int ENC_VERSION = 2;
    private static final String METADATA_V2_STR = String.valueOf(METADATA_V2);

    private static final int METADATA_V3 = 3;
    private static final String METADATA_V3_STR = String.valueOf(METADATA_V3);

    private static final int METADATA_V4 = 4;
    private static final String METADATA_V4_STR = String.valueOf(METADATA_V4);

    private static final int METADATA_V5 = 5;
    private static final String METADATA_V5_STR = String.valueOf(METADATA_V5);

    private static final int METADATA_V6 = 6;
    private static final String METADATA_V6_STR = String.valueOf(METADATA_V6);

    private static final String METADATA_VERSION = METADATA_V6_STR;

    private static final String METADATA_CRYPT_KEY = new String("METADATA_CRYPT_KEY_PLACEHOLDER");
    private static final String METADATA_IV_KEY = new String("METADATA_IV_KEY_PLACEHOLDER");
    /**
     * One shared instance encrypts every outer trailer and decrypts it on read, so writers and
     * readers must use this same key pair. The outer fields can then be read without the per-file
     * key.
     */
    private static final StringCryptoOperation metadataCryptoOperation = new StringCryptoOperation(new AESKeyConfig(METADATA_CRYPT_KEY, ENC_VERSION, METADATA_IV_KEY));

    /**
     * Always labels the trailer version 4, so readers treat DATA as encrypted. MODIFIED_TIME is
     * set to the write time. If either encryption yields null or empty, a CryptoException is
     * thrown before anything is written, so the file is left unchanged. The leading "\n" puts the
     * trailer on its own final line, which is where getFileMetaDataJson looks for it.
     */
    public static void buildAndWriteFileMetaDataJson(SiccuraFileMetaData metaData, String dataCryptStr, int dataEncVer, String dataIVStr)throws Throwable{
        JSONObject mainObj = new JSONObject();
        mainObj.put(MetaDataConstant.ACCOUNT_TYPE, metaData.getAccountType());
        mainObj.put(MetaDataConstant.FILE_LENGTH, metaData.getFileLength());
        mainObj.put(MetaDataConstant.ORIGINAL_FILE_LENGTH, metaData.getOriginalFileLength());
        mainObj.put(MetaDataConstant.FILE_NAME, metaData.getFileName());
        mainObj.put(MetaDataConstant.FILE_DEVICE_ID, metaData.getDevice());
        mainObj.put(MetaDataConstant.ACCOUNT_APP_ID, metaData.getAppId());
        mainObj.put(MetaDataConstant.FILE_OWNER_ID, metaData.getOwner());
        mainObj.put(MetaDataConstant.TIMESTAMP, metaData.getTime());
        // The inner key is built from the caller's three values; the same three must be passed to
        // getFileMetaData to read DATA back.
        AESKeyConfig keyConfig = new AESKeyConfig(dataCryptStr, dataEncVer, dataIVStr);
        String dataEncryptedStr = new StringCryptoOperation(keyConfig).encryptStringWithBase64(mainObj.toString());

        if (StringUtils.isNullOrEmpty(dataEncryptedStr)) {
            throw new CryptoException("Data of Metadata encryption failed");
        }

        mainObj = new JSONObject();
        mainObj.put(MetaDataConstant.VERSION, METADATA_V4_STR);
        mainObj.put(MetaDataConstant.ENC_VERSION, metaData.getEncVersion());
        mainObj.put(MetaDataConstant.CREATER_ID, metaData.getCreator());
        mainObj.put(MetaDataConstant.PACKET_ID, metaData.getPacketId());
        mainObj.put(MetaDataConstant.KEY_STORE_TYPE, metaData.getKeyStoreType());
        mainObj.put(MetaDataConstant.DATA, dataEncryptedStr);
        mainObj.put(MetaDataConstant.CLASSIFICATION, metaData.getClassfication());
        mainObj.put(MetaDataConstant.AD_CONTENT_KEY_DOMAIN, metaData.getAd_content_key_domain());
        mainObj.put(MetaDataConstant.AD_AUDIT_CONTENT_DOMAIN, metaData.getAd_audit_content_domain());
        mainObj.put(MetaDataConstant.AD_FILE_UPLOAD_DOMAIN, metaData.getAd_file_upload_domain());
        mainObj.put(MetaDataConstant.AD_TMT_USER_DOMAIN, metaData.getAd_tmt_user_domain());
        mainObj.put(MetaDataConstant.IS_AUDITLOG, metaData.getIs_auditlog());
        mainObj.put(MetaDataConstant.CREATOR_NAME, metaData.getCreator_name());
        mainObj.put(MetaDataConstant.APP_VERSION, metaData.getApp_version());
        mainObj.put(MetaDataConstant.CREATOR_TIME, metaData.getCreator_time());
        mainObj.put(MetaDataConstant.PLATFORM, metaData.getPlatform());
        mainObj.put(MetaDataConstant.AD_ONLYOFFICE_DOMAIN, metaData.getAd_onlyoffice_domain());
        mainObj.put(MetaDataConstant.MODIFIED_TIME, System.currentTimeMillis());
        mainObj.put(MetaDataConstant.AD_DEFAULT_SL, metaData.getAd_default_sl());

        String mainEncryptedStr = metadataCryptoOperation.encryptStringWithBase64(mainObj.toString());

        if (StringUtils.isNullOrEmpty(mainEncryptedStr)) {
            throw new CryptoException("Metadata encryption failed");
        }

        CryptoUtil.appendStrToFile("\n"+mainEncryptedStr, new File(metaData.getEncryptedPath()), true);
    }

    /**
     * Reads the outer trailer JSON from the end of the file. The result is null if the file is
     * missing, unreadable, has no final line, or the line is not an object with at least one key.
     */
    private static JSONObject getFileMetaDataJson(File encFile) {
        try {
            Validator.checkFileExistence(encFile);
            try(RandomAccessFile fileHandler = new RandomAccessFile(encFile, "r")) {
                long fileLength = encFile.length();
                long filePointer = 0;
                long bytesToRead;

                // Larger files only have their last 1 MB scanned for the metadata line
                if(fileLength <= 2*1000*1000) {
                    bytesToRead = fileLength;
                }else {
                    bytesToRead = 1*1000*1000;
                }
                // Example: a 5,000,000-byte file is read from offset 4,000,000; a 1,500,000-byte
                // file is read whole from 0. The int cast is safe because bytesToRead never
                // exceeds 2,000,000.
                filePointer = encFile.length() - bytesToRead;

                fileHandler.seek(filePointer);
                byte[] bytes = new byte[(int) bytesToRead];

                fileHandler.readFully(bytes);

                String readData = (new String(bytes));

                // split drops trailing empty strings, so a file ending in "\n" still yields its
                // last text line. An empty buffer gives [""], which is handled as empty below. A
                // buffer of only newlines gives an empty array, and the resulting index exception
                // is caught below, returning null.
                String metaDataStr = readData.split("\n")[readData.split("\n").length-1];

                if(!StringUtils.isNullOrEmpty(metaDataStr)) {
                    // A line starting with "{" is taken as unencrypted JSON. Any other line is
                    // decrypted with the fixed key and accepted only if the result starts with
                    // "{".
                    if(!metaDataStr.startsWith("{")) {
                        String decodeStr = metadataCryptoOperation.decryptString(metaDataStr);
                        if (!StringUtils.isNullOrEmpty(decodeStr)){
                            if(decodeStr.startsWith("{")) {
                                JSONObject jsonObject = new JSONObject(decodeStr);
                                return jsonObject.length() > 0 ? jsonObject : null;
                            } else {
                                return null;
                            }
                        }else{
                            return null;
                        }
                    }else{
                        JSONObject jsonObject = new JSONObject(metaDataStr);
                        return jsonObject.length() > 0 ? jsonObject : null;
                    }
                }else{
                    return null;
                }
            }
        }catch (Throwable t) {
            // Missing files, I/O errors, decryption exceptions and malformed JSON all end here and
            // yield null.
            LogUtil.printLog(TAG+"getFileMetaDataJson", t);
        }
        return null;
    }

    /**
     * There are three outcomes. With no VERSION, the outer object is loaded as is. With a version
     * below 4, it is loaded without an inner decrypt. With 4 or more, DATA is decrypted with the
     * caller's key and its fields are loaded as well. A wrong key or a missing trailer gives null,
     * never a partially filled object.
     */
    public static SiccuraFileMetaData getFileMetaData(File encFile, String dataCryptStr, int dataEncVer, String dataIVStr) {
        try {
            JSONObject dataObj = getFileMetaDataJson(encFile);

            if (dataObj == null) {
                return null;
            }

            SiccuraFileMetaData siccuraFileMetaData = new SiccuraFileMetaData(encFile.getAbsolutePath());

            siccuraFileMetaData.setJSONData(dataObj);
            if (!dataObj.has(MetaDataConstant.VERSION)) {
                siccuraFileMetaData.setContainMetaInfo();
                return siccuraFileMetaData;
            } else {
                // The writers store VERSION as a string such as "4", which getInt converts. A
                // non-numeric value throws and ends in null through the catch.
                if (dataObj.getInt(MetaDataConstant.VERSION) >= METADATA_V4) {
                    // remove both fetches the ciphertext and drops it from dataObj. If DATA is
                    // absent this is null, and the failed decryption then throws.
                    String encDataStr = (String) dataObj.remove(MetaDataConstant.DATA);

                    AESKeyConfig keyConfig = new AESKeyConfig(dataCryptStr, dataEncVer, dataIVStr);
                    String decryptedDataStr = new StringCryptoOperation(keyConfig).decryptString(encDataStr);
                    if (!StringUtils.isNullOrEmpty(decryptedDataStr)) {
                        siccuraFileMetaData.setJSONData(new JSONObject(decryptedDataStr));
                    } else {
                        // Thrown so that the catch returns null instead of an object missing its
                        // inner fields.
                        throw new CryptoException("Decryption of Data of Metadata failed");
                    }
                }
                siccuraFileMetaData.setContainMetaInfo();
                return siccuraFileMetaData;
            }
        }catch (Throwable t) {
            LogUtil.printLog(TAG+"getFileMetaData", t);
        }
        return null;
    }

    /**
     * Returns the encrypted trailer instead of appending it, so the caller decides where it goes
     * in the HTML wrapper. The object is stamped version 6 before buildMetadataJson runs.
     * getMetadataEncJson is encrypted with aesKeyConfig into DATA, and getMetadataJson supplies
     * the outer object. Either encryption failing throws a CryptoException.
     */
    public static String buildAndWriteFileMetaDataJsonWithHtmlWrapper(SiccuraFileMetaData siccuraFileMetaData, AESKeyConfig aesKeyConfig)throws Throwable{
        siccuraFileMetaData.setVersion(METADATA_V6_STR);
        siccuraFileMetaData.buildMetadataJson();
        String dataEncryptedStr = new StringCryptoOperation(aesKeyConfig).encryptStringWithBase64(siccuraFileMetaData.getMetadataEncJson().toString());

        if (StringUtils.isNullOrEmpty(dataEncryptedStr)) {
            throw new CryptoException("Data of Metadata encryption failed");
        }

        JSONObject mainObj = siccuraFileMetaData.getMetadataJson();
        mainObj.put(MetaDataConstant.DATA, dataEncryptedStr);
        mainObj.put(MetaDataConstant.CLASSIFICATION, siccuraFileMetaData.getClassfication());
        mainObj.put(MetaDataConstant.AD_CONTENT_KEY_DOMAIN, siccuraFileMetaData.getAd_content_key_domain());
        mainObj.put(MetaDataConstant.AD_AUDIT_CONTENT_DOMAIN, siccuraFileMetaData.getAd_audit_content_domain());
        mainObj.put(MetaDataConstant.AD_FILE_UPLOAD_DOMAIN, siccuraFileMetaData.getAd_file_upload_domain());
        mainObj.put(MetaDataConstant.AD_TMT_USER_DOMAIN, siccuraFileMetaData.getAd_tmt_user_domain());
        mainObj.put(MetaDataConstant.IS_AUDITLOG, siccuraFileMetaData.getIs_auditlog());
        mainObj.put(MetaDataConstant.CREATOR_NAME, siccuraFileMetaData.getCreator_name());
        mainObj.put(MetaDataConstant.APP_VERSION, siccuraFileMetaData.getApp_version());
        mainObj.put(MetaDataConstant.CREATOR_TIME, siccuraFileMetaData.getCreator_time());
        mainObj.put(MetaDataConstant.PLATFORM, siccuraFileMetaData.getPlatform());
        mainObj.put(MetaDataConstant.AD_ONLYOFFICE_DOMAIN, siccuraFileMetaData.getAd_onlyoffice_domain());
        // Keeps the MODIFIED_TIME already in the outer object rather than stamping the current
        // time as the other writer does. getString throws if that key is absent.
        mainObj.put(MetaDataConstant.MODIFIED_TIME, mainObj.getString(MetaDataConstant.MODIFIED_TIME));
        mainObj.put(MetaDataConstant.AD_DEFAULT_SL, siccuraFileMetaData.getAd_default_sl());

        String mainEncryptedStr = metadataCryptoOperation.encryptStringWithBase64(mainObj.toString());

        if (StringUtils.isNullOrEmpty(mainEncryptedStr)) {
            throw new CryptoException("Metadata encryption failed");
        }

        // Removed after encryption, so the ciphertext appears only inside the returned string.
        mainObj.remove(MetaDataConstant.DATA);

        return mainEncryptedStr;
    }

    /**
     * Same tail read as getFileMetaDataJson, but also keeps the second-to-last line, because an
     * HTML-wrapped file ends with the closing tag after the trailer.
     */
    private static JSONObject getFileMetaDataJsonWithHtmlWrapper(File encFile) {
        try {
            Validator.checkFileExistence(encFile);
            try(RandomAccessFile fileHandler = new RandomAccessFile(encFile, "r")) {
                long fileLength = encFile.length();
                long filePointer = 0;
                long bytesToRead;

                // Larger files only have their last 1 MB scanned for the metadata line
                if(fileLength <= 2*1000*1000) {
                    bytesToRead = fileLength;
                }else {
                    bytesToRead = 1*1000*1000;
                }
                filePointer = encFile.length() - bytesToRead;

                fileHandler.seek(filePointer);
                byte[] bytes = new byte[(int) bytesToRead];

                fileHandler.readFully(bytes);

                String readData = (new String(bytes));

                String metaDataStr = null;
                String metaDataStr2 = null;

                // Checking the length avoids the index exception when the buffer holds only
                // newlines, so that case falls through to null.
                if(readData.split("\n").length > 0) {
                    metaDataStr = readData.split("\n")[readData.split("\n").length - 1];
                    if(readData.split("\n").length > 1) {
                        // Example: a tail "...\n<trailer>\n</div>\n" splits into [...,
                        // "<trailer>", "</div>"], so this picks up the trailer.
                        metaDataStr2 = readData.split("\n")[readData.split("\n").length - 2];
                    }
                }


                if(!StringUtils.isNullOrEmpty(metaDataStr)) {
                    // trim removes a trailing "\r" from CRLF files and surrounding spaces before
                    // the "</div>" test.
                    metaDataStr = metaDataStr.trim();
                    // When the file ends with the HTML wrapper's closing tag, the metadata is on the line before it
                    if(metaDataStr.startsWith("</div>")) {
                        metaDataStr = metaDataStr2;
                    }
                    if(!StringUtils.isNullOrEmpty(metaDataStr)) {
                        if (!metaDataStr.startsWith("{")) {
                            // Carriage returns are stripped from the Base64 line, which may be the
                            // untrimmed previous line, before decrypting.
                            metaDataStr = metaDataStr.trim().replace("\r", "");
                            String decodeStr = metadataCryptoOperation.decryptString(metaDataStr);
                            if (!StringUtils.isNullOrEmpty(decodeStr)) {
                                if (decodeStr.startsWith("{")) {
                                    JSONObject jsonObject = new JSONObject(decodeStr);
                                    return jsonObject.length() > 0 ? jsonObject : null;
                                } else {
                                    return null;
                                }
                            } else {
                                return null;
                            }
                        } else {
                            JSONObject jsonObject = new JSONObject(metaDataStr);
                            return jsonObject.length() > 0 ? jsonObject : null;
                        }
                    }
                }
            }
        }catch (Throwable t) {
            LogUtil.printLog(TAG+"getFileMetaDataJsonWithHtmlWrapper", t);
        }
        return null;
    }

    /**
     * Gives the outer trailer as JSON text after the fixed-key decryption; DATA inside it is still
     * encrypted. Returns null when no trailer is found.
     */
    public static String getFileMetaDataWithHtmlWrapperStr(File encFile) {
        JSONObject jsonObject = getFileMetaDataJsonWithHtmlWrapper(encFile);

        if (jsonObject == null) {
            return null;
        }

        return jsonObject.toString();
    }

    /**
     * Loads only the outer object, so no per-file key is needed. DATA stays encrypted until
     * decryptDataKey is called with the key.
     */
    public static SiccuraFileMetaData getFileMetaDataWithHtmlWrapper(File encFile) {
        try {
            JSONObject jsonObject = getFileMetaDataJsonWithHtmlWrapper(encFile);

            if (jsonObject == null) {
                return null;
            }

            SiccuraFileMetaData siccuraFileMetaData = new SiccuraFileMetaData(encFile.getAbsolutePath());

            siccuraFileMetaData.setJSONData(jsonObject);
            siccuraFileMetaData.setContainMetaInfo();

            return siccuraFileMetaData;
        }catch (Throwable t) {
            LogUtil.printLog(TAG+"getFileMetaDataWithHtmlWrapper", t);
        }
        return null;
    }

    /**
     * Key-based variant of the wrapper reader, using the same three-way version handling as
     * getFileMetaData. Any failure returns null.
     */
    public static SiccuraFileMetaData getFileMetaDataWithHtmlWrapper(File encFile, AESKeyConfig aesKeyConfig) {
        try {
            JSONObject jsonObj = getFileMetaDataJsonWithHtmlWrapper(encFile);

            if (jsonObj == null) {
                return null;
            }

            SiccuraFileMetaData siccuraFileMetaData = new SiccuraFileMetaData(encFile.getAbsolutePath());

            siccuraFileMetaData.setJSONData(jsonObj);
            if (!jsonObj.has(MetaDataConstant.VERSION)) {
                siccuraFileMetaData.setContainMetaInfo();
                return siccuraFileMetaData;
            } else {
                if (jsonObj.getInt(MetaDataConstant.VERSION) >= METADATA_V4) {
                    String encDataStr = (String) jsonObj.remove(MetaDataConstant.DATA);

                    String decryptedDataStr;
                    decryptedDataStr = new StringCryptoOperation(aesKeyConfig).decryptString(encDataStr);
                    if (!StringUtils.isNullOrEmpty(decryptedDataStr)) {
                        siccuraFileMetaData.setJSONData(new JSONObject(decryptedDataStr));
                    } else {
                        throw new CryptoException("Decryption of Data of Metadata failed");
                    }

                }
                siccuraFileMetaData.setContainMetaInfo();
                return siccuraFileMetaData;
            }
        }catch (Throwable t) {
            LogUtil.printLog(TAG+"getFileMetaDataWithHtmlWrapper", t);
        }
        return null;
    }

    /**
     * Decrypts DATA in place on an object already loaded by a reader. It does nothing unless the
     * object is non-null and flagged as holding metadata. Example: version "6" gives 6 ≥ 4 and
     * DATA is decrypted; "3" leaves the object untouched.
     */
    public static void decryptDataKey(SiccuraFileMetaData siccuraFileMetaData, AESKeyConfig aesKeyConfig) {
        try{
            if(siccuraFileMetaData != null && siccuraFileMetaData.isContainMetaInfo()) {

                int version = 0;
                try{
                    version = Integer.parseInt(siccuraFileMetaData.getVersion());
                }catch (Exception e){
                    // an unparsable version is treated as 0
                }

                if(version >= METADATA_V4) {
                    String encDataStr = siccuraFileMetaData.getData();

                    String decryptedDataStr;
                    decryptedDataStr = new StringCryptoOperation(aesKeyConfig).decryptString(encDataStr);
                    if (!StringUtils.isNullOrEmpty(decryptedDataStr)) {
                        siccuraFileMetaData.setJSONData(new JSONObject(decryptedDataStr));
                    } else {
                        // Caught just below, so the caller gets no exception and the object keeps
                        // only its outer fields.
                        throw new CryptoException("Decryption of Data of Metadata failed");
                    }
                }
            }
        }catch (Throwable t) {
            // Only t.toString() is logged; callers must check the object themselves to see whether
            // decryption took place.
            LogUtil.printLog(TAG+"decryptDataKey Exception : " + t.toString());
        }
    }
}
