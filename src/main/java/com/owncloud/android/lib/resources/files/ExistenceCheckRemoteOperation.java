/*
 * Sends one HEAD request for a remote path and turns the status into success or failure according
 * to the chosen mode. In the default mode, 200 or 207 means success; with successIfAbsent, only
 * 404 does. The result also carries the status, the status text and every response header.
 */
package com.owncloud.android.lib.resources.files;

import android.content.Context;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.WebdavUtils;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.HeadMethod;

/**
 * Checks whether a path exists on the server. The result keeps the answer's status, redirection
 * and authentication headers, so it also tells how the server wants to be logged in to.
 */
public class ExistenceCheckRemoteOperation extends RemoteOperation {

    private final String mPath;
    private final boolean mSuccessIfAbsent;

    /**
     * @param remotePath      path to check
     * @param successIfAbsent when true, the result is a success if the path does NOT exist
     */
    public ExistenceCheckRemoteOperation(String remotePath, boolean successIfAbsent) {
        // A null path becomes the empty string, so the request then goes to the DAV root itself.
        mPath = remotePath != null ? remotePath : "";
        mSuccessIfAbsent = successIfAbsent;
    }

    /**
     * The context is not needed for the check; kept for callers that pass one.
     */
    public ExistenceCheckRemoteOperation(String remotePath, Context context, boolean successIfAbsent) {
        this(remotePath, successIfAbsent);
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result;
        HeadMethod head = null;
        try {
            head = new HeadMethod(client.getWebdavUri() + WebdavUtils.encodePath(mPath));
            int status = client.executeMethod(head);
            client.exhaustResponse(head.getResponseBodyAsStream());
            // 207 Multi-Status is accepted next to 200 as a sign that the path exists.
            boolean exists = status == HttpStatus.SC_OK || status == HttpStatus.SC_MULTI_STATUS;
            // Example: with successIfAbsent true, 404 succeeds and 200 fails. Any other status,
            // such as 401 or a redirect, fails in both modes.
            boolean success = (exists && !mSuccessIfAbsent)
                    || (status == HttpStatus.SC_NOT_FOUND && mSuccessIfAbsent);
            // The response headers are passed on so callers can read redirection or authentication
            // details from the result.
            result = new RemoteOperationResult(success, status, head.getStatusText(), head.getResponseHeaders());
        } catch (Exception e) {
            result = new RemoteOperationResult(e);
        } finally {
            if (head != null) {
                head.releaseConnection();
            }
        }
        return result;
    }
}
