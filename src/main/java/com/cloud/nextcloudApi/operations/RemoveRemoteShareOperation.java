/*
 * Deletes one share by sending a DELETE through HttpMethodRemoteOperation to the OCS shares
 * endpoint, with the share id appended to the path. It returns that operation's result.
 */
package com.cloud.nextcloudApi.operations;

import com.cloud.nextcloudApi.HTTPMethod;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

public class RemoveRemoteShareOperation extends RemoteOperation {
    private String shareId;

    public RemoveRemoteShareOperation(String shareId) {
        this.shareId = shareId;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result = null;

        try {
            // The id is concatenated as given, so an id of 42 targets .../shares/42. Only
            // format=json goes in the query.
            String api = "/ocs/v1.php/apps/files_sharing/api/v1/shares/" + shareId;
            List<NameValuePair> aNameValuePair = new ArrayList<>();
            aNameValuePair.add(new NameValuePair("format", "json"));
            HttpMethodRemoteOperation op = new HttpMethodRemoteOperation(HTTPMethod.DELETE, api, aNameValuePair);
            result = op.execute(client);
        } catch (Exception e) {
            // Exceptions become a failed result instead of escaping run.
            result = new RemoteOperationResult(e);
        }

        return result;
    }
}
