/*
 * Carries the key text, the version number that picks the cipher mode, and the IV text.
 * CryptoAlgorithm reads all three each time it builds a cipher.
 */
package yw.wemet.crypto.operation;

public class AESKeyConfig {
    private String key;
    private int encVersion;
    private String ivKey;  // only used when encVersion is 2

    public AESKeyConfig(String key, int encVersion, String ivKey) {
        this.key = key;
        this.encVersion = encVersion;
        this.ivKey = ivKey;
    }

    String getKey() {
        return key;
    }

    public int getEncVersion() {
        return encVersion;
    }

    String getIvKey() {
        return ivKey;
    }
}
