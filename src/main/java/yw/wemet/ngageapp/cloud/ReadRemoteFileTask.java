/*
 * Reads a file's metadata back from the server and copies the server-assigned remote id onto the
 * local OCFile. It then sends an XMPP notification about the file and collects the shares under
 * its path into sharedList. All steps run in order inside one try, so any failure skips the later
 * steps and is only printed.
 */
package yw.wemet.ngageapp.cloud;

import com.cloud.CloudUtil;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.ReadRemoteFileOperation;
import com.owncloud.android.lib.resources.files.RemoteFile;

import java.util.List;

class ReadRemoteFileTask implements Runnable {
    final NkozaCloud cloud;
    final OCFile ocFile;
    final OwnCloudClient client;
    final String accountXmppId;
    final FileDataStorageManager storageManager;
    final List sharedList;

    ReadRemoteFileTask(NkozaCloud cloud, OCFile ocFile, OwnCloudClient client, String accountXmppId, FileDataStorageManager storageManager, List sharedList) {
        this.cloud = cloud;
        this.ocFile = ocFile;
        this.client = client;
        this.accountXmppId = accountXmppId;
        this.storageManager = storageManager;
        this.sharedList = sharedList;
    }

    @Override
    public void run() {
        try {

            ReadRemoteFileOperation operation = new ReadRemoteFileOperation(ocFile.getRemotePath());
            RemoteOperationResult result = operation.execute(client);
            // A failed result rethrows the library's own exception when one is present. Otherwise
            // it throws a generic exception carrying the result code, so the catch below ends the
            // task.
            if (!result.isSuccess()) {
                if (result.getException() != null) {
                    throw result.getException();
                }
                throw new Exception("Something went wrong. Error code " + result.getCode());
            }

            // The remote id is only known after reading the file back from the server
            RemoteFile remoteFile = (RemoteFile) result.getData().get(0);
            ocFile.setRemoteId(remoteFile.getRemoteId());
            // Runs after setRemoteId, so the notified file already carries the server's remote id.
            cloud.sendXmppToUser(ocFile, client,accountXmppId,storageManager,cloud.account_address);
            // Fills the caller-supplied sharedList for this file's remote path, using the same
            // client.
            CloudUtil.getInstance().getSharedListRecursively(ocFile.getRemotePath(), true, false, sharedList, client);

        } catch (Exception e) {
            // Failures are only printed. Nothing reports them back to the cloud instance or the
            // web view.
            e.printStackTrace();
        }
    }
}
