/*
 * Sends one form-encoded POST with an authorization-code grant to the token endpoint and turns the
 * JSON reply into a map of strings. The endpoint URL is used as given, whatever base URI the
 * client holds. There are three kinds of failure: a non-200 or empty reply, a reply without
 * access_token (reported as UNAUTHORIZED), and any exception thrown on the way.
 */
package com.owncloud.android.operations;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.utils.Log_OC;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Trades an OAuth2 authorization code for an access token at the token endpoint of the server.
 * On success the result's first data item is a Map of the token response ("access_token",
 * "refresh_token", "expires_in", ...).
 */
public class OAuth2GetAccessToken extends RemoteOperation {

    private static final String TAG = OAuth2GetAccessToken.class.getSimpleName();

    private final String mTokenEndpoint;
    private final String mClientId;
    private final String mRedirectUri;
    private final String mAuthorizationCode;

    public OAuth2GetAccessToken(String tokenEndpoint, String clientId, String redirectUri, String authorizationCode) {
        mTokenEndpoint = tokenEndpoint;
        mClientId = clientId;
        mRedirectUri = redirectUri;
        mAuthorizationCode = authorizationCode;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        PostMethod post = new PostMethod(mTokenEndpoint);
        try {
            // Only the client id identifies the app here; no client secret is sent.
            post.setRequestBody(new NameValuePair[]{
                    new NameValuePair("grant_type", "authorization_code"),
                    new NameValuePair("code", mAuthorizationCode),
                    new NameValuePair("redirect_uri", mRedirectUri),
                    new NameValuePair("client_id", mClientId)
            });
            int status = client.executeMethod(post);
            String response = post.getResponseBodyAsString();
            // A null body counts as a failed status and is checked before any JSON parsing.
            if (status != HttpStatus.SC_OK || response == null) {
                return new RemoteOperationResult(false, post);
            }
            JSONObject json = new JSONObject(response);
            // A 200 reply without access_token, such as an error object, counts as unauthorized
            // rather than as a generic failure.
            if (!json.has("access_token")) {
                return new RemoteOperationResult(RemoteOperationResult.ResultCode.UNAUTHORIZED);
            }
            Map<String, String> token = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is kept as text: expires_in 3600 is stored as "3600", and a nested
                // object as its JSON text.
                token.put(key, json.optString(key));
            }
            RemoteOperationResult result = new RemoteOperationResult(true, post);
            ArrayList<Object> data = new ArrayList<>();
            data.add(token);
            result.setData(data);
            return result;
        } catch (Exception e) {
            Log_OC.e(TAG, "Getting the access token failed", e);
            return new RemoteOperationResult(e);
        } finally {
            // Frees the connection on every path, the early returns included.
            post.releaseConnection();
        }
    }
}
