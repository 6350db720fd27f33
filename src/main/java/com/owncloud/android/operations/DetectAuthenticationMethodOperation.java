/*
 * Detects how a server authenticates by probing its root path with no credentials and automatic
 * redirects turned off. Redirects are followed by hand, moving the client's base URI each time,
 * until none remains or one points to an identity provider. A 401 carrying a Basic challenge maps
 * to BASIC_HTTP_AUTH, success to NONE, and an identity-provider redirect to SAML_WEB_SSO. Anything
 * else stays UNKNOWN, and BEARER_TOKEN is never produced here. The detected method is returned as
 * the result's single data item.
 */
package com.owncloud.android.operations;

import android.content.Context;
import android.net.Uri;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.lib.resources.files.ExistenceCheckRemoteOperation;

import org.apache.commons.httpclient.HttpStatus;

import java.util.ArrayList;

public class DetectAuthenticationMethodOperation extends RemoteOperation {

    private Context mContext;

    public enum AuthenticationMethod {
        UNKNOWN,
        NONE,
        BASIC_HTTP_AUTH,
        SAML_WEB_SSO,
        BEARER_TOKEN
    };

    private static final String TAG = DetectAuthenticationMethodOperation.class.getSimpleName();

    public DetectAuthenticationMethodOperation(Context context){
        mContext = context;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        AuthenticationMethod authMethod = AuthenticationMethod.UNKNOWN;
        RemoteOperation check = new ExistenceCheckRemoteOperation("", mContext, false);
        // Credentials are cleared so the server answers as it would to an anonymous client; the
        // passed client keeps these settings, and any new base URI, afterwards.
        client.clearCredentials();
        client.setFollowRedirects(false);
        RemoteOperationResult result = check.execute(client);
        String redirectedLocation = result.getRedirectedLocation();
        // The loop stops at an identity-provider redirect rather than following it, so that case
        // can be classified as SAML_WEB_SSO below.
        while(redirectedLocation != null && redirectedLocation.length() > 0 && !result.isIdPRedirection()) {
            client.setBaseUri(Uri.parse(result.getRedirectedLocation()));
            result = check.execute(client);
            redirectedLocation = result.getRedirectedLocation();
        }
        if (result.getHttpCode() == HttpStatus.SC_UNAUTHORIZED){
            // Headers are matched by a case-insensitive "basic" prefix; a 401 with only other
            // schemes leaves the method UNKNOWN.
            for(String authHeader : result.getAuthenticateHeaders()) {
                if (authHeader.toLowerCase().startsWith("basic")){
                    authMethod = AuthenticationMethod.BASIC_HTTP_AUTH;
                    break;
                }
            }
        } else if (result.isSuccess()) {
            authMethod = AuthenticationMethod.NONE;
        } else if (result.isIdPRedirection()) {
            authMethod = AuthenticationMethod.SAML_WEB_SSO;
        }

        Log_OC.d(TAG, "Authentication method found: " + authenticationMethodToString(authMethod));

        // A known method turns the probe's result into a success that keeps the final HTTP code
        // and phrase, so a 401 still reports success. An unknown method keeps the original failed
        // result.
        if (!authMethod.equals(AuthenticationMethod.UNKNOWN)) {
            RemoteOperationResult newResult = new RemoteOperationResult(true, result.getHttpCode(), result.getHttpPhrase(), null);
            result = newResult;
        }

        ArrayList<Object> data = new ArrayList<Object>();
        data.add(authMethod);
        result.setData(data);
        return result ;
    }

    private String authenticationMethodToString(AuthenticationMethod authMethod) {
        switch (authMethod) {
            case NONE:
                return "NONE";
            case BASIC_HTTP_AUTH:
                return "BASIC_HTTP_AUTH";
            case SAML_WEB_SSO:
                return "SAML_WEB_SSO";
            case BEARER_TOKEN:
                return "BEARER_TOKEN";
            default:
                return "UNKNOWN";
        }
    }


}
