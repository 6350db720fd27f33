/*
 * Creates a folder on the server, creating missing ancestors by recursion when asked, and marks
 * each folder it creates as encrypted when isEncrypted is set. When notifyCloudCustomApi is set, a
 * background task then records the new folder's remote id in the local database. For an encrypted
 * folder, that task also sends a self XMPP message carrying fresh key material. It then reports
 * the folder and its parent's remote id to a custom cloud API under the owner's XMPP id. run must
 * fill accountAddress and userId before createFolder runs, because createRemoteFolder uses userId
 * to generate packet ids.
 */
package com.owncloud.android.operations;

import android.content.ContentValues;

import com.cloud.CloudUtil;
import com.cloud.models.ShareUser;
import com.cloud.operations.remote.NextCloudOperation;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.CreateRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.FileUtils;
import com.owncloud.android.lib.resources.files.ReadRemoteFileOperation;
import com.owncloud.android.lib.resources.files.RemoteFile;
import com.owncloud.android.lib.resources.files.ToggleIsEncOperation;
import com.owncloud.android.operations.common.SyncOperation;
import com.owncloud.android.utils.FileStorageUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Remote operation performing the creation of a new folder in the ownCloud server.
 */
public class CreateFolderOperation extends SyncOperation {

    private static final String TAG = CreateFolderOperation.class.getSimpleName();
    private String remotePath;
    private boolean createFullPath;
    private boolean isEncrypted;
    private String extra;
    private String accountXmppId;
    private FileDataStorageManager storageManager;
    private String userId;
    private String accountAddress;
    private boolean notifyCloudCustomApi;

    /**
     * Constructor
     *
     * @param remotePath     Full path of the folder
     * @param createFullPath 'True' means that all the ancestor folders should be created if don't
     *                       exist yet.
     */
    public CreateFolderOperation(String remotePath, boolean createFullPath, String accountXmppId) {
        // The three-argument form always turns on both encryption and the custom API notification.
        this(remotePath, createFullPath,true,accountXmppId,true);
    }

    public CreateFolderOperation(String remotePath, boolean createFullPath,String extra,String accountXmppId) {
        // extra is set after delegation, so it stays null for callers of the other constructors;
        // createRemoteFolder uses it as the message creator only for the requested folder, never
        // for ancestors.
        this(remotePath, createFullPath,accountXmppId);
        this.extra=extra;
    }

    public CreateFolderOperation(String remotePath, boolean createFullPath, boolean isEncrypted,String accountXmppId,boolean notifyCloudCustomApi) {
        this.remotePath = remotePath;
        this.createFullPath = createFullPath;
        this.isEncrypted = isEncrypted;
        this.accountXmppId=accountXmppId;
        this.notifyCloudCustomApi = notifyCloudCustomApi;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result;
        try {
            // This field is filled only when notification is on; notifyCloudCustomApi opens its
            // own local FileDataStorageManager rather than reading this field.
            if (notifyCloudCustomApi) {
                storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(accountXmppId));
            }

            accountAddress = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), accountXmppId);

            // userId depends on accountAddress, and both must exist before createFolder, since
            // packet ids for encrypted folders are generated from userId.
            userId = UtilFunctions.getInstance().getUserIdSP(accountAddress);
            result = createFolder(client, remotePath, createFullPath);

        } catch (Exception e) {
            // Any exception thrown by the lookups or the creation is returned as a failed result
            // instead of propagating to the caller.
            result = new RemoteOperationResult(e);
        }
        return result;
    }

    public String getRemotePath() {
        return remotePath;
    }

    /**
     * Performs the creation of a folder in the remote ownCloud Server.
     *
     * @param folderPath     Full path to the folder to create in the remote server.
     * @param createFullPath 'True' means that all the ancestor folders should be created if don't exist yet.
     * @return The result of the remote operation.
     */
    private RemoteOperationResult createFolder(OwnCloudClient client, String folderPath, boolean createFullPath) {
        // A CONFLICT result with createFullPath set is handled as a missing parent. For example,
        // with only "/" present, creating /a/b/c conflicts, /a/b conflicts, /a succeeds, then /a/b
        // and /a/b/c are created on the way back. Each level goes through createRemoteFolder, so
        // each one is encrypted and notified. Recursion stops at the first call that does not
        // return CONFLICT, and that call's failure becomes the overall result.
        RemoteOperationResult result = createRemoteFolder(client, folderPath);

        if (!result.isSuccess() && createFullPath && RemoteOperationResult.ResultCode.CONFLICT == result.getCode()) {
            result = createFolder(client, FileUtils.getParentPath(folderPath), createFullPath);
            if (result.isSuccess()) {
                result = createRemoteFolder(client, folderPath);
            }
        }

        return result;
    }

    private RemoteOperationResult createRemoteFolder(OwnCloudClient client, String folderPath) {
        // The false flag leaves ancestor handling to createFolder, so every created level gets the
        // encryption and notification steps.
        CreateRemoteFolderOperation createOperation = new CreateRemoteFolderOperation(folderPath, false);
        RemoteOperationResult result = createOperation.execute(client);
        if(result.isSuccess()){
            String msgCreator =null;
            String packetId=null;
            if(isEncrypted){
                if(folderPath.equals(remotePath)){
                    msgCreator = extra;
                }
                packetId = CryptoHelper.generatePacketId(userId);
                // The toggle result replaces the creation result, so a failed toggle reports the
                // whole step as failed even though the folder now exists.
                result = new ToggleIsEncOperation(folderPath, packetId, isEncrypted, 0,msgCreator,0).execute(client);
            }

            // Notification depends only on the folder creation succeeding, not on the toggle
            // result.
            if (this.notifyCloudCustomApi) {
                String finalPacketId = packetId;
                final String finalMsgCreator = msgCreator;
                // The task runs on a new pool thread, and this method returns without waiting for
                // it.
                Executors.newCachedThreadPool().submit(() -> notifyCloudCustomApi(folderPath, finalPacketId, finalMsgCreator));
            }
        }
        return result;
    }

    /**
     * Failures are only logged: each explicit throw below exists just to reach the final catch.
     * The first read supplies the folder's remote id, which is stored with progress_status 2. The
     * second read supplies the parent's remote id, which is sent to the custom API together with
     * the folder's id.
     */
    private void notifyCloudCustomApi(String folderPath, String packetId, String msgCreator) {
        try {
            ReadRemoteFileOperation remoteOperation = new ReadRemoteFileOperation(folderPath);
            RemoteOperationResult result = remoteOperation.execute(getClient());
            if(result.isSuccess()) {
                RemoteFile remoteFile = (RemoteFile) result.getData().get(0);
                ContentValues updatedValues = new ContentValues();
                updatedValues.put("remote_id", remoteFile.getRemoteId());
                updatedValues.put("progress_status", 2);

                FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(accountXmppId));
                storageManager.updateCloudFile(updatedValues, remoteFile.getRemotePath(), accountXmppId,"NKOZA");

                if(isEncrypted) {
                    OCFile file = FileStorageUtils.fillOCFile(remoteFile);
                    file.setPacketId(packetId);
                    // The key, IV and ENC_V2 version are freshly generated here and sent only in
                    // the self XMPP message; the packet id is the one already used for the toggle
                    // on the server.
                    file.setEncryptFileKey(CryptoHelper.generateCryptKey());
                    file.setEncVersion(CryptoHelper.ENC_V2);
                    file.setEncryptIVKey(CryptoHelper.generateIVKey());
                    file.setExtra(msgCreator);
                    CloudUtil.getInstance().sendSelfXmppForCloudFolder(file, accountXmppId);
                }

                String parentPath = FileUtils.getParentPath(folderPath);
                remoteOperation = new ReadRemoteFileOperation(parentPath);
                result = remoteOperation.execute(getClient());
                if(result.isSuccess()) {
                    RemoteFile parentRemoteFile = (RemoteFile) result.getData().get(0);
                    String remoteOwnerId = remoteFile.getmOwnerId();
                    final String ownerXmppId;
                    // The owner's XMPP id comes from the account itself when the server owner is
                    // the signed-in user. Otherwise it comes from the local "nkoza_User" table,
                    // and failing that from the callfetchKey request below.
                    if(remoteOwnerId.equals(getClient().getUserId())){
                        ownerXmppId=accountXmppId;
                    }else {
                        ShareUser shareUser = storageManager.getUserInfoFromNgagecon("nkoza_User", remoteOwnerId);
                        if (shareUser != null){
                            ownerXmppId=shareUser.getXmppId();
                        }else{
                            ownerXmppId=null;
                        }
                    }
                    if(!StringUtils.isNullOrEmpty(ownerXmppId)){
                        callNotifyCloudCustomApi(remoteFile.getRemoteId(), parentRemoteFile.getRemoteId(), ownerXmppId);
                    }else{
                        // The callback expects an ArrayList of ContactInfo and uses the jid of its
                        // first entry; an empty list or a cast failure is only logged, so no
                        // notification is sent.
                        ApiDictionary.getIntance().callfetchKey(MainApp.getInstance(), null, accountAddress, "2", remoteOwnerId, new Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                ArrayList<ContactInfo> contactInfoList=null;
                                try{
                                    contactInfoList= (ArrayList<ContactInfo>) o;
                                    ContactInfo contactInfo =contactInfoList.size()>0 ? contactInfoList.get(0) : null;
                                    if(contactInfo!=null){
                                        String ownerXmppId=contactInfo.getJid();
                                        callNotifyCloudCustomApi(remoteFile.getRemoteId(), parentRemoteFile.getRemoteId(), ownerXmppId);
                                    }else{
                                        throw new Exception("Xmpp not found");
                                    }
                                }catch(Exception e){
                                    PrintUtil.printCloudLogFile(TAG+"callfetchKey : unknownOwnerNkozaId : "+remoteOwnerId+" : onSuccess Exception : "+e.toString());
                                }
                            }
                            @Override
                            public void onError(Object o) {
                                PrintUtil.printCloudLogFile(TAG+"callfetchKey : unknownOwnerNkozaId : "+remoteOwnerId+" : onError : "+o);
                            }
                        },false,"0", null, null);
                    }
                }else{
                    throw new Exception("("+parentPath+")Folder not found");
                }

            }else{
                throw new Exception("("+folderPath+")Folder not found");
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG+"notifyCloudCustomApi : "+folderPath+", Exception : "+e);
        }
    }

    /**
     * Fire and forget: the API outcome is written to the cloud log and never reaches the operation
     * result.
     */
    private void callNotifyCloudCustomApi(String remoteId, String parentRemoteId, String ownerXmppId){
        NextCloudOperation.createFolderEventNotifyCloudCustomApi(remoteId,parentRemoteId,ownerXmppId,accountXmppId, "", new Callback() {
            @Override
            public void onSuccess(Object o) {
                PrintUtil.printCloudLogFile(TAG+"callNotifyCloudCustomApi : onSuccess : "+o);
            }

            @Override
            public void onError(Object o) {
                PrintUtil.printCloudLogFile(TAG+"callNotifyCloudCustomApi : onError : "+o);
            }
        });
    }

}
