/*
 * Queues downloads of server files and runs them one at a time on a background handler thread,
 * saving each downloaded file's details to the file database. onStartCommand registers the request
 * in an IndexedForest keyed by account name and remote path, records the account and file in
 * mTargets under the forest's key, broadcasts that it was added and posts the key to the handler.
 * The handler thread looks the key up again, so a download cancelled through the binder before its
 * turn is skipped. Each request's start id is stopped only after its message is handled, in
 * arrival order.
 */
package com.owncloud.android.files.services;

import android.accounts.Account;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Pair;

import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.lib.resources.files.DownloadRemoteFileOperation;
import com.owncloud.android.ui.notifications.NotificationUtils;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.HelperUtil;

/**
 * Downloads files of a file server account into the account's save folder, one after the other
 * on a background thread. Screens learn of each download through sticky broadcasts with the
 * actions {@link #getDownloadAddedMessage()} and {@link #getDownloadFinishMessage()}, carrying
 * "ACCOUNT_NAME", "REMOTE_PATH", "LINKED_TO" and "RESULT".
 */
public class FileDownloader extends Service {

    private static final String TAG = FileDownloader.class.getSimpleName();

    public static final String EXTRA_ACCOUNT = "ACCOUNT";
    public static final String EXTRA_FILE = "FILE";

    private static final String DOWNLOAD_ADDED_MESSAGE = "DOWNLOAD_ADDED";
    private static final String DOWNLOAD_FINISH_MESSAGE = "DOWNLOAD_FINISH";
    private static final int FOREGROUND_SERVICE_ID = 412;

    /**
     * Shared by onStartCommand, the binder and the handler thread; the forest's changing methods
     * are synchronized.
     */
    private final IndexedForest<DownloadRemoteFileOperation> mPendingDownloads = new IndexedForest<>();
    private final IBinder mBinder = new FileDownloaderBinder();
    private Looper mServiceLooper;
    /**
     * Runs messages one at a time, so downloads never overlap.
     */
    private Handler mServiceHandler;

    /** Downloads waiting or running, by the key the forest gave them. */
    private final Map<String, Pair<Account, OCFile>> mTargets = new ConcurrentHashMap<>();

    public static String getDownloadAddedMessage() {
        return FileDownloader.class.getName() + DOWNLOAD_ADDED_MESSAGE;
    }

    public static String getDownloadFinishMessage() {
        return FileDownloader.class.getName() + DOWNLOAD_FINISH_MESSAGE;
    }

    /**
     * What bound screens may ask of the queue of downloads.
     */
    public class FileDownloaderBinder extends Binder {

        /**
         * True when the file, or a file inside the folder, is waiting or being downloaded.
         */
        public boolean isDownloading(Account account, OCFile file) {
            // Placeholder nodes the forest creates for folders are keys too, so a folder path
            // above a waiting file also reports true.
            return account != null && file != null && mPendingDownloads.contains(account.name, file.getRemotePath());
        }

        /**
         * Cancels the download of the file, or of everything inside the folder.
         */
        public void cancel(Account account, OCFile file) {
            // Removing also drops every pending download below the path; only the operation stored
            // at the path itself is cancelled here.
            Pair<DownloadRemoteFileOperation, String> removed = mPendingDownloads.remove(account.name, file.getRemotePath());
            // The payload is null when nothing was pending at that path, or when only files below
            // a folder were pending.
            if (removed.first != null) {
                removed.first.cancel();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("FileDownloaderThread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new Handler(mServiceLooper) {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                // The list holds forest keys; an empty list only lets the stop below run in order
                // after earlier messages.
                for (String key : (List<String>) msg.obj) {
                    downloadFile(key);
                }
                // stopSelf with a start id stops the service only when no later start request has
                // arrived, so the service stays up while more requests are queued.
                stopSelf(msg.arg1);
            }
        };
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the thread; downloads whose messages were still queued never
        // run.
        mServiceLooper.quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later the service is put in the foreground with a download
            // notification before anything else.
            startForeground(FOREGROUND_SERVICE_ID, buildNotification());
        }
        Account account = intent != null ? intent.getParcelableExtra(EXTRA_ACCOUNT) : null;
        OCFile file = intent != null ? intent.getParcelableExtra(EXTRA_FILE) : null;
        // A missing intent or missing extras ends this start request without queuing anything.
        if (account == null || file == null) {
            Log_OC.e(TAG, "Not enough information provided in intent");
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        String targetFolder = FileStorageUtils.getSavePath(account.name);
        DownloadRemoteFileOperation download = new DownloadRemoteFileOperation(file.getRemotePath(), targetFolder);
        Pair<String, String> putResult = mPendingDownloads.putIfAbsent(account.name, file.getRemotePath(), download);
        // A duplicate request still posts an empty message so that its start id is stopped in
        // order behind the downloads already queued, not at once.
        if (putResult == null) {
            Message stop = mServiceHandler.obtainMessage();
            stop.arg1 = startId;
            stop.obj = new Vector<String>();
            mServiceHandler.sendMessage(stop);
            return START_NOT_STICKY;
        }
        // Must be stored before the key is posted, since downloadFile drops a key it finds no
        // target for.
        mTargets.put(putResult.first, new Pair<>(account, file));
        // linkedTo is the path of an already pending folder the new download was hung under, or
        // null.
        sendBroadcastDownload(getDownloadAddedMessage(), account, file, putResult.second, null);

        List<String> requested = new Vector<>();
        requested.add(putResult.first);
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = requested;
        mServiceHandler.sendMessage(msg);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private Notification buildNotification() {
        return NotificationUtils.newNotificationBuilder(this)
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setContentTitle(getString(R.string.downloader_download_in_progress_ticker))
                .build();
    }

    private void downloadFile(String key) {
        // The download lookup fails for a download cancelled before its turn, which is then
        // skipped without a finish broadcast.
        DownloadRemoteFileOperation download = mPendingDownloads.get(key);
        Pair<Account, OCFile> target = mTargets.remove(key);
        if (download == null || target == null) {
            return;
        }
        Account account = target.first;
        OCFile file = target.second;
        RemoteOperationResult result;
        try {
            OwnCloudClient client = OwnCloudClientFactory.createOwnCloudClient(account, this);
            // Runs on this handler thread; file details are saved only when the result reports
            // success.
            result = download.execute(client);
            if (result.isSuccess()) {
                saveDownloadedFile(account, file, download);
            }
        } catch (Exception e) {
            Log_OC.e(TAG, "Download of " + file.getRemotePath() + " failed", e);
            // A thrown exception becomes a failed result, so a finish broadcast is still sent.
            result = new RemoteOperationResult(e);
        } finally {
            // Done whatever the outcome, so the path no longer counts as downloading; the node
            // stays only while other downloads below it are pending.
            mPendingDownloads.removePayload(account.name, file.getRemotePath());
        }
        sendBroadcastDownload(getDownloadFinishMessage(), account, file, null, result);
    }

    private void saveDownloadedFile(Account account, OCFile file, DownloadRemoteFileOperation download) {
        // The length is read from the file on disk at the default save path, not from the server
        // listing.
        File local = new File(FileStorageUtils.getDefaultSavePathFor(account.name, file));
        file.setStoragePath(local.getAbsolutePath());
        file.setFileLength(local.length());
        file.setModificationTimestamp(download.getModificationTimestamp());
        file.setEtag(download.getEtag());
        file.setLastSyncDateForData(System.currentTimeMillis());
        file.setDownloading(false);
        new FileDataStorageManager(account, getContentResolver()).saveFile(file);
    }

    @SuppressWarnings("deprecation")
    private void sendBroadcastDownload(String action, Account account, OCFile file, String linkedTo,
                                       RemoteOperationResult result) {
        Intent intent = new Intent(action);
        intent.putExtra("ACCOUNT_NAME", account.name);
        intent.putExtra("REMOTE_PATH", file.getRemotePath());
        intent.putExtra("LINKED_TO", linkedTo);
        // RESULT is only sent with finish broadcasts; added broadcasts carry none.
        if (result != null) {
            intent.putExtra("RESULT", result.isSuccess());
        }
        // Limits delivery to receivers of this app; being sticky, the last intent for the action
        // stays available to receivers registered later.
        intent.setPackage(getPackageName());
        sendStickyBroadcast(intent);
    }
}
