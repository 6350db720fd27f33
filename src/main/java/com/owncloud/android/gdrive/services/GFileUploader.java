/*
 * Uploads local files to Google Drive from a foreground service, encrypting each one first unless
 * the caller turns encryption off. onStartCommand turns a start intent into UploadGFileOperation
 * objects, registers each one in mPendingUploads under its account name and remote path, and posts
 * the keys to a background handler thread. ServiceHandler passes each key in turn to uploadFile,
 * which runs the operation, updates the notification, sends progress events to the UI bridge and
 * reports the result, and then stops the service for that start id. GFileUploaderBinder lets bound
 * clients cancel or query uploads and attach progress listeners per file, and UploadRequester
 * builds the start intents.
 */
package com.owncloud.android.gdrive.services;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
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
import android.os.Parcelable;
import android.os.Process;
import android.util.Pair;

import androidx.core.app.NotificationCompat;

import com.cloud.CloudUtil;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.Device;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.owncloud.android.authentication.AuthenticatorActivity;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.db.OCUpload;
import com.owncloud.android.files.services.IndexedForest;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.operations.RemoteOperationResult.ResultCode;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.operations.UploadFileOperation;
import com.owncloud.android.operations.UploadGFileOperation;
import com.owncloud.android.ui.activity.UploadListActivity;
import com.owncloud.android.ui.events.FileProgressEvent;
import com.owncloud.android.ui.notifications.NotificationUtils;
import com.owncloud.android.utils.FileStorageUtils;
import com.owncloud.android.utils.PowerUtils;
import com.owncloud.android.utils.ThemeUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;

import yw.wemet.crypto.SiccuraCrypto;
import yw.wemet.crypto.metadata.SiccuraFileMetaData;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * The service is also its own progress listener: every operation it creates reports progress here,
 * which drives the ongoing notification. mPendingUploads and mCurrentUpload are written on the
 * handler thread and read from binder calls and progress callbacks, so they are shared across
 * threads.
 */
public class GFileUploader extends Service implements OnDatatransferProgressListener {
    private static final int FOREGROUND_SERVICE_ID = 411;
    private static final String TAG = GFileUploader.class.getSimpleName();


    /**
     * One JSON factory is shared by every Drive client this service builds; the transport below is
     * static and is replaced each time onCreate runs, which is always before onStartCommand builds
     * any client with it.
     */
    public static final JsonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();
    public static HttpTransport httpTransport = null;

    /**
     * Intent extra keys. KEY_FILE carries OCFile parcelables: an array for new uploads, or a
     * single file in the retry branch. KEY_LOCAL_FILE, KEY_REMOTE_FILE and KEY_MIME_TYPE are
     * parallel string arrays read with the same index.
     */
    public static final String KEY_FILE = "FILE";
    public static final String KEY_LOCAL_FILE = "LOCAL_FILE";
    public static final String KEY_REMOTE_FILE = "REMOTE_FILE";
    public static final String KEY_MIME_TYPE = "MIME_TYPE";
    public static final String KEY_ACCOUNT = "ACCOUNT";
    public static final String KEY_ACCOUNT_ADDRESS = "ACCOUNT_ADDRESS";
    public static final String KEY_SELF_XMPP_ID = "SELF_XMPP_ID";
    public static final String KEY_LOCAL_BEHAVIOUR = "BEHAVIOUR";

    /**
     * Each operation receives these flags; the binder's progress callback cancels an operation
     * when it needs Wi-Fi but the network is metered, or needs charging but the device is not
     * charging.
     */
    public static final String KEY_WHILE_ON_WIFI_ONLY = "KEY_ON_WIFI_ONLY";
    public static final String KEY_WHILE_CHARGING_ONLY = "KEY_WHILE_CHARGING_ONLY";

    public static final String EXTRA_REMOTE_PATH = "REMOTE_PATH";
    public static final String EXTRA_OLD_REMOTE_PATH = "OLD_REMOTE_PATH";
    public static final String EXTRA_OLD_FILE_PATH = "OLD_FILE_PATH";
    public static final String EXTRA_LINKED_TO_PATH = "LINKED_TO";
    public static final String EXTRA_UPLOAD_RESULT = "RESULT";
    public static final String ACCOUNT_NAME = "ACCOUNT_NAME";

    /**
     * Values for the KEY_LOCAL_BEHAVIOUR extra. onStartCommand uses LOCAL_BEHAVIOUR_FORGET when
     * the extra is absent, and the retry branch picks MOVE or COPY from the file's delete-source
     * flag.
     */
    public static final int LOCAL_BEHAVIOUR_COPY = 0;
    public static final int LOCAL_BEHAVIOUR_MOVE = 1;

    public static final int LOCAL_BEHAVIOUR_FORGET = 2;
    public static final int LOCAL_BEHAVIOUR_DELETE = 3;
    private static final String KEY_RETRY_UPLOAD = "KEY_RETRY_UPLOAD";

    /**
     * Looper of the background HandlerThread. All uploads run there one at a time, so
     * onStartCommand only prepares operations and returns.
     */
    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mNotificationBuilder;
    /**
     * Last whole percent shown. notifyUploadStart resets it to 0, onTransferProgress uses it to
     * skip unchanged notification updates, and notifyUploadResult reports it as the progress of a
     * failed upload.
     */
    private int mLastPercent;

    /**
     * Account of the upload now running, set in uploadFile; removePayload and the binder's
     * fallback cancel match against its name.
     */
    private Account mCurrentAccount = null;
    /**
     * Uploads waiting or running, keyed by account name plus remote path. A running upload stays
     * here until uploadFile removes its payload after execute returns.
     */
    private IndexedForest<UploadGFileOperation> mPendingUploads = new IndexedForest<>();
    /**
     * Operation now executing on the handler thread; progress callbacks and the binder read it
     * from other threads.
     */
    private UploadGFileOperation mCurrentUpload = null;
    /**
     * Set to true by the binder's cancel whenever it cancels an operation.
     */
    private final AtomicBoolean mCancellationRequested = new AtomicBoolean(false);
    /**
     * Built once in onCreate and passed to startForeground at the start of every onStartCommand
     * call.
     */
    private Notification mNotification;


    // Upload with google


    private static final String ARG_TARGET_ACCOUNT = "TARGET_ACCOUNT";
    private static final String ARG_ACCOUNT_TYPE = "TARGET_ACCOUNT_TYPE";

    /**
     * Parent folder identifiers given to every operation of a request; parentFileId is 0 and
     * parentRemoteId is null when the extras are absent.
     */
    private static final String ARG_PARENT_REMOTE_ID = "PARENT_REMOTE_ID";
    private static final String ARG_PARENT_FILE_ID = "PARENT_FILE_ID";
    /**
     * When absent, the backup flag is false and the encrypt flag is true.
     */
    private static final String ARG_IS_BACKUP_FILE = "IS_BACKUP_FILE";
    private static final String ARG_DO_ENCRYPT = "DO_ENCRYPT";
    /**
     * KEY_RETRY picks the single-file retry branch of onStartCommand in place of the array-based
     * new-upload branch.
     */
    private static final String KEY_RETRY = "KEY_RETRY";
    static final int REQUEST_AUTHORIZATION = 1991;
    static final int REQUEST_AUTHORIZATION_2 = 1992;

    /**
     * Prepares everything the other methods rely on: the background thread and its handler, the
     * static binder, the shared HTTP transport, and the notification used to enter the foreground.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log_OC.d(TAG, "Creating service");
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Background priority keeps upload work from competing with the UI thread; the handler
        // built on this looper runs each queued upload in order.
        HandlerThread thread = new HandlerThread("FileUploaderThread",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper, this);
        // mBinder is static, so getGFileUploadBinder returns the binder of the instance created
        // last; onDestroy sets it back to null.
        mBinder = new GFileUploaderBinder();
        httpTransport = new NetHttpTransport();

        mNotification = new NotificationCompat.Builder(this)
                .setContentTitle(getApplicationContext().getResources().getString(com.rw.velocity.R.string.app_name))
                .setContentText(getApplicationContext().getResources().getString(yw.wemet.ngageapp.R.string.foreground_service_upload))
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), HelperUtil.getLargeNotificationIcon()))
                .setColor(ThemeUtils.primaryColor())
                 .build();



        // From Android O, a notification needs a channel, so the notification is rebuilt with the
        // upload channel id on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            mNotification=new NotificationCompat.Builder(this)
                    .setContentTitle(getApplicationContext().getResources().getString(com.rw.velocity.R.string.app_name))
                    .setContentText(getApplicationContext().getResources().getString(yw.wemet.ngageapp.R.string.foreground_service_upload))
                    .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), HelperUtil.getLargeNotificationIcon()))
                    .setColor(ThemeUtils.primaryColor())
                    .setChannelId("NOTIFICATION_CHANNEL_UPLOAD")
                    .build();

        }
    }

    /**
     * Looper.quit drops messages that are still queued, so upload requests not yet handled are
     * lost when the service is destroyed. Nulling the binder makes the static accessor return null
     * from then on.
     */
    @Override
    public void onDestroy() {
        Log_OC.v(TAG, "Destroying service");
        mBinder = null;
        mServiceHandler = null;
        mServiceLooper.quit();
        mServiceLooper = null;
        mNotificationManager = null;
        super.onDestroy();
    }

    /**
     * Validates the intent, builds one operation per file, and queues the keys for the handler
     * thread. New uploads may encrypt each local file into a temporary copy and upload that copy.
     * A retry wraps the one given OCFile. Every path that queues work returns START_NOT_STICKY, so
     * the platform does not restart the service with a null intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before any validation: a service started with startForegroundService on Android O
        // and later must enter the foreground promptly or the platform raises an error.
        startForeground(FOREGROUND_SERVICE_ID, mNotification);
        if (intent == null) {
            Log_OC.e(TAG, "Intent is null");
            return START_NOT_STICKY;
        }
        if (!intent.hasExtra(KEY_ACCOUNT)) {
            Log_OC.e(TAG, "Not enough information provided in intent");
            return START_NOT_STICKY;
        }

        // The account name chooses the temporary and save folders, the Drive credential and the
        // key under which each upload is stored.
        Account account = intent.getParcelableExtra(KEY_ACCOUNT);

        boolean retry = intent.getBooleanExtra(KEY_RETRY, false);
        boolean togglePendingUploadsOnWifi = intent.getBooleanExtra(KEY_WHILE_ON_WIFI_ONLY, false);
        boolean togglePendingUploadsWhileCharging = intent.getBooleanExtra(KEY_WHILE_CHARGING_ONLY, false);
        String parentRemoteId = intent.getStringExtra(ARG_PARENT_REMOTE_ID);
        long parentFileId = intent.getLongExtra(ARG_PARENT_FILE_ID, 0);
        // doEncrypt stays true unless the caller explicitly passes false.
        boolean doEncrypt = true;
        boolean isBackupFile = false;
        if (intent.hasExtra(ARG_DO_ENCRYPT)) {
            doEncrypt = intent.getBooleanExtra(ARG_DO_ENCRYPT, true);
        }

        if (intent.hasExtra(ARG_IS_BACKUP_FILE)) {
            isBackupFile = intent.getBooleanExtra(ARG_IS_BACKUP_FILE, false);
        }

        // Keys returned by putIfAbsent, handed to the handler in this order, which uploadFile then
        // follows.
        List<String> requestedUploads = new Vector<>();
        if (!retry) {
            UtilFunctions.bridgeResponse("showToast", "'Uploading started...'");
            // A new upload needs either OCFile parcelables or local path arrays; with neither
            // there is nothing to build.
            if (!intent.hasExtra(KEY_LOCAL_FILE) && !intent.hasExtra(KEY_FILE)) {
                Log_OC.e(TAG, "Not enough information provided in intent");
                return START_NOT_STICKY;
            }


            OCFile[] files = null;
            OCFile[] encryptFiles = null;
            String[] localPaths = null;
            String[] remotePaths = null;
            String[] mimeTypes = null;
            // With OCFile parcelables, the same objects are copied into both files and
            // encryptFiles. localPaths stays null, so currLength is 0 and the encryption loop
            // below is skipped for them.
            if (intent.hasExtra(KEY_FILE)) {
                Parcelable[] parcelables = intent.getParcelableArrayExtra(KEY_FILE);

                files = new OCFile[parcelables.length];
                encryptFiles = new OCFile[parcelables.length];
                System.arraycopy(parcelables, 0, files, 0, parcelables.length);
                System.arraycopy(parcelables, 0, encryptFiles, 0, parcelables.length);
            } else {
                localPaths = intent.getStringArrayExtra(KEY_LOCAL_FILE);
                remotePaths = intent.getStringArrayExtra(KEY_REMOTE_FILE);
                mimeTypes = intent.getStringArrayExtra(KEY_MIME_TYPE);
                encryptFiles = new OCFile[localPaths.length];
            }
            // The account name is mapped to an email address, which gives this user's XMPP id;
            // that id is written into the encryption metadata.
            String currentEmail = UtilFunctions.mapAndGetEmailAddress(account.name);
            String selfXMPPID = UtilFunctions.getSelfXMPPID(currentEmail);
            int currLength = localPaths != null ? localPaths.length : 0;
            for (int i = 0; i < currLength; i++) {
                Log_OC.e(TAG, "Encrypting File " + localPaths[i]);
                // The encrypted copy goes to the account's temporary folder under the source
                // file's name, with CryptoHelper adding the encrypted-file extension. For example,
                // ".../DCIM/photo.jpg" becomes "<temp>/photo.jpg" with that extension appended.
                String temPath = FileStorageUtils.getTemporalPath(account.name) + File.separator + new File(localPaths[i]).getName();


                String path = CryptoHelper.setSiccuraExtension(temPath, true);
                // The temporary folder may not exist yet; it is created so the encryption step can
                // write the copy.
                if (!new File(path).getParentFile().exists()) {
                    new File(path).getParentFile().mkdirs();
                }
                // A fresh key and IV are made for each file, even when doEncrypt is false, and
                // both are stored on the OCFile below.
                String cryptKey = CryptoHelper.generateCryptKey();
                String ivKey = CryptoHelper.generateIVKey();
                SiccuraFileMetaData data = null;
                String thumb = null;
                String hashjson = null;
                // packetId stays empty when not encrypting, so setPacketId further down is skipped
                // for that file.
                String packetId = "";
                if (doEncrypt) {
                    // The packet id joins a generated id and this user's stored id with "_#_".
                    packetId = CryptoHelper.generatePacketId() + "_#_" + UtilFunctions.getInstance().getUserIdSP(account.name);
                    try {
                        // Versioning: if a file already exists at remotePaths[i] under the
                        // account's save folder and its metadata has meta info, its owner is kept
                        // and its version plus one is used. Otherwise the version is 1 and the
                        // owner is null. An existing copy at version 3 gives version 4.
                        String path2versionNumber = "1";
                        String path2Owner = null;
                        String savePath = FileStorageUtils.getSavePath(account.name);
                        File path2File = new File(savePath, remotePaths[i]);
                        if (path2File.exists()) {
                            if (path2File.length() > 0) {
                                SiccuraFileMetaData path2Dat = SiccuraCrypto.getFileMetaData(path2File);
                                if (path2Dat != null && path2Dat.isContainMetaInfo()) {
                                    path2Owner = path2Dat.getOwner();
                                    path2versionNumber = String.valueOf(path2Dat.getFileVersion() + 1);
                                }
                            }
                        }

                        // The encryption version passed here is 2, matching the CryptoHelper.ENC_V2
                        // set on the OCFile below.
                        data = CryptoHelper.encryptMyFileData(localPaths[i], cryptKey, 2, ivKey, path, true, "GDRIVE", selfXMPPID,
                                path2Owner, packetId, Integer.parseInt(path2versionNumber));
                        // Hash JSON comes from the new metadata and is null when none was
                        // produced; the thumbnail is taken from the unencrypted source.
                        hashjson = data != null && data.getNewhashjson() != null ? data.getNewhashjson().toString() : null;
                        thumb = CloudUtil.getInstance().getFileThumbnail(localPaths[i]);
                    } catch (Exception e) {
                        // One failed encryption abandons the whole request, including files
                        // already encrypted earlier in the loop, and nothing is queued for upload.
                        PrintUtil.printCloudLogFile(TAG + "file encryption exception : " + e.toString());
                        UtilFunctions.bridgeResponse("showToast", "'Uploading failed: file could not be encrypted'");
                        // an empty message still takes the service out of the foreground
                        Message stopMsg = mServiceHandler.obtainMessage();
                        stopMsg.arg1 = startId;
                        mServiceHandler.sendMessage(stopMsg);
                        return START_NOT_STICKY;
                    }
                }
                try {
                    // Builds the OCFile for this entry: storage path is the encrypted copy, source
                    // path is the original, and the key, IV, version ENC_V2, thumbnail and hash
                    // are attached. Errors are only logged, and the loop continues.
                    encryptFiles[i] = UploadFileOperation.obtainNewOCFileToUpload(remotePaths[i], localPaths[i], mimeTypes != null ? mimeTypes[i] : null);
                    encryptFiles[i].setEncryptFileKey(cryptKey);
                    encryptFiles[i].setEncVersion(CryptoHelper.ENC_V2);
                    encryptFiles[i].setEncryptIVKey(ivKey);
                    encryptFiles[i].setThumbData(thumb);
                    encryptFiles[i].setStoragePath(path);
                    encryptFiles[i].setSourceFilePath(localPaths[i]);
                    encryptFiles[i].setFileHash(hashjson);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
                // When encrypting, localPaths[i] is replaced by the encrypted copy's path, so the
                // OCFiles rebuilt below upload the copy. Without encryption, the original path
                // stays.
                if (doEncrypt) {
                    localPaths[i] = path;
                    if (!StringUtils.isNullOrEmpty(packetId))
                        encryptFiles[i].setPacketId(packetId);
                }
            }
            // FORGET is used when the caller sent no behaviour.
            int behaviour = intent.getIntExtra(KEY_LOCAL_BEHAVIOUR, LOCAL_BEHAVIOUR_FORGET);
            if (intent.hasExtra(KEY_FILE) && files == null) {
                Log_OC.e(TAG, "Incorrect array for OCFiles provided in upload intent");
                return START_NOT_STICKY;

            }
            if (!intent.hasExtra(KEY_FILE)) {
                if (localPaths == null) {
                    Log_OC.e(TAG, "Incorrect array for local paths provided in upload intent");
                    return START_NOT_STICKY;
                }
                if (remotePaths == null) {
                    Log_OC.e(TAG, "Incorrect array for remote paths provided in upload intent");
                    return START_NOT_STICKY;
                }
                if (localPaths.length != remotePaths.length) {
                    Log_OC.e(TAG, "Different number of remote paths and local paths!");
                    return START_NOT_STICKY;
                }

                // OCFiles are rebuilt from the local paths as they now stand, which may have been
                // rewritten above to the encrypted copies.
                files = new OCFile[localPaths.length];
                for (int i = 0; i < localPaths.length; i++) {
                    files[i] = UploadFileOperation.obtainNewOCFileToUpload(
                            remotePaths[i],
                            localPaths[i],
                            ((mimeTypes != null) ? mimeTypes[i] : null)
                    );
                    // Encryption details are copied only when the local path now equals the copy's
                    // storage path, which happens exactly when doEncrypt rewrote it. A plain
                    // upload keeps no keys.
                    if (localPaths[i].equals(encryptFiles[i].getStoragePath())) {
                        files[i].setEncryptFileKey(encryptFiles[i].getEncryptFileKey());
                        files[i].setEncVersion(encryptFiles[i].getEncVersion());
                        files[i].setEncryptIVKey(encryptFiles[i].getEncryptIVKey());
                        files[i].setThumbData(encryptFiles[i].getThumbData());
                        files[i].setFileHash(encryptFiles[i].getFileHash());
                        files[i].setSourceFilePath(encryptFiles[i].getSourceFilePath());
                    }
                    // A file counts as encrypted either when this request encrypted it or when its
                    // remote name already has the encrypted extension, so files that were
                    // encrypted earlier keep that flag.
                    if (doEncrypt || CryptoHelper.isSiccuraExtension(remotePaths[i])) {
                        files[i].setEncrypted(true);
                        files[i].setPacketId(encryptFiles[i].getPacketId());
                    } else {
                        files[i].setEncrypted(false);
                    }
                    if (files[i] == null) {
                        Log_OC.e(TAG, "obtainNewOCFileToUpload() returned null for remotePaths[i]:" + remotePaths[i] + " and localPaths[i]:" + localPaths[i]);
                        return START_NOT_STICKY;
                    }
                }
            }
            // Drive

            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                    this, Arrays.asList(new String[]{"https://www.googleapis.com/auth/drive",
                            "https://www.googleapis.com/auth/contacts.readonly"}));
            // The credential asks for the Drive and read-only contacts scopes and acts as this
            // account.
            credential.setSelectedAccountName(account.name);

            // One Drive client and one storage manager, built here from the shared transport and
            // JSON factory, serve every operation of this request.
            Drive driveService = new Drive.Builder(httpTransport, JSON_FACTORY, credential)
                    .setApplicationName("Sicurra")
                    .build();


            FileDataStorageManager storageManager = new FileDataStorageManager(account, getContentResolver(), "GDRIVE");


            UploadGFileOperation newUpload = null;
            try {
                for (int i = 0; i < files.length; i++) {
                    // GDrive File Upload

                    newUpload = new UploadGFileOperation(
                            account,
                            files[i],
                            behaviour,
                            togglePendingUploadsOnWifi,
                            togglePendingUploadsWhileCharging,
                            doEncrypt,
                            driveService,
                            storageManager,
                            parentRemoteId,
                            parentFileId, isBackupFile
                    );

                    // The service listener updates the notification; the binder forwards progress
                    // to per-file listeners and checks the Wi-Fi, charging and power-save
                    // conditions.
                    newUpload.addDatatransferProgressListener(this);
                    newUpload.addDatatransferProgressListener((GFileUploaderBinder) mBinder);
                    // Only non-null results from putIfAbsent are queued; their first element is
                    // the key that uploadFile later looks up.
                    Pair<String, String> putResult = mPendingUploads.putIfAbsent(
                            account.name, files[i].getRemotePath(), newUpload
                    );
                    if (putResult != null) {
                        requestedUploads.add(putResult.first);
                    }
                }
            } catch (IllegalArgumentException e) {
                // Any exception here ends the request without posting a message, so none of this
                // request's operations are handed to the handler.
                Log_OC.e(TAG, "Not enough information provided in intent: " + e.getMessage());
                return START_NOT_STICKY;
            } catch (IllegalStateException e) {
                Log_OC.e(TAG, "Bad information provided in intent: " + e.getMessage());
                return START_NOT_STICKY;
            } catch (Exception e) {
                Log_OC.e(TAG, "Unexpected exception while processing upload intent", e);
                return START_NOT_STICKY;
            }
        } else {
            // Retry of a single upload

            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                    this, Arrays.asList(new String[]{"https://www.googleapis.com/auth/drive",
                            "https://www.googleapis.com/auth/contacts.readonly"}));
            credential.setSelectedAccountName(account.name);

            Drive driveService = new Drive.Builder(httpTransport, JSON_FACTORY, credential)
                    .setApplicationName("Sicurra")
                    .build();
            FileDataStorageManager storageManager = new FileDataStorageManager(account, getContentResolver(), "GDRIVE");
            // A retry carries exactly one OCFile under KEY_FILE. Its Wi-Fi and charging flags are
            // false and it runs as a background upload, so it sends no UI progress events. Only
            // the service, not the binder, listens to its progress.
            OCFile file = intent.getParcelableExtra(KEY_FILE);

            UploadGFileOperation operation = new UploadGFileOperation(account, file,
                    file.getDeleteSourceFile() == 1 ? GFileUploader.LOCAL_BEHAVIOUR_MOVE : GFileUploader.LOCAL_BEHAVIOUR_COPY,
                    false, false, doEncrypt, driveService, storageManager,
                    parentRemoteId, parentFileId, isBackupFile);
            operation.addDatatransferProgressListener(this);
            operation.setBackgroundUpload(true);
            Pair<String, String> putResult = mPendingUploads.putIfAbsent(
                    account.name, file.getRemotePath(), operation
            );
            if (putResult != null) {
                requestedUploads.add(putResult.first);
            }
        }

        // arg1 carries startId so the handler's stopSelf(startId) stops the service only if no
        // newer start request has arrived meanwhile.
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = requestedUploads;
        mServiceHandler.sendMessage(msg);

        return START_NOT_STICKY;
    }

    /**
     * Runs on the handler thread. A key with no pending operation, for example one cancelled
     * through the binder before its turn, is skipped. Exceptions from execute become a failed
     * result, so the finally block always has a result to report.
     */
    public void uploadFile(String uploadKey) {

        mCurrentUpload = mPendingUploads.get(uploadKey);
        if (mCurrentUpload != null) {

            notifyUploadStart(mCurrentUpload);

            RemoteOperationResult uploadResult = null;
            try {
                // mCurrentAccount follows the running upload so that removePayload and the
                // binder's cancel can match by account name.
                if (mCurrentAccount == null || !mCurrentAccount.equals(mCurrentUpload.getAccount())) {
                    mCurrentAccount = mCurrentUpload.getAccount();
                }
                uploadResult = mCurrentUpload.execute();
            } catch (Exception e) {
                Log_OC.e(TAG, "Error uploading", e);
                uploadResult = new RemoteOperationResult(e);
            } finally {
                // Runs in finally, so the pending entry loses its payload after errors too.
                mPendingUploads.removePayload(mCurrentAccount.name, mCurrentUpload.getRemotePath());

                // The usage counter in the settings database goes up only for successful uploads;
                // errors from it are printed and ignored, so they cannot change the reported
                // result.
                if (uploadResult != null && uploadResult.isSuccess()) {
                    try {
                        SmsDatabaseHelper.getInstance(MainApp.getInstance(),
                                SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2")
                                .featureCountUpdate(Constants.CLOUD_FILE_UPLOAD);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                notifyUploadResult(mCurrentUpload, uploadResult);
            }
        }
    }

    /**
     * Starts each upload with a fresh ongoing notification at 0 of 100 under the in-progress
     * ticker id. onTransferProgress updates that same id, and notifyUploadResult cancels it.
     */
    private void notifyUploadStart(UploadGFileOperation upload) {

        mLastPercent = 0;
        mNotificationBuilder = NotificationUtils.newNotificationBuilder(this);

        mNotificationBuilder
                .setOngoing(true)
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setTicker(getString(R.string.uploader_upload_in_progress_ticker))
                .setContentTitle(getString(R.string.uploader_upload_in_progress_ticker))
                .setProgress(100, 0, false)
                .setContentText(String.format(getString(R.string.uploader_upload_in_progress_content), 0, upload.getFileName()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationBuilder
                    .setChannelId("NOTIFICATION_CHANNEL_UPLOAD");
        }

        // tapping the notification opens the upload list
        Intent intent = new Intent(this, UploadListActivity.class);
        intent.putExtra("com.owncloud.android.ui.activity.FILE", upload.getFile());
        intent.putExtra("com.owncloud.android.ui.activity.ACCOUNT", upload.getAccount());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the current time as the request code gives each PendingIntent its own request
        // code, so a new one does not simply update an earlier one.
        mNotificationBuilder.setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE));

        // Show the notification
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // notifyUploadResult may have cleared a stale state; the manager is looked up again here
        // if onDestroy nulled it.
        mNotificationManager.notify(R.string.uploader_upload_in_progress_ticker, mNotificationBuilder.build());

        // This reads mCurrentUpload, which is the same object as upload when called from
        // uploadFile.
        if (mCurrentUpload.isBackgroundUpload()) {
            // background uploads report no progress to the UI
            return;
        }
        // Non-background uploads send an opening progress event, serialised to JSON with Gson and
        // passed to the UI bridge.
        FileProgressEvent event = new FileProgressEvent(mCurrentUpload.getAccount().name, "GDRIVE", mCurrentUpload.getFile(), 1L, 1, "1", true, "Uploading File :- " + mCurrentUpload.getFileName());
        Gson gson = new GsonBuilder().create();
        String outValues = gson.toJson(event);
        UtilFunctions.bridgeResponse("showHideMaterialProgressBar", outValues);
    }

    @Override
    public void onTransferProgress(long progressRate, long totalTransferredSoFar,
                                   long totalToTransfer, String fileName) {
        // Whole percent of bytes sent; 250 of 1000 bytes gives 25. The notification is rebuilt
        // only when this differs from the last value.
        int percent = (int) (100.0 * totalTransferredSoFar / totalToTransfer);
        if (percent != mLastPercent) {
            mNotificationBuilder.setProgress(100, percent, false);
            String text = String.format(getString(R.string.uploader_upload_in_progress_content), percent,
                    fileName.substring(fileName.lastIndexOf("/") + 1));
            mNotificationBuilder.setContentText(text);
            mNotificationManager.notify(R.string.uploader_upload_in_progress_ticker, mNotificationBuilder.build());
        }
        mLastPercent = percent;
        // Unlike the notification, the UI event is sent on every callback for non-background
        // uploads, even when the percent has not changed.
        if (mCurrentUpload.isBackgroundUpload()) {
            // background uploads report no progress to the UI
            return;
        }

        FileProgressEvent event = new FileProgressEvent(mCurrentUpload.getAccount().name, "GDRIVE",
                mCurrentUpload.getFile(), Long.valueOf(mLastPercent), Integer.valueOf(mLastPercent), "1", true, "Uploading File :- " + mCurrentUpload.getFileName());

        Gson gson = new GsonBuilder().create();
        String outValues = gson.toJson(event);
        UtilFunctions.bridgeResponse("showHideMaterialProgressBar", outValues);
    }

    private void notifyUploadResult(UploadGFileOperation upload, RemoteOperationResult uploadResult) {
        // Clears the in-progress notification, then posts a success or failure notification unless
        // the result was cancelled, missing locally, delayed for Wi-Fi, charging or power-save
        // mode, or a lock failure. Foreground uploads also get a closing UI event.
        Log_OC.d(TAG, "NotifyUploadResult with resultCode: " + uploadResult.getCode());

        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        mNotificationManager.cancel(R.string.uploader_upload_in_progress_ticker);

        // / notify result
        if (!uploadResult.isCancelled() && !ResultCode.LOCAL_FILE_NOT_FOUND.equals(uploadResult.getCode())
                && !uploadResult.getCode().equals(ResultCode.DELAYED_FOR_WIFI)
                && !uploadResult.getCode().equals(ResultCode.DELAYED_FOR_CHARGING)
                && !uploadResult.getCode().equals(ResultCode.DELAYED_IN_POWER_SAVE_MODE)
                && !uploadResult.getCode().equals(ResultCode.LOCK_FAILED)) {

            boolean showDetailedNotification = true;

            // The ticker string id also serves as the notification id, so success and failure
            // notifications sit in separate slots.
            int tickerId = (uploadResult.isSuccess()) ? R.string.uploader_upload_succeeded_ticker :
                    R.string.uploader_upload_failed_ticker;

            // check credentials error
            boolean needsToUpdateCredentials = (uploadResult.getCode() == ResultCode.UNAUTHORIZED);
            // An UNAUTHORIZED result gets the credentials ticker and a tap action that opens the
            // account screen, and the detailed failure action is skipped.
            if (needsToUpdateCredentials) {
                tickerId = R.string.uploader_upload_failed_credentials_error;
                showDetailedNotification = false;
            }

            mNotificationBuilder
                    .setTicker(getString(tickerId))
                    .setContentTitle(getString(tickerId))
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setProgress(0, 0, false);

            if (needsToUpdateCredentials) {
                // let the user update credentials with one click
                Intent updateAccountCredentials = new Intent(this, AuthenticatorActivity.class);
                // The account and action extras tell AuthenticatorActivity what to show;
                // FLAG_ONE_SHOT lets the PendingIntent fire only once.
                updateAccountCredentials.putExtra("ACCOUNT", upload.getAccount());
                updateAccountCredentials.putExtra("ACTION", (byte) 2);
                updateAccountCredentials.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                updateAccountCredentials.addFlags(Intent.FLAG_FROM_BACKGROUND);
                updateAccountCredentials.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mNotificationBuilder.setContentIntent(
                        PendingIntent.getActivity(
                                this,
                                (int) System.currentTimeMillis(),
                                updateAccountCredentials,
                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                        )
                );

            } else {
                mNotificationBuilder.setContentText("");
            }

            // Any other failure opens the upload list on tap, with the file and account passed
            // along.
            if (showDetailedNotification && !uploadResult.isSuccess()) {
                // tapping a failure notification opens the upload list
                Intent intent = new Intent(this, UploadListActivity.class);
                intent.putExtra("com.owncloud.android.ui.activity.FILE", upload.getFile());
                intent.putExtra("com.owncloud.android.ui.activity.ACCOUNT", upload.getAccount());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mNotificationBuilder.setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE));
            }
            // Content text is cleared on every posted result, so only the ticker title is shown.
            mNotificationBuilder.setContentText("");
            mNotificationManager.notify(tickerId, mNotificationBuilder.build());


            if (uploadResult.isSuccess()) {
                // On success the entry is removed from mPendingUploads and the success
                // notification is cancelled after 2000 ms.
                mPendingUploads.remove(upload.getAccount().name,
                        upload.getFile().getRemotePath());
                NotificationUtils.cancelWithDelay(
                        mNotificationManager,
                        R.string.uploader_upload_succeeded_ticker,
                        2000);
            }

        }

        if (!upload.isBackgroundUpload()) {
            // For foreground uploads, the closing event keeps mLastPercent in its first progress
            // field; the second becomes 100 on success and stays at the last percent otherwise.
            int percent = uploadResult.isSuccess() ? 100 : mLastPercent;
            FileProgressEvent event = new FileProgressEvent(upload.getAccount().name, "GDRIVE", upload.getFile(), Long.valueOf(mLastPercent), percent, "0", true, "Uploading File :- " + upload.getFileName());
            Gson gson = new GsonBuilder().create();
            String outValues = gson.toJson(event);
            UtilFunctions.bridgeResponse("showHideMaterialProgressBar", outValues);
        }

    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns the static binder, which is null once onDestroy has run.
        return mBinder;
    }

    /**
     * A static nested handler holding an explicit service reference; the constructor rejects a
     * null service so handleMessage can use it without checks.
     */
    private static class ServiceHandler extends Handler {

        GFileUploader mService;

        public ServiceHandler(Looper looper, GFileUploader service) {
            super(looper);
            if (service == null)
                throw new IllegalArgumentException("Received invalid NULL in parameter 'service'");
            mService = service;
        }

        @Override
        public void handleMessage(Message msg) {

            // msg.obj is null for the message posted after an encryption failure; those messages
            // skip uploading and only stop foreground and the start id.
            List<String> requestedUploads = (List<String>) msg.obj;

            if (msg.obj != null) {
                Iterator<String> it = requestedUploads.iterator();
                while (it.hasNext()) {
                    mService.uploadFile(it.next());
                }
            }
            Log_OC.d(TAG, "Stopping command after id " + msg.arg1);
            // stopForeground(true) also removes the foreground notification; stopSelf(arg1) then
            // stops the service only if arg1 is the most recent start id.
            mService.stopForeground(true);
            mService.stopSelf(msg.arg1);
        }
    }

    public static GFileUploaderBinder getGFileUploadBinder() {
        // Static access to the live binder; null before the first onCreate and after onDestroy.
        return (GFileUploaderBinder) mBinder;
    }

    private static IBinder mBinder;

    /**
     * Called from client threads while uploads run on the handler thread. The binder is also a
     * progress listener on every new-upload operation, so it can pass progress on and cancel
     * uploads whose conditions no longer hold.
     */
    public class GFileUploaderBinder extends Binder implements OnDatatransferProgressListener {

        /**
         * One listener per account-plus-path key; adding a listener for the same key replaces the
         * previous one.
         */
        private Map<String, OnDatatransferProgressListener> mBoundListeners =
                new HashMap<String, OnDatatransferProgressListener>();



        public void cancel(Account account, OCFile file) {
            cancel(account.name, file.getRemotePath(), RemoteOperationResult.ResultCode.CANCELLED);
        }


        public void cancel(OCUpload upload) {
            cancel(upload.getAccountName(), upload.getRemotePath(), null);
        }

        /**
         * First removes the pending entry. If none is found, it falls back to the running upload
         * when the account names match and its remote path starts with remotePath, so a folder
         * path like "/photos" matches "/photos/a.jpg".
         */
        private void cancel(final String accountName, final String remotePath, @Nullable final RemoteOperationResult.ResultCode resultCode) {
            Pair<UploadGFileOperation, ?> removeResult = mPendingUploads.remove(accountName, remotePath);
            UploadGFileOperation upload = (UploadGFileOperation) removeResult.first;

            if (upload == null) {
                if (mCurrentUpload != null) {
                    if (mCurrentAccount != null && mCurrentUpload.getRemotePath().startsWith(remotePath)
                            && accountName.equals(mCurrentAccount.name)) {
                        upload = mCurrentUpload;
                    }
                }
            }
            // The operation itself handles the stop; mCancellationRequested records that a cancel
            // happened.
            if (upload != null) {
                upload.cancel();
                mCancellationRequested.set(true);
            }
        }

        public void cancel(Account account) {
            Log_OC.d(TAG, "Account= " + account.name);
            if (mCurrentUpload != null) {
                Log_OC.d(TAG, "Current Upload Account= " + mCurrentUpload.getAccount().name);
                mCurrentUpload.getAccount().name.equals(account.name);
            }
        }


        public void clearListeners() {
            mBoundListeners.clear();
        }

        /**
         * True while the file's entry is in mPendingUploads, which includes the running upload
         * until uploadFile removes it; null arguments give false.
         */
        public boolean isUploading(Account account, OCFile file) {
            if (account == null || file == null)
                return false;
            return mPendingUploads.contains(account.name, file.getRemotePath());
        }

        public void addDatatransferProgressListener(
                OnDatatransferProgressListener listener,
                Account targetAccount,
                OCFile targetFile) {

            // Null arguments are ignored, so no entry is created for them.
            if (targetAccount == null || targetFile == null || listener == null)
                return;
            String targetKey = buildRemoteName(targetAccount.name, targetFile.getRemotePath());
            mBoundListeners.put(targetKey, listener);
        }

        public void addDatatransferProgressListener(
                OnDatatransferProgressListener listener,
                OCUpload targetUpload) {
            if (targetUpload == null || listener == null)
                return;
            String targetKey = buildRemoteName(targetUpload.getAccountName(),
                    targetUpload.getRemotePath());
            mBoundListeners.put(targetKey, listener);
        }

        public void removeDatatransferProgressListener(
                OnDatatransferProgressListener listener,
                Account targetAccount,
                OCFile targetFile) {

            if (targetAccount == null || targetFile == null || listener == null)
                return;
            String targetKey = buildRemoteName(targetAccount.name, targetFile.getRemotePath());
            // A listener is removed only if it is the same instance that is registered, so one
            // client cannot drop a listener another client added for the same file.
            if (mBoundListeners.get(targetKey) == listener) {
                mBoundListeners.remove(targetKey);
            }
        }

        public void removeDatatransferProgressListener(
                OnDatatransferProgressListener listener,
                OCUpload targetUpload) {
            if (targetUpload == null || listener == null)
                return;
            String targetKey = buildRemoteName(targetUpload.getAccountName(),
                    targetUpload.getRemotePath());
            if (mBoundListeners.get(targetKey) == listener) {
                mBoundListeners.remove(targetKey);
            }
        }

        @Override
        public void onTransferProgress(long progressRate, long totalTransferredSoFar,
                                       long totalToTransfer, String fileName) {
            // Progress is always attributed to mCurrentUpload, because only one upload runs at a
            // time on the handler thread.
            String key = buildRemoteName(mCurrentUpload.getAccount().name,
                    mCurrentUpload.getFile().getRemotePath());
            OnDatatransferProgressListener boundListener = mBoundListeners.get(key);
            // The condition checks run only while some listener is bound for this file. They are
            // tried in order Wi-Fi, charging, power save, and at most one cancel is issued per
            // callback.
            if (boundListener != null) {
                boundListener.onTransferProgress(progressRate, totalTransferredSoFar,
                        totalToTransfer, fileName);
                if (com.owncloud.android.MainApp.getAppContext() != null) {
                    if (mCurrentUpload.getIsWifiRequired() && !Device.getNetworkType(com.owncloud.android.MainApp.getAppContext()).equals(JobRequest.NetworkType.UNMETERED)) {
                        cancel(mCurrentUpload.getAccount().name, mCurrentUpload.getFile().getRemotePath(), RemoteOperationResult.ResultCode.DELAYED_FOR_WIFI);
                    } else if (mCurrentUpload.getIsChargingRequired() && !Device.getBatteryStatus(com.owncloud.android.MainApp.getAppContext()).isCharging()) {
                        cancel(mCurrentUpload.getAccount().name, mCurrentUpload.getFile().getRemotePath(), RemoteOperationResult.ResultCode.DELAYED_FOR_CHARGING);
                    } else if (!mCurrentUpload.getIsIgnoringPowerSaveMode() && PowerUtils.isPowerSaveMode(com.owncloud.android.MainApp.getAppContext())) {
                        cancel(mCurrentUpload.getAccount().name, mCurrentUpload.getFile().getRemotePath(), RemoteOperationResult.ResultCode.DELAYED_IN_POWER_SAVE_MODE);
                    }
                }
            }
        }

        /**
         * Key to map a listener for upload progress in the binder map.
         */
        private String buildRemoteName(String accountName, String remotePath) {
            // Plain concatenation with no separator; account "acct" and path "/a.txt" give
            // "acct/a.txt".
            return accountName + remotePath;
        }

    }

    private void sendBroadcastUploadFinished(
            UploadGFileOperation upload,
            RemoteOperationResult uploadResult,
            String unlinkedFromRemotePath) {

    }

    /**
     * Builds the start intents for GFileUploader. On Android O and later it uses
     * startForegroundService, which onStartCommand satisfies by calling startForeground first.
     */
    public static class UploadRequester {

        /**
         * Starts the service to upload the given local files to Google Drive.
         */
        public void uploadNewFile(
                Context context,
                Account account,
                String[] localPaths,
                String[] remotePaths,
                String[] mimeTypes,
                Integer behaviour,
                boolean togglePendingOnWifi,
                boolean togglePendingWhileCharging,
                String targetAccount,
                String targetAccountType,
                boolean doEncrypt,
                String parentRemoteId,
                long parentFileId
        ) {


            // No backup flag is sent, so the service treats these files as non-backup.
            Intent intent = new Intent(context, GFileUploader.class);
            intent.putExtra(KEY_ACCOUNT, account);
            intent.putExtra(KEY_LOCAL_FILE, localPaths);
            intent.putExtra(KEY_REMOTE_FILE, remotePaths);
            intent.putExtra(KEY_MIME_TYPE, mimeTypes);
            intent.putExtra(KEY_LOCAL_BEHAVIOUR, behaviour);
            intent.putExtra(KEY_WHILE_ON_WIFI_ONLY, togglePendingOnWifi);
            intent.putExtra(KEY_WHILE_CHARGING_ONLY, togglePendingWhileCharging);
            intent.putExtra(ARG_TARGET_ACCOUNT, targetAccount);
            intent.putExtra(ARG_ACCOUNT_TYPE, targetAccountType);
            intent.putExtra(ARG_DO_ENCRYPT, doEncrypt);
            intent.putExtra(ARG_PARENT_REMOTE_ID, parentRemoteId);
            intent.putExtra(ARG_PARENT_FILE_ID, parentFileId);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }

        /**
         * Starts the service to upload the given local files, also passing the backup flag.
         */
        @Deprecated
        public void uploadNewFile(
                Context context,
                Account account,
                String[] localPaths,
                String[] remotePaths,
                String[] mimeTypes,
                Integer behaviour,
                Boolean createRemoteFolder,
                int createdBy,
                boolean togglePendingOnWifi,
                boolean togglePendingWhileCharging,
                String requestingCloud,
                String requestAccountType,
                boolean doEncrypt,
                boolean encodetype,
                String parentRemoteId,
                long parentFileId,
                boolean isBackupFile
        ) {
            // Same as the other overload, but it also sends ARG_IS_BACKUP_FILE so the service can
            // mark these uploads as backups.
            Intent intent = new Intent(context, GFileUploader.class);
            intent.putExtra(KEY_ACCOUNT, account);
            intent.putExtra(KEY_LOCAL_FILE, localPaths);
            intent.putExtra(KEY_REMOTE_FILE, remotePaths);
            intent.putExtra(KEY_MIME_TYPE, mimeTypes);
            intent.putExtra(KEY_LOCAL_BEHAVIOUR, behaviour);
            intent.putExtra(KEY_WHILE_ON_WIFI_ONLY, togglePendingOnWifi);
            intent.putExtra(KEY_WHILE_CHARGING_ONLY, togglePendingWhileCharging);
            intent.putExtra(ARG_TARGET_ACCOUNT, requestingCloud);
            intent.putExtra(ARG_ACCOUNT_TYPE, requestAccountType);
            intent.putExtra(ARG_DO_ENCRYPT, doEncrypt);
            intent.putExtra(ARG_PARENT_REMOTE_ID, parentRemoteId);
            intent.putExtra(ARG_PARENT_FILE_ID, parentFileId);
            intent.putExtra(ARG_IS_BACKUP_FILE, isBackupFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }

        /**
         * retry failed uploads
         */
        public void retryFailedUploads(Account account, String xmppAddressofContact, String requestedCloud,
                                       String originalAccountAddress, OCFile file, Context context) {
            // Sends a single OCFile with KEY_RETRY set and no encrypt or parent extras, so the
            // service falls back to doEncrypt true, parentRemoteId null, parentFileId 0 and
            // isBackupFile false.
            Intent i = new Intent(context, GFileUploader.class);
            i.putExtra(KEY_ACCOUNT, account);
            i.putExtra(KEY_SELF_XMPP_ID, xmppAddressofContact);
            i.putExtra(ARG_ACCOUNT_TYPE, requestedCloud);
            i.putExtra(KEY_ACCOUNT_ADDRESS, originalAccountAddress);
            i.putExtra(KEY_FILE, file);
            i.putExtra(KEY_RETRY, true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(i);
            } else {
                context.startService(i);
            }
        }
    }
}
