/*
 * Turns a typed server address into its base address by trimming spaces, trailing slashes and one
 * WebDAV suffix.
 */
package com.owncloud.android.authentication;

import com.owncloud.android.lib.common.OwnCloudClient;

import java.util.Locale;

/**
 * Helpers for the server addresses users type in.
 */
public class AuthenticatorUrlUtils {

    private AuthenticatorUrlUtils() {
    }

    /**
     * The address without a trailing slash and without the WebDAV path, old or new, at its end.
     */
    public static String trimWebdavSuffix(String url) {
        if (url == null) {
            // Null gives an empty string, never null.
            return "";
        }
        String trimmed = url.trim();
        // All trailing slashes go, so "host/x//" becomes "host/x".
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        // Compared in lower case so a suffix typed in another case still matches, while the cut
        // keeps the original case; at most one of the two suffixes is removed.
        String lower = trimmed.toLowerCase(Locale.ROOT);
        if (lower.endsWith(OwnCloudClient.WEBDAV_PATH)) {
            trimmed = trimmed.substring(0, trimmed.length() - OwnCloudClient.WEBDAV_PATH.length());
        } else if (lower.endsWith(OwnCloudClient.NEW_WEBDAV_PATH)) {
            trimmed = trimmed.substring(0, trimmed.length() - OwnCloudClient.NEW_WEBDAV_PATH.length());
        }
        return trimmed;
    }
}
