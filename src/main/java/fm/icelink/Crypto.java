/*
 * Static cryptographic helpers built on the standard Java security providers: AES-CBC and a
 * hand-built AES counter keystream, RSA key generation, RSA encryption, signing and verification,
 * HMACs and digests. RSA keys travel as RSAKey byte fields without BigInteger sign bytes.
 * createRsaKey strips those bytes with removePositive, and every path that turns the fields back
 * into numbers re-adds them with addPositive first. The raw MD5-SHA1 signature pair builds and
 * checks its PKCS #1 v1.5 block itself with padHash, verifyPaddedHash and modPow, while the SHA-1
 * and SHA-256 pairs use Signature. Most methods catch failures and return an empty array, zero,
 * null or false; only the AES argument checks and the raw MD5-SHA1 operations throw.
 */
package fm.icelink;

import fm.BitAssistant;
import fm.Encoding;
import fm.Log;
import fm.NetworkBuffer;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Provides cryptographic functionality.
 * 
 **/
public class Crypto {

    /**
     * Makes a big-endian magnitude fit the BigInteger(byte[]) constructor, which reads two's
     * complement. When the first byte has its high bit set, a zero byte is prepended, so {0x80}
     * becomes {0x00, 0x80} and reads as 128 instead of -128. An empty array becomes {0x00}, which
     * reads as zero. Otherwise the same array instance is returned.
     */
    private static byte[] addPositive(final byte[] value) {
        byte[] result = value;

        if (value.length <= 0 || ((int) value[0] & 0x80) != 0) {
            result = new byte[value.length + 1];
            result[0] = 0;
            BitAssistant.copy(value, 0, result, 1, value.length);
        }

        return result;
    }

    /**
     * Generate a new RSA key.
     * 
     * @return An RSA key.
     */
    public static RSAKey createRsaKey() {
        RSAKey result;

        try {
            // define key pair
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            // Keys are 2048 bits, so the stored modulus is 256 bytes once its sign byte is
            // stripped. That modulus length is what signRsaMd5Sha1 pads to and what
            // verifyPaddedHash expects.
            gen.initialize(2048);
            KeyPair keys = gen.genKeyPair();
            PrivateKey preKey = keys.getPrivate();
            PublicKey pubKey = keys.getPublic();

            // get key values
            KeyFactory fact = KeyFactory.getInstance("RSA");
            // Requesting RSAPrivateCrtKeySpec exposes the primes and CRT exponents, which fill
            // every RSAKey field that getPrivateKey later reads back.
            RSAPublicKeySpec publicKeyValues = fact.getKeySpec(pubKey, RSAPublicKeySpec.class);
            RSAPrivateCrtKeySpec privateKeyValues = fact.getKeySpec(preKey, RSAPrivateCrtKeySpec.class);

            // copy key values
            result = new RSAKey();
            // toByteArray adds a zero sign byte when the top bit is set, so a 2048-bit modulus
            // gives 257 bytes beginning with 0x00. removePositive drops that byte, leaving 256. It
            // strips only odd-length arrays, so an even-length form keeps its bytes unchanged.
            result.setModulus(removePositive(publicKeyValues.getModulus().toByteArray()));
            result.setPublicExponent(removePositive(publicKeyValues.getPublicExponent().toByteArray()));
            result.setPrivateExponent(removePositive(privateKeyValues.getPrivateExponent().toByteArray()));
            result.setPrime1(removePositive(privateKeyValues.getPrimeP().toByteArray()));
            result.setPrime2(removePositive(privateKeyValues.getPrimeQ().toByteArray()));
            result.setExponent1(removePositive(privateKeyValues.getPrimeExponentP().toByteArray()));
            result.setExponent2(removePositive(privateKeyValues.getPrimeExponentQ().toByteArray()));
            result.setCoefficient(removePositive(privateKeyValues.getCrtCoefficient().toByteArray()));
        }
        catch (Exception ex) {
            // Any provider failure is logged and yields null, so callers must check the result
            // before use.
            result = null;
            Log.error("Could not generate RSA key.", ex);
        }

        return result;
    }

    /**
     * Decrypts AES-128-CBC encrypted data.
     * 
     * @param key The decryption key.
     * @param iv The initialization vector.
     * @param inBuf The input buffer.
     * @param inOfs The input offset.
     * @param outBuf The output buffer.
     * @param outOfs The output offset.
     * @param length The length.
     * @return The number of decrypted bytes.
     * @throws Exception Thrown if the length is not a multiple of 16.
     */
    public static int decryptAes128Cbc(final byte[] key, final byte[] iv, final byte[] inBuf, final int inOfs, final byte[] outBuf, final int outOfs, final int length) throws Exception {
        int decryptedBytes = decryptAesCbc(128, key, iv, inBuf, inOfs, outBuf, outOfs, length);
        return decryptedBytes;
    }

    /**
     * Decrypts AES-256-CBC encrypted data.
     * 
     * @param key The decryption key.
     * @param iv The initialization vector.
     * @param inBuf The input buffer.
     * @param inOfs The input offset.
     * @param outBuf The output buffer.
     * @param outOfs The output offset.
     * @param length The length.
     * @return The number of decrypted bytes.
     * @throws Exception Thrown if the length is not a multiple of 16.
     */
    public static int decryptAes256Cbc(final byte[] key, final byte[] iv, final byte[] inBuf, final int inOfs, final byte[] outBuf, final int outOfs, final int length) throws Exception {
        int decryptedBytes = decryptAesCbc(256, key, iv, inBuf, inOfs, outBuf, outOfs, length);
        return decryptedBytes;
    }

    /**
     * Shared by both AES-CBC decrypt wrappers. keySize is checked only against 128, 192 and 256;
     * the AES variant actually used follows from the length of key given to SecretKeySpec. The two
     * argument checks throw to the caller, while every cipher failure is logged and reported as 0.
     */
    private static int decryptAesCbc(final int keySize, final byte[] key, final byte[] iv, final byte[] inBuf, final int inOfs, final byte[] outBuf, final int outOfs, final int length) throws Exception {
        if (keySize != 128 && keySize != 192 && keySize != 256) {
            throw new Exception("Invalid key size.");
        }

        // With NoPadding the cipher cannot take a partial block, so a 20-byte input is rejected
        // here while 32 passes. A length of 0 passes and decrypts nothing.
        if (length % 16 != 0) {
            throw new Exception("Data length must be a multiple of 16.");
        }

        int decryptedBytes = 0;

        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // Writes length bytes into outBuf starting at outOfs. If outBuf lacks that room, the
            // exception is caught below, so 0 is returned both for an empty input and for any
            // failure.
            decryptedBytes = cipher.doFinal(inBuf, inOfs, length, outBuf, outOfs);
        }
        catch (Exception ex) {
            decryptedBytes = 0;
            Log.error("Could not decrypt data with AES.", ex);
        }

        return decryptedBytes;
    }

    /**
     * Decrypt data with the supplied RSA key.
     * 
     * @param data The data.
     * @param key The RSA key.
     * @return The decrypted data.
     */
    public static byte[] decryptRsa(final byte[] data, final RSAKey key) {
        byte[] result;

        try {
            PrivateKey privateKey = getPrivateKey(key);
            // Uses PKCS #1 v1.5 padding, so with a 2048-bit key the ciphertext must be 256 bytes.
            // A wrong length, the wrong key or bad padding makes doFinal throw.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            result = cipher.doFinal(data);
        }
        catch (Exception ex) {
            // Failures are not logged here, unlike the AES paths; the empty array is the only
            // signal.
            result = new byte[0];
        }

        return result;
    }

    /**
     * Encrypts data with AES-128-CBC.
     * 
     * @param key The encryption key.
     * @param iv The initialization vector.
     * @param inBuf The input buffer.
     * @param inOfs The input offset.
     * @param outBuf The output buffer.
     * @param outOfs The output offset.
     * @param length The length.
     * @return The number of encrypted bytes.
     * @throws Exception Thrown if the length is not a multiple of 16.
     */
    public static Integer encryptAes128Cbc(final byte[] key, final byte[] iv, final byte[] inBuf, final int inOfs, final byte[] outBuf, final int outOfs, final int length) throws Exception {
        Integer encryptedBytes = encryptAesCbc(128, key, iv, inBuf, inOfs, outBuf, outOfs, length);
        return encryptedBytes;
    }

    /**
     * Encrypts data with AES-256-CBC.
     * 
     * @param key The encryption key.
     * @param iv The initialization vector.
     * @param inBuf The input buffer.
     * @param inOfs The input offset.
     * @param outBuf The output buffer.
     * @param outOfs The output offset.
     * @param length The length.
     * @return The number of encrypted bytes.
     * @throws Exception Thrown if the length is not a multiple of 16.
     */
    public static Integer encryptAes256Cbc(final byte[] key, final byte[] iv, final byte[] inBuf, final int inOfs, final byte[] outBuf, final int outOfs, final int length) throws Exception {
        Integer encryptedBytes = encryptAesCbc(256, key, iv, inBuf, inOfs, outBuf, outOfs, length);
        return encryptedBytes;
    }

    /**
     * Mirrors decryptAesCbc in ENCRYPT_MODE, with the same checks. No padding is added, so callers
     * must pad the plaintext to a multiple of 16 themselves, and the output is as long as the
     * input.
     */
    private static Integer encryptAesCbc(final int keySize, final byte[] key, final byte[] iv, final byte[] inBuf, final int inOfs, final byte[] outBuf, final int outOfs, final int length) throws Exception {
        if (keySize != 128 && keySize != 192 && keySize != 256) {
            throw new Exception("Invalid key size.");
        }

        if (length % 16 != 0) {
            throw new Exception("Data length must be a multiple of 16.");
        }

        Integer encryptedBytes = 0;

        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // doFinal returns an int that is boxed into the Integer result. As in decryption, 0
            // means either an empty input or a caught failure.
            encryptedBytes = cipher.doFinal(inBuf, inOfs, length, outBuf, outOfs);
        }
        catch (Exception ex) {
            encryptedBytes = 0;
            Log.error("Could not encrypt data with AES.", ex);
        }

        return encryptedBytes;
    }

    /**
     * Encrypt data with the supplied RSA key.
     * 
     * @param data The data.
     * @param key The RSA key.
     * @return The encrypted data as an array of bytes.
     */
    public static byte[] encryptRsa(final byte[] data, final RSAKey key) {
        byte[] result;

        try {
            PublicKey publicKey = getPublicKey(key);
            // Under PKCS #1 v1.5 the plaintext may be at most the modulus length minus 11 bytes,
            // which is 245 bytes for a 2048-bit key. Longer data throws and yields an empty array.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(data);
        }
        catch (Exception ex) {
            result = new byte[0];
        }

        return result;
    }

    /**
     * Generate a counter mode key stream.
     * 
     * @param key The encryption key.
     * @param length The output length.
     * @param iv The initialization vector.
     * @return An array of bytes containing key stream.
     */
    public static byte[] generateAESKeystream(final byte[] key, final Integer length, final byte[] iv) {
        // A negative length throws NegativeArraySizeException and a null length throws on
        // unboxing, both before the try block and so to the caller.
        byte[] ks = new byte[length];

        for (int i = 0; i < ks.length; i++) {
            ks[i] = 0;
        }

        try {
            // Counter mode is built by hand: ECB-encrypting successive counter blocks gives the
            // keystream, which the caller XORs with data. Encryption and decryption use the same
            // stream.
            Cipher ecbCipher = Cipher.getInstance("AES/ECB/NoPadding");
            ecbCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));

            // feed the counter mode IV through the encryption
            for (int i = 0; i < length; i += 16) {
                // With NoPadding, an update of exactly one block returns that block's 16
                // ciphertext bytes at once and buffers nothing.
                byte[] block = ecbCipher.update(iv, 0, 16);
                BitAssistant.copy(block, 0, ks, i, Math.min(16, length - i));
                // incrementCounter changes the caller's iv array in place, so on return iv holds
                // the counter after the last block used. Passing the same array to a second call
                // continues the stream instead of restarting it.
                incrementCounter(iv);
            }
        }
        catch (Exception ex) {
            // On failure the keystream is empty, whatever length was asked for.
            ks = new byte[0];
        }

        return ks;
    }

    /**
     * Calculate a HMAC-MD5 hash.
     * 
     * @param key The HMAC key.
     * @param buf The data to be hashed.
     * @return An array of bytes containing the MD5 HMAC.
     */
    public static byte[] getHmacMd5(final byte[] key, final byte[] buf) {
        byte[] result;

        try {
            // HmacMD5 gives 16 bytes. Any failure, such as a key the provider rejects, yields an
            // empty array.
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key, "HmacMD5"));
            result = mac.doFinal(buf);
        }
        catch (Exception ex) {
            result = new byte[0];
        }

        return result;
    }

    /**
     * Calculate a HMAC-SHA1 hash.
     * 
     * @param key The HMAC key.
     * @param buf The data to be hashed.
     * @return An array of bytes containing the SHA-1 HMAC.
     */
    public static byte[] getHmacSha1(final byte[] key, final byte[] buf) {
        byte[] result;

        try {
            // Works like getHmacMd5 but gives the 20-byte SHA-1 HMAC.
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            result = mac.doFinal(buf);
        }
        catch (Exception ex) {
            result = new byte[0];
        }

        return result;
    }

    /**
     * Calculate a MD5 hash.
     * 
     * @param txt The string to be hashed.
     * @return An array of bytes containing the MD5 hash.
     */
    public static byte[] getMd5Hash(final String txt) {
        // Encodes the string with the UTF-8 encoding from Encoding and hashes the resulting bytes.
        // The other string overloads do the same.
        byte[] result = Crypto.getMd5Hash(Encoding.getUTF8().getBytes(txt));
        return result;
    }

    /**
     * Calculate a MD5 hash.
     * 
     * @param buf The data to be hashed.
     * @return An array of bytes containing the MD5 hash.
     */
    public static byte[] getMd5Hash(final byte[] buf) {
        byte[] result;

        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            result = algorithm.digest(buf);
        }
        catch (Exception ex) {
            result = new byte[0];
        }

        return result;
    }

    /**
     * Calculate a MD5-SHA1 hash.
     * 
     * @param txt The string to be hashed.
     * @return An array of bytes containing the MD5-SHA1 hash.
     */
    public static byte[] getMd5Sha1Hash(final String txt) {
        byte[] result = Crypto.getMd5Sha1Hash(Encoding.getUTF8().getBytes(txt));
        return result;
    }

    /**
     * Calculate a MD5-SHA1 hash.
     * 
     * @param buf The data to be hashed.
     * @return An array of bytes containing the MD5-SHA1 hash.
     */
    public static byte[] getMd5Sha1Hash(final byte[] buf) {
        // Produces the MD5 digest followed by the SHA-1 digest of the same input. Bytes 0 to 15
        // hold MD5 and bytes 16 to 35 hold SHA-1, 36 bytes in all, which is the layout the RSA
        // MD5-SHA1 methods are documented to take.
        byte[] md5Hash = getMd5Hash(buf);
        byte[] sha1Hash = getSha1Hash(buf);

        byte[] md5sha1Hash = new byte[36];
        BitAssistant.copy(md5Hash, 0, md5sha1Hash, 0, 16);
        BitAssistant.copy(sha1Hash, 0, md5sha1Hash, 16, 20);

        return md5sha1Hash;
    }

    /**
     * Rebuilds a private key from the eight RSAKey fields. addPositive restores the zero sign byte
     * that createRsaKey removed, so each value reads as positive. Exceptions propagate to the
     * callers, which catch them.
     */
    private static PrivateKey getPrivateKey(final RSAKey key) throws Exception {
        RSAPrivateCrtKeySpec keySpec = new RSAPrivateCrtKeySpec(new BigInteger(addPositive(key.getModulus())), new BigInteger(addPositive(key.getPublicExponent())), new BigInteger(addPositive(key.getPrivateExponent())), new BigInteger(addPositive(key.getPrime1())), new BigInteger(addPositive(key.getPrime2())),
                new BigInteger(addPositive(key.getExponent1())), new BigInteger(addPositive(key.getExponent2())), new BigInteger(addPositive(key.getCoefficient())));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }

    /**
     * Needs only the modulus and the public exponent, each made positive the same way.
     */
    private static PublicKey getPublicKey(final RSAKey key) throws Exception {
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(new BigInteger(addPositive(key.getModulus())), new BigInteger(addPositive(key.getPublicExponent())));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    /**
     * Calculate a SHA-1 hash.
     * 
     * @param txt The string to be hashed.
     * @return An array of bytes containing the SHA-1 hash.
     */
    public static byte[] getSha1Hash(final String txt) {
        byte[] result = Crypto.getSha1Hash(Encoding.getUTF8().getBytes(txt));
        return result;
    }

    /**
     * Calculate a SHA-1 hash.
     * 
     * @param buf The data to be hashed.
     * @return An array of bytes containing the SHA-1 hash.
     */
    public static byte[] getSha1Hash(final byte[] buf) {
        byte[] result;

        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-1");
            result = algorithm.digest(buf);
        }
        catch (Exception ex) {
            result = new byte[0];
        }

        return result;
    }

    /**
     * Calculate a SHA-256 hash.
     * 
     * @param txt The string to be hashed.
     * @return An array of bytes containing the SHA-256 hash.
     */
    public static byte[] getSha256Hash(final String txt) {
        byte[] result = Crypto.getSha256Hash(Encoding.getUTF8().getBytes(txt));
        return result;
    }

    /**
     * Calculate a SHA-256 hash.
     * 
     * @param buf The data to be hashed.
     * @return An array of bytes containing the SHA-256 hash.
     */
    public static byte[] getSha256Hash(final byte[] buf) {
        byte[] result;

        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-256");
            result = algorithm.digest(buf);
        }
        catch (Exception ex) {
            result = new byte[0];
        }

        return result;
    }

    /**
     * Treats bytes 14 and 15 of iv as a big-endian 16-bit counter and adds one, so ending bytes
     * 0x00 0x05 become 0x00 0x06. Bytes 0 to 13 are never changed; only the low two bytes advance
     * between blocks.
     */
    private static void incrementCounter(final byte[] iv) {
        byte[] counter = BitAssistant.getShortBytesFromIntegerNetwork(BitAssistant.toIntegerFromShortNetwork(iv, 14) + 1);
        iv[14] = counter[0];
        iv[15] = counter[1];
    }

    /**
     * Builds the PKCS #1 v1.5 block type 1 around a raw hash, with no algorithm identifier: 0x00,
     * 0x01, a run of 0xFF, 0x00, then the hash at the end. For outputSize 256 and a 36-byte hash,
     * bytes 2 to 218 are 0xFF, byte 219 is the separator zero, and the hash fills bytes 220 to
     * 255.
     */
    private static byte[] padHash(final byte[] hash, final int outputSize) {
        int hashLength = hash.length;
        byte[] result = new byte[outputSize];

        NetworkBuffer.writeData8(0x00, result, 0);
        NetworkBuffer.writeData8(0x01, result, 1);

        // The loop stops just before the separator position, so the 0xFF run fills everything from
        // byte 2 up to the separator.
        for (int x = 2; x < result.length - hashLength - 1; x++) {
            NetworkBuffer.writeData8(0xff, result, x);
        }

        NetworkBuffer.writeData8(0x00, result, result.length - hashLength - 1);
        BitAssistant.copy(hash, 0, result, result.length - hashLength, hashLength);

        return result;
    }

    /**
     * Reverses the sign byte that BigInteger.toByteArray adds. The first byte is dropped only if
     * it is zero and the length is odd, so 257 bytes beginning with 0x00 become 256. An
     * even-length array, or one that does not start with zero, is returned as the same instance.
     */
    private static byte[] removePositive(final byte[] value) {
        byte[] result = value;

        if (value.length % 2 == 1 && value[0] == 0) {
            result = BitAssistant.subArray(value, 1);
        }

        return result;
    }

    /**
     * Generates a random byte array.
     * 
     * @param len The array length.
     * @return The random byte array.
     */
    public static byte[] secureRandom(final int len) {
        // A fresh SecureRandom is created on each call. len 0 gives an empty array.
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[len];
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * Sign a MD5-SHA1 hash with the supplied RSA key.
     * 
     * @param hash An array of bytes containing a MD5-SHA1 hash.
     * @param key The RSA key to sign with.
     * @return An array of bytes containing the signature.
     */
    public static byte[] signRsaMd5Sha1(final byte[] hash, final RSAKey key) {
        // Signs by hand with the raw private-key operation, message to the power d mod n, over the
        // padded block; only the private exponent and modulus are used. Nothing is caught, so
        // failures throw to the caller.
        byte[] messageData = padHash(hash, key.getModulus().length);
        BigInteger message = new BigInteger(addPositive(messageData));
        BigInteger privateExponent = new BigInteger(addPositive(key.getPrivateExponent()));
        BigInteger modulus = new BigInteger(addPositive(key.getModulus()));
        BigInteger ciphertext = message.modPow(privateExponent, modulus);
        byte[] raw = ciphertext.toByteArray();
        // toByteArray can be one sign byte longer than the modulus, or shorter when the value has
        // leading zero bytes. Copying the last count bytes right-aligned gives a fixed length: 257
        // raw bytes lose their leading zero, while 254 raw bytes leave result[0] and result[1] at
        // zero.
        byte[] result = new byte[key.getModulus().length];
        int count = Math.min(raw.length, result.length);
        BitAssistant.copy(raw, raw.length - count, result, result.length - count, count);
        return result;
    }

    /**
     * Sign data using SHA-1 with the supplied RSA key.
     * 
     * @param buf An array of bytes containing the data to sign.
     * @param key The RSA key to sign with.
     * @return An array of bytes containing the signature.
     */
    public static byte[] signRsaSha1(final byte[] buf, final RSAKey key) {
        byte[] signature;

        try {
            PrivateKey privateKey = getPrivateKey(key);
            // SHA1withRSA hashes buf itself and adds PKCS #1 v1.5 padding with the digest's
            // algorithm identifier, unlike the raw MD5-SHA1 path. Any failure, including a bad
            // key, yields an empty array.
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(privateKey);
            signer.update(buf);
            signature = signer.sign();
        }
        catch (Exception ex) {
            signature = new byte[0];
        }

        return signature;
    }

    /**
     * Sign data using SHA-256 with the supplied RSA key.
     * 
     * @param buf An array of bytes containing the data to sign.
     * @param key The RSA key to sign with.
     * @return An array of bytes containing the signature.
     */
    public static byte[] signRsaSha256(final byte[] buf, final RSAKey key) {
        byte[] signature;

        try {
            PrivateKey privateKey = getPrivateKey(key);
            // Works like signRsaSha1 but with SHA-256 as the digest.
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(privateKey);
            signer.update(buf);
            signature = signer.sign();
        }
        catch (Exception ex) {
            signature = new byte[0];
        }

        return signature;
    }

    /**
     * Checks the padding that padHash builds, once a public-key operation has recovered it.
     * paddedHash may be keySize bytes including its leading zero, or keySize - 1 bytes when
     * BigInteger.toByteArray has already dropped that zero. Any other length fails.
     */
    private static boolean verifyPaddedHash(final byte[] paddedHash, final int hashSize, final int keySize) {
        boolean result = false;

        int index = 0;

        if (paddedHash.length == keySize) {
            if (((int) NetworkBuffer.readData8(paddedHash, index++) & 0xff) != 0) {
                return result;
            }
        }
        else if (paddedHash.length == keySize - 1) {
            // leading zero byte already stripped
        }
        else {
            return result;
        }

        if (((int) NetworkBuffer.readData8(paddedHash, index++) & 0xff) != 1) {
            return result;
        }

        // For keySize 256 and a 36-byte hash, the usual input is 255 bytes. Byte 0 is 0x01, bytes
        // 1 to 217 must be 0xFF, byte 218 is the zero separator, and bytes 219 to 254 hold the
        // hash, which this method does not compare.
        while (index < paddedHash.length - hashSize - 1) {
            if (((int) NetworkBuffer.readData8(paddedHash, index++) & 0xff) != 255) {
                return result;
            }
        }

        // Reads the separator at its absolute position, the same place where the loop stopped.
        if (((int) NetworkBuffer.readData8(paddedHash, paddedHash.length - hashSize - 1) & 0xff) != 0) {
            return result;
        }

        result = true;

        return result;
    }

    /**
     * Verify a MD5-SHA1 hash with the supplied RSA key.
     * 
     * @param hash An array of bytes containing a MD5-SHA1 hash.
     * @param signature An array of bytes containing the signature.
     * @param key The RSA key to verify with.
     * @return A value indicating if the signature is valid.
     */
    public static boolean verifyRsaMd5Sha1(final byte[] hash, final byte[] signature, final RSAKey key) {
        // Raises the signature to the public exponent modulo the modulus, which undoes the private
        // operation in signRsaMd5Sha1.
        BigInteger message = new BigInteger(addPositive(signature));
        BigInteger publicExponent = new BigInteger(addPositive(key.getPublicExponent()));
        BigInteger modulus = new BigInteger(addPositive(key.getModulus()));
        BigInteger plaintext = message.modPow(publicExponent, modulus);
        // For a valid signature the recovered value starts with 0x01, so toByteArray gives the
        // modulus length minus one bytes and no sign byte. That is the keySize - 1 shape that
        // verifyPaddedHash accepts.
        byte[] paddedHash = removePositive(plaintext.toByteArray());

        // The hash is compared against the tail of the recovered block first; the padding is
        // checked only on a match. Nothing here is caught, so a malformed key throws instead of
        // returning false.
        if (BitAssistant.sequencesAreEqual(hash, 0, paddedHash, paddedHash.length - hash.length, hash.length)) {
            return verifyPaddedHash(paddedHash, hash.length, key.getModulus().length);
        }

        return false;
    }

    /**
     * Verify a SHA-1 RSA signature with the supplied RSA key.
     * 
     * @param buf An array of bytes containing the signed data.
     * @param signature An array of bytes containing the signature.
     * @param key The RSA key to verify with.
     * @return A value indicating if the signature is valid.
     */
    public static boolean verifyRsaSha1(final byte[] buf, final byte[] signature, final RSAKey key) {
        boolean result = false;

        // Any exception, including a malformed key or signature, leaves result false.
        try {
            PublicKey publicKey = getPublicKey(key);
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(buf);
            result = verifier.verify(signature);
        }
        catch (Exception ex) {

        }

        return result;
    }

    /**
     * Verify a SHA-256 RSA signature with the supplied RSA key.
     * 
     * @param buf An array of bytes containing the signed data.
     * @param signature An array of bytes containing the signature.
     * @param key The RSA key to verify with.
     * @return A value indicating if the signature is valid.
     */
    public static boolean verifyRsaSha256(final byte[] buf, final byte[] signature, final RSAKey key) {
        boolean result = false;

        // As in verifyRsaSha1, a failed check and a thrown exception both give false.
        try {
            PublicKey publicKey = getPublicKey(key);
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(publicKey);
            verifier.update(buf);
            result = verifier.verify(signature);
        }
        catch (Exception ex) {

        }

        return result;
    }

}
