/*
 * Downloads one remote file to a local path by streaming a GET response to disk in reads of up to
 * 4096 bytes. run builds the address from one of three kinds of source, creates the parent folders
 * and calls downloadFile. downloadFile writes the body, tells every listener after each read and
 * checks the cancel flag before each write. The file is kept only when the byte count matches
 * Content-Length, or when no length is given or the body is chunked; otherwise it is deleted. For
 * a kept file, the Last-Modified time and ETag are stored for the getters.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.network.WebdavUtils;
import com.owncloud.android.lib.common.operations.OperationCancelledException;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads one file with a GET, telling listeners of every chunk. An incomplete file is
 * deleted; the Last-Modified time and ETag of a complete one are kept.
 */
public class DownloadRemoteFileOperation extends RemoteOperation {

    private static final int CHUNK = 4096;

    private final String mSource;
    private final String mLocalPath;
    private final boolean mVersionFile;
    private final boolean mFullUrl;

    /**
     * Guarded by locking on the set itself, so listeners can be added or removed from other
     * threads while the loop is walking the set.
     */
    private final Set<OnDatatransferProgressListener> mDataTransferListeners = new HashSet<>();
    /**
     * Atomic because cancel sets it from another thread while the download loop reads it.
     */
    private final AtomicBoolean mCancellationRequested = new AtomicBoolean(false);
    /**
     * Kept as a field so run can build its result from the same method after downloadFile has
     * returned.
     */
    private GetMethod mGet;
    /**
     * The timestamp stays 0 and the ETag stays empty unless a download is saved.
     */
    private long mModificationTimestamp = 0;
    private String mEtag = "";

    /**
     * Downloads the file at remotePath to targetFolder + remotePath.
     */
    public DownloadRemoteFileOperation(String remotePath, String targetFolder) {
        mSource = remotePath;
        mLocalPath = targetFolder + remotePath;
        mVersionFile = false;
        mFullUrl = false;
    }

    /**
     * Downloads to exactly localFilePath. With isVersionFile, source is a version path below the
     * DAV root; otherwise it is the full address of the file.
     */
    public DownloadRemoteFileOperation(String source, String localFilePath, boolean isVersionFile) {
        mSource = source;
        mLocalPath = localFilePath;
        mVersionFile = isVersionFile;
        mFullUrl = !isVersionFile;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result;
        String url;
        // Version paths go under getNewWebdavUri(false), full addresses are used as given, and
        // plain remote paths go under getWebdavUri. The last case is reached only through the
        // two-argument constructor.
        if (mVersionFile) {
            url = client.getNewWebdavUri(false) + WebdavUtils.encodePath(mSource);
        } else if (mFullUrl) {
            url = mSource;
        } else {
            url = client.getWebdavUri() + WebdavUtils.encodePath(mSource);
        }
        File target = new File(mLocalPath);
        // The parent folders are created before the FileOutputStream opens the target; a path with
        // no parent skips this.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try {
            int status = downloadFile(client, url, target);
            // The file must also exist afterwards, because an incomplete download is deleted even
            // though its status is still 200.
            result = new RemoteOperationResult(status == HttpStatus.SC_OK && target.exists(), mGet);
        } catch (Exception e) {
            result = new RemoteOperationResult(e);
        }
        return result;
    }

    private int downloadFile(OwnCloudClient client, String url, File target) throws IOException, OperationCancelledException {
        boolean savedFile = false;
        mGet = new GetMethod(url);
        FileOutputStream fos = null;
        int status;
        try {
            status = client.executeMethod(mGet);
            if (status == HttpStatus.SC_OK) {
                InputStream bis = new BufferedInputStream(mGet.getResponseBodyAsStream());
                fos = new FileOutputStream(target);
                long transferred = 0;
                long length = 0;
                // length stays 0 when the header is missing or empty, and listeners then get 0 as
                // the total.
                Header contentLength = mGet.getResponseHeader("Content-Length");
                if (contentLength != null && contentLength.getValue().length() > 0) {
                    length = Long.parseLong(contentLength.getValue());
                }
                byte[] bytes = new byte[CHUNK];
                int read;
                while ((read = bis.read(bytes)) != -1) {
                    // The flag is checked after each read and before that data is written. abort
                    // drops the connection, and the finally block removes the partial file.
                    if (mCancellationRequested.get()) {
                        mGet.abort();
                        throw new OperationCancelledException();
                    }
                    fos.write(bytes, 0, read);
                    transferred += read;
                    synchronized (mDataTransferListeners) {
                        for (OnDatatransferProgressListener listener : mDataTransferListeners) {
                            // Each listener gets the bytes of this read, the running total, the
                            // expected length and the file name.
                            listener.onTransferProgress(read, transferred, length, target.getName());
                        }
                    }
                }
                Header encoding = mGet.getResponseHeader("Transfer-Encoding");
                boolean chunked = encoding != null && "chunked".equals(encoding.getValue());
                // Example: with Content-Length 10000, reading 10000 bytes keeps the file, while
                // reading 8192 deletes it. A chunked body, or one sent without Content-Length, has
                // no length to compare against and is kept as read.
                if (transferred == length || chunked || contentLength == null) {
                    savedFile = true;
                    Header modified = mGet.getResponseHeader("Last-Modified");
                    if (modified != null) {
                        Date date = WebdavUtils.parseResponseDate(modified.getValue());
                        // A date that cannot be parsed gives 0, the same as a missing header.
                        mModificationTimestamp = date != null ? date.getTime() : 0;
                    }
                    mEtag = WebdavUtils.getEtagFromResponse(mGet);
                } else {
                    client.exhaustResponse(mGet.getResponseBodyAsStream());
                }
            } else {
                // A response body other than 200 is read to the end before the connection is
                // released.
                client.exhaustResponse(mGet.getResponseBodyAsStream());
            }
        } finally {
            if (fos != null) {
                fos.close();
            }
            // Runs on every way out, including cancellation and exceptions. The stream is closed
            // before the delete, so only a complete download stays on disk.
            if (!savedFile && target.exists()) {
                target.delete();
            }
            mGet.releaseConnection();
        }
        return status;
    }

    public void addDatatransferProgressListener(OnDatatransferProgressListener listener) {
        synchronized (mDataTransferListeners) {
            mDataTransferListeners.add(listener);
        }
    }

    public void removeDatatransferProgressListener(OnDatatransferProgressListener listener) {
        synchronized (mDataTransferListeners) {
            mDataTransferListeners.remove(listener);
        }
    }

    /**
     * Stops the download before its next chunk.
     */
    public void cancel() {
        // Only sets the flag. The loop notices it after its current read, and nothing happens if
        // no download is running.
        mCancellationRequested.set(true);
    }

    public long getModificationTimestamp() {
        return mModificationTimestamp;
    }

    public String getEtag() {
        return mEtag;
    }
}
