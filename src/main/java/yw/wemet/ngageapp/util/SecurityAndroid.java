/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, exchanging ciphertext as
 * Base64 text. The key is an MD5 digest of a 24-character seed, and the IV field is applied to
 * every call. Each encrypt or decrypt first calls initSecurityParameters with KEY, so key, cipher
 * and IV are rebuilt per call and no call order is needed after construction.
 */
package yw.wemet.ngageapp.util;

import android.util.Base64;
import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityAndroid {
	private final String TAG = "BSLI";

	/**
	 * Seed handed to initSecurityParameters by encrypt and decrypt; replaced only by a constructor
	 * argument that passes the length check.
	 */
	public String KEY = "DEFAULT_KEY_PLACEHOLDER";
	byte[] IV = { 0x77, 0x01, 0x1f, 0x65, 0x26, 0x1b, 0x39, 0x52, 0x78, 0x3c,
			0x39, 0x28, 0x72, 0x48, 0x7c, 0x3b };
	private SecretKey _password;
	private Cipher _cipher;

	private String TRANSFORMATION = "AES/CBC/PKCS7Padding";
	private IvParameterSpec _IVParamSpec;
	private String ALGORITHM = "AES";
	private String DIGEST = "MD5";
	public static final boolean isActivated = true;

	private String SEED_KEY_BASE = "SEED_KEY_BASE_PLACEHOLDER";

	/**
	 * Uses the given key when it is exactly 24 characters long, otherwise
	 * keeps the default key.
	 */
	public SecurityAndroid(String key) {
		// The text "null" in any case is rejected the same way as a null reference.
		if (key != null && !key.equalsIgnoreCase("null") && key.length() == 24) {
			KEY = key;
		}
	}

	public void initSecurityParameters(String seedValue) {
		try {
			MessageDigest digester = MessageDigest.getInstance(DIGEST);
			// Only the first 24 characters of the trimmed, upper-cased seed followed by
			// SEED_KEY_BASE are hashed, so a seed of 24 or more characters decides the key alone
			// and seeds differing only in case give the same key. A joined string shorter than 24
			// makes substring throw, which the catch-all only logs.
			byte[] bytes = (seedValue.trim().toUpperCase() + SEED_KEY_BASE)
					.substring(0, 24).getBytes("UTF-8");
			// MD5 yields 16 bytes, so the AES key is 128 bits.
			byte[] digest = digester.digest(bytes);
			_password = new SecretKeySpec(digest, ALGORITHM);
			// isActivated is a constant true, so this branch and the matching ones below always
			// run.
			if (isActivated) {
				_cipher = Cipher.getInstance(TRANSFORMATION);
				_IVParamSpec = new IvParameterSpec(IV);
			}
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "No such algorithm " + ALGORITHM, e);
		} catch (NoSuchPaddingException e) {
			Log.e(TAG, "No such padding PKCS7", e);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
	}

	public String encrypt(String data) {			

		try {
			// Null or empty input returns null here, whereas decrypt returns such input unchanged.
			if (data != null && !data.equalsIgnoreCase("")) {
				initSecurityParameters(KEY);
				if (isActivated) {
					_cipher.init(Cipher.ENCRYPT_MODE, _password,
							_IVParamSpec);
					// getBytes uses the platform default charset, matched by new String in
					// decrypt.
					byte[] encryptedBytes = _cipher.doFinal(data.getBytes());
					// Base64.DEFAULT ends the output with a line break, which trim removes; decode
					// accepts the text either way.
					String encoded = Base64.encodeToString(encryptedBytes,
							Base64.DEFAULT).trim();
					return encoded;
				}
			}
		} catch (InvalidKeyException e) {
			Log.e(TAG,"Invalid key  (invalid encoding, wrong length, uninitialized, etc).",e);
		} catch (InvalidAlgorithmParameterException e) {
			Log.e(TAG,"Invalid or inappropriate algorithm parameters for " + ALGORITHM,e);
		} catch (IllegalBlockSizeException e) {
			Log.e(TAG,"The length of data provided to a block cipher is incorrect",e);
		} catch (BadPaddingException e) {
			Log.e(TAG,"The input data but the data is not padded properly.",e);
		}		
		
		return null;
	}


	public String decrypt(String encrypted) {
			try {
				if (encrypted != null && !encrypted.equalsIgnoreCase("")) {

					initSecurityParameters(KEY);
					if (isActivated) {
						_cipher.init(Cipher.DECRYPT_MODE, _password,
								_IVParamSpec);
						byte[] plaintext = Base64.decode(encrypted.getBytes(),
								Base64.DEFAULT);
						byte[] original = _cipher.doFinal(plaintext);
						return new String(original);
					} else
						return encrypted;
				} else
					return encrypted;
			} catch (InvalidKeyException e) {
				Log.e(TAG,"Invalid key  (invalid encoding, wrong length, uninitialized, etc).",e);
				return null;
			} catch (InvalidAlgorithmParameterException e) {
				Log.e(TAG,"Invalid or inappropriate algorithm parameters for "+ ALGORITHM,e);
				return null;
			} catch (IllegalBlockSizeException e) {
				Log.e(TAG,"The length of data provided to a block cipher is incorrect",e);
				return null;
			} catch (BadPaddingException e) {
				Log.e(TAG,"The input data but the data is not padded properly.",e);
				return null;
			} catch (Exception e) {	
				PrintUtil.systemPrint("encryption error on decrypt data "+e.toString());
				return null;
			}		
		
	}
}
