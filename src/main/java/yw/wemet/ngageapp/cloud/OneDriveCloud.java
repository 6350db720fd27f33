/*
 * Carries out OneDrive file operations that arrive as JSON requests, reports each result back
 * through UtilFunctions.bridgeResponse, and keeps the local file database and on-device copies in
 * step. The class is built once per request with the request JSON and two callback names, and
 * invokeMethod picks a handler by action name. Each handler runs on a shared cached thread pool,
 * reads its parameters from jsonString, checks the sync and cloud-feature status, and calls
 * OneDriveRemoteOperation for the remote side. It then updates FileDataStorageManager or local
 * files and calls either the success or the error callback. Several handlers send success before
 * follow-up work queued on the same pool has finished.
 */
package yw.wemet.ngageapp.cloud;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;

import com.cloud.CloudUtil;
import com.cloud.models.ShareUser;
import com.cloud.models.Sharee;
import com.cloud.nextcloudApi.ServerConfig;
import com.cloud.nextcloudApi.Share;
import com.cloud.onedriveApi.DownloadOneDriveRemoteFileOperation;
import com.cloud.onedriveApi.OneDriveFileDownloader;
import com.cloud.onedriveApi.OneDriveFileUploader;
import com.cloud.onedriveApi.OneDriveRemoteOperation;
import com.google.gson.GsonBuilder;
import com.microsoft.graph.models.DriveItem;
import com.microsoft.graph.models.DriveItemVersion;
import com.microsoft.graph.models.Permission;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.resources.files.FileVersion;
import com.owncloud.android.ui.events.FileProgressEvent;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Holds one request's state: the fields are set only in the constructor, so each request needs a
 * new instance and the handlers never change them.
 */
public class OneDriveCloud {

    /**
     * Used as the Android context for remote operations and download services, and to reach the UI
     * thread when starting a service.
     */
    private Activity activity;
    /**
     * jsonString is the raw request, parsed again inside every handler. success and error are the
     * names passed as the first argument to bridgeResponse or sendExceptionToWebview, the same
     * slot that takes loader names such as showMaterialCustomLoader.
     */
    private String jsonString, success, error;
    /**
     * Static, so every instance shares one cached pool. Handlers and the follow-up tasks they
     * queue can run in parallel, and nothing orders two requests against each other.
     */
    private static final ExecutorService EXECUTOR_SERVICE = Executors.newCachedThreadPool();

    /**
     * Stores the request only. No parsing or validation happens here, so a malformed jsonString is
     * first reported when a handler's JSONObject constructor throws inside its task.
     */
    public OneDriveCloud(Activity activity, String jsonString, String success, String error) {
        this.activity = activity;
        this.jsonString = jsonString;
        this.success = success;
        this.error = error;
    }

    /**
     * Routes an action name to its handler and returns at once, because every handler only submits
     * a task to EXECUTOR_SERVICE. Results come back later through the bridge callbacks, never as a
     * return value.
     */
    public void invokeMethod(String action) {
        switch (action) {
            case "createCloudFolder":
                createCloudFolder();
                break;
            case "uploadCloudFile":
                uploadCloudFile();
                break;
            case "downloadCloudFile":
                downloadCloudFile();
                break;
            case "deleteCloudFile":
                deleteCloudFile();
                break;
            case "syncSharedList":
                syncSharedList();
                break;
            case "shareCloudFile":
                shareCloudFile();
                break;
            case "unshareCloudFile":
                unshareCloudFile();
                break;
            case "renameCloudFile":
                renameCloudFile();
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
            case "syncCloudFileVersionList":
                syncCloudFileVersionList();
                break;
            case "downloadCloudFileByVersion":
                downloadCloudFileByVersion();
                break;
            // An unknown action is ignored without any callback, so the caller gets neither
            // success nor error for it.
            default:
                break;
        }
    }

    /**
     * Creates a folder in two phases. A placeholder row with progress 0 is stored and success is
     * reported at once, so the list can show the folder before the server answers. Then the folder
     * is created on OneDrive, its row gets the remote id and progress 2, and success is reported a
     * second time. Expects xmpp_id, account_type, mRemotePath, remoteFile and folder_name, plus
     * optional cloud_extra.
     */
    private void createCloudFolder() {

        EXECUTOR_SERVICE.submit(() -> {

            try {

                // The loader is hidden again right after the local placeholder is stored, not
                // after the remote call, so the user is not blocked while OneDrive works.
                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "'Creating Folder Please Wait !!!','static'");

                JSONObject jsonObject = new JSONObject(jsonString);

                // The account id comes from xmpp_id here, while most other handlers read
                // account_xmpp_id.
                final String xmppId = StringUtils.parseName(jsonObject.getString("xmpp_id"));
                final String accountType = jsonObject.getString("account_type");

                //Check cloud sync
                CloudUtil.getInstance().checkCloudSyncingActiveStatus(xmppId);
                // Together with the syncing check just above, this runs before any database or
                // network work. An exception from either check skips everything and goes to the
                // catch block's error callback.
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();

                String mRemotePath = jsonObject.getString("mRemotePath");

                // Stays empty when the request has no cloud_extra, so setExtra below always
                // receives a non-null string.
                String cloud_extra = "";
                if (jsonObject.has("cloud_extra")) {
                    cloud_extra = jsonObject.getString("cloud_extra");
                }

                // Opens the database that belongs to this account, so rows are written and looked
                // up per xmppId and accountType.
                FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId));

                // The local parent id decides where the placeholder shows up in the database tree.
                long mParentId;
                String remoteFile = jsonObject.getString("remoteFile");
                // remoteFile set to "/" means the parent is the root. The root row is then looked
                // up by mRemotePath, and 1 is the fallback when no row exists yet. For any other
                // value, remoteFile is the parent's serialized OCFile and its id is used directly.
                if (remoteFile.equals("/")) {
                    List<OCFile> remoteFileList = storageManager.getCloudFile(mRemotePath, xmppId, accountType);
                    mParentId = remoteFileList.isEmpty() ? 1L : remoteFileList.get(0).getFileId();
                } else {
                    mParentId = new GsonBuilder().create().fromJson(remoteFile, OCFile.class).getFileId();
                }

                // One timestamp is shared by the creation, modification and last-sync fields, so
                // the placeholder looks unmodified since its last sync.
                long creation = System.currentTimeMillis();
                String folderName = FileStorageUtils.removeInvalidCharacterFromFileOrFolderName(jsonObject.getString("folder_name"));
                // The new folder's remote path is built from the parent path and the cleaned name,
                // ending in a slash. For example, mRemotePath "/Docs/" and folder_name "Plans"
                // give "/Docs/Plans/". This exact string later identifies the row in
                // updateCloudFile.
                String folder_name_with_slash = mRemotePath + folderName + "/";

                OCFile newFolder = new OCFile(folder_name_with_slash);
                newFolder.setParentId(mParentId);
                newFolder.setEncrypted(true);
                newFolder.setMimetype("DIR");
                // The downloading flag and progress 0 mark the row as a placeholder whose remote
                // creation is still pending.
                newFolder.setDownloading(true);
                newFolder.setModificationTimestamp(creation);
                newFolder.setCreationTimestamp(creation);
                newFolder.setModificationTimestampAtLastSyncForData(creation);
                newFolder.setPermissions("M");
                // The temp id is the hash code of the full path, so two requests for the same path
                // get the same temp id.
                newFolder.setTempId(String.valueOf(folder_name_with_slash.hashCode()));
                newFolder.setProgressStatus(0);

                //Store new directory entry in DataBase
                storageManager.storeCloudFile(newFolder, xmppId, accountType);

                // Success is sent here with the original request, before any remote call. A later
                // remote failure reaches the caller only as a separate error callback after this
                // success.
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");

                UtilFunctions.bridgeResponse(success, jsonString);

                // The sender id selects which stored credentials OneDriveRemoteOperation uses. The
                // same lookup is repeated in every handler that talks to OneDrive.
                final String mSenderId = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), xmppId);

                //create remote folder
                OneDriveRemoteOperation remoteFolderOperation = new OneDriveRemoteOperation(activity, mSenderId);
                // Assigned only when a root row has to be built, and then always overwritten below
                // from the parent's stored creator.
                String file_creator;

                // The parent's remote id and creator are needed to create the folder under it. At
                // the root, a missing root row is built from the OneDrive root item so that later
                // requests find it in the database.
                OCFile parentFile;
                if (mRemotePath.equals("/")) {
                    parentFile = storageManager.getFileByPath(mRemotePath, xmppId, accountType);
                    if (parentFile == null) {
                        // When the root item has no createdBy, the drive owner's user id is used
                        // as the creator instead. uploadCloudFile repeats the same rule.
                        DriveItem rootFolderItem = remoteFolderOperation.readRootFolder(null);

                        if (rootFolderItem.createdBy == null) {
                            file_creator = remoteFolderOperation.readDrive(null).owner.user.id;
                        } else {
                            file_creator = rootFolderItem.createdBy.user.id;
                        }
                        parentFile = storageManager.createRootFolder(xmppId, accountType, rootFolderItem.id, file_creator);
                    }
                } else {
                    // Parses remoteFile a second time to get a full OCFile, because only its id
                    // was kept above.
                    parentFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);
                }

                // The packet id is generated before the remote call and attached to the OCFile
                // that is sent to the user's own devices.
                final String packet_id = CryptoHelper.generatePacketId(UtilFunctions.getInstance().getUserIdSP(mSenderId));

                // The creator now always comes from the parent row, whether it was read from the
                // database, newly created, or parsed from the request.
                file_creator = parentFile.getFile_creator();
                DriveItem remoteFolderItem;
                // Root folders are created with the folder name alone. Other folders also need the
                // parent's remote id and the creator id.
                if (mRemotePath.equals("/")) {
                    remoteFolderItem = remoteFolderOperation.createRemoteFolderOnRoot(folderName);
                } else {
                    remoteFolderItem = remoteFolderOperation.createRemoteFolder(folderName, parentFile.getRemoteId(), file_creator);
                }

                //Update DataBase with new ocFile data at successfully folder creation
                OCFile ocFile = CloudUtil.getInstance().fillOCFile(remoteFolderItem, mRemotePath, file_creator);

                // The new key, IV and encryption version are only set on the in-memory OCFile
                // passed to sendSelfXmppForCloudFolder. The database update below writes only
                // remote_id and progress_status.
                ocFile.setPacketId(packet_id);
                ocFile.setEncryptFileKey(CryptoHelper.generateCryptKey());
                ocFile.setEncVersion(CryptoHelper.ENC_V2);
                ocFile.setEncryptIVKey(CryptoHelper.generateIVKey());
                ocFile.setExtra(cloud_extra);

                // The row is found by folder_name_with_slash, the path used when the placeholder
                // was stored, so both must be built the same way.
                ContentValues updateProgress = new ContentValues();
                updateProgress.put("remote_id", ocFile.getRemoteId());
                // Moves the row from the 0 it was stored with to 2, after a successful remote
                // creation.
                updateProgress.put("progress_status", 2);
                storageManager.updateCloudFile(updateProgress, folder_name_with_slash, xmppId, accountType);

                //Send xmpp to self devices
                CloudUtil.getInstance().sendSelfXmppForCloudFolder(ocFile, xmppId);
                // Second success callback for the same request, sent after the remote folder
                // exists and the other devices have been told.
                UtilFunctions.bridgeResponse(success, jsonString);

            } catch (Exception e) {
                // Hides the loader in case the failure happened before the placeholder step.
                // Hiding an already hidden loader is the same call.
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Uploads one or more local files into a cloud folder through OneDriveFileUploader. The parent
     * folder comes from remoteFile, or else from the database by mRemotePath. Local paths come
     * from the first key present among file_path_cid_list, file_path_list and file_path. Success
     * is reported from the uploader's callback, not when this task ends.
     */
    private void uploadCloudFile() {

        EXECUTOR_SERVICE.submit(() -> {

            try {

                JSONObject jsonObject = new JSONObject(jsonString);
                final String xmppId = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));
                final String accountType = jsonObject.getString("account_type");
                String mRemotePath = jsonObject.getString("mRemotePath");

                //Check cloud sync
                CloudUtil.getInstance().checkCloudSyncingActiveStatus(xmppId);
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();

                // Deleting the source file is the default. It is turned off only when
                // delete_source_file is exactly "0". A missing key makes getString throw, and the
                // ignored catch keeps true.
                boolean deleteSource = true;
                try {
                    deleteSource = !jsonObject.getString("delete_source_file").equals("0");
                } catch (Exception ignored) {
                }

                // A missing or unparsable remoteFile is not an error here; the database lookup
                // below takes over.
                OCFile finalParentFile = null;
                try {
                    finalParentFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);
                } catch (Exception e) {
                }

                // The fallback uses the database row at mRemotePath. Only at "/" can a missing row
                // be built from the OneDrive root item; any other missing folder ends in the
                // exception below.
                if (finalParentFile == null) {
                    FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId));
                    finalParentFile = storageManager.getFileByPath(mRemotePath, xmppId, accountType);
                    if (finalParentFile == null && mRemotePath.equals("/")) {

                        final String mSenderId = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), xmppId);

                        //create root folder entry
                        OneDriveRemoteOperation remoteOperation = new OneDriveRemoteOperation(activity, mSenderId);
                        DriveItem rootFolderItem = remoteOperation.readRootFolder(null);
                        String file_creator;
                        if (rootFolderItem.createdBy == null) {
                            file_creator = remoteOperation.readDrive(null).owner.user.id;
                        } else {
                            file_creator = rootFolderItem.createdBy.user.id;
                        }
                        finalParentFile = storageManager.createRootFolder(xmppId, accountType, rootFolderItem.id, file_creator);
                    }
                    // Still null means the path is neither in the database nor the root, so the
                    // upload is refused before any file is checked.
                    if (finalParentFile == null) {
                        throw new Exception("Folder(" + mRemotePath + ") not found in database");
                    }
                }

                String cloud_extra = "";
                if (jsonObject.has("cloud_extra")) {
                    cloud_extra = jsonObject.getString("cloud_extra");
                }

                // Only the value "1" sets this flag. A missing key leaves it false. It is passed
                // through to uploadNewFile unchanged.
                boolean is_pendingupload_success = false;
                try {
                    is_pendingupload_success = jsonObject.getString("is_pendingupload_success").equals("1");
                } catch (Exception ignored) {
                }

                // mLocalPaths and packet_ids are filled in step in the cid-list case, so index i
                // of one matches index i of the other. In the other two cases packet_ids stays
                // empty.
                List<String> mLocalPaths = new ArrayList<>();
                List<String> packet_ids = new ArrayList<>();
                // The three input forms are tried in a fixed order, and only the first key present
                // is used. If none is present, both lists stay empty and the "Nothing to upload"
                // check rejects the request.
                if (jsonObject.has("file_path_cid_list")) {

                    JSONArray file_path_cid_list = jsonObject.getJSONArray("file_path_cid_list");
                    // An empty array fails the whole request at once. A bad entry inside a
                    // non-empty array only reports its own error.
                    if (file_path_cid_list.length() == 0) {
                        throw new Exception("file_path_cid_list is empty.");
                    }
                    // Each entry has its own try block. A missing, absent or zero-length file
                    // sends an error callback for that entry, and the loop goes on with the rest.
                    // For example, three entries where the second is blank upload the first and
                    // third and send one error.
                    for (int i = 0; i < file_path_cid_list.length(); i++) {
                        try {
                            JSONObject item = file_path_cid_list.getJSONObject(i);
                            String file_path = item.getString("file_path");
                            if (!StringUtils.isNullOrEmpty(file_path)) {
                                File fileToUpload = new File(file_path);
                                if (fileToUpload.exists()) {
                                    // Zero-length files are rejected, so only files with content
                                    // reach the uploader.
                                    if (fileToUpload.length() != 0) {
                                        mLocalPaths.add(fileToUpload.getAbsolutePath());
                                        // The c_id is added only after the file passes its checks,
                                        // so a skipped entry leaves no packet id and the two lists
                                        // stay aligned.
                                        packet_ids.add(item.getString("c_id"));
                                    } else {
                                        throw new Exception("Can not upload file because file(" + fileToUpload.getAbsolutePath() + ") is blank.");
                                    }
                                } else {
                                    throw new Exception(file_path + " file not found.");
                                }
                            } else {
                                throw new Exception("file_path_cid_list[" + i + "] is empty.");
                            }
                        } catch (Exception e) {
                            // Uses the whole request as context, so the caller may get several
                            // error callbacks for one upload request, one per bad entry.
                            UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
                        }
                    }
                } else if (jsonObject.has("file_path_list")) {

                    // Same checks as the cid list, but with no packet ids.
                    JSONArray file_path_list = jsonObject.getJSONArray("file_path_list");
                    if (file_path_list.length() == 0) {
                        throw new Exception("file_path_list is empty.");
                    }
                    for (int i = 0; i < file_path_list.length(); i++) {
                        try {
                            String file_path = file_path_list.getString(i);
                            if (!StringUtils.isNullOrEmpty(file_path)) {
                                File fileToUpload = new File(file_path);
                                if (fileToUpload.exists()) {
                                    if (fileToUpload.length() != 0) {
                                        mLocalPaths.add(fileToUpload.getAbsolutePath());
                                    } else {
                                        throw new Exception("Can not upload file because file(" + fileToUpload.getAbsolutePath() + ") is blank.");
                                    }
                                } else {
                                    throw new Exception(file_path + " file not found.");
                                }
                            } else {
                                throw new Exception("file_path_list[" + i + "] is empty.");
                            }
                        } catch (Exception e) {
                            UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
                        }
                    }
                } else if (jsonObject.has("file_path")) {

                    // The single-path form has no per-entry try block, so any failure here ends
                    // the whole request through the outer catch.
                    String file_path = jsonObject.getString("file_path");
                    if (!StringUtils.isNullOrEmpty(file_path)) {
                        File fileToUpload = new File(file_path);
                        if (fileToUpload.exists()) {
                            if (fileToUpload.length() != 0) {
                                mLocalPaths.add(fileToUpload.getAbsolutePath());
                            } else {
                                throw new Exception("Can not upload file because file(" + fileToUpload.getAbsolutePath() + ") is blank.");
                            }
                        } else {
                            throw new Exception(file_path + " file not found.");
                        }
                    } else {
                        throw new Exception("file_path is empty.");
                    }
                }

                // Reached when every listed entry failed its checks, or when none of the three
                // keys was present.
                if (mLocalPaths.isEmpty()) {
                    throw new Exception("Nothing to upload");
                }

                // Arrays are passed in the order the paths were accepted. In the non-cid forms the
                // packet id array has length zero.
                OneDriveFileUploader.uploadNewFile(xmppId, accountType, finalParentFile, mLocalPaths.toArray(new String[0]), packet_ids.toArray(new String[0]), deleteSource, cloud_extra, is_pendingupload_success, activity, (ocFile, result) -> {
                    // Only a true result produces a callback. A false result sends nothing from
                    // this handler, not even an error.
                    if (result) {
                        if (ocFile != null) {
                            try {
                                jsonObject.put("remoteFile", new JSONObject(new GsonBuilder().create().toJson(ocFile)));
                            } catch (Exception e) {
                                e.toString();
                            }
                        }
                        // The reply is the request with remoteFile replaced by the uploaded file's
                        // OCFile as JSON, when one is supplied. If that serialisation fails, the
                        // original remoteFile is sent back.
                        UtilFunctions.bridgeResponse(success, jsonObject.toString());
                    }
                });

            } catch (Exception e) {
                // Reached only for failures before uploadNewFile is called. Failures inside the
                // uploader are reported only through its callback.
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Downloads one file by starting the OneDriveFileDownloader service, then reports the outcome
     * through a download listener. A file already complete on the device is reported as a success
     * right away, with no service started.
     */
    private void downloadCloudFile() {

        EXECUTOR_SERVICE.submit(() -> {

            try {

                JSONObject jsonObject = new JSONObject(jsonString);
                final String xmppId = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));
                final String accountType = jsonObject.getString("account_type");
                // remoteFile is the full serialized OCFile of the file to download. Folders are
                // rejected, because the downloader handles single files only.
                OCFile ocFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);
                if (ocFile.isFolder()) {
                    throw new Exception("Can not download folder(" + ocFile.getFileName() + ")");
                }
                // With no stored local path, the standard cloud save path for this remote path and
                // account is used.
                if (StringUtils.isNullOrEmpty(ocFile.getStoragePath())) {
                    ocFile.setStoragePath(FileStorageUtils.getCloudSavePath(ocFile.getRemotePath(), xmppId, accountType));
                }

                File localFile = new File(ocFile.getStoragePath());

                // A download counts as already complete only when the local length equals the
                // remote length and the file's downloading flag is set. A matching length alone is
                // not enough.
                boolean isCompleted = localFile.length() == ocFile.getFileLength() && ocFile.isDownloading();
                if (isCompleted) {
                    UtilFunctions.bridgeResponse(success, jsonString);
                    return;
                }
                // Any partial or stale local copy is removed before the download starts, so the
                // service always writes a fresh file.
                FileStorageUtils.deleteRecursively(localFile);

                //Check cloud sync
                CloudUtil.getInstance().checkCloudSyncingActiveStatus(xmppId);
                // The internet check runs only after the complete-file shortcut, so a file already
                // on the device can be reported without a connection.
                CloudUtil.getInstance().checkInternetStatus();
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();
                // The name is embedded in a single-quoted argument string. Backslashes are escaped
                // first, then quotes, so the backslashes added for quotes are not doubled again.
                // For example, it's.pdf becomes it\'s.pdf.
                UtilFunctions.bridgeResponse("showToast", "'Downloading " + localFile.getName().replace("\\", "\\\\").replace("'", "\\'") + "...'");

                // Registered before the service is started, so the result can reach this request's
                // callbacks. A false result is reported with a generic message, since no exception
                // is available.
                OneDriveFileDownloader.setDownloadListener(downloadCompleted -> {
                    if (!downloadCompleted) {
                        UtilFunctions.sendExceptionToWebview(jsonString, error, "Something went wrong", null);
                        return;
                    }
                    UtilFunctions.bridgeResponse(success, jsonString);
                });

                // The service receives everything it needs through extras. DRIVE_ID carries the
                // file's creator id, and FILE_LENGTH lets it check the finished size.
                Intent si = new Intent(activity, OneDriveFileDownloader.class);
                si.putExtra("XMPP_ID", xmppId);
                si.putExtra("ACCOUNT_TYPE", accountType);
                si.putExtra("DRIVE_ID", ocFile.getFile_creator());
                si.putExtra("REMOTE_ID", ocFile.getRemoteId());
                si.putExtra("REMOTE_PATH", ocFile.getRemotePath());
                si.putExtra("DOWNLOAD_PATH", localFile.getAbsolutePath());
                si.putExtra("FILE_LENGTH", ocFile.getFileLength());

                // The service is started from the UI thread. On Android O and later it is started
                // as a foreground service; older versions use startService.
                activity.runOnUiThread(() -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        activity.startForegroundService(si);
                    } else {
                        activity.startService(si);
                    }
                });
            } catch (Exception e) {
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Deletes the on-device copy and, when delete_server_file is "1", the OneDrive item too. The
     * loader is hidden on both the success and the error path.
     */
    private void deleteCloudFile() {

        EXECUTOR_SERVICE.submit(() -> {

            try {

                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "'Deleting, Please Wait...'");

                JSONObject jsonObject = new JSONObject(jsonString);
                // Reads xmpp_id, like createCloudFolder, rather than account_xmpp_id.
                final String xmppId = StringUtils.parseName(jsonObject.getString("xmpp_id"));

                // Defaults to a local-only delete. Only the exact string "1" includes the server.
                boolean deleteServerFile = false;
                if (jsonObject.has("delete_server_file")) {
                    deleteServerFile = jsonObject.getString("delete_server_file").equals("1");
                }

                // The network, sync and feature checks apply only to server deletes, so a
                // local-only delete works offline.
                if (deleteServerFile) {
                    CloudUtil.getInstance().checkInternetStatus();
                    CloudUtil.getInstance().checkCloudSyncingActiveStatus(xmppId);
                    CloudUtil.getInstance().checkCloudFeatureActiveStatus();
                }
                String accountType = jsonObject.getString("account_type");

                OCFile ocFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);

                // Falls back to the default save path, so the file that gets deleted is the one a
                // download would have written.
                String storagePath = ocFile.getStoragePath();
                if (StringUtils.isNullOrEmpty(storagePath)) {
                    storagePath = FileStorageUtils.getCloudSavePath(ocFile.getRemotePath(), xmppId, accountType);
                }

                File onDeviceFile = new File(storagePath);
                // The local copy is deleted before the remote call. If the remote delete then
                // fails, the error is reported but the local copy is already gone.
                FileStorageUtils.deleteRecursively(onDeviceFile);

                if (deleteServerFile) {
                    String mSenderId = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), xmppId);
                    OneDriveRemoteOperation remoteOperation = new OneDriveRemoteOperation(activity, mSenderId);
                    // The remote item is addressed by its remote id together with the creator id
                    // stored on the OCFile.
                    remoteOperation.deleteRemoteFile(ocFile.getRemoteId(), ocFile.getFile_creator());
                }

                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.bridgeResponse(success, jsonString);
            } catch (Exception e) {
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Reads the file's OneDrive permissions and turns each one granted to a user other than the
     * file's creator into a Share keyed by email. It then replaces the database's sharee rows for
     * this remote id and reports how many were found.
     */
    private void syncSharedList() {

        EXECUTOR_SERVICE.submit(() -> {
            try {

                JSONObject jsonObject = new JSONObject(jsonString);
                final String xmppId = StringUtils.parseName(jsonObject.getString("xmpp_id"));
                final String accountType = jsonObject.getString("account_type");

                //Check cloud sync
                CloudUtil.getInstance().checkCloudSyncingActiveStatus(xmppId);
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();

                OCFile ocFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);

                FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId));
                final String mSenderId = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), xmppId);
                OneDriveRemoteOperation remoteOperation = new OneDriveRemoteOperation(activity, mSenderId);
                // Only the current page of permissions is read, so sharees on any later page are
                // not included.
                List<Permission> permissionList = remoteOperation.listShareUser(ocFile.getRemoteId(), ocFile.getFile_creator()).getCurrentPage();
                // Keyed by the sharee's email, in the order the permissions arrive. A second
                // permission for the same email replaces the first.
                Map<String, Share> shareeMapList = new LinkedHashMap<>();
                for (Permission permission : permissionList) {
                    //Skip the file owner's own permission
                    if (permission.grantedTo == null || permission.grantedTo.user == null || !ocFile.getFile_creator().equals(permission.grantedTo.user.id)) {
                        // Permissions without a user, such as ones that fail this check, pass the
                        // owner test above but are dropped here. Only user-granted permissions
                        // become sharees.
                        if (permission.grantedTo != null && permission.grantedTo.user != null) {
                            // Uses the invitation email when there is one. Otherwise the email is
                            // read from the user's additional data, and a missing "email" entry
                            // throws and fails the whole sync.
                            String sharee_user = permission.invitation != null ? permission.invitation.email : permission.grantedTo.user.additionalDataManager().get("email").getAsString();
                            Share share = new Share();
                            share.setRemoteId(ocFile.getRemoteId());
                            share.setSharePath(""); //file path
                            share.setShareType(1); //user
                            share.setShareWith(sharee_user); //Email Id
                            share.setShareeName(permission.grantedTo.user.displayName); //Name
                            share.setPermissions(0); //Permission
                            share.setSharedDate(0);
                            share.setExpirationDate(0);
                            share.setIsFolder(ocFile.isFolder());
                            share.setAccountType(accountType);
                            share.setPermissionId(permission.id);
                            // The permission id is stored with the share because unshareCloudFile
                            // later removes access by that id.
                            shareeMapList.put(share.getShareWith(), share);
                        }
                    }
                }

                //Update sync sharee data into DB
                storageManager.syncDBWithDriveShareeData(xmppId, shareeMapList, ocFile.getRemoteId());

                // The count is the number of distinct sharee emails after the owner and non-user
                // permissions are filtered out, and it is added to the reply JSON.
                jsonObject.put("count", shareeMapList.size());
                UtilFunctions.bridgeResponse(success, jsonObject.toString());
            } catch (Exception e) {
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Grants a user access to a OneDrive item and then runs CloudUtil's onedriveFileShare
     * follow-up as a separate pool task. The remote share call completes before success is
     * reported; the follow-up does not.
     */
    private void shareCloudFile() {

        EXECUTOR_SERVICE.submit(() -> {

            try {

                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "'Sharing Please Wait...','static'");

                JSONObject jsonObject = new JSONObject(jsonString);

                final String xmppId = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));

                //Check cloud sync
                CloudUtil.getInstance().checkCloudSyncingActiveStatus(xmppId);
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();

                OCFile ocFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);
                // The target user is parsed from nkozaUser, and its account address is the
                // identity the item is shared with.
                ShareUser nkozaUser = new GsonBuilder().create().fromJson(jsonObject.getString("nkozaUser"), ShareUser.class);

                // The co-owner JSON is set only on this in-memory OCFile, which is then passed to
                // the follow-up task.
                if (jsonObject.has("co_owner_json")) {
                    ocFile.setCo_ownerJson(jsonObject.getString("co_owner_json"));
                }
                final String mSenderId = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), xmppId);
                final OneDriveRemoteOperation remoteOperation = new OneDriveRemoteOperation(activity, mSenderId);
                // Runs synchronously, so a failed share goes straight to the catch block and the
                // follow-up is never queued.
                remoteOperation.shareRemoteFile(ocFile.getRemoteId(), nkozaUser.getAccountAddress(), ocFile.getFile_creator());

                // Reuses the same remote operation instance in another thread. Any exception it
                // throws stays in that task and is not reported to the caller.
                EXECUTOR_SERVICE.submit(() -> CloudUtil.getInstance().onedriveFileShare(ocFile, 0, nkozaUser, remoteOperation, xmppId));

                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                // Sent right after queueing, so the caller can see success while the follow-up is
                // still running.
                UtilFunctions.bridgeResponse(success, jsonString);
            } catch (Exception e) {

                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Removes one sharee's access to a OneDrive item. The sharee is identified by the permission
     * id that syncSharedList stored.
     */
    private void unshareCloudFile() {

        EXECUTOR_SERVICE.submit(() -> {

            try {

                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "'Removing Shared User, Please Wait...','static'");

                JSONObject jsonObject = new JSONObject(jsonString);

                final String xmppId = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));

                //Check cloud sync
                CloudUtil.getInstance().checkCloudSyncingActiveStatus(xmppId);
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();

                // Parsed as a Sharee rather than a ShareUser, because only the permission id is
                // needed here.
                Sharee nkozaUser = new GsonBuilder().create().fromJson(jsonObject.getString("nkozaUser"), Sharee.class);
                OCFile ocFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);

                final String mSenderId = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), xmppId);
                OneDriveRemoteOperation remoteOperation = new OneDriveRemoteOperation(activity, mSenderId);
                // No database row is changed here. The local sharee list changes only when
                // syncSharedList runs again.
                remoteOperation.unShareUser(ocFile.getRemoteId(), nkozaUser.getPermissionId(), ocFile.getFile_creator());

                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.bridgeResponse(success, jsonString);
            } catch (Exception e) {

                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Renames a OneDrive file or folder, then renames the local copy in the same parent folder.
     * The new name comes from file_new_name, or from folder_new_name when file_new_name is
     * missing.
     */
    private void renameCloudFile() {

        EXECUTOR_SERVICE.submit(() -> {

            try {

                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "'Re-naming, Please Wait...','static'");

                JSONObject jsonObject = new JSONObject(jsonString);
                final String xmppId = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));

                //Check cloud sync
                CloudUtil.getInstance().checkCloudSyncingActiveStatus(xmppId);
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();

                // Exactly one of the two keys is used. If neither is present, getString throws and
                // the request fails before any remote call.
                String newFileName;
                if (jsonObject.has("file_new_name")) {
                    newFileName = jsonObject.getString("file_new_name");
                } else {
                    newFileName = jsonObject.getString("folder_new_name");
                }

                OCFile ocFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);

                final String mSenderId = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), xmppId);
                OneDriveRemoteOperation remoteOperation = new OneDriveRemoteOperation(activity, mSenderId);
                // The remote rename runs first. If it fails, the local copy keeps its old name.
                remoteOperation.renameRemoteFile(newFileName, ocFile.getRemoteId(), ocFile.getFile_creator());

                //Update local file
                if (!StringUtils.isNullOrEmpty(ocFile.getStoragePath())) {
                    // The local copy is renamed only when a storage path is stored. For example,
                    // /x/a.txt renamed to b.txt becomes /x/b.txt.
                    File localFile = new File(ocFile.getStoragePath());
                    FileStorageUtils.renameFile(localFile, new File(localFile.getParentFile(), newFileName), true);
                }

                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.bridgeResponse(success, jsonString);
            } catch (Exception e) {

                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Moves a OneDrive item into a target folder given in target_file, either "/" or a serialized
     * OCFile. The local copy is then moved to the matching save path in a separate task.
     */
    private void moveCloudFile() {

        EXECUTOR_SERVICE.submit(() -> {

            try {

                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "'Moving, Please Wait...','static'");

                JSONObject jsonObject = new JSONObject(jsonString);
                String accountType = jsonObject.getString("account_type");
                final String xmppId = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));

                //Check cloud sync
                CloudUtil.getInstance().checkCloudSyncingActiveStatus(xmppId);
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();

                // The moved item is read from source_file, while most other handlers use
                // remoteFile.
                OCFile ocFile = new GsonBuilder().create().fromJson(jsonObject.getString("source_file"), OCFile.class);

                String to_folder = jsonObject.getString("target_file");
                String targetRemoteID;
                String targetRemotePath = "/";
                // For the root, the remote id comes from the stored root row. If that row is
                // missing, getRemoteId on null throws and the move is reported as an error.
                if (to_folder.equals("/")) {
                    FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId));
                    targetRemoteID = storageManager.getFileByPath(targetRemotePath, xmppId, accountType).getRemoteId();
                } else {
                    OCFile ocFile_to = new GsonBuilder().create().fromJson(to_folder, OCFile.class);
                    targetRemotePath = ocFile_to.getRemotePath();
                    targetRemoteID = ocFile_to.getRemoteId();
                }

                final String mSenderId = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), xmppId);
                OneDriveRemoteOperation remoteOperation = new OneDriveRemoteOperation(activity, mSenderId);
                // The item keeps its own file name; only its parent changes to targetRemoteID.
                remoteOperation.moveRemoteFile(ocFile.getFileName(), targetRemoteID, ocFile.getRemoteId(), ocFile.getFile_creator());

                //Update local file
                if (!StringUtils.isNullOrEmpty(ocFile.getStoragePath())) {
                    // Copied into a final local, because the lambda below needs an effectively
                    // final value.
                    String finalTargetRemotePath = targetRemotePath;
                    // The local move runs in its own task. Success below does not wait for it, and
                    // a source file that no longer exists is skipped without any report.
                    EXECUTOR_SERVICE.submit(() -> {
                        File sourceFile = new File(ocFile.getStoragePath());
                        if (sourceFile.exists()) {
                            // The new local path is the cloud save path for the target path plus
                            // the file name. For example, target "/Docs/" and file "a.txt" give
                            // the save path for "/Docs/a.txt".
                            FileStorageUtils.moveFile(sourceFile, new File(FileStorageUtils.getCloudSavePath(finalTargetRemotePath + ocFile.getFileName(), xmppId, accountType)), true);
                        }
                    });
                }

                // Reports success once the remote move is done, whether or not the local move has
                // finished.
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.bridgeResponse(success, jsonString);
            } catch (Exception e) {
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Copies a OneDrive item into a target folder, then in a separate task reads the new copy back
     * and builds its OCFile. For encrypted files it restores their keys and informs the user's own
     * devices, then copies the local file. Success is reported once the remote copy call returns.
     */
    private void copyCloudFile() {

        EXECUTOR_SERVICE.submit(() -> {

            try {

                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "'Copying, Please Wait...','static'");

                JSONObject jsonObject = new JSONObject(jsonString);
                String accountType = jsonObject.getString("account_type");
                final String xmppId = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));


                //Check cloud sync
                CloudUtil.getInstance().checkCloudSyncingActiveStatus(xmppId);
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();

                OCFile ocFile = new GsonBuilder().create().fromJson(jsonObject.getString("source_file"), OCFile.class);

                String to_folder = jsonObject.getString("target_file");

                String targetRemoteID;
                String targetRemotePath;

                FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId));
                OCFile targetFolder;

                // The root target comes from the database row for "/", and any other target from
                // the serialized folder. The folder object is kept too, because its creator id is
                // used when the copy is read back.
                if (to_folder.equals("/")) {
                    targetRemotePath = "/";
                    targetFolder = storageManager.getFileByPath(targetRemotePath, xmppId, accountType);
                    targetRemoteID = targetFolder.getRemoteId();
                } else {
                    targetFolder = new GsonBuilder().create().fromJson(to_folder, OCFile.class);
                    targetRemotePath = targetFolder.getRemotePath();
                    targetRemoteID = targetFolder.getRemoteId();
                }

                final String mSenderId = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), xmppId);

                // An encrypted source gets a fresh packet id before copying, and that id is later
                // set on the copied OCFile.
                if (ocFile.isEncrypted()) {
                    ocFile.setPacketId(CryptoHelper.generatePacketId(UtilFunctions.getInstance().getUserIdSP(mSenderId)));
                }
                final OneDriveRemoteOperation remoteOperation = new OneDriveRemoteOperation(activity, mSenderId);
                // Only the target and source ids and the source creator are passed, so the copy
                // keeps the source's name. The read-back below depends on that.
                remoteOperation.copyRemoteFile(targetRemoteID, ocFile.getRemoteId(), ocFile.getFile_creator());

                final String finalTargetRemoteID = targetRemoteID;
                final String finalTargetRemotePath = targetRemotePath;
                final OCFile finalTargetFolder = targetFolder;
                // Runs after success is reported. Every failure here, including a copy not yet
                // found by name, is caught and only turned into a string, so the caller never
                // hears of it.
                EXECUTOR_SERVICE.submit(() -> {
                    try {
                        // Finds the copy by name inside the target folder, using the source's file
                        // name and creator id.
                        DriveItem copiedRemoteFileItem = remoteOperation.readRemoteFile(finalTargetRemoteID, ocFile.getFileName(), ocFile.getFile_creator());
                        OCFile copiedOcFile = CloudUtil.getInstance().fillOCFile(copiedRemoteFileItem, finalTargetRemotePath, finalTargetFolder.getFile_creator());
                        // Key recovery applies only to encrypted files, not folders. Unencrypted
                        // copies skip it and are not sent to the other devices.
                        if (ocFile.isEncrypted() && !ocFile.isFolder()) {
                            String my_private_key = UtilFunctions.getInstance().getPrivateKeyFromXmppId(xmppId);
                            ChatMessages cloudSavedMessages = storageManager.getChatsDataByRemoteId(ocFile.getRemoteId(), ocFile.getCloudVersion(), xmppId);
                            String encryptFileKey = cloudSavedMessages.getCryptKey();
                            // The file key is stored RSA-encrypted and Base64 text in the saved
                            // chat record. It is decoded without line wrapping and decrypted with
                            // this account's private key before being set on the copy.
                            copiedOcFile.setEncryptFileKey(CryptoHelper.decryptWithRSA(android.util.Base64.decode(encryptFileKey, android.util.Base64.NO_WRAP), my_private_key));
                            copiedOcFile.setEncVersion(cloudSavedMessages.getEnc_version());
                            // An IV is stored and restored only for ENC_V2 records. Other versions
                            // leave the copy's IV key unset.
                            if (cloudSavedMessages.getEnc_version() == CryptoHelper.ENC_V2) {
                                String encryptIvKey = cloudSavedMessages.getIv_parameter();
                                copiedOcFile.setEncryptIVKey(CryptoHelper.decryptWithRSA(android.util.Base64.decode(encryptIvKey, android.util.Base64.NO_WRAP), my_private_key));
                            }
                            copiedOcFile.setPacketId(ocFile.getPacketId());
                            copiedOcFile.setExtra(cloudSavedMessages.getExtra());
                            copiedOcFile.setFileHash(cloudSavedMessages.getMetaData());
                            copiedOcFile.setCo_ownerJson(ocFile.getCo_ownerJson());
                            // The copy carries the source's keys, packet id, extra data, hash and
                            // co-owners, so other devices can open it with the same keys.
                            CloudUtil.getInstance().sendSelfXmppForCloudFile(copiedOcFile, xmppId, null);
                        }

                        //Update local file
                        if (!StringUtils.isNullOrEmpty(ocFile.getStoragePath())) {
                            // The local copy is made only when the source has a stored path and
                            // the file exists there. Its target is the save path of the copied
                            // item's remote path.
                            File sourceFile = new File(ocFile.getStoragePath());
                            if (sourceFile.exists()) {
                                File targetFile = new File(FileStorageUtils.getCloudSavePath(copiedOcFile.getRemotePath(), xmppId, accountType));
                                FileStorageUtils.copyFile(sourceFile, targetFile, true);
                            }
                        }
                    } catch (Exception e) {
                        // Errors are discarded here, so a failed read-back or local copy leaves no
                        // trace for the caller.
                        e.toString();
                    }
                });
                // Sent while the read-back task may still be running.
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.bridgeResponse(success, jsonString);
            } catch (Exception e) {
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Cancels a running upload or download. The whole jsonString is parsed as a FileProgressEvent,
     * and its isUploading flag picks the uploader or the downloader.
     */
    private void closeProgressBar() {

        EXECUTOR_SERVICE.submit(() -> {
            try {
                // account_xmpp_id, account_type and remotePath from the event identify which
                // transfer to cancel.
                FileProgressEvent progress = new GsonBuilder().create().fromJson(jsonString, FileProgressEvent.class);
                // A null binder means the service is not bound, so nothing is cancelled. No
                // success or error callback is sent in any case.
                if (progress.isUploading) {
                    OneDriveFileUploader.OneDriveFileUploaderBinder uploaderBinder = OneDriveFileUploader.getFileUploaderBinder();
                    if (uploaderBinder != null) {
                        uploaderBinder.cancel(progress.account_xmpp_id, progress.account_type, progress.remotePath);
                    }
                } else {
                    OneDriveFileDownloader.OneDriveFileDownloaderBinder downloaderBinder = OneDriveFileDownloader.getOneDriveFileDownloaderBinder();
                    if (downloaderBinder != null) {
                        downloaderBinder.cancel(progress.account_xmpp_id, progress.account_type, progress.remotePath);
                    }
                }
            } catch (Exception e) {
                e.toString();
            }
        });
    }

    /**
     * Prepares a file for collaborative editing on a separate collaboration server, reached
     * through an OwnCloudClient. If the file is not on that server yet, it is downloaded,
     * decrypted if needed, and uploaded there. The handler then creates or reuses a share link and
     * returns the server URL, this user's login data, the link and its token as collab_info.
     */
    private void openCollaborationFileInNative() {

        EXECUTOR_SERVICE.submit(() -> {
            try {

                JSONObject jsonObject = new JSONObject(jsonString);
                final String xmppId = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));

                //Check cloud sync
                CloudUtil.getInstance().checkCloudSyncingActiveStatus(xmppId);
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();

                String accountType = jsonObject.getString("account_type");
                OCFile remoteFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);

                // The collaboration copy has a fixed name under /collaboration/: the remote id, an
                // underscore, and the file name with its encrypted extension stripped. The same
                // OneDrive file always maps to the same path.
                OCFile collabFile = new OCFile("/collaboration/" + remoteFile.getRemoteId() + "_" + CryptoHelper.stripSiccuraExtension(remoteFile.getFileName()));

                File file = FileStorageUtils.getCloudTempDecryptionPath();
                // Encrypted files need a decrypted copy in the temporary decryption folder.
                // Unencrypted files are uploaded straight from their own storage path.
                collabFile.setStoragePath(remoteFile.isEncrypted() ? new File(file, CryptoHelper.stripSiccuraExtension(remoteFile.getFileName())).getAbsolutePath() : remoteFile.getStoragePath());

                OwnCloudClient ownCloudClient;
                // The server config is kept for the reply, because its URL goes into collab_info.
                ServerConfig serverConfig = CloudUtil.getInstance().getCollabServerConfig();
                ownCloudClient = CloudUtil.getInstance().getCloudClient(serverConfig);
                Share collabLink = null;
                boolean collabLinkCreated = false;
                // A FileNotFoundException from the link lookup means the file has not been put on
                // the collaboration server yet. Any other exception ends the request.
                try {
                    collabLink = CloudUtil.getInstance().getCollaborationLink(collabFile.getRemotePath(), ownCloudClient);
                    collabLinkCreated = true;
                } catch (FileNotFoundException ignored) {
                }

                // The upload work runs only when the lookup threw. If the lookup returned null
                // without throwing, the upload is skipped but a link is still created below.
                if (!collabLinkCreated) {
                    // The file and IV keys are recovered the same way copyCloudFile does it: from
                    // the saved chat record for this remote id and cloud version, decrypted with
                    // the account's private key.
                    if (remoteFile.isEncrypted()) {
                        FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId));
                        ChatMessages cloudSavedMessages = storageManager.getChatsDataByRemoteId(remoteFile.getRemoteId(), remoteFile.getCloudVersion(), xmppId);
                        String my_private_key = UtilFunctions.getInstance().getPrivateKeyFromXmppId(xmppId);
                        String packetId = cloudSavedMessages.getPacketID();
                        String encryptFileKey = cloudSavedMessages.getCryptKey();
                        String encryptIvKey = cloudSavedMessages.getIv_parameter();
                        remoteFile.setPacketId(packetId);
                        remoteFile.setEncryptFileKey(CryptoHelper.decryptWithRSA(android.util.Base64.decode(encryptFileKey, android.util.Base64.NO_WRAP), my_private_key));
                        remoteFile.setEncVersion(cloudSavedMessages.getEnc_version());
                        if (cloudSavedMessages.getEnc_version() == CryptoHelper.ENC_V2) {
                            remoteFile.setEncryptIVKey(CryptoHelper.decryptWithRSA(android.util.Base64.decode(encryptIvKey, android.util.Base64.NO_WRAP), my_private_key));
                        }
                    }
                    // Without a stored path, the default save path is used. For unencrypted files
                    // the collaboration copy is pointed there too, so the upload reads the same
                    // file.
                    if (StringUtils.isNullOrEmpty(remoteFile.getStoragePath())) {
                        remoteFile.setStoragePath(FileStorageUtils.getCloudSavePath(remoteFile.getRemotePath(), xmppId, accountType));
                        if (!remoteFile.isEncrypted()) {
                            collabFile.setStoragePath(remoteFile.getStoragePath());
                        }
                    }
                    File localFile = new File(remoteFile.getStoragePath());
                    // Downloads synchronously only when the local copy is missing or its length
                    // differs from the remote length. A complete local copy is reused.
                    if (!(localFile.exists() && localFile.length() == remoteFile.getFileLength())) {
                        DownloadOneDriveRemoteFileOperation downloadRemoteFileOperation = new DownloadOneDriveRemoteFileOperation(remoteFile.getRemotePath(), remoteFile.getRemoteId(), remoteFile.getFile_creator(), remoteFile.getFileLength(), localFile.getAbsolutePath(), xmppId, accountType);
                        downloadRemoteFileOperation.execute(activity);
                    }
                    // Any previous decrypted copy is removed first, then the local file is
                    // decrypted into the collaboration copy's path with the recovered keys.
                    if (remoteFile.isEncrypted()) {
                        FileStorageUtils.deleteRecursively(new File(collabFile.getStoragePath()));
                        CryptoHelper.decryptMyFileData(localFile.getAbsolutePath(), remoteFile.getEncryptFileKey(), remoteFile.getEncVersion(), remoteFile.getEncryptIVKey(), collabFile.getStoragePath(), xmppId, accountType, remoteFile.getPacketId(), "");
                    }
                    // Uploads the prepared copy to the collaboration server path built above.
                    CloudUtil.getInstance().uploadUnsafeFile(collabFile, ownCloudClient);
                    // After upload, encrypted files have their whole temporary decryption folder
                    // removed. For unencrypted files the collaboration copy's path is the file's
                    // own local copy, so that copy is deleted.
                    if (remoteFile.isEncrypted()) {
                        FileStorageUtils.deleteRecursively(file);
                    } else {
                        FileStorageUtils.deleteRecursively(new File(collabFile.getStoragePath()));
                    }
                }
                // A link found by the lookup is reused. Otherwise a new one is created for the
                // collaboration path and the remote id.
                if (collabLink == null) {
                    collabLink = CloudUtil.getInstance().createCollaborationLink(collabFile.getRemotePath(), remoteFile.getRemoteId(), ownCloudClient);
                }
                // The login data belongs to the current self XMPP account, not to the xmppId from
                // the request.
                String currentUserXmppId = StringUtils.parseName(UtilFunctions.getSelfXMPPID());
                String mSenderId = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), currentUserXmppId);
                String userId = UtilFunctions.getInstance().getNkozaUserName(mSenderId);
                String userPW = UtilFunctions.getInstance().getNkozaPassward(mSenderId);
                JSONObject collab_info = new JSONObject();
                collab_info.put("server_url", serverConfig.getServerUrl());
                collab_info.put("user_id", userId);
                collab_info.put("user_pw", userPW);
                collab_info.put("link", collabLink.getUrl());
                // file_pw carries the file's remote id.
                collab_info.put("file_pw", remoteFile.getRemoteId());
                collab_info.put("file_token", collabLink.getToken());
                jsonObject.put("collab_info", collab_info);

                UtilFunctions.bridgeResponse(success, jsonObject.toString());

            } catch (Exception e) {

                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Lists the file's OneDrive versions and turns each into a FileVersion. A version already
     * downloaded to its own save path gets that path as its local path. The versions replace this
     * remote id's version rows in the database, and the reply reports how many were stored.
     */
    private void syncCloudFileVersionList() {

        EXECUTOR_SERVICE.submit(() -> {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                final String xmppId = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));

                //Check cloud sync
                CloudUtil.getInstance().checkCloudSyncingActiveStatus(xmppId);
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();

                final String accountType = jsonObject.getString("account_type");
                String remoteFileId = jsonObject.getString("mRemoteId");
                String remoteFilePath = jsonObject.getString("mRemotePath");
                FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId));

                final String mSenderId = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), xmppId);
                OneDriveRemoteOperation remoteOperation = new OneDriveRemoteOperation(activity, mSenderId);

                // Only the current page of versions is read, for the remote id given in mRemoteId.
                List<DriveItemVersion> driveItemVersions = remoteOperation.listFileVersion(remoteFileId, null).getCurrentPage();
                Map<String, FileVersion> fileVersionList = new LinkedHashMap<>();
                // Starts at index 1, so the first returned version is never stored. For example, 4
                // returned versions give a count of 3.
                for (int i = 1; i < driveItemVersions.size(); i++) {
                    DriveItemVersion driveItemVersion = driveItemVersions.get(i);
                    FileVersion fileVersion = CloudUtil.getInstance().fillFileVersion(driveItemVersion, remoteFileId, null);
                    fileVersion.setRemotePath(remoteFilePath);
                    // Each version has its own save path, built from the remote path and the
                    // version id, which is where downloadCloudFileByVersion writes it.
                    File fileVersionSavePath = new File(FileStorageUtils.getCloudSavePath(remoteFilePath, fileVersion.getVersionId(), xmppId, accountType));
                    // A local path is set only for a non-empty file. Versions not yet downloaded
                    // keep no local path.
                    if (fileVersionSavePath.exists() && fileVersionSavePath.length() != 0) {
                        fileVersion.setLocalPath(fileVersionSavePath.getAbsolutePath());
                    }
                    // Keyed by version id in list order, so a repeated id keeps only the last
                    // entry.
                    fileVersionList.put(fileVersion.getVersionId(), fileVersion);
                }
                //Update sync fileVersion data into DB
                storageManager.syncCloudFileVersionData(fileVersionList, remoteFileId);
                // The count excludes the skipped first version.
                jsonObject.put("count", fileVersionList.size());
                UtilFunctions.bridgeResponse(success, jsonObject.toString());
            } catch (Exception e) {
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Downloads one version of a file to its own save path. When a complete copy is already there,
     * it only updates the stored local path. Otherwise it streams the version into a temporary
     * file, copies that into place, and records the path.
     */
    private void downloadCloudFileByVersion() {

        EXECUTOR_SERVICE.submit(() -> {

            try {

                JSONObject jsonObject = new JSONObject(jsonString);
                final String xmppId = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));
                final String accountType = jsonObject.getString("account_type");
                String mRemoteId = jsonObject.getString("mRemoteId");
                String mRemotePath = jsonObject.getString("mRemotePath");
                String versionId = jsonObject.getString("version_id");
                long contentLength = jsonObject.getLong("content_length");
                String version_localPath = jsonObject.getString("version_localPath");

                FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId));
                // Each version has its own save path, built from the remote path and version_id.
                // syncCloudFileVersionList checks the same path.
                String localPath = FileStorageUtils.getCloudSavePath(mRemotePath, versionId, xmppId, accountType);
                File localFile = new File(localPath);
                // A copy counts as complete only when it exists, is not empty, and its length
                // equals content_length. For example, a 2048-byte file with content_length 2048 is
                // reused without any network call.
                if (localFile.exists() && localFile.length() != 0 && contentLength == localFile.length()) {
                    // The database is written only when the recorded local path differs from the
                    // computed one.
                    if (!StringUtils.equals(version_localPath, localPath)) {
                        storageManager.updateFileVersionLocalPath(localPath, mRemoteId, versionId);
                    }
                    // This early return skips the loader, the sync checks and any network access,
                    // so a complete copy is reported even offline.
                    UtilFunctions.bridgeResponse(success, jsonString);
                    return;
                }
                // The loader is shown only after the shortcut, so the early return never leaves
                // one to hide.
                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "'Downloading, Please Wait...','static'");

                //Check cloud sync
                CloudUtil.getInstance().checkCloudSyncingActiveStatus(xmppId);
                CloudUtil.getInstance().checkCloudFeatureActiveStatus();

                File tempFolder = FileStorageUtils.getCloudTempDownloadPath();
                // mkdirs returns false both on failure and when the folder already exists, so only
                // false together with a non-directory counts as a failure.
                if (!tempFolder.mkdirs() && !tempFolder.isDirectory()) {
                    throw new Exception("Fail to create folder(" + tempFolder.getAbsolutePath() + ")");
                }

                final String mSenderId = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), xmppId);
                OneDriveRemoteOperation remoteOperation = new OneDriveRemoteOperation(activity, mSenderId);
                // The temp file takes the final file's name, so whatever is already at localFile
                // is replaced only through the copy below, after the whole stream has been read.
                File tempFile = new File(tempFolder, localFile.getName());
                // Both streams are closed by try-with-resources before the finally block deletes
                // the temporary folder.
                try (InputStream inputStream = remoteOperation.getRemoteFileInputStream(mRemoteId, versionId, null);
                     OutputStream outputStream = new FileOutputStream(tempFile)) {
                    byte[] bytes = new byte[1024000];
                    int count;
                    // Reads until read returns 0 or less and writes only the bytes actually read
                    // each time.
                    while ((count = inputStream.read(bytes)) > 0) {
                        outputStream.write(bytes, 0, count);
                    }
                    FileStorageUtils.copyFile(tempFile, localFile, true);
                } finally {
                    // Removes the whole temporary download folder on both success and failure,
                    // including anything else stored in it.
                    FileStorageUtils.deleteRecursively(tempFolder);
                }
                // Records the version's local path only after the copy succeeded, so a failed
                // download leaves the stored path unchanged.
                if (!StringUtils.equals(version_localPath, localPath)) {
                    storageManager.updateFileVersionLocalPath(localPath, mRemoteId, versionId);
                }
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.bridgeResponse(success, jsonString);

            } catch (Exception e) {
                // Hides the loader. On failures before it was shown, this is the same call and
                // does nothing visible.
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                UtilFunctions.sendExceptionToWebview(jsonString, error, e.getMessage(), e);
            }
        });
    }
}
