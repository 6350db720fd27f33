/*
 * Downloads one OneDrive file to a local path by streaming it into a temporary cloud download
 * folder and then copying it onto the target. The remote file is fetched by path or by item id and
 * drive id, depending on the constructor used. In the copy loop, the cancellation flag is checked
 * before each write and every registered progress listener is called after it.
 */
package com.cloud.onedriveApi;

import android.app.Activity;

import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.OperationCancelledException;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DownloadOneDriveRemoteFileOperation {

    private String remotePath;
    private String xmppId;
    private String accountType;
    private String localPath;
    private long fileLength;
    /**
     * True only when built with the path-only constructor. The id-based constructor leaves it
     * false, which makes execute call getRemoteFileInputStream with the id and drive id.
     */
    private boolean isDownloadByPath;
    private String remoteId;
    private String driveId;

    /**
     * Replaceable through setCancellationRequested, so a flag held by the caller can stop this
     * download. cancel sets whichever flag is current.
     */
    private AtomicBoolean cancellationRequested = new AtomicBoolean(false);
    /**
     * Guarded by its own monitor because listeners may be added while execute iterates over the
     * set in the copy loop.
     */
    private final Set<OnDatatransferProgressListener> dataTransferListeners = new HashSet<>();

    public DownloadOneDriveRemoteFileOperation(String remotePath, long fileLength, String localPath, String xmppId, String accountType) {

        this.remotePath = remotePath;
        this.fileLength = fileLength;
        this.localPath = localPath;
        this.xmppId = xmppId;
        this.accountType = accountType;
        isDownloadByPath = true;
    }

    public DownloadOneDriveRemoteFileOperation(String remotePath, String remoteId, String driveId, long fileLength, String localPath, String xmppId, String accountType) {

        this.remotePath = remotePath;
        this.remoteId = remoteId;
        this.driveId = driveId;
        this.fileLength = fileLength;
        this.localPath = localPath;
        this.xmppId = xmppId;
        this.accountType = accountType;
    }

    public String getXmppId() {
        return xmppId;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getDriveId() {
        return driveId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getFileName() {
        File file = new File(localPath);
        return file.getName();
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setCancellationRequested(AtomicBoolean cancellationRequested) {
        // A null argument keeps the current flag instead of clearing it.
        if (cancellationRequested == null)
            return;
        this.cancellationRequested = cancellationRequested;
    }

    public void addDatatransferProgressListener(OnDatatransferProgressListener listener) {
        synchronized (dataTransferListeners) {
            dataTransferListeners.add(listener);
        }
    }

    public void cancel() {
        cancellationRequested.set(true);    // atomical
    }

    public void execute(Activity activity) throws Exception {
        File downloadFolder = FileStorageUtils.getCloudTempDownloadPath();
        // mkdirs returns false when the folder already exists, so an existing folder is accepted
        // as well.
        if (!downloadFolder.mkdirs() && !downloadFolder.isDirectory())
            throw new Exception("Fail to create folder(" + downloadFolder.getAbsolutePath() + ")");

        // OneDriveRemoteOperation receives the identifier derived from xmppId, not xmppId itself.
        String xmlId = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), xmppId);
        OneDriveRemoteOperation oneDriveRemoteOperation = new OneDriveRemoteOperation(activity, xmlId);
        File oldFile = new File(localPath);
        // The temp file reuses the target's file name inside the download folder, so localPath is
        // written only after the whole stream has been saved.
        File file = new File(downloadFolder, oldFile.getName());

        InputStream remoteInputStream = isDownloadByPath ?
                oneDriveRemoteOperation.getRemoteFileInputStreamByPath(remotePath) :
                oneDriveRemoteOperation.getRemoteFileInputStream(remoteId, driveId);

        try (InputStream inputStream = remoteInputStream;
             OutputStream outputStream = new FileOutputStream(file)
        ) {
            // The buffer holds 1,024,000 bytes. For a 2,500,000-byte file where every read fills
            // the buffer, listeners see transferred values of 1,024,000, 2,048,000 and 2,500,000.
            byte[] buffer = new byte[1024 * 1000];
            int bytesRead;
            long transferred = 0;
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                // 1. check whether cancelled
                if (cancellationRequested.get())
                    throw new OperationCancelledException("Downloading cancelled successfully.");
                // 2. downloading
                outputStream.write(buffer, 0, bytesRead);
                transferred += bytesRead;
                // 3. call back
                synchronized (dataTransferListeners) {
                    for (OnDatatransferProgressListener listener : dataTransferListeners)
                        listener.onTransferProgress(bytesRead, transferred, fileLength, file.getName()/*fileName*/);
                }
            }

            // Cancellation or a read failure skips this copy and leaves localPath as it was.
            if(!FileStorageUtils.copyFile(file, oldFile, true))
                throw new Exception("failed to copy file from " + file.getAbsolutePath() + " to " + oldFile.getAbsolutePath());
        } finally {
            // Removes the whole temporary folder, including the partial or complete temp file, on
            // every exit from the block.
            FileStorageUtils.deleteRecursively(downloadFolder);
        }
    }
}
