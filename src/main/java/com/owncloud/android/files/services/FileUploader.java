/*
 * Runs as an Android service that turns upload requests carried in intents into queued
 * UploadFileOperation objects and runs them one at a time. Callers use UploadRequester to build an
 * intent and start the service. On a pooled worker thread, onStartCommand then resolves the
 * account and cloud client, makes sure the parent remote folder exists, encrypts each local file
 * into a temporary storage path, records its OCFile row, and stores one operation per file in
 * mPendingUploads, keyed by account name and remote path. The list of keys is posted to
 * ServiceHandler, whose single looper thread calls uploadFile for each key in order and then stops
 * the service for that start id. uploadFile runs the transfer, drives the progress and result
 * notifications, and reports successes to the static outerFileUploadListener; FileUploaderBinder
 * lets bound clients cancel uploads, query their state and receive progress for one file.
 */
package com.owncloud.android.files.services;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import android.os.Parcelable;
import android.os.Process;
import android.util.Pair;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.cloud.CloudUtil;
import com.cloud.models.CustomCloudCredential;
import com.cloud.operations.remote.NextCloudOperation;
import com.cloud.util.ImageProcessor;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.Device;
import com.google.gson.GsonBuilder;
import com.owncloud.android.authentication.AuthenticatorActivity;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.db.OCUpload;
import com.owncloud.android.db.UploadResult;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.operations.RemoteOperationResult.ResultCode;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.lib.resources.files.ExistenceCheckRemoteOperation;
import com.owncloud.android.lib.resources.files.ReadRemoteFileOperation;
import com.owncloud.android.lib.resources.files.RemoteFile;
import com.owncloud.android.operations.CreateFolderOperation;
import com.owncloud.android.operations.UploadFileOperation;
import com.owncloud.android.ui.activity.UploadListActivity;
import com.owncloud.android.ui.events.BackUpFileUploadedEvent;
import com.owncloud.android.ui.events.FileProgressEvent;
import com.owncloud.android.ui.notifications.NotificationUtils;
import com.owncloud.android.utils.ErrorMessageAdapter;
import com.owncloud.android.utils.FileStorageUtils;
import com.owncloud.android.utils.MimeTypeUtil;
import com.owncloud.android.utils.PowerUtils;
import com.owncloud.android.utils.ThemeUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.AbstractList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;

import javax.annotation.Nullable;

import org.codehaus.jettison.json.JSONObject;

import yw.wemet.crypto.SiccuraCrypto;
import yw.wemet.crypto.metadata.SiccuraFileMetaData;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class FileUploader extends Service implements OnDatatransferProgressListener {


    /**
     * Read only when the intent carries local paths rather than OCFiles; its boolean is copied
     * onto every prepared OCFile through setCheckDuplication, and it defaults to false when the
     * extra is absent.
     */
    public static final String KEY_CHECK_DUPLICATION = "check_duplication";


    /**
     * String array parallel to the local and remote path arrays, indexed by the same position.
     * When the extra is absent, null is passed as the mime type to obtainNewOCFileToUpload for
     * each file.
     */
    public static final String KEY_MIME_TYPE = "MIME_TYPE";
    /**
     * The local-behaviour codes 0 to 3 are handed to UploadFileOperation unchanged. A retry picks
     * MOVE when the file's getDeleteSourceFile() is 1 and COPY otherwise, while a new upload falls
     * back to FORGET when the intent lacks KEY_LOCAL_BEHAVIOUR.
     */
    public static final int LOCAL_BEHAVIOUR_COPY = 0;
    /**
     * When present, onStartCommand builds the parent folder from this path together with
     * KEY_PARENT_ID; if the id is not positive, it checks the folder remotely, creates it when
     * missing, and reloads it.
     */
    public static final String KEY_PARENT_REMOTE_PATH = "PARENT_REMOTE_PATH";
    /**
     * Required extra: onStartCommand returns before doing any work when it is missing, so no
     * operation is queued and no handler message is posted for that start id.
     */
    public static final String KEY_ACCOUNT = "ACCOUNT";
    /**
     * String array of target remote paths. Its length must match the local paths array, or the
     * request is dropped after the preparation loop and nothing is queued.
     */
    public static final String KEY_REMOTE_FILE = "REMOTE_FILE";
    /**
     * Optional account type. onStartCommand uses a fixed fallback when the extra is missing. When
     * a custom cloud credential is marked custom, the credential's own type replaces it for temp
     * storage paths and database rows.
     */
    public static final String ARG_ACCOUNT_TYPE = "TARGET_ACCOUNT_TYPE";
    /**
     * Written only by the deprecated array-based uploadNewFile.
     */
    private final static String ARG_TARGET_ACCOUNT = "TARGET_ACCOUNT";

    /**
     * Read with a default of true, so every file is encrypted unless the caller explicitly passes
     * false.
     */
    private final static String ARG_DO_ENCRYPT = "DO_ENCRYPT";
    /**
     * A backup upload skips the self message and the database row written during preparation. When
     * it finishes, it triggers either mmCallback or a BackUpFileUploadedEvent, depending on the
     * outcome.
     */
    private final static String ARG_IS_BACKUP_FILE = "IS_BACKUP_FILE";
    private static final String TAG = FileUploader.class.getSimpleName() + " : ";
    /**
     * The same id is used by both startForeground calls, so the second call replaces the
     * notification shown by the first instead of adding another.
     */
    private static final int FOREGROUND_SERVICE_ID = 411;
    private static final String UPLOAD_START_MESSAGE = "UPLOAD_START";
    /**
     * Suffix appended directly to the class name by getUploadFinishMessage to form an action
     * string.
     */
    private static final String UPLOAD_FINISH_MESSAGE = "UPLOAD_FINISH";
    private static final String UPLOADS_ADDED_MESSAGE = "UPLOADS_ADDED";
    /**
     * Static so that getFileUploaderBinder can reach the binder without binding. It is created in
     * onCreate and reset to null in onDestroy, so callers get null while no service instance
     * exists, and a newer instance replaces the binder of an older one.
     */
    private static IBinder mBinder = null;
    public static final String KEY_MODULENAME = "MODULENAME";
    /**
     * When non-null, it is invoked after a backup upload succeeds, and the BackUpFileUploadedEvent
     * is then not posted.
     */
    static yw.wemet.ngageapp.util.Callback mmCallback;
    /**
     * Identity used to pick the cloud client, the database and the temp storage paths. When the
     * extra is absent, the id is derived from the account address; in both cases it is then passed
     * through StringUtils.parseName.
     */
    public static final String KEY_SELF_XMPP_ID = "SELF_XMPP_ID";
    /**
     * Static, so each UploadRequester call replaces the listener for every upload in the service,
     * including ones queued earlier. It receives preparation failures, successful uploads and,
     * when requested, the result of the preparation step.
     */
    static FileUploadListener outerFileUploadListener;
    /**
     * Set from KEY_MODULENAME only when that extra is present, so a later intent without it keeps
     * the previous request's value. The value "Reminder" suppresses the progress notification and
     * the progress events sent to the UI bridge.
     */
    private String modulname = null;

    public static final String ARG_FILE_KEYS = "FILE_KEYS";
    public static final String ARG_FILE_IS_SHARING = "FILE_IS_SHARING";


    public static final String ACCOUNT_NAME = "ACCOUNT_NAME";


    public static final String KEY_CREATE_REMOTE_FOLDER = "CREATE_REMOTE_FOLDER";

    /**
     * When true, onStartCommand takes the retry path: encryption is skipped and the single OCFile
     * under KEY_FILE is queued as it is.
     */
    private static final String KEY_RETRY = "KEY_RETRY";

    /**
     * Read with a default of -1. Any value not above zero makes onStartCommand verify the parent
     * folder remotely, create it when it is missing, and reload it.
     */
    public static final String KEY_PARENT_ID = "PARENT_ID";

    /**
     * Passed to UploadFileOperation. While bytes move, the binder cancels the upload when the
     * device is not on an unmetered network; KEY_WHILE_CHARGING_ONLY works the same way for the
     * charging state.
     */
    public static final String KEY_WHILE_ON_WIFI_ONLY = "KEY_ON_WIFI_ONLY";

    public static final String KEY_CREATED_BY = "CREATED_BY";

    public static final String KEY_WHILE_CHARGING_ONLY = "KEY_WHILE_CHARGING_ONLY";

    public static final String KEY_FORCE_OVERWRITE = "KEY_FORCE_OVERWRITE";

    /**
     * Int read with a default of 0 and set on every prepared OCFile through setType;
     * KEY_CLOUD_EXTRA likewise reaches each file through setExtra.
     */
    public static final String KEY_CLOUD_TYPE = "CLOUD_TYPE";

    public static final String KEY_CLOUD_EXTRA = "CLOUD_EXTRA";

    /**
     * For a new upload it carries a Parcelable array of OCFiles, while for a retry it carries a
     * single OCFile, which is what retryFailedUploads puts.
     */
    public static final String KEY_FILE = "FILE";

    /**
     * Read with LOCAL_BEHAVIOUR_FORGET as the default and passed unchanged to every operation of
     * the request.
     */
    public static final String KEY_LOCAL_BEHAVIOUR = "BEHAVIOUR";

    /**
     * When absent, the address is mapped from account.name. It names the FileDataStorageManager
     * used for the parent folder lookup and selects the user id that ends each packet id.
     */
    public static final String KEY_ACCOUNT_ADDRESS = "ACCOUNT_ADDRESS";

    /**
     * When true, the result of the last file that was prepared successfully is sent to the
     * listener right after the preparation loop, before any byte is uploaded.
     */
    public static final String KEY_IS_PENDING_UPLOAD_SUCCESS = "is_pending_upload_success";

    /**
     * When it holds a credential whose isCustomCloud() is true, the client and the account type
     * come from that credential rather than from the xmpp id.
     */
    public static final String KEY_CUSTOM_CLOUD = "CUSTOM_CLOUD";
    public static final String KEY_LOCAL_FILE = "LOCAL_FILE";
    /**
     * Its int code decides how each file is encrypted; onStartCommand maps it to two flags, and
     * the code is also stored on every prepared OCFile.
     */
    public static final String KEY_KEEP_ORIGINAL_FILE = "keep_original_file";




    /**
     * Access to the workers pending to upload
     */
    private IndexedForest<UploadFileOperation> mPendingUploads = new IndexedForest<>();

    /**
     * {@link Account} corresponding to the uploads in pendingUploads, if any.
     */
    private Account mCurrentAccount = null;

    /**
     * {@link FileDataStorageManager} to save upload results.
     */
    private FileDataStorageManager mStorageManager;

    /**
     * Currently uploading file
     */
    private UploadFileOperation mCurrentUpload = null;


    public static final String EXTRA_OLD_REMOTE_PATH = "OLD_REMOTE_PATH";
    public static final String EXTRA_OLD_FILE_PATH = "OLD_FILE_PATH";
    public static final String EXTRA_REMOTE_PATH = "REMOTE_PATH";
    public static final String EXTRA_LINKED_TO_PATH = "LINKED_TO";

    public static final String EXTRA_UPLOAD_RESULT = "RESULT";
    public static final int LOCAL_BEHAVIOUR_MOVE = 1;
    public static final int LOCAL_BEHAVIOUR_FORGET = 2;
    public static final int LOCAL_BEHAVIOUR_DELETE = 3;

    /**
     * Concatenates the fully qualified class name with UPLOAD_FINISH_MESSAGE and puts no separator
     * between them.
     */
    public static String getUploadFinishMessage() {
        return FileUploader.class.getName() + UPLOAD_FINISH_MESSAGE;
    }


    /**
     * Casts the static binder, so it returns null before onCreate has run or after onDestroy has
     * cleared the field; callers must check for null.
     */
    public static FileUploaderBinder getFileUploaderBinder() {
        return (FileUploaderBinder) mBinder;
    }

    /**
     * Stored by UploadRequester in the static outerFileUploadListener. It is called from the
     * preparation worker thread and from the upload handler thread, never from the main thread by
     * this class.
     */
    public interface FileUploadListener {
        void onFileUploadResult(RemoteOperationResult result);
    }


    /**
     * Looper of the background HandlerThread. ServiceHandler processes one message at a time on
     * it, so uploadFile calls never overlap each other.
     */
    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;

    /**
     * Last whole percentage shown. notifyUploadStart resets it to 0 so that a new upload's first
     * progress callback updates the notification, and notifyUploadResult reuses it as the final
     * value after a failure.
     */
    private int mLastPercent;
    private NotificationManager mNotificationManager;

    /**
     * Replaced by notifyUploadStart for each upload; onTransferProgress and notifyUploadResult
     * then modify that same builder.
     */
    private NotificationCompat.Builder mNotificationBuilder;
    /**
     * Built once in onCreate and reused by every startForeground call.
     */
    private Notification mNotification;

    /**
     * Starts a background-priority HandlerThread whose looper backs ServiceHandler, and creates
     * the binder. It also builds the notification that onStartCommand reuses, and on Android O and
     * later it enters the foreground immediately.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log_OC.d(TAG, "Creating service");
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // All uploads run on this thread, and the background priority keeps long transfers from
        // competing with the UI thread.
        HandlerThread thread = new HandlerThread("FileUploaderThread",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper, this);
        // Stored in a static field so that getFileUploaderBinder returns this instance's binder.
        mBinder = new FileUploader.FileUploaderBinder();

        mNotificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(getApplicationContext().getResources().
                        getString(com.rw.velocity.R.string.app_name))
                .setContentText(getApplicationContext().getResources().
                        getString(R.string.foreground_service_upload))
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), (HelperUtil.getLargeNotificationIcon())))
                .setColor(ThemeUtils.primaryColor());

        // Channel ids only apply from Android O onward; this builder uses the
        // NOTIFICATION_CHANNEL_DOWNLOAD id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationBuilder.setChannelId("NOTIFICATION_CHANNEL_DOWNLOAD");
        }

        mNotification = mNotificationBuilder.build();

        // the system may destroy the service before it ends, if it is started as a background service;
        // the notification must be shown to the user, then
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(FOREGROUND_SERVICE_ID, mNotification);
        }
    }

    /**
     * Clears the static binder so that getFileUploaderBinder stops handing out a binder of a
     * destroyed service, then releases the handler and notification manager before the superclass
     * teardown.
     */
    @Override
    public void onDestroy() {
        Log_OC.v(TAG, "Destroying service");
        FileUploader.mBinder = null;
        mServiceHandler = null;
        // Quitting the looper drops messages still waiting in the queue, so their uploads do not
        // run. The message being handled finishes first, after which the thread ends.
        mServiceLooper.quit();
        mServiceLooper = null;
        mNotificationManager = null;
        super.onDestroy();
        stopSelf();
    }


    /**
     * Entry point to add one or several files to the queue of uploads.
     * <p>
     * New uploads are added calling to startService(), resulting in a call to
     * this method. The files are encrypted and queued on a background thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Called before any work so that a service started with startForegroundService enters the
        // foreground promptly; ServiceHandler removes the foreground state with stopForeground
        // once the request's uploads end.
        startForeground(FOREGROUND_SERVICE_ID, mNotification);

        // Each call creates a new cached pool, so onStartCommand returns at once and two requests
        // may be prepared concurrently. Their uploads still run one after another on the single
        // handler thread.
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Returning here posts no handler message, so stopForeground and stopSelf are
                    // not reached for this start id.
                    if (intent == null) {
                        return;
                    }

                    if (!intent.hasExtra(KEY_ACCOUNT)) {
                        return;
                    }

                    /// uploadNewFile service parameters
                    Account account = intent.getParcelableExtra(KEY_ACCOUNT);
                    String accountAddress = "";
                    CustomCloudCredential customCloudCredential = null;
                    if (intent.hasExtra(KEY_CUSTOM_CLOUD)) {
                        customCloudCredential = intent.getParcelableExtra(KEY_CUSTOM_CLOUD);
                    }
                    if (intent.hasExtra(KEY_ACCOUNT_ADDRESS)) {
                        accountAddress = intent.getStringExtra(KEY_ACCOUNT_ADDRESS);
                    } else {
                        // Without an explicit address, the address is mapped from the account
                        // name; it then seeds the xmpp id when that extra is also missing.
                        accountAddress = UtilFunctions.mapAndGetEmailAddress(account.name);
                    }
                    String self_xmpp_id = accountAddress;
                    if (intent.hasExtra(KEY_SELF_XMPP_ID)) {
                        self_xmpp_id = intent.getStringExtra(KEY_SELF_XMPP_ID);
                    } else {
                        self_xmpp_id = UtilFunctions.getSelfXMPPID(accountAddress);
                    }
                    // Both sources of the id pass through parseName, so every later lookup of
                    // client, database and storage path uses the reduced value.
                    self_xmpp_id = StringUtils.parseName(self_xmpp_id);
                    // Fallback account type used when the intent carries none.
                    String targetAccountType = "NKOZA";
                    if (intent.hasExtra(ARG_ACCOUNT_TYPE)) {
                        targetAccountType = intent.getStringExtra(ARG_ACCOUNT_TYPE);
                    }


                    String[] localPaths, remotePaths, originalPaths;

                    String[] mimeTypes = null;
                    // True means the intent carries one already prepared OCFile, so encryption and
                    // parent folder resolution are skipped.
                    boolean background = intent.getBooleanExtra(KEY_RETRY, false);


                    OCFile ocFiles[] = null;
                    OCFile encryptedOcFiles[] = null;
                    OCFile parentFolder = null;


                    // Retry path: the OCFile is uploaded to its own remote path with its own
                    // encryption flag and account type, and without Wi-Fi or charging
                    // requirements. Marking it as a background upload suppresses its bridge
                    // progress events, its cancel and duplicate toasts, and the final bridge
                    // event.
                    if (background) {
                        parentFolder = intent.getParcelableExtra(KEY_FILE);

                        UploadFileOperation newUpload = new UploadFileOperation(account, customCloudCredential,
                                parentFolder, parentFolder.getRemotePath(), true,
                                parentFolder.getDeleteSourceFile() == 1 ? LOCAL_BEHAVIOUR_MOVE : LOCAL_BEHAVIOUR_COPY,
                                FileUploader.this, false,
                                false, parentFolder.isEncrypted(), false, targetAccountType, self_xmpp_id, accountAddress, parentFolder.getAccountType());

                        // The service listens to update the notification and bridge progress; the
                        // binder listens to forward progress to a bound client and to cancel when
                        // network, charging or power-save conditions change.
                        newUpload.addDatatransferProgressListener(FileUploader.this);
                        newUpload.addDatatransferProgressListener((FileUploaderBinder) mBinder);
                        newUpload.setBackgroundUpload(true);
                        // Only a non-null result adds a key; its first element is the key that
                        // uploadFile later looks up in mPendingUploads.
                        Pair<String, String> putResult = mPendingUploads.putIfAbsent(
                                account.name, parentFolder.getRemotePath(), newUpload);
                        AbstractList<String> requestedUploads = new Vector<>();
                        if (putResult != null) {
                            requestedUploads.add(putResult.first);
                        }
                        // An empty list is still posted, so ServiceHandler stops the service for
                        // this start id. Because arg1 carries startId, stopSelf only stops the
                        // service when no newer start command has arrived.
                        Message msg = mServiceHandler.obtainMessage();
                        msg.arg1 = startId;
                        msg.obj = requestedUploads;
                        mServiceHandler.sendMessage(msg);
                        return;
                    }
                    String currentUploadFile = "";
                    Boolean onWifiOnly = intent.getBooleanExtra(KEY_WHILE_ON_WIFI_ONLY, false);
                    Boolean whileChargingOnly = intent.getBooleanExtra(KEY_WHILE_CHARGING_ONLY, false);

                    // Encryption stays on unless the intent explicitly carries false.
                    boolean doEncrypt = true;
                    if (intent.hasExtra(ARG_DO_ENCRYPT)) {
                        doEncrypt = intent.getBooleanExtra(ARG_DO_ENCRYPT, true);
                    }

                    boolean isBackupFile = false;
                    if (intent.hasExtra(ARG_IS_BACKUP_FILE)) {
                        isBackupFile = intent.getBooleanExtra(ARG_IS_BACKUP_FILE, false);
                    }
                    if (intent.hasExtra(KEY_MODULENAME)) {
                        modulname = intent.getStringExtra(KEY_MODULENAME);
                    }

                    // Only one source is used: KEY_FILE wins when both extras are present, and an
                    // intent with neither ends the request here.
                    if (intent.hasExtra(KEY_LOCAL_FILE) || intent.hasExtra(KEY_FILE)) {
                        if (intent.hasExtra(KEY_FILE)) {

                            // The Parcelable array is copied into typed OCFile arrays, and with
                            // this source the path arrays stay null.
                            Parcelable[] files = intent.getParcelableArrayExtra(KEY_FILE);
                            ocFiles = new OCFile[files.length];
                            encryptedOcFiles = new OCFile[files.length];

                            System.arraycopy(files, 0, ocFiles, 0, files.length);
                            System.arraycopy(files, 0, encryptedOcFiles, 0, files.length);
                            localPaths = null;
                            originalPaths = null;
                            remotePaths = null;
                        } else {
                            // originalPaths keeps the caller's paths because localPaths entries
                            // are overwritten later with encrypted file paths. encryptedOcFiles
                            // has one slot per path, and a slot stays null for any file whose
                            // preparation fails before it is filled.
                            localPaths = intent.getStringArrayExtra(KEY_LOCAL_FILE);
                            int encryptLength = localPaths.length;
                            originalPaths = new String[encryptLength];
                            for (int i = 0; i < localPaths.length; i++) {
                                originalPaths[i] = localPaths[i];
                            }
                            remotePaths = intent.getStringArrayExtra(KEY_REMOTE_FILE);
                            mimeTypes = intent.getStringArrayExtra(KEY_MIME_TYPE);
                            encryptedOcFiles = new OCFile[localPaths.length];
                        }
                    } else {
                        return;
                    }


                    int cloudType = 0;
                    if (intent.hasExtra(KEY_CLOUD_TYPE)) {
                        cloudType = intent.getIntExtra(KEY_CLOUD_TYPE, 0);
                    }

                    String cloudExtra = "";
                    if (intent.hasExtra(KEY_CLOUD_EXTRA)) {
                        cloudExtra = intent.getStringExtra(KEY_CLOUD_EXTRA);
                    }

                    // flag 1: upload an optimized image only; flag 2: optimized image plus encrypted original;
                    // otherwise: encrypt the original file for upload
                    int keepOriginalFileFlag = 0;
                    boolean isHighQualityEncryptFile = false;
                    boolean originalFileKeepingOnly = false;
                    if (intent.hasExtra(KEY_KEEP_ORIGINAL_FILE)) {
                        keepOriginalFileFlag = intent.getIntExtra(KEY_KEEP_ORIGINAL_FILE, 0);
                    }
                    // Maps the code to two flags. Code 0 sets only originalFileKeepingOnly; code 1
                    // sets only isHighQualityEncryptFile; code 2 sets both. Any other non-zero
                    // code, for example 3, sets only originalFileKeepingOnly and so behaves like 0
                    // for encryption, although the raw code is still stored on the OCFile.
                    if (keepOriginalFileFlag != 0) {
                        if (keepOriginalFileFlag == 1) {
                            isHighQualityEncryptFile = true;
                        } else {
                            if (keepOriginalFileFlag == 2) {
                                isHighQualityEncryptFile = true;
                            }
                            originalFileKeepingOnly = true;
                        }
                    } else {
                        originalFileKeepingOnly = true;
                    }

                    /// client and account type used for the remote operations
                    OwnCloudClient uploadClient;
                    String targetUserAccountType;
                    // A credential marked custom takes precedence over the xmpp id when choosing
                    // the client for folder checks and existence reads; uploadFile makes a similar
                    // choice from the operation's own credential.
                    if (customCloudCredential != null && customCloudCredential.isCustomCloud()) {
                        uploadClient = CloudUtil.getInstance().getCloudClient(customCloudCredential);
                        targetUserAccountType = customCloudCredential.getAccountType();
                    } else {
                        uploadClient = CloudUtil.getInstance().getCloudClientByXmppId(self_xmpp_id);
                        targetUserAccountType = targetAccountType;
                    }

                    // Failures while resolving the parent folder are only logged. Processing
                    // continues with whatever parentFolder holds at that point: the folder built
                    // from the path and id, or null when no path was given.
                    try {
                        if (intent.hasExtra(KEY_PARENT_REMOTE_PATH)) {
                            long parentId = intent.getLongExtra(KEY_PARENT_ID, -1);
                            String parentRemotePath = intent.getStringExtra(KEY_PARENT_REMOTE_PATH);
                            parentFolder = new OCFile(parentRemotePath);
                            parentFolder.setMimetype("DIR");
                            parentFolder.setFileId(parentId);
                            // A positive id is treated as an existing folder. Otherwise the folder
                            // is checked remotely, created when the check reports FILE_NOT_FOUND,
                            // and then reloaded through getFileFromDbOrCloud so it carries stored
                            // data.
                            if (parentFolder.getFileId() <= 0) {
                                RemoteOperationResult result = new ExistenceCheckRemoteOperation(parentRemotePath, false)
                                        .execute(uploadClient);
                                // Any other failed check skips creation but still reloads the
                                // folder. A failed creation throws its exception into the catch
                                // below, which leaves the folder built from the path.
                                if (!result.isSuccess() && result.getCode() == RemoteOperationResult.ResultCode.FILE_NOT_FOUND) {
                                    CreateFolderOperation createFolderOperation = new CreateFolderOperation(parentRemotePath, true, self_xmpp_id);
                                    result = createFolderOperation.execute(uploadClient);
                                    if (!result.isSuccess()) {
                                        throw result.getException();
                                    }
                                }
                                NextCloudOperation operation;
                                if (customCloudCredential != null && customCloudCredential.isCustomCloud()) {
                                    operation = new NextCloudOperation(customCloudCredential);
                                } else {
                                    operation = new NextCloudOperation(accountAddress);
                                }
                                parentFolder = operation.getFileFromDbOrCloud(parentRemotePath, new FileDataStorageManager(accountAddress), self_xmpp_id, targetUserAccountType);

                            }

                        }
                    } catch (Exception p) {
                        PrintUtil.printCloudLogFile(TAG + "onStartCommand Exception : " + p.toString());
                    }


                    /// encrypt each local file and prepare its OCFile
                    RemoteOperationResult uploadResult = null;
                    int lastParent = 0;
                    // Declared outside the loop. Each encrypted file overwrites them, and when
                    // doEncrypt is false the empty keys, the empty packet id and the null hash and
                    // thumbnail are what every OCFile records.
                    FileDataStorageManager tempStorageManager = null;
                    String encryptFileKey = "";
                    String encryptIVKey = "";
                    String packetId = "";
                    String thumbnail = null;
                    String fileHash = null;
                    long dt = 0;
                    try {
                        // The database is chosen by xmpp id, and every OCFile row written for this
                        // request goes through this one manager.
                        tempStorageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(self_xmpp_id));
                        // One timestamp taken for the whole request becomes every file's property
                        // sync date.
                        dt = System.currentTimeMillis();
                        UtilFunctions.getInstance().getPrivateKeyFromXmppId(self_xmpp_id);
                        // The user id is appended to each generated packet id after the "_#_"
                        // separator.
                        String saltId = UtilFunctions.getInstance().getUserIdSP(accountAddress);
                        // Each file is prepared in its own try block, so a failure is reported to
                        // the listener and the remaining files continue. A file that fails before
                        // its encryptedOcFiles slot is set is not queued later.
                        for (int i = 0; i < localPaths.length; i++) {
                            try {
                                OCFile ocEncryptionFile = new OCFile(remotePaths[i]);
                                currentUploadFile = localPaths[i];
                                File currentFile = new File(currentUploadFile);




                                String mimeType = MimeTypeUtil.getBestMimeTypeByFilename(currentFile.getName());

                                // The encrypted copy that is uploaded goes to a temp path derived
                                // from the remote path, the xmpp id and the account type; its
                                // parent directory is created when missing.
                                String folderPath = ocEncryptionFile.getTempStoragePath(self_xmpp_id, targetUserAccountType);
                                File parentPath = new File(folderPath);
                                boolean isFolderExists = parentPath.getParentFile().exists();
                                if (!isFolderExists) {
                                    parentPath.getParentFile().mkdirs();
                                }
                                // Without a resolved parent folder, the first file's parent remote
                                // path becomes the folder for every file in this request.
                                if (parentFolder == null) {
                                    parentFolder = new OCFile(ocEncryptionFile.getParentRemotePath());
                                    parentFolder.setMimetype("DIR");
                                }

                                // A second temp path receives the encrypted original when code 2
                                // is in effect, and the path is recorded on every encrypted OCFile
                                // as the encrypt-actual path.
                                String originalFolderPath = ocEncryptionFile.getOriginalFileTempStoragePath(self_xmpp_id, targetUserAccountType);
                                File originalParentPath = new File(originalFolderPath);
                                isFolderExists = originalParentPath.getParentFile().exists();
                                if (!isFolderExists) {
                                    originalParentPath.getParentFile().mkdirs();
                                }

                                boolean isExist = false;
                                String fileOwner = null;
                                int filecryptoversion = 1;
                                if (doEncrypt) {
                                    // Backslashes are escaped before single quotes so that the
                                    // name fits inside the single-quoted argument. For example,
                                    // a'b becomes a\'b; escaping in the other order would double
                                    // the backslash just added for the quote.
                                    UtilFunctions.bridgeResponse("showMaterialCustomLoader", "'Preparing for upload :- " + currentFile.getName().replace("\\", "\\\\").replace("'", "\\'") + "','static'");
                                    // If the remote file already exists, its server data replaces
                                    // the local OCFile, so the existing remote id, mimetype and
                                    // permissions survive the fill-if-empty checks further down.
                                    RemoteOperationResult readResult = new ReadRemoteFileOperation(ocEncryptionFile.getRemotePath()).execute(uploadClient);
                                    isExist = readResult.isSuccess();
                                    if (isExist) {
                                        ocEncryptionFile = FileStorageUtils.fillOCFile((RemoteFile) readResult.getData().get(0));
                                    }

                                    // Generates a new encryption key and initialization vector
                                    encryptFileKey = CryptoHelper.generateCryptKey();
                                    encryptIVKey = CryptoHelper.generateIVKey();
                                    packetId = CryptoHelper.generatePacketId() +
                                            "_#_" + saltId;


                                    // A non-empty local copy in the account's default save path
                                    // that carries metadata supplies the owner and raises the
                                    // crypto version by one; for example, stored version 3 gives
                                    // 4. Otherwise the owner stays null and version 1 is used.
                                    String nursery_path = FileStorageUtils.getDefaultSavePathFor(account.name, ocEncryptionFile);
                                    File nextCloudFile = new File(nursery_path);
                                    if (nextCloudFile.exists()) {
                                        if (nextCloudFile.length() > 0) {
                                            SiccuraFileMetaData nurseryFileMetaData = SiccuraCrypto.getFileMetaData(nextCloudFile);
                                            if (nurseryFileMetaData != null && nurseryFileMetaData.isContainMetaInfo()) {
                                                fileOwner = nurseryFileMetaData.getOwner();
                                                filecryptoversion = nurseryFileMetaData.getFileVersion() + 1;
                                            }
                                        }
                                    }



                                    SiccuraFileMetaData encryptedData = null;
                                    String optimizeStoragePath = null;
                                    // Only images are optimized; the optimized copy is encrypted
                                    // to the upload path, renamed with the extension added by
                                    // CryptoHelper. For any other mime type the flags are reset to
                                    // their code 0 values, so the original itself is encrypted in
                                    // the block below.
                                    if (isHighQualityEncryptFile) {
                                        if (MimeTypeUtil.isImage(mimeType)) {
                                            optimizeStoragePath = ImageProcessor.getInstance().optimizeImageForPhotos(currentFile.getAbsolutePath(), parentPath.getParent());
                                            parentPath = new File(CryptoHelper.setSiccuraExtension(optimizeStoragePath, true));
                                            encryptedData = CryptoHelper.encryptMyFileData(optimizeStoragePath, encryptFileKey, 2,
                                                    encryptIVKey, parentPath.getAbsolutePath(), true, targetUserAccountType, self_xmpp_id, fileOwner, packetId, filecryptoversion);
                                            // The encryption is repeated once when
                                            // isValidEncrypted rejects the output, and the second
                                            // attempt's result is used without another check.
                                            if (!CryptoHelper.isValidEncrypted(parentPath))
                                                encryptedData = CryptoHelper.encryptMyFileData(optimizeStoragePath, encryptFileKey, 2,
                                                        encryptIVKey, parentPath.getAbsolutePath(), true, targetUserAccountType, self_xmpp_id, fileOwner, packetId, filecryptoversion);

                                        }else{
                                            keepOriginalFileFlag = 0;
                                            isHighQualityEncryptFile = false;
                                            originalFileKeepingOnly=true;
                                        }
                                    }


                                    // With code 2, the optimized image was already encrypted for
                                    // upload, so the original goes into the second path. With code
                                    // 0, or after the reset for a non-image, the original itself
                                    // becomes the upload file.
                                    if (originalFileKeepingOnly) {
                                        if (isHighQualityEncryptFile) {
                                            // encrypt the original file into the original-file storage path
                                            encryptedData = CryptoHelper.encryptMyFileData(currentFile.getAbsolutePath(), encryptFileKey, 2,
                                                    encryptIVKey, originalParentPath.getAbsolutePath(), true, targetUserAccountType, self_xmpp_id, fileOwner, packetId, filecryptoversion);
                                            if (!CryptoHelper.isValidEncrypted(originalParentPath))
                                                encryptedData = CryptoHelper.encryptMyFileData(currentFile.getAbsolutePath(), encryptFileKey, 2,
                                                        encryptIVKey, originalParentPath.getAbsolutePath(), true, targetUserAccountType, self_xmpp_id, fileOwner, packetId, filecryptoversion);
                                        } else {
                                            // encrypt the original file as the file to upload
                                            encryptedData = CryptoHelper.encryptMyFileData(currentFile.getAbsolutePath(), encryptFileKey, 2,
                                                    encryptIVKey, parentPath.getAbsolutePath(), true, targetUserAccountType, self_xmpp_id, fileOwner, packetId, filecryptoversion);
                                            if (!CryptoHelper.isValidEncrypted(parentPath))
                                                encryptedData = CryptoHelper.encryptMyFileData(currentFile.getAbsolutePath(), encryptFileKey, 2,
                                                        encryptIVKey, parentPath.getAbsolutePath(), true, targetUserAccountType, self_xmpp_id, fileOwner, packetId, filecryptoversion);
                                        }

                                    }

                                    // The hash JSON comes from the encryption metadata when that
                                    // is available. Otherwise it is computed from the encrypted
                                    // file and its unencrypted source, which is the optimized
                                    // image under code 1 or 2.
                                    JSONObject dataHashMap;
                                    if (isHighQualityEncryptFile) {

                                        if (encryptedData != null) {
                                            dataHashMap = encryptedData.getNewhashjson();
                                        } else {
                                            dataHashMap = FileStorageUtils.getFileHashJSON(parentPath.getAbsolutePath(), optimizeStoragePath);

                                        }
                                        // The unencrypted optimized image is deleted once it has
                                        // been hashed, leaving only its encrypted form.
                                        FileStorageUtils.deleteRecursively(new File(optimizeStoragePath));
                                    } else {
                                        if (encryptedData != null) {
                                            dataHashMap = encryptedData.getNewhashjson();
                                        } else {
                                            dataHashMap = FileStorageUtils.getFileHashJSON(parentPath.getAbsolutePath(), currentFile.getAbsolutePath());
                                        }

                                    }
                                    fileHash = dataHashMap != null ? dataHashMap.toString() : null;
                                    // The thumbnail is taken from the unencrypted source path, not
                                    // from the encrypted output.
                                    thumbnail = CloudUtil.getInstance().getFileThumbnail(currentFile.getAbsolutePath());
                                    ocEncryptionFile.setKeepOriginalFile(keepOriginalFileFlag);
                                    ocEncryptionFile.setEncryptActualFilePath(originalParentPath.getAbsolutePath());

                                }

                                // A file without a remote id takes the packet id as its remote id,
                                // and setTempId below copies that value into the temp id as well.
                                if (StringUtils.isNullOrEmpty(ocEncryptionFile.getRemoteId())) {
                                    ocEncryptionFile.setRemoteId(packetId);
                                }
                                ocEncryptionFile.setParentId(parentFolder.getFileId());
                                // Size and timestamps are read from the file at parentPath, the
                                // encrypted upload copy, rather than from the source file.
                                ocEncryptionFile.setStoragePath(parentPath.getAbsolutePath());
                                ocEncryptionFile.setModificationTimestamp(parentPath.lastModified());
                                ocEncryptionFile.setFileLength(parentPath.length());
                                ocEncryptionFile.setLastSyncDateForProperties(dt);
                                ocEncryptionFile.setLastSyncDateForData(parentPath.lastModified());
                                if (StringUtils.isNullOrEmpty(ocEncryptionFile.getMimetype()))
                                    ocEncryptionFile.setMimetype(mimeType);
                                // Missing permissions are inherited from the parent folder, or set
                                // to "M" when the parent has none.
                                if (StringUtils.isNullOrEmpty(ocEncryptionFile.getPermissions()))
                                    if (StringUtils.isNullOrEmpty(parentFolder.getPermissions())) {
                                        ocEncryptionFile.setPermissions("M");
                                    } else {
                                        ocEncryptionFile.setPermissions(parentFolder.getPermissions());
                                    }
                                if (parentFolder.isSharedWithSharee()) {
                                    ocEncryptionFile.setShareWithSharee(true);
                                }
                                // The row is marked as in transfer with progress 0 before any
                                // upload starts.
                                ocEncryptionFile.setDownloading(true);
                                ocEncryptionFile.setSourceFilePath(currentFile.getAbsolutePath());
                                ocEncryptionFile.setVersion(0);
                                ocEncryptionFile.setEncryptFileKey(encryptFileKey);
                                ocEncryptionFile.setEncVersion(CryptoHelper.ENC_V2);   //Current version
                                ocEncryptionFile.setEncryptIVKey(encryptIVKey);
                                ocEncryptionFile.setPacketId(packetId);
                                ocEncryptionFile.setEncrypted(true);
                                ocEncryptionFile.setTempId(ocEncryptionFile.getRemoteId());
                                ocEncryptionFile.setProgressStatus(0);
                                ocEncryptionFile.setType(cloudType);
                                ocEncryptionFile.setExtra(cloudExtra);
                                ocEncryptionFile.setFileHash(fileHash);
                                // For encrypted uploads that are not backups, the file is
                                // announced through sendSelfXmppForCloudFile and its row is
                                // written before the upload is queued. A storage failure throws,
                                // which skips this file.
                                if (doEncrypt && !isBackupFile) {
                                    CloudUtil.getInstance().sendSelfXmppForCloudFile(true, String.valueOf(lastParent), ocEncryptionFile, self_xmpp_id, thumbnail);
                                    if (isExist) {
                                        // When the remote file already existed, the first matching
                                        // row is updated and any further rows for the same remote
                                        // path are deleted, so that one row remains; with no
                                        // matching row, a new one is stored.
                                        List<OCFile> ocFileList = tempStorageManager.getCloudFile(ocEncryptionFile.getRemotePath(), self_xmpp_id, targetUserAccountType);
                                        if (ocFileList.isEmpty()) {
                                            long storedFileId = tempStorageManager.storeCloudFile(ocEncryptionFile, self_xmpp_id, targetUserAccountType);
                                            if (storedFileId <= 0) {
                                                throw new Exception("Failed to store information of encrypted file for uploading");
                                            }
                                        } else {
                                            OCFile fetchedFile = ocFileList.remove(0);
                                            if (ocFileList.isEmpty() == false) {
                                                for (OCFile deleteFiles : ocFileList) {
                                                    tempStorageManager.deleteCloudFile(deleteFiles.getFileId());
                                                }
                                            }
                                            // Only changed columns are written. When nothing
                                            // differs, the row is left as it is, without setting
                                            // is_downloading or temp_id.
                                            ContentValues updates = FileDataStorageManager.getCloudFileChanges(fetchedFile, ocEncryptionFile);
                                            if (updates.size() != 0) {
                                                updates.put("is_downloading", true);
                                                updates.put("temp_id", ocEncryptionFile.getTempId());
                                                int numRw = tempStorageManager.updateCloudFile(updates, fetchedFile.getFileId());
                                                if (numRw <= 0) {
                                                    throw new Exception("Failed to store information of encrypted file for uploading");
                                                }
                                            }
                                        }

                                    } else {
                                        long storedFileId = tempStorageManager.storeCloudFile(ocEncryptionFile, self_xmpp_id, targetUserAccountType);
                                        if (storedFileId <= 0) {
                                            throw new Exception("Failed to store information of encrypted file for uploading");
                                        }
                                    }


                                }

                                // A second OCFile describes the upload itself and is built from
                                // the caller's unmodified paths; the encryption details are copied
                                // onto it so that the later loop can reuse them.
                                encryptedOcFiles[i] = UploadFileOperation.obtainNewOCFileToUpload(
                                        remotePaths[i],
                                        localPaths[i],
                                        ((mimeTypes != null) ? mimeTypes[i] : null), originalPaths[i], null);

                                if (doEncrypt) {

                                    encryptedOcFiles[i].setVersion(0);
                                    encryptedOcFiles[i].setEncryptFileKey(encryptFileKey);
                                    encryptedOcFiles[i].setEncVersion(CryptoHelper.ENC_V2);   //Current version
                                    encryptedOcFiles[i].setEncryptIVKey(encryptIVKey);
                                    if (!StringUtils.isNullOrEmpty(packetId))
                                        encryptedOcFiles[i].setPacketId(packetId);
                                    encryptedOcFiles[i].setThumbData(thumbnail);
                                    encryptedOcFiles[i].setFileHash(fileHash);

                                    encryptedOcFiles[i].setKeepOriginalFile(keepOriginalFileFlag);
                                    encryptedOcFiles[i].setEncryptActualFilePath(originalParentPath.getAbsolutePath());

                                } else {
                                    // Without encryption, a packet id found in the local file's
                                    // metadata becomes the upload's packet id when it is not
                                    // empty.
                                    if (new File(localPaths[i]).exists()) {
                                        if (UtilFunctions.getFileMetaData(new File(localPaths[i])).containsKey("packet_id")) {
                                            String packetIdInSetting = (String) UtilFunctions.getFileMetaData(new File(localPaths[i])).get("packet_id");
                                            if (StringUtils.isNullOrEmpty(packetIdInSetting) == false)
                                                encryptedOcFiles[i].setPacketId(packetIdInSetting);
                                        }
                                    }
                                }
                                // With encryption, both the storage path and the localPaths entry
                                // now point to the encrypted temp file; the later loop compares
                                // the two to recognise a prepared file.
                                if (doEncrypt) {
                                    encryptedOcFiles[i].setStoragePath(parentPath.getAbsolutePath());
                                }
                                if (doEncrypt) {
                                    localPaths[i] = parentPath.getAbsolutePath();
                                }
                                // Holds success for the latest prepared file. It stays null only
                                // when no file reached this point, and it is sent only when
                                // KEY_IS_PENDING_UPLOAD_SUCCESS is set.
                                uploadResult = new RemoteOperationResult(RemoteOperationResult.ResultCode.OK);

                            } catch (Exception e) {
                                PrintUtil.printCloudLogFile(TAG + "file encryption exception : " + e.toString());
                                if (outerFileUploadListener != null) {
                                    outerFileUploadListener.onFileUploadResult(new RemoteOperationResult(e));
                                }

                            } catch (OutOfMemoryError e) {
                                PrintUtil.printCloudLogFile(TAG + "media file optimization exception : " + e.toString());
                                if (outerFileUploadListener != null) {
                                    outerFileUploadListener.onFileUploadResult(new RemoteOperationResult(new Exception("Insufficient memory for media file optimization.")));
                                }
                            }
                        }
                        // Hides the loader that was shown for each file at the start of its
                        // preparation.
                        UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                        if (intent.getBooleanExtra(KEY_IS_PENDING_UPLOAD_SUCCESS, false)) {
                            if (uploadResult != null && outerFileUploadListener != null) {
                                outerFileUploadListener.onFileUploadResult(uploadResult);
                            }
                        }
                        int behaviour = intent.getIntExtra(KEY_LOCAL_BEHAVIOUR, LOCAL_BEHAVIOUR_FORGET);

                        /// at least one file to upload has to be specified
                        if (intent.hasExtra(KEY_FILE) && ocFiles == null) {
                            Log_OC.e(TAG, "Incorrect array for OCFiles provided in upload intent");
                            return;
                        }
                        if (!intent.hasExtra(KEY_FILE)) {
                            if (localPaths == null) {
                                Log_OC.e(TAG, "Incorrect array for local paths provided in upload intent");
                                return;
                            }
                            if (remotePaths == null) {
                                Log_OC.e(TAG, "Incorrect array for remote paths provided in upload intent");
                                return;
                            }
                            // A length mismatch drops the whole request; for example, 3 local
                            // paths with 2 remote paths queue nothing.
                            if (localPaths.length != remotePaths.length) {
                                Log_OC.e(TAG, "Different number of remote paths and local paths!");
                                return;
                            }
                            boolean check_duplication = false;
                            if (intent.hasExtra(KEY_CHECK_DUPLICATION)) {
                                check_duplication = intent.getBooleanExtra(KEY_CHECK_DUPLICATION, false);
                            }
                            /// prepare OCFILE list

                            ocFiles = new OCFile[localPaths.length];
                            for (int i = 0; i < localPaths.length; i++) {
                                if (encryptedOcFiles[i] == null) {
                                    // its preparation failed and was reported above: it is not uploaded
                                    continue;
                                }
                                ocFiles[i] = UploadFileOperation.obtainNewOCFileToUpload(
                                        remotePaths[i],
                                        localPaths[i],
                                        ((mimeTypes != null) ? mimeTypes[i] : null), originalPaths[i], null);

                                /// reuse the encryption data prepared above
                                if (localPaths[i].equals(encryptedOcFiles[i].getStoragePath())) {
                                    ocFiles[i].setVersion(encryptedOcFiles[i].getVersion());
                                    ocFiles[i].setEncryptFileKey(encryptedOcFiles[i].getEncryptFileKey());
                                    ocFiles[i].setEncVersion(encryptedOcFiles[i].getEncVersion());   //Current version
                                    ocFiles[i].setEncryptIVKey(encryptedOcFiles[i].getEncryptIVKey());
                                    ocFiles[i].setThumbData(encryptedOcFiles[i].getThumbData());
                                    ocFiles[i].setFileHash(encryptedOcFiles[i].getFileHash());

                                    ocFiles[i].setKeepOriginalFile(encryptedOcFiles[i].getKeepOriginalFile());
                                    ocFiles[i].setEncryptActualFilePath(encryptedOcFiles[i].getEncryptActualFilePath());

                                }

                                // A remote path with the encrypted-file extension recognised by
                                // CryptoHelper marks the upload as encrypted even when doEncrypt
                                // is false, and the packet id prepared earlier is used.
                                if (doEncrypt || CryptoHelper.isSiccuraExtension(remotePaths[i])) {
                                    ocFiles[i].setEncrypted(true);
                                    ocFiles[i].setPacketId(encryptedOcFiles[i].getPacketId());
                                } else {
                                    ocFiles[i].setEncrypted(false);

                                    // An unencrypted upload takes its packet id from the local
                                    // file's metadata when one is present and not empty.
                                    if (UtilFunctions.getFileMetaData(new File(localPaths[i])).containsKey("packet_id")) {
                                        String packetIdInSetting = (String) UtilFunctions.getFileMetaData(new File(localPaths[i])).get("packet_id");
                                        if (StringUtils.isNullOrEmpty(packetIdInSetting) == false)
                                            ocFiles[i].setPacketId(packetIdInSetting);
                                    }
                                }
                                ocFiles[i].setType(cloudType);
                                ocFiles[i].setExtra(cloudExtra);
                                ocFiles[i].setCheckDuplication(check_duplication);
                                if (ocFiles[i] == null) {
                                    // checking failed
                                    Log_OC.e(TAG, "obtainNewOCFileToUpload() returned null for remotePaths[i]:" + remotePaths[i] + " and localPaths[i]:" + localPaths[i]);
                                    return;
                                }
                            }
                        }

                        // Each prepared file gets its own operation, keyed by account name and
                        // remote path. Any exception while building one drops the rest of the
                        // request, including keys already collected, and no message is sent.
                        AbstractList<String> requestedUploads = new Vector<>();
                        for (int i = 0; i < ocFiles.length; i++) {
                            if (ocFiles[i] == null) {
                                continue;
                            }
                            try {
                                UploadFileOperation newUpload = new UploadFileOperation(account, customCloudCredential,
                                        ocFiles[i],
                                        ocFiles[i].getRemotePath(), true,
                                        behaviour,
                                        FileUploader.this, onWifiOnly,
                                        whileChargingOnly, doEncrypt, isBackupFile, targetAccountType, self_xmpp_id, accountAddress, targetUserAccountType);
                                newUpload.addDatatransferProgressListener(FileUploader.this);
                                newUpload.addDatatransferProgressListener((FileUploaderBinder) mBinder);

                                // putIfAbsent decides whether a key comes back, and only non-null
                                // results are queued.
                                Pair<String, String> putResult = mPendingUploads.putIfAbsent(account.name,
                                        ocFiles[i].getRemotePath(), newUpload);
                                if (putResult != null) {
                                    requestedUploads.add(putResult.first);

                                }
                            } catch (IllegalArgumentException e) {
                                Log_OC.e(TAG, "Not enough information provided in intent: " + e.getMessage());
                                return;
                            } catch (IllegalStateException e) {
                                Log_OC.e(TAG, "Bad information provided in intent: " + e.getMessage());
                                return;
                            } catch (Exception e) {
                                Log_OC.e(TAG, "Unexpected exception while processing upload intent", e);
                                return;
                            }

                        }

                        /// Start upload operation(s)
                        Message msg = mServiceHandler.obtainMessage();
                        msg.arg1 = startId;
                        msg.obj = requestedUploads;
                        mServiceHandler.sendMessage(msg);
                    } catch (Exception e) {
                        PrintUtil.printCloudLogFile(TAG + "onStartCommand Exception : " + e.toString());
                    }
                } catch (Exception g) {
                    PrintUtil.printCloudLogFile(TAG + "onStartCommand Exception : " + g.toString());
                }
            }
        });
        // The system does not recreate the service with a null intent after killing it, so
        // unfinished requests are not redelivered.
        return Service.START_NOT_STICKY;
    }


    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }


    /**
     * Drops all progress listeners when the clients unbind. Returning false means onRebind is not
     * called for later binds.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        ((FileUploaderBinder) mBinder).clearListeners();
        return false;  // not accepting rebinding (default behaviour)
    }



    /**
     * Runs on the handler thread for each queued key. It looks up the operation, shows the start
     * notification, replaces the storage manager when the account changes, runs the transfer, and
     * in finally clears the entry, reports success to the listener and posts the result
     * notification. A key whose operation is no longer found is skipped.
     */
    public void uploadFile(String uploadKey) {

        UploadFileOperation currentUploadObject = mPendingUploads.get(uploadKey);

        // Set before the null check. The binder's cancel and progress methods and the service's
        // progress callback read this field while the upload runs.
        mCurrentUpload = currentUploadObject;
        if (currentUploadObject != null) {

            notifyUploadStart(currentUploadObject);
            RemoteOperationResult uploadResult = null;
            try {
                /// Check account existence
                if (mCurrentAccount == null ||
                        !mCurrentAccount.equals(mCurrentUpload.getAccount())) {
                    mCurrentAccount = mCurrentUpload.getAccount();
                    mStorageManager = new FileDataStorageManager(mCurrentAccount, getContentResolver());
                }

                /// Perform the upload
                OwnCloudClient client;
                // The client comes from the operation's custom credential when it is marked
                // custom, and otherwise from the account name.
                if (mCurrentUpload.getCustomCloud() != null && mCurrentUpload.getCustomCloud().isCustomCloud()) {
                    client = CloudUtil.getInstance().getCloudClient(mCurrentUpload.getCustomCloud());
                } else {
                    client = CloudUtil.getInstance().getCloudClient(mCurrentAccount.name);
                }
                uploadResult = mCurrentUpload.execute(client, mStorageManager);


            } catch (Exception e) {
                // Any exception becomes a failed result, so the finally block can still notify;
                // the toast text is the same for every exception type.
                uploadResult = new RemoteOperationResult(e);
                Toast.makeText(getApplicationContext(), "Connection failed", Toast.LENGTH_LONG).show();
            } finally {
                // The entry is cleared here whatever the outcome, so isUploading stops reporting
                // this file.
                mPendingUploads.removePayload(mCurrentAccount.name,
                        mCurrentUpload.getRemotePath());

                if (uploadResult != null && uploadResult.isCancelled() && !mCurrentUpload.isBackgroundUpload()) {
                    UtilFunctions.bridgeResponse("showToast", "'Uploading cancelled successfully.'");
                }

                // Only successful results reach the listener here, and they reach it before the
                // result notification is updated.
                if (uploadResult != null && uploadResult.isSuccess()) {
                    if (outerFileUploadListener != null) {
                        outerFileUploadListener.onFileUploadResult(uploadResult);
                    }

                }
                notifyUploadResult(mCurrentUpload, uploadResult);

                if (uploadResult != null && uploadResult.isSuccess()) {
                    // A duplicate reported on success gets a toast for foreground uploads. The
                    // file name is escaped for the single-quoted argument in the same order as in
                    // onStartCommand.
                    if (uploadResult.isDuplicateFile() && !mCurrentUpload.isBackgroundUpload()) {

                        UtilFunctions.bridgeResponse("showToast", "'" + CryptoHelper.stripSiccuraExtension(mCurrentUpload.getFile().getFileName()).replace("\\", "\\\\").replace("'", "\\'") + " file moved to version control because this file already exists.'");
                    }
                }


            }
        }
    }


    /**
     * Creates a status notification to show the upload progress
     */
    private void notifyUploadStart(UploadFileOperation uploadOperation) {
        // / create status notification with a progress bar
        mLastPercent = 0;
        // A new builder is made for each upload so that the auto-cancel and progress state left by
        // the previous result do not carry over.
        mNotificationBuilder = NotificationUtils.newNotificationBuilder(this);
        mNotificationBuilder
                .setOngoing(true)
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setTicker(getString(R.string.uploader_upload_in_progress_ticker))
                .setContentTitle(
                        getString(R.string.uploader_upload_in_progress_ticker))
                .setProgress(100, 0, false)
                .setContentText(
                        String.format(
                                getString(R.string.uploader_upload_in_progress_content),
                                0, uploadOperation.getFileName()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationBuilder.setChannelId("NOTIFICATION_CHANNEL_UPLOAD");
        }

        // Shown for every upload, including background retries, because it comes before the
        // background check.
        Toast.makeText(MainApp.getInstance(), "Upload started.", Toast.LENGTH_LONG).show();

        Intent showDetailsIntent = new Intent(this, UploadListActivity.class);
        showDetailsIntent.putExtra(
                "com.owncloud.android.ui.activity.FILE", uploadOperation.getFile());
        showDetailsIntent.putExtra(
                "com.owncloud.android.ui.activity.ACCOUNT", uploadOperation.getAccount());
        showDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The current time, truncated to int, is used as the request code so that each upload gets
        // a distinct PendingIntent instead of updating one created earlier with the same
        // component.
        mNotificationBuilder
                .setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                        showDetailsIntent, PendingIntent.FLAG_IMMUTABLE));

        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        // The progress notification is posted only when a module name is set and it is not
        // "Reminder". With no module name nothing is posted here, whereas onTransferProgress also
        // posts when the name is empty.
        if (!StringUtils.isNullOrEmpty(modulname)) {
            if(!modulname.equalsIgnoreCase("Reminder")){
                mNotificationManager.notify(
                        R.string.uploader_upload_in_progress_ticker,
                        mNotificationBuilder.build());
            }
        }


        // Background retries stop here, after the notification step, so they send no start event
        // to the UI bridge.
        if (mCurrentUpload.isBackgroundUpload()) {
            return;
        }

        // The start event uses fixed progress values of 1 and is serialized with Gson for the
        // bridge call.
        if (!StringUtils.isNullOrEmpty(modulname) && !modulname.equalsIgnoreCase("Reminder")) {
            FileProgressEvent event = new FileProgressEvent(uploadOperation.getAccount().name, uploadOperation.getAccount_type(), uploadOperation.getFile(), 1L, 1, "1", true, "Uploading File :- " + uploadOperation.getFileName());
            UtilFunctions.bridgeResponse("showHideMaterialProgressBar", new GsonBuilder().create().toJson(event));
        }


    }

    /**
     * Callback method to update the progress bar in the status notification
     */
    @Override
    public void onTransferProgress(long progressRate, long totalTransferredSoFar,
                                   long totalToTransfer, String fileName) {

        // Any earlier failure notification is removed as soon as bytes start moving again.
        mNotificationManager.cancel(R.string.uploader_upload_failed_ticker);

        // For example, 512 of 2048 bytes gives 25. The cast truncates, so 99.9 shows as 99. A
        // totalToTransfer of 0 makes the division yield NaN or infinity, which the cast turns into
        // 0 or Integer.MAX_VALUE.
        int percent = (int) (100.0 * totalTransferredSoFar / totalToTransfer);
        // The notification is rebuilt only when the whole percentage changes, so repeated
        // callbacks within the same percent do not post again.
        if (percent != mLastPercent) {
            mNotificationBuilder.setProgress(100, percent, false);
            // Only the part after the last slash is shown; a name without a slash is shown whole
            // because lastIndexOf returns -1.
            String shownName = fileName.substring(fileName.lastIndexOf("/") + 1);
            String text = String.format(getString(
                    R.string.uploader_upload_in_progress_content), percent, shownName);
            mNotificationBuilder.setContentText(text);
            if (StringUtils.isNullOrEmpty(modulname) || (!StringUtils.isNullOrEmpty(modulname) && !modulname.equalsIgnoreCase("Reminder"))) {
                mNotificationManager.notify(R.string.uploader_upload_in_progress_ticker, mNotificationBuilder.build());
            }

        }
        mLastPercent = percent;

        // Background retries update the notification but send no progress event to the bridge.
        if (mCurrentUpload.isBackgroundUpload()) {
            return;
        }


        if (StringUtils.isNullOrEmpty(modulname) || (!StringUtils.isNullOrEmpty(modulname) && !modulname.equalsIgnoreCase("Reminder"))) {
            // The last argument tells the UI whether to offer a cancel button: "0" when the
            // operation hides it, "1" otherwise.
            FileProgressEvent event = new FileProgressEvent(mCurrentUpload.getAccount().name, mCurrentUpload.getAccount_type(), mCurrentUpload.getFile(), mLastPercent, mLastPercent, "1", true, "Uploading File :- " + mCurrentUpload.getFileName(), (mCurrentUpload.hideCancelButton() ? "0" : "1"));
            UtilFunctions.bridgeResponse("showHideMaterialProgressBar", new GsonBuilder().create().toJson(event));
        }
    }


    /**
     * Updates the status notification with the result of an upload operation.
     *
     * @param uploadOperation Finished upload operation
     * @param uploadResult    Result of the upload operation.
     */
    private void notifyUploadResult(UploadFileOperation uploadOperation,
                                    RemoteOperationResult uploadResult) {
        // Builds the final notification and bridge events for a finished operation; the result is
        // dereferenced immediately, so it must not be null.
        Log_OC.d(TAG, "NotifyUploadResult with resultCode: " + uploadResult.getCode());
        // / notify result

        int tickerId = (uploadResult.isSuccess()) ? R.string.uploader_upload_succeeded_ticker
                : R.string.uploader_upload_failed_ticker;

        // The manager may have been cleared by onDestroy, so it is fetched again before use.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        // The progress notification is removed first, even for outcomes that post nothing else.
        mNotificationManager.cancel(R.string.uploader_upload_in_progress_ticker);

        // Cancelled uploads, a missing local file, delays for Wi-Fi, charging or power saving, and
        // lock failures post no result notification, toast or backup event. Unless they are
        // background uploads, they still send the final bridge event below.
        if (uploadResult.isCancelled() || ResultCode.LOCAL_FILE_NOT_FOUND.equals(uploadResult.getCode()) ||
                uploadResult.getCode().equals(ResultCode.DELAYED_FOR_WIFI) ||
                uploadResult.getCode().equals(ResultCode.DELAYED_FOR_CHARGING) ||
                uploadResult.getCode().equals(ResultCode.DELAYED_IN_POWER_SAVE_MODE) ||
                uploadResult.getCode().equals(ResultCode.LOCK_FAILED)) {
        } else {

            // check credentials error
            boolean credentialsError = RemoteOperationResult.ResultCode.UNAUTHORIZED.equals(uploadResult.getCode());
            // An UNAUTHORIZED result switches the ticker and title to the credentials message.
            if (credentialsError) {
                tickerId = R.string.uploader_upload_failed_credentials_error;
            }

            mNotificationBuilder.setTicker(getString(tickerId))
                    .setContentTitle(getString(tickerId))
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setProgress(0, 0, false);
            String content;

            // Without network access the content is a fixed no-internet message; otherwise
            // ErrorMessageAdapter derives it from the result and the operation. The same string is
            // set for success and failure.
            if (UtilFunctions.getInstance().isNetworkAvailable(getApplicationContext())) {
                content = ErrorMessageAdapter.getErrorCauseMessage(uploadResult, uploadOperation, getResources());
            } else {
                content = getResources().getString(R.string.uploader_upload_no_internet);
            }

            if (credentialsError) {
                Intent intent = new Intent(this, AuthenticatorActivity.class);
                intent.putExtra("ACCOUNT", uploadOperation.getAccount());
                intent.putExtra("ACTION", (byte) 2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_FROM_BACKGROUND);

            } else {
                mNotificationBuilder.setContentText(content);
            }

            // Failures other than credential errors open the upload list when the notification is
            // tapped, using the same time-based request code scheme as the start notification.
            if (!uploadResult.isSuccess() && !credentialsError) {

                Intent showDetailsIntent = new Intent(this, UploadListActivity.class);
                showDetailsIntent.putExtra(
                        "com.owncloud.android.ui.activity.FILE", uploadOperation.getFile());
                showDetailsIntent.putExtra(
                        "com.owncloud.android.ui.activity.ACCOUNT", uploadOperation.getAccount());
                showDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                mNotificationBuilder
                        .setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                                showDetailsIntent, PendingIntent.FLAG_IMMUTABLE));
            }

            mNotificationBuilder.setContentText(content);


            // The ticker string id doubles as the notification id, so success and failure
            // notifications are kept apart and a later one of the same kind replaces the earlier
            // one.
            mNotificationManager.notify(tickerId, mNotificationBuilder.build());

            if (uploadResult.isSuccess()) {
                Toast.makeText(MainApp.getInstance(), "Upload finished.", Toast.LENGTH_LONG).show();

                // Success removes the operation from the pending set and cancels the success
                // notification after 2000 ms.
                mPendingUploads.remove(uploadOperation.getAccount().name,
                        uploadOperation.getFile().getRemotePath());
                // remove success notification, with a delay of 2 seconds
                NotificationUtils.cancelWithDelay(mNotificationManager,
                        R.string.uploader_upload_succeeded_ticker, 2000);

                // For a backup, mmCallback takes precedence over posting the success event; a
                // failed backup posts its event in the branch below.
                if (mCurrentUpload.ismIsBackupFile()) {
                    if (mmCallback != null)
                        mmCallback.invoke();
                    else
                        EventBus.getDefault().post(new BackUpFileUploadedEvent("Backup successfully ", uploadOperation.getAccount().name));
                }
            } else {
                if (mCurrentUpload.ismIsBackupFile())
                    EventBus.getDefault().post(new BackUpFileUploadedEvent("Backup not successful ", uploadOperation.getAccount().name));
            }

            // Background uploads end here, so they send neither of the bridge events that follow.
            if (mCurrentUpload.isBackgroundUpload()) {
                return;
            }

            // Sends progress 100 with state "0"; the block below then sends a second event
            // carrying the final percent.
            if (StringUtils.isNullOrEmpty(modulname) || (!StringUtils.isNullOrEmpty(modulname) && !modulname.equalsIgnoreCase("Reminder"))) {
                FileProgressEvent event = new FileProgressEvent(mCurrentUpload.getAccount().name, mCurrentUpload.getAccount_type(), mCurrentUpload.getFile(), mLastPercent, 100, "0", true, "Uploading File :- " + mCurrentUpload.getFileName());
                UtilFunctions.bridgeResponse("showHideMaterialProgressBar", new GsonBuilder().create().toJson(event));
            }

        }
        // Success reports 100, while a failed or skipped outcome reports the last percent reached;
        // for example, an upload cancelled at 42 percent reports 42.
        int finalPercent = 100;
        if (!uploadResult.isSuccess()) {
            finalPercent = mLastPercent;
        }

        if (mCurrentUpload.isBackgroundUpload()) {
            return;
        }

        if (StringUtils.isNullOrEmpty(modulname) || (!StringUtils.isNullOrEmpty(modulname) && !modulname.equalsIgnoreCase("Reminder"))) {

            FileProgressEvent event = new FileProgressEvent(mCurrentUpload.getAccount().name, mCurrentUpload.getAccount_type(), mCurrentUpload.getFile(), mLastPercent, finalPercent, "0", true, "Uploading File :- " + mCurrentUpload.getFileName());
            UtilFunctions.bridgeResponse("showHideMaterialProgressBar", new GsonBuilder().create().toJson(event));
        }
    }


    /**
     * Removes all pending uploads of the given account.
     *
     * @param account
     */
    private void cancelUploadsForAccount(Account account) {
        // Removes every pending entry under the account name. An upload already running is
        // cancelled separately by the binder's cancel(Account).
        mPendingUploads.remove(account.name);
    }


    /**
     * Binder to let client components to perform operations on the set of
     * uploads.
     * <p>
     * It provides by itself the available operations.
     */
    public class FileUploaderBinder extends Binder implements OnDatatransferProgressListener {

        /**
         * Map of listeners that will be reported about progress of uploads from
         * a {@link FileUploaderBinder} instance
         */
        private Map<String, OnDatatransferProgressListener> mBoundListeners =
                new HashMap<>();


        /**
         * Delegates using the account name and the file's remote path, which together form the
         * pending-upload key.
         */
        public void cancel(Account account, OCFile file) {
            cancel(account.name, file.getRemotePath(), RemoteOperationResult.ResultCode.CANCELLED);
        }


        public void cancel(OCUpload ocUpload) {
            cancel(ocUpload.getAccountName(), ocUpload.getRemotePath(), null);
        }


        /**
         * Removes the pending operation for the key and cancels it. If none is pending, the
         * running upload is cancelled when the account matches and its remote path starts with the
         * given path; for example, "/Photos" matches a running "/Photos/a.jpg".
         */
        private void cancel(String accountName, String remotePath, @Nullable RemoteOperationResult.ResultCode cancelReason) {
            UploadFileOperation upload =
                    mPendingUploads.remove(accountName, remotePath).first;
            if (upload == null) {
                // maybe the upload is pending to be synchronized with the uploads queue; or maybe it is uploading now;
                if (mCurrentUpload != null && mCurrentAccount != null &&
                        mCurrentUpload.getRemotePath().startsWith(remotePath) &&
                        accountName.equals(mCurrentAccount.name)) {
                    upload = mCurrentUpload;
                }
            }
            if (upload != null) {
                upload.cancel();
            }
        }


        /**
         * Stops the running upload when its account name matches, then drops all queued ones; the
         * queued operations are removed without cancel() being called on them.
         */
        public void cancel(Account account) {
            Log_OC.d(TAG, "Account= " + account.name);
            if (mCurrentUpload != null) {
                Log_OC.d(TAG, "Current Upload Account= " + mCurrentUpload.getAccount().name);
                if (mCurrentUpload.getAccount().name.equals(account.name)) {
                    mCurrentUpload.cancel();
                }
            }
            cancelUploadsForAccount(account);
        }


        public void clearListeners() {
            mBoundListeners.clear();
        }


        /**
         * True while the file's key is in mPendingUploads. The running upload is included, because
         * its entry is cleared only in uploadFile's finally block or on cancel.
         */
        public boolean isUploading(Account account, OCFile file) {
            if (account == null || file == null) return false;

            return (mPendingUploads.contains(account.name, file.getRemotePath()));
        }


        /**
         * Compares the account name and the exact remote path with the running upload; unlike
         * cancel, no prefix matching is done.
         */
        public boolean isUploadingNow(OCUpload upload) {
            return (upload != null && mCurrentAccount != null && mCurrentUpload != null &&
                    upload.getAccountName().equals(mCurrentAccount.name) &&
                    upload.getRemotePath().equals(mCurrentUpload.getRemotePath()));
        }


        /**
         * Adds a listener interested in the progress of the upload for a concrete file.
         *
         * @param listener Object to notify about progress of transfer.
         * @param account  ownCloud account holding the file of interest.
         * @param file     {@link OCFile} of interest for the listener.
         */
        public void addDatatransferProgressListener(
                OnDatatransferProgressListener listener,
                Account account,
                OCFile file
        ) {
            if (account == null || file == null || listener == null) return;

            // One listener is kept per key, so registering a second listener for the same file
            // replaces the first.
            String targetKey = buildRemoteName(account.name, file.getRemotePath());
            mBoundListeners.put(targetKey, listener);
        }


        /**
         * Adds a listener interested in the progress of the upload for a concrete file.
         *
         * @param listener Object to notify about progress of transfer.
         * @param upload   upload operation that will be listened.
         */
        public void addDatatransferProgressListener(
                OnDatatransferProgressListener listener,
                OCUpload upload
        ) {
            if (upload == null || listener == null) return;

            String targetKey = buildRemoteName(upload.getAccountName(), upload.getRemotePath());
            mBoundListeners.put(targetKey, listener);
        }


        /**
         * Removes a listener interested in the progress of the upload for a concrete file.
         *
         * @param listener Object to notify about progress of transfer.
         * @param account  ownCloud account holding the file of interest.
         * @param file     {@link OCFile} of interest for the listener.
         */
        public void removeDatatransferProgressListener(
                OnDatatransferProgressListener listener,
                Account account,
                OCFile file
        ) {
            if (account == null || file == null || listener == null) return;

            String targetKey = buildRemoteName(account.name, file.getRemotePath());
            // Removal happens only when the registered listener is the same object, so one client
            // cannot remove another client's listener for that file.
            if (mBoundListeners.get(targetKey) == listener) {
                mBoundListeners.remove(targetKey);
            }
        }


        /**
         * Removes a listener interested in the progress of the upload for a concrete file.
         *
         * @param listener Object to notify about progress of transfer.
         * @param upload   Stored upload to cancel.
         */
        public void removeDatatransferProgressListener(
                OnDatatransferProgressListener listener,
                OCUpload upload
        ) {
            if (upload == null || listener == null) return;

            String targetKey = buildRemoteName(upload.getAccountName(), upload.getRemotePath());
            if (mBoundListeners.get(targetKey) == listener) {
                mBoundListeners.remove(targetKey);
            }
        }


        /**
         * Forwards progress to the listener bound to the running upload's key. Only when such a
         * listener exists does it check conditions: a Wi-Fi-only upload off an unmetered network,
         * a charging-only upload off the charger, or power-save mode for an upload that does not
         * ignore it. Each condition cancels the upload; they are checked in that order and at most
         * one cancel is issued per callback.
         */
        @Override // OnDatatransferProgressListener
        public void onTransferProgress(long progressRate, long totalTransferredSoFar,
                                       long totalToTransfer, String fileName) {
            // The key comes from the running upload rather than from the fileName argument.
            String key = buildRemoteName(mCurrentUpload.getAccount().name,
                    mCurrentUpload.getFile().getRemotePath());

            OnDatatransferProgressListener boundListener = mBoundListeners.get(key);
            if (boundListener != null) {
                boundListener.onTransferProgress(progressRate, totalTransferredSoFar,
                        totalToTransfer, fileName);
                // The network, charging and power-save conditions are checked only while the
                // application context is available.
                if (com.owncloud.android.MainApp.getAppContext() != null) {
                    if (mCurrentUpload.getIsWifiRequired() && !Device.getNetworkType(com.owncloud.android.MainApp.getAppContext())
                            .equals(JobRequest.NetworkType.UNMETERED)) {
                        cancel(mCurrentUpload.getAccount().name,
                                mCurrentUpload.getFile().getRemotePath(), ResultCode.DELAYED_FOR_WIFI);
                    } else if (mCurrentUpload.getIsChargingRequired() &&
                            !Device.getBatteryStatus(com.owncloud.android.MainApp.getAppContext()).isCharging()) {
                        cancel(mCurrentUpload.getAccount().name,
                                mCurrentUpload.getFile().getRemotePath(), ResultCode.DELAYED_FOR_CHARGING);
                    } else if (!mCurrentUpload.getIsIgnoringPowerSaveMode() &&
                            PowerUtils.isPowerSaveMode(com.owncloud.android.MainApp.getAppContext())) {
                        cancel(mCurrentUpload.getAccount().name,
                                mCurrentUpload.getFile().getRemotePath(), ResultCode.DELAYED_IN_POWER_SAVE_MODE);
                    }
                }
            }

        }


        /**
         * Builds a key for the map of listeners.
         *
         * @param accountName Local name of an ownCloud account.
         * @param remotePath  Remote path to a file.
         * @return Key
         */
        private String buildRemoteName(String accountName, String remotePath) {
            // Plain concatenation with no separator; for example, "user1" and "/a.txt" give
            // "user1/a.txt".
            return accountName + remotePath;
        }
    }


    /**
     * Upload worker. Performs the pending uploads in the order they were
     * requested.
     * <p>
     * Created with the Looper of a new thread, started in
     * {@link FileUploader#onCreate()}.
     */
    private static class ServiceHandler extends Handler {
        /**
         * Service whose uploadFile and stop methods every message calls; the handler runs on the
         * upload thread until onDestroy quits its looper.
         */
        FileUploader mService;

        /**
         * A null service is rejected here because handleMessage calls into it for every message.
         */
        public ServiceHandler(Looper looper, FileUploader service) {
            super(looper);
            if (service == null) {
                throw new IllegalArgumentException(
                        "Received invalid NULL in parameter 'service'");
            }
            mService = service;
        }

        /**
         * Uploads each key in list order on this thread, then leaves the foreground and calls
         * stopSelf with the message's start id. The service stops only when that id is the latest
         * start, so a newer request still being prepared keeps it running.
         */
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            AbstractList<String> requestedUploads = (AbstractList<String>) msg.obj;
            // A null list skips the uploads but still reaches the stop calls below.
            if (msg.obj != null) {
                Iterator<String> it = requestedUploads.iterator();
                while (it.hasNext()) {
                    mService.uploadFile(it.next());
                }
            }
            Log_OC.d(TAG, "Stopping command after id " + msg.arg1);
            mService.stopForeground(true);
            mService.stopSelf(msg.arg1);
        }
    }


    /**
     * Builds upload intents and starts the service. Each call also replaces the static
     * outerFileUploadListener, which every upload in the service shares.
     */
    public static class UploadRequester {

        public String error = null;
        public String success = null;
        public org.json.JSONObject jsonObject = null;

        public UploadRequester() {

        }

        @Deprecated
        public void uploadNewFile(Context context, Account account, String localPaths[], String remotePaths[], String mimeTypes[], Integer localBehaviour, Boolean createDirs, int createdBy, boolean wifiOnly, boolean chargingOnly, String targetAccount, String targetType, boolean doEncrypt, boolean keyForceOverwrite, String[] encrypted_path) {

        }

        @Deprecated
        public void uploadNewFile(Context context, Account account, String localPath,
                                  String remotePath, int createdBy, String type, boolean chargingOnly, int cloudType,
                                  boolean wifiOnly, boolean doEncrypt) {

        }

        @Deprecated
        public void retryFailedUploads(Context context, Account account, UploadResult uploadResult) {

        }


        /**
         * Starts the retry path: the intent carries the OCFile under KEY_FILE with KEY_RETRY set,
         * so onStartCommand queues it without encrypting again. On Android O and later
         * startForegroundService is used, which obliges the service to call startForeground
         * promptly, as onStartCommand does.
         */
        public void retryFailedUploads(Account account, CustomCloudCredential customCloudCredential, String self_xmpp_id, String targetAccountType, String accountAddress,
                                       OCFile fileToUpload, Context context, final FileUploadListener fileUploadListener) {
            this.fileUploadListener = fileUploadListener;
            outerFileUploadListener = fileUploadListener;
            Intent intent = new Intent(context, FileUploader.class);

            intent.putExtra(KEY_ACCOUNT, account);
            intent.putExtra(KEY_CUSTOM_CLOUD, customCloudCredential);
            intent.putExtra(KEY_SELF_XMPP_ID, self_xmpp_id);
            intent.putExtra(ARG_ACCOUNT_TYPE, targetAccountType);
            intent.putExtra(KEY_ACCOUNT_ADDRESS, accountAddress);
            intent.putExtra(KEY_FILE, fileToUpload);

            intent.putExtra(KEY_RETRY, true);




            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }


        /**
         * Main entry point for new uploads. parentFile must not be null because its id and remote
         * path are read. The three path arrays are matched by index and must have equal lengths,
         * while mimeTypes may be null. originalFileKeepingCode selects the encryption mode that
         * onStartCommand decodes.
         */
        public void uploadNewFileV2(Context context,
                                    Account account,
                                    CustomCloudCredential customCloudCredential,
                                    OCFile parentFile,
                                    String[] localPaths,
                                    String[] remotePaths,
                                    String[] mimeTypes,
                                    Integer localBehaviour,
                                    Boolean createDirs,
                                    int createdBy,
                                    int cloudType,
                                    String cloudExtra,
                                    boolean keyForceOverwrite,
                                    boolean check_duplication,
                                    String self_xmpp_id,
                                    String accountAddress,
                                    boolean isPendingUploadSuccess,
                                    int originalFileKeepingCode,
                                    boolean wifiOnly,
                                    boolean chargingOnly,
                                    boolean doEncrypt,
                                    final FileUploadListener fileUploadListener, boolean isBackupFile) {
            this.fileUploadListener = fileUploadListener;
            outerFileUploadListener = fileUploadListener;
            Intent intent = new Intent(context, FileUploader.class);

            intent.putExtra(KEY_ACCOUNT, account);
            intent.putExtra(KEY_CUSTOM_CLOUD, customCloudCredential);
            // A parent id of zero or less makes the service verify the folder remotely and create
            // it when it is missing.
            intent.putExtra(KEY_PARENT_ID, parentFile.getFileId());
            intent.putExtra(KEY_PARENT_REMOTE_PATH, parentFile.getRemotePath());
            intent.putExtra(KEY_LOCAL_FILE, localPaths);
            intent.putExtra(KEY_REMOTE_FILE, remotePaths);
            intent.putExtra(KEY_MIME_TYPE, mimeTypes);
            intent.putExtra(KEY_LOCAL_BEHAVIOUR, localBehaviour);
            intent.putExtra(KEY_CREATE_REMOTE_FOLDER, createDirs);
            intent.putExtra(KEY_CREATED_BY, createdBy);
            intent.putExtra(KEY_CLOUD_TYPE, cloudType);
            intent.putExtra(KEY_CLOUD_EXTRA, cloudExtra);
            intent.putExtra(KEY_FORCE_OVERWRITE, keyForceOverwrite);
            intent.putExtra(KEY_CHECK_DUPLICATION, check_duplication);
            intent.putExtra(KEY_SELF_XMPP_ID, self_xmpp_id);
            intent.putExtra(KEY_ACCOUNT_ADDRESS, accountAddress);
            intent.putExtra(KEY_IS_PENDING_UPLOAD_SUCCESS, isPendingUploadSuccess);
            intent.putExtra(KEY_KEEP_ORIGINAL_FILE, originalFileKeepingCode);
            intent.putExtra(KEY_WHILE_ON_WIFI_ONLY, wifiOnly);
            intent.putExtra(KEY_WHILE_CHARGING_ONLY, chargingOnly);
            intent.putExtra(ARG_DO_ENCRYPT, doEncrypt);
            intent.putExtra(ARG_IS_BACKUP_FILE, isBackupFile);
            // From Android O onward startForegroundService is required to start the service from
            // the background; onStartCommand calls startForeground first to meet that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }

        /**
         * Older array-based entry point without a parent folder or custom credential. The listener
         * is replaced only when the argument is non-null, so passing null keeps the previous
         * listener.
         */
        @Deprecated
        public void uploadNewFile(Context context, Account account, String localPaths[], String remotePaths[], String mimeTypes[], Integer localBehaviour, Boolean createDirs, int createdBy, boolean onWifiOnly, boolean whileChargingOnly, String targetAccount, String targetType, boolean doEncrypt, boolean keyForceOverwrite, boolean isBackupFile, FileUploadListener fileUploadListener) {
            if (fileUploadListener != null) {
                this.fileUploadListener = fileUploadListener;
                outerFileUploadListener = fileUploadListener;
            }
            Intent intent = new Intent(context, FileUploader.class);

            intent.putExtra(KEY_ACCOUNT, account);
            intent.putExtra(KEY_LOCAL_FILE, localPaths);
            intent.putExtra(KEY_REMOTE_FILE, remotePaths);
            intent.putExtra(KEY_MIME_TYPE, mimeTypes);
            intent.putExtra(KEY_LOCAL_BEHAVIOUR, localBehaviour);
            intent.putExtra(KEY_CREATE_REMOTE_FOLDER, createDirs);
            intent.putExtra(KEY_CREATED_BY, createdBy);
            intent.putExtra(KEY_WHILE_ON_WIFI_ONLY, onWifiOnly);
            intent.putExtra(KEY_WHILE_CHARGING_ONLY, whileChargingOnly);
            intent.putExtra(ARG_TARGET_ACCOUNT, targetAccount);
            intent.putExtra(ARG_ACCOUNT_TYPE, targetType);
            intent.putExtra(ARG_DO_ENCRYPT, doEncrypt);
            intent.putExtra(KEY_FORCE_OVERWRITE, keyForceOverwrite);
            intent.putExtra(ARG_IS_BACKUP_FILE, isBackupFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }

        FileUploadListener fileUploadListener;

        @Deprecated
        public void uploadUpdate(Context context, Account account, OCFile existingFile, Integer localBehaviour, Boolean createDirs) {

        }








        @Deprecated
        public void uploadFileWithOverwrite(Context context, Account account, String localPaths[], String remotePaths[], String mimeTypes[], Integer localBehaviour, Boolean createDirs, int createdBy, boolean chargingOnly, boolean wifiOnly, boolean keyForceOverwrite) {

        }

    }
}
