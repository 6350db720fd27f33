/*
 * Uploads one local file to a remote path on the server and then brings the local record of that
 * file up to date. A caller builds the OCFile with obtainNewOCFileToUpload, constructs the
 * operation and runs it through SyncOperation.execute with a storage manager. run checks the
 * Wi-Fi, charging and power-save conditions, confirms the local file exists, creates the remote
 * parent folder if needed, then picks a single or chunked remote upload and executes it. On
 * success it reads back the etag and remote id, writes them and the sync dates to the database,
 * and moves or deletes the local file as asked. Listeners and cancellation can arrive from other
 * threads; they are stored here and handed to the inner upload once it exists.
 */
package com.owncloud.android.operations;

import android.accounts.Account;
import android.content.ContentValues;
import android.content.Context;

import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.files.services.FileUploader;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.operations.RemoteOperationResult.ResultCode;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.lib.resources.files.ChunkedFileUploadRemoteOperation;
import com.owncloud.android.lib.resources.files.CreateRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.ExistenceCheckRemoteOperation;
import com.owncloud.android.lib.resources.files.ReadRemoteFileOperation;
import com.owncloud.android.lib.resources.files.RemoteFile;
import com.owncloud.android.lib.resources.files.UploadRemoteFileOperation;
import com.owncloud.android.operations.common.SyncOperation;
import com.owncloud.android.utils.FileStorageUtils;
import com.owncloud.android.utils.MimeTypeUtil;
import com.owncloud.android.utils.PowerUtils;
import com.cloud.models.CustomCloudCredential;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.Device;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uploads one local file to its remote path: waits for the conditions the user asked for (Wi-Fi,
 * charging, no power saving), creates the remote folder when it is missing, sends the file in one
 * request or in chunks, records the new remote state in the local database and then keeps, moves
 * or forgets the local copy as asked.
 */
public class UploadFileOperation extends SyncOperation {

    private static final String TAG = UploadFileOperation.class.getSimpleName();

    /** Files bigger than this go up in chunks. */
    private static final long CHUNKED_UPLOAD_THRESHOLD = 1024000L;

    private final Account mAccount;
    private final CustomCloudCredential mCustomCloud;
    private final OCFile mFile;
    /**
     * Taken from the file's own remote path when the constructor is given null.
     */
    private final String mRemotePath;
    /**
     * When true, run passes no etag to the upload; otherwise the file's current etag is passed as
     * the required one.
     */
    private final boolean mForceOverwrite;
    /**
     * One of the FileUploader LOCAL_BEHAVIOUR_ values, read only by handleLocalBehaviour and only
     * after a successful upload.
     */
    private final int mLocalBehaviour;
    /**
     * When null, checkConditions skips every condition and isOnWifi answers false.
     */
    private final Context mContext;
    private final boolean mOnWifiOnly;
    private final boolean mWhileChargingOnly;
    private final boolean mIgnoringPowerSaveMode;
    private final boolean mIsBackupFile;
    private final String mAccountType;
    /**
     * This and mUserAccountType must both be non-null for saveUploadedFile to write the row; both
     * also pick the save path of a moved file.
     */
    private final String mAccountXmppId;
    private final String mUserAccountType;
    /**
     * The only flag that can change after construction; it affects nothing but hideCancelButton.
     */
    private boolean mBackgroundUpload = false;

    /**
     * Holds listeners registered before the inner upload exists, so that run can copy them onto
     * it; always accessed while synchronized on the set itself.
     */
    private final Set<OnDatatransferProgressListener> mDataTransferListeners = new HashSet<>();
    /**
     * Set by cancel from any thread and polled by run between steps, so a cancel that arrives
     * before sending makes run return CANCELLED.
     */
    private final AtomicBoolean mCancellationRequested = new AtomicBoolean(false);
    /**
     * Null until run has checked the remote folder, so cancel and addDatatransferProgressListener
     * reach it only after that point.
     */
    private UploadRemoteFileOperation mUploadOperation = null;

    /**
     * A new file of the given local path, mime type (guessed from the name when null) and size,
     * to be uploaded to the remote path.
     */
    public static OCFile obtainNewOCFileToUpload(String remotePath, String localPath, String mimeType) {
        OCFile newFile = new OCFile(remotePath);
        newFile.setStoragePath(localPath);
        // Both sync dates start at 0, so the file counts as never synced until saveUploadedFile
        // sets them.
        newFile.setLastSyncDateForProperties(0);
        newFile.setLastSyncDateForData(0);

        // Length and modification time are read from disk at this moment; for a missing file
        // java.io.File reports 0 for both.
        File localFile = new File(localPath);
        newFile.setFileLength(localFile.length());
        newFile.setModificationTimestamp(localFile.lastModified());

        if (mimeType == null || mimeType.isEmpty()) {
            mimeType = MimeTypeUtil.getBestMimeTypeByFilename(localPath);
        }
        newFile.setMimetype(mimeType);
        return newFile;
    }

    /**
     * As {@link #obtainNewOCFileToUpload(String, String, String)}, remembering the path of the
     * file the local copy was made from and, when known, the remote id of the file it replaces.
     */
    public static OCFile obtainNewOCFileToUpload(String remotePath, String localPath, String mimeType,
                                                 String originalPath, String remoteId) {
        OCFile newFile = obtainNewOCFileToUpload(remotePath, localPath, mimeType);
        if (originalPath != null) {
            newFile.setSourceFilePath(originalPath);
        }
        if (remoteId != null) {
            newFile.setRemoteId(remoteId);
        }
        return newFile;
    }

    public UploadFileOperation(Account account, CustomCloudCredential customCloud, OCFile file,
                               String remotePath, boolean forceOverwrite, int localBehaviour,
                               FileUploader context, boolean onWifiOnly, boolean whileChargingOnly,
                               boolean doEncrypt, boolean isBackupFile, String accountType,
                               String accountXmppId, String accountAddress, String userAccountType) {
        // All checks run before any field is set; an empty storage path is rejected because run
        // opens the local file by that path.
        if (account == null) {
            throw new IllegalArgumentException("Illegal NULL account in UploadFileOperation creation");
        }
        if (file == null) {
            throw new IllegalArgumentException("Illegal NULL file in UploadFileOperation creation");
        }
        if (file.getStoragePath() == null || file.getStoragePath().length() <= 0) {
            throw new IllegalArgumentException(
                    "Illegal file in UploadFileOperation; storage path invalid: " + file.getStoragePath());
        }
        mAccount = account;
        mCustomCloud = customCloud;
        mFile = file;
        mRemotePath = remotePath != null ? remotePath : file.getRemotePath();
        mForceOverwrite = forceOverwrite;
        mLocalBehaviour = localBehaviour;
        mContext = context;
        mOnWifiOnly = onWifiOnly;
        mWhileChargingOnly = whileChargingOnly;
        mIgnoringPowerSaveMode = isBackupFile;
        mIsBackupFile = isBackupFile;
        mAccountType = accountType;
        mAccountXmppId = accountXmppId;
        mUserAccountType = userAccountType;
    }

    public Account getAccount() {
        return mAccount;
    }

    public String getAccount_type() {
        return mAccountType;
    }

    public CustomCloudCredential getCustomCloud() {
        return mCustomCloud;
    }

    public OCFile getFile() {
        return mFile;
    }

    public String getFileName() {
        return mFile.getFileName();
    }

    public String getRemotePath() {
        return mRemotePath;
    }

    public boolean getIsWifiRequired() {
        return mOnWifiOnly;
    }

    public boolean getIsChargingRequired() {
        return mWhileChargingOnly;
    }

    public boolean getIsIgnoringPowerSaveMode() {
        return mIgnoringPowerSaveMode;
    }

    public boolean isBackgroundUpload() {
        return mBackgroundUpload;
    }

    public void setBackgroundUpload(boolean backgroundUpload) {
        mBackgroundUpload = backgroundUpload;
    }

    public boolean ismIsBackupFile() {
        return mIsBackupFile;
    }

    /**
     * Uploads the user did not start by hand (backups, background uploads) cannot be cancelled
     * from the progress shown for them.
     */
    public boolean hideCancelButton() {
        return mIsBackupFile || mBackgroundUpload;
    }

    public void addDatatransferProgressListener(OnDatatransferProgressListener listener) {
        // Registering in both places covers either timing: a listener added before run builds the
        // upload is copied there by run, and one added afterwards is attached directly.
        synchronized (mDataTransferListeners) {
            mDataTransferListeners.add(listener);
        }
        if (mUploadOperation != null) {
            mUploadOperation.addDatatransferProgressListener(listener);
        }
    }

    /**
     * Stops the upload: before it starts, or in the middle of sending.
     */
    public void cancel() {
        // The flag is set first, so run stops at its next check even when there is no inner upload
        // to cancel yet.
        mCancellationRequested.set(true);
        if (mUploadOperation != null) {
            mUploadOperation.cancel();
        }
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        // A non-null result is CANCELLED or a DELAYED_ code, and it is returned without any
        // request to the server.
        RemoteOperationResult result = checkConditions();
        if (result != null) {
            return result;
        }

        File localFile = new File(mFile.getStoragePath());
        // Checked before any network call, so a vanished local file costs no request.
        if (!localFile.exists()) {
            return new RemoteOperationResult(ResultCode.LOCAL_FILE_NOT_FOUND);
        }

        result = grantFolderExistence(client);
        if (!result.isSuccess()) {
            return result;
        }
        // Creating the folder may take a while, so cancellation is checked again before the upload
        // is built.
        if (mCancellationRequested.get()) {
            return new RemoteOperationResult(ResultCode.CANCELLED);
        }

        // Milliseconds are cut to whole seconds, for example 5123 becomes "5".
        String lastModified = String.valueOf(localFile.lastModified() / 1000);
        String requiredEtag = mForceOverwrite ? null : mFile.getEtag();
        // The chunked upload is also told whether the device is on an unmetered network.
        if (localFile.length() > CHUNKED_UPLOAD_THRESHOLD) {
            mUploadOperation = new ChunkedFileUploadRemoteOperation(localFile.getAbsolutePath(), mRemotePath,
                    mFile.getMimetype(), requiredEtag, lastModified, isOnWifi());
        } else {
            mUploadOperation = new UploadRemoteFileOperation(localFile.getAbsolutePath(), mRemotePath,
                    mFile.getMimetype(), requiredEtag, lastModified);
        }
        // Uses the same lock as addDatatransferProgressListener, so no listener is added to the
        // set while it is being copied.
        synchronized (mDataTransferListeners) {
            for (OnDatatransferProgressListener listener : mDataTransferListeners) {
                mUploadOperation.addDatatransferProgressListener(listener);
            }
        }
        // This is the last check before sending; a cancel after this point reaches the upload
        // through cancel().
        if (mCancellationRequested.get()) {
            return new RemoteOperationResult(ResultCode.CANCELLED);
        }

        result = mUploadOperation.execute(client);
        // Local bookkeeping runs only after success; after a failure the database and the local
        // file are left as they were, and the server's result is returned unchanged.
        if (result.isSuccess()) {
            saveUploadedFile(client, localFile);
            handleLocalBehaviour(localFile);
        } else {
            Log_OC.e(TAG, "Upload of " + mFile.getStoragePath() + " to " + mRemotePath + " failed: "
                    + result.getLogMessage());
        }
        return result;
    }

    /**
     * A result that delays the upload when a condition the user asked for does not hold now, or
     * null when it may go ahead.
     */
    private RemoteOperationResult checkConditions() {
        // Cancellation is tested before every other condition.
        if (mCancellationRequested.get()) {
            return new RemoteOperationResult(ResultCode.CANCELLED);
        }
        if (mContext == null) {
            return null;
        }
        // Conditions are tested in the order Wi-Fi, charging, power save, and the first that fails
        // decides the result; a Wi-Fi-only upload on mobile data while not charging reports
        // DELAYED_FOR_WIFI.
        if (mOnWifiOnly && !isOnWifi()) {
            return new RemoteOperationResult(ResultCode.DELAYED_FOR_WIFI);
        }
        if (mWhileChargingOnly && !Device.getBatteryStatus(mContext).isCharging()) {
            return new RemoteOperationResult(ResultCode.DELAYED_FOR_CHARGING);
        }
        if (!mIgnoringPowerSaveMode && PowerUtils.isPowerSaveMode(mContext)) {
            return new RemoteOperationResult(ResultCode.DELAYED_IN_POWER_SAVE_MODE);
        }
        return null;
    }

    private boolean isOnWifi() {
        // Wi-Fi is taken to mean an UNMETERED network type as the job library reports it.
        return mContext != null
                && JobRequest.NetworkType.UNMETERED.equals(Device.getNetworkType(mContext));
    }

    /**
     * Makes sure the remote folder of the file exists, creating it with its parents if not.
     */
    private RemoteOperationResult grantFolderExistence(OwnCloudClient client) {
        // For "/photos/a.jpg" the parent "/photos" becomes "/photos/"; a path without a parent
        // needs no folder and counts as OK.
        String parentPath = new File(mRemotePath).getParent();
        if (parentPath == null) {
            return new RemoteOperationResult(ResultCode.OK);
        }
        if (!parentPath.endsWith(OCFile.PATH_SEPARATOR)) {
            parentPath = parentPath + OCFile.PATH_SEPARATOR;
        }
        RemoteOperationResult result = new ExistenceCheckRemoteOperation(parentPath, false).execute(client);
        // Only FILE_NOT_FOUND leads to creating the folder; any other failure, such as a network
        // error, is returned as it is and stops run.
        if (!result.isSuccess() && result.getCode() == ResultCode.FILE_NOT_FOUND) {
            result = new CreateRemoteFolderOperation(parentPath, true).execute(client);
        }
        return result;
    }

    /**
     * Reads back the remote state of the uploaded file and stores it with the file.
     */
    private void saveUploadedFile(OwnCloudClient client, File localFile) {
        // The length is read again from disk, because the file may have changed since the OCFile
        // was built.
        mFile.setFileLength(localFile.length());
        RemoteOperationResult readResult = new ReadRemoteFileOperation(mRemotePath).execute(client);
        // If the read fails or returns no data, the old etag and remote id stay and are written to
        // the row as they are.
        if (readResult.isSuccess() && readResult.getData() != null && !readResult.getData().isEmpty()) {
            RemoteFile remoteFile = (RemoteFile) readResult.getData().get(0);
            mFile.setEtag(remoteFile.getEtag());
            mFile.setRemoteId(remoteFile.getRemoteId());
        }
        // One timestamp serves both sync dates, in the object and in the row.
        long now = System.currentTimeMillis();
        mFile.setLastSyncDateForProperties(now);
        mFile.setLastSyncDateForData(now);
        mFile.setDownloading(false);

        // When there is no storage manager (plain execute) or either account value is null, only
        // the in-memory OCFile is updated.
        if (getStorageManager() != null && mAccountXmppId != null && mUserAccountType != null) {
            ContentValues values = new ContentValues();
            values.put("is_downloading", 0);
            values.put("etag", mFile.getEtag());
            values.put("remote_id", mFile.getRemoteId());
            values.put("content_length", mFile.getFileLength());
            values.put("last_sync_date", now);
            values.put("last_sync_date_for_data", now);
            // The row is found by the remote path and the two account values, not by a local id.
            getStorageManager().updateCloudFile(values, mRemotePath, mAccountXmppId, mUserAccountType);
        }
    }

    /**
     * Keeps, moves, deletes or forgets the local file as the upload was asked to.
     */
    private void handleLocalBehaviour(File localFile) {
        switch (mLocalBehaviour) {
            case FileUploader.LOCAL_BEHAVIOUR_MOVE: {
                File target = new File(FileStorageUtils.getCloudSavePath(mRemotePath, mAccountXmppId, mUserAccountType));
                File parent = target.getParentFile();
                // Missing parent folders of the target are created first, because renameTo fails
                // when they are absent.
                if (parent != null) {
                    parent.mkdirs();
                }
                // The storage path changes only when the file was not already at the target and
                // the rename succeeded; if the rename fails, the file and its recorded path stay
                // as they were.
                if (!target.equals(localFile) && localFile.renameTo(target)) {
                    mFile.setStoragePath(target.getAbsolutePath());
                }
                break;
            }
            case FileUploader.LOCAL_BEHAVIOUR_DELETE:
                // The storage path is cleared only if the file was actually removed.
                if (localFile.delete()) {
                    mFile.setStoragePath(null);
                }
                break;
            default:
                // COPY and FORGET leave the local file where it is
                break;
        }
    }
}
