/*
 * Shares a file or folder with one user on the server. When the share succeeds, a background task
 * sends that user XMPP messages carrying what they need to open the content. A shared folder is
 * listed on the server; a shared file is handled alone. Each folder in the list is reported to a
 * custom cloud API and sent as a folder message. Each file is sent once per local chat message
 * with its remote id, carrying the file key, and for version 2 the IV, decrypted from RSA form
 * with the account's private key. A failure in one message is logged, and the remaining messages
 * are still sent.
 */
package com.owncloud.android.operations;

import android.util.Base64;

import com.cloud.CloudUtil;
import com.cloud.models.ShareUser;
import com.cloud.operations.remote.NextCloudOperation;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.ReadRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.RemoteFile;
import com.owncloud.android.lib.resources.shares.CreateRemoteShareOperation;
import com.owncloud.android.lib.resources.shares.OCShare;
import com.owncloud.android.lib.resources.shares.ShareType;
import com.owncloud.android.operations.common.SyncOperation;
import com.owncloud.android.utils.FileStorageUtils;
import com.owncloud.android.utils.MimeTypeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Remote operation performing the creation of a new share.
 */
public class CreateShareWithShareeOperation extends SyncOperation {

    private static String TAG = CreateShareWithShareeOperation.class.getSimpleName() + " : ";

    private OCFile mFile;
    private ShareUser shareUser;
    private ShareType mShareType;
    private int mPermissions;
    private String accountXmppId;
    /**
     * When this is 1, subfolders below the shared folder keep their own privacy values; the shared
     * folder itself always receives mFile's values.
     */
    private int mExcludeSubFolderPrivacy;

    /**
     * Constructor
     *
     * @param file         Object which represents the file or folder to share.
     * @param shareUser    User to bind in the share.
     * @param shareType    Type of share, as defined in {@link ShareType}
     * @param permissions  Permissions to set to the shared file or folder
     * @param accountXmppId Xmpp id of the ownCloud account containing the target file
     */
    public CreateShareWithShareeOperation(OCFile file, ShareUser shareUser, ShareType shareType, int permissions, String accountXmppId, int excludeSubFolderPrivacy) {
        this.mFile = file;
        this.shareUser = shareUser;
        this.mShareType = shareType;
        this.mPermissions = permissions;
        this.accountXmppId = accountXmppId;
        this.mExcludeSubFolderPrivacy = excludeSubFolderPrivacy;
    }


    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        // The sharee is identified by their nkoza id, and permissions come unchanged from the
        // caller.
        CreateRemoteShareOperation operation = new CreateRemoteShareOperation(mFile.getRemotePath(), mShareType, shareUser.getNkozaId(), false, "", mPermissions);
        RemoteOperationResult operationResult = operation.execute(client);
        // Messaging starts only after a successful share that returned data; the share result is
        // returned at once, without waiting for the messages.
        if(operationResult.isSuccess()&& operationResult.getData().size()>0) {
            Executors.newCachedThreadPool().submit(this::sendXmppToSharee);
        }
        return operationResult;
    }

    private void sendXmppToSharee() {
        try {
            List<Object> list=new ArrayList<>();
            boolean folderShare=false;
            if(mFile.isFolder()){
                folderShare=true;
                // If the listing fails, list stays empty and the method returns below without
                // sending anything.
                ReadRemoteFolderOperation remoteOperation = new ReadRemoteFolderOperation(mFile.getRemotePath(),true);
                RemoteOperationResult result = remoteOperation.execute(getClient());
                if(result.isSuccess()) {
                    list=result.getData();
                }
            }else{
                list.add(mFile);
            }
            if(list.size()<=0){
                return;
            }
            // The local database is chosen per account, and chat messages and thumbnails are read
            // from it.
            FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(accountXmppId));

            String privatekey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(accountXmppId);
            for (Object object : list) {
                OCFile file;
                List<ChatMessages> chatMessages;
                String cloud_version,packetID,cryptKey,ivKey=null,thumbail=null;
                int version;
                // Listing entries arrive as RemoteFile and are converted; the single-file case
                // already holds mFile as an OCFile.
                if (object instanceof RemoteFile) {
                    file=FileStorageUtils.fillOCFile((RemoteFile)object);
                } else {
                    file=(OCFile)object;
                }

                if (file.isFolder()) {
                    callNotifyNkozaFileShareToCloudCustomApi(file.getRemoteId(), accountXmppId, shareUser.getXmppId());
                    file.setCo_ownerJson(mFile.getCo_ownerJson());
                    // For a USER share the folder message gets hide_notification "0" and the
                    // sharee name in its extra. Privacy is copied for the shared root itself, or
                    // for every subfolder unless mExcludeSubFolderPrivacy is 1. For example, with
                    // the flag at 1 and /a shared, /a takes mFile's privacy while /a/b keeps its
                    // own.
                    if (mShareType.getValue() == ShareType.USER.getValue()) {
                        String extra = mFile.getExtra() != null ? mFile.getExtra() : "";
                        extra = getExtraJSONforNotification(extra, "0");
                        extra = CloudUtil.getInstance().addShareeName(extra);
                        file.setExtra(extra);
                        if (file.getRemotePath().equals(mFile.getRemotePath())
                            || mExcludeSubFolderPrivacy!=1) {
                            file.setsPrivacy(mFile.getsPrivacy());
                            file.setfPrivacy(mFile.getfPrivacy());
                        }
                    }
                    CloudUtil.getInstance().sendXmppToUserForCloudFolder(file, accountXmppId, shareUser.getXmppId(), shareUser.getPublicKey(), shareUser.getUserId());
                }else{
                    // Only files that have local chat messages are sent; a file with none is
                    // skipped silently.
                    chatMessages = storageManager.getChatDataListByRemoteId(file.getRemoteId(),accountXmppId);

                    if(!chatMessages.isEmpty()){
                        // The encryption extension is stripped first so the MIME type reflects the
                        // real file; thumbnails are attached only for images and videos.
                        String mimeType = MimeTypeUtil.getBestMimeTypeByFilename(CryptoHelper.stripSiccuraExtension(file.getFileName()));
                        boolean thumbnailRequired = MimeTypeUtil.isImage(mimeType) || MimeTypeUtil.isVideo(mimeType);

                        for(ChatMessages msg : chatMessages){
                            // A failing message is logged and the remaining ones are still sent
                            try {
                                cloud_version=msg.getCloud_version();
                                packetID = msg.getPacketID();
                                // Stored keys are Base64 text of RSA-encrypted bytes; they are
                                // decoded and decrypted with the account's private key before
                                // being placed in the outgoing file.
                                cryptKey = CryptoHelper.decryptWithRSA(Base64.decode(msg.getCryptKey(), Base64.NO_WRAP), privatekey);
                                version = msg.getEnc_version();
                                // Version 2 requires an IV, and a missing one throws, which skips
                                // only this message. For any other version ivKey is reset to null
                                // so an IV from an earlier message of the same file is not carried
                                // over.
                                if (version == 2) {
                                    if(!StringUtils.isNullOrEmpty(msg.getIv_parameter())) {
                                        ivKey = CryptoHelper.decryptWithRSA(Base64.decode(msg.getIv_parameter(), Base64.NO_WRAP), privatekey);
                                    }else{
                                        throw new Exception("IV parameter can not be null");
                                    }
                                }else{
                                    ivKey = null;
                                }
                                if(thumbnailRequired) {
                                    ChatMessages thumbnailMessage = storageManager.getThumbnailData(packetID);
                                    thumbail = (thumbnailMessage != null ? thumbnailMessage.getThumbnail() : null);
                                }
                                file.setPacketId(packetID);
                                file.setEncryptFileKey(cryptKey);
                                file.setEncVersion(version);
                                file.setEncryptIVKey(ivKey);
                                file.setFileHash(msg.getMetaData());
                                file.setCloudVersion(cloud_version);
                                file.setExtra(msg.getExtra());
                                file.setCo_ownerJson(mFile.getCo_ownerJson());
                                // Here privacy is copied only when this file is the shared item
                                // itself, so files inside a shared folder keep their own values.
                                if (file.getRemotePath().equals(mFile.getRemotePath())) {
                                    file.setsPrivacy(mFile.getsPrivacy());
                                    file.setfPrivacy(mFile.getfPrivacy());
                                }

                                /// Share Original file
                                if(mFile.isShareOriginalFile()) {
                                    String originalFileLink=null;
                                    CreateRemoteShareOperation operation = new CreateRemoteShareOperation(file.getOriginalFileRemotePath(), ShareType.PUBLIC_LINK, "", false, "", 3);
                                    RemoteOperationResult operationResult = operation.execute(getClient());
                                    // Without an original file link the message is still sent
                                    try {
                                        if (operationResult.isSuccess()) {
                                            OCShare ocShare = (OCShare) operationResult.getData().get(0);
                                            originalFileLink = ocShare.getShareLink();
                                        }
                                        if(!StringUtils.isNullOrEmpty(originalFileLink)) {
                                            JSONObject jsonObject=null;
                                            try {
                                                jsonObject=new JSONObject(file.getExtra());
                                            }catch (Exception ignored){

                                            }
                                            if(jsonObject==null){
                                                jsonObject=new JSONObject();
                                            }
                                            jsonObject.put("original_file_link", originalFileLink);
                                            file.setExtra(jsonObject.toString());
                                        }
                                    }catch (Exception ignored){

                                    }
                                }

                                // Files reached through a folder share get hide_notification "1";
                                // a single shared file gets "0".
                                if(folderShare){
                                    String extra = file.getExtra() != null ? file.getExtra() : "";
                                    extra = getExtraJSONforNotification(extra, "1");
                                    extra = CloudUtil.getInstance().addShareeName(extra);
                                    file.setExtra(extra);
                                }else{
                                    String extra = file.getExtra() != null ? file.getExtra() : "";
                                    extra = getExtraJSONforNotification(extra, "0");
                                    extra = CloudUtil.getInstance().addShareeName(extra);
                                    file.setExtra(extra);
                                }
                                CloudUtil.getInstance().sendXmppToUser(file, accountXmppId, shareUser, thumbail, 0);
                            } catch (Exception e) {
                                PrintUtil.printCloudLogFile(TAG+"sendXmppToSharee : Exception : "+e.toString());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG+"sendXmppToSharee : Exception : "+e.toString());
        }
    }

    /**
     * Fire and forget: the API response is only logged and does not affect the share result.
     */
    private void callNotifyNkozaFileShareToCloudCustomApi(String remoteId, String senderXmppId, String receiverXmppId){
        NextCloudOperation.shareFolderEventNotifyCloudCustomApi(remoteId,senderXmppId,receiverXmppId, "", new Callback() {
            @Override
            public void onSuccess(Object o) {
                PrintUtil.printCloudLogFile(TAG+"callNotifyNkozaFileShareToCloudCustomApi : onSuccess : "+o);
            }

            @Override
            public void onError(Object o) {
                PrintUtil.printCloudLogFile(TAG+"callNotifyNkozaFileShareToCloudCustomApi : onError : "+o);
            }
        });
    }


    /**
     * Only strings starting with "{" are changed. For example, {"a":1} with "1" becomes
     * {"a":1,"hide_notification":"1"}, while null, an empty string or non-JSON text is returned
     * unchanged. A parse error also returns the input unchanged.
     */
    private String getExtraJSONforNotification(String jsonString, String hideNotificationValue) {
        try {
            if (jsonString!=null && jsonString.startsWith("{")) {
                org.codehaus.jettison.json.JSONObject extraJSONObject = new org.codehaus.jettison.json.JSONObject(jsonString);
                extraJSONObject.put("hide_notification", hideNotificationValue);
                return extraJSONObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }
}
