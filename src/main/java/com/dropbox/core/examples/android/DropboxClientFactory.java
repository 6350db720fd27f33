/*
 * Keeps one process-wide Dropbox client together with the token it was made from. init must run
 * before getClient. Both methods are synchronized, so a caller never sees the client and token out
 * of step.
 */
package com.dropbox.core.examples.android;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Holds the one Dropbox client the app works with, made from the signed-in account's access token.
 */
public class DropboxClientFactory {

    private static final String CLIENT_IDENTIFIER = "yw.wemet.ngageapp";

    private static DbxClientV2 sDbxClient;
    private static String sAccessToken;

    private DropboxClientFactory() {
    }

    /**
     * Makes the client for accessToken; the same token again keeps the client already made, another
     * token (another account) replaces it.
     */
    public static synchronized void init(String accessToken) {
        // A null token always builds a new client because equals cannot match it. For example,
        // init(a) then init(a) keeps the first client, and init(b) replaces it.
        if (sDbxClient == null || accessToken == null || !accessToken.equals(sAccessToken)) {
            DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder(CLIENT_IDENTIFIER).build();
            sDbxClient = new DbxClientV2(requestConfig, accessToken);
            sAccessToken = accessToken;
        }
    }

    /**
     * @throws IllegalStateException when init was not called first
     */
    public static synchronized DbxClientV2 getClient() {
        if (sDbxClient == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return sDbxClient;
    }
}
