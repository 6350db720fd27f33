/*
 * Builds the query for listing the shares of one remote path through the OCS sharing endpoint. It
 * hands that query to HttpMethodRemoteOperation as a GET and returns that operation's result
 * unchanged. The three flags only add parameters; the path and format parameters are always
 * present.
 */
package com.cloud.nextcloudApi.operations;

import com.cloud.nextcloudApi.HTTPMethod;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

public class GetRemoteSharesForFileOperation extends RemoteOperation {
    private String remotePath;
    private boolean getReshares;
    private boolean getSubFilesShares;
    private boolean getSharedWithMeShare;

    public GetRemoteSharesForFileOperation(String remotePath,
                                           boolean getReshares,
                                           boolean getSubFilesShares,
                                           boolean getSharedWithMeShare) {
        this.remotePath = remotePath;
        this.getReshares = getReshares;
        this.getSubFilesShares = getSubFilesShares;
        this.getSharedWithMeShare = getSharedWithMeShare;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result = null;

        try {
            // Parameters are added in this order and become the query string. With only
            // getReshares set, the query is path, reshares=true, format=json. A false flag omits
            // its parameter instead of sending false.
            List<NameValuePair> aNameValuePair = new ArrayList<>();
            aNameValuePair.add(new NameValuePair("path", remotePath));
            if (getReshares) aNameValuePair.add(new NameValuePair("reshares", Boolean.toString(true)));
            if (getSubFilesShares) aNameValuePair.add(new NameValuePair("subfiles", Boolean.toString(true)));
            if (getSharedWithMeShare) aNameValuePair.add(new NameValuePair("shared_with_me", Boolean.toString(true)));
            aNameValuePair.add(new NameValuePair("format", "json"));

            String api = "/ocs/v1.php/apps/files_sharing/api/v1/shares";
            HttpMethodRemoteOperation op = new HttpMethodRemoteOperation(HTTPMethod.GET, api, aNameValuePair);
            result = op.execute(client);
        } catch (Exception e) {
            // Exceptions thrown while building or running the request become a failed result, so
            // callers get a result object instead of an exception.
            result = new RemoteOperationResult(e);
        }

        return result;
    }
}
