/*
 * Moves or renames a remote file or folder with a single WebDAV MOVE. Before any request, a move
 * onto the same path succeeds at once, and a move into the source's own subtree is refused. After
 * that the server's status decides the result, and a 412 becomes an overwrite error when overwrite
 * was not allowed.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.WebdavUtils;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.jackrabbit.webdav.client.methods.MoveMethod;

/**
 * Moves or renames a file or folder on the server. A folder cannot go into itself or one of its
 * subfolders; a taken target fails unless overwrite is asked for.
 */
public class MoveRemoteFileOperation extends RemoteOperation {

    private final String mSrcRemotePath;
    private final String mTargetRemotePath;
    private final boolean mOverwrite;

    public MoveRemoteFileOperation(String srcRemotePath, String targetRemotePath, boolean overwrite) {
        mSrcRemotePath = srcRemotePath;
        mTargetRemotePath = targetRemotePath;
        mOverwrite = overwrite;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        // A move onto the same path would leave everything as it is, so it reports OK without
        // contacting the server.
        if (mTargetRemotePath.equals(mSrcRemotePath)) {
            return new RemoteOperationResult(RemoteOperationResult.ResultCode.OK);
        }
        // With the separator added, /docs to /docs2 goes ahead, while /docs to /docs/old is
        // refused with INVALID_MOVE_INTO_DESCENDANT.
        String srcFolder = mSrcRemotePath.endsWith(FileUtils.PATH_SEPARATOR)
                ? mSrcRemotePath : mSrcRemotePath + FileUtils.PATH_SEPARATOR;
        if (mTargetRemotePath.startsWith(srcFolder)) {
            return new RemoteOperationResult(RemoteOperationResult.ResultCode.INVALID_MOVE_INTO_DESCENDANT);
        }

        RemoteOperationResult result;
        MoveMethod move = null;
        try {
            String source = client.getWebdavUri() + WebdavUtils.encodePath(mSrcRemotePath);
            String target = client.getWebdavUri() + WebdavUtils.encodePath(mTargetRemotePath);
            move = new MoveMethod(source, target, mOverwrite);
            int status = client.executeMethod(move);
            client.exhaustResponse(move.getResponseBodyAsStream());
            // With overwrite false, the MOVE carries Overwrite: F, and a WebDAV server answers 412
            // Precondition Failed when the target already exists.
            if (status == HttpStatus.SC_PRECONDITION_FAILED && !mOverwrite) {
                result = new RemoteOperationResult(RemoteOperationResult.ResultCode.INVALID_OVERWRITE);
            } else {
                // 201 means the target was created and 204 means an existing one was replaced. Any
                // other status fails with the method attached.
                result = new RemoteOperationResult(status == HttpStatus.SC_CREATED || status == HttpStatus.SC_NO_CONTENT, move);
            }
        } catch (Exception e) {
            result = new RemoteOperationResult(e);
        } finally {
            // move stays null when building the URIs throws, so the release is guarded.
            if (move != null) {
                move.releaseConnection();
            }
        }
        return result;
    }
}
