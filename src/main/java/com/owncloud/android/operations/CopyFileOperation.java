/*
 * Copies a server file or folder into a target folder, then re-announces the copy over XMPP. After
 * a successful server copy, a background task copies any local file to its new local path and
 * calls sendSelfXmpp. That method pairs source and destination entries by relative path and
 * re-sends each file's decrypted keys to the account itself. It also sends each file to the target
 * folder's sharees and reports new folders to a custom API. sendSelfXmpp sets accountAddress,
 * storageManager, privateKey and userId before any helper runs, and the helpers rely on that
 * order.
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
import com.owncloud.android.lib.resources.files.CopyRemoteFileOperation;
import com.owncloud.android.lib.resources.files.ReadRemoteFileOperation;
import com.owncloud.android.lib.resources.files.ReadRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.RemoteFile;
import com.owncloud.android.lib.resources.shares.OCShare;
import com.owncloud.android.operations.common.SyncOperation;
import com.owncloud.android.utils.FileStorageUtils;
import com.owncloud.android.utils.MimeTypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class CopyFileOperation extends SyncOperation {

    /**
     * Prefix for every log line written through PrintUtil.printCloudLogFile.
     */
    private static final String TAG = CopyFileOperation.class.getSimpleName() + " : ";

    private OCFile mFile;
    /**
     * If its remote id is empty, sendSelfXmpp replaces this with a copy read from the server.
     */
    private OCFile targetParentFile;
    private String accountXmppId;

    /**
     * This field and the three below start null and are filled in sendSelfXmpp before
     * getShareeData, the notify helpers and sendSelfXmppForFile read them; storageManager is built
     * from the XMPP id's database, not taken from getStorageManager().
     */
    private String accountAddress;
    private FileDataStorageManager storageManager;
    private String privateKey;
    private String userId;

    /**
     * No argument is checked; xmppId picks the account used for the database, private key, mobile
     * number and every outgoing XMPP message.
     */
    public CopyFileOperation(OCFile file, OCFile parentFile, String xmppId) {
        mFile = file;
        targetParentFile = parentFile;
        accountXmppId = xmppId;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        String srcRemotePath = mFile.getRemotePath();
        String targetPath = targetParentFile.getRemotePath();
        // A trailing slash is added so the prefix test below works on whole folders. For example,
        // source "/Docs/" and parent "/Docs/Sub" become "/Docs/Sub/", which starts with "/Docs/"
        // and is rejected.
        if (!targetPath.endsWith("/")) {
            targetPath += "/";
        }
        // This also catches copying a folder into itself: parent "/Docs" becomes "/Docs/".
        if (targetPath.startsWith(srcRemotePath)) {
            return new RemoteOperationResult(RemoteOperationResult.ResultCode.INVALID_COPY_INTO_DESCENDANT);
        }
        // The destination is the parent plus the file name, e.g. "/Docs/" + "a.txt" gives
        // "/Docs/a.txt"; folders get a trailing slash as well.
        targetPath += mFile.getFileName();
        if (mFile.isFolder()) {
            targetPath += "/";
        }

        final RemoteOperationResult result = new CopyRemoteFileOperation(srcRemotePath, targetPath, false).
                execute(client);

        // The result is returned at once without waiting for the task below; errors in that task
        // are only logged and never change the returned result.
        if (result.isSuccess()) {
            final String finalTargetPath = targetPath;
            // Each successful copy creates a new cached thread pool; finalTargetPath is an
            // effectively final copy that the lambda can capture.
            Executors.newCachedThreadPool().submit(() -> {
                // A local copy is made only when the source has a local storage path; the new file
                // goes under the account's save path followed by the destination remote path.
                if (!StringUtils.isNullOrEmpty(mFile.getStoragePath())) {
                    File file = new File(mFile.getStoragePath());
                    String newPath = FileStorageUtils.getSavePath(getStorageManager().getAccount().name);
                    FileStorageUtils.copyFile(file, new File(newPath + finalTargetPath), true);
                }
                // The first element of the copy result's data is cast to RemoteFile and used as
                // the destination root; with no data, no notification is sent.
                if (result.getData() != null && !result.getData().isEmpty()) {
                    sendSelfXmpp(mFile, FileStorageUtils.fillOCFile((RemoteFile) result.getData().get(0)));
                }
            });
        }

        return result;
    }

    /**
     * Any exception not caught per entry aborts the remaining work and is only logged, including a
     * failed parent-folder read, a failed tree read or pairing error, and an unchecked exception
     * from the first field setup.
     */
    private void sendSelfXmpp(OCFile srcOCFile, OCFile destOCFile) {
        try {
            Map<OCFile, OCFile> ocFileMap = new HashMap<>();
            Map<String, OCFile> destOCFileMap = new HashMap<>();
            getFileData(srcOCFile, destOCFile, ocFileMap, destOCFileMap);

            // Read remote parent folder
            if (StringUtils.isNullOrEmpty(targetParentFile.getRemoteId())) {
                OCFile parentFolder = readRemoteFolder(targetParentFile.getRemotePath(), destOCFileMap);
                if (parentFolder == null) {
                    throw new Exception("(" + targetParentFile.getRemotePath() + ") Parent folder read error. " +
                            "targetParentFile : " + targetParentFile.toString());
                }
                targetParentFile = parentFolder;
            }

            // These fields must be set before getShareeData and the loop below, which read
            // storageManager, userId and privateKey.
            accountAddress = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), accountXmppId);
            storageManager = new FileDataStorageManager(
                    UtilFunctions.getInstance().getDatabaseFromXmppId(accountXmppId));
            privateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(accountXmppId);
            userId = UtilFunctions.getInstance().getUserIdSP(accountAddress);

            Map<String, ShareUser> shareeInfoMap = new HashMap<>();
            List<String> unknownShareeNkozaIdList = new ArrayList<>();
            getShareeData(targetParentFile, shareeInfoMap, unknownShareeNkozaIdList);

            // The creator's XMPP id is the account's own if the client user created the parent;
            // otherwise it is looked up among the resolved sharees.
            String fileCreatorXmppId = null;
            if (StringUtils.equals(targetParentFile.getFile_creator(), getClient().getUserId())) {
                fileCreatorXmppId = accountXmppId;
            } else {
                ShareUser user = shareeInfoMap.get(targetParentFile.getFile_creator());
                if (user != null) {
                    fileCreatorXmppId = user.getXmppId();
                }
            }
            // If the creator cannot be resolved, folder notifications move to an asynchronous key
            // fetch, and the loop below skips them.
            if(StringUtils.isNullOrEmpty(fileCreatorXmppId)) {
                callNotifyCloudCustomApiForUnknownUser(targetParentFile.getFile_creator(), ocFileMap, destOCFileMap);
            }

            // This records each parent folder already created for original-file copies, so each
            // one is created only once per call.
            Map<String, String> createdFolders = new HashMap<>();

            for (Map.Entry<OCFile, OCFile> entry : ocFileMap.entrySet()) {
                OCFile srcFile = entry.getKey();
                OCFile destFile = entry.getValue();

                // Each pair has its own try, so one failing entry is logged and the loop continues
                // with the rest.
                try {
                    // Folders carry no stored key to resend; they only get a folder-creation
                    // notice, and only when the creator is known.
                    if (destFile.isFolder()) {
                        if (!StringUtils.isNullOrEmpty(fileCreatorXmppId)) {
                            notifyCloudCustomApiForFolderCreation(destFile, destOCFileMap, fileCreatorXmppId);
                        }
                        continue;
                    }

                    // When the source's keep-original value equals 2, its original file is also
                    // copied to the destination's original-file path, after creating that path's
                    // parent folder.
                    if (srcFile.getKeepOriginalFile() == 2) {
                        String folderPath = FileStorageUtils.getParentPath(destFile.getOriginalFileRemotePath());
                        if (!createdFolders.containsKey(folderPath)) {
                            new CreateFolderOperation(folderPath, true,
                                    accountXmppId).execute(getClient());
                            createdFolders.put(folderPath, folderPath);
                        }
                        new CopyRemoteFileOperation(srcFile.getOriginalFileRemotePath(),
                                destFile.getOriginalFileRemotePath(), false).execute(getClient());
                    }

                    // Stored key data is looked up by the source's remote id and cloud version; if
                    // none is found the entry is skipped, so neither the account nor any sharee is
                    // sent that file.
                    ChatMessages messages = storageManager.getChatsDataByRemoteId(srcFile.getRemoteId(),
                            srcFile.getCloudVersion(), accountXmppId);
                    if (messages == null) {
                        PrintUtil.printCloudLogFile(TAG + "getMyChatsData : key not found for file : " +
                                srcFile.getRemotePath());
                        continue;
                    }

                    sendSelfXmppForFile(destFile, messages);

                    // Every resolved sharee is sent the file with the thumbnail just set on it; a
                    // failure for one sharee is logged and the others still get the file.
                    for (Map.Entry<String, ShareUser> shareeEntry : shareeInfoMap.entrySet()) {
                        try {
                            CloudUtil.getInstance().sendXmppToUser(destFile, accountXmppId, shareeEntry.getValue(),
                                    destFile.getThumbData(), 0);
                        } catch (Exception e) {
                            PrintUtil.printCloudLogFile(TAG + "sendXmppToUser : Sharee : " + shareeEntry.getValue()
                                    + ", Exception : " + e.toString());
                        }
                    }
                } catch (Exception e) {
                    PrintUtil.printCloudLogFile(TAG + "sendSelfXmpp Exception : srcRemoteFile : "
                            + srcFile.toString() + ", destRemoteFile : " + destFile.toString()
                            + ", Exception : " + e.toString());
                }
            }

            // Unresolved sharees are handled last, each through an asynchronous key fetch.
            sendXmppToUnknownShareeListForFile(unknownShareeNkozaIdList, ocFileMap);
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "sendSelfXmpp Exception : srcOCFile : " + srcOCFile.toString()
                    + ", destOCFile : " + destOCFile.toString() + ", Exception : " + e.toString());
        }
    }

    /**
     * Fills ocFileMap with pairs of source and destination files, and destOCFileMap with each
     * destination keyed by remote path. A single file becomes one pair. Entries are matched by
     * removing the root path, e.g. roots "/A/" and "/B/A/" turn "/A/x.txt" and "/B/A/x.txt" into
     * "x.txt". Entries with no match stay unpaired and are never notified.
     */
    private void getFileData(OCFile srcOCFile, OCFile destOCFile, Map<OCFile, OCFile> ocFileMap,
                            Map<String, OCFile> destOCFileMap) throws Exception {
        // Read remote folder
        List<Object> srcRemoteFiles = new ArrayList<>();
        List<Object> destRemoteFiles = new ArrayList<>();
        if (srcOCFile.isFolder()) {
            // A failed read throws the result's exception if it has one, otherwise an exception
            // carrying the log message.
            RemoteOperationResult result = new ReadRemoteFolderOperation(srcOCFile.getRemotePath(), true)
                    .execute(getClient());
            if (result.isSuccess()) {
                srcRemoteFiles = result.getData();
            } else {
                if (result.getException() != null) {
                    throw result.getException();
                }
                throw new Exception(result.getLogMessage());
            }

            result = new ReadRemoteFolderOperation(destOCFile.getRemotePath(), true).execute(getClient());
            if (result.isSuccess()) {
                destRemoteFiles = result.getData();
            } else {
                if (result.getException() != null) {
                    throw result.getException();
                }
                throw new Exception(result.getLogMessage());
            }
        } else {
            srcRemoteFiles.add(srcOCFile);
            destRemoteFiles.add(destOCFile);
        }

        if (!srcRemoteFiles.isEmpty() && !destRemoteFiles.isEmpty()) {

            // Pair source and destination entries by their path relative to the copied root
            for (int i = 0; i < srcRemoteFiles.size(); i++) {
                Object srcRemoteFileObj = srcRemoteFiles.get(i);
                OCFile srcFile;
                if (srcRemoteFileObj instanceof RemoteFile) {
                    srcFile = FileStorageUtils.fillOCFile((RemoteFile) srcRemoteFileObj);
                } else {
                    srcFile = (OCFile) srcRemoteFileObj;
                }

                for (int j = 0; j < destRemoteFiles.size(); j++) {
                    Object destRemoteFileObj = destRemoteFiles.get(j);
                    OCFile destFile;
                    if (destRemoteFileObj instanceof RemoteFile) {
                        destFile = FileStorageUtils.fillOCFile((RemoteFile) destRemoteFileObj);
                    } else {
                        destFile = (OCFile) destRemoteFileObj;
                    }

                    if (StringUtils.equals(srcFile.getRemotePath().replace(srcOCFile.getRemotePath(), ""),
                            destFile.getRemotePath().replace(destOCFile.getRemotePath(), ""))) {
                        ocFileMap.put(srcFile, destFile);
                        destOCFileMap.put(destFile.getRemotePath(), destFile);

                        // Matched entries are removed from both lists so they cannot pair again;
                        // i-- stops the next source entry from being skipped after the shift.
                        srcRemoteFiles.remove(i);
                        destRemoteFiles.remove(j);

                        i--;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Collects the users of the given folder, meaning its creator and the share targets found
     * recursively, resolving each through the local user table. Resolved users go into
     * shareeInfoMap and unresolved ids into unknownShareeNkozaIdList. The custom API map is keyed
     * by XMPP id and is trimmed of the account itself and of users already resolved. Its remaining
     * values are then looked up as XMPP ids. Any exception is logged and leaves both collections
     * partly filled.
     */
    private void getShareeData(OCFile ocFile, Map<String, ShareUser> shareeInfoMap,
                              List<String> unknownShareeNkozaIdList) {
        try {
            List<String> shareeNkozaIdList = new ArrayList<>();

            // The creator is added only when it is not the client user.
            if (!ocFile.getFile_creator().equals(getClient().getUserId())) {
                shareeNkozaIdList.add(ocFile.getFile_creator());
            }

            List<Object> sharedList = new ArrayList<>();
            // A failed share listing is logged, and the method continues with the creator alone.
            try {
                getSharedListRecursively(ocFile.getRemotePath(), sharedList);
            } catch (Exception e) {
                PrintUtil.printCloudLogFile(TAG + "getShareeData getting sharing list for file : " +
                        ocFile.getRemotePath() + ", Exception : " + e.toString());
            }
            // The list is cast without checks, so its elements must be OCShare instances.
            for (OCShare share : (List<OCShare>) (List<?>) sharedList) {
                shareeNkozaIdList.add(share.getShareWith());
            }

            Map<String, String> shareeXmppIdListCustomApiMap = NextCloudOperation.
                    getShareUserListCloudCustomApi(ocFile.getRemoteId());
            shareeXmppIdListCustomApiMap.remove(accountXmppId);

            // List.remove(Object) removes only the first entry equal to the client user's id;
            // duplicate ids are skipped by the containsKey check below.
            shareeNkozaIdList.remove(getClient().getUserId());
            for (String nkozaId : shareeNkozaIdList) {
                if (shareeInfoMap.containsKey(nkozaId)) {
                    continue;
                }

                ShareUser shareUser = storageManager.getUserInfoFromNgagecon("nkoza_User", nkozaId);
                if (shareUser == null) {
                    unknownShareeNkozaIdList.add(nkozaId);
                    continue;
                }
                shareeInfoMap.put(nkozaId, shareUser);

                shareeXmppIdListCustomApiMap.remove(shareUser.getXmppId());
            }

            // For these entries the XMPP id itself, not a user id, goes into the unknown list when
            // no local user matches.
            for (Map.Entry<String, String> entry : shareeXmppIdListCustomApiMap.entrySet()) {
                ShareUser shareUser = storageManager.getUserInfoFromNgagecon("xmpp_jid",
                        entry.getValue());
                if (shareUser == null) {
                    unknownShareeNkozaIdList.add(entry.getValue());
                    continue;
                }
                shareeInfoMap.put(shareUser.getNkozaId(), shareUser);
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "getShareeData Exception : ocFile : " + ocFile.toString()
                    + ", Exception : " + e.toString());
        }
    }

    /**
     * Reads one folder from the server and caches it in destOCFileMap by remote path, so later
     * lookups of the same parent are served from the map; it returns null and logs on failure.
     */
    private OCFile readRemoteFolder(String folderPath, Map<String, OCFile> destOCFileMap) {
        RemoteOperationResult remoteFolderRead = new ReadRemoteFileOperation(folderPath).execute(getClient());
        if (remoteFolderRead.isSuccess()) {
            OCFile parentFile = FileStorageUtils.fillOCFile((RemoteFile) remoteFolderRead.getData().get(0));
            destOCFileMap.put(parentFile.getRemotePath(), parentFile);

            return parentFile;
        } else {
            PrintUtil.printCloudLogFile(TAG + "readRemoteFolder : folder(" + folderPath + ") read error : " +
                    remoteFolderRead.getLogMessage());
        }

        return null;
    }

    /**
     * Looks up the folder's parent in the map, falling back to the server, and returns silently if
     * the parent cannot be read. It then gives the folder a new packet id, key and IV under ENC_V2
     * and sends it to the account itself. The custom API gets the account's own XMPP id as creator
     * when the client user made the folder, and ownerXmppId otherwise.
     */
    private void notifyCloudCustomApiForFolderCreation(OCFile destFile, Map<String, OCFile> destOCFileMap,
                                                       String ownerXmppId) {
        OCFile parentFile = destOCFileMap.get(destFile.getParentRemotePath());
        if (parentFile == null) {
            parentFile = readRemoteFolder(destFile.getParentRemotePath(), destOCFileMap);
            if (parentFile == null) {
                return;
            }
        }

        destFile.setPacketId(CryptoHelper.generatePacketId(userId));
        destFile.setEncryptFileKey(CryptoHelper.generateCryptKey());
        destFile.setEncVersion(CryptoHelper.ENC_V2);
        destFile.setEncryptIVKey(CryptoHelper.generateIVKey());
        CloudUtil.getInstance().sendSelfXmppForCloudFolder(destFile, accountXmppId);
        if (destFile.getFile_creator().equals(getClient().getUserId())) {
            callNotifyCloudCustomApi(destFile.getRemoteId(), parentFile.getRemoteId(), accountXmppId);
        } else {
            callNotifyCloudCustomApi(destFile.getRemoteId(), parentFile.getRemoteId(), ownerXmppId);
        }
    }

    /**
     * Fetches the owner's contact data asynchronously and uses the first contact's XMPP id as
     * owner for a notice on every folder pair. The callback may run after sendSelfXmpp has
     * returned, and it reads the same maps.
     */
    private void callNotifyCloudCustomApiForUnknownUser(String unknownOwnerNkozaId,
                                                        Map<OCFile, OCFile> srcOCFileMap,
                                                        Map<String, OCFile> destOCFileMap) {
        ApiDictionary.getIntance().callfetchKey(MainApp.getInstance(), null, accountAddress,
                "2", unknownOwnerNkozaId, new Callback() {
                    @Override
                    public void onSuccess(Object data) {
                        try {
                            String ownerXmppId = null;
                            ArrayList<ContactInfo> contactInfoList = (ArrayList<ContactInfo>) data;
                            if (contactInfoList.size() > 0) {
                                ownerXmppId = contactInfoList.get(0).getJid();
                            }
                            if (StringUtils.isNullOrEmpty(ownerXmppId)) {
                                throw new Exception("Xmpp not found");
                            }

                            for (Map.Entry<OCFile,OCFile> entry : srcOCFileMap.entrySet()) {
                                if(entry.getValue().isFolder()) {
                                    notifyCloudCustomApiForFolderCreation(entry.getValue(), destOCFileMap,
                                            ownerXmppId);
                                }
                            }
                        } catch (Exception e) {
                            PrintUtil.printCloudLogFile(TAG + "callfetchKey : unknownOwnerNkozaId : "
                                    + unknownOwnerNkozaId + " : onSuccess Exception : " + e.toString());
                        }
                    }

                    @Override
                    public void onError(Object error) {
                        PrintUtil.printCloudLogFile(TAG + "callfetchKey : unknownOwnerNkozaId : "
                                + unknownOwnerNkozaId + " : onError : " + error);
                    }
                }, false, "0", null, null);
    }

    /**
     * The API response is only logged; success or failure has no effect on the copy.
     */
    private void callNotifyCloudCustomApi(String fileRemoteId, String parentFolderRemoteId, String creatorXmppId) {
        NextCloudOperation.createFolderEventNotifyCloudCustomApi(fileRemoteId, parentFolderRemoteId,
                creatorXmppId, accountXmppId, "", new Callback() {
                    @Override
                    public void onSuccess(Object data) {
                        PrintUtil.printCloudLogFile(TAG + "callNotifyCloudCustomApi : onSuccess : " + data);
                    }

                    @Override
                    public void onError(Object error) {
                        PrintUtil.printCloudLogFile(TAG + "callNotifyCloudCustomApi : onError : " + error);
                    }
                });
    }

    /**
     * Decodes the stored key from Base64 and decrypts it with the account's RSA private key; the
     * IV is decrypted the same way only for ENC_V2. Images and videos, judged by the MIME type of
     * the name with its extension stripped, also get their stored thumbnail. The new packet id is
     * a fresh id joined to userId with "_#_". Co-owner data is taken from the copied root file
     * mFile, not from the paired source.
     */
    private void sendSelfXmppForFile(OCFile file, ChatMessages messages) throws Exception {
        byte[] decodedBytes = Base64.decode(messages.getCryptKey(), Base64.NO_WRAP);
        file.setEncryptFileKey(CryptoHelper.decryptWithRSA(decodedBytes, privateKey));
        file.setEncVersion(messages.getEnc_version());
        if (messages.getEnc_version() == CryptoHelper.ENC_V2) {
            decodedBytes = Base64.decode(messages.getIv_parameter(), Base64.NO_WRAP);
            file.setEncryptIVKey(CryptoHelper.decryptWithRSA(decodedBytes, privateKey));
        }

        String fileMimeType = MimeTypeUtil.getBestMimeTypeByFilename(
                CryptoHelper.stripSiccuraExtension(file.getFileName()));

        boolean isMediaFile = MimeTypeUtil.isImage(fileMimeType) || MimeTypeUtil.isVideo(fileMimeType);
        String thumbData = null;
        if (isMediaFile) {
            ChatMessages thumbnailMessage = storageManager.getThumbnailData(messages.getPacketID());
            if (thumbnailMessage != null) {
                thumbData = thumbnailMessage.getThumbnail();
            }
        }
        file.setPacketId(CryptoHelper.generatePacketId() + "_#_" + userId);
        file.setExtra(messages.getExtra());
        file.setFileHash(messages.getMetaData());

        file.setCo_ownerJson(mFile.getCo_ownerJson());

        file.setThumbData(thumbData);
        CloudUtil.getInstance().sendSelfXmppForCloudFile(file, accountXmppId, thumbData);
    }

    /**
     * For each unresolved id, fetches contact data asynchronously and builds a ShareUser from the
     * first contact if it has an XMPP id. Every non-folder destination is then sent to that user
     * with the thumbnail it holds when the callback runs.
     */
    private void sendXmppToUnknownShareeListForFile(List<String> unknownShareeNkozaIdList,
                                                           Map<OCFile, OCFile> ocFileMap) {
        for (String unknownId : unknownShareeNkozaIdList) {
            ApiDictionary.getIntance().callfetchKey(MainApp.getInstance(), null, accountAddress,
                    "2", unknownId, new Callback() {
                        @Override
                        public void onSuccess(Object data) {
                            try {
                                ArrayList<ContactInfo> contactInfoList = (ArrayList<ContactInfo>) data;
                                if (contactInfoList.size() > 0) {
                                    ContactInfo contactInfo = contactInfoList.get(0);
                                    if (!StringUtils.isNullOrEmpty(contactInfo.getJid())) {
                                        ShareUser shareeInfo = new ShareUser();
                                        shareeInfo.setUserId(contactInfo.getUid());
                                        shareeInfo.setXmppId(contactInfo.getJid());
                                        shareeInfo.setPublicKey(contactInfo.getPk());
                                        for (Map.Entry<OCFile, OCFile> entry : ocFileMap.entrySet()) {
                                            if (!entry.getValue().isFolder()) {
                                                CloudUtil.getInstance().sendXmppToUser(entry.getValue(), accountXmppId,
                                                        shareeInfo, entry.getValue().getThumbData(),
                                                        0);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                PrintUtil.printCloudLogFile(TAG + "callfetchKey : unknownShareeNkozaId : "
                                        + unknownId + " : onSuccess Exception : " + e.toString());
                            }
                        }

                        @Override
                        public void onError(Object error) {
                            PrintUtil.printCloudLogFile(TAG + "callfetchKey : unknownShareeNkozaId : "
                                    + unknownId + " : onError : " + error);
                        }
                    }, false, "0", null, null);
        }
    }

    /**
     * Delegates to CloudUtil, which appends the shares found under path to sharedList using this
     * operation's client.
     */
    public void getSharedListRecursively(final String path, List<Object> sharedList) throws Exception {
        CloudUtil.getInstance().getSharedListRecursively(path, true,
                false, sharedList, getClient());
    }
}
