/*
 * Lazily created single IBase64 implementation backed by android.util.Base64 with NO_WRAP, so
 * encoded output contains no line breaks.
 */
package yw.wemet.ngageapp.cryptography;

import yw.wemet.crypto.operation.IBase64;

public class Base64Impl implements IBase64 {

	private static Base64Impl INSTANCE = null;

	private Base64Impl() {
		super();
	}

	public static Base64Impl getInstance() {
		if (INSTANCE == null) {
			synchronized (Base64Impl.class) {
				// Checked again under the lock so two threads passing the first check build one
				// instance.
				if (INSTANCE == null) {
					INSTANCE = new Base64Impl();
				}
			}
		}
		return INSTANCE;
	}

	@Override
	public String encode(byte[] bytes) {
		return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
	}

	@Override
	public byte[] decode(String string) {
		return android.util.Base64.decode(string, android.util.Base64.NO_WRAP);
	}

	@Override
	public byte[] decode(byte[] bytes) {
		return android.util.Base64.decode(bytes, android.util.Base64.NO_WRAP);
	}
}
