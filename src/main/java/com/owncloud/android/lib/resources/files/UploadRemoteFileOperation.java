/*
 * Uploads a local file with one PUT whose body is read from disk in 4096-byte chunks, reporting
 * each chunk to the registered progress listeners. uploadPart adds the total length, the optional
 * modification time and the optional If-Match ETag to whichever PUT it is given, and subclasses
 * can call it for a range of the file. cancel may run on another thread: it sets a shared flag,
 * which the chunk loop checks before every chunk, and aborts the PUT in flight. run then reports a
 * cancellation instead of the I/O error this causes.
 */
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.network.WebdavUtils;
import com.owncloud.android.lib.common.operations.OperationCancelledException;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.RequestEntity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uploads one local file with a single PUT, telling listeners of every chunk sent. With an ETag
 * given, the server only accepts it over that version of the file.
 */
public class UploadRemoteFileOperation extends RemoteOperation {

    /**
     * Always set to the whole file's length, even when only a part of the file is sent.
     */
    protected static final String OC_TOTAL_LENGTH_HEADER = "OC-Total-Length";
    protected static final String OC_X_OC_MTIME_HEADER = "X-OC-MTime";
    private static final String IF_MATCH_HEADER = "If-Match";

    protected final String mLocalPath;
    protected final String mRemotePath;
    protected final String mMimeType;
    protected final String mRequiredEtag;
    /**
     * Sent as X-OC-MTime only when it is neither null nor empty.
     */
    protected final String mFileLastModifTimestamp;

    /**
     * Guarded by its own lock, since listeners may be added or removed while chunks are being sent
     * on another thread.
     */
    protected final Set<OnDatatransferProgressListener> mDataTransferListeners = new HashSet<>();
    /**
     * Shared with cancel and read by the chunk loop; atomic so a set on one thread is seen on the
     * others.
     */
    protected final AtomicBoolean mCancellationRequested = new AtomicBoolean(false);
    /**
     * Set by run and read by cancel, so cancel can abort the request that is in flight.
     */
    private PutMethod mPutMethod = null;

    /**
     * @param localPath               file to upload
     * @param remotePath              where to put it on the server
     * @param mimeType                its type
     * @param requiredEtag            ETag the remote file must still have, or null/empty for none
     * @param fileLastModifTimestamp  modification time to keep, in seconds
     */
    public UploadRemoteFileOperation(String localPath, String remotePath, String mimeType,
                                     String requiredEtag, String fileLastModifTimestamp) {
        mLocalPath = localPath;
        mRemotePath = remotePath;
        mMimeType = mimeType;
        mRequiredEtag = requiredEtag;
        mFileLastModifTimestamp = fileLastModifTimestamp;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result;
        File file = new File(mLocalPath);
        // Checked before any request, so a missing local file never reaches the server.
        if (!file.exists()) {
            return new RemoteOperationResult(RemoteOperationResult.ResultCode.LOCAL_FILE_NOT_FOUND);
        }
        try {
            // A cancel that came before run starts stops the upload before a connection is opened.
            if (mCancellationRequested.get()) {
                throw new OperationCancelledException();
            }
            mPutMethod = new PutMethod(client.getWebdavUri() + WebdavUtils.encodePath(mRemotePath));
            // The whole file in one request: offset 0 and length equal to the file's size.
            int status = uploadPart(client, mPutMethod, file, 0, file.length());
            result = new RemoteOperationResult(isSuccess(status), mPutMethod);
        } catch (Exception e) {
            // An abort from cancel shows up as an I/O error, so the flag decides whether the
            // result says cancelled or carries the real error.
            result = new RemoteOperationResult(mCancellationRequested.get() ? new OperationCancelledException() : e);
        }
        return result;
    }

    /**
     * Sends length bytes of the file from offset with the method, with the upload headers.
     */
    protected int uploadPart(OwnCloudClient client, PutMethod put, File file, long offset, long length) throws IOException {
        try {
            put.setRequestEntity(new ProgressRequestEntity(file, offset, length));
            put.addRequestHeader(OC_TOTAL_LENGTH_HEADER, String.valueOf(file.length()));
            if (mFileLastModifTimestamp != null && mFileLastModifTimestamp.length() > 0) {
                put.addRequestHeader(OC_X_OC_MTIME_HEADER, mFileLastModifTimestamp);
            }
            if (mRequiredEtag != null && mRequiredEtag.length() > 0) {
                // The ETag is sent in quotes, so "5f3a" goes out as "\"5f3a\"", and the server
                // accepts the upload only over that version.
                put.addRequestHeader(IF_MATCH_HEADER, "\"" + mRequiredEtag + "\"");
            }
            int status = client.executeMethod(put);
            // The body is read to the end before the connection is released in the finally block.
            client.exhaustResponse(put.getResponseBodyAsStream());
            return status;
        } finally {
            put.releaseConnection();
        }
    }

    /**
     * 200, 201 and 204 are success; 412 from a failed If-Match is not.
     */
    protected static boolean isSuccess(int status) {
        return status == HttpStatus.SC_OK || status == HttpStatus.SC_CREATED || status == HttpStatus.SC_NO_CONTENT;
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
     * Stops the upload before its next chunk.
     */
    public void cancel() {
        // The flag is set before the abort so that when run catches the abort, it already sees the
        // cancellation.
        mCancellationRequested.set(true);
        // Read once into a local so the null check and the abort use the same method.
        PutMethod put = mPutMethod;
        if (put != null) {
            put.abort();
        }
    }

    /**
     * A part of a file as a request body, read in chunks that are reported to the listeners.
     */
    private final class ProgressRequestEntity implements RequestEntity {

        private static final int CHUNK = 4096;

        private final File mFile;
        private final long mOffset;
        private final long mLength;

        ProgressRequestEntity(File file, long offset, long length) {
            mFile = file;
            mOffset = offset;
            mLength = length;
        }

        @Override
        public boolean isRepeatable() {
            // Repeatable because each write opens the file again and seeks to the offset, so a
            // resend sends the same bytes.
            return true;
        }

        @Override
        public long getContentLength() {
            return mLength;
        }

        @Override
        public String getContentType() {
            return mMimeType;
        }

        @Override
        public void writeRequest(OutputStream out) throws IOException {
            // Reads at most min(4096, remaining) bytes at a time; for offset 0 and length 10000
            // the chunks are 4096, 4096 and 1808.
            try (RandomAccessFile raf = new RandomAccessFile(mFile, "r")) {
                raf.seek(mOffset);
                byte[] buffer = new byte[CHUNK];
                long remaining = mLength;
                long sent = mOffset;
                while (remaining > 0) {
                    if (mCancellationRequested.get()) {
                        // An exception here aborts the request body, which run turns into a
                        // cancelled result.
                        throw new IOException("Upload cancelled");
                    }
                    int read = raf.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                    // The loop ends if the file ends before length bytes were read.
                    if (read < 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    remaining -= read;
                    // Counts from the offset, so progress for a part is its position in the whole
                    // file, not within the part.
                    sent += read;
                    synchronized (mDataTransferListeners) {
                        for (OnDatatransferProgressListener listener : mDataTransferListeners) {
                            // Each listener gets the bytes of this chunk, the position reached,
                            // the file's current length and its name. It is called on the sending
                            // thread while the listener lock is held.
                            listener.onTransferProgress(read, sent, mFile.length(), mFile.getName());
                        }
                    }
                }
            }
        }
    }
}
