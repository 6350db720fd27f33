/*
 * Downloads one OCFile from a Drive account into the account's local save folder, as a Runnable.
 * run() chooses the path by MIME type: the three native Google document types are exported to
 * Office formats in one call, and any other file is fetched with a chunked media download, for
 * backups after first swapping in the id of an encrypted copy found in the root folder. Registered
 * OnDatatransferProgressListener objects hear progress either once after an export or through the
 * inner FileDownloadProgressListner. On success the storage manager is updated and a JSON result
 * goes to UtilFunctions.bridgeResponse. cancel() sets a shared flag that the progress callback and
 * run() both check.
 */
package com.owncloud.android.operations;

import android.accounts.Account;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.google.gson.GsonBuilder;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DownloadGFileOperation implements Runnable {
    private static final String TAG = DownloadGFileOperation.class.getSimpleName();
    /**
     * Set by cancel() and read by run() and the progress callback, which may be on different
     * threads; run() clears it again in its finally block.
     */
    private final AtomicBoolean mCancellationRequested = new AtomicBoolean(false);
    private final Set<OnDatatransferProgressListener> mDataTransferListeners = new HashSet<OnDatatransferProgressListener>();
    private long mModificationTimestamp = 0;
    private Account mAccount;
    private OCFile mFile;
    private String mBehaviour;
    Drive mDriveservice;
    FileDataStorageManager mStorageManager;
    /**
     * Kept as a field rather than a local so the inner progress listener can close it when a
     * cancellation arrives mid-download.
     */
    FileOutputStream outputStream;
    boolean mBackupFile;



    /**
     * Only account and file are checked here; run() also needs a non-null driveService, while a
     * null storageManager just skips the post-download bookkeeping.
     */
    public DownloadGFileOperation(Account account, OCFile file, String behaviour, Drive driveService, FileDataStorageManager storageManager,boolean backupFile) {
        if (account == null)
            throw new IllegalArgumentException("Illegal null account in DownloadFileOperation creation");
        if (file == null)
            throw new IllegalArgumentException("Illegal null file in DownloadFileOperation creation");

        mAccount = account;
        mFile = file;
        mBehaviour = behaviour;
        mDriveservice = driveService;
        mStorageManager = storageManager;
        mBackupFile=backupFile;

    }

    public boolean ismBackupFile() {
        return mBackupFile;
    }

    public void setmBackupFile(boolean mBackupFile) {
        this.mBackupFile = mBackupFile;
    }

    public FileDataStorageManager getmStorageManager() {
        return mStorageManager;
    }

    public Account getAccount() {
        return mAccount;
    }

    public OCFile getFile() {
        return mFile;
    }

    public String getBehaviour() {
        return mBehaviour;
    }

    /**
     * Reuses the file's recorded storage path only while that file exists and can be written
     * (File.canWrite is false for a missing file); otherwise it falls back to the default
     * per-account path.
     */
    public String getSavePath() {
        String path = mFile.getStoragePath();
        if (path != null) {
            File file = new File(path);
            if (file.canWrite()) {
                return file.getAbsolutePath();
            }
        }
        return FileStorageUtils.getDefaultSavePathFor(mAccount.name, mFile);
    }

    /**
     * Joins the account's temporal folder with the remote path, so a folder "/tmp/acc" and a
     * remote path "/a/b.pdf" give "/tmp/acc/a/b.pdf".
     */
    public String getTmpPath() {
        return FileStorageUtils.getTemporalPath(mAccount.name) + mFile.getRemotePath();
    }

    public String getTmpFolder() {
        return FileStorageUtils.getTemporalPath(mAccount.name);
    }

    public String getRemotePath() {
        return mFile.getRemotePath();
    }

    public String getMimeType() {
        String mimeType = mFile.getMimetype();
        // With no stored type, the text after the last dot is looked up, so "/docs/report.pdf"
        // queries "pdf"; a path without a dot makes lastIndexOf return -1, so the whole path is
        // passed and usually yields null.
        if (mimeType == null || mimeType.length() <= 0) {
            try {
                mimeType = MimeTypeMap
                        .getSingleton()
                        .getMimeTypeFromExtension(
                                mFile.getRemotePath().substring(mFile.getRemotePath().lastIndexOf('.') + 1));
            } catch (IndexOutOfBoundsException e) {
                Log_OC.e(TAG, "Trying to find out MIME type of a file without extension: " + mFile.getRemotePath());
            }
        }
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        return mimeType;
    }

    public long getSize() {
        return mFile.getFileLength();
    }

    /**
     * The field is only used when positive; at its initial 0 the OCFile's own timestamp is
     * returned.
     */
    public long getModificationTimestamp() {
        return mModificationTimestamp > 0 ? mModificationTimestamp : mFile.getModificationTimestamp();
    }


    @Override
    public void run() {
        OCFile ocFile = getFile();

        // The extension must match the export format chosen below, so a spreadsheet saved as
        // ".xlsx" really holds spreadsheetml content.
        String saveExt = "";
        if (getMimeType().equalsIgnoreCase("application/vnd.google-apps.spreadsheet")) {
            saveExt = ".xlsx";

        } else if (getMimeType().equalsIgnoreCase("application/vnd.google-apps.document")) {
            saveExt = ".docx";

        } else if (getMimeType().equalsIgnoreCase("application/vnd.google-apps.presentation")) {
            saveExt = ".pptx";

        }
        try {

            File tmpFile;
            // Native Google formats are saved under the remote path plus an Office extension, so
            // "/a/Budget" exported as a spreadsheet becomes "<save path>/a/Budget.xlsx". Other
            // files keep their own name, because saveExt stays empty.
            if (!new File(FileStorageUtils.getSavePath(getAccount().name) + ocFile.getRemotePath() + saveExt).exists()) {
                tmpFile = new File(FileStorageUtils.getSavePath(getAccount().name) + ocFile.getRemotePath() + saveExt);
                // FileOutputStream fails when the parent directory is missing, so nested remote
                // folders are created locally first.
                tmpFile.getParentFile().mkdirs();
                tmpFile.createNewFile();

            } else {
                tmpFile = new File(FileStorageUtils.getSavePath(getAccount().name) + ocFile.getRemotePath() + saveExt);
            }

            // Opening the stream truncates an existing file, so a repeated download overwrites the
            // previous copy instead of appending.
            outputStream = new FileOutputStream(tmpFile);
            if (getMimeType().equalsIgnoreCase("application/vnd.google-apps.spreadsheet")) {
                // Native documents have no binary content of their own, so they are exported and
                // written to the stream in a single blocking call with no intermediate progress.
                mDriveservice.files().export(ocFile.getRemoteId(), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                        .executeMediaAndDownloadTo(outputStream);

                // Because the export gives no progress callbacks, each listener is told once,
                // after the export, with the fixed values shown plus the file length and remote
                // path; an exception from one listener is printed and the loop moves on.
                for (Iterator<OnDatatransferProgressListener> iterator = mDataTransferListeners.iterator(); iterator.hasNext(); ) {
                    OnDatatransferProgressListener listener = iterator.next();
                    if(listener!= null){
                        try {
                            listener.onTransferProgress(-999, 99, getFile().getFileLength(), getFile().getRemotePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else if (getMimeType().equalsIgnoreCase("application/vnd.google-apps.document")) {
                mDriveservice.files().export(ocFile.getRemoteId(), "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                        .executeMediaAndDownloadTo(outputStream);

                for (Iterator<OnDatatransferProgressListener> iterator = mDataTransferListeners.iterator(); iterator.hasNext(); ) {
                    try {
                        iterator.next().onTransferProgress(-999, 99, getFile().getFileLength(), getFile().getRemotePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (getMimeType().equalsIgnoreCase("application/vnd.google-apps.presentation")) {
                mDriveservice.files().export(ocFile.getRemoteId(), "application/vnd.openxmlformats-officedocument.presentationml.presentation")
                        .executeMediaAndDownloadTo(outputStream);

                for (Iterator<OnDatatransferProgressListener> iterator = mDataTransferListeners.iterator(); iterator.hasNext(); ) {
                    try {
                        iterator.next().onTransferProgress(-999, 99, getFile().getFileLength(), getFile().getRemotePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {

                Iterator<OnDatatransferProgressListener> dataTransferProgressListenerIterator = mDataTransferListeners.iterator();

                com.google.api.services.drive.model.File sFileFromBackup = null;
                if (mBackupFile) {
                    // For backups, look up the encrypted copy with the same name in the root folder
                    String escapedName = ocFile.getFileName().replace("\\", "\\\\").replace("'", "\\'");
                    FileList fileList = mDriveservice.files().list()
                            .setFields("nextPageToken, files(id, name, mimeType, size, owners, permissions, thumbnailLink, starred, appProperties, modifiedTime)")
                            .setQ("name = '" + escapedName + "' and trashed = false and 'root' in parents")
                            .execute();
                    // The first listed file whose appProperties contains the key "isEncrypted" is
                    // chosen and the search stops; files without that key are passed over.
                    for (com.google.api.services.drive.model.File file : fileList.getFiles()) {

                        Log.e(TAG, file.getName() + " -- --" + file.getId());
                        if (file.getModifiedTime() != null)
                            Log.e(TAG, file.getModifiedTime().toString() + " -- " + file.getModifiedTime().getValue());

                        if (file.getAppProperties() != null && file.getAppProperties().containsKey("isEncrypted")) {

                            Log.e(TAG, "is Siccura File " + file.getName());
                            sFileFromBackup = file;
                            break;
                        } else {
                            file.getParents();
                        }
                    }
                }


                // The OCFile's remote id is overwritten, so the download below and the later
                // updateIsFileDownloaded call both use the backup copy's id.
                if (mBackupFile && sFileFromBackup != null) {
                    ocFile.setRemoteId(sFileFromBackup.getId());
                }
                Drive.Files.Get request = mDriveservice.files().get(ocFile.getRemoteId());

                MediaHttpDownloader downloader = request.getMediaHttpDownloader();
                // With direct download disabled, MediaHttpDownloader fetches the content in ranged
                // chunks of the size set below and calls the progress listener after each chunk.
                downloader.setDirectDownloadEnabled(false);

                boolean isAssigned = false;

                // setProgressListener replaces any earlier listener, so each pass of this loop
                // overrides the previous one.
                while (dataTransferProgressListenerIterator.hasNext()) {
                    OnDatatransferProgressListener dataTransferListener = dataTransferProgressListenerIterator.next();
                    downloader.setProgressListener(new FileDownloadProgressListner(dataTransferListener));
                    isAssigned = true;
                }

                // Without any registered listener a plain progress listener is still attached; it
                // only logs progress.
                if (!isAssigned) {
                    downloader.setProgressListener(new FileDownloadProgressListner());
                }
                // 655360 bytes per ranged request (640 KiB); each completed chunk triggers one
                // progressChanged call.
                downloader.setChunkSize(655360);
                downloader.download(request.buildHttpRequestUrl(), outputStream);
            }


            // The stream is closed before the storage path is recorded, so the file is complete
            // once other code reads that path.
            outputStream.close();

            ocFile.setStoragePath(tmpFile.getAbsolutePath());
            if (mStorageManager != null) {
                // Marks the file as downloaded using the account name, remote path and current
                // remote id.
                mStorageManager.updateIsFileDownloaded(mAccount.name, ocFile.getRemotePath(), ocFile.getRemoteId());

                try {
                    JSONObject jsonBody = new JSONObject();
                    jsonBody.put("account_type", "GDRIVE");
                    jsonBody.put("account_address", mAccount.name);

                    com.google.gson.Gson gson = new GsonBuilder().create();
                    // The OCFile is serialized by Gson into a string and stored as a string value,
                    // so it arrives as escaped JSON nested inside the outer object.
                    String myOcFile = gson.toJson(ocFile);

                    jsonBody.put("remoteFile",myOcFile);
                    UtilFunctions.bridgeResponse("gopitaNkozaFileDownload_success", jsonBody.toString());

                } catch (Exception e) {
                    // A failure while reporting is only logged; the file stays downloaded and
                    // recorded.
                    PrintUtil.printCloudLogFile(e.getMessage());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The page that asked for the download hears of a failure, as it would of success;
            // a cancelled download is not reported as failed.
            if (!mCancellationRequested.get()) {
                UtilFunctions.bridgeResponse("showToast", "'Downloading failed'");
            }
        } finally {
            // After a cancellation the local file at the OCFile's storage path is removed, and the
            // flag is reset so a later run of this object is not treated as cancelled.
            if (mCancellationRequested.get()) {
                File file = new File(ocFile.getStoragePath());
                if (file.exists())
                    file.delete();
                mCancellationRequested.set(false);
            }
        }
    }


    public void addDatatransferProgressListener(OnDatatransferProgressListener listener) {
        // Locks on the set itself so concurrent add and remove calls do not corrupt the HashSet.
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
     * Only raises the flag; a chunked download stops when the next in-progress callback with an
     * attached listener closes the stream, which makes the download throw into run()'s catch.
     */
    public void cancel() {
        mCancellationRequested.set(true);
    }

    /**
     * Bridges MediaHttpDownloader progress events to one optional OnDatatransferProgressListener,
     * reading the file length and remote path from the enclosing operation.
     */
    class FileDownloadProgressListner implements MediaHttpDownloaderProgressListener {
        private OnDatatransferProgressListener mOnDatatransferProgressListener = null;

        public FileDownloadProgressListner() {

        }

        public FileDownloadProgressListner(OnDatatransferProgressListener listener) {
            mOnDatatransferProgressListener = listener;
        }

        @Override
        public void progressChanged(MediaHttpDownloader downloader) throws IOException {

            Log.d("Dolphin got percent", String.valueOf(downloader.getProgress()));

            // Each state is handled separately: completion reports 100 with the byte count,
            // progress reports the downloader's progress value, and NOT_STARTED is only logged.
            switch (downloader.getDownloadState()) {
                case MEDIA_COMPLETE:
                    System.out.println("Download Completed!");

                    if (mOnDatatransferProgressListener != null) {
                        mOnDatatransferProgressListener.onTransferProgress(100, downloader.getNumBytesDownloaded(), getFile().getFileLength(),getFile().getRemotePath());
                    }
                    break;
                case MEDIA_IN_PROGRESS:
                    System.out.println("Download in progress");
                    System.out.println("Download percentage: " + downloader.getProgress());

                    if (mOnDatatransferProgressListener != null) {

                        // The cancellation check only happens when a listener is attached; closing
                        // the shared stream makes the next chunk write fail, which ends the
                        // download.
                        if (mCancellationRequested.get()) {
                            outputStream.close();
                            break;
                        }
                        mOnDatatransferProgressListener.onTransferProgress((long) downloader.getProgress(), downloader.getNumBytesDownloaded(), getFile().getFileLength(),getFile().getRemotePath());
                    }
                    break;
                case NOT_STARTED:
                    System.out.println("Download Not Started!");
                    break;
            }
        }
    }
}
