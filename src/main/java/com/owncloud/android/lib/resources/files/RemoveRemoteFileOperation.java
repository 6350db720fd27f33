/*
 * Deletes the file or folder at the remote path with one WebDAV DELETE and turns the status into a
 * result.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.WebdavUtils;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.jackrabbit.webdav.client.methods.DeleteMethod;

/**
 * Deletes a file or a folder with all it holds.
 */
public class RemoveRemoteFileOperation extends RemoteOperation {

    private final String mRemotePath;

    public RemoveRemoteFileOperation(String remotePath) {
        mRemotePath = remotePath;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result;
        DeleteMethod delete = null;
        try {
            // Built inside the try so a failing path encoding or address also becomes a failed
            // result.
            delete = new DeleteMethod(client.getWebdavUri() + WebdavUtils.encodePath(mRemotePath));
            int status = client.executeMethod(delete);
            // Reading the body to the end before release lets the connection be reused.
            client.exhaustResponse(delete.getResponseBodyAsStream());
            // Only 200 and 204 count as success; any other status, such as 404 for a missing path,
            // gives a failed result carrying the method.
            result = new RemoteOperationResult(status == HttpStatus.SC_OK || status == HttpStatus.SC_NO_CONTENT, delete);
        } catch (Exception e) {
            result = new RemoteOperationResult(e);
        } finally {
            // delete stays null when building it threw, so there is nothing to release.
            if (delete != null) {
                delete.releaseConnection();
            }
        }
        return result;
    }
}
