/*
 * Carries out Google Drive file operations that a web view requests for one account, described by
 * a JSON string given to the constructor. invokeMethod maps a command name to an operation that
 * mostly runs on its own background thread. Each operation checks that cloud sync is allowed,
 * calls the Drive API with an OAuth credential for account_address, updates the local file
 * database, and answers through UtilFunctions.bridgeResponse using the success or error callback
 * names. Transfers go to the GFileDownloader service and the uploader classes, and picker uploads
 * come back through onRequestUploads.
 */
package yw.wemet.ngageapp.cloud;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;

import com.box.services.BoxFileUploader;
import com.cloud.CloudUtil;
import com.cloud.gdriveApi.DownloadGDriveFileOperation;
import com.cloud.models.ShareUser;
import com.cloud.models.Sharee;
import com.cloud.nextcloudApi.ServerConfig;
import com.cloud.nextcloudApi.Share;
import com.dropbox.services.DBoxFileUploader;
import com.google.api.client.googleapis.batch.BatchRequest;
import com.google.api.client.googleapis.batch.json.JsonBatchCallback;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.http.HttpHeaders;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Permission;
import com.google.gson.GsonBuilder;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.datamodel.ShareModel;
import com.owncloud.android.gdrive.services.GFileDownloader;
import com.owncloud.android.gdrive.services.GFileUploader;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.resources.shares.ShareType;
import com.owncloud.android.ui.activity.FileActivity;
import com.owncloud.android.ui.activity.FolderPickerActivity;
import com.owncloud.android.ui.activity.UploadFilesActivity;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.ModuleTypes;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * One instance serves one request: every field is filled from the constructor's JSON and then read
 * by whichever operation invokeMethod runs. It implements RequestUploadListener so that, when no
 * file path comes with an upload request, the file picker's result comes back to this same
 * instance. That way the instance still holds its directory and callback names.
 */
public class GdriveCloud implements CloudStore, NgageBaseFragmentActivity.RequestUploadListener {
    private static final String TAG = GdriveCloud.class.getSimpleName() + " : ";
    /**
     * OAuth scopes passed to every GoogleAccountCredential built in this class. All operations
     * share this one array, so changing it changes the token requested for copy, move, share,
     * delete and the others alike.
     */
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/drive", "https://www.googleapis.com/auth/contacts.readonly"};
    /**
     * Built in initAccount from the local "GDRIVE" Account with a null second argument.
     * copyCloudFile, syncSharedList, shareCloudFile and sendXmppForShare use this instance. Other
     * operations build their own manager from the database that belongs to the request's XMPP id.
     */
    FileDataStorageManager fileDataStorageManager;
    Context context;
    Account account;
    Activity activity;
    /**
     * success and error hold the names of the web view callbacks passed to bridgeResponse and
     * sendExceptionToWebview. jsonString is the raw request, which most operations echo back
     * unchanged as the callback payload.
     */
    String success = null, error = null, jsonString;
    /**
     * Stays null, and account_address and account_type stay null, when the constructor's JSON
     * cannot be parsed or lacks either key. Every operation reads its inputs from this object.
     */
    JSONObject jsonObject = null;
    String account_address, account_type;
    /**
     * The upload target folder. uploadCloudFile sets it, and getCurrentDir reads it again when
     * uploadFile builds remote paths or when the picker result arrives later.
     */
    private OCFile directory = null;

    /**
     * Parses the request before calling initAccount, because initAccount needs account_address
     * from the JSON. A JSONException is only printed, so construction still finishes with whatever
     * fields were set before the failure.
     */
    public GdriveCloud(String success, String error, String jsonString, Context context) {
        account = null;
        directory = null;
        this.jsonString = jsonString;
        this.success = success;
        this.error = error;
        this.context = context;
        try {
            jsonObject = new JSONObject(jsonString);
            account_address = jsonObject.getString("account_address");
            account_type = jsonObject.getString("account_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The context must be an Activity. It is used later to build credentials, start the
        // download service and launch the upload picker. Any other Context type makes this cast
        // throw a ClassCastException and aborts construction.
        activity = (Activity) context;
        initAccount();
    }

    @Override
    public void initAccount() {
        // This Account, with the type "GDRIVE", only serves as a key for the local
        // FileDataStorageManager. It is not looked up in AccountManager. downloadFile and
        // uploadFile search AccountManager separately for the real "com.google" account with the
        // same name.
        account = new Account(account_address, "GDRIVE");
        fileDataStorageManager = new FileDataStorageManager(account, null);
    }

    /**
     * Runs the operation whose command name matches. A name that is not listed falls through
     * without any response to the web view. All operations except closeDownloadingPrograss submit
     * their work to a new executor and return right away. closeDownloadingPrograss runs
     * closeProgressBar on the calling thread.
     */
    public void invokeMethod(String name) {
        switch (name) {
            case "createCloudFolder":
                createCloudFolder();
                break;
            case "uploadCloudFile":
                uploadCloudFile();
                break;
            case "downloadCloudFile":
                downloadCloudFile();
                break;
            case "shareCloudFile":
                shareCloudFile();
                break;
            case "unshareCloudFile":
                unshareCloudFile();
                break;
            case "deleteCloudFile":
                deleteCloudFile();
                break;
            case "syncSharedList":
                syncSharedList();
                break;
            case "renameCloudFile":
                renameCloudFile();
                break;
            case "favoriteCloudFile":
                favoriteCloudFile();
                break;
            case "moveCloudFile":
                moveCloudFile();
                break;
            case "copyCloudFile":
                copyCloudFile();
                break;
            case "closeDownloadingPrograss":
                closeProgressBar();
                break;
            case "openCollaborationFileInNative":
                openCollaborationFileInNative();
                break;
        }
    }

    /**
     * Copies a Drive file or folder into target_file by copying it in place and then replacing the
     * copy's parents with the target. It then records the copy in the local database: owner, size,
     * encryption flag, packet id, star, thumbnails and user shares. For encrypted copies it also
     * stores a key message for this account, mirrors the cached local copy, and reports success.
     */
    private void copyCloudFile() {
        // The whole copy runs on a thread from this executor, so the web view call that triggered
        // it returns at once. The results arrive only through the bridge callbacks.
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> {
            try {
                // The loader shown here is always hidden again in the finally block, whether the
                // copy succeeds or fails.
                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "\'Copying Please Wait...\',\'static\'");
                // The account's XMPP id, as returned by StringUtils.parseName, must be allowed to
                // connect for CLOUD_SYNC. checkCloudFeatureActiveStatus must also pass. A thrown
                // exception skips straight to the error callback before any Drive call is made.
                String account_xmpp_id = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));
                if (!UtilFunctions.getInstance().isModuleAllowedToConnect(account_xmpp_id, ModuleTypes.CLOUD_SYNC))
                    throw new Exception("Cloud syncing off in developer option");
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();
                OCFile sourceFile = new GsonBuilder().create().fromJson(jsonObject.getString("source_file"), OCFile.class);
                String targetFile = jsonObject.getString("target_file");
                // A target of exactly "/" means the root folder, whose row is read from the local
                // database. Any other value must be an OCFile in JSON form. Its remote id becomes
                // the new parent and its local file id becomes the copy's parent id.
                OCFile targetFileObj = targetFile.equals("/") ? fileDataStorageManager.getFileByPathGdrive("/") : new GsonBuilder().create().fromJson(targetFile, OCFile.class);
                // Each operation builds its own credential and Drive client for account_address.
                // The HTTP transport and JSON factory are the static ones held by
                // FolderPickerActivity.
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(activity, Arrays.asList(SCOPES));
                credential.setSelectedAccountName(account_address);
                Drive mService = new com.google.api.services.drive.Drive.Builder(FolderPickerActivity.httpTransport, FolderPickerActivity.JSON_FACTORY, credential).setApplicationName("Sicurra").build();
                com.google.api.services.drive.model.File file = new com.google.api.services.drive.model.File();
                file.setName(sourceFile.getFileName());
                // For an encrypted source, the copy gets is_enc "1" and a new packet id of the
                // form "<generated id>_#_<user id>", for example "p1_#_42". The pair is written to
                // both appProperties and properties. sendXmppForShare later detects the "_#_"
                // separator to rebuild the id per sharee.
                if (sourceFile.isEncrypted()) {
                    Map<String, String> property = new HashMap<>();
                    property.put("is_enc", sourceFile.isEncrypted() ? "1" : "0");
                    String uid = CryptoHelper.generatePacketId();
                    property.put("packet_id", uid + "_#_" + UtilFunctions.getInstance().getUserIdSP(account.name));
                    file.setAppProperties(property);
                    file.setProperties(property);
                }
                com.google.api.services.drive.model.File copiedFile = mService.files().copy(sourceFile.getRemoteId(), file).setFields("id, name, mimeType, size, owners, permissions, thumbnailLink, starred, appProperties, modifiedTime, iconLink, parents, properties").execute();
                // The copy is read again by id so that its current parents are known. Those
                // parents are what must be removed when it is moved into the target folder.
                com.google.api.services.drive.model.File getFile = mService.files().get(copiedFile.getId()).setFields("id, name, mimeType, size, owners, permissions, thumbnailLink, starred, appProperties, modifiedTime, iconLink, parents, properties").execute();
                // Retrieve the existing parents to remove
                StringBuilder previousParents = new StringBuilder();
                // Builds a comma-separated list of the copy's present parents for removeParents.
                // For example, parents a and b give "a,b,". The update then adds the target's
                // remote id and removes these, so the copy ends up only in the target folder.
                if (getFile.getParents() != null) {
                    for (String parent : getFile.getParents()) {
                        previousParents.append(parent).append(',');
                    }
                }
                // Move the file to the new folder
                com.google.api.services.drive.model.File moveFile = mService.files().update(getFile.getId(), null)
                        .setAddParents(targetFileObj.getRemoteId())
                        .setRemoveParents(previousParents.toString())
                        .setFields("id, name, mimeType, size, owners, permissions, thumbnailLink, starred, appProperties, modifiedTime, iconLink, parents, properties")
                        .execute();
                OCFile copiedOCFile;
                // Drive folders become local "DIR" entries whose path ends with "/". For example,
                // a target at "/docs/" and a folder named "img" give "/docs/img/". Files keep
                // their Drive mime type and get no trailing slash.
                if (moveFile.getMimeType().equalsIgnoreCase("application/vnd.google-apps.folder")) {
                    copiedOCFile = new OCFile(targetFileObj.getRemotePath() + moveFile.getName() + "/");
                    copiedOCFile.setMimetype("DIR");
                } else {
                    copiedOCFile = new OCFile(targetFileObj.getRemotePath() + moveFile.getName());
                    copiedOCFile.setMimetype(moveFile.getMimeType());
                }
                copiedOCFile.setRemoteId(moveFile.getId());
                // The first owner is taken as the creator. Permissions become "M" when that
                // owner's address equals account_address and "S" otherwise.
                if (moveFile.getOwners() != null && moveFile.getOwners().size() > 0) {
                    copiedOCFile.setFile_creator(moveFile.getOwners().get(0).getEmailAddress());
                    copiedOCFile.setPermissions(moveFile.getOwners().get(0).getEmailAddress().equals(account_address) ? "M" : "S");
                }
                // When Drive returns no size, the stored length is 0 rather than left unset.
                if (moveFile.getSize() != null) {
                    copiedOCFile.setFileLength(moveFile.getSize());
                } else copiedOCFile.setFileLength(0);
                // The parent link uses the target's local file id, not its Drive id. So the target
                // row must already exist locally; for "/" it is the row that getFileByPathGdrive
                // returned.
                copiedOCFile.setParentId(targetFileObj.getFileId());
                try {
                    // Two markers count as encrypted: is_enc equal to "1", or isEncrypted equal to
                    // "true" in any letter case. If reading them fails, the failure is only logged
                    // and the copy keeps the default encryption flag.
                    if (moveFile.getAppProperties() != null) {
                        Map<String, String> appProperties = moveFile.getAppProperties();
                        if ("1".equals(appProperties.get("is_enc")) || "true".equalsIgnoreCase(appProperties.get("isEncrypted"))) {
                            copiedOCFile.setEncrypted(true);
                        } else copiedOCFile.setEncrypted(false);
                    }
                } catch (Exception e) {
                    PrintUtil.printCloudLogFile(TAG + "copyCloudFile Exception : " + e.toString());
                }
                if (moveFile.getAppProperties() != null && moveFile.getProperties() != null && moveFile.getProperties().containsKey("packet_id"))
                    copiedOCFile.setPacketId(moveFile.getProperties().get("packet_id"));
                if (moveFile.getStarred() != null) copiedOCFile.setFavorite(moveFile.getStarred());
                if (moveFile.getModifiedTime() != null) {
                    copiedOCFile.setModificationTimestamp(moveFile.getModifiedTime().getValue());
                }
                if (moveFile.getThumbnailLink() != null)
                    copiedOCFile.setmThumbnailLink(moveFile.getThumbnailLink());
                if (moveFile.getIconLink() != null)
                    copiedOCFile.setmIconLink(moveFile.getIconLink());
                // Every permission with a non-empty email other than this account becomes a USER
                // share on the copy. Any stored share for the same file id and user is removed
                // first, so saving the list again does not duplicate rows. A permission failure is
                // logged and does not abort the copy.
                try {
                    if (moveFile.getPermissions() != null) {
                        ArrayList<ShareModel> shares = new ArrayList<>();
                        for (Permission cPermission : moveFile.getPermissions()) {
                            if (cPermission != null && cPermission.getEmailAddress() != null && cPermission.getEmailAddress().length() > 0 && !cPermission.getEmailAddress().equalsIgnoreCase(account_address)) {
                                ShareModel share = new ShareModel();
                                share.setSharedWithDisplayName(cPermission.getDisplayName());
                                share.setShareWith(cPermission.getEmailAddress());
                                share.setIdRemoteShared(moveFile.getId());
                                share.setShareType(ShareType.USER);
                                share.setPermission_id(cPermission.getId());
                                shares.add(share);
                                copiedOCFile.setShareWithSharee(true);
                                fileDataStorageManager.removeShareByIdandUser(moveFile.getId(), cPermission.getEmailAddress());
                            }
                        }
                        fileDataStorageManager.saveSharesDBV2(shares, "GDRIVE");
                    }
                } catch (Exception e) {
                    PrintUtil.printCloudLogFile(TAG + "copyCloudFile Exception : " + e.toString());
                }
                // An encrypted copy reuses the source file's key from the local database. The
                // message saved next records that key for this account with share type "0" and
                // expiry 0. These steps only run after saveFile has stored the copy's row.
                if (copiedOCFile.isEncrypted())
                    copiedOCFile.setEncryptFileKey(fileDataStorageManager.getFileKey(account_address, sourceFile));
                fileDataStorageManager.saveFile(copiedOCFile);
                if (copiedOCFile.isEncrypted())
                    fileDataStorageManager.saveMessage(copiedOCFile, account_address, UtilFunctions.getSelfXMPPID(account_address), CryptoHelper.getPublicKey(account_address), account_address, "GDRIVE", "0", 0L);
                // Mirrors the source's cached local data to the target path. Folders get a
                // trailing "/", for example "/docs/" plus "img" gives "/docs/img/", so
                // copyLocalFile receives the same path form the database uses.
                String savepath = targetFileObj.getRemotePath() + sourceFile.getFileName();
                if (sourceFile.isFolder()) savepath += "/";
                fileDataStorageManager.copyLocalFile(sourceFile, savepath);
                UtilFunctions.bridgeResponse(success, jsonString);
            } catch (Exception e) {
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            } finally {
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
            }
        });
    }

    /**
     * Moves a Drive file into target_file by reading its parents and replacing them with the
     * target. It then updates the local row's path and moves any cached local copy to the matching
     * folder under the account's save path.
     */
    private void moveCloudFile() {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> {
            try {
                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "\'Moving Please Wait...\',\'static\'");
                String xmppId = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));
                if (!UtilFunctions.getInstance().isModuleAllowedToConnect(xmppId, ModuleTypes.CLOUD_SYNC))
                    throw new Exception("Cloud syncing off in developer option");
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();
                OCFile sourceFile = new GsonBuilder().create().fromJson(jsonObject.getString("source_file"), OCFile.class);
                String targetFile = jsonObject.getString("target_file");
                // A target of "/" maps to Drive's "root" alias with the local path "/". Otherwise
                // the target OCFile supplies both. For example, target path "/a/" and source
                // "x.txt" give savepath "/a/x.txt", and a folder "x" gives "/a/x/".
                String parents = "";
                String parentPath = "/";
                if (targetFile.equals("/")) {
                    parents = "root";
                } else {
                    OCFile targetFileObj = new GsonBuilder().create().fromJson(targetFile, OCFile.class);
                    parents = targetFileObj.getRemoteId();
                    parentPath = targetFileObj.getRemotePath();
                }
                String savepath = parentPath + sourceFile.getFileName();
                if (sourceFile.isFolder()) savepath += "/";
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(activity, Arrays.asList(SCOPES));
                credential.setSelectedAccountName(account_address);
                Drive mService = new com.google.api.services.drive.Drive.Builder(FolderPickerActivity.httpTransport, FolderPickerActivity.JSON_FACTORY, credential).setApplicationName("Sicurra").build();
                // Only id and parents are requested, because the move needs nothing else. The
                // update below adds the target parent and removes every listed previous one in one
                // request, the same way copyCloudFile does.
                com.google.api.services.drive.model.File file = mService.files().get(sourceFile.getRemoteId()).setFields("id, parents").execute();
                // Retrieve the existing parents to remove
                StringBuilder previousParents = new StringBuilder();
                for (String parent : file.getParents()) {
                    previousParents.append(parent).append(',');
                }
                // Move the file to the new folder
                mService.files().update(file.getId(), null)
                        .setAddParents(parents)
                        .setRemoveParents(previousParents.toString())
                        .setFields("id, parents")
                        .execute();
                // This manager works on the database that belongs to the request's XMPP id, not on
                // the instance field. Only the row's "path" column is rewritten, keyed by its
                // local file id.
                FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId));
                ContentValues contentValues = new ContentValues();
                contentValues.put("path", savepath);
                storageManager.updateCloudFile(contentValues, sourceFile.getFileId());
                // The web view gets its answer once the Drive move and the database update are
                // done. It does not wait for the local file move, which runs afterwards on another
                // thread.
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.bridgeResponse(success, jsonObject.toString());
                // Moves the cached local data only when the source has a storage path.
                // finalParentPath exists because a lambda can only capture an effectively final
                // variable, and parentPath is reassigned above.
                if (!StringUtils.isNullOrEmpty(sourceFile.getStoragePath())) {
                    String finalParentPath = parentPath;
                    Executors.newCachedThreadPool().submit(() -> {
                        String fromFilePath = sourceFile.getStoragePath();
                        File sourceDir = new File(fromFilePath);
                        // The new local location is the account's save path plus the Drive parent
                        // path plus the file name. So the cache layout follows the remote folder
                        // tree.
                        String target = FileStorageUtils.getSavePath(account_address) + finalParentPath + sourceFile.getFileName();
                        File targetDir = new File(target);
                        FileStorageUtils.moveFile(sourceDir, targetDir, true);
                    });
                }
                UtilFunctions.bridgeResponse(success, jsonString);
            } catch (Exception e) {
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), null);
            } finally {
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
            }
        });
    }

    /**
     * Toggles the star on a Drive file. The local "favorite" column is written first as the
     * inverse of the current flag: a file that is currently a favorite gets "0", and one that is
     * not gets "1". The loader is then hidden and success sent, and only then is Drive told the
     * matching starred value.
     */
    private void favoriteCloudFile() {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> {
            try {
                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "\'Please Wait...\',\'static\'");
                String account_xmpp_id = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));
                if (!UtilFunctions.getInstance().isModuleAllowedToConnect(account_xmpp_id, ModuleTypes.CLOUD_SYNC))
                    throw new Exception("Cloud syncing off in developer option");
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();
                OCFile remoteFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);
                FileDataStorageManager fileDataStorageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(account_xmpp_id));
                ContentValues contentValues = new ContentValues();
                contentValues.put("favorite", remoteFile.getIsFavorite() ? "0" : "1");
                fileDataStorageManager.updateCloudFile(contentValues, remoteFile.getFileId());
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.bridgeResponse(success, jsonObject.toString());
                // Unlike copy, move and folder creation, this credential is built from the
                // application context rather than the activity.
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(MainApp.getInstance(), Arrays.asList(SCOPES));
                credential.setSelectedAccountName(account_address);
                Drive mService = new com.google.api.services.drive.Drive.Builder(FolderPickerActivity.httpTransport, FolderPickerActivity.JSON_FACTORY, credential).setApplicationName("Sicurra").build();
                com.google.api.services.drive.model.File file = new com.google.api.services.drive.model.File();
                file.setStarred(!remoteFile.getIsFavorite());
                mService.files().update(remoteFile.getRemoteId(), file).execute();
                UtilFunctions.bridgeResponse(success, jsonString);
            } catch (Exception e) {
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Creates a folder in two phases. First a placeholder row is stored with a temp id, progress 0
     * and the downloading flag set, and the web view is answered so it can show the folder at
     * once. Then the Drive folder is created, and the row is updated with its Drive id and
     * progress 2.
     */
    @Override
    public void createCloudFolder() {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> {
            try {
                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "\'Creating Folder Please Wait !!!\',\'static\'");
                String account_xmpp_id = StringUtils.parseName(jsonObject.getString("xmpp_id"));
                if (!UtilFunctions.getInstance().isModuleAllowedToConnect(account_xmpp_id, ModuleTypes.CLOUD_SYNC))
                    throw new Exception("Cloud syncing off in developer option");
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();
                // Unlike copy or move, folder creation checks network availability up front, so no
                // placeholder row is stored while offline.
                if (!UtilFunctions.isNetworkAvailable(context)) {
                    throw new Exception("No Internet Connection");
                }
                String remotePath = jsonObject.getString("mRemotePath");
                OCFile current_dir;
                // The root is represented by a new OCFile whose remote id is Drive's "root" alias.
                // Any other location must come with the parent folder as JSON in remoteFile.
                if (remotePath.equals("/")) {
                    current_dir = new OCFile(remotePath);
                    current_dir.setRemoteId("root");
                } else {
                    current_dir = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);
                }
                FileDataStorageManager fileDataStorageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(account_xmpp_id));
                long parentFolerID;
                String remoteFileJson = jsonObject.getString("remoteFile");
                // The local parent id for a root-level folder comes from the first database row at
                // remotePath. It falls back to 1 when no such row exists. Otherwise it is the file
                // id of the parent OCFile sent in remoteFile.
                if (remoteFileJson.equals("/")) {
                    List<OCFile> ocFiles = fileDataStorageManager.getCloudFile(remotePath, account_xmpp_id, account_type);
                    parentFolerID = !ocFiles.isEmpty() ? ocFiles.get(0).getFileId() : 1L;
                } else {
                    OCFile remoteFile = new GsonBuilder().create().fromJson(remoteFileJson, OCFile.class);
                    parentFolerID = remoteFile.getFileId();
                }
                long createdTimestamp = System.currentTimeMillis();
                // The name is cleaned of invalid characters before use. For example, mRemotePath
                // "/docs/" and the name "New" give "/docs/New/". The temp id is that path's String
                // hashCode in decimal.
                String folder_name = FileStorageUtils.removeInvalidCharacterFromFileOrFolderName(jsonObject.getString("folder_name"));
                remotePath = remotePath + folder_name + "/";
                OCFile newDir = new OCFile(remotePath);
                newDir.setParentId(parentFolerID);
                // New folders are always marked encrypted locally, matching the is_enc "1" app
                // property sent to Drive below, so both sides agree.
                newDir.setEncrypted(true);
                newDir.setMimetype("DIR");
                newDir.setDownloading(true);
                newDir.setModificationTimestamp(createdTimestamp);
                newDir.setCreationTimestamp(createdTimestamp);
                newDir.setModificationTimestampAtLastSyncForData(createdTimestamp);
                newDir.setPermissions("M");
                newDir.setTempId(String.valueOf(remotePath.hashCode()));
                newDir.setProgressStatus(0);
                fileDataStorageManager.storeCloudFile(newDir, account_xmpp_id, account_type);
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.bridgeResponse(success, jsonString);
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(activity, Arrays.asList(SCOPES));
                credential.setSelectedAccountName(account_address);
                Drive mService = new com.google.api.services.drive.Drive.Builder(FolderPickerActivity.httpTransport, FolderPickerActivity.JSON_FACTORY, credential).setApplicationName("Sicurra").build();
                com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
                fileMetadata.setName(folder_name);
                fileMetadata.setMimeType("application/vnd.google-apps.folder");
                fileMetadata.setParents(Collections.singletonList(current_dir.getRemoteId()));
                HashMap<String, String> appProperties = new HashMap<>();
                appProperties.put("is_enc", "1");
                fileMetadata.setAppProperties(appProperties);
                // The parent is the current directory's Drive id, or "root" for the top level.
                // Only the fields needed afterwards are requested.
                com.google.api.services.drive.model.File file = mService.files().create(fileMetadata).setFields("id, name, mimeType, parents, appProperties").execute();
                ContentValues contentValues = new ContentValues();
                contentValues.put("remote_id", file.getId());
                contentValues.put("progress_status", 2);
                // The placeholder row is found again by its remote path, XMPP id and account type.
                // So remotePath must not change between storeCloudFile and this update. Progress 2
                // marks the creation as finished.
                fileDataStorageManager.updateCloudFile(contentValues, remotePath, account_xmpp_id, account_type);
                UtilFunctions.bridgeResponse(success, jsonString);
            } catch (Exception e) {
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Renames a Drive file or folder to folder_new_name, or to file_new_name when the first key is
     * absent, by updating only its name metadata. The loader is hidden in finally on both success
     * and failure.
     */
    private void renameCloudFile() {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> {
            try {
                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "\'Re-naming Please Wait...\',\'static\'");
                String account_xmpp_id = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));
                if (!UtilFunctions.getInstance().isModuleAllowedToConnect(account_xmpp_id, ModuleTypes.CLOUD_SYNC))
                    throw new Exception("Cloud syncing off in developer option");
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();
                OCFile remoteFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);
                String folder_name = null;
                if (jsonObject.has("folder_new_name")) {
                    folder_name = jsonObject.getString("folder_new_name");
                } else if (jsonObject.has("file_new_name")) {
                    folder_name = jsonObject.getString("file_new_name");
                }
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(MainApp.getInstance(), Arrays.asList(SCOPES));
                credential.setSelectedAccountName(account_address);
                Drive mService = new com.google.api.services.drive.Drive.Builder(FolderPickerActivity.httpTransport, FolderPickerActivity.JSON_FACTORY, credential).setApplicationName("Sicurra").build();

                com.google.api.services.drive.model.File file = new com.google.api.services.drive.model.File();
                file.setName(folder_name);
                mService.files().update(remoteFile.getRemoteId(), file).execute();
                UtilFunctions.bridgeResponse(success, jsonString);
            } catch (Exception e) {
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            } finally {
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
            }
        });
    }

    /**
     * Reports how many sharees the local database lists for the file's Drive id. The count is
     * added to the shared jsonObject as "count" and returned. No Drive request is made.
     */
    private void syncSharedList() {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> {
            try {
                String account_xmpp_id = StringUtils.parseName(jsonObject.getString("xmpp_id"));
                if (!UtilFunctions.getInstance().isModuleAllowedToConnect(account_xmpp_id, ModuleTypes.CLOUD_SYNC))
                    throw new Exception("Cloud syncing off in developer option");
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();
                OCFile remoteFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);
                Map<String, Share> shareList = fileDataStorageManager.getGDriveShareeList(remoteFile.getRemoteId());
                jsonObject.put("count", shareList.size());
                UtilFunctions.bridgeResponse(success, jsonObject.toString());
            } catch (Exception e) {
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Always deletes the local copy. When delete_server_file is "1", it also deletes the Drive
     * file. The network, sync-permission and feature checks apply only to that server deletion, so
     * a local-only delete also works offline.
     */
    private void deleteCloudFile() {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> {
            try {
                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "\'Deleting, Please Wait...\'");
                String account_xmpp_id = StringUtils.parseName(jsonObject.getString("xmpp_id"));
                boolean delete_server_file = false;
                if (jsonObject.has("delete_server_file")) {
                    delete_server_file = jsonObject.getString("delete_server_file").equals("1");
                }
                if (delete_server_file) {
                    if (!UtilFunctions.isNetworkAvailable(context)) {
                        throw new Exception("No Internet Connection");
                    }
                    if (!UtilFunctions.getInstance().isModuleAllowedToConnect(account_xmpp_id, ModuleTypes.CLOUD_SYNC))
                        throw new Exception("Cloud syncing off in developer option");
                    CloudUtil.getInstance().checkCloudFeatureActiveStatus();
                }
                String from_account_type = jsonObject.getString("account_type");
                OCFile remoteFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);
                String storagePath = remoteFile.getStoragePath();
                // The stored storage path is used only when it resolves inside the account's save
                // folder. Otherwise the path is recomputed from the remote path with
                // getCloudSavePath, so deleteRecursively only touches a path derived from this
                // account's folders.
                if (StringUtils.isNullOrEmpty(storagePath) || !isInsideFolder(new File(storagePath), FileStorageUtils.getSavePath(account_address))) {
                    storagePath = FileStorageUtils.getCloudSavePath(remoteFile.getRemotePath(), account_xmpp_id, from_account_type);
                }
                File folderOrFile = new File(storagePath);
                // The local data is removed before the Drive delete. If the Drive request then
                // fails, the local copy is already gone and only the error callback reports the
                // failure.
                FileStorageUtils.deleteRecursively(folderOrFile);
                if (delete_server_file) {
                    GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(MainApp.getInstance(), Arrays.asList(SCOPES));
                    credential.setSelectedAccountName(account_address);
                    Drive mService = new com.google.api.services.drive.Drive.Builder(FolderPickerActivity.httpTransport, FolderPickerActivity.JSON_FACTORY, credential).setApplicationName("Sicurra").build();
                    mService.files().delete(remoteFile.getRemoteId()).execute();
                }
                UtilFunctions.bridgeResponse(success, jsonString);
            } catch (Exception e) {
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            } finally {
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
            }
        });
    }

    /**
     * Resolves both paths to canonical form, which removes "." and ".." parts and follows symbolic
     * links. A separator is then added to the base so that siblings with a shared prefix do not
     * match: with base "/data/acc", "/data/acc/x" matches but "/data/account2/x" does not.
     * Resolution errors reach the caller as IOException.
     */
    private static boolean isInsideFolder(File file, String basePath) throws IOException {
        String base = new File(basePath).getCanonicalPath();
        if (!base.endsWith(File.separator)) base = base + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Removes one user's Drive permission on the file. The delete is sent as a one-request batch.
     * The local sharee row is deleted only in the success callback, using the same permission id
     * that shareCloudFile stored.
     */
    private void unshareCloudFile() {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> {
            try {
                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "\'Removing Shared User Please Wait..\',\'static\'");
                String account_xmpp_id = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));
                if (!UtilFunctions.getInstance().isModuleAllowedToConnect(account_xmpp_id, ModuleTypes.CLOUD_SYNC))
                    throw new Exception("Cloud syncing off in developer option");
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();
                OCFile remoteFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);
                Sharee nkozaUser = new GsonBuilder().create().fromJson(jsonObject.getString("nkozaUser"), Sharee.class);
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(MainApp.getInstance(), Arrays.asList(SCOPES));
                credential.setSelectedAccountName(account_address);
                Drive mService = new com.google.api.services.drive.Drive.Builder(FolderPickerActivity.httpTransport, FolderPickerActivity.JSON_FACTORY, credential).setApplicationName("Sicurra").build();
                // The batch callbacks run inside batch.execute on this worker thread. Each
                // callback hides the loader and answers the web view itself, because the outer try
                // only handles exceptions thrown before or during execute.
                JsonBatchCallback<Void> callback = new JsonBatchCallback<Void>() {
                    @Override
                    public void onFailure(GoogleJsonError e,
                                          HttpHeaders responseHeaders)
                            throws IOException {
                        // Handle error
                        UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                        // A Drive error carries no Java exception, so null is passed as the
                        // throwable and only the error message reaches the web view.
                        UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), null);
                    }

                    @Override
                    public void onSuccess(Void permission,
                                          HttpHeaders responseHeaders) {
                        try {
                            FileDataStorageManager fileDataStorageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(account_xmpp_id));
                            fileDataStorageManager.deleteGDriveShareeData(remoteFile.getRemoteId(), nkozaUser.getPermissionId());
                            UtilFunctions.bridgeResponse(success, jsonString);
                        } catch (Exception e) {
                            UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
                        } finally {
                            UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                        }
                    }
                };
                BatchRequest batch = mService.batch();
                mService.permissions().delete(remoteFile.getRemoteId(), nkozaUser.getPermissionId()).setFields("id").queue(batch, callback);
                batch.execute();
            } catch (Exception e) {
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Gives a user writer access on Drive, records the share locally, and saves share messages for
     * the file and, for folders, for everything beneath it. The expiry value depends on
     * nkozaShare_type. Type "1" uses blink_interval. Type "6" uses expire_timestamp. Any other
     * type, or a missing key, falls back to blink_interval, which is 0 unless type is "1".
     */
    private void shareCloudFile() {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> {
            try {
                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "\'Sharing Please Wait...\',\'static\'");
                OCFile remoteFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);
                if (jsonObject.has("co_owner_json"))
                    remoteFile.setCo_ownerJson(jsonObject.getString("co_owner_json"));
                ShareUser nkozaUser = new GsonBuilder().create().fromJson(jsonObject.getString("nkozaUser"), ShareUser.class);
                String account_xmpp_id = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));
                if (!UtilFunctions.getInstance().isModuleAllowedToConnect(account_xmpp_id, ModuleTypes.CLOUD_SYNC))
                    throw new Exception("Cloud syncing off in developer option");
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();
                String shareType = jsonObject.getString("nkozaShare_type");
                long blinkInterval = 0;
                if (shareType.equalsIgnoreCase("1") && jsonObject.has("blink_interval")) {
                    blinkInterval = jsonObject.getLong("blink_interval");
                }
                long expire_timestamp;
                // Worked cases: type "1" with blink_interval 30 gives 30. Type "6" with
                // expire_timestamp 5000 gives 5000. Type "6" without that key gives 0. Type "2"
                // gives 0.
                if (shareType.equalsIgnoreCase("6") && jsonObject.has("expire_timestamp")) {
                    expire_timestamp = jsonObject.getLong("expire_timestamp");
                } else {
                    expire_timestamp = blinkInterval;
                }
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(MainApp.getInstance(), Arrays.asList(SCOPES));
                credential.setSelectedAccountName(account_address);
                Drive mService = new com.google.api.services.drive.Drive.Builder(FolderPickerActivity.httpTransport, FolderPickerActivity.JSON_FACTORY, credential).setApplicationName("Sicurra").build();


                JsonBatchCallback<Permission> callback = new JsonBatchCallback<Permission>() {
                    @Override
                    public void onFailure(GoogleJsonError e,
                                          HttpHeaders responseHeaders)
                            throws IOException {
                        // Handle error
                        UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                        UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), null);
                    }

                    // Runs only after Drive created the permission. The new permission's id is
                    // stored with the share, because unshareCloudFile later needs exactly that id
                    // to delete it. The share messages are then saved before success is sent.
                    @Override
                    public void onSuccess(Permission permission,
                                          HttpHeaders responseHeaders) {
                        try {
                            Share share = new Share();
                            share.setRemoteId(remoteFile.getRemoteId());
                            share.setSharePath("");
                            share.setShareType(ShareType.USER.getValue());
                            share.setShareWith(nkozaUser.getAccountAddress());
                            share.setShareeName(nkozaUser.getName());
                            share.setPermissions(0);
                            share.setSharedDate(0L);
                            share.setExpirationDate(0L);
                            share.setIsFolder(remoteFile.isFolder());
                            share.setAccountType(account_type.toLowerCase());
                            share.setPermissionId(permission.getId());

                            fileDataStorageManager.insertGDriveShareData(share, remoteFile.getRemoteId(), account_xmpp_id);
                            sendXmppForShare(mService, remoteFile, nkozaUser, shareType, expire_timestamp, account_xmpp_id);
                            UtilFunctions.bridgeResponse(success, jsonString);
                        } catch (Exception e) {
                            UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
                        } finally {
                            UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                        }
                    }
                };
                // The permission targets one user by email address with the writer role.
                // setFields("id") keeps the response down to the id that onSuccess needs.
                Permission userPermission = new Permission()
                        .setType("user")
                        .setRole("writer")
                        .setEmailAddress(nkozaUser.getAccountAddress());
                BatchRequest batch = mService.batch();
                mService.permissions().create(remoteFile.getRemoteId(), userPermission)
                        .setFields("id")
                        .queue(batch, callback);
                batch.execute();

            } catch (Exception e) {
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Saves a share message for the sharee. For a folder, it first lists the folder's non-trashed
     * children page by page, turns each into an OCFile under the folder's remote path, and calls
     * itself for each child, so the whole subtree is covered depth first. The folder itself then
     * also gets a message. Each call logs and swallows its own exceptions, so a failing child does
     * not stop its siblings.
     */
    final void sendXmppForShare(Drive mService, OCFile remoteFile, ShareUser nkozaUser, String shareType, long expire_timestamp, String account_xmpp_id) {
        try {
            if (remoteFile.isFolder()) {
                String query = "'" + remoteFile.getRemoteId() + "' in parents and trashed = false";
                List<com.google.api.services.drive.model.File> files = new ArrayList<>();
                String pageToken = null;
                // Pages through the listing until Drive stops returning nextPageToken. Each page's
                // files are added to one list before any child is processed.
                do {
                    FileList result = mService.files().list().setFields("nextPageToken, files(id, name, mimeType, size, owners, permissions, thumbnailLink, appProperties, properties)").setQ(query).setPageToken(pageToken).execute();
                    if (result.getFiles() != null) files.addAll(result.getFiles());
                    pageToken = result.getNextPageToken();
                } while (pageToken != null);
                if (files != null) {
                    for (com.google.api.services.drive.model.File file : files) {
                        OCFile copiedOCFile;
                        // Child entries are built the same way as in copyCloudFile. A folder's
                        // path gets a trailing "/" and the type "DIR". For example, parent "/s/"
                        // and child "a" give "/s/a/".
                        if (file.getMimeType().equalsIgnoreCase("application/vnd.google-apps.folder")) {
                            copiedOCFile = new OCFile(remoteFile.getRemotePath() + file.getName() + "/");
                            copiedOCFile.setMimetype("DIR");
                        } else {
                            copiedOCFile = new OCFile(remoteFile.getRemotePath() + file.getName());
                            copiedOCFile.setMimetype(file.getMimeType());
                        }
                        copiedOCFile.setRemoteId(file.getId());
                        copiedOCFile.setShareWithSharee(true);
                        String addressEmail = file.getOwners().get(0).getEmailAddress();
                        if (addressEmail != null) {
                            copiedOCFile.setFile_creator(addressEmail);
                            copiedOCFile.setPermissions(addressEmail.equals(account_address) ? "M" : "S");
                        }
                        if (file.getSize() != null)
                            copiedOCFile.setFileLength(file.getSize());
                        else copiedOCFile.setFileLength(0);
                        if (file.getAppProperties() != null) {
                            try {
                                Map<String, String> appProperties = file.getAppProperties();
                                if ("1".equals(appProperties.get("is_enc")) || "true".equalsIgnoreCase(appProperties.get("isEncrypted"))) {
                                    copiedOCFile.setEncrypted(true);
                                } else copiedOCFile.setEncrypted(false);
                            } catch (Exception e) {
                                PrintUtil.printCloudLogFile(TAG + "sendXmppForShare : getting is_enc for file : Exception : " + e.toString());
                            }
                            if (file.getProperties() != null && file.getProperties().containsKey("packet_id"))
                                copiedOCFile.setPacketId(file.getProperties().get("packet_id"));
                        }
                        if (file.getModifiedTime() != null) {
                            copiedOCFile.setModificationTimestamp(file.getModifiedTime().getValue());
                        }
                        sendXmppForShare(mService, copiedOCFile, nkozaUser, shareType, expire_timestamp, account_xmpp_id);
                    }
                }
            } else {
                // A file starts with a newly generated packet id. If the sharee has a user id, the
                // id is derived instead from the stored packet id when it contains "_#_", or else
                // from the cached local file when that exists and is not empty. A failure in that
                // derivation is logged and keeps the generated id.
                String packet_id = CryptoHelper.generatePacketId();
                if (!remoteFile.isFolder() && !StringUtils.isNullOrEmpty(nkozaUser.getUserId())) {
                    try {
                        File sourceFile = new File(FileStorageUtils.getDefaultSavePathFor(account_address, remoteFile));
                        boolean is_file_exist = sourceFile.exists() && sourceFile.length() > 0;
                        if (!StringUtils.isNullOrEmpty(remoteFile.getPacketId()) && remoteFile.getPacketId().contains("_#_")) {
                            packet_id = UtilFunctions.buildPacketIdFromUid(remoteFile.getPacketId(), nkozaUser.getUserId());
                        } else if (is_file_exist) {
                            packet_id = UtilFunctions.getAndBuildPacketIdFromFile(sourceFile, nkozaUser.getUserId());
                        }
                    } catch (Exception e) {
                        PrintUtil.printCloudLogFile(TAG + "sendXmppForShare : OCFile : " + remoteFile.toString() + ", buildPacketId for sharee : Exception : " + e.toString());
                    }
                }
                remoteFile.setPacketId(packet_id);
                // The encryption key is read from the "message" records for this file's Drive id,
                // account and type. saveMessage below then records that key together with the
                // sharee's public key.
                remoteFile.setEncryptFileKey(new FileDataStorageManager().getFileKey("message", remoteFile.getRemoteId(), account_xmpp_id, account_type));
            }
            fileDataStorageManager.saveMessage(remoteFile, nkozaUser.getAccountAddress(), nkozaUser.getXmppId(), nkozaUser.getPublicKey(), account_address, account_type, shareType, expire_timestamp);
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "sendXmppForShare : OCFile : " + remoteFile.toString() + ", " + nkozaUser.toString() + ", Exception : " + e.toString());
        }
    }

    /**
     * Starts a download unless the file already looks complete. The local path is the account's
     * save path plus the remote path. A download starts when the local length differs from the
     * expected length, or when the downloading flag is false. Because File.length is 0 for a
     * missing file, a missing 500-byte file always downloads.
     */
    private void downloadCloudFile() {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> {
            try {
                OCFile remoteFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);
                remoteFile.setStoragePath(FileStorageUtils.getSavePath(account_address) + remoteFile.getRemotePath());
                if (new File(remoteFile.getStoragePath()).length() != remoteFile.getFileLength() || !remoteFile.isDownloading()) {
                    String xmppId = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));
                    if (!UtilFunctions.getInstance().isModuleAllowedToConnect(xmppId, ModuleTypes.CLOUD_SYNC))
                        throw new Exception("Cloud syncing off in developer option");
                    CloudUtil.getInstance().checkCloudFeatureActiveStatus();
                    startDownloadForPreview(remoteFile, account_address, account_type, false);
                } else {
                    // When the local file matches and the flag is set, the request is answered at
                    // once, with no sync check and no network use.
                    UtilFunctions.bridgeResponse(success, jsonObject.toString());
                }
            } catch (Exception e) {
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Picks the upload folder, gathers the source files, then uploads them or opens the picker.
     * The root comes from the database. A non-root location comes from remoteFile, and a plain
     * "DIR" OCFile at mRemotePath is the fallback. With file_path_list, each bad entry is reported
     * on its own and skipped. With file_path, a bad path aborts the request. With neither key, the
     * picker is shown.
     */
    private void uploadCloudFile() {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> {
            try {
                String xmppId = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));
                if (!UtilFunctions.getInstance().isModuleAllowedToConnect(xmppId, ModuleTypes.CLOUD_SYNC))
                    throw new Exception("Cloud syncing off in developer option");
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();
                String remotePath = jsonObject.getString("mRemotePath");
                if (remotePath.equals("/")) {
                    String xmpp_id = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));
                    directory = fileDataStorageManager.getFileByPath(remotePath, account_address, xmpp_id, account_type);
                } else if (!jsonObject.getString("remoteFile").equals("/")) {
                    directory = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);
                }
                if (directory == null) {
                    directory = new OCFile(remotePath);
                    directory.setMimetype("DIR");
                }
                List<String> file_path_list = new ArrayList<>();
                if (jsonObject.has("file_path_list")) {
                    JSONArray file_path_array = jsonObject.getJSONArray("file_path_list");
                    // An empty list is rejected as a whole. Past this point, each entry is checked
                    // for being non-empty, existing and not zero bytes, and the valid ones are
                    // kept as absolute paths.
                    if (file_path_array.length() == 0)
                        throw new Exception("file_path_list is empty.");
                    for (int i = 0; i < file_path_array.length(); i++) {
                        try {
                            String file_path = file_path_array.getString(i);
                            if (StringUtils.isNullOrEmpty(file_path))
                                throw new Exception("file_path_list[" + i + "] is empty.");
                            File sourceFile = new File(file_path);
                            if (!sourceFile.exists())
                                throw new Exception(file_path + " file not found.");
                            if (sourceFile.length() == 0)
                                throw new Exception("Can not upload file because file(" + sourceFile.getAbsolutePath() + ") is blank.");
                            file_path_list.add(sourceFile.getAbsolutePath());
                        } catch (Exception e) {
                            UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
                        }
                    }
                    // If every entry failed, each failure has already been sent to the web view,
                    // so the task just ends.
                    if (file_path_list.isEmpty()) return;
                } else if (jsonObject.has("file_path")) {
                    String file_path = jsonObject.getString("file_path");
                    if (StringUtils.isNullOrEmpty(file_path))
                        throw new Exception("file_path is empty.");
                    File sourceFile = new File(file_path);
                    if (!sourceFile.exists())
                        throw new Exception(file_path + " file not found.");
                    if (sourceFile.length() == 0)
                        throw new Exception("Can not upload file because file(" + sourceFile.getAbsolutePath() + ") is blank.");
                    file_path_list.add(sourceFile.getAbsolutePath());
                }
                if (!file_path_list.isEmpty()) {
                    // Chosen files go through the same Intent extra that the picker uses. Direct
                    // uploads and picker uploads therefore share uploadFile. The request code 0 is
                    // passed only along this path.
                    String[] filesArray = file_path_list.toArray(new String[0]);
                    Intent intent = new Intent();
                    intent.putExtra(UploadFilesActivity.EXTRA_CHOSEN_FILES, filesArray);
                    uploadFile(intent, directory, account_address, account_type, 0);
                } else {
                    ((FileActivity) activity).setFile(directory);
                    // This instance is registered as the upload listener before the picker opens,
                    // so the picker's result comes back to onRequestUploads with this directory
                    // still set. Before that, the activity, which must be a FileActivity, receives
                    // directory as its current file.
                    NgageBaseFragmentActivity.setRequestUploadsListener(this);
                    UploadFilesActivity.startUploadActivityForResult(activity, account, 55);
                }
            } catch (Exception e) {
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Returns directory when it is a folder. For a file, it returns the parent row looked up by
     * parent path. It returns null when directory was never set.
     */
    public OCFile getCurrentDir() {
        OCFile file = null;
        if (directory != null) {
            if (directory.isFolder()) {
                file = directory;
            } else if (fileDataStorageManager != null) {
                String parentPath = directory.getParentRemotePath();
                file = fileDataStorageManager.getFileByPath(parentPath);
            }
        }
        return file;
    }

    /**
     * Checks the network, shows a toast with the file name and hands off to downloadFile.
     * Backslashes are doubled before single quotes are escaped, so the name can sit inside a
     * quoted script string: "it's" becomes "it\'s". Doing it the other way round would double the
     * backslash just added.
     */
    public void startDownloadForPreview(OCFile file, String account_address, String account_type, boolean openPreview) {
        if (!UtilFunctions.isNetworkAvailable(context)) {
            UtilFunctions.sendExceptionToWebview(jsonString, error, "No Internet Available", null);
            return;
        }
        UtilFunctions.bridgeResponse("showToast", "\'Downloading " + file.getFileName().replace("\\", "\\\\").replace("'", "\\'") + "...\'");
        downloadFile(file, account_address, account_type, openPreview);
    }

    /**
     * For Drive accounts, finds the device's "com.google" account whose name matches
     * account_address, ignoring letter case, and asks the GFileDownloader service to fetch the
     * file. When no account matches, the extra is null. From Android O on, the service must be
     * started with startForegroundService because background service starts are restricted there.
     */
    public void downloadFile(OCFile file, String account_address, String account_type, boolean openPreview) {
        if (account_type.equalsIgnoreCase("GDRIVE")) {
            Account acc = null;
            for (Account account : AccountManager.get(MainApp.getInstance()).getAccountsByType("com.google")) {
                if (account.name.equalsIgnoreCase(account_address)) {
                    if (account_type.equalsIgnoreCase("GDRIVE")) {
                        acc = account;
                    }
                    break;
                }
            }
            Intent intent = new Intent(activity, GFileDownloader.class);
            intent.putExtra("ACCOUNT", acc);
            intent.putExtra("FILE", file);
            intent.putExtra("IS_BACKUP_FILE", false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent);
            } else {
                activity.startService(intent);
            }
        } else if (account_type.equalsIgnoreCase("DROPBOX")) {

        } else if (account_type.equalsIgnoreCase("BOX")) {

        }
    }

    /**
     * Accepts the picker result when the code is Activity.RESULT_OK (-1), 1, 2 or 3, and ignores
     * every other value. Files are uploaded into getCurrentDir as a Drive account.
     */
    @Override
    public void onRequestUploads(Intent data, int requestCode, String accountName) {
        if (requestCode == Activity.RESULT_OK || requestCode == 1 || requestCode == 2 || requestCode == 3) {
            uploadFile(data, getCurrentDir(), account_address, "GDRIVE", requestCode);
        }
    }

    /**
     * Builds one remote path per chosen file from the current directory's path, the file's name,
     * and then CryptoHelper.setSiccuraExtension. The uploader matching account_type then receives
     * the paths together with the target folder's Drive id and local file id. A missing file list
     * is reported as "No file selected".
     */
    private void uploadFile(Intent data, OCFile directoryTemp, String account_address, String account_type, int requestCode) {
        String[] filePaths = data.getStringArrayExtra(UploadFilesActivity.EXTRA_CHOSEN_FILES);
        if (filePaths == null) {
            UtilFunctions.sendExceptionToWebview(jsonString, error, "No file selected", null);
            return;
        }
        UtilFunctions.bridgeResponse("showToast", "\'Preparing for upload\'");
        String[] remotePaths = new String[filePaths.length];
        String initialRemotePath = getCurrentDir().getRemotePath();
        for (int i = 0; i < filePaths.length; i++) {
            File tempFileObj = new File(filePaths[i]);
            remotePaths[i] = initialRemotePath + tempFileObj.getName();
            remotePaths[i] = CryptoHelper.setSiccuraExtension(remotePaths[i], true);
        }
        // The source files are deleted after upload unless delete_source_file is exactly "0". A
        // missing key throws, the exception is logged, and the default true stays.
        boolean delete_file = true;
        try {
            delete_file = !jsonObject.getString("delete_source_file").equals("0");
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "GDrive Upload file : deleteSourceFile key Exception : " + e.toString());
        }
        if (account_type.equalsIgnoreCase("GDRIVE")) {
            Account acc = null;
            // Matches the device's Google account by name, ignoring letter case. Dropbox and Box
            // instead get a new Account built from the address with the type "DROPBOX" or "BOX".
            for (Account account : AccountManager.get(MainApp.getInstance()).getAccountsByType("com.google")) {
                if (account.name.equalsIgnoreCase(account_address)) {
                    acc = account;
                    break;
                }
            }
            GFileUploader.UploadRequester uploadRequester = new GFileUploader.UploadRequester();
            uploadRequester.uploadNewFile(context, acc, filePaths, remotePaths, null, delete_file ? 1 : 0, false, false, account_address, account_type, true, directoryTemp.getRemoteId(), directoryTemp.getFileId());
        } else if (account_type.equalsIgnoreCase("DROPBOX")) {
            Account acc = new Account(account_address, "DROPBOX");
            DBoxFileUploader.UploadRequester uploadRequester = new DBoxFileUploader.UploadRequester();
            uploadRequester.uploadNewFile(context, acc, filePaths, remotePaths, null, delete_file ? 1 : 0, false, 0, false, false, account_address, account_type, true, false, directoryTemp.getRemoteId(), directoryTemp.getFileId());
        } else if (account_type.equalsIgnoreCase("BOX")) {
            Account acc = new Account(account_address, "BOX");
            BoxFileUploader.UploadRequester uploadRequester = new BoxFileUploader.UploadRequester();
            uploadRequester.uploadNewFile(context, acc, filePaths, remotePaths, null, delete_file ? 1 : 0, false, 0, false, false, account_address, account_type, true, false, directoryTemp.getRemoteId(), directoryTemp.getFileId());
        }
    }

    /**
     * Cancels any download and any upload in progress for this file on the named account, on the
     * calling thread. A binder that is not available means nothing is cancelled on that side.
     * Errors are only logged, so the web view gets no response either way.
     */
    private void closeProgressBar() {
        try {
            String from_account_type = jsonObject.getString("account_type");
            String from_account_address = jsonObject.getString("account_address");
            OCFile cloudFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);
            Account fromAccount = new Account(from_account_address, from_account_type);
            GFileDownloader.FileDownloaderBinder downloaderBinderTemp = GFileDownloader.getGFileDownloadBinder();
            if (downloaderBinderTemp != null && downloaderBinderTemp.isDownloading(fromAccount, cloudFile)) {
                downloaderBinderTemp.cancel(fromAccount, cloudFile);
            }
            GFileUploader.GFileUploaderBinder uploaderBinderTemp = GFileUploader.getGFileUploadBinder();
            if (uploaderBinderTemp != null && uploaderBinderTemp.isUploading(fromAccount, cloudFile)) {
                uploaderBinderTemp.cancel(fromAccount, cloudFile);
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "closeProgressBar Exception : " + e.toString());
        }
    }

    /**
     * Publishes a Drive file to the collaboration server and returns the details needed to open
     * it. If no link exists yet, it fetches the file, decrypts it when encrypted, uploads it, and
     * removes the decrypted data again. Then it creates the link if needed and returns the server
     * URL, credentials, link and token under "collab_info".
     */
    private void openCollaborationFileInNative() {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> {
            try {
                // The request is parsed again into a local object, so adding collab_info does not
                // change the shared jsonObject used by other operations of this instance.
                JSONObject _jsonObject = new JSONObject(jsonString);
                String account_xmpp_id = StringUtils.parseName(_jsonObject.getString("account_xmpp_id"));
                if (!UtilFunctions.getInstance().isModuleAllowedToConnect(account_xmpp_id, ModuleTypes.CLOUD_SYNC))
                    throw new Exception("Cloud syncing off in developer option");
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();
                String from_account_type = _jsonObject.getString("account_type");
                OCFile fileObj = new GsonBuilder().create().fromJson(_jsonObject.getString("remoteFile"), OCFile.class);
                // The collaboration path combines the Drive id and the name with the extension
                // removed. For example, remote id "r1" and name "doc" give
                // "/collaboration/r1_doc". Encrypted files are decrypted into a temp path, and
                // plain files are uploaded from their own storage path.
                OCFile collabFile = new OCFile("/collaboration/" + fileObj.getRemoteId() + "_" + CryptoHelper.stripSiccuraExtension(fileObj.getFileName()));
                collabFile.setStoragePath(fileObj.isEncrypted() ? FileStorageUtils.getCloudTempPath(CryptoHelper.stripSiccuraExtension(fileObj.getRemotePath()), account_xmpp_id, from_account_type) : fileObj.getStoragePath());
                ServerConfig serverConfig = CloudUtil.getInstance().getCollabServerConfig();
                OwnCloudClient mClient = CloudUtil.getInstance().getCloudClient(serverConfig);
                boolean is_token_exist = true;
                Share mShare = null;
                // getCollaborationLink signals that no link exists by throwing
                // FileNotFoundException. Only that case triggers the fetch, decrypt and upload
                // steps below. Any other exception goes to the error callback.
                try {
                    mShare = CloudUtil.getInstance().getCollaborationLink(collabFile.getRemotePath(), mClient);
                } catch (FileNotFoundException e) {
                    is_token_exist = false;
                }
                if (!is_token_exist) {
                    if (fileObj.isEncrypted()) {
                        FileDataStorageManager ngageStorageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(account_xmpp_id));
                        // The file key comes from the chat message stored for this Drive id and
                        // cloud version. It is RSA-decrypted with the account's private key.
                        // Without such a message, the request fails with "Key not found."
                        ChatMessages chatsData = ngageStorageManager.getChatsDataByRemoteId(fileObj.getRemoteId(), fileObj.getCloudVersion(), account_xmpp_id);
                        if (chatsData == null) {
                            throw new Exception("Key not found.");
                        } else {
                            String privKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(account_xmpp_id);
                            fileObj.setPacketId(chatsData.getPacketID());
                            fileObj.setEncVersion(chatsData.getEnc_version());
                            fileObj.setEncryptFileKey(CryptoHelper.decryptWithRSA(Base64.decode(chatsData.getCryptKey(), Base64.NO_WRAP), privKey));
                            // Files encrypted with ENC_V2 also need their IV, which is decrypted
                            // the same way. An empty IV aborts the request.
                            if (chatsData.getEnc_version() == CryptoHelper.ENC_V2) {
                                if (StringUtils.isNullOrEmpty(chatsData.getIv_parameter()))
                                    throw new Exception("IV Parameter is null or empty.");
                                fileObj.setEncryptIVKey(CryptoHelper.decryptWithRSA(Base64.decode(chatsData.getIv_parameter(), Base64.NO_WRAP), privKey));
                            }
                        }
                    }
                    File downloadedFile = new File(fileObj.getStoragePath());
                    // The Drive file is downloaded only when the local copy is missing or its
                    // length differs from the expected length. The download writes to the cloud
                    // temp folder, and the result is then moved to the storage path. A failed move
                    // aborts the request.
                    if (!(downloadedFile.exists() && downloadedFile.length() == fileObj.getFileLength())) {
                        String tempPath = FileStorageUtils.getCloudTempPath(account_xmpp_id, from_account_type);
                        DownloadGDriveFileOperation downloadOperation = new DownloadGDriveFileOperation(fileObj.getRemoteId(), fileObj.getRemotePath(), fileObj.getFileLength(), tempPath);
                        downloadOperation.execute(UtilFunctions.getSelfEmail(account_xmpp_id));
                        File fromFile = new File(FileStorageUtils.getCloudTempPath(fileObj.getRemotePath(), account_xmpp_id, from_account_type));
                        if (!FileStorageUtils.moveFile(fromFile, downloadedFile, true))
                            throw new Exception("File (" + fileObj.getFileName() + ") download failed.");
                    }
                    // The decrypt target is cleared before decryption and removed again right
                    // after the upload. So the plaintext only exists on disk while it is being
                    // uploaded.
                    if (fileObj.isEncrypted()) {
                        File decryptFolder = new File(collabFile.getStoragePath());
                        FileStorageUtils.deleteRecursively(decryptFolder);
                        CryptoHelper.decryptMyFileData(downloadedFile.getAbsolutePath(), fileObj.getEncryptFileKey(), fileObj.getEncVersion(), fileObj.getEncryptIVKey(), collabFile.getStoragePath(), account_xmpp_id, from_account_type, fileObj.getPacketId(), "");
                    }
                    CloudUtil.getInstance().uploadUnsafeFile(collabFile, mClient);
                    if (fileObj.isEncrypted()) {
                        File decryptFolder = new File(collabFile.getStoragePath());
                        FileStorageUtils.deleteRecursively(decryptFolder);
                    }
                }
                // A link is created only when none was found. After a fresh upload mShare is still
                // null, so it is always created then.
                if (mShare == null)
                    mShare = CloudUtil.getInstance().createCollaborationLink(collabFile.getRemotePath(), fileObj.getRemoteId(), mClient);
                // The collaboration server credentials belong to the device's own XMPP account,
                // not to account_address. file_pw is the file's Drive id.
                String accountName = UtilFunctions.getSelfEmail(StringUtils.parseName(UtilFunctions.getSelfXMPPID()));
                JSONObject jObj = new JSONObject();
                jObj.put("server_url", serverConfig.getServerUrl());
                jObj.put("user_id", UtilFunctions.getInstance().getNkozaUserName(accountName));
                jObj.put("user_pw", UtilFunctions.getInstance().getNkozaPassward(accountName));
                jObj.put("link", mShare.getUrl());
                jObj.put("file_pw", fileObj.getRemoteId());
                jObj.put("file_token", mShare.getToken());
                _jsonObject.put("collab_info", jObj);
                UtilFunctions.bridgeResponse(success, _jsonObject.toString());
            } catch (Exception e) {
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }
}
