/*
 * Copies a remote file or folder to another path with a single WebDAV COPY. Two checks run before
 * any request: a target equal to the source succeeds at once, and a target inside the source
 * folder is refused. After that the server's status decides the result, and a 412 is reported as
 * an overwrite error when overwrite was not allowed.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.WebdavUtils;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.jackrabbit.webdav.client.methods.CopyMethod;

/**
 * Copies a file or folder on the server. A folder cannot go into itself or one of its
 * subfolders; a taken target fails unless overwrite is asked for.
 */
public class CopyRemoteFileOperation extends RemoteOperation {

    private final String mSrcRemotePath;
    private final String mTargetRemotePath;
    private final boolean mOverwrite;

    public CopyRemoteFileOperation(String srcRemotePath, String targetRemotePath, boolean overwrite) {
        mSrcRemotePath = srcRemotePath;
        mTargetRemotePath = targetRemotePath;
        mOverwrite = overwrite;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        // Copying a path onto itself changes nothing, so it reports OK without contacting the
        // server.
        if (mTargetRemotePath.equals(mSrcRemotePath)) {
            return new RemoteOperationResult(RemoteOperationResult.ResultCode.OK);
        }
        // Adding the separator keeps sibling names apart. /a to /ab is allowed, while /a to /a/b
        // is refused as a copy into a descendant.
        String srcFolder = mSrcRemotePath.endsWith(FileUtils.PATH_SEPARATOR)
                ? mSrcRemotePath : mSrcRemotePath + FileUtils.PATH_SEPARATOR;
        if (mTargetRemotePath.startsWith(srcFolder)) {
            return new RemoteOperationResult(RemoteOperationResult.ResultCode.INVALID_COPY_INTO_DESCENDANT);
        }

        RemoteOperationResult result;
        CopyMethod copy = null;
        try {
            String source = client.getWebdavUri() + WebdavUtils.encodePath(mSrcRemotePath);
            String target = client.getWebdavUri() + WebdavUtils.encodePath(mTargetRemotePath);
            copy = new CopyMethod(source, target, mOverwrite);
            int status = client.executeMethod(copy);
            client.exhaustResponse(copy.getResponseBodyAsStream());
            // With overwrite false, the COPY carries Overwrite: F, and a WebDAV server answers 412
            // Precondition Failed when the target already exists.
            if (status == HttpStatus.SC_PRECONDITION_FAILED && !mOverwrite) {
                result = new RemoteOperationResult(RemoteOperationResult.ResultCode.INVALID_OVERWRITE);
            } else {
                // 201 means the target was created and 204 means an existing target was replaced.
                // Any other status fails and keeps the method's details.
                result = new RemoteOperationResult(status == HttpStatus.SC_CREATED || status == HttpStatus.SC_NO_CONTENT, copy);
            }
        } catch (Exception e) {
            result = new RemoteOperationResult(e);
        } finally {
            // copy stays null when building the URIs throws, so the release is guarded.
            if (copy != null) {
                copy.releaseConnection();
            }
        }
        return result;
    }
}
