/*
 * Runs an Android service that encrypts local files, queues them for upload into a remote folder,
 * and then runs the queued uploads one at a time on a background looper. Callers use uploadNewFile
 * or retryFailedUploads. These store a listener in a static field and start the service with an
 * intent. onStartCommand prepares each file on a pooled thread (remote lookup, encryption into a
 * temp file, database row, self message) and puts an UploadOneDriveFileOperation into
 * mPendingUploads. The keys of the newly queued operations travel in one Message to
 * ServiceHandler, which calls uploadFile for each key and then stops the service for that start
 * id. Progress and results go back through notifications, showHideMaterialProgressBar bridge calls
 * and the static OneDriveFileUploadListener.
 */
package com.cloud.onedriveApi;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Pair;

import androidx.core.app.NotificationCompat;

import com.cloud.CloudUtil;
import com.google.gson.GsonBuilder;
import com.microsoft.graph.models.DriveItem;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.files.services.IndexedForest;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.OperationCancelledException;
import com.owncloud.android.ui.events.FileProgressEvent;
import com.owncloud.android.ui.notifications.NotificationUtils;
import com.owncloud.android.utils.FileStorageUtils;
import com.owncloud.android.utils.MimeTypeUtil;
import com.owncloud.android.utils.ThemeUtils;

import java.io.File;
import java.util.AbstractList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;

import org.codehaus.jettison.json.JSONObject;

import yw.wemet.crypto.SiccuraCrypto;
import yw.wemet.crypto.metadata.SiccuraFileMetaData;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Service for uploading files. Invoke using context.startService(...).
 */
public class OneDriveFileUploader extends Service
    implements OnDatatransferProgressListener {

    /**
     * Appended to the class name by getUploadFinishMessage to form the finish message name.
     */
    private static final String UPLOAD_FINISH_MESSAGE = "UPLOAD_FINISH";
    private static final String UPLOADS_ADDED_MESSAGE = "UPLOADS_ADDED";
    private static final String UPLOAD_START_MESSAGE = "UPLOAD_START";

    /**
     * Intent extra keys shared by the static starters and onStartCommand; both sides must use the
     * same constants, or the extras read back as null, false or 0.
     */
    private static final String KEY_XMPP_ID = "XMPP_ID";
    private static final String KEY_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    private static final String KEY_PARENT_OCFILE = "PARENT_OCFILE";
    private static final String KEY_OCFILE = "OCFILE";
    private static final String KEY_FILE_LOCAL_PATHS = "FILE_LOCAL_PATHS";
    private static final String KEY_PACKET_IDS = "PACKET_IDS";
    private static final String KEY_DELETE_SOURCE_FILE = "DELETE_SOURCE_FILE";
    private static final String KEY_CLOUD_EXTRA = "CLOUD_EXTRA";
    private static final String KEY_IS_PENDING_UPLOAD_SUCCESS = "is_pending_upload_success";
    private static final String KEY_RETRY = "KEY_RETRY";

    /**
     * Looper of the HandlerThread made in onCreate; ServiceHandler runs on it, so uploads sent
     * through the handler run one after another and off the main thread.
     */
    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;
    /**
     * Static so getFileUploaderBinder can hand it out without a bound connection; it is set in
     * onCreate and cleared in onDestroy, so it is null while no service instance exists.
     */
    private static IBinder mBinder;
    /**
     * One listener for the whole process, overwritten by each call to uploadNewFile or
     * retryFailedUploads; results of every queued upload go to whichever listener was set last.
     */
    private static OneDriveFileUploadListener outerFileUploadListener;


    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mNotificationBuilder;
    /**
     * Last percentage shown; onTransferProgress compares against it to rebuild the notification
     * only when the whole percent changes, and notifyUploadResult reports it when an upload fails.
     */
    private int mLastPercent;

    /**
     * Foreground notification built once in onCreate and reused by each startForeground call in
     * onStartCommand.
     */
    private Notification mNotification;

    /**
     * Uploads waiting to be performed, indexed by xmpp id, account type and the remote path
     * of the file when the upload will be completed.
     */
    private IndexedForest<UploadOneDriveFileOperation> mPendingUploads =
            new IndexedForest<UploadOneDriveFileOperation>();

    /**
     * Operation being run by uploadFile on the handler thread; cancel, both onTransferProgress
     * methods and notifyUploadResult read it, and it keeps pointing at the last upload after that
     * upload finishes.
     */
    private UploadOneDriveFileOperation mCurrentUpload = null;

    /**
     * Id for the foreground notification, separate from the string-resource ids used for the
     * progress and result notifications.
     */
    private static final int FOREGROUND_SERVICE_ID = 456;

    /**
     * Outcome callback: uploadFile passes the operation's OCFile with false when an Exception is
     * thrown, and with true otherwise, including cancellation. onStartCommand passes null with
     * false when a file can't be prepared, and null with true once a batch is queued with
     * isPendingUploadSuccess set.
     */
    public interface OneDriveFileUploadListener {
         void onFileUploadResult(OCFile uploadOCFile, boolean isUploadSuccess);
    }

    /**
     * Service initialization
     */
    @Override
    public void onCreate() {
        super.onCreate();

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The thread runs at background priority and is quit through its looper in onDestroy.
        HandlerThread thread = new HandlerThread("OneDriveFileUploaderThread",
            Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper, this);
        // A binder is created per service instance but kept in a static field; onStartCommand
        // casts it to register it as a progress listener on each operation.
        mBinder = new OneDriveFileUploaderBinder();

        // Builder for the foreground notification; notifyUploadStart later replaces this field
        // with a new builder for the progress notification.
        mNotificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(getApplicationContext().getResources().getString(com.rw.velocity.R.string.app_name))
                .setContentText(getApplicationContext().getResources().getString(R.string.foreground_service_upload))
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), HelperUtil.getLargeNotificationIcon()))
                .setColor(ThemeUtils.primaryColor());

        // From API 26 a notification needs a channel id; this foreground notice names the download
        // channel, while notifyUploadStart uses the upload channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationBuilder.setChannelId("NOTIFICATION_CHANNEL_DOWNLOAD");
        }

        mNotification = mNotificationBuilder.build();

        // On API 26 and later the service is started with startForegroundService, so
        // startForeground must be called promptly; onStartCommand calls it again for every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(FOREGROUND_SERVICE_ID, mNotification);
        }

    }

    /**
     * Clean up when upload service is destroy
     */
    @Override
    public void onDestroy() {
        // Clearing the static binder makes getFileUploaderBinder return null after destruction;
        // quitting the looper ends the handler thread, and messages still queued there are not
        // handled.
        mBinder = null;
        mServiceHandler = null;
        mServiceLooper.quit();
        mServiceLooper = null;
        mNotificationManager = null;
        super.onDestroy();
        stopSelf();
    }

    /**
     * Entry point to add one or several files to the queue of uploads.
     *
     * New uploads are not started here; instead, UploadOneDriveFileOperation are created ready to be
     * executed and stored in {@link IndexedForest mPendingUploads}.
     *
     * Calls to startService(Intent) are serialized by the system, so that this method is repeatedly
     * called by the system for each new upload.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Called before anything else, including the null-intent return, because a start through
        // startForegroundService must reach startForeground in time; the same id and notification
        // are reused, so repeated calls only refresh it.
        startForeground(FOREGROUND_SERVICE_ID, mNotification);
        // With no intent there is nothing to queue, and no message is sent to the handler for this
        // start id.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }

        // Preparation (remote lookup, encryption, database writes) runs on a new cached pool
        // thread, so onStartCommand returns at once; the handler only gets the Message sent at the
        // end, so a batch is uploaded after all of its files are prepared.
        Executors.newCachedThreadPool().submit(() ->
        {

            try {
                // Keys of operations added by this start only; a path that is already pending
                // yields no key, so its earlier operation is not queued twice.
                AbstractList<String> requestedUploads = new Vector<>();
                UploadOneDriveFileOperation newUpload;

                // The parsed xmpp id, not the raw extra, keys the database lookup, the temp and
                // save paths and mPendingUploads.
                String xmppId = StringUtils.parseName(intent.getStringExtra(KEY_XMPP_ID));
                String accountType = intent.getStringExtra(KEY_ACCOUNT_TYPE);
                OCFile parentOCFile = intent.getParcelableExtra(KEY_PARENT_OCFILE);


                // The retry path reuses the OCFile from the intent as it is, with no new
                // encryption, database write or self message; only a new operation is built and
                // queued.
                boolean isRetry = intent.getBooleanExtra(KEY_RETRY, false);
                if (isRetry) {

                    OCFile prevOCFile = intent.getParcelableExtra(KEY_OCFILE);

                    newUpload = new UploadOneDriveFileOperation(prevOCFile, parentOCFile, xmppId,
                            accountType);
                    newUpload.addDatatransferProgressListener(this);
                    newUpload.addDatatransferProgressListener(((OneDriveFileUploaderBinder) mBinder));

                    // putResult.first is the key that uploadFile later looks up in
                    // mPendingUploads; a null result adds no key, so the message carries nothing
                    // for this file.
                    Pair<String, String> putResult = mPendingUploads.putIfAbsent(xmppId, accountType,
                            prevOCFile.getRemotePath(), newUpload);
                    if (putResult != null) {
                        requestedUploads.add(putResult.first);
                    }

                    // The batch is sent even when it is empty, so the handler still reaches
                    // stopSelf with this start id.
                    Message msg = mServiceHandler.obtainMessage();
                    msg.arg1 = startId;
                    msg.obj = requestedUploads;
                    mServiceHandler.sendMessage(msg);
                    return;
                }

                // Parallel arrays: packetIds[i] seeds the packet id of localPaths[i], so packetIds
                // must be at least as long as localPaths, or the extra files fail in the per-file
                // catch.
                String[] localPaths = intent.getStringArrayExtra(KEY_FILE_LOCAL_PATHS);
                String[] packetIds = intent.getStringArrayExtra(KEY_PACKET_IDS);
                // Arrives as 1 or 0 from uploadNewFile and is copied onto each OCFile.
                int deleteSourceFile = intent.getIntExtra(KEY_DELETE_SOURCE_FILE, 0);
                String cloudExtra = intent.getStringExtra(KEY_CLOUD_EXTRA);
                boolean isPendingUploadSuccess = intent.getBooleanExtra(KEY_IS_PENDING_UPLOAD_SUCCESS, false);


                // One storage manager and one timestamp serve the whole batch, so every file
                // prepared here gets the same last-sync-for-properties time.
                FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId));
                long currentTimeStamp = System.currentTimeMillis();
                String selfNo = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), xmppId);
                String userIdSP = UtilFunctions.getInstance().getUserIdSP(selfNo);

                // Used once per file to look up an item named like the temp file under the
                // parent's remote id.
                OneDriveRemoteOperation readRemoteOperation = new OneDriveRemoteOperation(MainApp.get_currActivity(), selfNo);

                for (int i = 0; i < localPaths.length; ++i) {
                    try {

                        String localPath = localPaths[i];
                        String packetIdsRandom = packetIds[i];

                        File sourceLocalFile = new File(localPath);
                        // The source name goes through setSiccuraExtension and the extension
                        // filter and is then appended straight to the parent's remote path, so
                        // that path is expected to end with its separator.
                        String remotePath = CryptoHelper.setSiccuraExtension(sourceLocalFile.getName(), true);
                        remotePath = CloudUtil.getInstance().applyFileExtensionFilter(remotePath);

                        remotePath = parentOCFile.getRemotePath() + remotePath;

                        // The encrypted copy is written to a temp path derived from the remote
                        // path, and its file name is also the name looked up remotely.
                        File localTempFile = new File(FileStorageUtils.getCloudTempPath(remotePath, xmppId, accountType));

                        String bestMimePath = MimeTypeUtil.getBestMimeTypeByFilename(sourceLocalFile.getName());

                        // Backslashes are escaped before quotes, so a name like a'b becomes a\'b
                        // inside the single-quoted argument; in the other order the backslash
                        // added for the quote would itself be doubled.
                        String textMsgBody = "'Preparing for upload :- " + sourceLocalFile.getName().replace("\\", "\\\\").replace("'", "\\'") + "','static'";
                        UtilFunctions.bridgeResponse("showMaterialCustomLoader", textMsgBody);

                        String fileApi, packetId;
                        OCFile cloudFile;

                        // A null DriveItem means nothing with that name exists under the parent,
                        // so a new OCFile is built and fileApi is "1". Otherwise the OCFile is
                        // filled from the remote item and fileApi is "0". This flag later chooses
                        // between inserting a row and reconciling existing rows.
                        DriveItem driveItem = readRemoteOperation.readRemoteFile(parentOCFile.getRemoteId(),  localTempFile.getName(),  parentOCFile.getFile_creator());

                        if (driveItem == null) {
                            cloudFile = new OCFile(remotePath);
                            fileApi = "1";
                        } else {
                            cloudFile = CloudUtil.getInstance().fillOCFile(driveItem,parentOCFile.getRemotePath(),  selfNo);
                            fileApi = "0";
                        }


                        // A new packet id, content key and IV are generated for each file, also
                        // when it replaces an existing remote item.
                        packetId = CryptoHelper.generatePacketId(packetIdsRandom, userIdSP);
                        String cipherKey = CryptoHelper.generateCryptKey();
                        String initVectorKey = CryptoHelper.generateIVKey();
                        // Defaults for a file with no saved earlier version: no owner and version
                        // 1.
                        String fileOwner = null;
                        int versionCode = 1;


                        File oldFile = new File(FileStorageUtils.getCloudSavePath(remotePath, xmppId, accountType));
                        if (oldFile.exists() && oldFile.length() > 0) { // a saved earlier version carries the owner and version metadata
                            SiccuraFileMetaData metaData = SiccuraCrypto.getFileMetaData(oldFile);

                            // When the saved copy's metadata holds info, the owner is kept and the
                            // version raised by one; for example, a saved file at version 3 makes
                            // this upload version 4.
                            if (metaData != null && metaData.isContainMetaInfo()) {
                                fileOwner = metaData.getOwner();
                                versionCode = metaData.getFileVersion() + 1;
                            }
                        }

                        // Encrypts the source into the temp file with the new key and IV, passing
                        // owner, packet id and version; only getNewhashjson of the result is used
                        // here.
                        JSONObject metaObject = CryptoHelper.encryptMyFileData(sourceLocalFile.getAbsolutePath(), cipherKey, 2, initVectorKey, localTempFile.getAbsolutePath(), true, accountType, xmppId, fileOwner, packetId, versionCode).getNewhashjson();

                        // If encryption returns no new hash, the hash JSON is read from the temp
                        // and source files; if that also gives null, fileHash stays null.
                        String fileHashJSONString = null;
                        if (metaObject != null) {
                            fileHashJSONString = metaObject.toString();
                        } else {
                            JSONObject oldHashJSON = FileStorageUtils.getFileHashJSON(localTempFile.getAbsolutePath(), sourceLocalFile.getAbsolutePath());
                            if (oldHashJSON != null) {
                                fileHashJSONString = oldHashJSON.toString();
                            }
                        }
                        String thumbnailBase64 = CloudUtil.getInstance().getFileThumbnail(sourceLocalFile.getAbsolutePath());

                        // A file with no remote id, such as one just built, takes the packet id,
                        // and through setTempId below that id also becomes its temp id.
                        if (StringUtils.isNullOrEmpty(cloudFile.getRemoteId())) {
                            cloudFile.setRemoteId(packetId);
                        }
                        cloudFile.setParentId(parentOCFile.getFileId());

                        // Storage path, size and timestamps describe the encrypted temp file; the
                        // source path is kept separately in setSourceFilePath.
                        cloudFile.setStoragePath(localTempFile.getAbsolutePath());
                        cloudFile.setModificationTimestamp(localTempFile.lastModified());
                        cloudFile.setFileLength(localTempFile.length());
                        cloudFile.setLastSyncDateForProperties(currentTimeStamp);
                        cloudFile.setLastSyncDateForData(localTempFile.lastModified());

                        if (StringUtils.isNullOrEmpty(cloudFile.getMimetype())) {
                            cloudFile.setMimetype(bestMimePath);
                        }


                        // Only when the file has no permissions does it take the parent's, and "M"
                        // when the parent has none either.
                        if (StringUtils.isNullOrEmpty(cloudFile.getPermissions())) {
                            if (StringUtils.isNullOrEmpty(parentOCFile.getPermissions())) {
                                cloudFile.setPermissions("M");

                            } else {
                                cloudFile.setPermissions(parentOCFile.getPermissions());
                            }
                        }

                        if (parentOCFile.isSharedWithSharee()) {
                            cloudFile.setShareWithSharee(true);
                        }

                        // Marked in progress with status 0 before the self message and the
                        // database write, so both record it as in transfer.
                        cloudFile.setDownloading(true);
                        cloudFile.setSourceFilePath(sourceLocalFile.getAbsolutePath());


                        cloudFile.setVersion(0);
                        cloudFile.setEncryptFileKey(cipherKey);
                        cloudFile.setEncVersion(CryptoHelper.ENC_V2);
                        cloudFile.setEncryptIVKey(initVectorKey);
                        cloudFile.setPacketId(packetId);
                        cloudFile.setEncrypted(true);
                        // temp_id equals the remote id as it now stands: the remote item's id, or
                        // the packet id for a new file.
                        cloudFile.setTempId(cloudFile.getRemoteId());


                        cloudFile.setProgressStatus(0);
                        cloudFile.setExtra(cloudExtra);
                        cloudFile.setFileHash(fileHashJSONString);
                        cloudFile.setDeleteSourceFile(deleteSourceFile);

                        // The self message goes out with status "0" and the thumbnail before the
                        // database write and before the upload is queued.
                        CloudUtil.getInstance().sendSelfXmppForCloudFile(true, String.valueOf(0), cloudFile, xmppId, thumbnailBase64);

                        // A new remote item gets a new row. For an existing one, rows at that path
                        // are reconciled: the first is kept and the rest deleted, then only
                        // changed columns plus is_downloading and temp_id are written, and nothing
                        // is written when no column changed. With no matching row, a new row is
                        // stored.
                        if (fileApi.equals("1")) {
                            storageManager.storeCloudFile(cloudFile,  xmppId, accountType);
                        } else {
                            List<OCFile> cloudFileList = storageManager.getCloudFile(cloudFile.getRemotePath(),  xmppId, accountType);
                            if (!cloudFileList.isEmpty()) {
                                OCFile firstOCFile = cloudFileList.remove(0);

                                for (OCFile deleteOCFile : cloudFileList) {
                                    long fileId = deleteOCFile.getFileId();
                                    storageManager.deleteCloudFile(fileId);
                                }

                                ContentValues updatedCloudFileValues = FileDataStorageManager.getCloudFileChanges(firstOCFile, cloudFile);
                                if (updatedCloudFileValues.size() != 0) {
                                    updatedCloudFileValues.put("is_downloading", true);
                                    updatedCloudFileValues.put("temp_id", cloudFile.getTempId());
                                    storageManager.updateCloudFile(updatedCloudFileValues, firstOCFile.getFileId());
                                }

                            } else {
                                storageManager.storeCloudFile(cloudFile, xmppId, accountType);
                            }

                        }

                        //uploading code
                        newUpload = new UploadOneDriveFileOperation(cloudFile, parentOCFile, xmppId,
                                accountType);
                        // The service receives progress for its notification and the binder
                        // receives it for bound listeners.
                        newUpload.addDatatransferProgressListener(this);
                        newUpload.addDatatransferProgressListener(((OneDriveFileUploaderBinder) mBinder));

                        // Queued under xmpp id, account type and remote path; if that path is
                        // already pending, the earlier operation stays and this one is not queued,
                        // though its row and self message were already written.
                        Pair<String, String> putResult = mPendingUploads.putIfAbsent(xmppId, accountType,
                                cloudFile.getRemotePath(), newUpload);
                        if (putResult != null) {
                            requestedUploads.add(putResult.first);
                        }
                    } catch (Exception e) {
                        // a file that fails to be prepared is reported and skipped
                        if (outerFileUploadListener != null) {
                            outerFileUploadListener.onFileUploadResult(null, false);
                        }
                    }
                }
                // The loader shown for each file is hidden once the whole batch has been prepared.
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                // When nothing new was queued, an empty batch is still sent so the handler calls
                // stopForeground and stopSelf for this start id.
                if (requestedUploads.isEmpty()) {
                    Message emptyMsg = mServiceHandler.obtainMessage();
                    emptyMsg.arg1 = startId;
                    emptyMsg.obj = requestedUploads;
                    mServiceHandler.sendMessage(emptyMsg);
                    return;
                }
                // With isPendingUploadSuccess, the listener hears success with a null file as soon
                // as at least one file is queued, before any upload has run.
                if (isPendingUploadSuccess && outerFileUploadListener != null) {
                    outerFileUploadListener.onFileUploadResult(null, true);
                }

                // All keys reach the handler in one message, so this batch uploads in the order of
                // localPaths.
                Message msg = mServiceHandler.obtainMessage();

                msg.arg1 = startId;
                msg.obj = requestedUploads;
                mServiceHandler.sendMessage(msg);
            }
            catch (Exception e) { e.toString();}
        });
        // Returned at once while preparation continues on the pool thread; START_NOT_STICKY means
        // the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }


    /**
     * Provides a binder object that clients can use to perform operations on the queue of uploads,
     * excepting the addition of new files.
     *
     * Implemented to perform cancellation of existing uploads.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        // Every client gets the same binder instance, the one stored by onCreate.
        return mBinder;
    }

    /**
     * Called when ALL the bound clients were onbound.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        ((OneDriveFileUploaderBinder) mBinder).clearListeners();
        return false;   // not accepting rebinding (default behaviour)
    }

    /**
     * Binder to let client components to perform operations on the queue of uploads.
     *
     * It provides by itself the available operations.
     */
    public class OneDriveFileUploaderBinder extends Binder implements OnDatatransferProgressListener {

        /**
         * Map of listeners that will be reported about progress of uploads from a
         * {@link OneDriveFileUploaderBinder} instance
         */
        private Map<String, OnDatatransferProgressListener> mBoundListeners
                = new HashMap<String, OnDatatransferProgressListener>();

        /**
         * Cancels a pending or current upload of a remote file.
         *
         * @param remotePath        Remote path of the file.
         */
        public void cancel(String toXmpp, String accountType, String remotePath) {
            // The pending entry is removed and cancelled first, so uploadFile later finds no entry
            // for its key and skips it. If nothing was pending, the running upload is cancelled
            // only when it matches the same xmpp id, account type and path.
            Pair<UploadOneDriveFileOperation, String> removeResult =
                    mPendingUploads.remove(toXmpp, accountType, remotePath);
            UploadOneDriveFileOperation upload = removeResult.first;
            if (upload == null && mCurrentUpload != null
                    && mCurrentUpload.isEquals(toXmpp, accountType, remotePath)) {
                upload = mCurrentUpload;
            }
            if (upload != null) {
                upload.cancel();
            }
        }

        /**
         * Returns True when the file described by 'ocFile' is being uploaded to
         * the account 'account' or waiting for it
         *
         * @param account       Account where the remote file will be stored.
         * @param ocFile        A file in the queue of pending uploads
         */
        public boolean isUploading(Account account, OCFile ocFile) {
            // A null account or file counts as not uploading.
            if (account == null || ocFile == null)
                return false;
            return(mPendingUploads.contains(account.name, ocFile.getRemotePath()));
        }

        /**
         * {@inheritDoc}
         *
         * Invokes the method in the client bound to the current upload.
         *
         * @param progressRate      Number of bytes transferred since the previous call.
         * @param totalTransferredSoFar    Total of bytes transferred in the context of the current operation.
         * @param totalToTransfer   Total size of the file being transferred.
         * @param fileName          Name of the file.
         */
        @Override
        public void onTransferProgress(long progressRate, long totalTransferredSoFar,
                                       long totalToTransfer, String fileName) {
            // Forwards only to the listener registered under the current upload's key. For
            // example, xmpp id u1, type t and path /d/f give u1_#_t_#_/d/f. Progress with no
            // matching listener is dropped.
            String key = buildKey(mCurrentUpload.getAccountXmppId(), mCurrentUpload.getAccountType(),
                    mCurrentUpload.getOcfile().getRemotePath());
            OnDatatransferProgressListener boundListener = mBoundListeners.get(key);
            if (boundListener != null) {
                boundListener.onTransferProgress(progressRate, totalTransferredSoFar, totalToTransfer, fileName);
            }
        }

        /**
         * Builds a key for a map
         */
        private String buildKey(String xmppId, String accountType, String remotePath) {
            // Parts are joined with "_#_", and the short key of xmpp id and account type is a
            // prefix of every full key.
            return buildShortKey(xmppId, accountType) + "_#_" + remotePath;
        }

        /**
         * Builds a key for a map
         */
        private String buildShortKey(String xmppId, String accountType) {
            return xmppId + "_#_" + accountType;
        }

        /**
         * Removes ALL the registered listeners.
         */
        public void clearListeners() {
            mBoundListeners.clear();
        }

    }


    /**
     * Handler on the upload looper; each message carries one batch of forest keys and the start id
     * that produced it.
     */
    private static class ServiceHandler extends Handler {
        OneDriveFileUploader mService;
        public ServiceHandler(Looper looper, OneDriveFileUploader service) {
            super(looper);
            if (service == null)
                throw new IllegalArgumentException("Received invalid NULL in parameter 'service'");
            mService = service;
        }

        @Override
        public void handleMessage(Message msg) {
            // Unchecked cast; every message sent in onStartCommand holds the key list built there.
            AbstractList<String> requestedUploads = (AbstractList<String>) msg.obj;
            if (msg.obj != null) {
                Iterator<String> it = requestedUploads.iterator();
                while (it.hasNext()) {
                    // uploadFile runs synchronously, so each key waits until the previous upload
                    // has finished, failed or been cancelled.
                    mService.uploadFile(it.next());
                }
            }
            // After each batch the foreground state is dropped, and stopSelf(startId) stops the
            // service only if no later start has been delivered since.
            mService.stopForeground(true);
            mService.stopSelf(msg.arg1);
        }
    }



    /**
     * Core upload method: executes the pending upload and notifies its result.
     *
     * @param key    Key to access the upload to perform, contained in mPendingUploads.
     */
    public void uploadFile(String key) {

        // A key removed by cancel has no entry, so a cancelled pending upload returns here with no
        // notification.
        mCurrentUpload = mPendingUploads.get(key);
        if (mCurrentUpload == null) {
            return;
        }
        notifyUploadStart(mCurrentUpload);

        try {
            // Runs the whole upload on the handler thread and blocks until it ends; the context
            // given is MainApp's current activity.
            mCurrentUpload.execute(MainApp.get_currActivity());

        } catch (OperationCancelledException e) {
            // In every outcome the operation is removed from mPendingUploads before the result is
            // shown; a cancellation shows a toast, the success notification and tells the listener
            // true.
            mPendingUploads.removePayload(mCurrentUpload.getAccountXmppId(), mCurrentUpload.getAccountType(),
                    mCurrentUpload.getOcfile().getRemotePath());
            UtilFunctions.bridgeResponse("showToast","'Uploading cancelled successfully.'");
            notifyUploadResult(null);

            if(outerFileUploadListener!=null) {
                outerFileUploadListener.onFileUploadResult(mCurrentUpload.getOcfile(),true);
            }
            return;
        } catch (Exception e) {
            // Any other Exception shows the failed notification with its message and tells the
            // listener false.
            mPendingUploads.removePayload(mCurrentUpload.getAccountXmppId(), mCurrentUpload.getAccountType(),
                    mCurrentUpload.getOcfile().getRemotePath());
            notifyUploadResult(e);
            if(outerFileUploadListener!=null) {
                outerFileUploadListener.onFileUploadResult(mCurrentUpload.getOcfile(),false);
            }
            return;
        } catch (Throwable e) {
            // A Throwable that is not an Exception is shown and reported as success, then rethrown
            // out of handleMessage on the handler thread.
            mPendingUploads.removePayload(mCurrentUpload.getAccountXmppId(), mCurrentUpload.getAccountType(),
                    mCurrentUpload.getOcfile().getRemotePath());
            notifyUploadResult(null);
            if(outerFileUploadListener!=null) {
                outerFileUploadListener.onFileUploadResult(mCurrentUpload.getOcfile(),true);
            }
            throw e;
        }
        // Normal completion: the entry is removed, the success notification shown, and the
        // listener told true with the uploaded OCFile.
        mPendingUploads.removePayload(mCurrentUpload.getAccountXmppId(), mCurrentUpload.getAccountType(),
                mCurrentUpload.getOcfile().getRemotePath());
        notifyUploadResult(null);
        if(outerFileUploadListener==null) {
            return;
        }
        outerFileUploadListener.onFileUploadResult(mCurrentUpload.getOcfile(),true);
    }




    /**
     * Creates a status notification to show the upload progress
     *
     * @param upload        Upload operation starting.
     */
    private void notifyUploadStart(UploadOneDriveFileOperation upload) {
        // create status notification with a progress bar
        mLastPercent = 0;
        // A new builder replaces the foreground one, so later progress and result updates go
        // through this builder; the notification id is the in-progress ticker resource.
        mNotificationBuilder = NotificationUtils.newNotificationBuilder(this);
        mNotificationBuilder
                .setOngoing(true)
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setTicker(getString(R.string.uploader_upload_in_progress_ticker))
                .setContentTitle(getString(R.string.uploader_upload_in_progress_ticker))
                .setProgress(100, 0, false)
                .setContentText(
                        String.format(getString(R.string.uploader_upload_in_progress_content), 0,
                                upload.getOcfile().getFileName())
                );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationBuilder.setChannelId("NOTIFICATION_CHANNEL_UPLOAD");
        }
        // The manager is fetched again when null, as it is after onDestroy.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        mNotificationManager.notify(R.string.uploader_upload_in_progress_ticker, mNotificationBuilder.build());
        // Tells the UI bridge that the upload has started by sending the JSON of a
        // FileProgressEvent.
        FileProgressEvent fileProgressEvent=new FileProgressEvent(upload.getAccountXmppId(), upload.getAccountType(),
                upload.getOcfile().getRemotePath(), 1l, 1, "1", "Uploading File :- " + upload.getOcfile().getFileName(), "1");
        fileProgressEvent.setUploading(true);

        UtilFunctions.bridgeResponse("showHideMaterialProgressBar", new GsonBuilder().create().toJson(fileProgressEvent));

    }

    /**
     * Updates the status notification and the progress bar with the upload progress
     *
     * @param totalTransferredSoFar    Total of bytes transferred so far.
     * @param totalToTransfer   Total size of the file being uploaded, in bytes.
     * @param fileName          Path of the file being uploaded.
     */
    @Override
    public void onTransferProgress(long progressRate, long totalTransferredSoFar,
                                   long totalToTransfer, String fileName) {

        // Removes a failed-upload notice left by an earlier file once bytes start to flow.
        mNotificationManager.cancel(R.string.uploader_upload_failed_ticker);

        // The percent is truncated: 2,500 of 10,000 bytes gives 25 and 9,999 of 10,000 gives 99,
        // so 100 shows only at the end. A totalToTransfer of 0 gives NaN or infinity, which the
        // int cast turns into 0 or Integer.MAX_VALUE.
        int percent = (int) (100.0 * ((double) totalTransferredSoFar) / ((double) totalToTransfer));
        // The notification is rebuilt only when the whole percent changes, so it is updated at
        // most about 100 times per file, while the bridge event below is sent on every callback.
        if (percent != mLastPercent) {
            mNotificationBuilder.setProgress(100, percent, false);
            // Only the part after the last slash of fileName is shown.
            String text = String.format(getString(R.string.uploader_upload_in_progress_content), percent, fileName.substring(fileName.lastIndexOf("/") + 1));
            mNotificationBuilder.setContentText(text);
            mNotificationManager.notify(R.string.uploader_upload_in_progress_ticker, mNotificationBuilder.build());
        }
        mLastPercent = percent;


        // The bridge event takes its path and name from mCurrentUpload, not from the fileName
        // argument.
        FileProgressEvent fileProgressEvent=new FileProgressEvent(mCurrentUpload.getAccountXmppId(), mCurrentUpload.getAccountType(),
                mCurrentUpload.getOcfile().getRemotePath(), mLastPercent, mLastPercent, "1", "Uploading File :- " + mCurrentUpload.getOcfile().getFileName(), "1");
        fileProgressEvent.setUploading(true);

        UtilFunctions.bridgeResponse("showHideMaterialProgressBar", new GsonBuilder().create().toJson(fileProgressEvent));

    }


    /**
     * Shows the result of the current upload in the status notification and the progress bar
     *
     * @param uploadException Failure of the upload, or null when it succeeded
     */
    private void notifyUploadResult(Exception uploadException) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        mNotificationManager.cancel(R.string.uploader_upload_in_progress_ticker);

        // Show the result: success or fail notification
        int tickerId = (uploadException == null) ? R.string.uploader_upload_succeeded_ticker :
                R.string.uploader_upload_failed_ticker;

        // The progress builder is turned into a dismissable, non-ongoing result, and
        // setProgress(0, 0, false) removes its bar.
        mNotificationBuilder
                .setTicker(getString(tickerId))
                .setContentTitle(getString(tickerId))
                .setAutoCancel(true)
                .setOngoing(false)
                .setProgress(0, 0, false);

        String text = "";
        // Without network the no-internet text replaces the exception message, even on success;
        // with network a success shows empty text.
        if(UtilFunctions.isNetworkAvailable(getApplicationContext())) {
            text = (uploadException == null) ? "" : uploadException.getMessage();
        } else  {
            text = getResources().getString(R.string.uploader_upload_no_internet);
        }
        mNotificationBuilder.setContentText(text);
        // Posted under the ticker resource id, so success and failure use different ids, and
        // onTransferProgress cancels only the failure one.
        mNotificationManager.notify(tickerId, mNotificationBuilder.build());

        if (uploadException == null) {
            // remove success notification, with a delay of 2 seconds
            NotificationUtils.cancelWithDelay(mNotificationManager, tickerId, 2000);
        }


        // On success the bar reports 100; on failure it stays at the last percent shown, so a
        // failure at 40% sends 40 for both values.
        boolean isAssigned = (uploadException == null);
        int percentage = isAssigned ? 100 : mLastPercent;

        FileProgressEvent event=new FileProgressEvent(mCurrentUpload.getAccountXmppId(), mCurrentUpload.getAccountType(),
                mCurrentUpload.getOcfile().getRemotePath(), mLastPercent, percentage, "0", "Uploading File :- " + mCurrentUpload.getOcfile().getFileName(), "1");

        event.setUploading(true);

        UtilFunctions.bridgeResponse("showHideMaterialProgressBar", new GsonBuilder().create().toJson(event));

    }


    /**
     * Returns null before onCreate or after onDestroy, so callers must check the result.
     */
    public static OneDriveFileUploaderBinder getFileUploaderBinder(){
        return (OneDriveFileUploaderBinder)mBinder;
    }


    /**
     * Prefixed with the class name so the message name belongs to this uploader.
     */
    public static String getUploadFinishMessage() {
        return OneDriveFileUploader.class.getName() + UPLOAD_FINISH_MESSAGE;
    }

    /**
     * The listener is stored before the intent is sent, so it is in place when preparation reports
     * results; deleteSourceFile is turned into 1 or 0 to match the int read in onStartCommand.
     */
    public static void uploadNewFile(String xmppId, String accountType, OCFile parentOCFile, String[] localPaths,
                                     String[] packetIds, boolean deleteSourceFile,
                                     String cloudExtra, boolean isPendingUploadSuccess, Context context,
                                     OneDriveFileUploadListener fileUploadListener){

        outerFileUploadListener = fileUploadListener;

        Intent uploader = new Intent(context, OneDriveFileUploader.class);
        uploader.putExtra(OneDriveFileUploader.KEY_XMPP_ID, xmppId);
        uploader.putExtra(OneDriveFileUploader.KEY_ACCOUNT_TYPE,accountType);
        uploader.putExtra(OneDriveFileUploader.KEY_PARENT_OCFILE, parentOCFile);
        uploader.putExtra(OneDriveFileUploader.KEY_FILE_LOCAL_PATHS, localPaths);
        uploader.putExtra(OneDriveFileUploader.KEY_PACKET_IDS, packetIds);
        uploader.putExtra(OneDriveFileUploader.KEY_DELETE_SOURCE_FILE, deleteSourceFile ? 1 : 0);
        uploader.putExtra(OneDriveFileUploader.KEY_CLOUD_EXTRA, cloudExtra);
        uploader.putExtra(OneDriveFileUploader.KEY_IS_PENDING_UPLOAD_SUCCESS, isPendingUploadSuccess);

        // On API 26 and later, startForegroundService requires the service to call startForeground
        // soon, which onCreate and onStartCommand both do.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(uploader);
        }else
            context.startService(uploader);

    }


    /**
     * Sends only the parent and previous OCFile with KEY_RETRY set, so onStartCommand queues the
     * file again without new encryption or database work.
     */
    public static void retryFailedUploads(String xmppId, String accountType, OCFile parentOCFile,
                                          OCFile oldOCFile, Context context, OneDriveFileUploadListener fileUploadListener){

        outerFileUploadListener = fileUploadListener;

        Intent retryIntent = new Intent(context, OneDriveFileUploader.class);
        retryIntent.putExtra(OneDriveFileUploader.KEY_RETRY, true);
        retryIntent.putExtra(OneDriveFileUploader.KEY_XMPP_ID, xmppId);
        retryIntent.putExtra(OneDriveFileUploader.KEY_ACCOUNT_TYPE, accountType);
        retryIntent.putExtra(OneDriveFileUploader.KEY_PARENT_OCFILE, parentOCFile);
        retryIntent.putExtra(OneDriveFileUploader.KEY_OCFILE, oldOCFile);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(retryIntent);
        }else
            context.startService(retryIntent);
    }


}
