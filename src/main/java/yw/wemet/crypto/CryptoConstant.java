/*
 * Shared constants for the crypto code: key material read from native methods when the class is
 * first initialized, separators and extensions for packet ids and HTML wrapper files, and AES
 * algorithm, buffer and size settings. The static block comes first because Java runs static
 * initializers in source order, so the library must be loaded before the getAB, getcryptkey and
 * getIV_KEY calls in the field initializers; if loading fails, class initialization fails and no
 * constant here can be read.
 */
package yw.wemet.crypto;

public class CryptoConstant {
    static {
        System.loadLibrary("ngageFinal");
    }

    // values supplied by the native library
    static final String AB = new String(getAB());

    /**
     * Set once during class initialization from the native getter, like AB and IV_KEY; new String
     * makes a copy of the returned value.
     */
    public static final String cryptkey = new String(getcryptkey());

    // IV key
    public static final String IV_KEY = new String(getIV_KEY());

    /**
     * Implemented in the loaded native library; the field initializers above call these getters.
     */
    public static native String getAB();

    public static native String getcryptkey();

    public static native String getIV_KEY();

    public static final String PACKET_ID_SEPARATOR = "_#_";
    public static final String HTML_WRAPPER_LAST_LINE_STARTER = "</div>";
    /**
     * Wrapper section markers; they all share the _#_ pattern of PACKET_ID_SEPARATOR, so that text
     * should not appear unescaped inside wrapped content.
     */
    static final String HTML_WRAPPER_BODY_SEPARATOR = "_#_body_#_";
    static final String HTML_WRAPPER_CONTENT_INFO_SEPARATOR = "_#_contentinfo_#_";
    static final String HTML_WRAPPER_METADATA_SEPARATOR = "_#_metadata_#_";
    static final String HTML_WRAPPER_FILE_CONTENT_INFO_SEPARATOR = "_#_file_content_info_#_";
    public static final String SICCURA_DOMAIN = "https://app.vendor.example";
    public static final String DOMAIN_EXTENSION = "/siccura_cdn/js/dependency.js";
    // Maximum file size for encryption
    public static final long BYTES_ENCRYPTION_FILE_SIZE_LIMIT = 200L * 1024000L;
    // block size buffer to read/write
    public static final int BUFFER_SIZE = 1000 * 1024; // 1000 kb
    //character set name used for string encoding/decoding
    public static final String CHAR_SET_NAME = "utf-8";
    // Symmetric encryption algo used.
    public static final String SYMMETRIC_KEY_ALGO = "AES";
    // symmetric encryption mode used.
    public static final String ENC_MODE = "AES/ECB/PKCS5Padding";
    /**
     * Unlike the ECB ENC_MODE, CBC mode needs an initialization vector.
     */
    public static final String ENC_MODE_V2 = "AES/CBC/PKCS5Padding";
    // size of single small block to encrypt using encryption algo.
    public static final int DATA_BLOCK_SIZE = 128;
    // encrypted output size of single small block.
    public static final int ENCRYPTED_BLOCK_SIZE = 128;
    static final String SICCURA_FILE_EXTENSION = ".siccura";
    /**
     * Built from the plain extension, so every wrapper name also contains .siccura, although it
     * does not end with it.
     */
    static final String SICCURA_HTML_WRAPPER_FILE_EXTENSION = SICCURA_FILE_EXTENSION + ".html";
    static final String SICCURA_TEMP_FILE_EXTENSION = ".siccuratemp";
    public static final int ENC_V1 = 1;
    public static final int ENC_V2 = 2;
    /**
     * ENC_VERSION is ENC_V2, but SiccuraCrypto.encryptMyFile and decryptMyFile still pass ENC_V1
     * explicitly.
     */
    public static final int ENC_VERSION = ENC_V2;

}
