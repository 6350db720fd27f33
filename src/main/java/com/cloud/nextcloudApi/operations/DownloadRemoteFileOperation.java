/*
 * Streams one remote file to a local path with an HTTP GET. The URL comes from the client's WebDAV
 * URI, from its versions URI, or is given directly. run builds the URL, creates the parent
 * directory and calls downloadFile, reporting cancellation when the GET was aborted. downloadFile
 * copies the body in 4 KB chunks, notifying progress listeners and checking the cancellation flag
 * before each write. The file is kept only when the byte count matches Content-Length or the
 * response is chunked, and only then are Last-Modified and ETag recorded. Otherwise the file is
 * deleted, and a 200 status is reported as -1.
 */
package com.cloud.nextcloudApi.operations;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.network.WebdavUtils;
import com.owncloud.android.lib.common.operations.OperationCancelledException;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;

import yw.wemet.ngageapp.util.PrintUtil;

public class DownloadRemoteFileOperation extends RemoteOperation {
    private static final String TAG = DownloadRemoteFileOperation.class.getSimpleName()+" : ";

    private String mRemotePath;
    private String localFilePath;
    private String fileUrl;
    /**
     * Used only in version mode, where it is resolved against client.getNewWebdavUri(false).
     */
    private String versionedFileUri;
    /**
     * Set only by the two-argument constructor; when true, run builds fileUrl from the WebDAV URI
     * and mRemotePath.
     */
    private boolean isCloudFile;
    private boolean isVersionFile;

    private final Set<OnDatatransferProgressListener> mDataTransferListeners = new HashSet<>();
    private GetMethod mGet;
    private AtomicBoolean mCancellationRequested = new AtomicBoolean(false);

    /**
     * These keep their defaults unless a download completes in full.
     */
    private long mModificationTimestamp = 0;
    private String mEtag = "";

    public DownloadRemoteFileOperation(String remotePath, String localFilePath) {
        mRemotePath = remotePath;
        this.localFilePath = localFilePath;
        isCloudFile = true;
    }

    /**
     * With isVersionFile false, remotePath is used verbatim as the full URL and isCloudFile stays
     * false, so run does not rebuild it.
     */
    public DownloadRemoteFileOperation(String remotePath, String localFilePath, boolean isVersionFile) {
        if (isVersionFile)
            this.versionedFileUri = remotePath;
        else
            this.fileUrl = remotePath;
        this.localFilePath = localFilePath;
        this.isVersionFile = isVersionFile;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result;
        int status = -1;
        try {
            if (isCloudFile)
                fileUrl = client.getWebdavUri() + WebdavUtils.encodePath(mRemotePath);

            if (isVersionFile)
                fileUrl = client.getNewWebdavUri(false) + WebdavUtils.encodePath(versionedFileUri);

            File newFile = new File(getTmpPath());
            // A local path with no parent directory makes getParentFile return null; the resulting
            // exception ends in the catch below.
            newFile.getParentFile().mkdirs();

            status = downloadFile(client, newFile);

            // downloadFile catches and logs the OperationCancelledException itself, so
            // cancellation is detected here through the abort flag on the GET.
            if (mGet.isAborted()) {
                result = new RemoteOperationResult(new OperationCancelledException());

            } else {

                // A status of -1 from an incomplete or failed body makes this a failed result even
                // when the server answered 200.
                result = new RemoteOperationResult(isSuccess(status), mGet);
            }
        } catch (Exception e) {
            result = new RemoteOperationResult(e);
            PrintUtil.printCloudLogFile(TAG + "Download of " + fileUrl + " to " + getTmpPath()
                    + ": " + result.getLogMessage() + ", Exception : " + e);
        }
        return result;
    }

    /**
     * Returns the HTTP status, or -1 when the request threw before completing or when a 200 body
     * was not saved in full.
     */
    protected int downloadFile(OwnCloudClient client, File newFile) throws Exception {
        int status = -1;
        boolean savedFile = false;
        mGet = new GetMethod(fileUrl);
        FileOutputStream fos = null;

        try {
            status = client.executeMethod(mGet);

            if (isSuccess(status)) {
                newFile.createNewFile();
                InputStream is = mGet.getResponseBodyAsStream();
                BufferedInputStream bis = new BufferedInputStream(is);
                fos = new FileOutputStream(newFile);
                long totalTransferredSoFar = 0;
                // Stays 0 without a Content-Length header; in that case a non-chunked response is
                // kept only if its body is empty.
                long length = 0;

                Header contentLengthHeader = mGet.getResponseHeader("Content-Length");
                if (contentLengthHeader != null && contentLengthHeader.getValue().length() > 0) {
                    length = Long.parseLong(contentLengthHeader.getValue());
                }

                byte[] bytes = new byte[4096];
                int readResult = 0;
                while ((readResult = bis.read(bytes)) != -1) {
                    // Checked after each read but before the write, so the chunk just read is
                    // discarded on cancel.
                    if (mCancellationRequested.get()) {
                        mGet.abort();
                        throw new OperationCancelledException();
                    }
                    fos.write(bytes, 0, readResult);
                    totalTransferredSoFar += readResult;
                    synchronized (mDataTransferListeners) {
                        for (OnDatatransferProgressListener listener : mDataTransferListeners) {
                            listener.onTransferProgress(readResult, totalTransferredSoFar, length, newFile.getName());
                        }
                    }
                }

                /// Check if all data is received
                Header transferEncodingHeader = mGet.getResponseHeader("Transfer-Encoding");
                boolean isChunked = false;
                if (transferEncodingHeader != null) {
                    isChunked = transferEncodingHeader.getValue().equals("chunked");
                }

                // Example: with Content-Length 10000, reading 10000 bytes keeps the file, while
                // stopping at 8192 without chunked encoding discards it and the status becomes -1.
                if (totalTransferredSoFar == length || isChunked) {
                    savedFile = true;

                    Header modificationTime = mGet.getResponseHeader("Last-Modified");
                    if (modificationTime == null) {
                        // Falls back to a lowercase header name if the standard spelling is not
                        // found.
                        modificationTime = mGet.getResponseHeader("last-modified");
                    }
                    if (modificationTime != null) {
                        Date d = WebdavUtils.parseResponseDate(modificationTime.getValue());
                        // A date that cannot be parsed leaves the timestamp at 0.
                        mModificationTimestamp = (d != null) ? d.getTime() : 0;
                    } else {
                        PrintUtil.printCloudLogFile(TAG+"Could not read modification time from response downloading " + fileUrl);
                    }

                    mEtag = WebdavUtils.getEtagFromResponse(mGet);
                    if (mEtag.length() == 0) {
                        PrintUtil.printCloudLogFile(TAG+"Could not read eTag from response downloading " + fileUrl);
                    }
                } else {
                    // Reads and discards any remaining body before the connection is released in
                    // finally.
                    client.exhaustResponse(mGet.getResponseBodyAsStream());
                }
            } else {
                client.exhaustResponse(mGet.getResponseBodyAsStream());
            }

        } catch (Exception e) {
            // Every exception, including cancellation, is only logged here; the caller learns the
            // outcome from the returned status and mGet.isAborted().
            PrintUtil.printCloudLogFile(TAG + e.toString());
        } finally {
            if (fos != null) {
                fos.close();
            }
            // Removes partial or rejected output, so only a complete download is left on disk.
            if (!savedFile && newFile.exists()) {
                newFile.delete();
            }
            // Turns a 200 with an incomplete body into -1, so run reports failure.
            if (!savedFile && isSuccess(status)) {
                status = -1;
            }
            mGet.releaseConnection();
        }
        return status;
    }

    /**
     * Returns the destination path unchanged; the download is written straight to localFilePath.
     */
    private String getTmpPath() {
        return localFilePath;
    }

    public void addDatatransferProgressListener (OnDatatransferProgressListener listener) {
        synchronized (mDataTransferListeners) {
            mDataTransferListeners.add(listener);
        }
    }

    public void removeDatatransferProgressListener(OnDatatransferProgressListener listener) {
        synchronized (mDataTransferListeners) {
            mDataTransferListeners.remove(listener);
        }
    }

    public void setmCancellationRequested(AtomicBoolean mCancellationRequested) {
        // A null argument is ignored, and the current flag is kept.
        if (mCancellationRequested == null) {
            return;
        }
        this.mCancellationRequested = mCancellationRequested;
    }

    public void cancel() {
        mCancellationRequested.set(true);      // atomic set; there is no need to synchronize the call to stop / release
    }


    public long getModificationTimestamp() {
        return mModificationTimestamp;
    }

    public String getEtag() {
        return mEtag;
    }

    /**
     * Only 200 counts as success; any other status, including other 2xx codes, fails.
     */
    private boolean isSuccess(int status) {
        return status == HttpStatus.SC_OK;
    }

}
