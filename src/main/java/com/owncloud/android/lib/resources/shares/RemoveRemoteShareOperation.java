/*
 * Deletes one share on the server by sending an HTTP DELETE for its id to the sharing API, and
 * leaves running the request and reading the reply to OcsShareParser.
 */
package com.owncloud.android.lib.resources.shares;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.apache.commons.httpclient.methods.DeleteMethod;

/**
 * Removes one share by its id on the server; an unknown id gives SHARE_NOT_FOUND.
 */
public class RemoveRemoteShareOperation extends RemoteOperation {

    private final int mRemoteShareId;

    public RemoveRemoteShareOperation(int remoteShareId) {
        mRemoteShareId = remoteShareId;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        // The URL is the base URI, the sharing API path, "/" and the id, with JSON output asked
        // for; id 42 gives ".../42?format=json".
        DeleteMethod delete = new DeleteMethod(client.getBaseUri() + OcsShareParser.SHARING_API_PATH
                + "/" + mRemoteShareId + "?format=json");
        return OcsShareParser.run(client, delete);
    }
}
