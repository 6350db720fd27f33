/*
 * Adapts the JDK's basic java.util.Base64 encoder and decoder to IBase64, behind one lazily
 * created shared instance.
 */
package yw.wemet.crypto.operation;

import java.util.Base64;

public class Base64Impl implements IBase64 {
    private static Base64Impl INSTANCE = null;

    private Base64Impl() {}

    /**
     * The outer null test skips locking once the instance exists. The inner test, under the class
     * lock, stops two threads that both saw null from each building one.
     */
    public static Base64Impl getInstance() {
        if (INSTANCE == null) {
            synchronized (Base64Impl.class) {
                if (INSTANCE == null)
                    INSTANCE = new Base64Impl();
            }
        }
        return INSTANCE;
    }

    @Override
    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    @Override
    public byte[] decode(String text) {
        return Base64.getDecoder().decode(text);
    }

    @Override
    public byte[] decode(byte[] bytes) {
        return Base64.getDecoder().decode(bytes);
    }
}
