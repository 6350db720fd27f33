/*
 * Creates a share through the OCS sharing API with a POST of form parameters and hands the answer
 * to OcsShareParser. Optional settings are sent only when they are set. The first share of a
 * successful result gets the path it was asked for.
 */
package com.owncloud.android.lib.resources.shares;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Shares a file or folder through the sharing API; the result holds the new share.
 */
public class CreateRemoteShareOperation extends RemoteOperation {

    private final String mRemoteFilePath;
    private final ShareType mShareType;
    private final String mShareWith;
    private final boolean mPublicUpload;
    private final String mPassword;
    private final int mPermissions;

    /**
     * @param remoteFilePath path of the file or folder to share
     * @param shareType      kind of share
     * @param shareWith      user, group or address to share with; ignored for link shares
     * @param publicUpload   whether people with the link may upload into a shared folder
     * @param password       password of a link share, or null
     * @param permissions    permission bits, or 0 or less for the server's default
     */
    public CreateRemoteShareOperation(String remoteFilePath, ShareType shareType, String shareWith,
                                      boolean publicUpload, String password, int permissions) {
        mRemoteFilePath = remoteFilePath;
        mShareType = shareType;
        mShareWith = shareWith;
        mPublicUpload = publicUpload;
        mPassword = password;
        mPermissions = permissions;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        // format=json makes the server answer in JSON, which is what OcsShareParser reads.
        PostMethod post = new PostMethod(client.getBaseUri() + OcsShareParser.SHARING_API_PATH + "?format=json");
        post.addParameter("path", mRemoteFilePath);
        post.addParameter("shareType", Integer.toString(mShareType.getValue()));
        // shareWith is always sent; null goes out as an empty value.
        post.addParameter("shareWith", mShareWith != null ? mShareWith : "");
        // Sent only when true; leaving it out keeps the server's default.
        if (mPublicUpload) {
            post.addParameter("publicUpload", "true");
        }
        // A null or empty password is left out rather than sent empty.
        if (mPassword != null && mPassword.length() > 0) {
            post.addParameter("password", mPassword);
        }
        // Permissions of 0 or less are not sent, so the server picks its default.
        if (mPermissions > 0) {
            post.addParameter("permissions", Integer.toString(mPermissions));
        }

        RemoteOperationResult result = OcsShareParser.run(client, post);
        // The path of the first share is replaced with the path that was asked for, rather than
        // the one the answer reported.
        if (result.isSuccess() && result.getData() != null && !result.getData().isEmpty()) {
            ((OCShare) result.getData().get(0)).setPath(mRemoteFilePath);
        }
        return result;
    }
}
