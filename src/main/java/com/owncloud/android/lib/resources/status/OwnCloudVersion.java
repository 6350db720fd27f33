/*
 * Packs up to four dot-separated numbers of a version string into one int, one byte per part, so
 * two versions compare with a single integer comparison.
 */
package com.owncloud.android.lib.resources.status;

/**
 * A server version such as "12.0.4", compared part by part.
 */
public class OwnCloudVersion implements Comparable<OwnCloudVersion> {

    /** First version that lets federated shares be created without the reshare permission. */
    public static final OwnCloudVersion NOT_RESHAREABLE_FEDERATED = new OwnCloudVersion("9.1");

    private static final int MAX_DOTS = 3;

    private final int mVersion;
    private final String mVersionString;

    public OwnCloudVersion(String version) {
        mVersionString = version != null ? version : "";
        int parsed = 0;
        String[] parts = mVersionString.split("\\.");
        // Always runs four rounds, and each part is capped at 255: "12.0.4" builds 12, 3072,
        // 786436 and finally 201327616. Missing parts count as 0 and parts after the fourth are
        // ignored.
        for (int i = 0; i <= MAX_DOTS; i++) {
            int value = 0;
            if (i < parts.length) {
                try {
                    // Drops everything from the first non-digit on, so "3beta" reads as 3; an
                    // empty or non-numeric part makes parseInt throw and counts as 0.
                    value = Integer.parseInt(parts[i].replaceAll("[^0-9].*$", ""));
                } catch (NumberFormatException e) {
                    value = 0;
                }
            }
            parsed = (parsed << 8) + Math.min(value, 255);
        }
        mVersion = parsed;
    }

    public String getVersion() {
        return mVersionString;
    }

    public boolean isVersionValid() {
        // A null, empty or all-zero version packs to 0 and so counts as invalid.
        return mVersion != 0;
    }

    public boolean isNotReshareableFederatedSupported() {
        return compareTo(NOT_RESHAREABLE_FEDERATED) >= 0;
    }

    @Override
    public int compareTo(OwnCloudVersion another) {
        return Integer.compare(mVersion, another.mVersion);
    }

    @Override
    public String toString() {
        return mVersionString;
    }
}
