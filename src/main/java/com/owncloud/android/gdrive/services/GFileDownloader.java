/*
 * Downloads files of a Google Drive account one at a time on a single-thread executor. Each start
 * request builds a Drive service from an OAuth credential for the named account and a
 * DownloadGFileOperation, stores the operation in mPendingDownloads under the account name plus
 * remote path, and queues a task. The task runs the operation unless it was cancelled meanwhile,
 * then drops the key and stops its start id. The running service publishes its binder in a static
 * field, so callers can ask about or cancel downloads without binding.
 */
package com.owncloud.android.gdrive.services;

import android.accounts.Account;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.operations.DownloadGFileOperation;
import com.owncloud.android.ui.notifications.NotificationUtils;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.services.drive.Drive;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.HelperUtil;

/**
 * Downloads files of a Google Drive account one after the other in the background. Extras:
 * "ACCOUNT" (the Google account), "FILE" (the {@link OCFile}) and "IS_BACKUP_FILE".
 */
public class GFileDownloader extends Service {

    private static final String TAG = GFileDownloader.class.getSimpleName();
    private static final int FOREGROUND_SERVICE_ID = 414;

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance exists.
     */
    private static IBinder mBinder;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Keys present here are waiting or running; removing a key through the binder before its task
     * runs makes the task skip the download.
     */
    private final Map<String, DownloadGFileOperation> mPendingDownloads = new ConcurrentHashMap<>();

    /**
     * The binder of the running service, or null when it is not running.
     */
    public static FileDownloaderBinder getGFileDownloadBinder() {
        return (FileDownloaderBinder) mBinder;
    }

    private static String buildKey(Account account, OCFile file) {
        return account.name + file.getRemotePath();
    }

    public class FileDownloaderBinder extends Binder {

        public boolean isDownloading(Account account, OCFile file) {
            return account != null && file != null && mPendingDownloads.containsKey(buildKey(account, file));
        }

        /**
         * The key goes at once, so isDownloading reports false even if the operation is still
         * running; the operation's own cancel is also called.
         */
        public void cancel(Account account, OCFile file) {
            DownloadGFileOperation download = mPendingDownloads.remove(buildKey(account, file));
            if (download != null) {
                download.cancel();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mBinder = new FileDownloaderBinder();
    }

    @Override
    public void onDestroy() {
        mBinder = null;
        // Queued tasks are dropped and the running one is interrupted.
        mExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(FOREGROUND_SERVICE_ID, NotificationUtils.newNotificationBuilder(this)
                    .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                    .setContentTitle(getString(R.string.downloader_download_in_progress_ticker))
                    .build());
        }
        final Account account = intent != null ? intent.getParcelableExtra("ACCOUNT") : null;
        OCFile file = intent != null ? intent.getParcelableExtra("FILE") : null;
        if (account == null || file == null) {
            Log_OC.e(TAG, "Not enough information provided in intent");
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String key = buildKey(account, file);
        // A duplicate request posts only its stop onto the executor, so the stop runs after the
        // tasks already queued rather than ending the service at once.
        if (mPendingDownloads.containsKey(key)) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    stopSelf(startId);
                }
            });
            return START_NOT_STICKY;
        }

        // The credential asks for the full Drive scope for the account name from the intent.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this,
                Arrays.asList("https://www.googleapis.com/auth/drive"));
        credential.setSelectedAccountName(account.name);
        Drive driveService = new Drive.Builder(new NetHttpTransport(), GFileUploader.JSON_FACTORY, credential)
                .setApplicationName(getString(R.string.app_name))
                .build();
        FileDataStorageManager storageManager = new FileDataStorageManager(account, getContentResolver(), "GDRIVE");

        final DownloadGFileOperation download = new DownloadGFileOperation(account, file, null, driveService,
                storageManager, intent.getBooleanExtra("IS_BACKUP_FILE", false));
        // Stored before the task is queued, so the check inside the task finds it unless cancel
        // removed it first.
        mPendingDownloads.put(key, download);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mPendingDownloads.containsKey(key)) {
                        download.run();
                    }
                } finally {
                    // Runs even when the operation throws, so a failed download never stays marked
                    // as pending and its start id is always stopped.
                    mPendingDownloads.remove(key);
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
