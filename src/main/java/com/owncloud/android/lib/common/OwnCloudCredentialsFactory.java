/*
 * Creates the three credential kinds a client accepts: basic, bearer and anonymous. Each applyTo
 * rewrites the client's authentication state, so applying one kind replaces much of what an
 * earlier apply set up. Null inputs are turned into empty strings when the credentials are built.
 */
package com.owncloud.android.lib.common;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.params.HostParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the credentials a client can send.
 */
public class OwnCloudCredentialsFactory {

    /**
     * One shared anonymous instance suffices because that class holds no fields.
     */
    private static final OwnCloudAnonymousCredentials ANONYMOUS = new OwnCloudAnonymousCredentials();

    private OwnCloudCredentialsFactory() {
    }

    /**
     * HTTP basic credentials, sent with the first request of every exchange.
     */
    public static OwnCloudCredentials newBasicCredentials(String username, String password) {
        return new OwnCloudBasicCredentials(username, password);
    }

    /**
     * OAuth2 bearer credentials: the access token goes in the Authorization header of every request.
     */
    public static OwnCloudCredentials newBearerCredentials(String accessToken) {
        return new OwnCloudBearerCredentials(accessToken);
    }

    public static OwnCloudCredentials getAnonymousCredentials() {
        return ANONYMOUS;
    }

    static final class OwnCloudBasicCredentials implements OwnCloudCredentials {

        private final String mUsername;
        private final String mPassword;

        OwnCloudBasicCredentials(String username, String password) {
            // Null becomes "", so UsernamePasswordCredentials and both getters always receive a
            // non-null string.
            mUsername = username != null ? username : "";
            mPassword = password != null ? password : "";
        }

        @Override
        public void applyTo(OwnCloudClient client) {
            // Preemptive sending attaches the credentials to the first request instead of waiting
            // for a 401 challenge; clearing first drops credentials left by an earlier apply, and
            // AuthScope.ANY matches every host and realm.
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
            // For basic credentials the password is what getAuthToken returns.
            return mPassword;
        }
    }

    static final class OwnCloudBearerCredentials implements OwnCloudCredentials {

        private final String mAccessToken;

        OwnCloudBearerCredentials(String accessToken) {
            mAccessToken = accessToken != null ? accessToken : "";
        }

        @Override
        public void applyTo(OwnCloudClient client) {
            client.getState().clearCredentials();
            // No challenge-based login here: the token travels as a default header of the client's
            // host configuration, and this list replaces any default header list set there before.
            client.getParams().setAuthenticationPreemptive(false);
            List<Header> headers = new ArrayList<Header>();
            headers.add(new Header("Authorization", "Bearer " + mAccessToken));
            client.getHostConfiguration().getParams().setParameter(HostParams.DEFAULT_HEADERS, headers);
        }

        @Override
        public String getUsername() {
            return null;
        }

        @Override
        public String getAuthToken() {
            return mAccessToken;
        }
    }

    static final class OwnCloudAnonymousCredentials implements OwnCloudCredentials {

        @Override
        public void applyTo(OwnCloudClient client) {
            // Drops stored credentials and turns off preemptive sending, so the client state adds
            // no login to requests.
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
