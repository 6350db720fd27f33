/*
 * Removes a sharee's access to a file or folder on the server, then tells that sharee about the
 * unshare over XMPP. run looks up a locally stored share record for the file's remote path and the
 * sharee. If the record exists, run deletes that share remotely and, only on success, sends the
 * messages on a background thread. If no record exists, run reports OK and sends the messages on
 * the calling thread. storageManager is assigned in run and read by sendXmppToSharee, so run must
 * execute first.
 */
package com.owncloud.android.operations;

import android.util.Base64;

import com.cloud.CloudUtil;
import com.cloud.models.ShareUser;
import com.cloud.models.Sharee;
import com.cloud.operations.remote.NextCloudOperation;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.ReadRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.RemoteFile;
import com.owncloud.android.lib.resources.shares.GetRemoteSharesForFileOperation;
import com.owncloud.android.lib.resources.shares.OCShare;
import com.owncloud.android.lib.resources.shares.RemoveRemoteShareOperation;
import com.owncloud.android.operations.common.SyncOperation;
import com.owncloud.android.utils.FileStorageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class UnshareOperation extends SyncOperation {
    private static String TAG = UnshareOperation.class.getSimpleName() + " : ";

    private OCFile ocFile;
    private Sharee sharee;
    private String accountXmppId, nkozaAccountType;
    /**
     * Null until run assigns it; sendXmppToSharee depends on it for chat-message lookups.
     */
    private FileDataStorageManager storageManager;

    public UnshareOperation(OCFile ocFile, Sharee sharee, String accountXmppId, String nkozaAccountType) {
        this.ocFile = ocFile;
        this.sharee = sharee;
        this.accountXmppId = accountXmppId;
        this.nkozaAccountType = nkozaAccountType;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result;
        // The database is chosen by the account's XMPP id, so all lookups are scoped to that
        // account.
        storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(accountXmppId));
        // A null result means no server share is recorded locally for this path and sharee pair.
        OCShare nkozaShare = storageManager.getNkozaSharee(ocFile.getRemotePath(), sharee.getNkozaId(), accountXmppId, nkozaAccountType);
        if (nkozaShare != null) { // On NextCloud
            int shareId = (int) nkozaShare.getRemoteId();
            RemoveRemoteShareOperation removeRemoteShareOperation = new RemoveRemoteShareOperation(shareId);
            result = removeRemoteShareOperation.execute(client);
            if (result.isSuccess()) {
                // Messaging runs off the calling thread, so run returns the removal result without
                // waiting; any failure there is only logged.
                ExecutorService executor = Executors.newCachedThreadPool();
                executor.submit(() -> {
                    sendXmppToSharee();
                });
            }
        } else {
            // Reports OK even though nothing was removed remotely; messages are sent synchronously
            // before returning.
            result = new RemoteOperationResult(RemoteOperationResult.ResultCode.OK);
            sendXmppToSharee();
        }
        return result;
    }

    private void sendXmppToSharee() {
        try {
            List<Object> objects = new ArrayList<>();
            if (ocFile.isFolder()) {
                ReadRemoteFolderOperation refreshOperation = new ReadRemoteFolderOperation(ocFile.getRemotePath(),true);
                RemoteOperationResult resultRemoteFolder = refreshOperation.execute(getClient());
                // If the listing fails, objects stays empty and no message or notification is
                // sent.
                if (resultRemoteFolder.isSuccess()) {
                    objects = resultRemoteFolder.getData();
                }
            }else{
                objects.add(ocFile);
            }
            if (objects.size() > 0) {
                // This key decrypts the RSA-encrypted per-file keys stored with earlier chat
                // messages.
                String privateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(accountXmppId);

                // A single ShareUser built from the sharee is reused as the recipient for every
                // entry.
                ShareUser shareResultModel = new ShareUser();
                shareResultModel.setUserId(sharee.getUserId());
                shareResultModel.setXmppId(sharee.getXmppId());
                shareResultModel.setPublicKey(sharee.getPublicKey());
                for (Object object : objects){
                    OCFile file;
                    // Folder listing entries arrive as RemoteFile and are converted; the
                    // single-file case is already an OCFile.
                    if (object instanceof RemoteFile) {
                        file = FileStorageUtils.fillOCFile((RemoteFile) object);
                    } else {
                        file = (OCFile) object;
                    }
                    if (file.isFolder()) {
                        // Folder entries get a notification through the custom cloud API instead
                        // of an XMPP message; continue skips key handling for them.
                        callNotifyNkozaFileUnshareToCloudCustomApi(file.getRemoteId(), accountXmppId, shareResultModel.getXmppId());
                        continue;
                    } else {
                        // Only entries from a folder listing are checked, so a directly unshared
                        // single file always gets a message.
                        if (object instanceof RemoteFile){
                            if (file.isSharedWithSharee()) {
                                boolean isFileShared = false;
                                // If the sharee still appears in any share of this path, the file
                                // keeps its own share and is skipped; if this query fails, the
                                // message is still sent.
                                RemoteOperationResult result = new GetRemoteSharesForFileOperation(file.getRemotePath(),true, false).execute(getClient());
                                if (result.isSuccess()){
                                    for (OCShare ocShare : (ArrayList<OCShare>) (ArrayList) result.getData()) {
                                        if (ocShare.getShareWith().equals(sharee.getNkozaId())) {
                                            isFileShared = true;
                                            break;
                                        }
                                    }
                                    // still shared with this sharee directly, so no unshare message
                                    if (isFileShared){
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                    // A stored chat message for this remote id and cloud version holds the keys
                    // originally sent for the file.
                    ChatMessages chatMessage = storageManager.getChatsDataByRemoteId(file.getRemoteId(), file.getCloudVersion(), accountXmppId);
                    if (chatMessage != null) {
                        // Keys are stored as Base64 of RSA ciphertext; decoding and then
                        // decrypting with the private key restores the raw key. The IV is stored
                        // only for ENC_V2.
                        file.setEncryptFileKey(CryptoHelper.decryptWithRSA(Base64.decode(chatMessage.getCryptKey(), Base64.NO_WRAP), privateKey));
                        file.setEncVersion(chatMessage.getEnc_version());
                        if (chatMessage.getEnc_version() == CryptoHelper.ENC_V2){
                            file.setEncryptIVKey(CryptoHelper.decryptWithRSA(Base64.decode(chatMessage.getIv_parameter(), Base64.NO_WRAP), privateKey));
                        }
                        file.setPacketId(chatMessage.getPacketID());
                    } else {
                        // With no stored message, a fresh ENC_V2 key and IV are generated for the
                        // notification.
                        file.setEncryptFileKey(CryptoHelper.generateCryptKey());
                        file.setEncVersion(CryptoHelper.ENC_V2);
                        file.setEncryptIVKey(CryptoHelper.generateIVKey());
                    }
                    // The last argument is the fixed value 3; the file now carries its key fields
                    // for the recipient.
                    CloudUtil.getInstance().sendXmppToUser(file, accountXmppId, shareResultModel, null, 3);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, so the remaining entries are not processed; the error
            // is only logged.
            PrintUtil.printCloudLogFile(TAG + "sendXmppToSharee : Exception : " + e.toString());
        }
    }

    private void callNotifyNkozaFileUnshareToCloudCustomApi(String fileId, String sharerXmppId, String shareeXmppId) {
        // The outcome is only logged in both callbacks; nothing is retried or reported back to
        // run.
        NextCloudOperation.unshareFolderEventNotifyCloudCustomApi(fileId, sharerXmppId, shareeXmppId, "", new Callback() {
            @Override
            public void onSuccess(Object response) {
                PrintUtil.printCloudLogFile(TAG + "callNotifyNkozaFileUnshareToCloudCustomApi : onSuccess : " + response);
            }

            @Override
            public void onError(Object errorMsg) {
                PrintUtil.printCloudLogFile(TAG + "callNotifyNkozaFileUnshareToCloudCustomApi : onError : " + errorMsg);
            }
        });
    }
}
