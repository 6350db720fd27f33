/*
 * Downloads one version of a remote file with a DownloadRemoteFileOperation, writing first to a
 * temporary path and then moving the file to its final path. Both paths come from
 * FileStorageUtils, built from remotePath, xmppId, nkozaAccountType and the version id that
 * CloudUtil derives from versionUrl, unless an explicit downloadPath was given. Progress listeners
 * and the cancellation flag are held here and handed over when run builds the inner download, so
 * listeners must be added before run starts. cancel sets a flag checked at the start of run, and
 * also cancels the inner download once it exists.
 */
package com.owncloud.android.operations;

import com.cloud.CloudUtil;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.OperationCancelledException;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.DownloadRemoteFileOperation;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Remote operation performing the download of a file version from the ownCloud server.
 */
public class DownloadVersionedFileOperation extends RemoteOperation {

    private static final String TAG = DownloadVersionedFileOperation.class.getSimpleName()+" : ";

    /**
     * Listeners are copied onto the inner download inside run, and changes made after that point
     * do not reach the running download.
     */
    private final Set<OnDatatransferProgressListener>	dataTransferListeners = new HashSet<OnDatatransferProgressListener>();
    /**
     * Set by cancel and read at the start of run, so a cancel made before run starts returns a
     * cancelled result without any network work.
     */
    private final AtomicBoolean cancellationRequested =  new AtomicBoolean(false);

    /**
     * Created only inside run and null until then, which is why cancel checks it before
     * cancelling.
     */
    private DownloadRemoteFileOperation downloadRemoteVersionedFileOperation;
    private String versionUrl;
    private String remoteId;
    private String remotePath;
    private String nkozaAccountType;
    private long fileLength;
    /**
     * Final destination. When it is null or empty, run fills it from getSavePath and keeps that
     * value for later runs and for the log line.
     */
    private String downloadPath;
    private String xmppId;
    private String accountType;

    /**
     * @param versionUrl        URL of the file version to download
     * @param remoteId          Remote file id
     * @param remotePath        Remote path of the file
     * @param nkozaAccountType  Account type used to build local paths
     * @param fileLength        Size of the file version
     * @param xmppId            XMPP id of the owning account
     * @param accountType       Account type
     */
    public DownloadVersionedFileOperation(
            String versionUrl,
            String remoteId,
            String remotePath,
            String nkozaAccountType,
            long fileLength,
            String xmppId,
            String accountType)
    {
        this.versionUrl = versionUrl;
        this.remoteId = remoteId;
		this.remotePath = remotePath;
        this.nkozaAccountType = nkozaAccountType;
        this.fileLength = fileLength;
        this.xmppId = xmppId;
        this.accountType = accountType;
    }

    /**
     * Same as the other constructor, but with a fixed destination that run uses instead of
     * getSavePath.
     */
    public DownloadVersionedFileOperation(String versionUrl, String remoteId, String remotePath, String nkozaAccountType, long fileLength, String downloadPath, String xmppId, String accountType) {

        this(versionUrl, remoteId, remotePath, nkozaAccountType, fileLength, xmppId, accountType);
        this.downloadPath = downloadPath;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {

        RemoteOperationResult result;
        // The temporary path is computed before the cancel check, but nothing is written until the
        // inner download executes.
        File newFile = new File(getTmpPath());

        //download will be performed to a temporal file, then moved to the final location
        synchronized(cancellationRequested) {
            if (cancellationRequested.get()) {
                return new RemoteOperationResult(new OperationCancelledException());
            }
        }

        // The inner operation writes to the temporary file, and only the listeners present at this
        // moment are attached to it.
        downloadRemoteVersionedFileOperation = new DownloadRemoteFileOperation(versionUrl, newFile.getAbsolutePath(), true);
        Iterator<OnDatatransferProgressListener> listener = dataTransferListeners.iterator();
        while (listener.hasNext()) {
            downloadRemoteVersionedFileOperation.addDatatransferProgressListener(listener.next());
        }

        // Download the file
        result = downloadRemoteVersionedFileOperation.execute(client);

        // On failure nothing is moved and the download result is returned as it is.
        if (result.isSuccess()) {
            if (StringUtils.isNullOrEmpty(downloadPath)) downloadPath = getSavePath();
            // A failed move replaces the successful download result with LOCAL_STORAGE_NOT_MOVED,
            // so callers see a failure even though the bytes reached the temporary file.
            if (!FileStorageUtils.moveFile(newFile, new File(downloadPath), true)) {
                result = new RemoteOperationResult(RemoteOperationResult.ResultCode.LOCAL_STORAGE_NOT_MOVED);
            }
        }

        // Logged for every outcome except an early cancel, which returns before this point.
        PrintUtil.printCloudLogFile(TAG + "Download of " + versionUrl + " to " + downloadPath + ": " + result.getLogMessage());

        return result;
    }

    public void cancel() {
        cancellationRequested.set(true);
        // The field is read once into a local, so the null check and the cancel use the same
        // reference.
        DownloadRemoteFileOperation operation = downloadRemoteVersionedFileOperation;
        if (operation != null)
            operation.cancel();
    }

    public void addDataTransferProgressListener (OnDatatransferProgressListener listener) {
        synchronized (dataTransferListeners) {
            dataTransferListeners.add(listener);
        }
    }

    public void removeDataTransferProgressListener(OnDatatransferProgressListener listener) {
        synchronized (dataTransferListeners) {
            dataTransferListeners.remove(listener);
        }
    }

    public String getSavePath() {
        return FileStorageUtils.getCloudSavePath(remotePath, String.valueOf(getVersionId()), xmppId, nkozaAccountType);
    }

    public String getTmpPath() {
        return FileStorageUtils.getCloudTempPath(remotePath, String.valueOf(getVersionId()), xmppId, nkozaAccountType);
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public String getNkozaAccountType() {
        return nkozaAccountType;
    }

    /**
     * Last segment of remotePath; for example, /docs/report.pdf gives report.pdf.
     */
    public String getFileName() {
        return new File(getRemotePath()).getName();
    }

    public long getSize() {
        return fileLength;
    }

    public String getXmppId() {
        return xmppId;
    }

    public String getAccountType() {
        return accountType;
    }

    /**
     * Computed on every call from versionUrl by CloudUtil. Both getSavePath and getTmpPath pass it
     * to FileStorageUtils as a string.
     */
    public long getVersionId() {
        return CloudUtil.getInstance().getVersionId(versionUrl);
    }
}
