/*
 * Runs one OneDrive upload of a locally staged file for a given account and keeps the local
 * cloud-file table and progress listeners in step with it. execute first checks the staged file,
 * then looks up a same-named item in the target folder so an upload can overwrite it by id. It
 * hands the transfer to UploadOneDriveRemoteOperation and blocks on a latch until that operation's
 * callback reports a result. Afterwards it moves the file into the cloud save path, merges the
 * server metadata into ocfile, stores the row and notifies share users. The shared progressEvent
 * object is mutated and re-serialized to JSON for every progress, success or error report.
 */
package com.cloud.onedriveApi;

import android.app.Activity;
import android.content.ContentValues;

import com.cloud.CloudUtil;
import com.cloud.models.ShareUser;
import com.cloud.nextcloudApi.FileProgressCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.microsoft.graph.models.DriveItem;
import com.microsoft.graph.models.Permission;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.OperationCancelledException;
import com.owncloud.android.ui.events.FileProgressEvent;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

public class UploadOneDriveFileOperation {
    private Gson gson;
    private String accountAddress;
    /**
     * Notified with JSON progress, the finished OCFile or an error message; registrations should
     * happen before execute, since events start with its first steps.
     */
    private final Set<FileProgressCallback> progressListeners = new HashSet<>();
    private final Set<OnDatatransferProgressListener> mDataTransferListeners = new HashSet<>();
    /**
     * Only read by checkCancellation, so it takes effect only if cancel() is called before the
     * remote operation is created.
     */
    private final AtomicBoolean cancellationRequested = new AtomicBoolean(false);
    private FileProgressEvent progressEvent = new FileProgressEvent();
    /**
     * Last percent forwarded to listeners; the transfer callback uses it to drop repeated values.
     */
    private int previousPercentage = 0;
    private FileDataStorageManager dbOperation;
    private File localFile, encryptFile;
    private OCFile ocfile, folderOCFile;
    private String accountXmppId, accountType;
    private UploadOneDriveRemoteOperation uploadRemoteFileOperation;
    private boolean isDuplicateFile;

    public UploadOneDriveFileOperation(OCFile ocFile, OCFile folderOCFile, String accountXmppId, String accountType) {
        this.ocfile = ocFile;
        this.folderOCFile = folderOCFile;
        this.accountXmppId = accountXmppId;
        this.accountType = accountType;
    }

    public String getAccountXmppId() {
        return this.accountXmppId;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public OCFile getOcfile() {
        return this.ocfile;
    }

    /**
     * Matches on all three of account id, account type and remote path, so the same path under
     * another account does not match.
     */
    public boolean isEquals(String xmppId, String accountType, String remoteFilePath) {
        return StringUtils.equals(accountXmppId, xmppId) && StringUtils.equals(this.accountType, accountType)
                && StringUtils.equals(ocfile.getRemotePath(), remoteFilePath);
    }

    public void addListener(FileProgressCallback listener) {
        progressListeners.add(listener);
    }

    /**
     * Emits a final event with status "0" at 100% before calling each listener's onSuccess.
     */
    private void sendSuccess(OCFile ocFile) {
        progressEvent.setTitle("Uploading of file " + ocFile.getFileName() + " completed successfully");
        hideProgress(100);
        for (FileProgressCallback listener : progressListeners) {
            listener.onSuccess(ocFile);
        }
    }

    private void sendProgress(String json) {
        for (FileProgressCallback listener : progressListeners) {
            listener.onProgress(json);
        }
    }

    /**
     * Status "1" marks an active upload and "0" a finished or stopped one; gson is created inside
     * execute, so this must not run before that.
     */
    private void sendProgress(int percentage, boolean isUploading) {
        progressEvent.setPercent(percentage);
        progressEvent.setStatus(isUploading ? "1" : "0");
        sendProgress(gson.toJson(progressEvent));
    }

    private void showProgress(int percentage) {
        sendProgress(percentage, true);
    }

    private void hideProgress(int percentage) {
        sendProgress(percentage, false);
    }

    /**
     * Falls back to exception.toString() when the message is null or empty, so listeners always
     * get some text.
     */
    private void sendException(Exception exception) {
        String errorMessage = exception.getMessage();
        errorMessage = StringUtils.isNullOrEmpty(errorMessage) ? exception.toString() : errorMessage;
        sendErrorMessage(errorMessage);
    }

    private void sendErrorMessage(String message) {
        // Keeps the last reported percent rather than resetting it, so the error event shows where
        // the upload stopped.
        hideProgress(progressEvent.getPercent());
        for (FileProgressCallback listener : progressListeners) {
            listener.onError(message);
        }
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
     * Once the remote operation exists the request is forwarded to it; before that only the local
     * flag is set.
     */
    public void cancel() {
        if (uploadRemoteFileOperation != null)
            uploadRemoteFileOperation.cancel();
        else
            cancellationRequested.set(true);
    }

    public void execute(Activity activity) throws Exception {
        // These set-up lines sit outside the try, so a failure here propagates without notifying
        // the progress listeners.
        accountAddress = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), accountXmppId);
        dbOperation = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(accountXmppId));
        localFile = new File(ocfile.getStoragePath());
        // Final destination of the file after a successful upload; its name is also the name
        // searched for in the remote folder.
        encryptFile = new File(FileStorageUtils.getCloudSavePath(ocfile.getRemotePath(), accountXmppId, accountType));
        File sourceFile = new File(ocfile.getSourceFilePath());
        try {
            gson = new GsonBuilder().create();
            String title = "Uploading :- " + ocfile.getFileName();
            progressEvent.setTitle(title);
            progressEvent.setAccount_xmpp_id(accountXmppId);
            progressEvent.setAccount_type(accountType);
            progressEvent.setUploading(true);
            progressEvent.setRemoteFile(ocfile);
            showProgress(0);
            CloudUtil.getInstance().checkCloudSyncingActiveStatus(accountXmppId);
            // A missing or zero-length staged file fails before any network call is made.
            if (!localFile.exists())
                throw new FileNotFoundException("File(" + localFile.getAbsolutePath() + ") not found");
            if (localFile.length() <= 0)
                throw new Exception("File(" + localFile.getAbsolutePath() + ") is blank");
            CloudUtil.getInstance().checkInternetStatus();

            OneDriveRemoteOperation readRemoteFileOperation = new OneDriveRemoteOperation(activity, accountAddress);

            // Look for a file with the same name in the target folder
            DriveItem driveItem = readRemoteFileOperation.readRemoteFile(folderOCFile.getRemoteId(),
                    encryptFile.getName(), folderOCFile.getFile_creator());

            String remoteId = null;
            // A non-null item means a same-named file already exists; its id makes the remote
            // operation overwrite it instead of creating a new item.
            if (driveItem != null) {
                isDuplicateFile = true;
                remoteId = driveItem.id;
            }
            checkCancellation();
            uploadRemoteFileOperation = new UploadOneDriveRemoteOperation(ocfile.getStoragePath(),
                    ocfile.getRemotePath(), folderOCFile.getRemoteId(), folderOCFile.getFile_creator());
            if (isDuplicateFile)
                uploadRemoteFileOperation.setRemoteId(remoteId);

            // Runs on the remote operation's thread; total <= 0 is ignored, and a percent equal to
            // the last forwarded value, including 0 before anything has been forwarded, is skipped
            // so listeners only see changes.
            uploadRemoteFileOperation.addDatatransferProgressListener((progressRate, transferred, total, fileName) -> {
                if (total <= 0)
                    return;
                long percent = CloudUtil.getInstance().getProgressPercent(transferred, total);
                if (percent == previousPercentage)
                    return;
                previousPercentage = (int) percent;
                showProgress(previousPercentage);
                for (OnDatatransferProgressListener listener : mDataTransferListeners) {
                    listener.onTransferProgress(progressRate, transferred, total, fileName);
                }
            });
            showProgress(0);
            // progress_status 1 marks the row as uploading; saveUploadedFileInfo later sets it to
            // 2 on success.
            ContentValues cvProgressStatus = new ContentValues();
            cvProgressStatus.put("progress_status", 1);
            dbOperation.updateCloudFile(cvProgressStatus, ocfile.getPacketId());
            CloudUtil.getInstance().checkInternetStatus();
            // The remote operation may deliver its result on a worker thread after its execute
            // returns, so the latch makes this method wait until one callback fires.
            CountDownLatch done = new CountDownLatch(1);
            final AtomicReference<DriveItem> result = new AtomicReference<>();
            final AtomicReference<Exception> failure = new AtomicReference<>();

            uploadRemoteFileOperation.addCallback(new Callback() {
                @Override
                public void onSuccess(final Object obj) {
                    result.set((DriveItem) obj);
                    done.countDown();
                }

                @Override
                public void onError(Object ex) {
                    failure.set((Exception) ex);
                    done.countDown();
                }
            });
            uploadRemoteFileOperation.execute(activity, accountAddress);
            done.await();
            // The failure is rethrown here, so a cancellation reported by the remote operation
            // reaches the OperationCancelledException handler below.
            if (failure.get() != null)
                throw failure.get();
            DriveItem uploadedDriveItem = result.get();
            // Cleared so a later cancel() only sets the local flag instead of reaching a finished
            // operation.
            uploadRemoteFileOperation = null;

            progressEvent.setTitle("Please wait, processing and saving file information");
            progressEvent.setIs_cancel("0");
            showProgress(100);
            if (isDuplicateFile)
                UtilFunctions.bridgeResponse("showToast",
                        sourceFile.getName() + " file moved to version control because this file already exists");

            // The staged copy is moved into the cloud save path and ocfile is repointed there, so
            // the stored row references the kept file.
            FileStorageUtils.copyFile(localFile, encryptFile, true);
            FileStorageUtils.deleteRecursively(localFile);
            ocfile.setStoragePath(encryptFile.getAbsolutePath());
            ocfile.setLastSyncDateForData(encryptFile.lastModified());

            // Server-side values such as id, etag and timestamps come from the returned DriveItem
            // and overwrite ocfile's fields in updateOCFile.
            OCFile uploadedFile = CloudUtil.getInstance().fillOCFile(uploadedDriveItem,
                    folderOCFile.getRemotePath(), folderOCFile.getFile_creator());
            updateOCFile(uploadedFile);

            // The version sent is one above the current ocfile version, e.g. version 3 is
            // announced as "4".
            CloudUtil.getInstance().sendSelfXmppForCloudFile(false,
                    String.valueOf(ocfile.getVersion() + 1), ocfile, accountXmppId, null);
            saveUploadedFileInfo();
            sendXmppToShareUser(readRemoteFileOperation);
            if (ocfile.getDeleteSourceFile() == 1)
                FileStorageUtils.deleteRecursively(sourceFile);
            // Listeners learn of success only after the database row is saved and share users have
            // been notified.
            sendSuccess(ocfile);
        } catch (OperationCancelledException opException) {
            deleteDataOnUploadCancel();
            sendException(opException);
            throw opException;
        } catch (Exception exception) {
            sendException(exception);
            throw exception;
        }
    }

    /**
     * Copies only server-assigned fields; storage path, packet id and version stay as set locally.
     */
    private void updateOCFile(OCFile uploadedFile) {
        ocfile.setRemoteId(uploadedFile.getRemoteId());
        ocfile.setmRemotePath(uploadedFile.getRemotePath());
        ocfile.setMimetype(uploadedFile.getMimetype());
        ocfile.setCreationTimestamp(uploadedFile.getCreationTimestamp());
        ocfile.setModificationTimestamp(uploadedFile.getModificationTimestamp());
        ocfile.setCloudVersion(uploadedFile.getCloudVersion());
        ocfile.setEtag(uploadedFile.getEtag());
        ocfile.setShareViaLink(uploadedFile.isSharedViaLink());
        ocfile.setShareWithSharee(uploadedFile.isSharedWithSharee());
        ocfile.setPermissions(uploadedFile.getPermissions());
        ocfile.setFavorite(uploadedFile.getIsFavorite());
        ocfile.setFile_creator(uploadedFile.getFile_creator());
    }

    /**
     * Updates the existing row by packet id with only the changed columns plus status 2 and a
     * fresh sync time, or inserts a new row if none exists.
     */
    private void saveUploadedFileInfo() {
        OCFile mOCFile = dbOperation.getCloudFileByPacketId(ocfile.getPacketId());
        if (mOCFile != null) {
            ContentValues values = FileDataStorageManager.getCloudFileChanges(mOCFile, ocfile);
            values.put("progress_status", 2);
            values.put("last_sync_date", System.currentTimeMillis());
            dbOperation.updateCloudFile(values, ocfile.getPacketId());
        } else
            dbOperation.storeCloudFile(ocfile, accountXmppId, accountType);
    }

    /**
     * Sends the uploaded file to every distinct email the item is shared with, except the creator.
     * Any exception is caught and discarded, so execute is never failed by this step.
     */
    private void sendXmppToShareUser(OneDriveRemoteOperation readRemoteFileOperation) {
        try {
            List<Permission> permissionList = readRemoteFileOperation
                    .listShareUser(ocfile.getRemoteId(), ocfile.getFile_creator()).getCurrentPage();
            if (permissionList.isEmpty())
                return;
            Map<String, ShareUser> map = new HashMap<>(); // email, shareUser
            List<String> list = new ArrayList<>(); // list of email
            for (Permission permission : permissionList) {
                // Skips permissions with no granted user and the one granted to the file creator.
                if ((permission.grantedTo != null && permission.grantedTo.user != null
                        && ocfile.getFile_creator().equals(permission.grantedTo.user.id))
                        || permission.grantedTo == null || permission.grantedTo.user == null) {
                    continue;
                }
                // An invitation email is preferred; otherwise the email comes from the granted
                // user's additional data.
                String email = permission.invitation != null ? permission.invitation.email
                        : permission.grantedTo.user.additionalDataManager().get("email").getAsString();
                if (map.containsKey(email))
                    continue;
                ShareUser shareUser = dbOperation.getUserInfoFromNgagecon("email", email);
                // Users already known locally are messaged directly; unknown emails are first
                // resolved through a key lookup below.
                if (shareUser == null)
                    list.add(email);
                else
                    map.put(email, shareUser);
            }
            // Each lookup is asynchronous, so these messages may be sent after this method has
            // returned.
            for (String email : list) {
                ApiDictionary.getIntance().callfetchKey(MainApp.getInstance(), null, accountAddress, "2", email,
                        new Callback() {
                            @Override
                            public void onSuccess(Object results) {
                                ContactInfo info = null;
                                try {
                                    List<ContactInfo> list = (ArrayList<ContactInfo>) results;
                                    if (list.size() > 0) {
                                        info = list.get(0);
                                    }
                                    // An empty result list becomes an exception that is caught
                                    // just below, so that email is skipped; a contact without a
                                    // jid is skipped too.
                                    if (info == null)
                                        throw new Exception("Xmpp not found");
                                    if (!StringUtils.isNullOrEmpty(info.getJid())) {
                                        ShareUser mShareUser = new ShareUser();
                                        mShareUser.setUserId(info.getUid());
                                        mShareUser.setXmppId(info.getJid());
                                        mShareUser.setPublicKey(info.getPk());
                                        CloudUtil.getInstance().sendXmppToUser(ocfile, accountXmppId, mShareUser, null,
                                                0);
                                    }
                                } catch (Exception e) {
                                    e.toString();
                                }
                            }

                            @Override
                            public void onError(Object o) {
                            }
                        }, false, "0", null, null);
            }

            for (Map.Entry<String, ShareUser> entry : map.entrySet()) {
                try {
                    CloudUtil.getInstance().sendXmppToUser(ocfile, accountXmppId, entry.getValue(), null, 0);
                } catch (Exception e) {
                    e.toString();
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * The staged file is always deleted. A new file's row is removed, while an overwrite keeps its
     * row, resets it to status 2 and points it at the previously saved copy.
     */
    private void deleteDataOnUploadCancel() {
        FileStorageUtils.deleteRecursively(localFile);
        if (!isDuplicateFile)
            dbOperation.deleteCloudFile(ocfile.getPacketId());
        else {
            OCFile downloadedFile = dbOperation.getCloudFileByPacketId(ocfile.getPacketId());
            if (downloadedFile != null) {
                ContentValues cValues = new ContentValues();
                cValues.put("progress_status", 2);
                cValues.put("media_path", encryptFile.getAbsolutePath());
                // is_downloading is 1 only when the saved copy still exists on disk.
                cValues.put("is_downloading", encryptFile.exists() ? 1 : 0);
                cValues.put("last_sync_date", System.currentTimeMillis());
                dbOperation.updateCloudFile(cValues, ocfile.getPacketId());
            }
        }
    }

    /**
     * execute calls this once, after the duplicate lookup and before the remote operation is
     * created.
     */
    private void checkCancellation() throws OperationCancelledException {
        if (cancellationRequested.get())
            throw new OperationCancelledException("Uploading cancelled successfully.");
    }
}
