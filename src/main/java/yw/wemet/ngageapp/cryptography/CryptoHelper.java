/*
 * Wraps the app's cryptography: RSA key pairs and their storage, AES file and string encryption,
 * RSA block encryption, signatures, SHA-256 hashes, temp-path building and a check that a file
 * holds the expected encrypted markup. Own keys live in two places: the private key in the
 * encrypted preference store behind UtilFunctions, the public key in default shared preferences.
 * Static fields cache them (YEK, P_YEK, smsPublicKeys) so later reads skip the store. Most RSA
 * helpers look up the private key by the user's mobile number, so keys must be saved under that
 * number before they can decrypt or sign. String and container-file work is handed to
 * SiccuraCrypto, which the static initializer first gives a Base64 implementation, and encrypting
 * a container file also posts an audit record.
 */
package yw.wemet.ngageapp.cryptography;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import org.apache.commons.codec.digest.DigestUtils;

import yw.wemet.crypto.CryptoConstant;
import yw.wemet.crypto.SiccuraCrypto;
import yw.wemet.crypto.metadata.SiccuraFileMetaData;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.audit.AuditData;
import yw.wemet.ngageapp.audit.Event;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * All members are static, so the key caches and jsonPasswordBody are shared by every caller in the
 * process and the class is never instantiated in the shown code.
 */
public class CryptoHelper {
    /***
     * 128 is the used for 1024 bit encryption
     * 512 is used for 4096 bit encryption
     */
    private static final int ENCRYPTED_BLOCK_SIZE = 128;
    private static final int DATA_BLOCK_SIZE = 128;
    private static final String ENC_MODE = "AES/ECB/PKCS7Padding";
    /**
     * ENC_V1 is the enc_version the deprecated encryptMyFileData passes on. ENC_V2 is the matching
     * value for the newer layout.
     */
    public static final int ENC_V1 = 1;
    public static final int ENC_V2 = 2;
    public static final int ENC_VERSION = 2;

    static {
        System.loadLibrary("ngageFinal");
    }

    /**
     * Preference key under which setPrivateKey(String) stores the user's own private key in the
     * encrypted preference store.
     */
    public static final String S_DATA = "wemetsdata";
    /**
     * Default-preferences key for the user's own public key, written by setPublicKey(String) and
     * read back by getPublicKey().
     */
    public static final String SECURITY_P = "p_security";
    public static final String SECURITY_Y = "y_security";
    public static final String SECURITY_E = "e_security";
    public static final String SECURITY_K = "k_security";
    /**
     * In-memory copy of the own public key. It is null until setPublicKey or the first
     * getPublicKey() call fills it.
     */
    public static String P_YEK;
    /**
     * In-memory copy of the own private key, filled by setPrivateKey(String) or lazily by
     * getPrivateKey().
     */
    public static String YEK;
    /**
     * Compared with the enc_version argument of decryptWithRSA. ENCRYPTED_OLD forces the user's
     * own private key even for group content.
     */
    public static final int ENCRYPTED_NEW = 1;
    public static final int ENCRYPTED_OLD = 0;
    /**
     * PUBLIC_KEY and PRIVATE_KEY come from the native library at class load. jsonPasswordBody
     * keeps the last JSON built by encryptAndSaveMyKeys, so it outlives the call.
     */
    public static String PUBLIC_KEY, PRIVATE_KEY, jsonPasswordBody, backupFilePassword;
    /**
     * cryptkey is the fixed AES key that decryptCallRecordFile uses instead of its encKey
     * argument.
     */
    public static final String cryptkey, IV_KEY;
    /**
     * Filled by setPrivateKey(smsNo, key). getPrivateKey(smsNo) reads the preference store
     * directly, not this map.
     */
    private static HashMap<String, String> smsPrivateKeys = new HashMap<>();
    /**
     * Cache for getPublicKey(smsNo). A null value counts as missing, so a later lookup goes back
     * to preferences.
     */
    private static HashMap<String, String> smsPublicKeys = new HashMap<>();

    static {
        // These four values are fixed once per process when the class first loads. Changing the
        // native values later has no effect on them.
        PUBLIC_KEY = getPUBLIC_KEY();
        PRIVATE_KEY = getPRIVATE_KEY();
        cryptkey = CryptoConstant.cryptkey;
        IV_KEY = CryptoConstant.IV_KEY;
        backupFilePassword = getbackupFilePassword();
        // Registered here so that every SiccuraCrypto call made through the delegating methods
        // below runs after the Base64 implementation is set.
        SiccuraCrypto.setBase64Instance(Base64Impl.getInstance());
    }

    /**
     * This and the next several one-line methods only forward to SiccuraCrypto and add no checks
     * of their own.
     */
    public static String generateCryptKey() {
        return SiccuraCrypto.generateCryptKey();
    }

    public static String generateIVKey() {
        return SiccuraCrypto.generateIVKey();
    }

    public static String generatePacketId() {
        return SiccuraCrypto.generatePacketId();
    }

    public static String generatePacketId(String ownerXmppId) {
        return SiccuraCrypto.generatePacketId(ownerXmppId);
    }

    public static String generatePacketId(String appId, String ownerXmppId) {
        return SiccuraCrypto.generatePacketId(appId, ownerXmppId);
    }

    public static String buildPacketIdFromUid(String appId, String uid) {
        return SiccuraCrypto.buildPacketIdFromUid(appId, uid);
    }

    /**
     * The one-argument form always asks for the plain, non-wrapper extension.
     */
    public static String setSiccuraExtension(String filepath) {
        return SiccuraCrypto.setSiccuraExtension(filepath, false);
    }

    public static String setSiccuraExtension(String filepath, boolean isWrapper) {
        return SiccuraCrypto.setSiccuraExtension(filepath, isWrapper);
    }

    public static String stripSiccuraExtension(String filepath) {
        return SiccuraCrypto.stripSiccuraExtension(filepath);
    }

    public static boolean isSiccuraExtension(String filepath) {
        return SiccuraCrypto.isSiccuraExtension(filepath);
    }

    public static boolean isSiccuraWrapperExtension(String filepath) {
        return SiccuraCrypto.isSiccuraWrapperExtension(filepath);
    }

    /**
     * Returns null if the AES generator cannot be created, because both catches only log.
     */
    public static String generateAesCryptKey() {
        String cryptkey = null;
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            // 128 bits gives 16 random key bytes.
            generator.init(128);
            SecretKey key = generator.generateKey();
            byte[] keyBytes = key.getEncoded();
            // BigInteger with signum 1 reads the bytes as unsigned, and %032X left-pads with
            // zeros, so the result is always 32 uppercase hex characters even when the first byte
            // is 0x00. Used as encKey in the AES file methods, those 32 ASCII characters become 32
            // key bytes, an AES-256 key.
            cryptkey = String.format("%032X", new BigInteger(1, keyBytes));
        } catch (NoSuchAlgorithmException e) {
            PrintUtil.printStackTrace(e);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return cryptkey;
    }

    /*generate public and private key*/
    public static String generateAndSaveKeyPair() throws Exception {
        // Makes a fresh 1024-bit RSA pair and replaces the user's own stored pair with it. Only
        // the public half is returned.
        String publicKeyStirng = null;
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        KeyPair kp = kpg.genKeyPair();
        // NO_WRAP keeps the Base64 on one line, so the stored string has no embedded newlines and
        // can be decoded with NO_WRAP elsewhere.
        publicKeyStirng = Base64.encodeToString(kp.getPublic().getEncoded(), Base64.NO_WRAP);
        String privateKeyString = Base64.encodeToString(kp.getPrivate().getEncoded(), Base64.NO_WRAP);
        // setPublicKey and setPrivateKey also refresh P_YEK and YEK, so getPublicKey() and
        // getPrivateKey() return the new pair at once.
        setPublicKey(publicKeyStirng);
        setPrivateKey(privateKeyString);
        return publicKeyStirng;
    }

    /**
     * Same as the no-argument version, but it also stores both halves under prefKey, so the pair
     * can be found both as the user's own keys and by that name.
     */
    public static String generateAndSaveKeyPair(String prefKey) throws Exception {
        String publicKeyStirng = null;
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        KeyPair kp = kpg.genKeyPair();
        publicKeyStirng = Base64.encodeToString(kp.getPublic().getEncoded(), Base64.NO_WRAP);
        setPublicKey(publicKeyStirng);
        // The default-preferences entry for prefKey is written with apply(), so it reaches storage
        // asynchronously. The smsPublicKeys cache is updated immediately.
        setPublicKey(prefKey, publicKeyStirng);
        String privateKeyString = Base64.encodeToString(kp.getPrivate().getEncoded(), Base64.NO_WRAP);
        setPrivateKey(privateKeyString);
        setPrivateKey(prefKey, privateKeyString);
        return publicKeyStirng;
    }

    /**
     * Stores the new pair only under smsNo and leaves the user's own YEK/P_YEK pair unchanged. The
     * returned array is {private, public}, with the private key first.
     */
    public static String[] generateAndSaveEmailAndSmsKeyPair(String smsNo) throws
            Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        KeyPair kp = kpg.genKeyPair();
        String publicKeyStirng = Base64.encodeToString(kp.getPublic().getEncoded(), Base64.NO_WRAP);
        setPublicKey(smsNo, publicKeyStirng);
        String privateKeyString = Base64.encodeToString(kp.getPrivate().getEncoded(), Base64.NO_WRAP);
        setPrivateKey(smsNo, privateKeyString);
        return new String[]{privateKeyString, publicKeyStirng};
    }


    /**
     * Makes a 1024-bit RSA pair without storing anything. The result has the same {private,
     * public} order as generateAndSaveEmailAndSmsKeyPair.
     */
    public static String[] generateKeyPair() throws Exception {
        String privateKeyString = null;
        String publicKeyStirng = null;
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        KeyPair kp = kpg.genKeyPair();
        Key publicKey = kp.getPublic();
        // getFormat reports the encoding name, which for these keys matches the X.509 and PKCS#8
        // specs used to rebuild them elsewhere in this class.
        System.out.println("publicKey.getFormat():" + publicKey.getFormat());
        publicKeyStirng = Base64.encodeToString(publicKey.getEncoded(), Base64.NO_WRAP);
        Key privateKey = kp.getPrivate();
        System.out.println("privateKey.getFormat():" + privateKey.getFormat());
        privateKeyString = Base64.encodeToString(privateKey.getEncoded(), Base64.NO_WRAP);
        return new String[]{privateKeyString, publicKeyStirng};
    }

    /**
     * Reads a whole file into memory with the array sized from file.length(). A missing file has
     * length 0, so the result is an empty array, not null. It is null only if allocating the array
     * throws.
     */
    public static byte[] getBytesOfFile(File file) {
        byte[] record = null;

        try {
            // The cast to int limits this to files under 2 GB. Larger lengths do not fit the array
            // size.
            record = new byte[(int) file.length()];

            FileInputStream f = new FileInputStream(file);
            f.read(record);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        return record;
    }

    /**
     * Reads from the start of the file into an array of exactly length bytes, for callers that
     * need only a leading part.
     */
    public static byte[] getBytesOfFile(File file, final int length) {
        byte[] record = null;
        try {
            record = new byte[length];
            FileInputStream f = new FileInputStream(file);
            f.read(record);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return record;
    }

    /**
     * AES-decrypts file (ECB, PKCS7, BC provider) into des and returns des's absolute path. Any
     * failure during decryption or writing gives null.
     */
    public static String decryptMyFile(String file, String encKey, String des) {

        byte[] fileData = getBytesOfFile(new File(file));
        // encKey becomes the raw AES key through the default charset, so its byte length must be
        // 16, 24 or 32. The 32-character hex string from generateAesCryptKey gives 32 bytes.
        byte[] key = encKey.getBytes();
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");

        Cipher cipher = null;
        File myfile_Decrypted;
        FileOutputStream outputStream;
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // getOutputSize only gives an upper bound for decryption and reserves room for padding
            // that is later removed. The real plaintext length is counted in stop.
            byte[] finalData = new byte[cipher.getOutputSize(fileData.length)];
            // stop adds the bytes from update to the bytes doFinal flushes after removing the
            // padding. For a 48-byte ciphertext of a 40-byte plaintext, stop ends at 40 while the
            // buffer is larger.
            int stop = cipher.update(fileData, 0, fileData.length, finalData, 0);
            stop += cipher.doFinal(finalData, stop);
            myfile_Decrypted = new File(des);
            // If createNewFile fails, the error is only printed and the FileOutputStream below
            // still tries to create the file.
            if (!myfile_Decrypted.exists()) {
                try {

                    myfile_Decrypted.createNewFile();

                } catch (IOException e) {
                    System.out.println(e);
                }
            }
            outputStream = new FileOutputStream(myfile_Decrypted);

            // Writing only stop bytes drops the unused tail of finalData, so the output has the
            // original plaintext length.
            outputStream.write(finalData, 0, stop);

            outputStream.flush();
            outputStream.close();

            return myfile_Decrypted.getAbsolutePath();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return null;
        }
    }

    /**
     * AES-encrypts file into des with the same mode and key rules as decryptMyFile. It creates
     * des's parent folders if needed and returns des's path, or null on any failure.
     */
    public static String encryptMyFile(String file, String encKey, String des) {

        byte[] fileData = getBytesOfFile(new File(file));
        byte[] key = encKey.getBytes();
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");

        Cipher cipher;
        File myfile_encrypted;
        FileOutputStream outputStream;
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");

            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            // In encrypt mode with PKCS7 the size is the input rounded up to the next 16-byte
            // block, always adding at least one byte. 100 bytes become 112, and 32 bytes become
            // 48.
            byte[] finalData = new byte[cipher.getOutputSize(fileData.length)];

            int stop = cipher.update(fileData, 0, fileData.length, finalData, 0);

            // Because the buffer size already equals the padded length, the count from doFinal is
            // not needed and the whole buffer is written.
            cipher.doFinal(finalData, stop);

            myfile_encrypted = new File(des);
            if (!myfile_encrypted.exists()) {
                // The parent folders are created only when des does not exist yet.
                myfile_encrypted.getParentFile().mkdirs();
                myfile_encrypted.createNewFile();
            }

            outputStream = new FileOutputStream(myfile_encrypted);
            outputStream.write(finalData);
            outputStream.flush();
            outputStream.close();

            return myfile_encrypted.getAbsolutePath();
        } catch (Exception e) {
            PrintUtil.systemPrint(e.getMessage());
            return null;
        }
    }

    /**
     * Same encryption as the three-argument form, but the ciphertext overwrites the source path.
     * The plaintext is fully read into memory before the file is reopened for writing.
     */
    public static String encryptMyFile(String file, String encKey) {

        byte[] fileData = getBytesOfFile(new File(file));
        byte[] key = encKey.getBytes();
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");

        Cipher cipher;
        File myfile_encrypted;
        FileOutputStream outputStream;
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");

            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            byte[] finalData = new byte[cipher.getOutputSize(fileData.length)];

            int stop = cipher.update(fileData, 0, fileData.length, finalData, 0);

            cipher.doFinal(finalData, stop);

            // Reopening the same path truncates it, so after success the file holds only
            // ciphertext, and on a write failure its content may already be lost.
            myfile_encrypted = new File(file);
            if (!myfile_encrypted.exists()) {
                myfile_encrypted.createNewFile();
            }

            outputStream = new FileOutputStream(myfile_encrypted);
            outputStream.write(finalData);
            outputStream.flush();
            outputStream.close();

            return myfile_encrypted.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * RSA-encrypts the UTF-8 text with a Base64 X.509 public key, one ENCRYPTED_BLOCK_SIZE chunk
     * at a time, and returns the joined cipher blocks as one unwrapped Base64 string.
     */
    public static String encryptWithRSA(String enc, String publicKeyStirng) throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("rsa/ecb/pkcs1padding");
        Key publicKey;
        // With a null key nothing is encrypted and enc is returned unchanged.
        if (publicKeyStirng != null) {
            byte[] publicKeyBytes = Base64.decode(publicKeyStirng, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, publicKey);

            /**
             * encrypt the plain text into binary array
             */
            byte input[] = enc.getBytes("UTF-8");

            byte[] conactenated = null;
            int inputLength = input.length;

            ByteArrayOutputStream output = new ByteArrayOutputStream();

            // The loop runs inputLength/128 + 1 times, and the last pass takes the remainder. For
            // 300 bytes it makes chunks of 128, 128 and 44. For 256 bytes the third pass has
            // length 0 and is skipped by the check below.
            for (int i = 0; i <= inputLength / ENCRYPTED_BLOCK_SIZE; i++) {
                int offset = (i * ENCRYPTED_BLOCK_SIZE);
                int length;
                byte[] tempBuff = null;

                if (i == (inputLength / ENCRYPTED_BLOCK_SIZE)) {
                    length = inputLength - offset;
                } else {
                    length = ENCRYPTED_BLOCK_SIZE;
                }

                if (length > 0) {
                    // Each chunk is encrypted with its own doFinal, so every chunk yields one full
                    // RSA block and the output grows by a block per chunk.
                    tempBuff = cipher.doFinal(input, offset, length);
                    output.write(tempBuff);
                    conactenated = tempBuff;
                }
            }
            // The blocks are concatenated in order before encoding, so decrypting code can split
            // them again on ENCRYPTED_BLOCK_SIZE boundaries.
            enc = Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP).trim();
        }

        return enc;
    }

    /**
     * Picks the private key by context. Group content uses the group's key for userId from the
     * group data source, and everything else uses the user's own key saved under the self mobile
     * number.
     */
    public static String decryptWithRSA(byte[] eA, String userId, boolean isGroup) throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("rsa/ecb/pkcs1padding");
        String privateKeyString;
        if (isGroup) {
            String self = UtilFunctions.getSelfXMPPID();

            // The group data source is opened for the local part of the self XMPP id, the text
            // before "@".
            GroupChat_DataSource group_dataSource = new GroupChat_DataSource(self.split("@")[0]);
            privateKeyString = group_dataSource.getPrivateKey(userId);
        } else {
            // This lookup goes through getPrivateKey(smsNo), so it depends on a key saved under
            // the self mobile number, not on YEK.
            privateKeyString = CryptoHelper.getPrivateKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance()));
        }
        byte[] privateKeyBytes;
        privateKeyBytes = Base64.decode(privateKeyString, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("rsa");
        PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, privateKey);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] tempBuff = null;
        // Only whole 128-byte blocks are processed. Trailing bytes beyond the last full block are
        // ignored, and input shorter than 128 bytes skips the loop entirely.
        for (int i = 0; i < (eA.length / ENCRYPTED_BLOCK_SIZE); i++) {
            tempBuff = cipher.doFinal(eA, i * ENCRYPTED_BLOCK_SIZE, ENCRYPTED_BLOCK_SIZE);
            output.write(tempBuff);

        }
        // The string is built from tempBuff, the plaintext of the final block, using UTF-8.
        return new String(tempBuff, "UTF-8");
    }

    /**
     * Variant that also looks at the encryption version. Content marked ENCRYPTED_OLD or not from
     * a group always uses the user's own key, and only newer group content uses the group key for
     * userId.
     */
    public static String decryptWithRSA(byte[] eA, String userId, boolean isGroup, int enc_version) throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("rsa/ecb/pkcs1padding");
        String privateKeyString;
        if (enc_version == ENCRYPTED_OLD || !isGroup) {
            privateKeyString = CryptoHelper.getPrivateKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance()));
        } else {
            String self = UtilFunctions.getSelfXMPPID();
            GroupChat_DataSource group_dataSource = new GroupChat_DataSource(self.split("@")[0]);
            privateKeyString = group_dataSource.getPrivateKey(userId);
        }
        byte[] privateKeyBytes;
        privateKeyBytes = Base64.decode(privateKeyString, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("rsa");
        PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, privateKey);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] tempBuff = null;
        for (int i = 0; i < (eA.length / ENCRYPTED_BLOCK_SIZE); i++) {
            tempBuff = cipher.doFinal(eA, i * ENCRYPTED_BLOCK_SIZE, ENCRYPTED_BLOCK_SIZE);
            output.write(tempBuff);

        }
        return new String(tempBuff, "UTF-8");
    }

    /**
     * Same block-wise decryption, with the caller supplying the Base64 PKCS#8 private key
     * directly.
     */
    public static String decryptWithRSA(byte[] eA, String privateKey) throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("rsa/ecb/pkcs1padding");

        byte[] privateKeyBytes;
        privateKeyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("rsa");
        PrivateKey privateKeyToDec = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, privateKeyToDec);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] tempBuff = null;
        for (int i = 0; i < (eA.length / ENCRYPTED_BLOCK_SIZE); i++) {
            tempBuff = cipher.doFinal(eA, i * ENCRYPTED_BLOCK_SIZE, ENCRYPTED_BLOCK_SIZE);
            output.write(tempBuff);

        }
        return new String(tempBuff, "UTF-8");

    }

    /**
     * Same block-wise decryption, always with the private key saved under the self mobile number.
     */
    public static String decryptWithRSA(byte[] eA) throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("rsa/ecb/pkcs1padding");

        byte[] privateKeyBytes;
        String privateKey = CryptoHelper.getPrivateKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance()));
        privateKeyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("rsa");
        PrivateKey privateKeyToDec = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, privateKeyToDec);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] tempBuff = null;
        for (int i = 0; i < (eA.length / ENCRYPTED_BLOCK_SIZE); i++) {
            tempBuff = cipher.doFinal(eA, i * ENCRYPTED_BLOCK_SIZE, ENCRYPTED_BLOCK_SIZE);
            output.write(tempBuff);

        }
        return new String(tempBuff, "UTF-8");

    }

    /**
     * Signs data with SHA1withRSA using the private key saved under the self mobile number and
     * returns the raw signature bytes.
     */
    public static byte[] signData(byte[] data) throws Exception {

        String privateKeyStirng = CryptoHelper.getPrivateKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance()));
        byte[] privateKeyBytes = Base64.decode(privateKeyStirng, Base64.NO_WRAP);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));

        // The algorithm must match the SHA1withRSA used by verifySig, or verification fails.
        Signature rsa = Signature.getInstance("SHA1withRSA");
        rsa.initSign(privateKey);
        rsa.update(data);
        return rsa.sign();
    }

    /**
     * Same signing with a caller-supplied Base64 PKCS#8 private key.
     */
    public static byte[] signData(byte[] data, String privateKeyStirng) throws Exception {

        byte[] privateKeyBytes = Base64.decode(privateKeyStirng, Base64.NO_WRAP);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));

        Signature rsa = Signature.getInstance("SHA1withRSA");
        rsa.initSign(privateKey);
        rsa.update(data);
        return rsa.sign();
    }

    /**
     * Checks that data is a SHA1withRSA signature over xmppId itself, using the public key stored
     * for xmppId in the friends database. Signing code must therefore sign the id's bytes for this
     * to return true.
     */
    public static boolean verifySig(String xmppId, byte[] data) throws Exception {
        String stringID = new DatabaseHandler().getPublicKey(xmppId);
        byte[] privateKeyBytes = Base64.decode(stringID, Base64.NO_WRAP);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(privateKeyBytes));

        Signature rsa = Signature.getInstance("SHA1withRSA");
        rsa.initVerify(publicKey);
        // getBytes uses the default charset, so both sides must encode the id the same way.
        rsa.update(xmppId.getBytes());

        return rsa.verify(data);

    }

    /**
     * Same check with the public key passed in as Base64 X.509 text instead of read from the
     * database.
     */
    public static boolean verifySig(String xmppId, String publicKeyStirng, byte[] data) throws Exception {
        byte[] privateKeyBytes = Base64.decode(publicKeyStirng, Base64.NO_WRAP);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(privateKeyBytes));

        Signature rsa = Signature.getInstance("SHA1withRSA");
        rsa.initVerify(publicKey);
        rsa.update(xmppId.getBytes());

        return rsa.verify(data);

    }

    //=============================================================
    /*NEW KEY SET*/
    //=============================================================

    public static void setPrivateKey(String Key) {
        // commit() writes synchronously before returning, so the key is stored before YEK is
        // updated and before the caller continues.
        UtilFunctions.getInstance().getKeyValueEncryptedPreference(MainApp.getInstance())
                .edit()
                .putString(S_DATA, Key)
                .commit();
        // Updating the cache here means getPrivateKey() does not reread storage after a key
        // change.
        YEK = Key;
    }

    /**
     * The public key goes to default shared preferences, separate from the encrypted store used
     * for the private key.
     */
    public static void setPublicKey(String Key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(SECURITY_P, Key);
        edit.commit();
        // Keeps P_YEK in step with storage for getPublicKey().
        P_YEK = Key;
    }

    /**
     * The user's own private key: the one set last, else the one kept by setPrivateKey.
     */
    public static String getPrivateKey() {
        // A null cache means nothing is loaded yet. If the preference is also missing, YEK stays
        // null and the next call reads storage again.
        if (YEK == null) {
            YEK = UtilFunctions.getInstance().getKeyValueEncryptedPreference(MainApp.getInstance())
                    .getString(S_DATA, null);
        }
        return YEK;
    }

    /**
     * The user's own public key: the one set last, else the one kept by setPublicKey.
     */
    public static String getPublicKey() {
        // Same lazy load as getPrivateKey(), reading SECURITY_P from default preferences.
        if (P_YEK == null) {
            P_YEK = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance())
                    .getString(SECURITY_P, null);
        }
        return P_YEK;
    }


    /**
     * Shortcut that always takes the "file" branch, which keeps the original file name.
     */
    public static String getTempFilePath(String filepath) {
        return getTempFilePath(filepath, "file");
    }

    /**
     * Builds, without creating anything, a temp output path in the sent-media folder for type.
     * Branches are tried in order with contains(), and an unmatched type returns null.
     */
    public static String getTempFilePath(String filepath, String type) {
        String path = null;

        // Because contains() is used, "audio/mpeg" matches here, and "image/gif" matches the image
        // branch before the gif branch is reached, giving IMG_<millis>.jpeg.
        if (type.contains("audio")) {
            path = FolderDirectories.get_NGAGE_FOLDER_AUDIO_SENT_TMP() + File.separator + "AUD_" + String.valueOf(System.currentTimeMillis()) + ".mp3";
        } else if (type.contains("image")) {
            path = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpeg";
        } else if (type.contains("file")) {
            // The name is taken from the last "/" onward, with the wrapper extension removed, so
            // an encrypted "report.pdf" plus extension comes out as "report.pdf".
            String file = filepath.substring(filepath.lastIndexOf("/"));
            file = stripSiccuraExtension(file);
            path = FolderDirectories.get_NGAGE_FOLDER_FILE_SENT_TMP() + File.separator + file;
        } else if (type.contains("video")) {
            path = FolderDirectories.get_NGAGE_FOLDER_VIDEO_SENT_TMP() + File.separator + "VID_" + String.valueOf(System.currentTimeMillis()) + ".mp4";
        } else if (type.contains("gif")) {
            path = FolderDirectories.get_NGAGE_FOLDER_IMAGE_SENT_TMP() + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".gif";
        }
        return path;
    }

    /**
     * Builds a temp path in a "_Tmp" folder beside the source file and creates that folder if
     * needed. For /a/b/x.jpg with type "image" the result is /a/b/_Tmp/Ngage_img<millis>.jpeg.
     */
    public static String getTempFilePathNkoza(String filepath, String type) {
        File sdCard = new File(filepath);
        sdCard = sdCard.getParentFile();
        String pathSrc = sdCard.toString();
        String path = null;

        File tmpFolder = null;
        // If the parent path already contains "_Tmp", that folder is reused, so files inside a
        // temp folder do not get a nested _Tmp.
        if (pathSrc.contains("_Tmp")) {
            path = pathSrc + File.separator;
            tmpFolder = new File(path);

            if (!tmpFolder.exists()) {
                tmpFolder.mkdirs();
            }
        } else {
            path = pathSrc + File.separator + "_Tmp" + File.separator;
            tmpFolder = new File(path);

            if (!tmpFolder.exists()) {
                tmpFolder.mkdirs();
            }
        }

        // Types here are compared exactly, ignoring case. An unmatched type leaves path as the
        // folder itself, ending with a separator.
        if (type.equalsIgnoreCase("audio")) {
            path = path + "AUD_" + String.valueOf(System.currentTimeMillis()) + ".mp3";
        } else if (type.equalsIgnoreCase("image")) {
            path = path + "Ngage_img" + String.valueOf(System.currentTimeMillis()) + ".jpeg";
        } else if (type.equalsIgnoreCase("file")) {
            // As in getTempFilePath, the "file" type keeps the original name minus the wrapper
            // extension.
            String file = filepath.substring(filepath.lastIndexOf("/"));
            file = stripSiccuraExtension(file);
            path = path + file;
        } else if (type.equalsIgnoreCase("video")) {
            path = path + "VID_" + String.valueOf(System.currentTimeMillis()) + ".mp4";
        } else if (type.equalsIgnoreCase("Sticker")) {
            path = path + "STI_" + String.valueOf(System.currentTimeMillis()) + ".png";
        } else if (type.equalsIgnoreCase("Greeting")) {
            path = path + "GRE_" + String.valueOf(System.currentTimeMillis()) + ".png";
        } else if (type.equalsIgnoreCase("Collage")) {
            path = path + "COL_" + String.valueOf(System.currentTimeMillis()) + ".png";
        } else if (type.equalsIgnoreCase("PicActive")) {
            path = path + "PIC_" + String.valueOf(System.currentTimeMillis()) + ".png";
        } else if (type.equalsIgnoreCase("gif")) {
            path = path + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".gif";
        }
        return path;
    }

    /**
     * Same naming scheme as getTempFilePath, but every type goes to the shared folder, and "png"
     * is also treated as an image.
     */
    public static String getTempCrossPlatFormFilePath(String filepath, String type) {


        String path = null;

        if (type.contains("audio")) {
            path = FolderDirectories.get_NGAGE_FOLDER_SHARING() + File.separator + "AUD_" + String.valueOf(System.currentTimeMillis()) + ".mp3";
        } else if (type.contains("image")
                || type.contains("png")) {
            path = FolderDirectories.get_NGAGE_FOLDER_SHARING() + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpeg";
        } else if (type.contains("file")) {
            String file = filepath.substring(filepath.lastIndexOf("/"));
            file = stripSiccuraExtension(file);
            path = FolderDirectories.get_NGAGE_FOLDER_SHARING() + File.separator + file;
        } else if (type.contains("video")) {
            path = FolderDirectories.get_NGAGE_FOLDER_SHARING() + File.separator + "VID_" + String.valueOf(System.currentTimeMillis()) + ".mp4";
        } else if (type.contains("gif")) {
            path = FolderDirectories.get_NGAGE_FOLDER_SHARING() + File.separator + "gif_" + String.valueOf(System.currentTimeMillis()) + ".gif";
        }

        return path;
    }


    /**
     * Reports whether a message type is sent without encryption. The match ignores case, and a
     * null type gives false.
     */
    public static boolean doNotEncrypt(String type) {
        boolean encryption_check = false;
        if (type != null) {
            // Two of the entries are constants from Subject, so their text comes from that class.
            String value[] = {"sms_ex", "add_remove_admin", "group_user_added", "nGageMail", Subject.COPY_FORWARD, "screen_shot",
                    "safe_email", "blink_email", "join_ngage", "prism_activate", "prism_report_view", "group_joined",
                    Subject.THREAD_JOINED, "e2e_ngage", "e2e_accept", "e2e_reject", "e2e_activate", "e2e_request_key",
                    "e2e_response_key", "e2e_stop", "marketing_image", "marketing_text", "marketing_scratchcard",
                    "translate_usage", "request_message", "group_subject_changed", "group_avatar_changed", "group_owner_changed",
                    "group_exit", "password_access", "save_public_key", "uninstall_user", "lang_change", "ls_request", "ls_response", "sms_screen_shot",
                    "sms_cf_disable", "amend", "conferencelink"};
            final int len = value.length;
            for (int i = 0; i < len; i++)
                if (value[i].equalsIgnoreCase(type)) {
                    return true;
                }
        }
        return encryption_check;
    }

    /**
     * Uses a separate preferences file, named like its key, so clearing the default preferences
     * does not reset this flag.
     */
    public static void setE2EUpdated(Context context, boolean flag) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("E2E_Update", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("E2E_Update", flag);
        edit.commit();
    }

    /**
     * Missing flag reads as false.
     */
    public static boolean isE2EUpdated(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("E2E_Update", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("E2E_Update", false);

    }

    /**
     * Backs up key material under a password that must be exactly 8 characters. Any other length,
     * or null, returns false without writing anything. True means the key row was inserted into
     * the chat database.
     */
    public static boolean encryptAndSaveMyKeys(String password, String xmppUserId, Context context) {
        boolean is_complete = false;
        if (password != null && password.length() == 8) {

            JSONObject pObject = new JSONObject();

            // The 8-character password is repeated four times to give a 32-character key. For
            // example "abcdefgh" gives "abcdefghabcdefghabcdefghabcdefgh".
            String key = password + password + password + password;
            // The JSON uses the pair saved under xmppUserId, while the database row below stores
            // the private key saved under the self mobile number.
            String publicKey = CryptoHelper.getPublicKey(xmppUserId);
            String privateKey = CryptoHelper.getPrivateKey(xmppUserId);
            // This is the v1 (no IV) string encryption. The helper returns null on any error, and
            // a null result makes the insert below skip.
            String encryptedKey = encryptStringWithBase64(CryptoHelper.getPrivateKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance())), key);
            try {
                pObject.put("Pb", publicKey);
                pObject.put("Pr", privateKey);
                pObject.put("Eid", xmppUserId);
                // The JSON is kept in the static jsonPasswordBody, so it stays readable after this
                // call returns.
                jsonPasswordBody = pObject.toString();

            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }

            // The file backup is written even when the database insert is later skipped.
            writeToFile(encryptStringWithBase64(jsonPasswordBody, key), xmppUserId, context);
            long id = 0;
            // Inserts only when both the public key and the encrypted private key exist. Otherwise
            // id stays 0 and the method returns false.
            if ((publicKey != null && encryptedKey != null)) {
                id = insertKeys(publicKey, encryptedKey, context);
            }
            if (id > 0) {
                is_complete = true;
            }
        }
        return is_complete;
    }

    /**
     * Writes data to an app-private file named after the user id. MODE_PRIVATE replaces any
     * earlier file of that name.
     */
    private static void writeToFile(String data, String xmppUserId, Context context) {
        try {
            // Dots in the id become underscores before the extension is added, so "a.b@c" gives
            // "a_b@c" plus the extension. The name is also left in Chat_Db_Helper.siccuraFile for
            // other code to find.
            Chat_Db_Helper.siccuraFile = CryptoHelper.setSiccuraExtension(xmppUserId.replace('.', '_'));
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(Chat_Db_Helper.siccuraFile, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            // Write errors are only logged, so callers cannot tell whether the backup exists.
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }


    /**
     * Inserts one row with the public key and the encrypted private key into the key table of the
     * chat database and returns the insert's row id, or 0 if an exception was thrown.
     */
    public static long insertKeys(String Pb, String pr, Context context) {
        long id = 0;
        try {
            Chat_Db_Helper chatDatabase = new Chat_Db_Helper();
            SQLiteDatabase db = chatDatabase.getChatDb().getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            contentValues.put(Chat_Db_Helper.COLUMN_PB_YEK, Pb);
            contentValues.put(Chat_Db_Helper.COLUMN_PR_YEK, pr);

            id = db.insert(Chat_Db_Helper.TABLE_ENCR, null, contentValues);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        return id;
    }

    /**
     * Maps local media files to readable paths by looking them up in the chats table. Files whose
     * row has a yek are decrypted to a temp path, and others keep their stored path. Results
     * follow cursor order, and files with no matching row do not appear.
     */
    public static ArrayList<String> getDecryptedPaths(Context context, ArrayList<File> files) {
        ArrayList<String> paths = null;
        Cursor cursor = null;
        try {
            paths = new ArrayList<>();
            // Builds one "?" per file so the paths are bound as arguments. Three files give
            // "?,?,?" after the trailing comma is cut.
            String placeholders = "";
            String[] args = new String[files.size()];
            int index = 0;
            for (File file : files) {
                placeholders += "?,";
                args[index++] = file.getAbsolutePath();
            }
            // With an empty list lastIndexOf returns -1, the substring call throws, and the catch
            // below returns the empty list.
            int last = placeholders.lastIndexOf(",");
            placeholders = placeholders.substring(0, last);
            String sql = "select * from chats where mediaLocalPath in (" + placeholders + ");";
            SQLiteDatabase db = new Chat_Db_Helper().getChatDb().getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String yek = cursor.getString(cursor.getColumnIndex("yek"));
                    String filepath = cursor.getString(cursor.getColumnIndex("mediaLocalPath"));
                    int encVer = cursor.getInt(cursor.getColumnIndex("is_encrypted"));
                    String grp_sender = cursor.getString(cursor.getColumnIndex("grp_sender"));
                    String sender = cursor.getString(cursor.getColumnIndex("sender"));
                    String receiver = cursor.getString(cursor.getColumnIndex("reciever"));
                    // For messages the user sent, the other party is the receiver, so the peer id
                    // is always the conversation partner.
                    if (sender.equalsIgnoreCase(UtilFunctions.getSelfXMPPID())) {
                        sender = receiver;
                    }
                    boolean group = false;
                    // The text "null" counts as empty too, so only a real group sender marks the
                    // row as group content.
                    if (grp_sender != null && !grp_sender.equalsIgnoreCase("") && !grp_sender.equalsIgnoreCase("null")) {
                        group = true;
                    }
                    if (yek != null && !yek.equalsIgnoreCase("")) {
                        // The yek column holds the RSA-wrapped AES key. It is Base64-decoded,
                        // unwrapped with the key chosen by sender, group and is_encrypted, and
                        // used to decrypt the file to a temp path. A failed file decryption adds
                        // null.
                        filepath = CryptoHelper.decryptMyFile(filepath, CryptoHelper.decryptWithRSA(yw.wemet.ngageapp.InApp.util.Base64.decode(yek), sender, group, encVer), CryptoHelper.getTempFilePath(filepath, "file"));
                    }
                    paths.add(filepath);
                }
            }
        } catch (Exception e) {
            // An exception stops processing, so paths may hold results for only the rows read
            // before the failure.
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) cursor.close();
        }

        return paths;
    }


    /**
     * Uses the private key of the default mobile number to run the same chunked RSA transform as
     * encryptWithRSA, returning one Base64 string, or null on any error.
     */
    public static String encryptWithRSAPrivateKey(String enc) {
        try {
            String privateKeyStirng = null;
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("rsa/ecb/pkcs1padding");
            Key privatekey = null;
            // The lookup uses getDefaultMobileNo here, while the decrypt methods use
            // getSelfMobileNo.
            privateKeyStirng = CryptoHelper.getPrivateKey(UtilFunctions.getDefaultMobileNo(MainApp.getInstance()));
            byte[] privateKeyBytes = Base64.decode(privateKeyStirng, Base64.NO_WRAP);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            privatekey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, privatekey);

            byte input[] = enc.getBytes("UTF-8");

            byte[] conactenated = null;
            int inputLength = input.length;

            ByteArrayOutputStream output = new ByteArrayOutputStream();

            // Same chunking as encryptWithRSA. For 130 bytes the chunks are 128 and 2.
            for (int i = 0; i <= inputLength / ENCRYPTED_BLOCK_SIZE; i++) {
                int offset = (i * ENCRYPTED_BLOCK_SIZE);
                int length;
                byte[] tempBuff = null;

                if (i == (inputLength / ENCRYPTED_BLOCK_SIZE)) {
                    length = inputLength - offset;
                } else {
                    length = ENCRYPTED_BLOCK_SIZE;
                }

                if (length > 0) {
                    tempBuff = cipher.doFinal(input, offset, length);
                    output.write(tempBuff);
                    conactenated = tempBuff;
                }
            }
            enc = Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP).trim();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return null;
        }
        return enc;
    }

    /**
     * Same as the one-argument form, but with the private key saved under mobileNumber.
     */
    public static String encryptWithRSAPrivateKey(String enc, String mobileNumber) {
        try {
            String privateKeyStirng = null;
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("rsa/ecb/pkcs1padding");
            Key privatekey = null;
            privateKeyStirng = CryptoHelper.getPrivateKey(mobileNumber);
            byte[] privateKeyBytes = Base64.decode(privateKeyStirng, Base64.NO_WRAP);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            privatekey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, privatekey);

            byte input[] = enc.getBytes("UTF-8");

            byte[] conactenated = null;
            int inputLength = input.length;

            ByteArrayOutputStream output = new ByteArrayOutputStream();

            for (int i = 0; i <= inputLength / ENCRYPTED_BLOCK_SIZE; i++) {
                int offset = (i * ENCRYPTED_BLOCK_SIZE);
                int length;
                byte[] tempBuff = null;

                if (i == (inputLength / ENCRYPTED_BLOCK_SIZE)) {
                    length = inputLength - offset;
                } else {
                    length = ENCRYPTED_BLOCK_SIZE;
                }

                if (length > 0) {
                    tempBuff = cipher.doFinal(input, offset, length);
                    output.write(tempBuff);
                    conactenated = tempBuff;
                }
            }
            enc = Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP).trim();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return null;
        }
        return enc;
    }

    /*New Key Set for Email/SMS*/

    public static String getPrefPrivateKeyName(String smsNo) {
        // The name comes from the SMS database name for the self XMPP id plus a fixed suffix, so
        // it depends only on the current user.
        return SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID()) + "privateKey";
    }

    public static String getPrefPublicKeyName(String smsNo) {
        return SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID()) + "publicKey";
    }

    /**
     * Stores the key under smsNo in the encrypted preferences with apply(), so the write finishes
     * asynchronously.
     */
    public static void setPrivateKey(String smsNo, String key) {
        UtilFunctions.getInstance().getKeyValueEncryptedPreference(MainApp.getInstance())
                .edit()
                .putString(smsNo, key)
                .apply();
        // The map entry is updated at once, but lookups by getPrivateKey(smsNo) read the
        // preference store, not this map.
        setSmsPrivateKeys(smsNo, key);
    }

    /**
     * Reads straight from the encrypted preferences on every call and returns null when nothing is
     * saved under smsNo.
     */
    public static String getPrivateKey(String smsNo) {
        return UtilFunctions.getInstance().getKeyValueEncryptedPreference(MainApp.getInstance()).getString(smsNo, null);
    }

    private static void setSmsPrivateKeys(String smsNo, String key) {
        smsPrivateKeys.put(smsNo, key);
    }

    /**
     * Writes the key under smsNo in default preferences and updates the smsPublicKeys cache at
     * once, so reads do not wait for the asynchronous apply().
     */
    public static void setPublicKey(String smsNo, String key) {
        PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance())
                .edit()
                .putString(smsNo, key)
                .apply();
        setSmsPublicKeys(smsNo, key);
    }

    /**
     * A cache miss loads the value from preferences and caches it. If it is absent there, null is
     * cached and treated as a miss again next time.
     */
    public static String getPublicKey(String smsNo) {
        if (getSmsPublicKeys(smsNo) == null) {
            setSmsPublicKeys(smsNo, PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance())
                    .getString(smsNo, null));
        }
        return getSmsPublicKeys(smsNo);
    }

    private static void setSmsPublicKeys(String smsNo, String key) {
        smsPublicKeys.put(smsNo, key);
    }

    private static String getSmsPublicKeys(String smsNo) {
        return smsPublicKeys.get(smsNo);
    }

    /*--------------hashString-----------*/

    // SHA-256 of the UTF-8 bytes as a lowercase hex string.
    public static String generateHashString(String data) {
        byte[] byteArray = data.getBytes(StandardCharsets.UTF_8);
        return generateHashStringOld(byteArray);
    }

    /**
     * Digests the given bytes with SHA-256 and returns 64 lowercase hex characters, or null if
     * SHA-256 is unavailable.
     */
    public static String generateHashStringOld(byte[] byteArray) {
        String hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(byteArray);
            byte[] bytes = md.digest();
            StringBuffer sb = new StringBuffer();
            // Masking with 0xff turns negative bytes into 0-255 and %02x pads to two digits. A
            // byte of -1 becomes "ff" and 5 becomes "05".
            for (int i = 0; i < bytes.length; i++) {
                sb.append(
                        String.format("%02x", bytes[i] & 0xff));
            }
            hash = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            PrintUtil.printStackTrace(e);
        }
        return hash;
    }

    /**
     * Streams the file through SHA-256 in 16 KB reads, so large files are never fully loaded, and
     * returns lowercase hex. A missing file or read error becomes a RuntimeException instead of
     * null.
     */
    public static String generateHashString(File file) {
        String hash = null;

            MessageDigest messageDigest = null;
            try { messageDigest = MessageDigest.getInstance("SHA-256");
                BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                // hash() closes the stream once it has read to the end.
                byte[] shaInBytes = CryptoHelper.hash(messageDigest, bufferedInputStream, 16384);

                StringBuilder result = new StringBuilder();
                for (byte b : shaInBytes) {
                    result.append(String.format("%02x", b & 0xff));
                }
                hash = result.toString();

            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

        return hash;
    }

    /**
     * Calculate the hash of a stream.
     * @param digest from {@link MessageDigest#getInstance(String)}
     * @param in stream to read/hash until the stream ends
     * @param bufferSize size of the read buffer
     * @return resulting hash value
     *
     */
    public static byte[] hash(MessageDigest digest, BufferedInputStream in, int bufferSize)  {
        try {
            byte[] buffer = new byte[bufferSize];

            for (; ; ) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                digest.update(buffer, 0, read);
            }
            // The stream is closed here after the last read, so callers must not reuse it.
            in.close();

            return digest.digest();

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Returns a new temporary file with the "shatemp" prefix and deletes the source file before
     * returning. Any I/O failure becomes a RuntimeException.
     */
    public static File generateHashStringNotUsed(File file) {
        try {
            InputStream fis = new FileInputStream(file);
            File tempFile = File.createTempFile("shatemp", ".tmp");
            FileWriter writer = new FileWriter(tempFile, true);
            FileReader reader = new FileReader(DigestUtils.sha256Hex(fis));
            IOUtils.copyLarge(reader, writer);
            writer.close();
            reader.close();
            file.delete();
            return tempFile;
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }


    public static Bitmap decryptMyImageFile(String file, String encKey) {
        return null;
    }

    /**
     * The three native getters are read once by the static initializer to fill PRIVATE_KEY,
     * PUBLIC_KEY and backupFilePassword.
     */
    public static native String getPRIVATE_KEY();

    public static native String getPUBLIC_KEY();

    public static native String getbackupFilePassword();

    //==================================================================================
    /*WebView files Decrypt*/
    //==================================================================================

    public static String decryptMyFileWebview(InputStream file, String encKey, String des) {

        int len = 0;
        byte[] data = new byte[0];
        try {
            // The buffer is sized from available() and filled by a single read. A read error
            // leaves data empty or zero-filled, and decryption is still attempted.
            len = file.available();
            data = new byte[len];
            file.read(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] key = encKey.getBytes();
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");

        Cipher cipher;
        File myfile_Decrypted;
        FileOutputStream outputStream;
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // Same AES decryption as decryptMyFile, but the ciphertext comes from a stream instead
            // of a path.
            byte[] finalData = new byte[cipher.getOutputSize(data.length)];

            // As in decryptMyFile, only stop bytes are written, which drops the padding room in
            // finalData.
            int stop = cipher.update(data, 0, data.length, finalData, 0);
            stop += cipher.doFinal(finalData, stop);
            myfile_Decrypted = new File(des);
            if (!myfile_Decrypted.exists()) {
                myfile_Decrypted.createNewFile();
            }
            outputStream = new FileOutputStream(myfile_Decrypted);

            outputStream.write(finalData, 0, stop);

            outputStream.flush();
            outputStream.close();

            return myfile_Decrypted.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decrypts a file with the class constant cryptkey, UTF-8 encoded, as the AES key. des is a
     * folder created if needed, and the result is des/fName, or null on failure.
     */
    public static String decryptCallRecordFile(String file, String encKey, String des, String fName) {

        byte[] fileData = getBytesOfFile(new File(file));
        byte[] key = new byte[0];
        try {
            // If encoding fails, key stays empty and SecretKeySpec throws, outside the try block
            // below.
            key = cryptkey.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");

        Cipher cipher;
        File myfile_Decrypted;
        FileOutputStream outputStream;
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] finalData = new byte[cipher.getOutputSize(fileData.length)];

            int stop = cipher.update(fileData, 0, fileData.length, finalData, 0);
            stop += cipher.doFinal(finalData, stop);
            // Every missing folder on the des path is created before the output file.
            File dirs = new File(des);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
            // "/" is used directly, so des should not already end with a separator.
            myfile_Decrypted = new File(des + "/" + fName);
            if (!myfile_Decrypted.exists()) {
                myfile_Decrypted.createNewFile();
            }
            outputStream = new FileOutputStream(myfile_Decrypted);

            outputStream.write(finalData, 0, stop);

            outputStream.flush();
            outputStream.close();

            return myfile_Decrypted.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Deprecated
    public static String encryptStringWithBase64(String plainText, String key) {
        // Version 1 with no IV. encryptAndSaveMyKeys relies on this form.
        return encryptStringWithBase64(plainText, key, 1, null);
    }

    public static String encryptStringWithBase64(String plainText, String key, String iv) {
        // Version 2, which needs the IV.
        return encryptStringWithBase64(plainText, key, 2, iv);
    }

    /**
     * Every Throwable from SiccuraCrypto, errors included, is turned into null, so callers must
     * check for null instead of catching.
     */
    public static String encryptStringWithBase64(String plainText, String key, int version, String iv) {
        try {
            return SiccuraCrypto.encryptStringWithBase64(plainText, key, version, iv);
        } catch (Throwable t) {
            return null;
        }
    }

    @Deprecated
    public static String decryptString(String encryptedText, String key) {
        // Version 1, no IV, to match the deprecated encryptStringWithBase64.
        return decryptString(encryptedText, key, 1, null);
    }


    /**
     * Like the encrypt side, any Throwable gives null.
     */
    public static String decryptString(String response, String key, int version, String iv) {
        try {
            return SiccuraCrypto.decryptString(response, key, version, iv);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Forwards the extra argument to the matching SiccuraCrypto overload and also returns null on
     * any failure.
     */
    public static String decryptString(String response, String key, int version, String iv, String extra) {
        try {
            return SiccuraCrypto.decryptString(response, key, version, iv, extra);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Encrypts srcFile into destFile with no wrapper, content name, type or owner ids, and
     * attaches tenant settings and client details. Unlike encryptMyFileData it sends no audit.
     */
    public static SiccuraFileMetaData encryptMyFileV2(final String srcFile, final String destFile, String iv, String userId) throws Exception {
        try {
            // The IV decides the format. A null or empty IV gives version 1 and anything else
            // gives version 2.
            int version = StringUtils.isNullOrEmpty(iv) ? 1 : 2;
            String AD_CONTENT_DOMAIN = UtilFunctions.getInstance().getAd_content_key_domain();
            final String AD_AUDIT_DOMAIN = UtilFunctions.getInstance().getAd_audit_content_domain();
            final String AD_FILE_UPLOAD_DOMAIN = UtilFunctions.getInstance().getAd_file_upload_domain();
            final String AD_TMT_USER_DOMAIN = UtilFunctions.getInstance().getAd_tmt_user_domain();
            final String AD_IS_AUDITLOG = UtilFunctions.getInstance().get_is_auditlog();
            final String creatorName = UtilFunctions.getInstance().get_creator_name();
            // The client version string joins the version name, a fixed label and the stored
            // version code.
            final String CLIENT_VERSION = UtilFunctions.getInstance().getApplicationVersionName(MainApp.getInstance()) + " App Version Code:: " + UtilFunctions.getInstance().getAppVersionCodefromSP(MainApp.getInstance());
            final String CLIENT_TIME = TimeUtil.getTime() + "";
            final String platform = "Android";
            final String ONLY_OFFICE_DOMAIN = UtilFunctions.getInstance().getAd_onlyoffice_domain();
            final String AD_DEFAULT_SL_VALUE = UtilFunctions.getInstance().getAd_default_sl_value();
            // Failures are rethrown through UtilFunctions.throwException, so callers get an
            // exception, never null.
            return SiccuraCrypto.encryptMyFileData(srcFile, destFile, version, iv, userId, false, null, null, null, null, 0, null, null, 0, " ", AD_AUDIT_DOMAIN, AD_CONTENT_DOMAIN, AD_FILE_UPLOAD_DOMAIN, AD_TMT_USER_DOMAIN,AD_IS_AUDITLOG,creatorName,CLIENT_VERSION,CLIENT_TIME,platform,ONLY_OFFICE_DOMAIN,AD_DEFAULT_SL_VALUE);
        } catch (Throwable t) {
            throw UtilFunctions.throwException(t);
        }
    }

    @Deprecated
    public static SiccuraFileMetaData encryptMyFileData(final String srcFile, final String destFile, String iv, boolean addToWrapper, String userId, final String type, final String ownerXmppId, final String selfXmppId) throws Exception {
        // Forwards with format version 1 and ENC_V1. The two XMPP ids are passed in the order
        // selfXmppId, ownerXmppId that the full overload expects, which is the reverse of this
        // method's parameter order.
        return encryptMyFileData(srcFile, destFile, 1, iv, userId, addToWrapper, type, selfXmppId, ownerXmppId, null, ENC_V1);
    }

    /**
     * Encrypts srcFile into destFile through SiccuraCrypto, then posts an encryption audit for the
     * result. The metadata is returned only after the audit call completes.
     */
    public static SiccuraFileMetaData encryptMyFileData(final String srcFile, final String destFile, int version, String iv, String uid,
                                                        boolean addToWrapper, String type, final String selfXmppId, final String ownerXmppId, String wrapperName, int enc_version) throws Exception {
        try {
            // When not adding to a wrapper, an empty name defaults to "backup_file", an empty type
            // to "backup" and an empty self id to the current user. When addToWrapper is true the
            // given values are used as they are.
            final String cName = (!addToWrapper) ? (StringUtils.isNullOrEmpty(wrapperName) ? "backup_file" : wrapperName) : wrapperName;
            final String contentType = (!addToWrapper) ? (StringUtils.isNullOrEmpty(type) ? "backup" : type) : type;
            final String selfXmppIdV = (!addToWrapper) ? (yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils.isNullOrEmpty(selfXmppId) ? UtilFunctions.getSelfXMPPID() : selfXmppId) : selfXmppId;
            final String deviceId = UtilFunctions.getDeviceId(MainApp.getInstance());
            // An empty owner id is derived from the resolved self id, so ownerXmppIdV is set in
            // both wrapper and non-wrapper calls.
            final String ownerXmppIdV = StringUtils.isNullOrEmpty(ownerXmppId) ? UtilFunctions.getInstance().getOwnerXmppId(selfXmppIdV) : ownerXmppId;
            final String AD_CONTENT_DOMAIN = UtilFunctions.getInstance().getAd_content_key_domain();
            final String AD_AUDIT_DOMAIN = UtilFunctions.getInstance().getAd_audit_content_domain();
            final String AD_FILE_UPLOAD_DOMAIN = UtilFunctions.getInstance().getAd_file_upload_domain();
            final String AD_TMT_USER_DOMAIN = UtilFunctions.getInstance().getAd_tmt_user_domain();
            final String AD_IS_AUDITLOG = UtilFunctions.getInstance().get_is_auditlog();
            final String creatorName = UtilFunctions.getInstance().get_creator_name();
            final String CLIENT_VERSION = UtilFunctions.getInstance().getApplicationVersionName(MainApp.getInstance()) + " App Version Code:: " + UtilFunctions.getInstance().getAppVersionCodefromSP(MainApp.getInstance());
            final String CLIENT_TIME = TimeUtil.getTime() + "";
            final String platform = "Android";
            final String ONLY_OFFICE_DOMAIN = UtilFunctions.getInstance().getAd_onlyoffice_domain();
            final String AD_DEFAULT_SL_VALUE = UtilFunctions.getInstance().getAd_default_sl_value();
            // The app id passed here is the same number sendAudit puts in app_id, so the content
            // and its audit carry the same app.
            SiccuraFileMetaData s = SiccuraCrypto.encryptMyFileData(srcFile, destFile, version, iv, uid, addToWrapper, cName, contentType, selfXmppIdV, ownerXmppIdV, Integer.parseInt("6016"), deviceId, "2", enc_version, "", AD_AUDIT_DOMAIN, AD_CONTENT_DOMAIN, AD_FILE_UPLOAD_DOMAIN, AD_TMT_USER_DOMAIN,AD_IS_AUDITLOG,creatorName,CLIENT_VERSION,CLIENT_TIME,platform,ONLY_OFFICE_DOMAIN,AD_DEFAULT_SL_VALUE);
            // The audit uses the local part of the self id as both user and creator, and the
            // packet id is built from the content name, that user and the lower-cased type.
            String user = yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils.parseName(selfXmppIdV);
            String cTypeSent = contentType.toLowerCase();
            String packetId = UtilFunctions.getInstance().getPacketId(cName, user, cTypeSent);

            // uid goes in as the audit's file path argument. The audit runs after destFile is
            // written, so if it throws the method throws even though the encrypted file exists.
            sendAudit(user, user, ownerXmppIdV, cTypeSent, new File(srcFile).getName(), packetId, true, uid);
            return s;
        } catch (Throwable t) {
            throw UtilFunctions.throwException(t);
        }
    }


    @Deprecated
    public static SiccuraFileMetaData decryptMyFileData(final String srcFile, final String destFile, String fileName, String iv, String userID, String prefix, String excludes) throws Exception {
        // Calls the full overload with format version 1, no uid and no progress listener.
        return decryptMyFileData(srcFile, destFile, 1, null, fileName, iv, userID, prefix, null, excludes);
    }

    public static SiccuraFileMetaData decryptMyFileData(final String srcFile, final String destFile, int version, String uid, String fileName, String userID, String prefix, String excludes, String iv) throws Exception {
        // Same as the full overload with no progress listener.
        return decryptMyFileData(srcFile, destFile, version, uid, fileName, userID, prefix, excludes, null, iv);
    }

    public static SiccuraFileMetaData decryptMyFileData(final String srcFile, final String destFile, int version, String uid, final String fileName, final String userID, final String prefix, final String excludes, ProgressListener listener, String iv) throws Exception {
        try {
            // Only srcFile, destFile, version, uid, fileName and iv reach SiccuraCrypto. The other
            // parameters do not affect the result.
            return SiccuraCrypto.decryptMyFileData(srcFile, destFile, version, uid, fileName, iv);
        } catch (Throwable t) {
            throw UtilFunctions.throwException(t);
        }
    }

    /**
     * Callback type accepted by the full decryptMyFileData overload.
     */
    public interface ProgressListener {
        void onProgress(long progress);
    }

    /**
     * Builds an audit record for an encryption or decryption and passes it to ApiDictionary's
     * audit call. Exceptions from building or sending it reach the caller.
     */
    public static void sendAudit(String user, String creator, String userID, String cTypeReceived, String name, String packetId, boolean isEncrypt, String filePath) throws Exception {
        String deviceId = UtilFunctions.getDeviceId(MainApp.getInstance());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The time-zone setting does not change getTimeInMillis, which always counts milliseconds
        // since the epoch. The value is the current UTC instant.
        long timesecond = calendar.getTimeInMillis();
        final AuditData data = new AuditData();
        if (isEncrypt) {
            data.setCryptoType(1);
            data.setEvent(Event.CONTENT_ENCRYPTION);
        } else {
            data.setCryptoType(0);
            data.setEvent(Event.CONTENT_DECRYPTION);
        }
        // The local id joins device id and millis with "_#_". Device "abc" at 5000 ms gives
        // "abc_#_5000", so two audits from one device in the same millisecond share an id.
        String localId = deviceId + "_#_" + timesecond;
        data.setLocalId(localId);
        data.setContentId(packetId);
        // The same packet id fills both the content id and the packet id.
        data.setPacket_id(packetId);
        data.setContentType(cTypeReceived);
        data.setOwnerXmppId(userID);
        data.setCreator(creator);
        data.setSelfXmppId(user);
        data.setLabel_id("SCL1084");
        data.setC_name(name);
        data.setApp_id("6016");
        data.setFilepath(filePath);
        // The second argument is null, so nothing here handles the audit API's response.
        ApiDictionary.getIntance().callAuditApi(data, null);
    }

    /**
     * Scans a file for four id markers inside its tags and returns true only if all four appear
     * somewhere in the file, in any order and in any tags. While it runs, a loader is shown
     * through the web bridge and hidden at the end.
     */
    public static boolean isValidEncrypted(File file) {
        String siccuraContentInfoStart = "id=\"siccuraContentInfo\"";
        String siccuraContentStart = "id=\"siccuraContent\"";
        String siccuraFileContentInfoStart = "id=\"siccuraFileContentInfo\"";
        String siccuraContentMetaDataStart = "id=\"siccuraContentMetaData\"";
        // These are matched as text, so the attribute must use double quotes and no spaces around
        // "=" to count.
        String[] startArr = {siccuraContentInfoStart, siccuraContentStart, siccuraFileContentInfoStart, siccuraContentMetaDataStart};
        List<String> startnameList = new ArrayList<>();
        // The markers contain no regex metacharacters, so joining them with "|" gives a plain
        // alternation that finds any of the four.
        Pattern pattern = Pattern.compile(String.join("|", startArr));
        boolean isValid = false;
        List<String> all = new ArrayList<>();
        BufferedReader reader = null;
        // This call and the hide call at the end always run in pairs, because read errors are
        // caught inside the method and never skip the hide.
        UtilFunctions.bridgeResponse("showMaterialCustomLoader", "'Please wait we are validating your file data','static'");
        System.out.println("ValidatorTime Start: " + new Date());
        try {
            reader = new BufferedReader(new FileReader(file));
            char[] buffer = new char[1024]; // Read buffer of 1KB
            StringBuilder builder = new StringBuilder();
            int bytesRead;
            StringBuilder tagContent = new StringBuilder(); // To build the content of the current tag
            boolean isInsideTag = false; // To check if the current character is inside a tag or not

            // Reading goes in 1 KB chunks. isInsideTag and tagContent live outside the loop, so a
            // tag cut across two chunks is still put together.
            while ((bytesRead = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, bytesRead);

                // Process the chunk of data in the StringBuilder line by line
                String[] lines = builder.toString().split("\n");
                // Splitting on newlines drops the newline characters, so a tag spanning lines is
                // collected without its line breaks.
                for (String line : lines) {
                    for (int i = 0; i < line.length(); i++) {
                        char c = line.charAt(i);

                        if (isInsideTag) {
                            // If we are inside a tag, keep appending the current character to tagContent
                            tagContent.append(c);
                        }
                        // A "!" inside a tag stops capture without adding to the list, so markup
                        // such as "<!" openings is not collected as a tag.
                        if (isInsideTag && c == '!') {
                            isInsideTag = false;
                        }
                        // A "<" while already inside a tag is treated as text, so only the first
                        // "<" starts a tag.
                        if (c == '<' && !isInsideTag) {
                            // If we encounter '<' and are not already inside a tag, start a new tag
                            isInsideTag = true;
                            tagContent.append(c);
                        }

                        // A ">" closes the current tag and adds it to all. A ">" outside any tag
                        // is ignored.
                        if (c == '>' && isInsideTag) {
                            // If we encounter '>' and are currently inside a tag, end the tag
                            isInsideTag = false;
                            all.add(tagContent.toString());
                            tagContent.setLength(0); // Clear the contents for the next tag
                        }
                    }
                }

                // Clear the StringBuilder for the next chunk of data
                builder.setLength(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Markers are collected across all tags, so the four ids may sit in four different tags.
        // Once isValid becomes true it never goes back to false.
        if (!all.isEmpty()) {
            for (String a : all) {
                Matcher matcher = pattern.matcher(a);
                while (matcher.find()) {
                    startnameList.add(matcher.group());
                    // The check repeats after every match, but finding a marker twice adds nothing
                    // new, because only the presence of all four matters.
                    if (startnameList.contains(siccuraContentInfoStart) && startnameList.contains(siccuraContentStart) && startnameList.contains(siccuraFileContentInfoStart) && startnameList.contains(siccuraContentMetaDataStart)) {
                        isValid = true;
                    }
                }
            }
        }
        System.out.println("ValidatorTime END: " + new Date());
        // Hides the loader shown at the start and then returns the result.
        UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
        return isValid;
    }
}
