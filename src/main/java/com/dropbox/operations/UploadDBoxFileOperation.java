/*
 * Uploads one local file to a Dropbox path through a DbxClientV2, then brings the local record in
 * line with Dropbox's answer. The constructor checks the upload and builds the OCFile when none is
 * given. execute checks the local file, sends it in one request or through an upload session, and
 * hands the returned metadata to onUploaded. onUploaded renames the record if Dropbox renamed the
 * file, moves, copies or drops the local file, and saves the record. cancel and the listener set
 * can be used from other threads while execute runs.
 */
package com.dropbox.operations;

import android.accounts.Account;
import android.webkit.MimeTypeMap;

import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.db.OCUpload;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.operations.RemoteOperationResult.ResultCode;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.utils.FileStorageUtils;
import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.CommitInfo;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.UploadSessionCursor;
import com.dropbox.core.v2.files.WriteMode;
import com.dropbox.services.DBoxFileUploader;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uploads one local file to the account's Dropbox, then records the uploaded file (its Dropbox id,
 * size, revision and time) in the storage manager and applies the local behaviour to the source.
 */
public class UploadDBoxFileOperation {

    private static final String TAG = UploadDBoxFileOperation.class.getSimpleName();

    /** createdBy values of uploads the user started, and of instant pictures and videos. */
    public static final int CREATED_BY_USER = 0;
    public static final int CREATED_AS_INSTANT_PICTURE = 1;
    public static final int CREATED_AS_INSTANT_VIDEO = 2;

    /** Dropbox takes at most 150 MB in one request; larger files go up in chunks of this size. */
    private static final long SINGLE_REQUEST_LIMIT = 150L * 1024 * 1024;
    private static final long CHUNK_SIZE = 8L * 1024 * 1024;

    private final Account mAccount;
    /**
     * Replaced in onUploaded when Dropbox stores the file under another name; the queued record
     * then moves to mOldFile.
     */
    private OCFile mFile;
    private OCFile mOldFile;
    private final OCUpload mUpload;
    private final boolean mChunked;
    private final boolean mForceOverwrite;
    private final int mLocalBehaviour;
    private final boolean mOnWifiOnly;
    private final boolean mWhileChargingOnly;
    private final DbxClientV2 mDbxClient;
    private final FileDataStorageManager mStorageManager;
    private final String mParentRemoteId;
    private final long mParentFileId;
    /**
     * When set, the uploaded record is not saved to the storage manager.
     */
    private final boolean mIsBackupFile;

    /**
     * Read only by isInstantPicture and isInstantVideo.
     */
    private int mCreatedBy = CREATED_BY_USER;
    private boolean mRemoteFolderToBeCreated = false;
    private boolean mWasRenamed = false;
    /**
     * Stays -1 until setOCUploadId is called.
     */
    private long mOCUploadId = -1;

    /**
     * Atomic because cancel comes from another thread while execute and its progress callback read
     * it.
     */
    private final AtomicBoolean mCancellationRequested = new AtomicBoolean(false);
    /**
     * Locked in both add and notify, because progress is reported from the uploading thread while
     * others may add listeners.
     */
    private final Set<OnDatatransferProgressListener> mDataTransferListeners = new HashSet<>();

    /**
     * @param file the file to upload; null on a retry, when the stored upload names it
     * @param chunked whether files above Dropbox's single-request limit go up in chunks
     * @param doEncrypt whether the file was encrypted by the uploader; the operation sends it as it is
     * @param parentRemoteId Dropbox id of the target folder, passed on in the upload event
     */
    public UploadDBoxFileOperation(Account account, OCFile file, OCUpload upload, boolean chunked,
                                   boolean forceOverwrite, int localBehaviour, DBoxFileUploader uploader,
                                   boolean onWifiOnly, boolean whileChargingOnly, boolean doEncrypt,
                                   DbxClientV2 dbxClient, FileDataStorageManager storageManager,
                                   String parentRemoteId, long parentFileId, boolean isBackupFile) {
        // An account, an upload and a non-empty local path are required. Without a file, the
        // OCFile is built from the upload's paths, with a MIME type from the extension.
        if (account == null)
            throw new IllegalArgumentException("Illegal null account in UploadDBoxFileOperation creation");
        if (upload == null)
            throw new IllegalArgumentException("Illegal null upload in UploadDBoxFileOperation creation");
        if (upload.getLocalPath() == null || upload.getLocalPath().length() <= 0)
            throw new IllegalArgumentException("Illegal file in UploadDBoxFileOperation; storage path invalid: " + upload.getLocalPath());

        mAccount = account;
        mUpload = upload;
        mFile = (file != null) ? file : obtainNewOCFileToUpload(upload.getRemotePath(), upload.getLocalPath(), null);
        mChunked = chunked;
        mForceOverwrite = forceOverwrite;
        mLocalBehaviour = localBehaviour;
        mOnWifiOnly = onWifiOnly;
        mWhileChargingOnly = whileChargingOnly;
        mDbxClient = dbxClient;
        mStorageManager = storageManager;
        mParentRemoteId = parentRemoteId;
        mParentFileId = parentFileId;
        mIsBackupFile = isBackupFile;
    }

    /**
     * A new OCFile for remotePath whose storage path is the local file, with the given MIME type or,
     * when none is given, the one its extension names.
     */
    public static OCFile obtainNewOCFileToUpload(String remotePath, String localPath, String mimeType) {
        // Sync dates start at 0, and length and time come from the local file as it is now; a
        // missing file gives 0 for both. 'scan.PDF' is looked up as 'pdf', and a name without a
        // dot or with an unknown extension ends as application/octet-stream.
        OCFile newFile = new OCFile(remotePath);
        newFile.setStoragePath(localPath);
        newFile.setLastSyncDateForProperties(0);
        newFile.setLastSyncDateForData(0);
        File localFile = new File(localPath);
        newFile.setFileLength(localFile.length());
        newFile.setModificationTimestamp(localFile.lastModified());
        if (mimeType == null || mimeType.length() <= 0) {
            int dot = localPath.lastIndexOf('.');
            if (dot >= 0)
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(localPath.substring(dot + 1).toLowerCase());
        }
        newFile.setMimetype(mimeType != null ? mimeType : "application/octet-stream");
        return newFile;
    }

    public Account getAccount() {
        return mAccount;
    }

    public OCFile getFile() {
        return mFile;
    }

    /**
     * The file as it was queued, when Dropbox stored the upload under another name.
     */
    public OCFile getOldFile() {
        return mOldFile;
    }

    public String getFileName() {
        return mFile.getFileName();
    }

    public String getRemotePath() {
        return mFile.getRemotePath();
    }

    public String getmParentRemoteId() {
        return mParentRemoteId;
    }

    public boolean getIsWifiRequired() {
        return mOnWifiOnly;
    }

    public boolean getIsChargingRequired() {
        return mWhileChargingOnly;
    }

    /**
     * Uploads through this operation always wait while the device saves power.
     */
    public boolean getIsIgnoringPowerSaveMode() {
        return false;
    }

    public boolean isInstantPicture() {
        return mCreatedBy == CREATED_AS_INSTANT_PICTURE;
    }

    public boolean isInstantVideo() {
        return mCreatedBy == CREATED_AS_INSTANT_VIDEO;
    }

    public void setCreatedBy(int createdBy) {
        mCreatedBy = createdBy;
    }

    public void setOCUploadId(long id) {
        mOCUploadId = id;
    }

    public long getOCUploadId() {
        return mOCUploadId;
    }

    /**
     * Dropbox makes missing parent folders itself, so this only records the wish.
     */
    public void setRemoteFolderToBeCreated() {
        mRemoteFolderToBeCreated = true;
    }

    public boolean wasRenamed() {
        return mWasRenamed;
    }

    public void addDatatransferProgressListener(OnDatatransferProgressListener listener) {
        synchronized (mDataTransferListeners) {
            mDataTransferListeners.add(listener);
        }
    }

    /**
     * Stops the upload at its next chunk of progress; execute then ends as CANCELLED.
     */
    public void cancel() {
        mCancellationRequested.set(true);
    }

    /**
     * Runs the upload on the calling thread.
     */
    public RemoteOperationResult execute() {
        // Returns before opening a stream when the storage path is not a regular file or a cancel
        // already came.
        File localFile = new File(mFile.getStoragePath());
        if (!localFile.exists() || !localFile.isFile())
            return new RemoteOperationResult(ResultCode.LOCAL_FILE_NOT_FOUND);
        if (mCancellationRequested.get())
            return new RemoteOperationResult(ResultCode.CANCELLED);

        String dropboxPath = mFile.getRemotePath();
        final long size = localFile.length();
        try (InputStream in = new FileInputStream(localFile)) {
            // Dropbox's IOUtil calls this with the running byte count, and throwing
            // CancelledUpload aborts the transfer mid-stream. Listeners get the bytes since the
            // last call plus the total so far.
            IOUtil.ProgressListener progress = new IOUtil.ProgressListener() {
                private long lastBytes = 0;

                @Override
                public void onProgress(long bytesWritten) {
                    if (mCancellationRequested.get())
                        throw new CancelledUpload();
                    notifyProgress(bytesWritten - lastBytes, bytesWritten, size, dropboxPath);
                    lastBytes = bytesWritten;
                }
            };
            // With forceOverwrite the upload replaces what is at the path. Otherwise ADD with
            // autorename makes Dropbox keep both files under a new name, which onUploaded detects.
            WriteMode mode = mForceOverwrite ? WriteMode.OVERWRITE : WriteMode.ADD;
            FileMetadata metadata;
            // A session is used only when chunking is allowed and the size is above 150 MiB; every
            // other file goes in one request.
            if (mChunked && size > SINGLE_REQUEST_LIMIT) {
                metadata = uploadInChunks(in, size, dropboxPath, mode, progress);
            } else {
                metadata = mDbxClient.files().uploadBuilder(dropboxPath)
                        .withMode(mode)
                        .withAutorename(!mForceOverwrite)
                        .uploadAndFinish(in, progress);
            }
            onUploaded(metadata, localFile);
            return new RemoteOperationResult(ResultCode.OK);
        } catch (CancelledUpload e) {
            return new RemoteOperationResult(ResultCode.CANCELLED);
        } catch (DbxException | IOException e) {
            if (mCancellationRequested.get())
                return new RemoteOperationResult(ResultCode.CANCELLED);
            Log_OC.e(TAG, "Upload of " + dropboxPath + " failed", e);
            return new RemoteOperationResult(e);
        }
    }

    /**
     * Starts a session with the first CHUNK_SIZE bytes, appends full chunks while more than one
     * chunk remains, and sends the rest with the commit, so the cursor offset always equals the
     * bytes sent. For 170 MiB: 8 at start, twenty appends reach 168, and finish sends 2. Append
     * and finish progress is offset so listeners see whole-file counts.
     */
    private FileMetadata uploadInChunks(InputStream in, long size, String dropboxPath, WriteMode mode,
                                        IOUtil.ProgressListener progress) throws DbxException, IOException {
        String sessionId = mDbxClient.files().uploadSessionStart()
                .uploadAndFinish(in, CHUNK_SIZE, progress).getSessionId();
        long uploaded = CHUNK_SIZE;
        while (size - uploaded > CHUNK_SIZE) {
            final long offset = uploaded;
            mDbxClient.files().uploadSessionAppendV2(new UploadSessionCursor(sessionId, uploaded))
                    .uploadAndFinish(in, CHUNK_SIZE, bytes -> progress.onProgress(offset + bytes));
            uploaded += CHUNK_SIZE;
        }
        final long offset = uploaded;
        CommitInfo commitInfo = CommitInfo.newBuilder(dropboxPath)
                .withMode(mode)
                .withAutorename(!mForceOverwrite)
                .build();
        return mDbxClient.files().uploadSessionFinish(new UploadSessionCursor(sessionId, uploaded), commitInfo)
                .uploadAndFinish(in, size - uploaded, bytes -> progress.onProgress(offset + bytes));
    }

    /**
     * Takes over what Dropbox answered: a new name when it renamed the upload, the file's id, size,
     * revision and time; then stores the file and applies the local behaviour.
     */
    private void onUploaded(FileMetadata metadata, File localFile) throws IOException {
        // Compared ignoring case, so a path that returns only in different case is not a rename;
        // '/a.txt' stored as '/a (1).txt' is one. The new record keeps the old MIME type and
        // encryption data.
        if (!metadata.getPathDisplay().equalsIgnoreCase(mFile.getRemotePath())) {
            mWasRenamed = true;
            mOldFile = mFile;
            mFile = obtainNewOCFileToUpload(metadata.getPathDisplay(), localFile.getAbsolutePath(), mOldFile.getMimetype());
            mFile.setEncryptFileKey(mOldFile.getEncryptFileKey());
            mFile.setPacketId(mOldFile.getPacketId());
            mFile.setEncrypted(mOldFile.isEncrypted());
        }
        // Size, revision (as etag) and server time from Dropbox replace the values read from the
        // local file. A parent id of 0 or less leaves the record's parent as it was.
        mFile.setRemoteId(metadata.getId());
        mFile.setFileLength(metadata.getSize());
        mFile.setEtag(metadata.getRev());
        mFile.setModificationTimestamp(metadata.getServerModified().getTime());
        if (mParentFileId > 0)
            mFile.setParentId(mParentFileId);

        // The save path follows the possibly renamed record. Comparing canonical files stops a
        // move or copy of a file onto itself when it already lies there.
        String savePath = FileStorageUtils.getDefaultSavePathFor(mAccount.name, mFile);
        boolean alreadyAtSavePath = localFile.getCanonicalFile().equals(new File(savePath).getCanonicalFile());
        switch (mLocalBehaviour) {
            case DBoxFileUploader.LOCAL_BEHAVIOUR_MOVE:
                if (!alreadyAtSavePath)
                    FileUtils.moveFile(localFile, replaceable(savePath));
                mFile.setStoragePath(savePath);
                break;
            case DBoxFileUploader.LOCAL_BEHAVIOUR_COPY:
                if (!alreadyAtSavePath)
                    FileUtils.copyFile(localFile, replaceable(savePath));
                mFile.setStoragePath(savePath);
                break;
            // DELETE and FORGET both leave the record without a storage path; only DELETE removes
            // the local file.
            case DBoxFileUploader.LOCAL_BEHAVIOUR_DELETE:
                localFile.delete();
                mFile.setStoragePath(null);
                break;
            default:
                // LOCAL_BEHAVIOUR_FORGET: the local file stays where it is and is not linked
                mFile.setStoragePath(null);
                break;
        }
        // Backups are not part of the account's file list
        if (mStorageManager != null && !mIsBackupFile)
            mStorageManager.saveFile(mFile);
    }

    /**
     * Clears the destination first because FileUtils.moveFile fails when it exists; for copyFile
     * it is simply replaced.
     */
    private static File replaceable(String path) {
        File target = new File(path);
        if (target.exists())
            target.delete();
        return target;
    }

    /**
     * progressRate is the byte count since the previous report; listeners run on the uploading
     * thread while the set is locked.
     */
    private void notifyProgress(long progressRate, long soFar, long total, String fileName) {
        synchronized (mDataTransferListeners) {
            for (OnDatatransferProgressListener listener : mDataTransferListeners)
                listener.onTransferProgress(progressRate, soFar, total, fileName);
        }
    }

    /** Thrown from the progress listener to stop a cancelled upload's stream. */
    private static class CancelledUpload extends RuntimeException {
    }
}
