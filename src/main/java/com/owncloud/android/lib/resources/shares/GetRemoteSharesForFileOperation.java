/*
 * Asks the OCS sharing API for the shares of one path with a GET, with format, path and both flags
 * in the query string, and lets OcsShareParser turn the answer into a result holding OCShare
 * objects.
 */
package com.owncloud.android.lib.resources.shares;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * Lists the shares of one file or folder; the result holds them.
 */
public class GetRemoteSharesForFileOperation extends RemoteOperation {

    private final String mRemoteFilePath;
    private final boolean mReshares;
    private final boolean mSubfiles;

    /**
     * @param remoteFilePath path of the file or folder
     * @param reshares       also list shares made by other users of it
     * @param subfiles       list the shares of the folder's content instead
     */
    public GetRemoteSharesForFileOperation(String remoteFilePath, boolean reshares, boolean subfiles) {
        mRemoteFilePath = remoteFilePath;
        mReshares = reshares;
        mSubfiles = subfiles;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        GetMethod get = new GetMethod(client.getBaseUri() + OcsShareParser.SHARING_API_PATH);
        // The flags go out as "true" or "false"; format=json is required because the parser reads
        // only JSON.
        get.setQueryString(new NameValuePair[]{
                new NameValuePair("format", "json"),
                new NameValuePair("path", mRemoteFilePath),
                new NameValuePair("reshares", String.valueOf(mReshares)),
                new NameValuePair("subfiles", String.valueOf(mSubfiles))
        });
        // The parser adds the OCS header, sends the request and releases the connection.
        return OcsShareParser.run(client, get);
    }
}
