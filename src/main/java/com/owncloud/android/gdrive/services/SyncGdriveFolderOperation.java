/*
 * Lists one Google Drive folder, or one of the named views "Shared with me", "Starred" and
 * "Trash", and writes the result into the local file database. The constructor reads a JSON
 * request, then builds a Drive client for the account and resolves the folder to list. It hands
 * the client to the inherited execute, and run receives it. run converts each Drive entry to an
 * OCFile, records the entry's sharees, and checks whether a local copy is present.
 * syncDBWithCloudData then stores the entries in two databases and reports through
 * SyncResponseListener.
 */
package com.owncloud.android.gdrive.services;

import android.accounts.Account;
import android.content.Context;

import com.cloud.nextcloudApi.Share;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Permission;
import com.google.gson.GsonBuilder;
import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.utils.FileStorageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * One instance serves one request; its fields are set once during construction and read later by
 * run and syncDBWithCloudData.
 */
public class SyncGdriveFolderOperation extends GdriveRemoteOperation {

    private static final String TAG = SyncGdriveFolderOperation.class.getSimpleName() + " : ";
    /**
     * The folder being listed: its remote id drives the query, its remote path prefixes child
     * paths, and its file id becomes each child's parent id.
     */
    private OCFile directory;
    private Context context;
    private FileDataStorageManager fileStorageManager = null;
    /**
     * The request JSON kept so that the number of synced entries can be written back into it as
     * "count".
     */
    private JSONObject syncJson;
    private SyncResponseListener syncResponseListener;
    /**
     * Filled from the request JSON and from getSelfMobileNo, not from the constructor's arguments
     * of the same names; userName is also the Google account name and the owner compared against.
     */
    private String xmppId, accountAddress, accountType, userName;
    private String folderPath;
    private long folderId;
    private String remoteFile;

    /**
     * Setup stops after parsing when a key is missing, so no Drive call is made and the listener
     * has already been told false.
     */
    public SyncGdriveFolderOperation(JSONObject requestData, Context context, String userName,
                                     String accountType, SyncResponseListener syncResponseListener) {
        this.context = context;
        this.syncJson = requestData;
        this.syncResponseListener = syncResponseListener;
        if (parseSyncJson(requestData)) {
            initSyncOperation();
        }
    }

    /**
     * Returns false if any of the six keys is absent or has the wrong type; folder_id must be
     * numeric because it is read with getLong.
     */
    private boolean parseSyncJson(JSONObject objSyncFolder) {
        try {
            xmppId = objSyncFolder.getString("xmpp_id");
            // Only the part returned by StringUtils.parseName is kept, and that short form is what
            // the database calls receive.
            xmppId = StringUtils.parseName(xmppId);
            accountAddress = objSyncFolder.getString("account_address");
            accountType = objSyncFolder.getString("account_type");
            folderPath = objSyncFolder.getString("folder_path");
            folderId = objSyncFolder.getLong("folder_id");
            remoteFile = objSyncFolder.getString("remoteFile");
            return true;
        } catch (JSONException e) {
            PrintUtil.printCloudLogFile(TAG + "parseSyncJson JSONException : " + e.toString());
            syncResponseListener.onResponse(false);
            return false;
        }
    }

    /*
    initialize Sync operation and validate all the variables required for sync
     */
    private void initSyncOperation() {
        // Calls run in a fixed order: the sync entry is recorded first, then userName is resolved,
        // because the account lookup and the credential both need it.
        UtilFunctions.getInstance().insertOrUpdateSyncManager
                ("cloud", "gdrive", "1", xmppId);
        userName = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(),xmppId);

        // Looks up the local account under the resolved userName, and FileDataStorageManager is
        // built for it below.
        Account account = AccountUtils.getCloudAccountByNameAndType(context, userName, accountType);
        // pass in our own transport and JSON factory
        NetHttpTransport transport = new NetHttpTransport();
        JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        // use the Android helper class to create our credential
        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(MainApp.getInstance(),
                        Arrays.asList("https://www.googleapis.com/auth/drive",
                                "https://www.googleapis.com/auth/contacts.readonly"));
        // set our signed-in Google account
        credential.setSelectedAccountName(userName);
        // create our drive service object
        Drive service = new Drive.Builder(transport, jsonFactory, credential)
                .setApplicationName("Sicurra").build();
        // setup database for given account

        fileStorageManager = new FileDataStorageManager(account, null);
        // The root folder "/" is read from the local database; any other folder comes from the
        // remoteFile JSON string, parsed by Gson into an OCFile.
        if (folderPath.equals("/")) {
            directory = fileStorageManager.getFileByPath(folderPath, accountAddress, xmppId, accountType);
        } else {
            directory = new GsonBuilder().create().fromJson(remoteFile, OCFile.class);
        }
        // start to execute drive operation
        super.execute(service);
    }

    /**
     * Builds the query, reads every result page, converts the entries, and syncs them; on any
     * exception it logs, reports false and returns null.
     */
    @Override
    protected List<OCFile> run(Drive client) {
        FileList fileList = null;
        FileList sharedFileList = null;
        List<OCFile> filesList = null;
        try {
            // The flag is true only for the three view names, matched case-insensitively; entries
            // of these views get random file ids further down.
            boolean isSpecialFiles = true;
            boolean isSharedWithMe = directory.getFileName().equalsIgnoreCase("Shared with me");
            boolean isStarred = directory.getFileName().equalsIgnoreCase("Starred");
            boolean isTrash = directory.getFileName().equalsIgnoreCase("Trash");
            if (!isSharedWithMe && !isStarred && !isTrash) {
                isSpecialFiles = false;
            }
            // The default query lists the folder's direct children and leaves out trashed items.
            String q = "'" + directory.getRemoteId() + "' in parents and trashed = false";
            if (directory.getFileName().equalsIgnoreCase("Shared with me")) {
                if (directory.isFolder()) {
                    q = "'" + directory.getRemoteId() + "' in parents and trashed = false";
                } else {
                    // A "Shared with me" entry that is a folder keeps the children query;
                    // otherwise every item shared with the user is listed.
                    q = "sharedWithMe";
                }
            } else if (directory.getFileName().equalsIgnoreCase("Starred")) {
                q = "starred = true and trashed = false";
            } else if (directory.getFileName().equalsIgnoreCase("Trash")) {
                q = "trashed = true";
            }
            // Only the listed fields are returned, so any File getter for another field yields
            // null.
            Drive.Files.List request = client.files().list().setFields("nextPageToken, files(id, name, mimeType, size, owners, permissions, thumbnailLink, starred, appProperties, modifiedTime, iconLink, sharedWithMeTime, sharingUser, properties)").setQ(q);
            fileList = request.execute();
            // Later pages are added to the first, so a folder longer than one page is listed whole.
            while (fileList.getNextPageToken() != null) {
                FileList page = request.setPageToken(fileList.getNextPageToken()).execute();
                fileList.getFiles().addAll(page.getFiles());
                fileList.setNextPageToken(page.getNextPageToken());
            }
            // For the root, the items shared with the user are also fetched in one request and
            // appended to the root's children.
            if (directory.getRemoteId().equalsIgnoreCase("root")) {
                sharedFileList = client.files().list().setFields("nextPageToken, files(id, name, mimeType, size, owners, permissions, thumbnailLink, starred, appProperties, modifiedTime, iconLink, sharedWithMeTime, sharingUser, properties)").setQ("sharedWithMe").execute();
            }
            List<File> list = fileList.getFiles();
            if (sharedFileList != null && sharedFileList.getFiles().size() > 0) {
                list.addAll(sharedFileList.getFiles());
            }
            // Maps each remote id to its entry; a repeated id replaces the earlier map value,
            // while filesList keeps both.
            Map<String, OCFile> map = new LinkedHashMap<>();
            filesList = new ArrayList<>();
            if (list != null && list.size() != 0) {
                long updationTime = System.currentTimeMillis();
                for (File file : list) {
                    OCFile ocFile = null;
                    // Drive folders get a trailing slash and mimetype "DIR", so with parent path
                    // "/Docs/" a folder "Work" becomes "/Docs/Work/" and a file "a.pdf" becomes
                    // "/Docs/a.pdf".
                    if (file.getMimeType().equalsIgnoreCase("application/vnd.google-apps.folder")) {
                        ocFile = new OCFile(directory.getRemotePath() + file.getName() + "/");
                        ocFile.setMimetype("DIR");
                    } else {
                        ocFile = new OCFile(directory.getRemotePath() + file.getName());
                        ocFile.setMimetype(file.getMimeType());
                    }
                    ocFile.setRemoteId(file.getId());

                    /**
                     * for file owner
                     */


                    String ownerEmail = file.getOwners().get(0).getEmailAddress();
                    // Only the first owner is checked; "M" marks the user's own items and "S"
                    // marks items owned by someone else; a null email leaves creator and
                    // permissions unset.
                    if(ownerEmail != null){
                        ocFile.setFile_creator(ownerEmail);
                        if(!ownerEmail.equals(userName))
                            ocFile.setPermissions("S");
                        else
                            ocFile.setPermissions("M");
                            }

                    // A file with no size reported is stored with length 0.
                    ocFile.setFileLength(file.getSize() != null ? file.getSize().longValue() : 0);
                    ocFile.setParentId(directory.getFileId());
                    if (isSpecialFiles) ocFile.setFileId(new Random().nextInt());
                    if (file.getAppProperties() != null) {
                        try {
                            Map<String, String> aps = file.getAppProperties();
                            // A file counts as encrypted when is_enc is "1" or isEncrypted is
                            // "true". An absent key counts as not matching.
                            if ("1".equals(aps.get("is_enc")) || "true".equalsIgnoreCase(aps.get("isEncrypted"))) {
                                ocFile.setEncrypted(true);
                            } else {
                                ocFile.setEncrypted(false);
                            }
                        } catch (Exception e) {
                            PrintUtil.printCloudLogFile(TAG + "getting is_enc value Exception : " + e.toString());
                        }
                        // packet_id is read only when appProperties exist, because this check sits
                        // inside that block.
                        if (file.getProperties() != null && file.getProperties().containsKey("packet_id")) {
                            ocFile.setPacketId(file.getProperties().get("packet_id"));
                        }
                    }
                    if (file.getStarred() != null) {
                        ocFile.setFavorite(file.getStarred());
                    }
                    if (file.getModifiedTime() != null) {
                        // getValue gives milliseconds since the epoch.
                        ocFile.setModificationTimestamp(file.getModifiedTime().getValue());
                    }
                    // One timestamp, taken before the loop, is shared by all entries of a single
                    // listing.
                    ocFile.setLastSyncDateForProperties(updationTime);

                    //to update the permission table we are fetching the permission from the files.permission
                    if (file.getPermissions() != null) {
                        Map<String, Share> mShareWithShareeList = new LinkedHashMap<>();
                        for (Permission p : file.getPermissions()) {

                            // Permissions with no email, and the user's own, are skipped; any
                            // other email yields a Share and marks the file as shared.
                            if (p != null && !StringUtils.isNullOrEmpty(p.getEmailAddress())) {

                                if (!p.getEmailAddress().equals(userName)) {
                                    Share sh = new Share();
                                    sh.setRemoteId(file.getId());
                                    sh.setSharePath("");
                                    // Only the remote id, the sharee, the permission id and the
                                    // folder flag come from Drive; the type is fixed to 1 and
                                    // path, permissions and dates to empty or 0.
                                    sh.setShareType(1);
                                    sh.setShareWith(p.getEmailAddress());
                                    sh.setShareeName(p.getDisplayName());
                                    sh.setPermissions(0);
                                    sh.setSharedDate(0);
                                    sh.setExpirationDate(0);
                                    sh.setIsFolder(ocFile.isFolder());
                                    sh.setAccountType(accountType.toLowerCase());
                                    sh.setPermissionId(p.getId());
                                    // Keyed by email, so two permissions for the same address keep
                                    // only the later one.
                                    mShareWithShareeList.put(sh.getShareWith(), sh);

                                    /**
                                     * mark the file as shared with other users
                                     */
                                    ocFile.setShareWithSharee(true);
                                }
                            }
                        }
                        // Runs whenever Drive returned a permissions list, even when every entry
                        // was skipped and the map is empty.
                        fileStorageManager.syncDBWithGDriveShareeData(xmppId, mShareWithShareeList, ocFile.getRemoteId());
                    }

                    // The local copy sits under the account's save path plus the remote path.
                    java.io.File cont = new java.io.File(FileStorageUtils.getSavePath(accountAddress) + ocFile.getRemotePath());
                    // A regular file counts only if its length equals the Drive size; a 2048-byte
                    // remote file with a 1000-byte local file is not counted; a directory always
                    // counts.
                    boolean exists = cont.exists() && ((cont.isFile() && cont.length() == ocFile.getFileLength())
                            || cont.isDirectory());
                    ocFile.setStoragePath(cont.getAbsolutePath());
                    // The presence result is stored with setDownloading, and the local modified
                    // time is stored as the data sync date.
                    ocFile.setDownloading(exists);
                    if (exists) {
                        ocFile.setLastSyncDateForData(cont.lastModified());
                    }
                    filesList.add(ocFile);
                    map.put(ocFile.getRemoteId(), ocFile);
                }
                // The map goes to syncDBWithCloudData, which reports success; filesList is
                // returned as the result.
                syncDBWithCloudData(map, directory.getFileId());
                return filesList;
            } else {
                // With no entries an empty map is still synced and an empty list returned, so the
                // listener also hears of an empty folder.
                syncDBWithCloudData(map, directory.getFileId());
                return filesList;
            }
        } catch (Exception e) {
            // A failure anywhere, including a Drive request, ends here and returns null instead of
            // a list.
            PrintUtil.printCloudLogFile(TAG + "Exception : " + e.toString());
            syncResponseListener.onResponse(false);
        }
        return null;
    }

    /**
     * Writes the entries into two databases: first the one for xmppId, under the given parent id,
     * then the one for the device's own XMPP id.
     */
    private void syncDBWithCloudData(Map<String, OCFile> map, long fileId) {
        // This database is chosen by xmppId, and the entries are stored under fileId.
        FileDataStorageManager filesDataStorage = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId));
        filesDataStorage.syncCloudFilesData(map, fileId, xmppId, accountType);
        try {
            // The second copy is keyed to the device's own id and e-mail, and its parent is found
            // again by folderPath in that store.
            String myName = UtilFunctions.getSelfXMPPID();
            myName = StringUtils.parseName(myName);
            String emailForFolder = UtilFunctions.getSelfEmail(myName);
            FileDataStorageManager fileDataMaster = new FileDataStorageManager(emailForFolder);
            OCFile file = fileDataMaster.getFileByPath(folderPath, accountAddress, xmppId, accountType);
            // The folder id found in this store is used, not the one passed in, so the second copy
            // attaches to the folder's row in the user's own database.
            if (file != null) {
                FileDataStorageManager fileDataManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(myName));
                fileDataManager.syncCloudFilesData(map, file.getFileId(), xmppId, accountType);
            } else {
                // A missing folder is only logged through the catch below and does not stop the
                // success report.
                throw new Exception("master database operation failed");
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "synchronizeData Exception : " + e.toString());
        }
        try {
            // The entry count is written back into the request JSON; a repeated remote id is
            // counted once.
            syncJson.put("count", map.size());
        } catch (JSONException e) {
            PrintUtil.printCloudLogFile(TAG + "syncDBWithCloudData JSONException : " + e.toString());
            syncResponseListener.onResponse(false);
        }
        // Reached whether or not the second database update succeeded.
        syncResponseListener.onResponse(true);
    }

    /**
     * response listener
     */
    public interface SyncResponseListener {
        /**
         * Receives false when parsing, a Drive call or writing "count" fails, and true after the
         * database sync.
         */
        void onResponse(boolean isSuccess);
    }
}
