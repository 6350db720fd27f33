/*
 * Probes a server address in two steps. First it reads status.php to check that the server is
 * installed and reports a valid version. Then it runs DetectAuthenticationMethodOperation with the
 * same client to learn how users log in. Both steps fill one ServerInfo, which is attached to the
 * status result only when both succeed. Otherwise the first failing step's own result is returned
 * unchanged.
 */
package com.owncloud.android.operations;

import android.content.Context;
import android.net.Uri;

import com.owncloud.android.authentication.AuthenticatorUrlUtils;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.lib.resources.status.OwnCloudVersion;
import com.owncloud.android.operations.DetectAuthenticationMethodOperation.AuthenticationMethod;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Finds out what a server address leads to: whether a file server is installed there, which
 * version it runs, and how it wants users to log in. On success the result's first data item is
 * a {@link ServerInfo}.
 */
public class GetServerInfoOperation extends RemoteOperation {

    private static final String TAG = GetServerInfoOperation.class.getSimpleName();

    private static final String STATUS_PATH = "/status.php";
    private static final String NODE_INSTALLED = "installed";
    private static final String NODE_VERSION = "version";

    private final String mUrl;
    private final Context mContext;

    /**
     * What a server told of itself.
     */
    public static class ServerInfo {
        public OwnCloudVersion mVersion = null;
        public String mBaseUrl = "";
        public AuthenticationMethod mAuthMethod = AuthenticationMethod.UNKNOWN;
        /**
         * Set only from the URL scheme, not from the connection actually made.
         */
        public boolean mIsSslConn = false;
    }

    /**
     * @param url address of the server, with or without its WebDAV path
     */
    public GetServerInfoOperation(String url, Context context) {
        // Removes the WebDAV suffix, if there is one, so that the status path is appended to the
        // server's base address.
        mUrl = AuthenticatorUrlUtils.trimWebdavSuffix(url);
        mContext = context;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.mBaseUrl = mUrl;
        serverInfo.mIsSslConn = mUrl.toLowerCase().startsWith("https://");
        // Set before both steps, because the detection step runs on this same client.
        client.setBaseUri(Uri.parse(mUrl));

        RemoteOperationResult result = readStatus(client, serverInfo);
        if (!result.isSuccess()) {
            return result;
        }

        // Runs only after the status check has passed; a failure here is passed on as it stands.
        RemoteOperationResult authResult = new DetectAuthenticationMethodOperation(mContext).execute(client);
        if (!authResult.isSuccess()) {
            return authResult;
        }
        // Relies on the detection result's first data item being the AuthenticationMethod.
        serverInfo.mAuthMethod = (AuthenticationMethod) authResult.getData().get(0);
        // Read back from the client after detection, so the address reported is whatever base URI
        // the client holds at that point.
        serverInfo.mBaseUrl = client.getBaseUri().toString();

        ArrayList<Object> data = new ArrayList<>();
        data.add(serverInfo);
        // The ServerInfo rides on the status result, so the caller also gets that request's HTTP
        // details.
        result.setData(data);
        return result;
    }

    /**
     * Reads the server's status document; only an installed server with a valid version passes.
     */
    private RemoteOperationResult readStatus(OwnCloudClient client, ServerInfo serverInfo) {
        GetMethod get = new GetMethod(mUrl + STATUS_PATH);
        try {
            int status = client.executeMethod(get);
            if (status != HttpStatus.SC_OK) {
                // Reads the unused body of a non-200 reply, such as a 404, before the failure is
                // returned.
                client.exhaustResponse(get.getResponseBodyAsStream());
                return new RemoteOperationResult(false, get);
            }
            JSONObject json = new JSONObject(get.getResponseBodyAsString());
            // A missing or false "installed" key gives INSTANCE_NOT_CONFIGURED even after a 200.
            if (!json.optBoolean(NODE_INSTALLED, false)) {
                return new RemoteOperationResult(RemoteOperationResult.ResultCode.INSTANCE_NOT_CONFIGURED);
            }
            serverInfo.mVersion = new OwnCloudVersion(json.optString(NODE_VERSION, ""));
            // A missing "version" key or a version such as "0.0.0" packs to 0 and gives
            // BAD_OC_VERSION.
            if (!serverInfo.mVersion.isVersionValid()) {
                return new RemoteOperationResult(RemoteOperationResult.ResultCode.BAD_OC_VERSION);
            }
            return new RemoteOperationResult(true, get);
        } catch (Exception e) {
            Log_OC.e(TAG, "Reading the status of " + mUrl + " failed", e);
            // Network errors and a body that is not JSON both end here.
            return new RemoteOperationResult(e);
        } finally {
            // Frees the connection on every path, the early returns included.
            get.releaseConnection();
        }
    }
}
