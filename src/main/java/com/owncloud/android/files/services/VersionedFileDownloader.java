/*
 * Android service that downloads chosen versions of remote files, one at a time, on a background
 * handler thread. onStartCommand builds a DownloadVersionedFileOperation from intent extras and
 * queues it in an IndexedForest keyed by xmpp id, account type and version URL. It then posts the
 * resulting key and the command's custom cloud credential to ServiceHandler, which runs
 * downloadFile for each key and then calls stopSelf for that start id. downloadFile picks a cloud
 * client, executes the operation, drops it from the queue and reports the outcome through
 * notifications, bridge events and toasts, while onTransferProgress updates the same notification
 * builder during the transfer. Clients cancel or query downloads through the static binder, and a
 * static listener receives successful results only.
 */
package com.owncloud.android.files.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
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
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.cloud.CloudUtil;
import com.cloud.models.CustomCloudCredential;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.operations.DownloadVersionedFileOperation;
import com.owncloud.android.ui.events.FileProgressEvent;
import com.owncloud.android.ui.notifications.NotificationUtils;
import com.owncloud.android.utils.ErrorMessageAdapter;
import com.owncloud.android.utils.ThemeUtils;

import java.io.File;
import java.util.AbstractList;
import java.util.Vector;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Implements the progress listener so that each queued operation can report transfer progress back
 * to this service, which updates its notification and the bridge.
 */
public class VersionedFileDownloader extends Service implements OnDatatransferProgressListener {

    public static final String EXTRA_VERSIONED_FILE_URL = "VERSIONED_FILE_URL";
    public static final String EXTRA_REMOTE_ID = "REMOTE_ID";
    public static final String EXTRA_REMOTE_PATH = "REMOTE_PATH";
    public static final String EXTRA_NKOZA_ACCOUNT_TYPE = "NKOZA_ACCOUNT_TYPE";
    /**
     * Read with a default of 0 when the extra is absent; EXTRA_DOWNLOAD_PATH is the only extra
     * checked for presence before it is read.
     */
    public static final String EXTRA_FILE_LENGTH = "FILE_LENGTH";
    public static final String EXTRA_XMPP_ID = "XMPP_ID";
    public static final String EXTRA_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    public static final String EXTRA_DOWNLOAD_PATH = "DOWNLOAD_PATH";
    public static final String EXTRA_CUSTOM_CLOUD = "CUSTOM_CLOUD";

    /**
     * The same id is passed to both startForeground calls, so the foreground notification is
     * replaced rather than duplicated.
     */
    private static final int FOREGROUND_SERVICE_ID = 413;
    private static final String TAG = VersionedFileDownloader.class.getSimpleName() + " : ";

    /**
     * Static so that getVersionedFileDownloaderBinder can reach it; it is set in onCreate and
     * reset to null in onDestroy, so the getter returns null while no instance exists.
     */
    private static IBinder mBinder;
    // The download listener to send the download results to the (calling) UI
    private static VersionedFileDownloadListener downloadListener;
    /**
     * Handler and looper of the background thread; because one looper serves every message,
     * downloads run strictly one after another.
     */
    private ServiceHandler mServiceHandler;
    private Looper mServiceLooper;
    /**
     * Last percentage pushed to the notification; notifyDownloadStart resets it to 0 and
     * onTransferProgress rebuilds the notification only when it changes.
     */
    private int mLastPercent;
    private NotificationManager mNotificationManager;
    /**
     * Created anew in notifyDownloadStart for each download, then reused by onTransferProgress and
     * notifyDownloadResult, so it is null until the first download has started.
     */
    private NotificationCompat.Builder mNotificationBuilder;
    private Notification mNotification;
    /**
     * Written by onStartCommand on the main thread and read or pruned on the handler thread; an
     * entry stays here while its download runs and is removed in downloadFile's finally block.
     */
    private IndexedForest<DownloadVersionedFileOperation> mPendingDownloads =
            new IndexedForest<DownloadVersionedFileOperation>();
    private DownloadVersionedFileOperation mCurrentDownload = null;

    /**
     * Overwritten by each handled message before its keys are downloaded, and left null when that
     * command carried no credential.
     */
    private CustomCloudCredential customCloud;

    /**
     * Binder to let client components to perform operations on the queue of downloads.
     * <p/>
     * It provides by itself the available operations.
     */
    public class VersionedFileDownloaderBinder extends Binder {

        /**
         * Cancels a pending or current download of a versioned file.
         *
         * @param xmppId           Xmpp id the download belongs to.
         * @param nkozaAccountType Account type of the download.
         * @param versionUrl       Url of the file version whose download is cancelled.
         */
        public void cancel(String xmppId, String nkozaAccountType, String versionUrl) {
            // The first element of the pair is the removed pending operation, or null when no
            // queued entry matched the three values.
            Pair<DownloadVersionedFileOperation, String> removeResult =
                    mPendingDownloads.remove(xmppId, nkozaAccountType, versionUrl);
            DownloadVersionedFileOperation download = removeResult.first;
            // Because the entry has already left the queue, downloadFile finds no operation for
            // its key and skips it; cancel also marks the operation itself.
            if (download != null) {
                download.cancel();
            } else {  // Cancel the current if it matches the list of params
                // The running download is cancelled only when all three values match; the
                // arguments must be non-null here because equals is called on them.
                if (mCurrentDownload != null &&
                        xmppId.equals(mCurrentDownload.getXmppId()) &&
                        nkozaAccountType.equals(mCurrentDownload.getNkozaAccountType()) &&
                        versionUrl.equals(mCurrentDownload.getVersionUrl())) {
                    mCurrentDownload.cancel();
                }
            }
        }
        /**
         * Returns True when the file version described by the params is downloading, else False.
         *
         * @param xmppId           Xmpp id the download belongs to.
         * @param nkozaAccountType Account type of the download.
         * @param versionUrl       Url of the file version.
         * @return 'True' when the file is downloading
         */
        public boolean isDownloading(String xmppId, String nkozaAccountType, String versionUrl) {
            // Any null or empty argument gives false without consulting the queue; the running
            // download still counts, since it stays queued until its finally block removes it.
            if (!StringUtils.isNullOrEmpty(xmppId) && !StringUtils.isNullOrEmpty(nkozaAccountType)
                    && !StringUtils.isNullOrEmpty(versionUrl)) {
                return mPendingDownloads.contains(xmppId, nkozaAccountType, versionUrl);
            } else {
                return false;
            }
        }
    }

    public static VersionedFileDownloaderBinder getVersionedFileDownloaderBinder() {
        // The cast is unchecked and yields null before onCreate or after onDestroy.
        return (VersionedFileDownloaderBinder) mBinder;
    }

    public static void setDownloadListener(VersionedFileDownloader.VersionedFileDownloadListener downloadListener) {
        // A single static listener shared by all instances; a new call replaces the previous one,
        // and passing null stops result delivery.
        VersionedFileDownloader.downloadListener = downloadListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        PrintUtil.printCloudLogFile(TAG + "Creating service");
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The thread runs at background priority, so download work and progress callbacks stay off
        // the main thread.
        HandlerThread thread = new HandlerThread("VersionedFileDownloaderThread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper, this);
        mBinder = new VersionedFileDownloaderBinder();

        mNotification = new NotificationCompat.Builder(this, "NOTIFICATION_CHANNEL_VERSION_FILE_DOWNLOAD")
                .setContentTitle(getApplicationContext().getResources().getString(com.rw.velocity.R.string.app_name))
                .setContentText(getApplicationContext().getResources()
                        .getString(R.string.foreground_service_download))
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        HelperUtil.getLargeNotificationIcon()))
                .setColor(ThemeUtils.primaryColor())
                .build();

        // On Android O and later the service enters the foreground as soon as it is created;
        // onStartCommand repeats the call for every command on all versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(FOREGROUND_SERVICE_ID, mNotification);
        }
    }

    @Override
    public void onDestroy() {
        PrintUtil.printCloudLogFile(TAG + "Destroying service");
        // Quitting the looper discards any messages still queued, so downloads waiting in
        // mPendingDownloads are not run.
        mBinder = null;
        mServiceHandler = null;
        mServiceLooper.quit();
        mServiceLooper = null;
        mNotificationManager = null;
        super.onDestroy();
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called before reading the intent, so the notification is shown even when the command
        // later fails.
        startForeground(FOREGROUND_SERVICE_ID, mNotification);
        PrintUtil.printCloudLogFile(TAG + "Starting command with id " + startId);
        DownloadVersionedFileOperation newDownload = null;
        try {
            String versionedFileUrl = intent.getStringExtra(EXTRA_VERSIONED_FILE_URL);
            String remoteId = intent.getStringExtra(EXTRA_REMOTE_ID);
            final String remotePath = intent.getStringExtra(EXTRA_REMOTE_PATH);
            String nkozaAccountType = intent.getStringExtra(EXTRA_NKOZA_ACCOUNT_TYPE);
            final long fileLength = intent.getLongExtra(EXTRA_FILE_LENGTH, 0);

            final String xmppId = intent.getStringExtra(EXTRA_XMPP_ID);
            final String accountType = intent.getStringExtra(EXTRA_ACCOUNT_TYPE);

            String path = null;
            if (intent.hasExtra(EXTRA_DOWNLOAD_PATH)) {
                path = intent.getStringExtra(EXTRA_DOWNLOAD_PATH);
            }
            // The custom cloud travels with this command's message, so a queued download runs
            // with its own command's credential, or with none when the command carried none.
            CustomCloudCredential commandCloud = intent.getParcelableExtra(EXTRA_CUSTOM_CLOUD);

            // Holds zero or one key: a key is added only when putIfAbsent returns a non-null pair.
            AbstractList<String> requestedDownloads = new Vector<String>();
            newDownload = new DownloadVersionedFileOperation(versionedFileUrl, remoteId, remotePath,
                    nkozaAccountType, fileLength, path, xmppId, accountType);

            // Registers this service as the listener, so onTransferProgress receives this
            // operation's byte counts.
            newDownload.addDataTransferProgressListener(this);
            // Only a non-null result from putIfAbsent adds a download. When it returns null, an
            // empty batch is still sent so the handler calls stopSelf for this startId.
            Pair<String, String> putResult = mPendingDownloads.putIfAbsent(xmppId, nkozaAccountType,
                    versionedFileUrl, newDownload);
            if (putResult != null) {
                requestedDownloads.add(putResult.first);
            }
            // arg1 carries startId so that stopSelf(startId) stops the service only when no newer
            // command has arrived since.
            Message msg = mServiceHandler.obtainMessage();
            msg.arg1 = startId;
            msg.obj = requestedDownloads;
            msg.getData().putParcelable(EXTRA_CUSTOM_CLOUD, commandCloud);
            mServiceHandler.sendMessage(msg);

        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "onStartCommand : Exception : " + e.toString());
        }
        // The system will not recreate the service after killing it, and queued downloads are then
        // lost.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is never called when clients bind again.
        return false;
    }

    /**
     * Static nested class that keeps an explicit reference to the service instead of an implicit
     * outer reference.
     */
    private static class ServiceHandler extends Handler {
        VersionedFileDownloader mService;

        public ServiceHandler(Looper looper, VersionedFileDownloader service) {
            super(looper);
            if (service == null) {
                throw new IllegalArgumentException(
                        "Received invalid NULL in parameter 'service'");
            }
            mService = service;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            AbstractList<String> requestedDownloads = (AbstractList<String>) msg.obj;
            // The credential is stored before the loop, so every key in the batch is downloaded
            // with the credential of its own command.
            if (msg.obj != null) {
                mService.customCloud = msg.getData().getParcelable(EXTRA_CUSTOM_CLOUD);
                for (String downloadKey : requestedDownloads) {
                    mService.downloadFile(downloadKey);
                }
            }
            PrintUtil.printCloudLogFile(TAG + "Stopping after command with id " + msg.arg1);
            // Passing true removes the foreground notification. It runs only when no later
            // command's message is queued, so downloads still waiting keep the service in front.
            if (!hasMessages(msg.what)) {
                mService.stopForeground(true);
            }
            mService.stopSelf(msg.arg1);
        }
    }

    private void downloadFile(String downloadKey) {
        RemoteOperationResult downloadResult = null;

        // A null result means the entry was cancelled or removed after it was queued; the method
        // then returns with no notification or listener call.
        mCurrentDownload = mPendingDownloads.get(downloadKey);
        if (mCurrentDownload == null)
            return;
        PrintUtil.printCloudLogFile(TAG + "XmppId " + mCurrentDownload.getXmppId()
                + ", AccountType " + mCurrentDownload.getNkozaAccountType());
        notifyDownloadStart(mCurrentDownload);
        try {
            OwnCloudClient cloudClient;
            // A custom credential takes priority; otherwise the client is looked up by the
            // operation's xmpp id.
            if (customCloud != null && customCloud.isCustomCloud()) {
                cloudClient = CloudUtil.getInstance().getCloudClient(customCloud);
            } else {
                cloudClient = CloudUtil.getInstance().getCloudClientByXmppId(mCurrentDownload.getXmppId());
            }

            downloadResult = mCurrentDownload.execute(cloudClient);
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "Error downloading : Exception : " + e.toString());
            // An exception is turned into a failed result, so notifyDownloadResult still receives
            // a result object.
            downloadResult =
                    new RemoteOperationResult(e);
        } finally {
            // Runs for success, failure and exception alike, so the key always leaves the queue
            // and isDownloading turns false before the result is reported.
            mPendingDownloads.removePayload(mCurrentDownload.getXmppId(), mCurrentDownload.getNkozaAccountType(),
                    mCurrentDownload.getVersionUrl());
            notifyDownloadResult(mCurrentDownload, downloadResult);
        }

        // Failed and cancelled downloads never reach the listener.
        if (downloadResult != null && downloadResult.isSuccess() && downloadListener != null) {
            downloadListener.onFileDownloadResult(downloadResult);
        }
    }

    @Override
    public void onTransferProgress(long progressRate, long totalTransferredSoFar,
                                   long totalToTransfer, String fileName) {
        // Clears a failure notification left from an earlier download as soon as new progress
        // arrives.
        mNotificationManager.cancel(R.string.downloader_download_failed_ticker);

        // Example: 2,500 of 10,000 bytes gives 25. With a total of 0 the double division yields
        // NaN (0 of 0, cast to 0) or Infinity (cast to Integer.MAX_VALUE); a negative total gives
        // a negative percent.
        int percent = (int) (totalTransferredSoFar * 100.0 / totalToTransfer);

        if (percent != mLastPercent) {
            String shownName;
            // The version-aware name is preferred; the file name passed to the callback is used
            // only when no download is current.
            if (mCurrentDownload != null) {
                shownName = mCurrentDownload.getFileName() + " version " +
                        mCurrentDownload.getVersionId();
            } else {
                File file = new File(fileName);
                shownName = file.getName();
            }
            String text = String.format(getString(R.string.downloader_download_in_progress_content),
                    percent, shownName);
            // The bar becomes indeterminate when the total size is negative.
            mNotificationBuilder
                    .setProgress(100, percent, totalToTransfer < 0)
                    .setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text));
            // Fetched again because onDestroy sets the manager to null.
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            if (mNotificationManager != null) {
                mNotificationManager.notify(R.string.downloader_download_in_progress_ticker,
                        mNotificationBuilder.build());
            }
        }
        // The bridge event below is sent on every callback, even when the percent has not changed.
        mLastPercent = percent;
        if (mCurrentDownload == null) {
            return;
        }

        FileProgressEvent event = new FileProgressEvent(mCurrentDownload.getXmppId(),
                mCurrentDownload.getAccountType(), mCurrentDownload.getVersionUrl(),
                mCurrentDownload.getNkozaAccountType(), mLastPercent,
                mLastPercent, "1", "Downloading your file", "1");

        Gson gson = new GsonBuilder().create();
        UtilFunctions.bridgeResponse("showHideMaterialProgressBar", gson.toJson(event));

    }

    /**
     * Called when ther download of a file starts
     *
     * @param download Download operation starting.
     */
    private void notifyDownloadStart(DownloadVersionedFileOperation download) {
        // Reset so that the first progress callback of this download redraws the notification
        // unless it also reports 0.
        mLastPercent = 0;

        // create status notification with a progress bar
        String text = String.format(getString(R.string.downloader_download_in_progress_content), 0,
                download.getFileName() + " version " + download.getVersionId());
        mNotificationBuilder = new NotificationCompat.Builder(this, "NOTIFICATION_CHANNEL_VERSION_FILE_DOWNLOAD");
        mNotificationBuilder
                .setColor(ThemeUtils.primaryColor())
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setTicker(getString(R.string.downloader_download_in_progress_ticker))
                .setContentTitle(getString(R.string.downloader_download_in_progress_ticker))
                .setOngoing(true)
                .setProgress(100, 0, download.getSize() < 0)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text));

        Notification n = mNotificationBuilder.build();
        // The in-progress ticker string's resource id doubles as the notification id;
        // notifyDownloadResult cancels that same id.
        mNotificationManager.notify(R.string.downloader_download_in_progress_ticker, n);

        // A start event is sent with progress 1 so the bridge shows its progress bar before any
        // bytes arrive.
        FileProgressEvent event = new FileProgressEvent(download.getXmppId(),
                download.getAccountType(), download.getVersionUrl(),
                download.getNkozaAccountType(), 1L, 1, "1",
                "Download started", "1");

        Gson gson = new GsonBuilder().create();
        UtilFunctions.bridgeResponse("showHideMaterialProgressBar", gson.toJson(event));
        Toast.makeText(MainApp.getInstance(), "Download started.", Toast.LENGTH_LONG).show();
    }

    private void notifyDownloadResult(DownloadVersionedFileOperation download,
                                      RemoteOperationResult downloadResult) {
        // The manager may be null after onDestroy, so it is fetched again before the in-progress
        // notification is cancelled.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        if (mNotificationManager != null) {
            mNotificationManager.cancel(R.string.downloader_download_in_progress_ticker);
        }

        // A cancelled download gets no final notification, only a bridge event at the last percent
        // and a toast.
        if (downloadResult.isCancelled() && download != null) {
            FileProgressEvent event = new FileProgressEvent(download.getXmppId(),
                    download.getAccountType(), download.getVersionUrl(),
                    download.getNkozaAccountType(), mLastPercent,
                    mLastPercent, "0", "Downloading cancelled", "1");
            Gson gson = new GsonBuilder().create();
            UtilFunctions.bridgeResponse("showHideMaterialProgressBar", gson.toJson(event));
            Toast.makeText(MainApp.getInstance(), "Downloading cancelled.", Toast.LENGTH_LONG).show();
        } else {
            // The ticker resource id also serves as the notification id, so success and failure
            // notifications occupy separate slots.
            int tickerId = downloadResult.isSuccess() ?
                    R.string.downloader_download_succeeded_ticker
                    : R.string.downloader_download_failed_ticker;

            String content;
            // With a network connection the error adapter builds the message from the result;
            // offline, a generic failed text naming the file version is shown.
            if (UtilFunctions.getInstance().isNetworkAvailable(getApplicationContext())) {
                content = ErrorMessageAdapter.getErrorCauseMessage(downloadResult, download, getResources());
            } else {
                if (download != null) {
                    content = String.format(getString(R.string.downloader_download_failed_content),
                            download.getFileName() + " version " + download.getVersionId());
                } else {
                    content = getString(R.string.downloader_download_failed_ticker);
                }
            }

            // Replaces the ongoing progress style with a dismissable notification whose progress
            // bar is cleared.
            mNotificationBuilder
                    .setTicker(getString(tickerId))
                    .setContentTitle(getString(tickerId))
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setProgress(0, 0, false)
                    .setContentText(content)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content));
            mNotificationManager.notify(tickerId, mNotificationBuilder.build());
            // Only the success notification is removed automatically; a failure notification stays
            // until the user taps it.
            if (downloadResult.isSuccess()) {
                // remove success notification, with a delay of 2 seconds
                NotificationUtils.cancelWithDelay(mNotificationManager,
                        R.string.downloader_download_succeeded_ticker, 2000L);
            }

            if (download != null) {
                // On success the second progress value jumps to 100; on failure both values keep
                // the last percent reached.
                FileProgressEvent event = new FileProgressEvent(download.getXmppId(),
                        download.getAccountType(),
                        download.getVersionUrl(), download.getNkozaAccountType(),
                        mLastPercent,
                        !downloadResult.isSuccess() ? mLastPercent : 100, "0",
                        downloadResult.isSuccess() ? "Download completed. Preparing to open your file" : "Download failed", "1");
                Gson gson = new GsonBuilder().create();
                UtilFunctions.bridgeResponse("showHideMaterialProgressBar",
                        gson.toJson(event));
            }
            Toast.makeText(MainApp.getInstance(), downloadResult.isSuccess() ? "Download completed." : "Download failed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Implemented by callers that want each successful download result; it is registered through
     * setDownloadListener.
     */
    public interface VersionedFileDownloadListener {
        void onFileDownloadResult(RemoteOperationResult downloadResult);
    }
}
