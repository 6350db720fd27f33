/*
 * Moves a file or folder on the server and, once that succeeds, moves the local copy in the
 * background and tells the people who share the target folder. Before the move, it refuses a
 * target inside the item's own subtree. The notification pass pairs each moved source entry with
 * its new server entry by relative path and finds the sharees. It then re-decrypts each file's key
 * from stored chat data and sends the file to each sharee; moved folders instead trigger
 * folder-creation notifications. The fields accountAddress and storageManager are filled inside
 * sendXmppToUser, and the helpers called after that point depend on them. The value returned to
 * the caller reflects only the server move; later failures are only logged.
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
import com.owncloud.android.lib.resources.files.MoveRemoteFileOperation;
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

/**
 * Relies on SyncOperation for getClient() and getStorageManager(), which are used both on the
 * calling thread and on the background task.
 */
public class MoveFileOperation extends SyncOperation {
    private static final String TAG = MoveFileOperation.class.getSimpleName() + " : ";

    private OCFile mFile;
    private OCFile mTargetParentFile;

    /**
     * Identifies the acting account: it selects the database and private key, is sent as the
     * sender of file messages, and becomes the owner when this user created the target folder.
     */
    private String accountXmppId;
    /**
     * Stays null until sendXmppToUser sets it from the account's own mobile number; it is then
     * passed to every callfetchKey lookup.
     */
    private String accountAddress;

    /**
     * Separate from getStorageManager(): it is built from the database tied to accountXmppId and
     * must be set before getShareeData runs, which reads contacts through it.
     */
    private FileDataStorageManager storageManager;

    public MoveFileOperation(OCFile file, OCFile targetParentFile, String accountXmppId) {
        mFile = file;
        mTargetParentFile = targetParentFile;
        this.accountXmppId = accountXmppId;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {

        String srcRemotePath = mFile.getRemotePath();
        /**
         * Target Path
         */
        String targetParentPath = mTargetParentFile.getRemotePath();

        // The trailing slash makes the descendant check below compare whole path segments and lets
        // the file name be appended directly. For example, source "/Photos/" and target
        // "/Photos/2020" become "/Photos/2020/", which starts with "/Photos/", so the move is
        // rejected.
        if (!targetParentPath.endsWith("/")){
            targetParentPath = targetParentPath + "/";
        }

        // check if parent folder is descend of file
        if (targetParentPath.startsWith(srcRemotePath)) {
            return new RemoteOperationResult(RemoteOperationResult
                    .ResultCode.INVALID_MOVE_INTO_DESCENDANT);
        }

        // For example, target "/Docs/" and file "a.txt" give "/Docs/a.txt"; a folder "Old" gives
        // "/Docs/Old/".
        String destRemotePath = targetParentPath + mFile.getFileName();
        if (mFile.isFolder()) {
            destRemotePath = destRemotePath + "/";
        }

        RemoteOperationResult result = new MoveRemoteFileOperation(srcRemotePath, destRemotePath, false).execute(client);

        if (result.isSuccess()) {
            // The lambda needs an effectively final copy, because destRemotePath was reassigned
            // above.
            final String finalDestRemotePath = destRemotePath;
            // Each call starts a new cached pool and does not wait on it, so run returns the move
            // result before the local move and notifications have happened.
            Executors.newCachedThreadPool().submit(() -> {
                    // The local move runs only when a local copy exists; its destination mirrors
                    // the new server path under the account's save folder.
                    if (!StringUtils.isNullOrEmpty(mFile.getStoragePath())) {
                        File source = new File(mFile.getStoragePath());
                        File destination = new File(FileStorageUtils.getSavePath(getStorageManager().getAccount().name) + finalDestRemotePath);
                        FileStorageUtils.moveFile(source, destination, true);
                    }

                    // Notify sharee user over file move
                    sendXmppToUser(mFile, finalDestRemotePath);
                }
            );
        }

        return result;
    }

    /**
     * Does all the post-move notification work, and every failure inside it is logged rather than
     * thrown. It reads the new server entry, pairs old and new items, and finds the target
     * folder's owner and sharees. It then notifies folder creation and sends each moved file with
     * its decrypted key to each sharee.
     */
    private void sendXmppToUser(OCFile srcOCFile, String destRemotePath) {
        try {
            HashMap<String, OCFile> ocFileMap = new HashMap<>();

            // Besides returning the moved item's new entry, this caches it in ocFileMap by path so
            // later parent lookups can skip a server read.
            OCFile ocFile = readRemoteFolder(destRemotePath, ocFileMap);
            if (ocFile == null) {
                throw new Exception(destRemotePath + " read error");
            }

            Map<OCFile, OCFile> destOCFileMap = new HashMap<>();
            // Fills destOCFileMap with source-to-destination pairs; for a folder, the pairs
            // include its children.
            getFileData(srcOCFile, ocFile, destOCFileMap, ocFileMap);

            // A target parent without a remote id is re-read from the server, because its remote
            // id, path and creator are needed for the sharee lookup and the owner check below.
            if (StringUtils.isNullOrEmpty(mTargetParentFile.getRemoteId())) {
                OCFile parentFolder = readRemoteFolder(mTargetParentFile.getRemotePath(), ocFileMap);
                if (parentFolder == null) {
                    throw new Exception("(" + mTargetParentFile.getRemotePath() + ") Parent folder read error. targetParentFile : " + mTargetParentFile.toString());
                }
                mTargetParentFile = parentFolder;
            }

            // These three values must be set before getShareeData, which uses storageManager, and
            // before the async lookups, which use accountAddress.
            accountAddress = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), accountXmppId);
            storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(accountXmppId));
            String privateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(accountXmppId);

            Map<String, ShareUser> shareeMap = new HashMap<>();
            List<String> unknownShareeList = new ArrayList<>();
            getShareeData(mTargetParentFile, shareeMap, unknownShareeList);

            // The owner is this account if the current cloud user created the target folder;
            // otherwise it is the sharee whose id matches the creator. Failing both, it stays
            // null.
            String fileOwnerXmppId = null;
            if (StringUtils.equals(mTargetParentFile.getFile_creator(), getClient().getUserId())) {
                fileOwnerXmppId = accountXmppId;
            } else {
                ShareUser shareUser = shareeMap.get(mTargetParentFile.getFile_creator());
                if (shareUser != null) {
                    fileOwnerXmppId = shareUser.getXmppId();
                }
            }

            // For an unknown owner, the folder notifications are sent later from the lookup
            // callback instead of in the loop below.
            if (StringUtils.isNullOrEmpty(fileOwnerXmppId)) {
                callNotifyCloudCustomApiForUnknownUser(mTargetParentFile.getFile_creator(), destOCFileMap, ocFileMap);
            }

            // Used as a set of parent paths already created, so each parent folder of the
            // original-file copies is created only once per move.
            Map<String, String> parentPathList = new HashMap<>();
            for (Map.Entry<OCFile, OCFile> entry : destOCFileMap.entrySet()) {
                try {
                    OCFile srcFile = entry.getKey();
                    OCFile destFile = entry.getValue();

                    if (destFile.isFolder()) {
                        if (!StringUtils.isNullOrEmpty(fileOwnerXmppId)) {
                            notifyCloudCustomApiForFolderCreation(destFile, ocFileMap, fileOwnerXmppId);
                        }
                    } else {
                        // When the source's keep-original value is 2, the companion original file
                        // is moved too, after its destination parent has been created.
                        if (srcFile.getKeepOriginalFile() == 2) {
                            String parentPath = FileStorageUtils.getParentPath(destFile.getOriginalFileRemotePath());
                            if (!parentPathList.containsKey(parentPath)) {
                                new CreateFolderOperation(parentPath, true, accountXmppId).execute(getClient());
                                parentPathList.put(parentPath, parentPath);
                            }

                            new MoveRemoteFileOperation(srcFile.getOriginalFileRemotePath(), destFile.getOriginalFileRemotePath(), false).execute(getClient());
                        }

                        // The key is decrypted and the file sent only when there is at least one
                        // sharee to send to, known or unknown.
                        if (!shareeMap.isEmpty() || !unknownShareeList.isEmpty()) {
                            // The key record is looked up by the source's remote id and cloud
                            // version. Without it, the file is skipped and gets no message,
                            // including the later sends to unknown sharees.
                            ChatMessages chatsData = storageManager.getChatsDataByRemoteId(srcFile.getRemoteId(), srcFile.getCloudVersion(), accountXmppId);
                            if (chatsData == null) {
                                PrintUtil.printCloudLogFile(TAG + "getMyChatsData : key not found for file : " + srcFile.getRemotePath());
                                continue;
                            }

                            // The stored key is Base64 text that is RSA-decrypted with this
                            // account's private key; for ENC_V2, the IV is stored and decrypted
                            // the same way.
                            destFile.setEncryptFileKey(CryptoHelper.decryptWithRSA(Base64.decode(chatsData.getCryptKey(), Base64.NO_WRAP), privateKey));
                            destFile.setEncVersion(chatsData.getEnc_version());
                            if (chatsData.getEnc_version() == CryptoHelper.ENC_V2) {
                                destFile.setEncryptIVKey(CryptoHelper.decryptWithRSA(Base64.decode(chatsData.getIv_parameter(), Base64.NO_WRAP), privateKey));
                            }

                            // The extra extension is stripped first, so the MIME type comes from
                            // the real name; only images and videos get a thumbnail.
                            String mimeType = MimeTypeUtil.getBestMimeTypeByFilename(CryptoHelper.stripSiccuraExtension((destFile.getFileName())));
                            boolean isImageVideoFile = MimeTypeUtil.isImage(mimeType) || MimeTypeUtil.isVideo(mimeType);

                            String thumbnailPath = null;
                            if (isImageVideoFile) {
                                ChatMessages thumbLaunchData = storageManager.getThumbnailData(chatsData.getPacketID());
                                if (thumbLaunchData != null) {
                                    thumbnailPath = thumbLaunchData.getThumbnail();
                                }
                            }

                            destFile.setPacketId(chatsData.getPacketID());
                            destFile.setExtra(chatsData.getExtra());
                            destFile.setFileHash(chatsData.getMetaData());
                            destFile.setCo_ownerJson(mFile.getCo_ownerJson());
                            destFile.setThumbData(thumbnailPath);

                            // The try inside the loop keeps one failing sharee from stopping the
                            // sends to the rest.
                            for (Map.Entry<String, ShareUser> shareeMapEntry : shareeMap.entrySet()) {
                                try {
                                    CloudUtil.getInstance().sendXmppToUser(destFile, accountXmppId, shareeMapEntry.getValue(), destFile.getThumbData(), 0);
                                } catch (Exception e) {
                                    PrintUtil.printCloudLogFile(TAG + "sendXmppToUser : Sharee : " + shareeMapEntry.getValue() + ", Exception : " + e.toString());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Catching per pair lets the remaining moved items still be processed after
                    // one fails.
                    PrintUtil.printCloudLogFile(TAG + "sendXmppToUser Exception : srcRemoteFile : " + entry.getKey().toString() + ", destRemoteFile : " + entry.getValue().toString() + ", Exception : " + e.toString());
                }
            }
            // This runs after the loop, so the unknown sharees receive files whose key, packet and
            // thumbnail fields were set above.
            sendXmppToUnknownShareeListForFile(unknownShareeList, destOCFileMap);
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "sendXmppToUser Exception : srcOCFile : " + srcOCFile.toString() + ", destRemotePath : " + destRemotePath + ", Exception : " + e.toString());
        }
    }

    /**
     * Pairs each source entry with the destination entry that has the same path relative to the
     * moved item. For a file, each list holds just that one item; for a folder, both folders are
     * read from the server. For example, "/A/x.jpg" under source "/A/" and "/B/A/x.jpg" under
     * destination "/B/A/" both reduce to "x.jpg", and the folders themselves both reduce to "".
     * Each matched destination is also cached in ocFileMap by its path.
     */
    private void getFileData(OCFile srcOCFile, OCFile destOCFile, Map<OCFile, OCFile> destOCFileMap, Map<String, OCFile> ocFileMap) throws Exception {
        List<Object> srcRemoteFileList = new ArrayList<>();
        List<Object> destRemoteFileList = new ArrayList<>();

        if (srcOCFile.isFolder()) {
            // A failed read is rethrown as its exception, or else as the log message, so that
            // sendXmppToUser logs it and stops.
            RemoteOperationResult srcResult = new ReadRemoteFolderOperation(srcOCFile.getRemotePath(), true).execute(getClient());
            if (!srcResult.isSuccess()) {
                if (srcResult.getException() != null) {
                    throw srcResult.getException();
                } else {
                    throw new Exception(srcResult.getLogMessage());
                }
            } else {
                srcRemoteFileList = srcResult.getData();
            }

            RemoteOperationResult destResult = new ReadRemoteFolderOperation(destOCFile.getRemotePath(), true).execute(getClient());
            if (!destResult.isSuccess()) {
                if (destResult.getException() != null) {
                    throw destResult.getException();
                } else {
                    throw new Exception(destResult.getLogMessage());
                }
            } else {
                destRemoteFileList = destResult.getData();
            }
        } else {
            srcRemoteFileList.add(srcOCFile);
            destRemoteFileList.add(destOCFile);
        }

        // If either side is empty, nothing is paired and the map stays empty.
        if (srcRemoteFileList.isEmpty() || destRemoteFileList.isEmpty()) {
            return;
        }

        for (int i = 0; i < srcRemoteFileList.size(); i++) {
            Object object = srcRemoteFileList.get(i);
            OCFile srcFile;

            if (object instanceof RemoteFile) {
                srcFile = FileStorageUtils.fillOCFile((RemoteFile) object);
            } else {
                srcFile = (OCFile) object;
            }

            for (int j = 0; j < destRemoteFileList.size(); j++) {
                object = destRemoteFileList.get(j);
                OCFile destFile;

                if (object instanceof RemoteFile) {
                    destFile = FileStorageUtils.fillOCFile((RemoteFile) object);
                } else {
                    destFile = (OCFile) object;
                }

                // match by path relative to the moved item (literal prefix, not a regex)
                if (!StringUtils.equals(srcFile.getRemotePath().replace(srcOCFile.getRemotePath(), ""), destFile.getRemotePath().replace(destOCFile.getRemotePath(), ""))) {
                    continue;
                }

                destOCFileMap.put(srcFile, destFile);
                ocFileMap.put(destFile.getRemotePath(), destFile);
                // Stepping i back after removal keeps the outer index on the next unvisited
                // source. Removing the matched destination means each destination pairs at most
                // once.
                srcRemoteFileList.remove(i--);
                destRemoteFileList.remove(j);
                break;
            }
        }
    }

    /**
     * Collects everyone to notify about the target folder. The candidates are the folder's creator
     * (unless it is this user), every share target found recursively, and the users returned by
     * the custom share-user API, with this account removed. Ids found in the local contact table
     * go into shareeMap; the rest go into unknownShareeList. Errors are logged, and whatever was
     * gathered before them is kept.
     */
    private void getShareeData(OCFile ocFile, Map<String, ShareUser> shareeMap, List<String> unknownShareeList) {
        try {
            List<String> finalShareeList = new ArrayList<>();
            if (!ocFile.getFile_creator().equals(getClient().getUserId())) {
                finalShareeList.add(ocFile.getFile_creator());
            }

            List<Object> sharedList = new ArrayList<>();
            try {
                getSharedListRecursively(ocFile.getRemotePath(), sharedList);
            } catch (Exception e) {
                PrintUtil.printCloudLogFile(TAG + "getShareeData getting sharing list for file : " + ocFile.getRemotePath() + ", Exception : " + e.toString());
            }

            // The unchecked cast expects getSharedListRecursively to fill the list with OCShare
            // objects.
            for (OCShare ocShare : (List<OCShare>) (Object) sharedList) {
                finalShareeList.add(ocShare.getShareWith());
            }

            Map<String, String> shareUserList = NextCloudOperation.getShareUserListCloudCustomApi(ocFile.getRemoteId());
            shareUserList.remove(accountXmppId);
            // List.remove(Object) removes only the first occurrence of the user's own id.
            finalShareeList.remove(getClient().getUserId());

            for (String shareWith : finalShareeList) {
                // Skipping ids already in the map avoids lookups for duplicates in the candidate
                // list.
                if (shareeMap.containsKey(shareWith)) {
                    continue;
                }

                ShareUser shareUser = storageManager.getUserInfoFromNgagecon("nkoza_User", shareWith);
                if (shareUser == null) {
                    unknownShareeList.add(shareWith);
                } else {
                    shareeMap.put(shareWith, shareUser);
                    // Removing the resolved user's entry keeps the second loop from finding the
                    // same person again by xmpp id.
                    shareUserList.remove(shareUser.getXmppId());
                }
            }

            for (Map.Entry<String, String> entry : shareUserList.entrySet()) {
                // Remaining API entries are looked up by their value as an xmpp jid, and a found
                // user is keyed by its nkoza id, matching the first loop.
                ShareUser shareUser = storageManager.getUserInfoFromNgagecon("xmpp_jid", entry.getValue());
                if (shareUser == null) {
                    unknownShareeList.add(entry.getValue());
                } else {
                    shareeMap.put(shareUser.getNkozaId(), shareUser);
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "getShareeData Exception : ocFile : " + ocFile.toString() + ", Exception : " + e.toString());
        }
    }

    /**
     * Reads one server entry, turns the first item of the result into an OCFile and caches it by
     * path. On failure it logs and returns null, so callers must check for null.
     */
    private OCFile readRemoteFolder(String destRemotePath, Map<String, OCFile> ocFileMap) {
        RemoteOperationResult result = new ReadRemoteFileOperation(destRemotePath).execute(getClient());
        if (!result.isSuccess()) {
            PrintUtil.printCloudLogFile(TAG + "readRemoteFolder : folder(" + destRemotePath + ") read error : " + result.getLogMessage());
            return null;
        } else {
            OCFile ocFile = FileStorageUtils.fillOCFile((RemoteFile) result.getData().get(0));
            ocFileMap.put(ocFile.getRemotePath(), ocFile);
            return ocFile;
        }
    }

    /**
     * Looks up the folder's parent in the cache first and falls back to a server read. If both
     * fail, nothing is sent. The creator sent is this account when this user created the folder;
     * otherwise it is the given owner id.
     */
    private void notifyCloudCustomApiForFolderCreation(OCFile ocFile, Map<String, OCFile> ocFileMap, String fileOwnerXmppId) {
        OCFile parentOCFile = ocFileMap.get(ocFile.getParentRemotePath());
        if(parentOCFile == null) {
            parentOCFile = readRemoteFolder(ocFile.getParentRemotePath(), ocFileMap);
            if(parentOCFile == null) {
                return;
            }
        }

        if (ocFile.getFile_creator().equals(getClient().getUserId())) {
            callNotifyCloudCustomApi(ocFile.getRemoteId(), parentOCFile.getRemoteId(), accountXmppId);
        } else {
            callNotifyCloudCustomApi(ocFile.getRemoteId(), parentOCFile.getRemoteId(), fileOwnerXmppId);
        }
    }

    /**
     * Looks up the unknown owner asynchronously and takes the first returned contact as the owner.
     * It then sends a folder-creation notice for each moved folder in the pairs map, using that
     * contact's jid.
     */
    private void callNotifyCloudCustomApiForUnknownUser(String unknownOwnerNkozaId, Map<OCFile, OCFile> ocFileMap, Map<String, OCFile> destOCFileMap) {
        ApiDictionary.getIntance().callfetchKey(MainApp.getInstance(), null, accountAddress, "2", unknownOwnerNkozaId, new Callback() {
            @Override
            public void onSuccess(Object object) {
                ContactInfo contactInfo = null;
                try {
                    ArrayList<ContactInfo> contactList = (ArrayList) object;
                    if(contactList.size() > 0) {
                        contactInfo = contactList.get(0);
                    }

                    if(contactInfo == null) {
                        throw new Exception("Xmpp not found");
                    }

                    for (Map.Entry<OCFile, OCFile> entryDestOCFile : ocFileMap.entrySet()) {
                        if (entryDestOCFile.getValue().isFolder()) {
                            notifyCloudCustomApiForFolderCreation(entryDestOCFile.getValue(), destOCFileMap, contactInfo.getJid());
                        }
                    }
                } catch(Exception e) {
                    PrintUtil.printCloudLogFile(TAG + "callfetchKey : unknownOwnerNkozaId : " + unknownOwnerNkozaId + " : onSuccess Exception : " + e.toString());
                }
            }

            @Override
            public void onError(Object object) {
                PrintUtil.printCloudLogFile(TAG + "callfetchKey : unknownOwnerNkozaId : " + unknownOwnerNkozaId + " : onError : " + object);
            }
        }, false, "0", null, null);
    }

    /**
     * Fire-and-forget: the server's answer, success or error, is only logged and never changes the
     * move result.
     */
    private void callNotifyCloudCustomApi(String remoteId, String parentRemoteId, String createdBy) {
        NextCloudOperation.createFolderEventNotifyCloudCustomApi(remoteId, parentRemoteId, createdBy, accountXmppId, "", new Callback() {
            @Override
            public void onSuccess(Object object) {
                PrintUtil.printCloudLogFile(TAG + "callNotifyCloudCustomApi : onSuccess : " + object);
            }

            @Override
            public void onError(Object object) {
                PrintUtil.printCloudLogFile(TAG + "callNotifyCloudCustomApi : onError : " + object);
            }
        });
    }

    /**
     * For each unknown sharee id, looks up the contact asynchronously and builds a ShareUser from
     * its uid, jid and public key. It then sends every moved non-folder item to that user.
     * Contacts without a jid get nothing.
     */
    private void sendXmppToUnknownShareeListForFile(List<String> unknownSharerList, Map<OCFile, OCFile> destOCFile) {
        for (String unknownShareeNkozaId : unknownSharerList) {
            ApiDictionary.getIntance().callfetchKey(MainApp.getInstance(), null, accountAddress, "2", unknownShareeNkozaId, new Callback() {
                @Override
                public void onSuccess(Object object) {
                    ContactInfo contactInfo = null;
                    try {
                        ArrayList<ContactInfo> contactList = (ArrayList) object;
                        if(contactList.size() > 0) {
                            contactInfo = contactList.get(0);
                        }

                        if(contactInfo == null) {
                            throw new Exception("Xmpp not found");
                        }

                        if(StringUtils.isNullOrEmpty(contactInfo.getJid()) == false) {
                            ShareUser shareUser = new ShareUser();
                            shareUser.setUserId(contactInfo.getUid());
                            shareUser.setXmppId(contactInfo.getJid());
                            shareUser.setPublicKey(contactInfo.getPk());

                            for (Map.Entry<OCFile, OCFile> entryDestOCFile : destOCFile.entrySet()) {
                                if (entryDestOCFile.getValue().isFolder() == false) {
                                    CloudUtil.getInstance().sendXmppToUser(entryDestOCFile.getValue(), accountXmppId, shareUser, entryDestOCFile.getValue().getThumbData(), 0);
                                }
                            }
                        }
                    } catch (Exception e) {
                        PrintUtil.printCloudLogFile(TAG + "callfetchKey : unknownShareeNkozaId : " + unknownShareeNkozaId + " : onSuccess Exception : " + e.toString());
                    }
                }

                @Override
                public void onError(Object object) {
                    PrintUtil.printCloudLogFile(TAG + "callfetchKey : unknownShareeNkozaId : " + unknownShareeNkozaId + " : onError : " + object);
                }
            }, false, "0", null, null);
        }
    }

    /**
     * Delegates to CloudUtil with this operation's client, appending every share found under
     * remotePath to ocFileInfoList; exceptions reach the caller.
     */
    public void getSharedListRecursively(String remotePath, List<Object> ocFileInfoList) throws Exception {
        CloudUtil.getInstance().getSharedListRecursively(remotePath,true, false, ocFileInfoList, getClient());
    }
}
