/*
 * Creates a remote folder with MKCOL and, when createFullPath is set, first builds the missing
 * folders above it. run tries the folder itself first. Only a CONFLICT result makes it run a
 * nested operation for the parent, after which it tries the folder once more. The recursion ends
 * at the root.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.WebdavUtils;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.jackrabbit.webdav.client.methods.MkColMethod;

/**
 * Creates a folder with MKCOL; with createFullPath, missing parent folders are created first.
 */
public class CreateRemoteFolderOperation extends RemoteOperation {

    private final String mRemotePath;
    private final boolean mCreateFullPath;

    public CreateRemoteFolderOperation(String remotePath, boolean createFullPath) {
        mRemotePath = remotePath;
        mCreateFullPath = createFullPath;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result = createFolder(client, mRemotePath);
        // Example: creating /a/b/c when only /a exists gives CONFLICT. A nested operation then
        // creates /a/b, which succeeds at once because /a exists, and /a/b/c is tried again.
        if (!result.isSuccess() && mCreateFullPath
                && result.getCode() == RemoteOperationResult.ResultCode.CONFLICT) {
            String parent = FileUtils.getParentPath(mRemotePath);
            // A parent of / is the root, so there is nothing to create above it, and the CONFLICT
            // result is returned unchanged.
            if (!FileUtils.PATH_SEPARATOR.equals(parent)) {
                RemoteOperationResult parentResult = new CreateRemoteFolderOperation(parent, true).execute(client);
                // A failure further up is returned as it is, so the caller sees the deepest
                // failing level.
                if (!parentResult.isSuccess()) {
                    return parentResult;
                }
                result = createFolder(client, mRemotePath);
            }
        }
        return result;
    }

    private RemoteOperationResult createFolder(OwnCloudClient client, String remotePath) {
        RemoteOperationResult result;
        MkColMethod mkcol = null;
        try {
            mkcol = new MkColMethod(client.getWebdavUri() + WebdavUtils.encodePath(remotePath));
            int status = client.executeMethod(mkcol);
            client.exhaustResponse(mkcol.getResponseBodyAsStream());
            // Only 201 Created counts as success, so asking for a folder that already exists
            // fails.
            result = new RemoteOperationResult(status == HttpStatus.SC_CREATED, mkcol);
        } catch (Exception e) {
            result = new RemoteOperationResult(e);
        } finally {
            if (mkcol != null) {
                mkcol.releaseConnection();
            }
        }
        return result;
    }
}
