/*
 * Fetches the list of versions of one remote file, identified by remoteId, with
 * ReadRemoteFileVersionOperation, and on success stores them in the local database of the account
 * named by xmppId. Before storing, each version is matched against the file that the versioned
 * download saves for it. Versions already present locally with the expected size carry their local
 * path.
 */
package com.owncloud.android.operations;

import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.FileVersion;
import com.owncloud.android.lib.resources.files.ReadRemoteFileVersionOperation;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.util.Map;

import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Remote operation performing the fetching of the cloud version list of file
 */
public class FetchFileVersionListOperation extends RemoteOperation {

    private static String TAG = FetchFileVersionListOperation.class.getSimpleName() + " : ";
    private String remoteId;
    private String remotePath;
    private String xmppId;
    private String accountType;
    private String nkozaAccountType;

    public FetchFileVersionListOperation(String remoteId, String remotePath, String xmppId, String accountType, String nkozaAccountType) {
        this.remoteId = remoteId;
        this.remotePath = remotePath;
        this.xmppId = xmppId;
        this.accountType = accountType;
        this.nkozaAccountType = nkozaAccountType;
    }


    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {

        RemoteOperationResult result;

        // The try covers both the remote read and the local sync, so an exception from either is
        // logged and returned as a failed result instead of being thrown.
        try {

            ReadRemoteFileVersionOperation operation = new ReadRemoteFileVersionOperation(remoteId);
            result = operation.execute(client);

            if (result.isSuccess()) {
                syncCloudFileVersionData(result.getFileVersionDataMap());
            }
        }catch (Exception e){
            PrintUtil.printCloudLogFile(TAG + e.toString());
            result = new RemoteOperationResult(e);
        }

        return result;
    }

    private void syncCloudFileVersionData(Map<String, FileVersion> fileVersionMap) {
        for (Map.Entry<String, FileVersion> entry: fileVersionMap.entrySet()){
            // The map key is passed where DownloadVersionedFileOperation passes its version id, so
            // this looks up the file that operation saves for the same version.
            File versionedFile = new File(FileStorageUtils.getCloudSavePath(remotePath, entry.getKey(), xmppId, nkozaAccountType));
            // A local file counts only if its length equals the reported size, so a partial or
            // stale file leaves the local path unset.
            boolean isSuccess = versionedFile.exists() && versionedFile.length() == entry.getValue().getFileSize();

            if (isSuccess){
                entry.getValue().setLocalPath(versionedFile.getAbsolutePath());
            }

            // The remote path is set on every entry, whether or not it was found locally.
            entry.getValue().setRemotePath(remotePath);
        }

        // The storage manager is bound to the database for this xmppId, and the versions are
        // stored against remoteId.
        FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().
                getDatabaseFromXmppId(xmppId));
        storageManager.syncCloudFileVersionData(fileVersionMap, remoteId);
    }
}
