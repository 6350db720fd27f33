/*
 * Runs a started, bound Android service that queues file download operations, runs them one at a
 * time on a background thread, and reports progress and results through notifications, JSON events
 * passed to UtilFunctions.bridgeResponse, a toast and a static listener. onStartCommand builds a
 * DownloadOneDriveRemoteFileOperation from the intent extras and stores it in mPendingDownloads
 * under the triple of xmpp id, account type and remote path. It then posts the resulting key list
 * to ServiceHandler, whose looper runs downloadFile for each key before stopping the service for
 * that start id. While an operation executes, the service is its progress listener;
 * notifyDownloadStart must build mNotificationBuilder before onTransferProgress or
 * notifyDownloadResult use it. The binder lets clients cancel a queued or running download or ask
 * whether one is pending, and it shares mPendingDownloads and mCurrentDownload with the handler
 * thread.
 */
package com.cloud.onedriveApi;

import android.app.Notification;
import android.app.NotificationManager;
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
import android.os.Process;
import android.util.Pair;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.gson.GsonBuilder;
import com.owncloud.android.files.services.IndexedForest;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.OperationCancelledException;
import com.owncloud.android.ui.events.FileProgressEvent;
import com.owncloud.android.ui.notifications.NotificationUtils;
import com.owncloud.android.utils.ThemeUtils;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.Vector;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Service for downloading files. Allows to download several files in a queue.
 */

public class OneDriveFileDownloader extends Service
        implements OnDatatransferProgressListener {

    /**
     * Passed to every startForeground call, so each call replaces the same foreground notification
     * rather than adding another.
     */
    private static final int FOREGROUND_SERVICE_ID = 455;
    public static final String EXTRA_REMOTE_ID = "REMOTE_ID";
    public static final String EXTRA_DRIVE_ID = "DRIVE_ID";
    public static final String EXTRA_FILE_LENGTH = "FILE_LENGTH";
    public static final String EXTRA_XMPP_ID = "XMPP_ID";
    public static final String EXTRA_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    public static final String EXTRA_REMOTE_PATH = "REMOTE_PATH";
    public static final String EXTRA_DOWNLOAD_PATH = "DOWNLOAD_PATH";

    /**
     * Static, so getOneDriveFileDownloaderBinder can hand the binder out without a bind; it is set
     * in onCreate and reset to null in onDestroy.
     */
    private static IBinder mBinder;
    private ServiceHandler mServiceHandler;
    private Looper mServiceLooper;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private NotificationCompat.Builder mNotificationBuilder;
    /**
     * Last percentage shown, used to skip notification updates when a progress callback does not
     * change the whole-number percent; reset to 0 for each new download.
     */
    private int mLastPercent;

    /**
     * Queue of operations waiting to run, indexed by the xmpp id, account type and remote path
     * triple; written by onStartCommand and the binder, read and cleared by downloadFile.
     */
    private IndexedForest<DownloadOneDriveRemoteFileOperation> mPendingDownloads =
            new IndexedForest<>();
    /**
     * Operation being executed by downloadFile; it stays set after the download ends until the
     * next key is processed.
     */
    private DownloadOneDriveRemoteFileOperation mCurrentDownload = null;


    /**
     * Returns null before onCreate or after onDestroy, because the cast of a null field yields
     * null.
     */
    public static OneDriveFileDownloader.OneDriveFileDownloaderBinder getOneDriveFileDownloaderBinder() {
        return (OneDriveFileDownloader.OneDriveFileDownloaderBinder) mBinder;
    }

    /**
     * A single static listener: each setDownloadListener call replaces the previous one, and it
     * outlives any one service instance.
     */
    private static OneDriveFileDownloadListener downloadListener;

    public static void setDownloadListener(OneDriveFileDownloader.OneDriveFileDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * Sets up the background looper, the binder and the foreground notification before any start
     * command is handled.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // One HandlerThread with one looper means queued messages, and therefore downloads, run
        // strictly one after another, off the main thread.
        HandlerThread thread = new HandlerThread("OneDriveFileDownloaderThread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper, this);

        mBinder = new OneDriveFileDownloaderBinder();

        mNotification = new NotificationCompat.Builder(this, "NOTIFICATION_CHANNEL_VERSION_FILE_DOWNLOAD")
                .setContentTitle(getApplicationContext().getResources().getString(com.rw.velocity.R.string.app_name))
                .setContentText(getApplicationContext().getResources().getString(
                        yw.wemet.ngageapp.R.string.foreground_service_download))
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), HelperUtil.getLargeNotificationIcon()))
                .setColor(ThemeUtils.primaryColor())
                .build();

        // From Android O on, a service started in the foreground must call startForeground soon
        // after starting, so it is done here as well as in each onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(FOREGROUND_SERVICE_ID, mNotification);
        }
    }

    /**
     * Quitting the looper ends the handler thread, and messages still queued are dropped, so
     * downloads not yet started do not run.
     */
    @Override
    public void onDestroy() {
        mBinder = null;
        mServiceHandler = null;
        mServiceLooper.quit();
        mServiceLooper = null;
        mNotificationManager = null;
        super.onDestroy();
        stopSelf();
    }

    /**
     * Each start adds at most one download; the work itself happens later on the handler thread,
     * so this returns at once.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // keeps the service in the foreground while the download runs
        startForeground(FOREGROUND_SERVICE_ID, mNotification);

        try {

            String remoteId = intent.getStringExtra(EXTRA_REMOTE_ID);
            String driveId = intent.getStringExtra(EXTRA_DRIVE_ID);
            // A missing length extra becomes 0; the notification bar is only made indeterminate
            // for negative lengths.
            long fileSize = intent.getLongExtra(EXTRA_FILE_LENGTH, 0);
            String xmpp = intent.getStringExtra(EXTRA_XMPP_ID);
            String accountType = intent.getStringExtra(EXTRA_ACCOUNT_TYPE);
            String remotePath = intent.getStringExtra(EXTRA_REMOTE_PATH);
            String downloadFolder = intent.getStringExtra(EXTRA_DOWNLOAD_PATH);
            // Holds the keys this start command asks the handler to download; it holds one key or
            // none.
            AbstractList<String> requestedDownloads = new Vector<String>();
            DownloadOneDriveRemoteFileOperation newDownload = new DownloadOneDriveRemoteFileOperation(remotePath,
                    remoteId,
                    driveId,
                    fileSize,
                    downloadFolder,
                    xmpp,
                    accountType);
            // Registers the service as progress listener before queueing, so onTransferProgress
            // fires for this operation once it executes.
            newDownload.addDatatransferProgressListener(this);
            // When putIfAbsent returns a pair, its first element is the key that downloadFile
            // later passes to mPendingDownloads.get; when it returns null, no key is added.
            Pair<String, String> putResult = mPendingDownloads.putIfAbsent(xmpp, accountType, remotePath, newDownload);
            if (putResult != null) {
                requestedDownloads.add(putResult.first);
            }

            // Add the new download to the list of things to download; an empty list is queued
            // too, so that the handler's stopSelf runs for this start id.
            Message msg = mServiceHandler.obtainMessage();
            // The start id travels with the message so the handler's stopSelf(int) is matched to
            // this particular start.
            msg.arg1 = startId;
            msg.obj = requestedDownloads;
            mServiceHandler.sendMessage(msg);
        } catch (Exception e) {
            e.toString();
        }

        // START_NOT_STICKY keeps the system from recreating the service after it is killed, so
        // queued downloads are not redelivered.
        return Service.START_NOT_STICKY;
    }


    /**
     * Returns the shared static binder; it is null if the service has already been destroyed.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    /**
     * Returning false means onRebind will not be called when clients bind again later.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    /**
     * Static nested class holding an explicit service reference, so the handler does not capture
     * the outer instance implicitly.
     */
    private static class ServiceHandler extends Handler {
        // Class implements a Handler in a different thread than the main

        /**
         * Service to handle download.
         */
        OneDriveFileDownloader mService;

        public ServiceHandler(Looper looper, OneDriveFileDownloader service) {
            super(looper);
            if (service == null) {
                throw new IllegalArgumentException("Received invalid NULL in parameter 'service'");
            }
            mService = service;
        }

        /**
         * Downloads every key in the message in order, then leaves the foreground and asks to stop
         * for this start id.
         */
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            AbstractList<String> requestedDownloads = (AbstractList<String>) msg.obj;
            if (msg.obj != null) {
                Iterator<String> it = requestedDownloads.iterator();
                while (it.hasNext()) {
                    mService.downloadFile(it.next());
                }
            }
            // Passing true removes the foreground notification along with the foreground state.
            mService.stopForeground(true);
            // stopSelf(int) stops the service only if this is the most recent start id, so a start
            // that arrived later keeps it alive until its own message is handled.
            mService.stopSelf(msg.arg1);
        }
    }

    /**
     * Core download method: performs the download and notifies its result
     *
     * @param downloadKey Key to access the download to perform, contained in
     *                    mPendingDownloads
     */
    private void downloadFile(String downloadKey) {

        // Returns null if the key was never queued or the binder already removed it via cancel, in
        // which case nothing is downloaded.
        mCurrentDownload = mPendingDownloads.get(downloadKey);

        // Order for a found operation: post the start notification, execute, remove its key from
        // the queue, report the result, then inform the listener.
        if (mCurrentDownload != null) {

            notifyDownloadStart(mCurrentDownload);

            /// perform the download
            try {

                // Blocks the handler thread until the transfer ends; progress arrives through
                // onTransferProgress meanwhile.
                mCurrentDownload.execute(MainApp.get_currActivity());

            } catch (OperationCancelledException e) {

                // Cancellation is reported with cancelled set, which sends only a cancel event and
                // shows no result notification or toast.
                removeDownloadKey();
                notifyDownloadResult(mCurrentDownload, true, null);
                if (downloadListener != null)
                    downloadListener.onFileDownloadResult(false);
                return;

            } catch (Exception e) {

                // Any other exception is passed on, so the result is reported as a failure; the
                // listener receives false.
                removeDownloadKey();
                notifyDownloadResult(mCurrentDownload, false, e);
                if (downloadListener != null)
                    downloadListener.onFileDownloadResult(false);
                return;

            } catch (Throwable e) {

                // Errors that are not exceptions are reported without an exception object and then
                // rethrown, so they propagate out of handleMessage.
                removeDownloadKey();
                notifyDownloadResult(mCurrentDownload, false, null);
                if (downloadListener != null)
                    downloadListener.onFileDownloadResult(true);
                throw e;

            }

            // Normal completion: reported as success because both cancelled and exception are
            // empty, and the listener receives true.
            removeDownloadKey();
            notifyDownloadResult(mCurrentDownload, false, null);
            if (downloadListener != null)
                downloadListener.onFileDownloadResult(true);

        }
    }

    /**
     * Relies on mCurrentDownload being non-null; every caller is inside downloadFile after that
     * check.
     */
    private void removeDownloadKey() {
        mPendingDownloads.removePayload(mCurrentDownload.getXmppId(), mCurrentDownload.getAccountType(),
                mCurrentDownload.getRemotePath());
    }

    /**
     * Called to update the download progress
     *
     * @param totalTransferredSoFar bytes transferred so far
     * @param totalToTransfer       total bytes of the file to download
     * @param fileName              name of the file being downloaded
     */
    @Override
    public void onTransferProgress(long progressRate, long totalTransferredSoFar, long totalToTransfer, String fileName) {
        // Notification ids here are string resource ids, so cancelling by the failed ticker id
        // removes an earlier failure notification.
        mNotificationManager.cancel(R.string.downloader_download_failed_ticker); // the number is the unique id, so it overrides
        // Example: 512 of 2048 bytes gives 25. With a zero total, the double division gives NaN or
        // infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        final int percent = (int) (100.0 * ((double) totalTransferredSoFar) / ((double) totalToTransfer));
        // Only a change in the whole-number percent rebuilds and reposts the notification, which
        // avoids a repost for every chunk of data.
        if (percent != mLastPercent) {
            String text = String.format(
                    getString(R.string.downloader_download_in_progress_content),
                    percent,
                    fileName
            );
            // Uses the builder created in notifyDownloadStart; a negative total makes the bar
            // indeterminate.
            mNotificationBuilder
                    .setProgress(100, percent, totalToTransfer < 0)
                    .setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text));
            if (mNotificationManager == null)
                mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null)
                mNotificationManager.notify(R.string.downloader_download_in_progress_ticker, mNotificationBuilder.build());

        }
        // An event is still sent to the bridge on every callback, even when the percent did not
        // change.
        mLastPercent = percent;


        // The bridge event reuses the same percent for both progress fields and sends a fixed
        // "Downloading your file" message.
        if (mCurrentDownload != null) {
            FileProgressEvent event = new FileProgressEvent(
                    mCurrentDownload.getXmppId(), mCurrentDownload.getAccountType(),
                    mCurrentDownload.getRemotePath(), mLastPercent, mLastPercent,
                    "1", "Downloading your file", "1");
            String json = new GsonBuilder().create().toJson(event);
            UtilFunctions.bridgeResponse("showHideMaterialProgressBar", json);
        }
    }


    /**
     * Updates the status notification to show a download is in progress.
     *
     * @param download Download operation starting.
     */
    private void notifyDownloadStart(DownloadOneDriveRemoteFileOperation download) {

        /// create status notification with a progress bar
        mLastPercent = 0;
        // The format string receives the percent first and the file name second, the same order
        // used in onTransferProgress.
        String text = String.format(
                getString(R.string.downloader_download_in_progress_content), mLastPercent, download.getFileName());
        // A new builder for each download, so settings left by a previous result notification
        // (auto-cancel, no progress) are not carried over.
        mNotificationBuilder = new NotificationCompat.Builder(this, "NOTIFICATION_CHANNEL_VERSION_FILE_DOWNLOAD");
        mNotificationBuilder
                .setColor(ThemeUtils.primaryColor())
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setTicker(getString(R.string.downloader_download_in_progress_ticker))
                .setContentTitle(getString(R.string.downloader_download_in_progress_ticker))
                .setOngoing(true)
                .setProgress(100, mLastPercent, download.getFileLength() < 0)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        // Posted under the in-progress ticker id, which onTransferProgress updates and
        // notifyDownloadResult cancels.
        mNotificationManager.notify(R.string.downloader_download_in_progress_ticker, mNotificationBuilder.build());
        // The start event uses 1 for both progress fields and status "1", while result events use
        // "0".
        FileProgressEvent event = new FileProgressEvent(
                download.getXmppId(), download.getAccountType(), download.getRemotePath(),
                1, 1, "1", "Download started", "1");
        String json = new GsonBuilder().create().toJson(event);
        UtilFunctions.bridgeResponse("showHideMaterialProgressBar", json);
    }


    /**
     * Updates the status notification to show the result of a download.
     *
     * @param download  Finished download operation
     * @param cancelled Whether the download was cancelled.
     * @param exception Error of the download, or null.
     */
    private void notifyDownloadResult(DownloadOneDriveRemoteFileOperation download,
                                      boolean cancelled,
                                      Exception exception) {


        // Re-fetches the manager because onDestroy sets the field to null.
        if (mNotificationManager == null)
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotificationManager != null)
            mNotificationManager.cancel(R.string.downloader_download_in_progress_ticker);

        // A cancelled download gets only a bridge event with the last percent; the early return
        // skips the notification, the toast and the completed event.
        if (cancelled && download != null) {
            FileProgressEvent event = new FileProgressEvent(
                    download.getXmppId(), download.getAccountType(),
                    download.getRemotePath(), mLastPercent, mLastPercent,
                    "0", "Downloading cancelled", "1");
            String json = new GsonBuilder().create().toJson(event);
            UtilFunctions.bridgeResponse("showHideMaterialProgressBar", json);
            return;
        }

        // Example: an exception while not cancelled gives success false, so tickerId is the failed
        // ticker and the result is shown as a failure.
        boolean success = !cancelled && exception == null;

        /// prepare result notification
        int tickerId = (success) ?
                R.string.downloader_download_succeeded_ticker :
                R.string.downloader_download_failed_ticker;

        // The ticker text of the result is used as the content of the notification.
        String content = getString(tickerId);


        mNotificationBuilder
                .setTicker(getString(tickerId))
                .setContentTitle(getString(tickerId))
                .setAutoCancel(true)
                .setOngoing(false)
                .setProgress(0, 0, false)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content));

        // The result uses tickerId as its notification id, separate from the in-progress id
        // cancelled above, so success and failure results can each replace an earlier one of their
        // kind.
        mNotificationManager.notify(tickerId, mNotificationBuilder.build());

        // Only success results are removed after the delay; a failure notification stays until the
        // user dismisses it, because auto-cancel is set.
        if (success) {
            NotificationUtils.cancelWithDelay(
                    mNotificationManager,
                    R.string.downloader_download_succeeded_ticker,
                    // Time to show the notification for download success before removing
                    2000);
        }

        if (download != null) {
            // Example: a failure at 37 percent sends 37 in both progress fields, while a success
            // sends 37 and 100.
            int progress = success ? 100 : mLastPercent;
            FileProgressEvent event = new FileProgressEvent(
                    download.getXmppId(), download.getAccountType(),
                    download.getRemotePath(), mLastPercent, progress,
                    "0", success ? "Download completed. Preparing to open your file" : "Download failed", "1");
            String json = new GsonBuilder().create().toJson(event);
            UtilFunctions.bridgeResponse("showHideMaterialProgressBar", json);
        }

        // Uses the application instance as the context, so the toast does not depend on any
        // activity being in front.
        Toast.makeText(MainApp.getInstance(), success ? "Download completed." : "Download failed.", Toast.LENGTH_LONG).show();

    }


    /**
     * Binder to let client components to perform operations on the download.
     * <p>
     * It's only a facade of the service {@link OneDriveFileDownloader}.
     */
    public class OneDriveFileDownloaderBinder extends Binder {


        /**
         * Cancels a pending or running download.
         *
         * @param xmppId      XMPP id of the account
         * @param accountType Type of the account.
         * @param remotePath  Remote path of the file.
         */
        public void cancel(String xmppId, String accountType, String remotePath) {

            // Expects remove to return a pair, whose first element is the removed operation or
            // null when none was stored for the triple.
            Pair<DownloadOneDriveRemoteFileOperation, String> removeResult =
                    mPendingDownloads.remove(xmppId, accountType, remotePath);
            DownloadOneDriveRemoteFileOperation download = removeResult.first;
            if (download != null) {
                download.cancel();
            } else {
                // When the triple is not in the queue, a matching running download is cancelled
                // instead; the argument strings must be non-null for equals.
                if (mCurrentDownload != null &&
                        xmppId.equals(mCurrentDownload.getXmppId()) &&
                        accountType.equals(mCurrentDownload.getAccountType()) &&
                        remotePath.equals(mCurrentDownload.getRemotePath())) {
                    mCurrentDownload.cancel();
                }
            }
        }


        /**
         * Checks if a file is downloading.
         *
         * @param xmppId      XMPP id of the account
         * @param accountType Type of the account.
         * @param remotePath  Remote path of the file.
         */
        public boolean isDownloading(String xmppId, String accountType, String remotePath) {

            // Any null or empty part of the triple returns false without asking the queue;
            // otherwise the answer comes from the queue itself, not from mCurrentDownload.
            if (!StringUtils.isNullOrEmpty(xmppId) && !StringUtils.isNullOrEmpty(accountType) && !StringUtils.isNullOrEmpty(remotePath))
                return mPendingDownloads.contains(xmppId, accountType, remotePath);
            return false;
        }

    }

    /**
     * Called once for each operation downloadFile finds and finishes: true on normal completion,
     * false on cancellation or an exception.
     */
    public interface OneDriveFileDownloadListener {
        public void onFileDownloadResult(boolean downloadResult);
    }

}
