/*
 * Started service that uploads batches of local files into a Box folder on one background thread.
 * UploadRequester packs the arguments into an Intent. onStartCommand checks the required extras
 * and queues uploadAll on the single-thread executor, so batches from several start requests run
 * one after another. Each batch calls stopSelf with its own start id when it is done. For every
 * file, uploadAll may encrypt to a temporary copy, then uploads the file, applies the local
 * behaviour, saves the record and posts an event.
 */
package com.box.services;

import android.accounts.Account;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.box.androidsdk.content.BoxApiFile;
import com.box.androidsdk.content.models.BoxFile;
import com.box.androidsdk.content.models.BoxSession;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.ui.events.FileUploadedEvent;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Uploads local files into a folder of the user's Box account, one after another, encrypting each
 * first when asked. Every finished upload is announced with a FileUploadedEvent of account type
 * "BOX", whether it went through or not.
 */
public class BoxFileUploader extends Service {

    private static final String TAG = BoxFileUploader.class.getSimpleName() + " : ";

    public static final String KEY_ACCOUNT = "ACCOUNT";
    public static final String KEY_LOCAL_FILE = "LOCAL_FILE";
    public static final String KEY_REMOTE_FILE = "REMOTE_FILE";
    public static final String KEY_LOCAL_BEHAVIOUR = "BEHAVIOUR";
    private static final String ARG_ACCOUNT_TYPE = "TARGET_ACCOUNT_TYPE";
    private static final String ARG_DO_ENCRYPT = "DO_ENCRYPT";
    private static final String ARG_PARENT_REMOTE_ID = "PARENT_REMOTE_ID";

    /**
     * Values of the KEY_LOCAL_BEHAVIOUR extra; applyLocalBehaviour treats any other number as
     * FORGET.
     */
    public static final int LOCAL_BEHAVIOUR_COPY = 0;
    public static final int LOCAL_BEHAVIOUR_MOVE = 1;
    public static final int LOCAL_BEHAVIOUR_FORGET = 2;
    public static final int LOCAL_BEHAVIOUR_DELETE = 3;

    /** Id of the root folder of every Box account. */
    private static final String BOX_ROOT_FOLDER_ID = "0";

    /**
     * One worker thread, so batches from different start requests never overlap; onDestroy shuts
     * it down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // Without an account or local paths there is nothing to do, so this start id is stopped at
        // once.
        if (intent == null || !intent.hasExtra(KEY_ACCOUNT) || !intent.hasExtra(KEY_LOCAL_FILE)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // stopSelf in finally runs even when uploadAll throws. It stops the service only if
        // startId is the latest start request, so a newer queued batch keeps the service alive.
        executor.execute(() -> {
            try {
                uploadAll(intent);
            } finally {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    private void uploadAll(Intent intent) {
        Account account = intent.getParcelableExtra(KEY_ACCOUNT);
        String[] localPaths = intent.getStringArrayExtra(KEY_LOCAL_FILE);
        String[] remotePaths = intent.getStringArrayExtra(KEY_REMOTE_FILE);
        // Missing extras mean FORGET and encrypt.
        int behaviour = intent.getIntExtra(KEY_LOCAL_BEHAVIOUR, LOCAL_BEHAVIOUR_FORGET);
        boolean doEncrypt = intent.getBooleanExtra(ARG_DO_ENCRYPT, true);
        String accountType = intent.getStringExtra(ARG_ACCOUNT_TYPE);
        String parentId = intent.getStringExtra(ARG_PARENT_REMOTE_ID);
        // A null, empty or 'root' parent id all mean the Box root folder.
        if (parentId == null || parentId.isEmpty() || parentId.equals("root"))
            parentId = BOX_ROOT_FOLDER_ID;
        // Local and remote paths pair by index; a missing array or a length mismatch drops the
        // whole batch with a log line and no events.
        if (localPaths == null || remotePaths == null || localPaths.length != remotePaths.length) {
            PrintUtil.printCloudLogFile(TAG + "local and remote paths do not pair up");
            return;
        }

        // One Box session and one storage manager serve the whole batch, and records are saved
        // under account type "BOX".
        BoxApiFile fileApi = new BoxApiFile(new BoxSession(this));
        FileDataStorageManager storageManager = new FileDataStorageManager(account, getContentResolver(), "BOX");
        for (int i = 0; i < localPaths.length; i++) {
            // The record is built from the remote path, and its file name becomes the name on Box.
            OCFile uploaded = new OCFile(remotePaths[i]);
            boolean success = false;
            File source = new File(localPaths[i]);
            File toSend = source;
            try {
                // Encryption writes a separate copy into the account's folder from
                // getTemporalPath, using a fresh key and packet id that are stored on the record.
                // The source is left unchanged, and toSend then points at the copy.
                if (doEncrypt) {
                    String fileKey = CryptoHelper.generateCryptKey();
                    String packetId = CryptoHelper.generatePacketId();
                    toSend = new File(CryptoHelper.setSiccuraExtension(FileStorageUtils.getTemporalPath(account.name)
                            + File.separator + source.getName()));
                    toSend.getParentFile().mkdirs();
                    CryptoHelper.encryptMyFileData(source.getAbsolutePath(), fileKey, toSend.getAbsolutePath(), true,
                            accountType, UtilFunctions.getSelfXMPPID(UtilFunctions.mapAndGetEmailAddress(account.name)),
                            packetId, null);
                    uploaded.setEncryptFileKey(fileKey);
                    uploaded.setPacketId(packetId);
                    uploaded.setEncrypted(true);
                }
                BoxFile boxFile;
                // The stream is closed before the record is updated, whether send returns or
                // throws.
                try (InputStream in = new FileInputStream(toSend)) {
                    boxFile = fileApi.getUploadRequest(in, uploaded.getFileName(), parentId).send();
                }
                uploaded.setRemoteId(boxFile.getId());
                // The stored length is that of the file sent, which for an encrypted upload is the
                // encrypted copy.
                uploaded.setFileLength(toSend.length());
                uploaded.setMimetype(UtilFunctions.getMimeType(remotePaths[i]));
                // The local behaviour runs before saving, so the record can carry the new storage
                // path. If it throws, the record is not saved and the event reports failure even
                // though the file is on Box.
                applyLocalBehaviour(behaviour, source, account, uploaded);
                storageManager.saveFile(uploaded);
                success = true;
            } catch (Exception e) {
                PrintUtil.printCloudLogFile(TAG + "upload of " + localPaths[i] + " failed : " + e.toString());
            } finally {
                // The encrypted copy is deleted whatever happened; the identity check keeps an
                // unencrypted source from being deleted.
                if (toSend != source)
                    toSend.delete();
            }
            // Posted for every file, failed ones included; the remote id is whatever the record
            // received before any failure.
            EventBus.getDefault().post(new FileUploadedEvent(remotePaths[i], uploaded.getRemoteId(), account.name,
                    "BOX", success, parentId));
        }
    }

    /**
     * Runs after a successful upload, with the target from getDefaultSavePathFor. MOVE throws when
     * renameTo fails, for example across file systems. COPY skips copying when the source already
     * is the target, which would otherwise copy a file onto itself. Both record the saved path;
     * DELETE and FORGET set no storage path.
     */
    private static void applyLocalBehaviour(int behaviour, File source, Account account, OCFile uploaded) throws Exception {
        File saved = new File(FileStorageUtils.getDefaultSavePathFor(account.name, uploaded));
        switch (behaviour) {
            case LOCAL_BEHAVIOUR_MOVE:
                saved.getParentFile().mkdirs();
                if (!source.renameTo(saved))
                    throw new Exception("Could not move " + source + " to " + saved);
                uploaded.setStoragePath(saved.getAbsolutePath());
                break;
            case LOCAL_BEHAVIOUR_COPY:
                saved.getParentFile().mkdirs();
                if (!source.getCanonicalFile().equals(saved.getCanonicalFile()))
                    org.apache.commons.io.FileUtils.copyFile(source, saved);
                uploaded.setStoragePath(saved.getAbsolutePath());
                break;
            case LOCAL_BEHAVIOUR_DELETE:
                source.delete();
                break;
            default:
                // LOCAL_BEHAVIOUR_FORGET: the source stays and is not linked to the upload
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // shutdown still lets already queued batches run but takes no new ones.
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Starts uploads into the Box account.
     */
    public static class UploadRequester {

        /**
         * @param behaviour      what happens to each local file once uploaded (LOCAL_BEHAVIOUR_*)
         * @param parentRemoteId Box id of the target folder; "root" or none means the root folder
         */
        public void uploadNewFile(Context context, Account account, String[] localPath, String[] remotePath,
                                  String[] mimeType, Integer behaviour, Boolean createRemoteFolder, int createdBy,
                                  boolean isWifiOnly, boolean isWhileChargingOnly, String targetAccountName,
                                  String accountType, boolean doEncrypt, boolean forceOverwrite,
                                  String parentRemoteId, long parentFileId) {
            // localPath and remotePath must have the same length, or the service drops the batch.
            Intent intent = new Intent(context, BoxFileUploader.class);
            intent.putExtra(KEY_ACCOUNT, account);
            intent.putExtra(KEY_LOCAL_FILE, localPath);
            intent.putExtra(KEY_REMOTE_FILE, remotePath);
            intent.putExtra(KEY_LOCAL_BEHAVIOUR, behaviour);
            intent.putExtra(ARG_ACCOUNT_TYPE, accountType);
            intent.putExtra(ARG_DO_ENCRYPT, doEncrypt);
            intent.putExtra(ARG_PARENT_REMOTE_ID, parentRemoteId);
            context.startService(intent);
        }
    }
}
