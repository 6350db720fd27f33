package com.brivivel.android.lib.common;

import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;

/**
 * Builds the credentials a client can send.
 */
public class OwnCloudCredentialsFactory {

    private static final OwnCloudAnonymousCredentials ANONYMOUS = new OwnCloudAnonymousCredentials();

    private OwnCloudCredentialsFactory() {
    }

    /**
     * HTTP basic credentials, sent with the first request of every exchange.
     */
    public static OwnCloudCredentials newBasicCredentials(String username, String password) {
        return new OwnCloudBasicCredentials(username, password);
    }

    public static OwnCloudCredentials getAnonymousCredentials() {
        return ANONYMOUS;
    }

    static final class OwnCloudBasicCredentials implements OwnCloudCredentials {

        private final String mUsername;
        private final String mPassword;

        OwnCloudBasicCredentials(String username, String password) {
            mUsername = username != null ? username : "";
            mPassword = password != null ? password : "";
        }

        @Override
        public void applyTo(OwnCloudClient client) {
            client.getParams().setAuthenticationPreemptive(true);
            client.getState().clearCredentials();
            client.getState().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(mUsername, mPassword));
        }

        @Override
        public String getUsername() {
            return mUsername;
        }

        @Override
        public String getAuthToken() {
            return mPassword;
        }
    }

    static final class OwnCloudAnonymousCredentials implements OwnCloudCredentials {

        @Override
        public void applyTo(OwnCloudClient client) {
            client.getState().clearCredentials();
            client.getParams().setAuthenticationPreemptive(false);
        }

        @Override
        public String getUsername() {
            return null;
        }

        @Override
        public String getAuthToken() {
            return "";
        }
    }
}
