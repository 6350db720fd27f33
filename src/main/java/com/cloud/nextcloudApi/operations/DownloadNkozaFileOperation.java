/*
 * Downloads either one remote file or every non-folder entry of a remote folder listing into local
 * storage. In folder mode, each listed file is mapped to a path under localPath relative to the
 * shared folder, and entries that would land outside localPath are dropped. Each file is fetched
 * by DownloadRemoteFileOperation into a mirror path under the cloud temp directory, then moved to
 * its target. Listeners hear start, per-chunk progress with the count of files finished so far,
 * and finish. The first failure stops the remaining files and is returned as a failed result,
 * without a finish callback.
 */
package com.cloud.nextcloudApi.operations;

import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.ReadRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.RemoteFile;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jivesoftware.smack.util.StringUtils;

import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DownloadNkozaFileOperation extends RemoteOperation {
    /**
     * A HashSet, so registering the same listener twice still notifies it once; additions are made
     * under the set's own lock.
     */
    private final Set<OnFileTransferProgressListener> fileTransferListeners = new HashSet<>();
    private boolean isFolder;
    private String remotePath;
    private String localPath;
    /**
     * The same flag object is handed to every inner download, so setting it stops whichever
     * transfer is running and any later ones; setCancellationRequested can swap in a flag shared
     * with the caller.
     */
    private AtomicBoolean cancellationRequested = new AtomicBoolean(false);

    public DownloadNkozaFileOperation(String remotePath, String localPath,boolean isFolder) {
        this.remotePath = remotePath;
        this.localPath = localPath;
        this.isFolder = isFolder;
    }

    /**
     * progressRate is the byte count of the chunk just written, the two totals refer to the
     * current file only, and noOfSuccessDownloaded counts files already moved into place.
     */
    public interface OnFileTransferProgressListener{
        void onDownloadStart();
        void onTransferProgress(long progressRate, long totalTransferredSoFar, long totalToTransfer, int noOfSuccessDownloaded,  int noOfTotal, OCFile file);
        void onDownloadFinish();
    }

    public String getRemotePath() {
        return remotePath;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result = null;
        try{

            List<OCFile> listOfOcFiles = new ArrayList<>();

            if(isFolder){
                ReadRemoteFolderOperation readRemoteFolderOperation = new ReadRemoteFolderOperation(remotePath, true);
                RemoteOperationResult listResult = readRemoteFolderOperation.execute(client);

                // Checked after the listing, so a listing failure while offline is reported as "No
                // Internet Connection" rather than as the listing's own error.
                if (!UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
                    throw new Exception("No Internet Connection");
                }

                if(!listResult.isSuccess()){
                    if(listResult.getException() != null)
                        throw listResult.getException();
                    else
                        throw new Exception("Fetching Folder("+remotePath+") listing failed with error code :- " + listResult.getCode());
                }

                // Assumes the listing result carries a list of RemoteFile.
                @SuppressWarnings("unchecked")
                ArrayList<RemoteFile> remoteFileArrayList = (ArrayList<RemoteFile>) listResult.getData();
                for (RemoteFile remoteFile : remoteFileArrayList) {
                    OCFile ocFile = FileStorageUtils.fillOCFile(remoteFile);
                    // Only files are queued; folder entries themselves produce no download.
                    if(ocFile.isFolder()) continue;

                    // Path relative to the shared folder, falling back to the plain file name
                    String relativePath = null;
                    try {
                        // String.split treats remotePath as a regular expression and index 1 is
                        // the text after its first match. For example, remotePath "/docs" and file
                        // "/docs/a/b.txt" split into "" and "/a/b.txt", giving "/a/b.txt". With no
                        // match, split yields one element, index 1 throws, and the file name is
                        // used instead.
                        relativePath = ocFile.getRemotePath().split(remotePath)[1];
                    } catch (Exception e) {
                    }
                    if (StringUtils.isNullOrEmpty(relativePath))
                        relativePath = ocFile.getFileName();

                    // A child starting with a separator is still resolved under localPath, so
                    // "/a/b.txt" becomes localPath/a/b.txt.
                    File newOCFile = new File(localPath, relativePath);
                    // Files whose resolved path escapes localPath, for example through "..", are
                    // silently skipped instead of failing the whole download.
                    if (!isWithin(new File(localPath, "."), newOCFile)) continue;

                    ocFile.setStoragePath(newOCFile.getAbsolutePath());
                    listOfOcFiles.add(ocFile);
                }

                // A folder with no downloadable files succeeds at once, without any listener
                // callbacks.
                if(listOfOcFiles.isEmpty())
                    return new RemoteOperationResult(true);

            }else{
                OCFile ocFile = new OCFile(remotePath);
                ocFile.setMimetype(FileStorageUtils.getFileExtension(remotePath));
                // In single-file mode, localPath is the destination file itself, not a directory.
                ocFile.setStoragePath(localPath);
                listOfOcFiles.add(ocFile);
            }

            String cloudTempPath = FileStorageUtils.getCloudTempPath();

            int totalFiles = listOfOcFiles.size();
            // Atomic so the progress lambda below can read the running count from a captured,
            // effectively final variable.
            AtomicInteger totalDownloadedCount = new AtomicInteger(0);

            for (OnFileTransferProgressListener listener : fileTransferListeners) {
                listener.onDownloadStart();
            }

            for (OCFile file : listOfOcFiles) {
                File fileTempDest = new File(cloudTempPath, file.getRemotePath());
                // Unlike the folder filter above, a temp path that escapes the temp directory
                // fails the whole operation.
                if (!isWithin(new File(cloudTempPath, "."), fileTempDest)) {
                    throw new Exception("File ("+file.getRemotePath()+") download failed.");
                }
                File fileTargetDest = new File(file.getStoragePath());

                DownloadRemoteFileOperation operation = new DownloadRemoteFileOperation(file.getRemotePath(), fileTempDest.getAbsolutePath());

                operation.setmCancellationRequested(cancellationRequested);
                operation.addDatatransferProgressListener((progressRate, totalTransferredSoFar, totalToTransfer, fileName)
                        -> {
                    for (OnFileTransferProgressListener listener : fileTransferListeners) {
                        listener.onTransferProgress(progressRate, totalTransferredSoFar, totalToTransfer, totalDownloadedCount.get(), totalFiles, file);
                    }
                });

                RemoteOperationResult operationResult = operation.execute(client);

                if (!operationResult.isSuccess()) {
                    // The network check comes first, so any failure while offline is reported as
                    // "No Internet Connection" instead of the operation's own error.
                    if (!UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
                        throw new Exception("No Internet Connection");
                    }
                    if(operationResult.getException() != null)
                        throw operationResult.getException();
                    else
                        throw new Exception("File("+file.getRemotePath()+") download failed with error code :- " + operationResult.getCode());
                }

                // The count rises only after the file reaches its target; a failed move ends the
                // operation with an error.
                if (FileStorageUtils.moveFile(fileTempDest, fileTargetDest, true)) {
                    totalDownloadedCount.incrementAndGet();
                }else{
                    throw new Exception("File ("+file.getRemotePath()+") download failed.");
                }
            }

            for (OnFileTransferProgressListener listener : fileTransferListeners) {
                listener.onDownloadFinish();
            }

            result = new RemoteOperationResult(true);

        } catch (Exception e) {
            result = new RemoteOperationResult(e);
        }

        return result;
    }

    /**
     * Canonical paths resolve "." and "..", so callers pass new File(dir, ".") to canonicalize the
     * base to dir itself. Adding the separator stops a sibling such as /data/dl2 from matching
     * base /data/dl, and a target equal to the base is rejected.
     */
    private static boolean isWithin(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    public void addDatatransferProgressListener (OnFileTransferProgressListener listener) {
        synchronized (fileTransferListeners) {
            fileTransferListeners.add(listener);
        }
    }

    public void setCancellationRequested(AtomicBoolean cancellationRequested) {
        // A null argument is ignored, and the current flag is kept.
        if (cancellationRequested == null) {
            return;
        }
        this.cancellationRequested = cancellationRequested;
    }

    /**
     * Cancels the operation
     */
    public void cancel() {
        // Also stops the inner download in progress, because that operation was given this same
        // flag.
        cancellationRequested.set(true);      // atomic set; there is no need to synchronize the call to stop / release
    }
}
