/*
 * Uploads one local file to a Google Drive folder, then records the new Drive file locally and
 * tells other users about it over XMPP. The constructor captures the account, source OCFile,
 * parent folder ids and option flags, and execute() does all the work. It builds the metadata,
 * runs a chunked resumable create request, and maps the returned Drive file into a new OCFile with
 * the source's encryption data and its non-owner permissions saved as shares. Finally it deletes
 * or moves local files and returns a result code. Progress events pass through a single-thread
 * executor to listeners registered in mDataTransferListeners, a set guarded by locking on itself.
 * Cancellation is read from an atomic flag that execute resets once it has been reported.
 */
package com.owncloud.android.operations;

import android.accounts.Account;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.cloud.CloudUtil;
import com.cloud.models.ShareUser;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Permission;
import com.google.api.services.drive.model.User;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.datamodel.ShareModel;
import com.owncloud.android.gdrive.services.GFileUploader;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.shares.ShareType;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class UploadGFileOperation {

    /**
     * Source file of the upload; its parent remote path, encryption keys, thumbnail data, packet
     * id and hash are copied onto the OCFile built from the Drive response.
     */
    private OCFile mFile;
    private Drive mDriveservice;
    /**
     * Drive metadata sent with the create request; one instance per operation, so each execute
     * call overwrites its name, parents and properties.
     */
    private File fileMetadata = new com.google.api.services.drive.model.File();
    private static final String TAG = UploadGFileOperation.class.getSimpleName();

    /**
     * These flags are only read back through getters; the constructor always sets
     * mIgnoringPowerSaveMode to true.
     */
    private boolean mOnWifiOnly;
    private boolean mWhileChargingOnly;
    private boolean mIgnoringPowerSaveMode;

    /**
     * Local path to the file to upload
     */
    private String mOriginalStoragePath;

    /**
     * Behaviour applied to the local source file once the upload finishes; 1 deletes it.
     */
    private int mLocalBehaviour;
    /**
     * Read before the create request, inside progress events and in the catch and finally blocks;
     * it is reset to false once a CANCELLED result has been produced.
     */
    private final AtomicBoolean mCancellationRequested = new AtomicBoolean(false);


    /**
     * Locks observation and modification of transfer state.
     */

    private final Set<OnDatatransferProgressListener> mDataTransferListeners =
            new HashSet<>();
    private Account mAccount;
    private boolean isBackgroundUpload;
    private FileDataStorageManager mStorageManager;
    /**
     * Local id of the parent folder, stored on the new OCFile; mParentRemoteId below is the
     * parent's Drive id and becomes the file's only Drive parent.
     */
    private long mParentFileId;
    private boolean mDoEncrypt;
    private String mParentRemoteId;
    private boolean mBackupFile;
    /**
     * Handle of the most recently submitted progress task; each progress event overwrites it, so
     * cancel calls on it reach only that latest task.
     */
    private Future<Object> future = null;

    /**
     * Drive id of the uploaded file, set by execute after a successful create; null before then.
     */
    public String getmRemoteId() {
        return mRemoteId;
    }

    public void setmRemoteId(String mRemoteId) {
        this.mRemoteId = mRemoteId;
    }

    private String mRemoteId;
    /**
     * A null account throws IllegalArgumentException, and file must be non-null because its
     * storage path is read and setEncrypted is called here. remoteId is the parent folder's Drive
     * id, not the file's own id.
     */
    public UploadGFileOperation(Account account, OCFile file, int localBehaviour, boolean mOnWifiOnly, boolean mWhileChargingOnly, boolean doEncrypt, final Drive mGoogleDriveService, FileDataStorageManager storageManager, String remoteId, long mParentId, boolean backupFile) {
        if (account == null)
            throw new IllegalArgumentException("Illegal NULL account in UploadGFileOperation creation");
        this.mAccount = account;
        this.mFile = file;
        this.mOnWifiOnly = mOnWifiOnly;
        this.mWhileChargingOnly = mWhileChargingOnly;
        this.mLocalBehaviour = localBehaviour;
        // The path is read once here, so a later setStoragePath on mFile does not change which
        // local file execute uploads or moves.
        this.mOriginalStoragePath = file.getStoragePath();
        this.mIgnoringPowerSaveMode = true;
        this.mDoEncrypt = doEncrypt;
        this.mFile.setEncrypted(doEncrypt);
        this.mDriveservice = mGoogleDriveService;
        this.mStorageManager = storageManager;
        this.mParentRemoteId = remoteId;
        this.mParentFileId = mParentId;
        this.mBackupFile = backupFile;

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

    public Account getAccount() {
        return mAccount;
    }


    /**
     * Unlike the getters below, this one returns null rather than failing when no file is set.
     */
    public String getFileName() {
        return (mFile != null) ? mFile.getFileName() : null;
    }


    public OCFile getFile() {
        return mFile;
    }


    public String getStoragePath() {
        return mFile.getStoragePath();
    }


    public String getRemotePath() {
        return mFile.getRemotePath();
    }


    public String getMimeType() {
        return mFile.getMimetype();
    }


    public int getLocalBehaviour() {
        return mLocalBehaviour;
    }


    /**
     * Returns the constant -1 for every instance.
     */
    public long getOCUploadId() {

        return -1;
    }

    public boolean isBackgroundUpload() {
        return isBackgroundUpload;
    }

    public void setBackgroundUpload(boolean isBackgroundUpload) {
        this.isBackgroundUpload = isBackgroundUpload;
    }

    /**
     * Returns the set of currently registered listeners to transfer updates.
     *
     * @return Set of currently registered listeners to transfer updates.
     */
    public Set<OnDatatransferProgressListener> getDataTransferListeners() {
        // Returns the live set itself rather than a copy; add, remove and the progress callback
        // all lock on this set while touching it.
        return mDataTransferListeners;
    }

    /**
     * Adds a listener interested in the progress of the upload transfer.
     *
     * @param listener Listener to notify about progress of transfer.
     */
    public void addDatatransferProgressListener(OnDatatransferProgressListener listener) {
        synchronized (mDataTransferListeners) {
            mDataTransferListeners.add(listener);
        }
    }

    /**
     * Removes a listener interested in the progress of the upload transfer.
     *
     * @param listener Listener to notify about progress of transfer.
     */
    public void removeDatatransferProgressListener(OnDatatransferProgressListener listener) {
        synchronized (mDataTransferListeners) {
            mDataTransferListeners.remove(listener);
        }
    }

    /**
     * Runs the whole upload on the calling thread and returns OK, CANCELLED or UNKNOWN_ERROR. Any
     * exception from metadata building, the Drive list or create calls, local bookkeeping or the
     * file move is caught and turned into a result. Failures in share saving, creator notification
     * and old-backup deletion are only logged.
     */
    public RemoteOperationResult execute() {
        // A single worker runs progress tasks one at a time in the order they were submitted; it
        // is shut down in the finally block on every path.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        RemoteOperationResult result = new RemoteOperationResult(RemoteOperationResult.ResultCode.OK);

        Iterator<OnDatatransferProgressListener> it = null;
        try {
            // Used only to pick the first listener, which decides whether progress is forwarded at
            // all.
            it = mDataTransferListeners.iterator();
            // The Drive name comes from the local file on disk, not from mFile.getFileName().
            fileMetadata.setName(new java.io.File(mOriginalStoragePath).getName());
            fileMetadata.setParents(Collections.singletonList(mParentRemoteId));

            // The same map goes into both appProperties, which Drive keeps private to this app,
            // and properties, which other apps can read. With encryption off and no backup flag,
            // both are set to an empty map.
            HashMap<String, String> mMap = new HashMap<>();
            if (mDoEncrypt) {
                mMap.put("is_enc", "1");
                mMap.put("packet_id", UtilFunctions.getPacketIdFromFile(new java.io.File(mOriginalStoragePath)));
            }
            // This marker is what a later backup upload searches for to find the copy it replaces.
            if(mBackupFile){
                mMap.put("isBackupFile", "true");
            }
            fileMetadata.setAppProperties(mMap);
            fileMetadata.setProperties(mMap);

            java.io.File filePath = new java.io.File(mOriginalStoragePath);
            FileContent mediaContent = new FileContent(getMimeType(), filePath);

            File fileToDelete =null;

            // For backups, an earlier backup with the same name in the Drive root is found now but
            // deleted only after the new file exists. The search always covers 'root', not
            // mParentRemoteId. For example, the name O'Neil.db is sent as O\'Neil.db inside the
            // quoted query.
            if(mBackupFile)
            {
                // escape backslashes and quotes so the file name stays a literal in the query
                String queryName = String.valueOf(mFile.getFileName()).replace("\\", "\\\\").replace("'", "\\'");
                FileList sameNameFiles = mDriveservice.files().list()
                        .setFields("nextPageToken, files(id, name, mimeType, size, owners, permissions, thumbnailLink, starred, appProperties, modifiedTime, properties)")
                        .setQ("name = '"+queryName+"' and trashed = false "
                                + "and 'root' in parents")
                        .execute();
                // The loop stops at the first listed file that has an isBackupFile key. If that
                // value is not "true", nothing is chosen for deletion, even when a later file
                // would match.
                for (File file: sameNameFiles.getFiles()) {
                    Log.e(TAG,file.getName()+" -- --"+file.getId());
                    if(file.getModifiedTime() != null) {
                        Log.e(TAG, file.getModifiedTime().toString() + " -- " + file.getModifiedTime().getValue());
                    }
                    if(file.getAppProperties() != null && file.getAppProperties().containsKey("isBackupFile"))
                    {
                        if(file.getAppProperties().get("isBackupFile").equalsIgnoreCase("true")){
                            fileToDelete = file;
                        }
                        break;
                    }
                }

            }


            // owners and permissions are requested because the creator and the shares are built
            // from them after the upload.
            Drive.Files.Create createRequest = mDriveservice.files().create(fileMetadata, mediaContent).setFields("id, name, mimeType, size, owners, permissions, appProperties, properties");

            MediaHttpUploader uploader = createRequest.getMediaHttpUploader();
            // With direct upload off, the media goes up as a resumable upload in chunks of the
            // minimum size of 256 KB, with a progress event per chunk. A 1 MB file therefore takes
            // four chunks.
            uploader.setDirectUploadEnabled(false);
            uploader.setChunkSize(MediaHttpUploader.MINIMUM_CHUNK_SIZE);
            File file = null;

            // The create request, the local bookkeeping and the file move run once in this
            // block. Progress is reported to every registered listener.
            {
                // Checked once, so if no listener is registered when execute starts, no progress
                // is forwarded even if listeners are added during the upload.
                OnDatatransferProgressListener firstListener = it.hasNext() ? it.next() : null;

                uploader.setProgressListener(new MediaHttpUploaderProgressListener() {

                    public void progressChanged(MediaHttpUploader uploader1) throws IOException {

                        // Each event is handed to the executor so the upload thread does not wait
                        // on listeners. After the executor has been shut down, submit throws
                        // RejectedExecutionException out of progressChanged.
                        future = (Future<Object>) executor.submit(() -> {
                            if (uploader1 == null) {
                                return;
                            }
                            try {
                                Log.d("Dolphin got percent", String.valueOf(uploader1.getProgress()));
                                switch (uploader1.getUploadState()) {
                                    case INITIATION_STARTED:
                                        System.out.println("Initiation Started");
                                        break;
                                    case INITIATION_COMPLETE:
                                        System.out.println("Initiation Completed");
                                        break;
                                    case MEDIA_IN_PROGRESS:
                                        System.out.println("Upload in progress");
                                        System.out.println("Upload percentage: " + uploader1.getProgress());

                                        // When cancellation has been requested, the current task
                                        // is cancelled and the executor shut down instead of
                                        // notifying listeners.
                                        if (firstListener != null) {
                                            if (mCancellationRequested.get()) {
                                                future.cancel(true);
                                                executor.shutdown();
                                                PrintUtil.logVerbose("Upload Cancel", "Upload Cancelled by User");
                                                break;
                                            }
                                            synchronized (mDataTransferListeners) {
                                                for (OnDatatransferProgressListener listener : mDataTransferListeners) {
                                                    // Each listener gets the uploader's progress value
                                                    // cast to long, the bytes sent so far, the source
                                                    // file's length and its remote path.
                                                    listener.onTransferProgress((long) (uploader1.getProgress()), uploader1.getNumBytesUploaded(), getFile().getFileLength(), getFile().getRemotePath());
                                                }
                                            }
                                        }


                                        break;
                                    case MEDIA_COMPLETE:
                                        System.out.println("Upload Completed!");
                                        break;
                                    case NOT_STARTED:
                                        System.out.println("Upload Not Started!");
                                        break;
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                // An exception in one progress task cancels only that task; the
                                // upload itself carries on.
                                future.cancel(true);
                                e.printStackTrace();
                            }

                        });
                    }
                });


                // The create request is skipped entirely once cancellation has been requested.
                if (!mCancellationRequested.get()) {
                    file = createRequest.execute();
                    if(fileToDelete != null)
                    {
                        // The old backup is deleted only after the new one is created, so the
                        // root holds only one backup with this name and a failed create keeps
                        // the old copy.
                        try {
                            mDriveservice.files().delete(fileToDelete.getId()).execute();
                        } catch (Exception e) {
                            PrintUtil.printCloudLogFile(TAG + " : old backup delete Exception : " + e.toString());
                        }
                    }
                }
                OCFile ocfile;
                // A Drive folder gets a trailing slash and the "DIR" mimetype. For example, parent
                // path "/Docs/" with name "b" gives "/Docs/b/", while a file "a.txt" gives
                // "/Docs/a.txt".
                if(file.getMimeType().equalsIgnoreCase("application/vnd.google-apps.folder")) {
                    ocfile = new OCFile(mFile.getParentRemotePath() + file.getName() + "/");
                }else {
                    ocfile = new OCFile(mFile.getParentRemotePath() + file.getName());
                }
                if(file.getMimeType().equalsIgnoreCase("application/vnd.google-apps.folder"))
                {
                    ocfile.setMimetype("DIR");
                }else{
                    ocfile.setMimetype(file.getMimeType());

                }
                // Drive may return no size; that is stored as 0 instead of leaving the length
                // unset.
                if (file.getSize() != null) {
                    ocfile.setFileLength(file.getSize());
                } else {
                    ocfile.setFileLength(0L);
                }
                ocfile.setRemoteId(file.getId());
                // The source's key, version and IV are copied so the new record decrypts the same
                // uploaded bytes.
                ocfile.setEncryptFileKey(mFile.getEncryptFileKey());
                ocfile.setEncVersion(mFile.getEncVersion());
                ocfile.setEncryptIVKey(mFile.getEncryptIVKey());
                ocfile.setThumbData(mFile.getThumbData());
                ocfile.setEncrypted(mFile.isEncrypted());
                ocfile.setPacketId(mFile.getPacketId());
                try{
                    // All stored shares for this Drive id are cleared first, so permissions since
                    // removed on Drive do not survive locally.
                    mStorageManager.removeShareByRemoteId(file.getId());
                    if (file.getPermissions() != null) {
                        ArrayList<ShareModel> shares = new ArrayList<>();
                        for (Permission permission : file.getPermissions()) {
                            if (permission != null) {
                                Log.e(TAG, " Permission " + permission.getEmailAddress() + " -- " + permission.getDisplayName());
                                // Skips permissions with no email address and the one matching the
                                // account name, compared ignoring case. Each remaining one becomes
                                // a USER share and marks the file as shared.
                                if (permission.getEmailAddress() != null && permission.getEmailAddress().length() > 0 && !permission.getEmailAddress().equalsIgnoreCase(getAccount().name)) {
                                    ShareModel share = new ShareModel();
                                    share.setSharedWithDisplayName(permission.getDisplayName());
                                    share.setShareWith(permission.getEmailAddress());
                                    share.setIdRemoteShared(file.getId());
                                    share.setShareType(ShareType.USER);
                                    share.setPermission_id(permission.getId());
                                    shares.add(share);
                                    ocfile.setShareWithSharee(true);
                                    mStorageManager.removeShareByIdandUser(file.getId(), permission.getEmailAddress());
                                }
                            }
                        }
                        // Saved only when Drive returned a permissions list; any failure here is
                        // logged and the upload still counts as done.
                        mStorageManager.saveSharesDBV2(shares,"GDRIVE");
                    }

                }catch (Exception e){
                    PrintUtil.printStackTrace(e);
                }

                // The first owner's email becomes the creator; with no owners the creator stays at
                // the OCFile's default.
                if(file.getOwners() != null && file.getOwners().size() > 0 ) {
                    User owner = file.getOwners().get(0);
                    ocfile.setFile_creator(owner.getEmailAddress());
                }
                ocfile.setParentId(mParentFileId);
                ocfile.setStoragePath(mOriginalStoragePath);
                ocfile.setFileHash(mFile.getFileHash());
                setmRemoteId(file.getId());
                if (mStorageManager != null) {

                    // A self message about the new file is always sent. The code below also
                    // notifies the creator when the file lives in someone else's folder.
                    String xmppid = UtilFunctions.getSelfXMPPID(getAccount().name);
                    CloudUtil.getInstance().sendSelfXmppForCloudFile(ocfile, xmppid, ocfile.getThumbData());
                    String encTempThumb = null;
                    // The thumbnail is encrypted with the file's own key, version and IV only when
                    // present; otherwise null is passed on.
                    if (!StringUtils.isNullOrEmpty(ocfile.getThumbData())) {
                        encTempThumb = CryptoHelper.encryptStringWithBase64(ocfile.getThumbData(), ocfile.getEncryptFileKey(), ocfile.getEncVersion(), ocfile.getEncryptIVKey());
                    }
                    String myOwnName = StringUtils.parseName(getAccount().name);
                    // The creator is compared with the name parsed from the account, and only a
                    // different creator is notified.
                    if(!ocfile.getFile_creator().equals(myOwnName)) {
                        try {
                            SmsDatabaseHelper databaseName = UtilFunctions.getInstance().getDatabaseFromXmppId(xmppid);

                            // This local storage manager opens the database for the own XMPP id.
                            FileDataStorageManager ownStorageManager = new FileDataStorageManager(databaseName);
                            // A creator already in the local contacts table is messaged directly;
                            // otherwise the server is asked for their key first.
                            ShareUser sharee = ownStorageManager.getUserInfoFromNgagecon("nkoza_User", ocfile.getFile_creator());
                            if (sharee != null) {
                                CloudUtil.getInstance().sendXmppToUser(ocfile, xmppid, sharee, encTempThumb, 0);
                            } else {
                                com.fsck.k9.Account account = UtilFunctions.getAccountByEmail(UtilFunctions.mapAndGetEmailAddress(myOwnName), null);
                                String finalEncTempThumb = encTempThumb;
                                // The callback uses only the first returned contact and sends
                                // nothing unless both jid and public key are present. onError does
                                // nothing, so a failed lookup leaves the creator unnotified.
                                ApiDictionary.getIntance().callfetchKey(MainApp.getInstance(), null, account.getEmail(), "1", ocfile.getFile_creator(), new Callback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        ArrayList<ContactInfo> cList = (ArrayList) result;
                                        ContactInfo contactinfo = null;
                                        if (cList.size() > 0) {
                                            contactinfo = cList.get(0);
                                        }
                                        if (contactinfo == null) {
                                            return;
                                        }
                                        String jid = contactinfo.getJid();
                                        String key = contactinfo.getPk();
                                        String uid = contactinfo.getUid();
                                        if (jid != null && key != null) {
                                            ShareUser share = new ShareUser();
                                            share.setUserId(uid);
                                            share.setXmppId(jid);
                                            share.setPublicKey(key);
                                            CloudUtil.getInstance().sendXmppToUser(ocfile, xmppid, share, finalEncTempThumb, 0);
                                        }
                                    }

                                    @Override
                                    public void onError(Object error) {

                                    }
                                }, false, "0", "", null);
                            }

                        } catch (Exception e) {
                            // Failures while notifying the creator are only logged and do not
                            // change the upload result.
                            PrintUtil.printCloudLogFile(TAG + " : uploaded in shared with me folder : Exception : " + e.toString());
                        }
                    }
                }

                // Any other local behaviour keeps the original source path.
                if (mLocalBehaviour == GFileUploader.LOCAL_BEHAVIOUR_MOVE) {
                    // Remove the source file the upload was made from
                    if (!StringUtils.isNullOrEmpty(mFile.getSourceFilePath())) {
                        // Deletes the source path, which may be a directory, and is skipped when
                        // no source path is set.
                        FileStorageUtils.deleteRecursively(new java.io.File(mFile.getSourceFilePath()));
                    }
                }

                // Moves the uploaded local copy into the account's default save location for this
                // file; move does nothing when both paths are equal.
                if (!StringUtils.isNullOrEmpty(mOriginalStoragePath)) {
                    java.io.File pickUpFile = new java.io.File(FileStorageUtils.getDefaultSavePathFor(mAccount.name, mFile));
                    move(new java.io.File(mOriginalStoragePath), pickUpFile);
                }

                if(mBackupFile){
                    // A Toast needs a Looper thread, so it is posted to the main one instead of
                    // being shown from this thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() ->
                    {
                        Toast.makeText(MainApp.getInstance(), "Backup successfully "+mAccount.name, Toast.LENGTH_LONG).show();
                    });
                }
                result = new RemoteOperationResult(RemoteOperationResult.ResultCode.OK);
            }
        } catch (Exception e) {
            // Handling all other exceptions
            if (mCancellationRequested.get()) {
                // A failure while cancellation is pending counts as CANCELLED; any other exception
                // gives UNKNOWN_ERROR.
                result = new RemoteOperationResult(RemoteOperationResult.ResultCode.CANCELLED);
                mCancellationRequested.set(false); // reset
            } else {
                result = new RemoteOperationResult(RemoteOperationResult.ResultCode.UNKNOWN_ERROR);
            }
            if(mBackupFile){
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() ->
                {
                    Toast.makeText(MainApp.getInstance(), "Backup not successfully "+mAccount.name, Toast.LENGTH_LONG).show();                });
            }
        } finally {
            // Stops the executor, after which further progress submits are rejected. A
            // cancellation flag still set here overrides even an OK result with CANCELLED and is
            // then cleared.
            executor.shutdown();
            if (mCancellationRequested.get()) {
                result = new RemoteOperationResult(RemoteOperationResult.ResultCode.CANCELLED);
                mCancellationRequested.set(false); // reset
            }
        }
        return result;
    }

    public void cancel() {


    }

    /**
     * Moves src to dst by rename when possible, otherwise by copying through channels and then
     * deleting src. It returns silently when the paths are equal or the target's parent is a plain
     * file. A failed copy is only logged and leaves src in place.
     */
    private void move(java.io.File src, java.io.File dst) throws IOException {
        if (dst.equals(src)) {
            return;
        }
        java.io.File targetDirectory = dst.getParentFile();
        // need to make sure the file is created,
        // otherwise the channel will throw exception
        targetDirectory.mkdirs();

        // check if parent is file
        if (targetDirectory.isFile()) {
            return;
        }

        if (src.renameTo(dst)) {
            return;
        }
        // The target is created before the channels open; the copy then fills it from offset 0.
        dst.createNewFile();

        try (FileChannel inChannel = new FileInputStream(src).getChannel();
             FileChannel outChannel = new FileOutputStream(dst).getChannel()) {
            inChannel.transferTo(0, inChannel.size(), outChannel);
            // delete the source file
            src.delete();
        } catch (Exception e) {
            PrintUtil.printCloudLogFile("UploadGFileOperation : file move Exception : " + e.toString());
        }
    }

}
