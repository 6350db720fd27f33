/*
 * Uploads a local file as a series of PUT requests into a temporary folder under the newer DAV
 * root, then sends one MOVE that asks the server to join the parts at the target path. run first
 * creates that folder with MKCOL and then sends the parts in byte order, naming each one after its
 * range and checking the cancel flag before each part. The closing MOVE carries the total length
 * and, if given, the modification time. Unless that MOVE succeeds, the upload folder is deleted,
 * whether run ends by an early return, a failed part or an exception.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.WebdavUtils;
import com.owncloud.android.lib.common.operations.OperationCancelledException;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.jackrabbit.webdav.client.methods.DeleteMethod;
import org.apache.jackrabbit.webdav.client.methods.MkColMethod;
import org.apache.jackrabbit.webdav.client.methods.MoveMethod;

import java.io.File;
import java.util.Locale;

/**
 * Uploads a big file in parts: the parts go into an upload folder of the DAV tree, then the
 * server joins them at the target path. A failed upload removes its upload folder.
 */
public class ChunkedFileUploadRemoteOperation extends UploadRemoteFileOperation {

    private static final long CHUNK_SIZE_MOBILE = 1024000L;
    private static final long CHUNK_SIZE_WIFI = 10240000L;

    private final long mChunkSize;

    /**
     * @param onWifi whether the device is on wifi; parts are then bigger
     */
    public ChunkedFileUploadRemoteOperation(String localPath, String remotePath, String mimeType,
                                            String requiredEtag, String fileLastModifTimestamp, boolean onWifi) {
        super(localPath, remotePath, mimeType, requiredEtag, fileLastModifTimestamp);
        mChunkSize = onWifi ? CHUNK_SIZE_WIFI : CHUNK_SIZE_MOBILE;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        File file = new File(mLocalPath);
        if (!file.exists()) {
            return new RemoteOperationResult(RemoteOperationResult.ResultCode.LOCAL_FILE_NOT_FOUND);
        }
        // The last folder segment is built from the remote path, size and modification time, so
        // the same unchanged file gets the same folder name on a later try.
        String uploadFolder = client.getNewWebdavUri(false) + "/uploads/"
                + WebdavUtils.encodePath(client.getUserId()).substring(1) + "/"
                + Math.abs((mRemotePath + file.length() + file.lastModified()).hashCode());
        RemoteOperationResult result;
        boolean done = false;
        try {
            MkColMethod mkcol = new MkColMethod(uploadFolder);
            int status;
            try {
                status = client.executeMethod(mkcol);
                client.exhaustResponse(mkcol.getResponseBodyAsStream());
            } finally {
                mkcol.releaseConnection();
            }
            // 405 Method Not Allowed is accepted along with 201 Created, so an upload folder that
            // already exists from an earlier try is reused rather than treated as an error.
            if (status != HttpStatus.SC_CREATED && status != HttpStatus.SC_METHOD_NOT_ALLOWED) {
                return new RemoteOperationResult(false, mkcol);
            }

            long length = file.length();
            // The offset == 0 test makes an empty file still send one zero-length part. Example: a
            // 25000000-byte file on wifi sends parts at offsets 0, 10240000 and 20480000, and the
            // last part is 4520000 bytes long.
            for (long offset = 0; offset < length || offset == 0; offset += mChunkSize) {
                // The check runs before each part. The exception lands in the catch below, and the
                // finally block then removes the upload folder.
                if (mCancellationRequested.get()) {
                    throw new OperationCancelledException();
                }
                long partLength = Math.min(mChunkSize, length - offset);
                // Zero-padding to 15 digits makes the names sort by offset as text. For example,
                // the second wifi part is 000000010240000-000000020480000.
                String partName = String.format(Locale.US, "%015d-%015d", offset, offset + partLength);
                PutMethod put = new PutMethod(uploadFolder + "/" + partName);
                status = uploadPart(client, put, file, offset, partLength);
                if (!isSuccess(status)) {
                    return new RemoteOperationResult(false, put);
                }
                if (length == 0) {
                    break;
                }
            }

            // The folder's .file entry is moved to the target path to ask for the joined file. The
            // third argument is true, so an existing file at the target is replaced.
            MoveMethod move = new MoveMethod(uploadFolder + "/.file",
                    client.getNewWebdavUri(true) + WebdavUtils.encodePath(mRemotePath), true);
            try {
                move.addRequestHeader(OC_TOTAL_LENGTH_HEADER, String.valueOf(length));
                // The mtime header is sent only for a non-null, non-empty timestamp; the total
                // length is always sent.
                if (mFileLastModifTimestamp != null && mFileLastModifTimestamp.length() > 0) {
                    move.addRequestHeader(OC_X_OC_MTIME_HEADER, mFileLastModifTimestamp);
                }
                status = client.executeMethod(move);
                client.exhaustResponse(move.getResponseBodyAsStream());
            } finally {
                move.releaseConnection();
            }
            done = isSuccess(status);
            result = new RemoteOperationResult(done, move);
        } catch (Exception e) {
            // While a cancel is pending, any exception is reported as a cancellation, so a request
            // broken off midway still shows up as cancelled.
            result = new RemoteOperationResult(mCancellationRequested.get() ? new OperationCancelledException() : e);
        } finally {
            // done becomes true only after a successful MOVE, so every other way out of the try
            // block deletes the upload folder.
            if (!done) {
                removeUploadFolder(client, uploadFolder);
            }
        }
        return result;
    }

    /**
     * Best-effort cleanup: any error is swallowed here, so deleting the folder never replaces the
     * result of the upload itself.
     */
    private void removeUploadFolder(OwnCloudClient client, String uploadFolder) {
        DeleteMethod delete = new DeleteMethod(uploadFolder);
        try {
            client.executeMethod(delete);
            client.exhaustResponse(delete.getResponseBodyAsStream());
        } catch (Exception e) {
            // the server drops stale upload folders by itself
        } finally {
            delete.releaseConnection();
        }
    }
}
