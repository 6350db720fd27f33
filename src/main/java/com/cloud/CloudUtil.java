/*
 * Connects the app's chat, account and storage layers to several cloud back ends. It builds
 * ownCloud clients from stored credentials, turns OneDrive items into OCFile records, and queues
 * uploads and downloads. It also announces files and folders, to the owner or to share recipients,
 * as chat messages. Collaborative editing is a status chain stored per collab link: opened (1),
 * editing finished (2), downloaded (3), uploaded (4), with 0 as reset;
 * startPendingCollabFileOperation resumes links left at 1, 2 or 3. Background work runs on newly
 * created cached thread pools, and several helpers turn asynchronous callbacks into blocking calls
 * by polling an AtomicBoolean.
 */
package com.cloud;

import android.accounts.Account;
import android.net.Uri;
import android.util.Base64;

import com.cloud.db.ORM.CollabFile;
import com.cloud.models.CustomCloudCredential;
import com.cloud.models.ShareUser;
import com.cloud.nextcloudApi.FileProgressCallback;
import com.cloud.nextcloudApi.ServerConfig;
import com.cloud.nextcloudApi.Share;
import com.cloud.nextcloudApi.operations.CreateRemoteShareOperation;
import com.cloud.nextcloudApi.operations.DownloadNkozaFileOperation;
import com.cloud.nextcloudApi.operations.GetRemoteSharesForFileOperation;
import com.cloud.nextcloudApi.operations.UpdateRemoteShareOperation;
import com.cloud.onedriveApi.OneDriveRemoteOperation;
import com.cloud.operations.remote.NextCloudOperation;
import com.cloud.util.ImageProcessor;
import com.fsck.k9.Preferences;
import com.fsck.k9.mail.XmppData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.microsoft.graph.models.DriveItem;
import com.microsoft.graph.models.DriveItemVersion;
import com.microsoft.graph.models.RemoteItem;
import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.files.services.FileUploader;
import com.owncloud.android.gdrive.services.GFileUploader;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.ChunkedFileUploadRemoteOperation;
import com.owncloud.android.lib.resources.files.DownloadRemoteFileOperation;
import com.owncloud.android.lib.resources.files.ExistenceCheckRemoteOperation;
import com.owncloud.android.lib.resources.files.FileVersion;
import com.owncloud.android.lib.resources.files.ReadRemoteFileOperation;
import com.owncloud.android.lib.resources.files.ReadRemoteFileVersionOperation;
import com.owncloud.android.lib.resources.files.RemoteFile;
import com.owncloud.android.lib.resources.files.RemoveRemoteFileOperation;
import com.owncloud.android.lib.resources.files.UploadRemoteFileOperation;
import com.owncloud.android.lib.resources.shares.OCShare;
import com.owncloud.android.lib.resources.shares.ShareType;
import com.owncloud.android.operations.CreateFolderOperation;
import com.owncloud.android.utils.FileStorageUtils;
import com.owncloud.android.utils.MimeTypeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.apiservice.api_encryption_handling.APIRequestHandler;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.cloud.NkozaCloud;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.service.ReceiveMessage;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.sms.pojo.SmsAccount;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.ModuleTypes;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.XmppValidate;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.PacketParserUtilsV2;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Holds no instance fields, so calls share no state through the singleton; every method builds its
 * own clients, storage managers and executors.
 */
public class CloudUtil {

    private final static String TAG = CloudUtil.class.getSimpleName() + " : ";

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this nested class, and the
     * language runs that class initialisation once and thread-safely.
     */
    private static class CloudUtilSingleton {
        private static final CloudUtil INSTANCE = new CloudUtil();
    }

    public static CloudUtil getInstance() {
        return CloudUtilSingleton.INSTANCE;
    }

    /**
     * Uses the factory's no-argument overload, so no server URI or credentials are set here;
     * downloadFile is the caller that relies on it.
     */
    public OwnCloudClient getCloudClient() {
        return OwnCloudClientFactory.createOwnCloudClient();
    }

    /**
     * Binds a client to scf's server URL with HTTP basic credentials from scf's user name and
     * password; every other overload here except the no-argument one ends in this method.
     */
    public OwnCloudClient getCloudClient(ServerConfig scf) {
        Uri uri = Uri.parse(scf.getServerUrl());
        OwnCloudClient client = OwnCloudClientFactory.createOwnCloudClient(uri, MainApp.getInstance(), true);
        client.setCredentials(OwnCloudCredentialsFactory.newBasicCredentials(scf.getUserName(), scf.getPassword()));
        return client;
    }

    /**
     * Resolves the account's server settings through UtilFunctions.getNkozaUser and delegates to
     * the overload that matches the returned type.
     */
    public OwnCloudClient getCloudClient(String xmppId) throws Exception {
        return getCloudClient(UtilFunctions.getInstance().getNkozaUser(xmppId));
    }

    /**
     * Accepts a full XMPP id, keeps only its local part via StringUtils.parseName, maps that to
     * the self email and resolves the client through getCloudClient(String).
     */
    public OwnCloudClient getCloudClientByXmppId(String xmppId) throws Exception {
        return getCloudClient(UtilFunctions.getSelfEmail(StringUtils.parseName(xmppId)));
    }

    public OwnCloudClient getCloudClient(CustomCloudCredential cc) throws Exception {
        ServerConfig serverConfig = new ServerConfig(cc);
        return getCloudClient(serverConfig);
    }

    /**
     * Custom-cloud credentials win when cc is present and flagged isCustomCloud; otherwise the
     * client comes from the account tied to xmppId, so a null cc is accepted.
     */
    public OwnCloudClient getCloudClient(String xmppId, CustomCloudCredential cc) throws Exception {
        if (cc != null && cc.isCustomCloud())
            return getCloudClient(cc);
        else
            return getCloudClientByXmppId(xmppId);
    }

    /**
     * Maps a OneDrive DriveItem to an OCFile under remotePath. An item shared from another drive
     * carries remoteItem and is mapped from that facet instead. An item that is neither file nor
     * folder gives null.
     */
    public OCFile fillOCFile(DriveItem item, String remotePath, String selfEmail) {
        OCFile ocFile;
        if (item.remoteItem != null) {
            ocFile = fillOCFile(item.remoteItem, remotePath, selfEmail);
        } else {
            // Folders always get a trailing slash, the DIR mime type and the encrypted flag; files
            // are flagged encrypted only when the name carries the encrypted extension that
            // CryptoHelper recognises.
            if (item.folder != null) {
                ocFile = new OCFile(remotePath + item.name + "/");
                ocFile.setMimetype("DIR");
                ocFile.setEncrypted(true);
            } else if (item.file != null) {
                ocFile = new OCFile(remotePath + item.name);
                ocFile.setMimetype(item.file.mimeType);
                if (CryptoHelper.isSiccuraExtension(item.name)) {
                    ocFile.setEncrypted(true);
                }
            } else {
                return null;
            }

            ocFile.setRemoteId(item.id);
            // The owner is the creating user's id, falling back to the parent drive id when that
            // id is empty. Permissions become "M" when the owner equals selfEmail and "S"
            // otherwise, and stay unset when no owner is found.
            String ownerId = item.createdBy.user.id;
            if (StringUtils.isNullOrEmpty(ownerId)) {
                ownerId = item.parentReference.driveId;
            }

            if (ownerId != null) {
                ocFile.setFile_creator(ownerId);
                ocFile.setPermissions(ownerId.equals(selfEmail) ? "M" : "S");
            }

            if (item.size != null)
                ocFile.setFileLength(item.size);

            // Graph timestamps are stored as epoch milliseconds; a missing value leaves the OCFile
            // default in place.
            if (item.createdDateTime != null)
                ocFile.setCreationTimestamp(item.createdDateTime.toInstant().toEpochMilli());

            if (item.lastModifiedDateTime != null) {
                ocFile.setModificationTimestamp(item.lastModifiedDateTime.toInstant().toEpochMilli());
                ocFile.setCloudVersion(ocFile.getCloudVersion());
            }

            // Any non-null shared facet marks the file as shared with a sharee; the facet's
            // contents are not read.
            if (item.shared != null)
                ocFile.setShareWithSharee(true);

            ocFile.setEtag("");
        }
        return ocFile;
    }

    /**
     * Applies the same mapping as the DriveItem overload to the RemoteItem facet, with identical
     * folder/file/null rules, owner fallback and permission letters, so a change to one method
     * usually needs the same change here.
     */
    private OCFile fillOCFile(RemoteItem remoteItem, String remotePath, String selfEmail) {
        OCFile ocFile;

        if (remoteItem.folder != null) {
            ocFile = new OCFile(remotePath + remoteItem.name + "/");
            ocFile.setMimetype("DIR");
            ocFile.setEncrypted(true);
        } else if (remoteItem.file != null) {
            ocFile = new OCFile(remotePath + remoteItem.name);
            ocFile.setMimetype(remoteItem.file.mimeType);
            if (CryptoHelper.isSiccuraExtension(remoteItem.name)) {
                ocFile.setEncrypted(true);
            }
        } else {
            return null;
        }

        ocFile.setRemoteId(remoteItem.id);
        String ownerId = remoteItem.createdBy.user.id;
        if (StringUtils.isNullOrEmpty(ownerId)) {
            ownerId = remoteItem.parentReference.driveId;
        }

        if (ownerId != null) {
            ocFile.setFile_creator(ownerId);
            ocFile.setPermissions(ownerId.equals(selfEmail) ? "M" : "S");
        }

        if (remoteItem.size != null)
            ocFile.setFileLength(remoteItem.size);

        if (remoteItem.createdDateTime != null)
            ocFile.setCreationTimestamp(remoteItem.createdDateTime.toInstant().toEpochMilli());

        if (remoteItem.lastModifiedDateTime != null) {
            ocFile.setModificationTimestamp(remoteItem.lastModifiedDateTime.toInstant().toEpochMilli());
            ocFile.setCloudVersion(ocFile.getCloudVersion());
        }

        if (remoteItem.shared != null)
            ocFile.setShareWithSharee(true);

        ocFile.setEtag("");
        return ocFile;
    }

    /**
     * Builds a FileVersion for one OneDrive version. The remote id is set to remotePath rather
     * than an item id, and the content type comes from the caller because the version object is
     * not read for it.
     */
    public FileVersion fillFileVersion(DriveItemVersion itemVersion, String remotePath, String contentType) {
        FileVersion fileVersion = new FileVersion();
        fileVersion.setRemoteId(remotePath);
        fileVersion.setVersionId(itemVersion.id);
        fileVersion.setFileSize(itemVersion.size);
        fileVersion.setContentType(contentType);
        fileVersion.setModifiedTime(itemVersion.lastModifiedDateTime.toInstant().toEpochMilli());
        return fileVersion;
    }

    /**
     * Prepares a batch upload and hands it to NkozaCloud on the UI thread of the current activity,
     * so the method returns before the upload starts. Results reach callback from the uploader;
     * only failures while preparing are reported here.
     */
    public void uploadFileToNkozaCloud(List<File> files, String remotePath, String remoteId, boolean isNew, String xmppId, String accountType, CustomCloudCredential cc, boolean isPendingUploadSuccess, Callback callback) {
        try {
            // Guarantees one separator before file names are appended. For example "/Docs" and
            // "a.doc" give "/Docs/a.docx" after the extension filter, before the encrypted
            // extension is added.
            if (!remotePath.endsWith("/"))
                remotePath = remotePath + "/";

            String[] uploadLocalPaths = new String[files.size()];
            String[] uploadRemotePaths = new String[files.size()];
            // The two arrays stay index-aligned. Remote entry i is the destination of local file
            // i, renamed by applyFileExtensionFilter and always given the encrypted extension.
            for (int i = 0; i < files.size(); i++) {
                uploadLocalPaths[i] = files.get(i).getAbsolutePath();
                uploadRemotePaths[i] = remotePath + files.get(i).getName();
                uploadRemotePaths[i] = applyFileExtensionFilter(uploadRemotePaths[i]);
                uploadRemotePaths[i] = CryptoHelper.setSiccuraExtension(uploadRemotePaths[i], true);
            }

            JSONObject jo;
            // For a custom cloud, the credential's Gson fields form the base JSON, so the account
            // keys put below are added to those fields or overwrite them.
            if (cc != null && cc.isCustomCloud()) {
                Gson gson = new GsonBuilder().create();
                String json = gson.toJson(cc);
                jo = new JSONObject(json);
            } else
                jo = new JSONObject();
            jo.put("account_xmpp_id", xmppId);
            jo.put("account_type", accountType);
            jo.put("account_address", UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), xmppId));
            // Both flags travel as "1"/"0" strings; delete_source_file follows isNew.
            jo.put("delete_source_file", isNew ? "1" : "0");
            jo.put("is_pendingupload_success", isPendingUploadSuccess ? "1" : "0");

            OCFile f = new OCFile(remotePath);
            f.setExtra(remoteId);

            JSONObject finalJo = jo;
            // A null current activity throws inside the try and is reported through
            // callback.onError; otherwise the upload object is created and started on the UI
            // thread.
            MainApp.get_currActivity().runOnUiThread(() -> {
                NkozaCloud ref = new NkozaCloud(null, null, finalJo.toString(), MainApp.get_currActivity(), callback);
                ref.startFileUpload(f, uploadLocalPaths, uploadRemotePaths);
            });
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "uploadFileToNkozaCloud Exception : " + e.toString());
            if (callback != null)
                callback.onError(e.toString());
        }
    }

    /**
     * Queues a Google Drive upload through GFileUploader for the parent folder given by
     * remotePathId and fileId. Success is reported as soon as the request has been handed over,
     * not when the transfer ends.
     */
    public void uploadFileToGDrive(List<File> files, String remotePath, String remotePathId, long fileId, String remoteId, boolean isNew, String xmppId, String accountType, boolean isEncrypted, Callback callback) {
        try {
            String selfNo = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), xmppId);

            // Uses the stored account for this number when there is one; otherwise a new Account
            // object with the app's account type is built, and this method does not register it
            // anywhere.
            Account account = AccountUtils.getOwnCloudAccount(MainApp.getInstance(), selfNo);
            if (account == null)
                account = new Account(selfNo, com.owncloud.android.MainApp.getAccountType());

            if (!remotePath.endsWith("/"))
                remotePath = remotePath + "/";

            String[] uploadLocalPaths = new String[files.size()];
            String[] uploadRemotePaths = new String[files.size()];
            for (int i = 0; i < files.size(); i++) {
                uploadLocalPaths[i] = files.get(i).getAbsolutePath();
                uploadRemotePaths[i] = remotePath + files.get(i).getName();
                uploadRemotePaths[i] = applyFileExtensionFilter(uploadRemotePaths[i]);
                // Unlike the NKOZA path, the encrypted extension is added only when isEncrypted is
                // true.
                if (isEncrypted)
                    uploadRemotePaths[i] = CryptoHelper.setSiccuraExtension(uploadRemotePaths[i], true);
            }

            // 1 for new files and 0 otherwise; GFileUploader interprets the value.
            int uploadBehavior = isNew ? 1 : 0;

            OCFile f = new OCFile(remotePath);
            f.setExtra(remoteId);

            GFileUploader.UploadRequester requester = new GFileUploader.UploadRequester();
            requester.uploadNewFile(MainApp.getInstance(), account, uploadLocalPaths, uploadRemotePaths, null,
                    uploadBehavior, false, false, selfNo, accountType, isEncrypted, remotePathId, fileId);

            if (callback != null)
                callback.onSuccess(null);
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "uploadFileToGDrive Exception : " + e.toString());
            if (callback != null)
                callback.onError(e.toString());
        }
    }

    /**
     * Downloads remoteFilePath to savePath with the no-argument client and reports progress in 5 %
     * steps through callback. Every error, including a parent folder that cannot be created,
     * arrives as onError.
     */
    public void downloadFile(String remoteFilePath, String savePath, FileProgressCallback callback) {
        try {
            File file = new File(savePath);
            // Creates missing parent folders first; mkdirs returning false becomes an
            // access-denied error.
            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs()) {
                    throw new Exception("Access denied for " + file.getParent() + " folder.");
                }
            }

            DownloadRemoteFileOperation mDownload = new DownloadRemoteFileOperation(remoteFilePath, savePath, false);
            // Holds the last reported percent so that repeated events inside one 5 % bucket are
            // dropped. For example 36 % and 37 % both round to 35, and only the first is sent.
            AtomicLong lastPercent = new AtomicLong();
            mDownload.addDatatransferProgressListener((progressRate, totalTransferredSoFar, totalToTransfer, fileName) -> {
                // Events with a total of zero or less are ignored, which keeps getProgressPercent
                // from dividing by zero.
                if (totalToTransfer > 0 && callback != null) {
                    long percent = getProgressPercent(totalTransferredSoFar, totalToTransfer);
                    if (percent == lastPercent.get())
                        return;
                    else
                        lastPercent.set(percent);
                    callback.onProgress(percent);
                }
            });

            // Reports 0 before the transfer starts. lastPercent also starts at 0, so a later 0 %
            // event is not sent again.
            callback.onProgress(0);
            OwnCloudClient cloudClient = getCloudClient();
            RemoteOperationResult result = mDownload.execute(cloudClient);
            if (result != null && result.isSuccess()) {
                callback.onSuccess("File Downloading finished.");
            } else {
                callback.onError("Downloading failed");
            }
        } catch (Exception e) {
            callback.onError(e.toString());
        }
    }

    /**
     * Blocking download using the account's own client. On failure it rethrows the operation's
     * exception if there is one, otherwise an exception carrying the result code; force is passed
     * through unchanged.
     */
    public void downloadNkozaCloudFile(String remoteFilePath, String savePath, boolean force, String xmppId) throws Exception {
        OwnCloudClient cloudClient = getCloudClientByXmppId(xmppId);
        RemoteOperationResult result = new DownloadNkozaFileOperation(remoteFilePath, savePath, force).execute(cloudClient);
        if (!result.isSuccess()) {
            if (result.getException() != null)
                throw result.getException();
            throw new Exception("File download failed with error code :- " + result.getCode());
        }
    }

    /**
     * Reads the sixth "/"-separated field as the version id; with a leading slash that is the
     * fifth path segment, so "/a/b/c/d/42/x" gives 42. Paths that are too short, or hold a
     * non-number there, return 0.
     */
    public long getVersionId(String versionRemoteFilePath) {
        long versionId = 0;
        try {
            String[] splitArray = versionRemoteFilePath.split("/");
            versionId = Long.parseLong(splitArray[5]);
        } catch (Exception ignore) {
        }
        return versionId;
    }

    /**
     * Renames the older doc, ppt and xls extensions, matched case-insensitively, to docx, pptx and
     * xlsx. Any other or missing extension is returned unchanged.
     */
    public String applyFileExtensionFilter(String filePath) {
        String fileExtension = FileStorageUtils.getFileExtension(filePath);
        if (StringUtils.isNullOrEmpty(fileExtension))
            return filePath;

        fileExtension = fileExtension.toLowerCase();
        switch (fileExtension) {
            case "doc":
                return FileStorageUtils.stripExtension(filePath) + ".docx";
            case "ppt":
                return FileStorageUtils.stripExtension(filePath) + ".pptx";
            case "xls":
                return FileStorageUtils.stripExtension(filePath) + ".xlsx";
            default:
                return filePath;
        }
    }

    /**
     * Validates an OCS share API envelope and returns its ocs.data part. Statuscode 100 or 200 is
     * success; 404 becomes FileNotFoundException with the server message; any other code throws
     * that message. A missing ocs, meta, statuscode or data throws the whole response.
     */
    public String parseShareResponseJson(String response) throws Exception {
        JSONObject jo = new JSONObject(response);
        if (!jo.has("ocs")
                || !jo.getJSONObject("ocs").has("meta")
                || !jo.getJSONObject("ocs").getJSONObject("meta").has("statuscode")) {
            throw new Exception(response);
        }

        String statuscode = jo.getJSONObject("ocs").getJSONObject("meta").getString("statuscode");
        if (statuscode.equals("404")) {
            throw new FileNotFoundException(jo.getJSONObject("ocs").getJSONObject("meta").getString("message"));
        }

        if (!(statuscode.equals("200") || statuscode.equals("100"))) {
            throw new Exception(jo.getJSONObject("ocs").getJSONObject("meta").getString("message"));
        }

        if (!jo.getJSONObject("ocs").has("data")) {
            throw new Exception(response);
        }

        // On Android's org.json, getString on a nested array or object yields its JSON text, which
        // callers then parse again as a JSONArray or into Share.
        return jo.getJSONObject("ocs").getString("data");
    }

    /**
     * Fixed settings for the collaboration server; downloadCollabFile and deleteCollabFile build
     * their clients from these settings.
     */
    public ServerConfig getCollabServerConfig() throws Exception {
        return new ServerConfig("https://collab.example", "YOUR_COLLAB_USERNAME", "YOUR_COLLAB_PASSWORD");
    }

    /**
     * Returns the first public-link share on the path whose hideDownload is 1, or null when the
     * request fails or no such share exists. Connectivity is checked after the request runs, so an
     * offline device throws instead of returning null.
     */
    public Share getCollaborationLink(String collabRemotePath, OwnCloudClient cloudClient) throws Exception {
        GetRemoteSharesForFileOperation operation = new GetRemoteSharesForFileOperation(collabRemotePath, false, false, false);
        RemoteOperationResult result = operation.execute(cloudClient);
        if (!UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance()))
            throw new Exception("No Internet Connection");

        if (result.isSuccess()) {
            String shareData = parseShareResponseJson(result.getResponseData().toString());
            // shareData holds an OCS data array; Gson maps each element into Share.
            JSONArray ja = new JSONArray(shareData);
            Gson gson = new GsonBuilder().create();

            for (int i = 0; i < ja.length(); i++) {
                Share f = gson.fromJson(ja.getString(i), Share.class);
                if (f.getShareType() == ShareType.PUBLIC_LINK.getValue() && f.getHideDownload() == 1) {
                    return f;
                }
            }
        }

        return null;
    }

    /**
     * Makes two requests: it creates a public-link share on the path, then updates that share with
     * publicUpload. The returned Share is the server's state after the update. If either step
     * fails, its exception or result code is thrown, and the network check follows each request as
     * in getCollaborationLink.
     */
    public Share createCollaborationLink(String collabRemotePath, String publicUpload, OwnCloudClient cloudClient) throws Exception {
        CreateRemoteShareOperation operation = new CreateRemoteShareOperation(collabRemotePath, ShareType.PUBLIC_LINK, null, true, true);
        RemoteOperationResult result = operation.execute(cloudClient);
        if (!UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance()))
            throw new Exception("No Internet Connection");

        if (!result.isSuccess()) {
            if (result.getException() != null)
                throw result.getException();
            throw new Exception("Collaboration link creation failed with error" +
                    " code :- " + result.getCode());
        }

        Gson gson = new GsonBuilder().create();
        String shareData = parseShareResponseJson(result.getResponseData().toString());
        Share share = gson.fromJson(shareData, Share.class);

        // The share id comes from the create response, so the update cannot run before the create.
        UpdateRemoteShareOperation uOperation = new UpdateRemoteShareOperation(share.getShareId(), publicUpload, null, true, true);
        result = uOperation.execute(cloudClient);
        if (!UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance()))
            throw new Exception("No Internet Connection");

        if (!result.isSuccess()) {
            if (result.getException() != null)
                throw result.getException();
            throw new Exception("Collaboration link updation failed with error" +
                    " code :- " + result.getCode());
        }

        shareData = parseShareResponseJson(result.getResponseData().toString());
        return gson.fromJson(shareData, Share.class);
    }

    /**
     * Uploads the file at uploadFileOp's storage path, as stored on disk, to its remote path,
     * creating the parent folder first when the existence check fails. Every failed step throws,
     * so a caller that continues afterwards knows the upload completed.
     */
    public void uploadUnsafeFile(OCFile uploadFileOp, OwnCloudClient cloudClient) throws Exception {
        ExistenceCheckRemoteOperation existenceCheckRemoteOperation = new ExistenceCheckRemoteOperation(
                uploadFileOp.getParentRemotePath(), false);
        RemoteOperationResult result = existenceCheckRemoteOperation.execute(cloudClient);
        if (!UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance()))
            throw new Exception("No Internet Connection");

        // Any unsuccessful existence result triggers folder creation, not only a not-found one; a
        // failed creation stops the upload.
        if (!result.isSuccess()) {
            CreateFolderOperation createFolderOperation = new CreateFolderOperation(
                    uploadFileOp.getParentRemotePath(),
                    true, false, null, false);
            RemoteOperationResult newResult = createFolderOperation.execute(cloudClient);
            if (!UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance()))
                throw new Exception("No Internet Connection");

            if (!newResult.isSuccess()) {
                if (newResult.getException() != null)
                    throw newResult.getException();
                throw new Exception("("+uploadFileOp.getParentRemotePath() + ") folder creation failed with error" +
                        " code :- " + newResult.getCode());
            }
        }

        File f = new File(uploadFileOp.getStoragePath());
        // The last-modified time is sent in whole seconds; for example 1700000000123 ms becomes
        // "1700000000".
        long lastModifiedContentLong = (f.lastModified() / 1000);
        String mimeType = MimeTypeUtil.getMimeTypeFromPath(f.getName());

        RemoteOperation uploadOperation;
        // Files over 4,096,000 bytes use the chunked upload; files of that size or smaller go in
        // one request.
        if (f.length() > 4096000L) {
            uploadOperation = new ChunkedFileUploadRemoteOperation (
                    f.getAbsolutePath(),
                    uploadFileOp.getRemotePath(),
                    mimeType,
                    null,
                    Long.toString(lastModifiedContentLong),
                    false);
        } else {
            uploadOperation = new UploadRemoteFileOperation(
                    f.getAbsolutePath(),
                    uploadFileOp.getRemotePath(),
                    mimeType,
                    null,
                    Long.toString(lastModifiedContentLong));
        }

        result = uploadOperation.execute(cloudClient);
        if (!UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance()))
            throw new Exception("No Internet Connection");

        if (!result.isSuccess()) {
            // HTTP 412 (precondition failed) is recast as SYNC_CONFLICT. That result is still
            // unsuccessful, so the check below throws with the conflict code rather than the raw
            // HTTP outcome.
            if (result.getHttpCode() == 412) {
                result = new RemoteOperationResult(RemoteOperationResult.ResultCode.SYNC_CONFLICT);
            }
        }

        if (!result.isSuccess()) {
            if (result.getException() != null)
                throw result.getException();
            throw new Exception("Uploading failed with error" +
                    " code :- " + result.getCode());
        }
    }

    /**
     * Blocking download from the given client; throws the operation's exception, or an error
     * naming the path and the result code.
     */
    public void downloadCollaborationFile(String remotePath, String outputFilePath, OwnCloudClient cloudClient) throws Exception {
        DownloadRemoteFileOperation downloadOperation = new DownloadRemoteFileOperation(remotePath, outputFilePath);
        RemoteOperationResult result = downloadOperation.execute(cloudClient);
        if (!result.isSuccess()) {
            if (result.getException() != null)
                throw result.getException();
            throw new Exception("File (" + remotePath + ") download failed with error code :- " + result.getCode());
        }
    }

    /**
     * Records that a collaboration session was opened. It needs collabInfo.document.key and reads
     * account, file and link details from cloudInfo.collaboration_json. It then inserts or updates
     * the CollabFile row for that link with status 1, and throws when the key is missing or the
     * write returns zero or less.
     */
    public void updateCollabFileOpening(String cloudInfo, String collabInfo) throws Exception {
        if (StringUtils.isNullOrEmpty(collabInfo))
            throw new Exception("collaboration key information is missing");

        String collabKey = null;
        // Parse errors are swallowed, so malformed JSON and an absent key both end in the same
        // "key is missing" error below.
        try {
            collabKey = new JSONObject(collabInfo).getJSONObject("document").getString("key");
        } catch (Exception ignore) {
        }
        if (StringUtils.isNullOrEmpty(collabKey))
            throw new Exception("collaboration key is missing");

        JSONObject cJO = new JSONObject(cloudInfo);
        JSONObject cloudJO = cJO.getJSONObject("collaboration_json");
        String accountXmppId = cloudJO.getString("account_xmpp_id");
        String accountType = cloudJO.getString("account_type");

        Gson gson = new GsonBuilder().create();
        // Gson reads the same collaboration_json object as a CustomCloudCredential, so credential
        // fields sit beside the account keys; remoteFile is a JSON string holding an OCFile.
        CustomCloudCredential cloudCredential = gson.fromJson(cloudJO.toString(), CustomCloudCredential.class);
        OCFile ocFile = gson.fromJson(cloudJO.getString("remoteFile"), OCFile.class);

        // Stores only the local part of the XMPP id; the per-account database is looked up with
        // that form.
        accountXmppId = StringUtils.parseName(accountXmppId);
        boolean isCustomCloud = false;
        // For a custom cloud, the credential's account type replaces account_type.
        if (cloudCredential != null && cloudCredential.isCustomCloud()) {
            accountType = cloudCredential.getAccountType();
            isCustomCloud = true;
        }

        String collabRemotePath = cloudJO.getJSONObject("collab_info").getString("link");

        CollabFile newCollabFile = new CollabFile();
        newCollabFile.setCollabLink(collabRemotePath);
        newCollabFile.setCollabKey(collabKey);
        newCollabFile.setCreatedDate(System.currentTimeMillis());
        // Created and modified dates get the same millisecond on every call; on update,
        // getCollabFileChanges decides which fields are written.
        newCollabFile.setModifiedDate(newCollabFile.getCreatedDate());
        newCollabFile.setCollabStatus(1);
        newCollabFile.setAccountXmppId(accountXmppId);
        newCollabFile.setAccountType(accountType);
        newCollabFile.setIsCustomCloud(isCustomCloud ? 1 : 0);
        newCollabFile.setRemoteId(ocFile.getRemoteId());
        newCollabFile.setRemotePath(ocFile.getRemotePath());
        newCollabFile.setIsEnc(ocFile.isEncrypted() ? 1 : 0);
        newCollabFile.setCloudExtra(ocFile.getExtra());

        FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(accountXmppId));

        // Rows are keyed by collab link: an existing row is updated, otherwise a new one is
        // inserted.
        CollabFile currCollabFile = storageManager.getCollabFileByCollabLink(collabRemotePath);
        long result;
        if (currCollabFile == null) {
            result = storageManager.insertCollabFile(newCollabFile);
        } else {
            result = storageManager.updateCollabFile(collabRemotePath, FileDataStorageManager.getCollabFileChanges(currCollabFile, newCollabFile));
        }

        if (result <= 0) {
            throw new Exception("collaboration file opening update failed");
        }
    }

    /**
     * Runs on a new cached pool that is never shut down; its idle thread ends after the pool's
     * keep-alive. The loader shown first is hidden on the early returns and on the exception paths
     * in this chain. Only browserType "collaboration" is handled. An empty
     * collabInfo resets the link's status to 0.
     */
    public void syncCollabFileOnClose(String cloudInfo, String collabInfo) {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> {
            try {
                JSONObject cJO = new JSONObject(cloudInfo);
                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "'Please wait while we collect collaboration info','static'");
                String browserType = cJO.has("browserType") ? cJO.getString("browserType") : null;
                if (!StringUtils.equals(browserType, "collaboration")) {
                    UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                    return;
                }

                // Uses the same cloudInfo layout as updateCollabFileOpening: account details,
                // collab_info.link and remoteFile under collaboration_json.
                JSONObject cloudJO = cJO.getJSONObject("collaboration_json");
                String accountXmppId = cloudJO.getString("account_xmpp_id");
                String accountType = cloudJO.getString("account_type");
                String collabRemotePath = cloudJO.getJSONObject("collab_info").getString("link");

                accountXmppId = StringUtils.parseName(accountXmppId);
                FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(accountXmppId));

                if (StringUtils.isNullOrEmpty(collabInfo)) {
                    storageManager.updateCollabFile(collabRemotePath, 0);
                    UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                    return;
                }

                // Unlike updateCollabFileOpening, a missing key does not throw here;
                // checkCollabFile receives a null key and resets the row to 0.
                String collabKey = null;
                try {
                    collabKey = new JSONObject(collabInfo).getJSONObject("document").getString("key");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Gson gson = new GsonBuilder().create();
                CustomCloudCredential cloudCredential = gson.fromJson(cloudJO.toString(), CustomCloudCredential.class);
                OCFile ocFile = gson.fromJson(cloudJO.getString("remoteFile"), OCFile.class);

                boolean isCustomCloud = false;
                if (cloudCredential != null && cloudCredential.isCustomCloud()) {
                    accountType = cloudCredential.getAccountType();
                    isCustomCloud = true;
                }

                CollabFile newCollabFile = new CollabFile();
                newCollabFile.setCollabLink(collabRemotePath);
                newCollabFile.setCollabKey(collabKey);
                newCollabFile.setCreatedDate(System.currentTimeMillis());
                newCollabFile.setModifiedDate(newCollabFile.getCreatedDate());
                newCollabFile.setCollabStatus(1);
                newCollabFile.setAccountXmppId(accountXmppId);
                newCollabFile.setAccountType(accountType);
                newCollabFile.setIsCustomCloud(isCustomCloud ? 1 : 0);
                // Attaches the credential object itself, which updateCollabFileOpening does not
                // do, so that the later upload can build a client from it.
                newCollabFile.setCustomCloud(cloudCredential);
                newCollabFile.setRemoteId(ocFile.getRemoteId());
                newCollabFile.setRemotePath(ocFile.getRemotePath());
                newCollabFile.setIsEnc(ocFile.isEncrypted() ? 1 : 0);
                newCollabFile.setCloudExtra(ocFile.getExtra());

                // With firstTimeCheck true, a document-server status of 1 resets the row to 0
                // instead of leaving it pending.
                checkCollabFile(newCollabFile, storageManager, true);
            } catch (Exception e) {
                PrintUtil.printCloudLogFile(TAG + "syncCollabFileOnClose Exception : " + e.toString());
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
            }
        });
    }

    // Collab status values: 0 reset, 1 opened, 2 editing finished, 3 downloaded, 4 uploaded to cloud
    private void checkCollabFile(CollabFile newCollabFile, FileDataStorageManager storageManager, boolean firstTimeCheck) throws Exception {
        // A missing key cannot be polled, so the row is reset to 0 before any wait.
        if (StringUtils.isNullOrEmpty(newCollabFile.getCollabKey())) {
            storageManager.updateCollabFile(newCollabFile.getCollabLink(), 0);
            return;
        }

        // Waits 10 seconds on the calling thread before the status query. In
        // startPendingCollabFileOperation this delay is paid once per status-1 row, one row after
        // another.
        Thread.sleep(10000);

        // Asks the document server for the state of this key; the callback drives the rest of the
        // chain.
        NextCloudOperation.getCollabStatusData(getDocumentServerUrl(), newCollabFile.getCollabKey(), new Callback() {
            @Override
            public void onSuccess(Object o) {
                PrintUtil.printCloudLogFile(TAG + "checkCollabFile : getCollabStatusData : onSuccess : " + o);
                try {
                    JSONArray ja = new JSONObject(o.toString()).getJSONArray("ResponseDetail");
                    // Reads status from the first ResponseDetail entry; an empty array is treated
                    // as 1, so nothing is downloaded.
                    int status = ja.length() > 0 ? ja.getJSONObject(0).getInt("status") : 1;
                    // Status 1 stops the chain. On the first check the row is reset to 0; on a
                    // resumed check it stays at 1, so a later pending run asks again.
                    if (status == 1) {
                        if (firstTimeCheck)
                            storageManager.updateCollabFile(newCollabFile.getCollabLink(), 0);
                        return;
                    }

                    // Any other status marks editing finished (2) before the download, so an
                    // interrupted download resumes from 2.
                    storageManager.updateCollabFile(newCollabFile.getCollabLink(), 2);

                    // The delete of the collab copy is started by downloadCollabFile once the
                    // downloaded file has been moved into place.
                    downloadCollabFile(newCollabFile, storageManager);
                } catch (Exception e) {
                    PrintUtil.printCloudLogFile(TAG + "checkCollabFile : getCollabStatusData : onSuccess Exception : " + o + ", Exception : " + e.toString());
                    UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                }
            }

            @Override
            public void onError(Object o) {
                PrintUtil.printCloudLogFile(TAG + "checkCollabFile : getCollabStatusData : onError : " + o);
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
            }
        });
    }

    /**
     * Removes the collab copy from the collaboration server on its own cached pool. Failures are
     * printed, and only the failure paths hide the loader.
     */
    private void deleteCollabFile(String collabRemotePath) {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> {
            try {
                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "'Processing, Please Wait...','static'");
                RemoteOperation removeOperation = new RemoveRemoteFileOperation(collabRemotePath);
                RemoteOperationResult result = removeOperation.execute(getCloudClient(getCollabServerConfig()));
                if (!result.isSuccess()) {
                    try {
                        if (result.getException() != null)
                            throw result.getException();
                        throw new Exception("File (" + collabRemotePath + ") delete failed with error code :- "
                                + result.getCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                        UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
            }
        });
    }

    /**
     * Runs on its own pool: downloads the collab copy into the account's cloud temp folder and
     * moves it to the collab local path. It then sets status 3, deletes the remote copy and
     * uploads to the user's cloud. A failure before the move leaves the row at its prior status; a
     * failure during the upload leaves it at 3; either way only the loader is hidden.
     */
    private void downloadCollabFile(CollabFile newCollabFile, FileDataStorageManager storageManager) {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> {
            try {
                File tmpDir = new File(FileStorageUtils.getCloudTempPath(newCollabFile.getAccountXmppId(), newCollabFile.getAccountType()));
                String remotePath = newCollabFile.getCollabRemotePath();
                downloadCollaborationFile(remotePath, tmpDir.getAbsolutePath(), getCloudClient(getCollabServerConfig()));
                File collabLocalPath = new File(newCollabFile.getCollabLocalPath());
                // The move source is tmpDir joined with the remote path, which is where the
                // download is expected to land.
                boolean isSuccess = FileStorageUtils.moveFile(new File(tmpDir, remotePath), collabLocalPath, true);
                if (isSuccess) {
                    // Status 3 is written before the delete and the upload start, so a failed
                    // upload is retried from 3 without downloading again.
                    storageManager.updateCollabFile(newCollabFile.getCollabLink(), 3);
                    deleteCollabFile(remotePath);
                    syncCollabFileWithCloud(newCollabFile);
                } else
                    throw new Exception("File (" + newCollabFile.getCollabLink() + ") download failed.");
            } catch (Exception exception) {
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
            }
        });
    }

    /**
     * Picks the upload route for a downloaded collab file. A custom cloud always takes the NKOZA
     * route, NKOZA and GDRIVE match case-insensitively, and any other account type returns without
     * uploading, leaving the row at 3.
     */
    private void syncCollabFileWithCloud(CollabFile newCollabFile) throws Exception {
        String cloudType = newCollabFile.getAccountType();
        if (newCollabFile.getIsCustomCloud() == 1)
            cloudType = "NKOZA";

        if (cloudType.equalsIgnoreCase("NKOZA"))
            uploadCollabFileInNkozaCloud(newCollabFile);
        else if (cloudType.equalsIgnoreCase("GDRIVE"))
            uploadCollabFileInGDriveCloud(newCollabFile);
    }

    /**
     * Uploads the edited file back to its original remote path. Encrypted files go through
     * uploadFileToNkozaCloud, which returns before the upload runs, so status 4 is set from its
     * callback. Plain files are uploaded synchronously with uploadUnsafeFile and marked 4 right
     * after.
     */
    private void uploadCollabFileInNkozaCloud(CollabFile newCollabFile) throws Exception {
        String collabLocalPath = newCollabFile.getCollabLocalPath();
        OCFile ocFile = new OCFile(newCollabFile.getRemotePath());
        ocFile.setRemoteId(newCollabFile.getRemoteId());
        ocFile.setEncrypted(newCollabFile.getIsEnc() == 1);
        ocFile.setExtra(newCollabFile.getCloudExtra());

        String cloudType = newCollabFile.getAccountType();
        if (newCollabFile.getIsCustomCloud() == 1)
            cloudType = "NKOZA";

        FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(newCollabFile.getAccountXmppId()));

        if (ocFile.isEncrypted()) {
            List<File> files = new ArrayList<>();
            files.add(new File(collabLocalPath));

            // Targets the original file's parent folder with the file's cloud extra as remote id.
            // isNew is true, so delete_source_file is "1", and isPendingUploadSuccess is true.
            uploadFileToNkozaCloud(files, ocFile.getParentRemotePath(), ocFile.getExtra(), true,
                    newCollabFile.getAccountXmppId(), cloudType, newCollabFile.getCustomCloud(),
                    true, new Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            PrintUtil.printCloudLogFile(TAG + "uploadCollabFileInNkozaCloud : addCallback : " + ocFile.getRemotePath() + ", onSuccess: " + o);
                            try {
                                JSONObject jo = new JSONObject(o.toString());
                                // A success payload holding remoteFile returns without marking the
                                // row; any other payload sets status 4 and sends syncCloud through
                                // the bridge.
                                if (jo.has("remoteFile"))
                                    return;
                                storageManager.updateCollabFile(newCollabFile.getCollabLink(), 4);
                                UtilFunctions.bridgeResponse("syncCloud", "");
                            } catch (Exception e) {
                                PrintUtil.printCloudLogFile(TAG + "uploadCollabFileInNkozaCloud : addCallback : " + ocFile.getRemotePath() + ", onSuccess Exception : " + e.toString());
                            }
                        }

                        @Override
                        public void onError(Object o) {
                            PrintUtil.printCloudLogFile(TAG + "uploadCollabFileInNkozaCloud : addCallback : " + ocFile.getRemotePath() + ", onError: " + o);
                        }
                    });
        } else {
            ocFile.setStoragePath(collabLocalPath);
            // Picks the client from the attached custom credential when there is one, otherwise
            // from the account id.
            OwnCloudClient cloudClient = getCloudClient(newCollabFile.getAccountXmppId(), newCollabFile.getCustomCloud());
            uploadUnsafeFile(ocFile, cloudClient);
            storageManager.updateCollabFile(newCollabFile.getCollabLink(), 4);
        }
    }

    /**
     * Google Drive needs the parent folder's drive ids, which are read from the local file table
     * for the parent path; without that row the method throws. Status 4 is written in the
     * callback, which uploadFileToGDrive calls once the request is queued.
     */
    private void uploadCollabFileInGDriveCloud(CollabFile newCollabFile) throws Exception {
        File collabLocalPath = new File(newCollabFile.getCollabLocalPath());
        OCFile ocFile = new OCFile(newCollabFile.getRemotePath());
        ocFile.setRemoteId(newCollabFile.getRemoteId());
        ocFile.setEncrypted(newCollabFile.getIsEnc() == 1);
        ocFile.setExtra(newCollabFile.getCloudExtra());

        FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(newCollabFile.getAccountXmppId()));

        String remotePathAsNextcloudFolder = ocFile.getParentRemotePath();

        List<OCFile> ocFiles = storageManager.getCloudFile(remotePathAsNextcloudFolder, newCollabFile.getAccountXmppId(), newCollabFile.getAccountType());
        if (ocFiles.isEmpty()) {
            throw new Exception("Parent remote folder(" + remotePathAsNextcloudFolder + ") not found in db.");
        }

        // Takes the first matching row as the parent folder.
        OCFile folderRemoteFile = ocFiles.get(0);

        List<File> files = new ArrayList<>();
        files.add(collabLocalPath);

        uploadFileToGDrive(files, remotePathAsNextcloudFolder, folderRemoteFile.getRemoteId(),
                folderRemoteFile.getFileId(), ocFile.getExtra(), true,
                newCollabFile.getAccountXmppId(), newCollabFile.getAccountType(), ocFile.isEncrypted(), new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        PrintUtil.printCloudLogFile(TAG + "uploadCollabFileInGDriveCloud : " + ocFile.getRemotePath() + ", onSuccess: " + o);
                        storageManager.updateCollabFile(newCollabFile.getCollabLink(), 4);
                    }

                    @Override
                    public void onError(Object o) {
                        PrintUtil.printCloudLogFile(TAG + "uploadCollabFileInGDriveCloud : " + ocFile.getRemotePath() + ", onError: " + o);
                    }
                });
    }

    /**
     * Resumes collab rows left at status 1, 2 or 3 for every registered account on a background
     * pool, and returns at once. Each account must allow CLOUD_SYNC, and each custom-cloud row
     * gets its credential before dispatch. Errors are logged per row and per account, so one
     * failure does not stop the rest.
     */
    public void startPendingCollabFileOperation() {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> {

            try {
                if (!UtilFunctions.getIsRegistered(MainApp.getInstance()))
                    return;

                Map<String, CustomCloudCredential> cloudCredentialMap = new HashMap<>();

                // The settings database supplies custom cloud credentials; each account's own
                // database supplies its collab rows.
                SmsDatabaseHelper sqLiteDatabase = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2");
                FileDataStorageManager manager = new FileDataStorageManager(sqLiteDatabase);


                // Keyed by the local part of each account's self XMPP id and valued by its mail
                // address or SMS number. An SMS account with the same key replaces the mail entry
                // because it is put later.
                Map<String, String> mainXmppIdAccountXmppIdMap = new HashMap<>();
                // Xmpp account emails
                List<com.fsck.k9.Account> xmppAccounts = Preferences.getPreferences(MainApp.getInstance()).getAccounts();
                for (com.fsck.k9.Account xmppAccount : xmppAccounts) {
                    mainXmppIdAccountXmppIdMap.put(StringUtils.parseName(UtilFunctions.getSelfXMPPID(xmppAccount.getEmail())), xmppAccount.getEmail());
                }

                // SMS ACCOUNT EMAIL
                List<SmsAccount> allSMSAccounts = (new SmsAccountDatabaseHelper(MainApp.getInstance())).getAllSMSAccounts();
                for (SmsAccount account : allSMSAccounts) {
                    mainXmppIdAccountXmppIdMap.put(StringUtils.parseName(UtilFunctions.getSelfXMPPID(account.getAccountNo())), account.getAccountNo());
                }

                for (Map.Entry<String, String> entry : mainXmppIdAccountXmppIdMap.entrySet()) {
                    try {

                        if (!UtilFunctions.getInstance().isModuleAllowedToConnect(entry.getKey(), ModuleTypes.CLOUD_SYNC)) {
                            throw new Exception("Cloud syncing off in developer option");
                        }

                        FileDataStorageManager accountFileManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(entry.getKey()));
                        List<CollabFile> collabFiles = accountFileManager.getPendingCollabFiles();
                        if (collabFiles.isEmpty())
                            continue;

                        for (CollabFile collab : collabFiles) {
                            try {
                                if (collab.getIsCustomCloud() == 1) {
                                    // Credentials are cached by account type for the whole run,
                                    // across accounts; a type with no credential, or one not
                                    // flagged custom, fails only that row.
                                    CustomCloudCredential customCloud = cloudCredentialMap.get(collab.getAccountType());
                                    if (customCloud == null) {
                                        customCloud = manager.getCustomCloudCredential(collab.getAccountType());
                                        if (customCloud != null && customCloud.isCustomCloud()) {
                                            cloudCredentialMap.put(collab.getAccountType(), customCloud);
                                        } else
                                            throw new Exception("custom cloud(" + collab.getAccountType() + ") information is missing");
                                    }
                                    collab.setCustomCloud(customCloud);
                                }

                                // Dispatches on the stored status: 1 polls the document server, 2
                                // downloads, and 3 uploads; any other status throws and is logged.
                                if (collab.getCollabStatus() == 1) {
                                    checkCollabFile(collab, accountFileManager, false);
                                } else if (collab.getCollabStatus() == 2) {
                                    downloadCollabFile(collab, accountFileManager);
                                } else if (collab.getCollabStatus() == 3) {
                                    syncCollabFileWithCloud(collab);
                                } else {
                                    throw new Exception("Invalid collab_status");
                                }
                            } catch (Exception e) {
                                PrintUtil.printCloudLogFile(TAG + "startPendingCollabFileOperation : " + collab.toString() +
                                        ", Exception : " + e.toString());
                            }
                        }
                    } catch (Exception e) {
                        PrintUtil.printCloudLogFile(TAG + "startPendingCollabFileOperation Exception : accountXmppId : " + entry.getKey() + ", Exception : " + e.toString());
                    }
                }
            } catch (Exception exception) {
                PrintUtil.printCloudLogFile(TAG + "startPendingCollabFileOperation Exception : " + exception.toString());
            }
        });
    }

    /**
     * Truncates progress to a whole percent, rounds it to the nearest multiple of 5 and caps it at
     * 100. For example 37 of 100 gives 37, 37/5 = 7.4, rounded to 7, times 5 = 35; 38 gives 7.6,
     * so 40. The cap covers transfers larger than the stated total.
     */
    public long getProgressPercent(long totalTransferredSoFar, long totalToTransfer) {
        long percent = Math.round((long) ((double) totalTransferredSoFar / totalToTransfer * 100.0) / 5.0F) * 5;
        if (percent >= 100)
            percent = 100;

        return percent;
    }

    /**
     * Throws when the CLOUD_SYNC module is switched off for this account; this is the same test
     * the pending-task loops make.
     */
    public void checkCloudSyncingActiveStatus(String xmppId) throws Exception {
        if (!UtilFunctions.getInstance().isModuleAllowedToConnect(xmppId, ModuleTypes.CLOUD_SYNC)) {
            throw new Exception("Cloud syncing off in developer option");
        }
    }

    /**
     * Throws when the stored active status for feature id 237 equals "1", ignoring case; any other
     * value passes.
     */
    public void checkCloudFeatureActiveStatus() throws Exception {
        int featureId = 237;
        if (UtilFunctions.getInstance().getFeatureIdActiveStatus(String.valueOf(featureId)).equalsIgnoreCase("1")) {
            throw new Exception("Cloud Syncing stopped please subscribe to feature or contact Admin");
        }
    }

    /**
     * Uses the same message as the connectivity checks inside the collaboration helpers, so
     * callers see one text for offline failures.
     */
    public void checkInternetStatus() throws Exception {
        if (!UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
            throw new Exception("No Internet Connection");
        }
    }

    /**
     * Walks the cause chain, so an interrupt wrapped at any depth still counts; reaching a null
     * cause ends the walk with false.
     */
    public boolean isInterruptedException(Throwable e) {
        if (e == null)
            return false;

        if (e instanceof InterruptedException || e instanceof InterruptedIOException)
            return true;
        else
            return isInterruptedException(e.getCause());
    }

    /**
     * Adds sharee_user_name to a JSON extra: the saved account user name, or the first name when
     * that is empty. Text that is not JSON, including null, is replaced by a new object holding
     * only that key; if building the object fails, the input is returned unchanged.
     */
    public String addShareeName(String remoteId) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(remoteId);
        } catch (Exception ignore) {}

        try {
            if (jo == null)
                jo = new JSONObject();

            String username = NgageSharePreferences.getInstance().getAccountUsername(MainApp.getAppContext());
            jo.put("sharee_user_name",StringUtils.isNullOrEmpty(username)
                ? UtilFunctions.getInstance().getFirstName() : username);
            remoteId = jo.toString();
        } catch (Exception ignore) {}
        return remoteId;
    }

    /**
     * Returns a Base64 thumbnail for image or video files, and null for other types or on any
     * error. The mime type comes from the name without the encrypted extension. Encrypted media is
     * first decrypted beside the source under that name, used for the thumbnail and then deleted.
     */
    public String getFileThumbnail(String localPath, String encKey, int versionVal, String iv, String packetId, String xmppId, String accountType) {
        String thumbnail = null;
        try {
            String stripFileName = CryptoHelper.stripSiccuraExtension(new File(localPath).getName());
            String mimeType = MimeTypeUtil.getBestMimeTypeByFilename(stripFileName);

            boolean isMediaFile = MimeTypeUtil.isImage(mimeType) || MimeTypeUtil.isVideo(mimeType);

            if (CryptoHelper.isSiccuraExtension(localPath)) {
                String originalFilePath = CryptoHelper.stripSiccuraExtension(localPath);

                if (isMediaFile) {
                    // Decrypts into originalFilePath with the caller's key, version and IV; if no
                    // output file appears, the result is null rather than an error.
                    CryptoHelper.decryptMyFileData(localPath, encKey, versionVal, iv, originalFilePath, xmppId, accountType, packetId, "");
                    File originalFile = new File(originalFilePath);
                    if (originalFile.exists()) {
                        if (MimeTypeUtil.isVideo(mimeType))
                            thumbnail = UtilFunctions.getInstance().createBase64VideoThumbnail(originalFilePath);
                        else
                            thumbnail = ImageProcessor.getInstance().createBase64Thumbnail(originalFilePath);

                        FileStorageUtils.deleteRecursively(originalFile);
                    }
                }
            } else {
                if (isMediaFile) {
                    if (MimeTypeUtil.isVideo(mimeType))
                        thumbnail = UtilFunctions.getInstance().createBase64VideoThumbnail(localPath);
                    else
                        thumbnail = UtilFunctions.getInstance().createBase64Thumbnail(localPath);
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile("getFileThumbnail : localPath : " + localPath +
                    ", packetId : " + packetId + ", xmppId : " + xmppId +
                    ", accountType : " + accountType + ", Exception : " + e.toString());
        }
        return thumbnail;
    }

    /**
     * Convenience form for unencrypted files; it passes no key, IV, packet or account data and
     * version -1.
     */
    public String getFileThumbnail(String path) {
        return getFileThumbnail(path, null, -1, null, null,null, null);
    }

    /**
     * Retries pending uploads for every registered account on a background pool. For each account
     * allowed CLOUD_SYNC, it loads the pending files and rebuilds their encryption details from
     * the file's chat record. It also decrypts any stored thumbnail and hands each file to the
     * uploader; failures are logged per file and per account.
     */
    public void startPendingUploadingTask() {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(() -> {
            try {
                if (!UtilFunctions.getIsRegistered(MainApp.getInstance()))
                    return;

                SmsDatabaseHelper sqLiteDatabase = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2");
                FileDataStorageManager manager = new FileDataStorageManager(sqLiteDatabase);

                // Builds the same account map as startPendingCollabFileOperation, where an SMS
                // entry overwrites a mail entry with the same key.
                Map<String, String> mainXmpp = new HashMap<>();
                // Xmpp account emails
                List<com.fsck.k9.Account> xmppAccounts = Preferences.getPreferences(MainApp.getInstance()).getAccounts();
                for (com.fsck.k9.Account xmppAccount : xmppAccounts) {
                    mainXmpp.put(StringUtils.parseName(UtilFunctions.getSelfXMPPID(xmppAccount.getEmail())), xmppAccount.getEmail());
                }

                // SMS ACCOUNT EMAIL
                List<SmsAccount> allSMSAccounts = (new SmsAccountDatabaseHelper(MainApp.getInstance())).getAllSMSAccounts();
                for (SmsAccount account : allSMSAccounts) {
                    mainXmpp.put(StringUtils.parseName(UtilFunctions.getSelfXMPPID(account.getAccountNo())), account.getAccountNo());
                }

                // Accounts and custom credentials are cached for the whole run so that each is
                // resolved only once.
                Map<String, Account> accountMap = new HashMap<>();
                Map<String, CustomCloudCredential> cloudCredentialMap = new HashMap<>();
                for (Map.Entry<String, String> entry : mainXmpp.entrySet()) {
                    try {

                        if (!UtilFunctions.getInstance().isModuleAllowedToConnect(entry.getKey(), ModuleTypes.CLOUD_SYNC)) {
                            throw new Exception("Cloud syncing off in developer option");
                        }

                        FileDataStorageManager fileDataStorageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(entry.getKey()));
                        List<OCFile> files = fileDataStorageManager.getPendingUploadFiles();
                        if (files.isEmpty())
                            continue;

                        // Read once per account, because every file key in this account's chat
                        // records is decrypted with it.
                        String privateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(entry.getKey());
                        Account account = accountMap.get(entry.getKey());
                        if (account == null) {
                            account = AccountUtils.getOwnCloudAccount(MainApp.getInstance(), entry.getValue());
                            if (account == null)
                                account = new Account(entry.getValue(), com.owncloud.android.MainApp.getAccountType());
                            accountMap.put(entry.getKey(), account);
                        }

                        for (OCFile file : files) {

                            try {
                                // Skips files owned by another account in the same database, and
                                // skips Google Drive files.
                                if (!file.getFileOwner().equals(entry.getKey()))
                                    continue;

                                if (file.getAccountType().equalsIgnoreCase("GDRIVE"))
                                    continue;

                                String cloudType = file.getAccountType();
                                // Only types other than NKOZA and GDRIVE need a custom credential.
                                // A type without one, or with a non-custom credential, is skipped
                                // silently, and a custom cloud is then uploaded as NKOZA.
                                boolean isNkozaCloudType = cloudType.equalsIgnoreCase("NKOZA") || cloudType.equalsIgnoreCase("GDRIVE");

                                CustomCloudCredential customCloud = null;
                                if (!isNkozaCloudType) {
                                    customCloud = cloudCredentialMap.get(file.getAccountType());
                                    if (customCloud == null) {
                                        customCloud = manager.getCustomCloudCredential(file.getAccountType());
                                        if (customCloud != null && customCloud.isCustomCloud()) {
                                            cloudCredentialMap.put(file.getAccountType(), customCloud);
                                        } else
                                            continue;
                                    }
                                }

                                if (customCloud != null && customCloud.isCustomCloud()) {
                                    cloudType = "NKOZA";
                                }

                                // Key material comes from the chat message for the file's packet
                                // id. The file key, and for ENC_V2 the IV, are RSA-encrypted for
                                // this account and decrypted with its private key. Without a chat
                                // record the file is skipped with a logged error.
                                ChatMessages chatData = fileDataStorageManager.getChatsDataByPacketId(file.getPacketId());
                                if (chatData != null) {
                                    file.setEncVersion(chatData.getEnc_version());
                                    file.setEncryptFileKey(CryptoHelper.decryptWithRSA(Base64.decode(chatData.getCryptKey(), Base64.NO_WRAP), privateKey));
                                    if (chatData.getEnc_version() == CryptoHelper.ENC_V2)
                                        file.setEncryptIVKey(CryptoHelper.decryptWithRSA(Base64.decode(chatData.getIv_parameter(), Base64.NO_WRAP), privateKey));
                                    file.setFileHash(chatData.getMetaData());
                                    // Sets the encrypt source path to the file's original temp
                                    // storage path for this account and type.
                                    file.setEncryptActualFilePath(file.getOriginalFileTempStoragePath(entry.getKey(), file.getAccountType()));
                                } else
                                    throw new Exception("Encryption information is missing for file(" + file.getFileName() + ")");

                                String mimeType = MimeTypeUtil.getBestMimeTypeByFilename(CryptoHelper.stripSiccuraExtension(file.getFileName()));
                                boolean isMediaFile = MimeTypeUtil.isImage(mimeType) || MimeTypeUtil.isVideo(mimeType);
                                // For media files, the encrypted thumbnail stored for the packet
                                // is decrypted with the same key, version and IV.
                                if (isMediaFile) {
                                    String encryptedThumbnail = null;

                                    ChatMessages thumbMsg = fileDataStorageManager.getThumbnailData(chatData.getPacketID());
                                    if (thumbMsg != null && !StringUtils.isNullOrEmpty(thumbMsg.getThumbnail())) {
                                        encryptedThumbnail = thumbMsg.getThumbnail();
                                    }

                                    if (encryptedThumbnail != null) {
                                        file.setThumbData(CryptoHelper.decryptString(encryptedThumbnail, file.getEncryptFileKey(), file.getEncVersion(), file.getEncryptIVKey()));
                                    }
                                }

                                if (cloudType.equalsIgnoreCase("NKOZA")) {
                                    new FileUploader.UploadRequester().retryFailedUploads(account, customCloud, entry.getKey(), cloudType, entry.getValue(),
                                            file, MainApp.getInstance(), result -> PrintUtil.printCloudLogFile(TAG + "startPendingUploadingTask for Acme cloud : " + result.getLogMessage()));
                                } else if (cloudType.equalsIgnoreCase("GDRIVE")){
                                    new GFileUploader.UploadRequester().retryFailedUploads(account, entry.getKey(), cloudType, entry.getValue(), file, MainApp.getInstance());
                                }
                            } catch (Exception e) {
                                PrintUtil.printCloudLogFile(TAG + "Pending upload Exception : " + e.toString() + ", OCFile : " + file);
                            }
                        }
                    } catch (Exception e) {
                        PrintUtil.printCloudLogFile(TAG + "Pending upload Exception : " + e.toString() + ", accountXmppId : " + entry.getKey());
                    }
                }
            } catch (Exception exception) {
                PrintUtil.printCloudLogFile(TAG + "startPendingUploadingTask Exception : " + exception.toString());
            }
        });
    }

    /**
     * Collects user shares for remoteFilePath and each ancestor, stopping at the root "/", and
     * appends them to out; link and other share types are dropped. SHARE_NOT_FOUND at a level is
     * skipped; any other failure throws and stops the walk.
     */
    public void getSharedListRecursively(String remoteFilePath, boolean reshares, boolean subfiles, List<Object> out, OwnCloudClient client) throws Exception {
        if (remoteFilePath.equals("/"))
            return;

        com.owncloud.android.lib.resources.shares.GetRemoteSharesForFileOperation operation =
                new com.owncloud.android.lib.resources.shares.GetRemoteSharesForFileOperation(remoteFilePath, reshares, subfiles);
        RemoteOperationResult result = operation.execute(client);

        if (result.isSuccess()) {
            List<Object> filteredData = result.getData();
            // removeIf changes the result's own list before it is appended; items that are not
            // OCShare are kept.
            filteredData.removeIf(item -> item instanceof OCShare && !((OCShare) item).getShareType().equals(ShareType.USER));
            out.addAll(filteredData);
        } else if (result.getCode() != RemoteOperationResult.ResultCode.SHARE_NOT_FOUND) {
            throw new Exception(result.getException());
        }

        // Recursion depth equals the number of path levels above the starting path.
        getSharedListRecursively(FileStorageUtils.getParentPath(remoteFilePath), reshares, subfiles, out, client);
    }

    /**
     * Announces a OneDrive file or folder tree to shareUser. A file sends one message. A folder
     * sends its own folder message only when cloudToCloudCopy is 0, then sends a message for each
     * child file and recurses into each subfolder. An error ends the walk at the level where it
     * happens and is logged.
     */
    public void onedriveFileShare(OCFile ocFile, int cloudToCloudCopy, ShareUser shareUser, OneDriveRemoteOperation oneDriveRemoteOperation, String xmppId) {
        try {
            // Adds sharee_user_name to the extra that this item's messages carry.
            ocFile.setExtra(addShareeName(ocFile.getExtra()));
            if (!ocFile.isFolder()) {
                sendXmppToUser(ocFile, xmppId, shareUser, null, cloudToCloudCopy);
                return;
            }

            if (cloudToCloudCopy == 0)
                sendXmppToUserForCloudFolder(ocFile, xmppId, shareUser.getXmppId(), shareUser.getPublicKey(), shareUser.getUserId());

            // Lists children by the folder's remote id, with its creator id as drive owner; only
            // the page returned first is processed.
            List<DriveItem> driveItemList = oneDriveRemoteOperation.listFolderContent(ocFile.getRemoteId(), ocFile.getFile_creator()).getCurrentPage();
            if (driveItemList.isEmpty())
                return;

            for (DriveItem driveItem : driveItemList) {
                // A listed item that is neither file nor folder maps to null and is skipped.
                OCFile tmpOCFile = fillOCFile(driveItem, ocFile.getRemotePath(), ocFile.getFile_creator());
                if (tmpOCFile == null)
                    continue;
                tmpOCFile.setShareWithSharee(true);
                if (!tmpOCFile.isFolder()) {
                    sendXmppToUser(tmpOCFile, xmppId, shareUser, null, cloudToCloudCopy);
                } else {
                    onedriveFileShare(tmpOCFile, cloudToCloudCopy, shareUser, oneDriveRemoteOperation, xmppId);
                }
            }
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "onedriveFileShare Exception : " + e.toString());
        }
    }

    /**
     * Non-delete announcement with version "0".
     */
    public void sendSelfXmppForCloudFile(OCFile ocFile, String xmppId, String thumbnail) {
        sendSelfXmppForCloudFile(false, "0", ocFile, xmppId, thumbnail);
    }

    /**
     * Sends the owner a self message for a cloud file, with subject ocfile and flag 0 for a delete
     * or 2 otherwise. A non-empty thumbnail is encrypted with the file's key, version and IV,
     * except on a delete, where it is passed as given.
     */
    public void sendSelfXmppForCloudFile(boolean isDelete, String version, OCFile ocFile, String xmppId, String thumbnail) {
        try {
            XmppData xmppData = new XmppData();
            xmppData.setFlag(isDelete ? 0 : 2);
            xmppData.setXmpp_id(xmppId);
            xmppData.setPublic_key(UtilFunctions.getInstance().getPublicKeyFromXmppId(xmppId));
            xmppData.setPacketId(ocFile.getPacketId());
            xmppData.setXmpp_subject("ocfile");
            xmppData.setVersion(version);
            xmppData.setExtra(ocFile.getExtra());
            xmppData.setCloudVersion(ocFile.getCloudVersion());
            if (!StringUtils.isNullOrEmpty(thumbnail) && !isDelete) {
                xmppData.setThumbnail(CryptoHelper.encryptStringWithBase64(thumbnail, ocFile.getEncryptFileKey(), ocFile.getEncVersion(), ocFile.getEncryptIVKey()));
            } else {
                xmppData.setThumbnail(thumbnail);
            }
            sendXmpp(xmppData, xmppId, ocFile.getRemoteId(), ocFile.getEncryptFileKey(), ocFile.getEncVersion(), ocFile.getEncryptIVKey(), ocFile.getFileHash(), ocFile.getCo_ownerJson());
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "sendSelfXmppForCloudFile Exception : ocFile" + ocFile.toString() + ", Exception : " + e.toString());
        }
    }

    /**
     * Self announcement for a file that also exists locally: subject ocfile_instant, the local
     * storage path as media path and an encrypted thumbnail. The file and its key are then passed
     * to XmppValidate.sendXmppForFilesToAllUser.
     */
    public void sendSelfXmppForLocalFile(String version, OCFile ocFile, String xmppId, String thumbnail) {
        try {
            if (!StringUtils.isNullOrEmpty(thumbnail)) {
                thumbnail = CryptoHelper.encryptStringWithBase64(thumbnail, ocFile.getEncryptFileKey(), ocFile.getEncVersion(), ocFile.getEncryptIVKey());
            }

            XmppData xmppData = new XmppData();
            xmppData.setFlag(2);
            xmppData.setXmpp_id(xmppId);
            xmppData.setXmpp_subject("ocfile_instant");
            xmppData.setPacketId(ocFile.getPacketId());
            xmppData.setExtra(ocFile.getExtra());
            xmppData.setPublic_key(UtilFunctions.getInstance().getPublicKeyFromXmppId(xmppId));
            xmppData.setMediapath(ocFile.getStoragePath());
            xmppData.setVersion(version);
            xmppData.setThumbnail(thumbnail);
            xmppData.setCloudVersion(ocFile.getCloudVersion());

            sendXmpp(xmppData, xmppId, ocFile.getRemoteId(), ocFile.getEncryptFileKey(), ocFile.getEncVersion(), ocFile.getEncryptIVKey(), ocFile.getFileHash(), ocFile.getCo_ownerJson());

            XmppValidate.getInstance().sendXmppForFilesToAllUser(ocFile, ocFile.getEncryptFileKey(), xmppId);
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "sendSelfXmppForLocalFile Exception : ocFile" + ocFile.toString() + ", Exception : " + e.toString());
        }
    }

    /**
     * Sends one recipient the message for a shared cloud file. The packet id is derived from the
     * file's packet id and the recipient's user id, so each recipient has its own message and
     * version counter.
     */
    public void sendXmppToUser(OCFile ocFile, String xmppId, ShareUser shareUser, String thumbnail, int cloudToCloudCopy) {
        try {
            FileDataStorageManager manager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId));

            // When the file has no privacy values, they are copied from the recipient's message
            // for the parent folder, provided that message has both values set.
            if ((ocFile.getsPrivacy() == null || ocFile.getsPrivacy().equals("")) && (ocFile.getfPrivacy() == null || ocFile.getfPrivacy().equals(""))) {
                OCFile parentOCFile = manager.getFileByRemotePath(ocFile.getParentRemotePath());
                if (parentOCFile != null && !StringUtils.isNullOrEmpty(parentOCFile.getPacketId())) {
                    ChatMessages chatData = manager.getChatsDataByPacketId(CryptoHelper.generatePacketId(parentOCFile.getPacketId(), shareUser.getUserId()));
                    if (chatData != null && chatData.getsPrivacy() != null && chatData.getfPrivacy() != null) {
                        ocFile.setsPrivacy((chatData.getsPrivacy() == null ? "" : chatData.getsPrivacy()));
                        ocFile.setfPrivacy((chatData.getfPrivacy() != null ? chatData.getfPrivacy() : ""));
                    }
                }
            }

            String newPacketId = CryptoHelper.generatePacketId(ocFile.getPacketId(), shareUser.getUserId());
            int version = 0;
            // The version continues from the earlier message under the same per-recipient packet
            // id, so a stored "3" gives 4; no message, or an unparsable version, gives 0.
            ChatMessages messageById = manager.getChatsDataByPacketId(newPacketId, false);
            if (messageById != null) {
                try {
                    version = (Integer.parseInt(messageById.getVersion()) + 1);
                } catch (Exception ignore) {
                }
            }

            XmppData xmppData = new XmppData();
            xmppData.setFlag(2);
            xmppData.setXmpp_id(shareUser.getXmppId());
            xmppData.setPublic_key(shareUser.getPublicKey());
            xmppData.setPacketId(newPacketId);
            xmppData.setVersion(String.valueOf(version));
            xmppData.setCloudVersion(ocFile.getCloudVersion());
            // Case 0 sends a normal ocfile message with the sharee name; case 3 sends an extract
            // message whose extra is the new packet id; other values send with no subject or
            // extra.
            switch (cloudToCloudCopy) {
                case 0: {
                    xmppData.setXmpp_subject("ocfile");
                    xmppData.setExtra(CloudUtil.getInstance().addShareeName(ocFile.getExtra()));
                    // The thumbnail is written onto the stored message for this packet id; it
                    // travels in the outgoing message only when no stored row was updated.
                    if (!StringUtils.isNullOrEmpty(thumbnail)) {
                        if (manager.updateThumbnailData(thumbnail, xmppData.getPacketId()) <= 0) {
                            xmppData.setThumbnail(thumbnail);
                        }
                    }
                    break;
                }
                case 3: {
                    xmppData.setXmpp_subject("extract");
                    xmppData.setExtra(newPacketId);
                    break;
                }
            }

            // The privacy values fill sendXmpp's person_id and person_name parameters.
            sendXmpp(xmppData, xmppId, ocFile.getRemoteId(), ocFile.getEncryptFileKey(), ocFile.getEncVersion(), ocFile.getEncryptIVKey(), ocFile.getFileHash(), ocFile.getCo_ownerJson(), ocFile.getsPrivacy(), ocFile.getfPrivacy());
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "sendXmppToUser Exception : ocFile" + ocFile.toString() + ", Exception : " + e.toString());
        }
    }

    /**
     * Variant without privacy values; both are sent as null.
     */
    private void sendXmpp(XmppData xmppData, String xmppId, String remoteId, String encryptFileKey, int encVersion, String encryptIVKey, String hash, String co_ownerJson) throws Exception {
        sendXmpp(xmppData, xmppId, remoteId, encryptFileKey, encVersion, encryptIVKey, hash, co_ownerJson, null, null);
    }

    /**
     * Builds the outgoing ChatMessages record: the body is the remote id, key fields are passed as
     * given, storage type is "2" and the body is not encrypted. The last sendChatMessage argument
     * is true for any flag other than 2, for example a delete sent with flag 0.
     */
    private void sendXmpp(XmppData xmppData, String xmppId, String remoteId, String encryptFileKey, int encVersion, String encryptIVKey, String hash, String co_ownerJson, String person_id, String person_name) throws Exception {
        ChatMessages tmpChat = new ChatMessages();
        tmpChat.setFlag(xmppData.getFlag());
        tmpChat.setSender(xmppId);
        tmpChat.setReciever(xmppData.getXmpp_id());
        tmpChat.setPacketID(xmppData.getPacketId());
        tmpChat.setSubject(xmppData.getXmpp_subject());
        tmpChat.setBody(remoteId);
        tmpChat.setCryptKey(encryptFileKey);
        tmpChat.setEnc_version(encVersion);
        tmpChat.setIv_parameter_ym(encryptIVKey);
        tmpChat.setMediaPath(xmppData.getMediapath());
        tmpChat.setHash(hash);
        tmpChat.setCo_owner_json(co_ownerJson);
        tmpChat.setThumbnail(xmppData.getThumbnail());
        tmpChat.setVersion(xmppData.getVersion());
        tmpChat.setPublic_key_RSA(xmppData.getPublic_key());
        tmpChat.setEncBody(false);
        tmpChat.setExtra(xmppData.getExtra());
        tmpChat.setsPrivacy(person_id);
        tmpChat.setfPrivacy(person_name);
        tmpChat.setStorageType("2");
        tmpChat.setCloud_version(xmppData.getCloudVersion());
        new CreateChatMessage(false, xmppId, xmppData.getXmpp_id()).sendChatMessage(tmpChat, true, xmppData.getFlag() != 2);
    }

    /**
     * Self message for a cloud folder at version "0", using the folder's own packet id and key
     * fields; no thumbnail, hash or privacy is set.
     */
    public void sendSelfXmppForCloudFolder(OCFile ocFile, String xmppId) {
        try {
            ChatMessages tmpChat = new ChatMessages();
            tmpChat.setFlag(2);
            tmpChat.setSender(xmppId);
            tmpChat.setReciever(xmppId);
            tmpChat.setPacketID(ocFile.getPacketId());
            tmpChat.setSubject("ocfile");
            tmpChat.setBody(ocFile.getRemoteId());
            tmpChat.setCryptKey(ocFile.getEncryptFileKey());
            tmpChat.setEnc_version(ocFile.getEncVersion());
            tmpChat.setIv_parameter_ym(ocFile.getEncryptIVKey());
            tmpChat.setVersion("0");
            tmpChat.setPublic_key_RSA(UtilFunctions.getInstance().getPublicKeyFromXmppId(xmppId));
            tmpChat.setEncBody(false);
            tmpChat.setExtra(ocFile.getExtra());
            tmpChat.setStorageType("2");
            new CreateChatMessage(false, xmppId, xmppId).sendChatMessage(tmpChat, true, false);
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "sendSelfXmppForCloudFolder Exception : ocFile : " + ocFile + ", Exception : " + e.toString());
        }
    }

    /**
     * Sends a folder message to one recipient. Privacy comes from the recipient's message for the
     * parent folder. The key comes from the owner's existing chat for this remote id, decrypted
     * with the owner's private key, or is freshly generated when no such chat exists.
     */
    public void sendXmppToUserForCloudFolder(OCFile ocFile, String xmppId, String shareUserXmppId, String shareUserPublicKey, String userId) {
        try {
            FileDataStorageManager fileDataStorageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId));

            OCFile parentOCFile = fileDataStorageManager.getFileByRemotePath(ocFile.getParentRemotePath());
            if (parentOCFile != null && !StringUtils.isNullOrEmpty(parentOCFile.getPacketId())) {
                ChatMessages chatData = fileDataStorageManager.getChatsDataByPacketId(CryptoHelper.generatePacketId(parentOCFile.getPacketId(), userId));
                if (chatData != null && chatData.getsPrivacy() != null && chatData.getfPrivacy() != null) {
                    ocFile.setsPrivacy((chatData.getsPrivacy() == null ? "" : chatData.getsPrivacy()));
                    ocFile.setfPrivacy((chatData.getfPrivacy() != null ? chatData.getfPrivacy() : ""));
                }
            }

            // These defaults apply when no chat exists: no packet id, a generated key, encryption
            // version 1 and no IV.
            String uploadPacketId = null;
            String encryptFileKey = null;
            int encVersion = 1;
            String encryptIVKey = null;

            ChatMessages chatData = fileDataStorageManager.getChatDataByRemoteId(ocFile.getRemoteId(), xmppId, false);
            if (chatData != null) {
                uploadPacketId = CryptoHelper.generatePacketId(chatData.getPacketID(), userId);
                String privateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(xmppId);
                encryptFileKey = CryptoHelper.decryptWithRSA(Base64.decode(chatData.getCryptKey(), Base64.NO_WRAP), privateKey);
                encVersion = chatData.getEnc_version();
                // Version 2 requires an IV; an empty one aborts the send with a logged error.
                if (encVersion == 2) {
                    if (!StringUtils.isNullOrEmpty(chatData.getIv_parameter()))
                        encryptIVKey = CryptoHelper.decryptWithRSA(Base64.decode(chatData.getIv_parameter(), Base64.NO_WRAP), privateKey);
                    else
                        throw new Exception("IV parameter can not be null");
                }
            } else {
                encryptFileKey = CryptoHelper.generateCryptKey();
            }

            ChatMessages tmpChat = new ChatMessages();
            tmpChat.setFlag(2);
            tmpChat.setSender(xmppId);
            tmpChat.setReciever(shareUserXmppId);
            tmpChat.setPacketID(uploadPacketId);
            tmpChat.setSubject("ocfile");
            tmpChat.setBody(ocFile.getRemoteId());
            tmpChat.setCryptKey(encryptFileKey);
            tmpChat.setEnc_version(encVersion);
            tmpChat.setIv_parameter_ym(encryptIVKey);
            tmpChat.setVersion("1");
            tmpChat.setCo_owner_json(ocFile.getCo_ownerJson());
            tmpChat.setPublic_key_RSA(shareUserPublicKey);
            tmpChat.setEncBody(false);
            tmpChat.setExtra(ocFile.getExtra());
            tmpChat.setsPrivacy(ocFile.getsPrivacy());
            tmpChat.setfPrivacy(ocFile.getfPrivacy());
            tmpChat.setStorageType("2");

            new CreateChatMessage(false, xmppId, shareUserXmppId).sendChatMessage(tmpChat, true, false);
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "sendXmppToUserForCloudFolder Exception : ocFile" + ocFile.toString() + ", Exception : " + e.toString());
        }
    }

    /**
     * Lists server versions of remotePath: it reads the file to get its remote id, then reads the
     * versions for that id. A version is marked downloaded when a local file at its cloud save
     * path exists. The list order follows the map the library returns.
     */
    public List<FileVersion> getCloudFileVersionListing(String remotePath, String xmppId, String cloudName) throws Exception {
        OwnCloudClient client = getCloudClientByXmppId(xmppId);

        RemoteOperationResult result = new ReadRemoteFileOperation(remotePath).execute(client);
        if (!result.isSuccess())
            throw result.getException();
        // The read returns the file as its first data item; that item's remote id keys the version
        // request.
        RemoteFile remoteFile = (RemoteFile) result.getData().get(0);

        result = new ReadRemoteFileVersionOperation(remoteFile.getRemoteId()).execute(client);
        if (!result.isSuccess())
            throw result.getException();

        Map<String, FileVersion> fileVersionMap = result.getFileVersionDataMap();

        List<FileVersion> fileVersionList = new ArrayList<>();
        for (Map.Entry<String, FileVersion> entry: fileVersionMap.entrySet()) {
            File versionFile = new File(FileStorageUtils.getCloudSavePath(remotePath, entry.getKey(), xmppId, cloudName));
            // Size equality is the only test, so a local file of any other size counts as not
            // downloaded.
            boolean isDownloaded = versionFile.exists() && versionFile.length() == entry.getValue().getFileSize();
            if (isDownloaded)
                entry.getValue().setLocalPath(versionFile.getAbsolutePath());
            entry.getValue().setRemotePath(remotePath);
            fileVersionList.add(entry.getValue());
        }

        return fileVersionList;
    }

    /**
     * Deletes NKOZA file versions according to mode. Mode 1 keeps the first value versions in
     * listing order and deletes the rest; mode 2 deletes versions modified at or before value;
     * mode 3 deletes the version whose id is value. Other cloud names and modes return without
     * calling callback, and errors reach onError as the message or, if it is empty, the exception
     * text.
     */
    public void deleteCloudFileByVersion(String remotePath, int deleteMode, long value, String xmppId, String cloudName, Callback callback) {
        try {
            String selfEmail = UtilFunctions.getSelfEmail(xmppId);
            String accountUserName = UtilFunctions.getInstance().getNkozaUserName(selfEmail);
            if (cloudName.equalsIgnoreCase("NKOZA")) {
                switch (deleteMode) {
                    case 1:
                        // value is narrowed to int for the count.
                        deleteNkozaCloudVersionFileByCount(remotePath, (int) value, xmppId, accountUserName);
                        callback.onSuccess("Version file deletion successful.");
                        break;
                    case 2:
                        deleteNkozaCloudVersionFileByDate(remotePath, value, xmppId, accountUserName);
                        callback.onSuccess("Version file deletion successful.");
                        break;
                    case 3:
                        // Mode 3 passes callback through, so the result arrives whenever that call
                        // reports it.
                        NextCloudOperation.deleteVersionFile(remotePath, String.valueOf(value), accountUserName, callback);
                        break;
                }
            }
        }  catch (Exception e) {
            callback.onError(StringUtils.isNullOrEmpty(e.getMessage()) ? e.toString() : e.getMessage());
        }
    }

    /**
     * Keeps the first maxVersionCount entries and deletes each later one, waiting for every
     * deletion before the next. For example, a count of 2 with five versions keeps entries 0 and 1
     * and deletes 2, 3 and 4, while a count of 0 deletes all. The first failed deletion throws and
     * stops the loop.
     */
    private void deleteNkozaCloudVersionFileByCount(String remotePath, int maxVersionCount, String xmppId, String accountUserName) throws Exception {
        List<FileVersion> fileVersionList = getCloudFileVersionListing(remotePath, xmppId, "NKOZA");

        AtomicBoolean isDeleted = new AtomicBoolean(true);
        for (FileVersion version: fileVersionList) {
            if (maxVersionCount == 0) {
                AtomicBoolean isResult = new AtomicBoolean();
                NextCloudOperation.deleteVersionFile(remotePath, String.valueOf(version.getVersionId()), accountUserName, new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        isResult.set(true);
                    }

                    @Override
                    public void onError(Object o) {
                        isDeleted.set(false);
                        isResult.set(true);
                    }
                });

                // Blocks this thread, checking once a millisecond, until one of the callbacks sets
                // isResult.
                while (!isResult.get()) {
                    Thread.sleep(1);
                }

                if (!isDeleted.get())
                    throw new Exception("Version file deletion failed.");
            } else
                maxVersionCount--;
        }
    }

    /**
     * Deletes every version whose getModifiedTime is at or before lastModifiedLongDate, one at a
     * time; the first failure throws and stops the loop.
     */
    private void deleteNkozaCloudVersionFileByDate(String remotePath, long lastModifiedLongDate, String xmppId, String accountUserName) throws Exception {
        List<FileVersion> fileVersionList = getCloudFileVersionListing(remotePath, xmppId, "NKOZA");

        AtomicBoolean isDeleted = new AtomicBoolean(true);
        for (FileVersion version: fileVersionList) {
            if (version.getModifiedTime() <= lastModifiedLongDate) {
                AtomicBoolean isResult = new AtomicBoolean();
                NextCloudOperation.deleteVersionFile(remotePath, String.valueOf(version.getVersionId()), accountUserName, new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        isResult.set(true);
                    }

                    @Override
                    public void onError(Object o) {
                        isDeleted.set(false);
                        isResult.set(true);
                    }
                });

                while (!isResult.get()) {
                    Thread.sleep(1);
                }

                if (!isDeleted.get())
                    throw new Exception("Version file deletion failed.");
            }
        }
    }

    /**
     * Fetches a stanza by packet id from the content API and feeds it into normal message
     * handling. Only the first ResponseDetail entry is used. callback receives the parsed Message
     * straight away, while processing runs on a separate pool.
     */
    public  void getXmppDataFromApiServer(String packet_id, String senderXmppId, String recevierXmppId, String xmppId, Callback callback) {

        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("packet_id", packet_id));
        // Ids are sent as local parts only; sender is left out when empty.
        param.add(new BasicNameValuePair("receiver", StringUtils.parseName(recevierXmppId)));
        if(!StringUtils.isNullOrEmpty(senderXmppId)) {
            param.add(new BasicNameValuePair("sender", StringUtils.parseName(senderXmppId)));
        }

        // FOR DYNAMIC DOMAIN
        String domainUrl = UtilFunctions.getInstance().getAd_content_key_domain();
        // The default endpoint; a non-empty dynamic domain replaces it with domainUrl followed by
        // /Cloudfile/get_xmpp_content.
        String GET_XMPP_DATA_API_DYNAMIC = "https://content.example/index.php/Cloudfile/get_xmpp_content";
        if(!org.jivesoftware.smack.util.StringUtils.isNullOrEmpty(domainUrl)) {
            GET_XMPP_DATA_API_DYNAMIC = domainUrl + "/Cloudfile/get_xmpp_content";
        }

        PrintUtil.printXmppLogFile("Method - getXmppDataFromApiServer request -- " + param.toString());

        String finalGET_XMPP_DATA_API_DYNAMIC = GET_XMPP_DATA_API_DYNAMIC;
        new APIRequestHandler(param, GET_XMPP_DATA_API_DYNAMIC, null, new Callback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    PrintUtil.printXmppLogFile("Method - getXmppDataFromApiServer, response -- " + object);
                    JSONObject contentObj = new JSONObject(object.toString());
                    JSONArray responseArr = contentObj.getJSONArray("ResponseDetail");
                    if (responseArr.length() == 0)
                        throw new Exception("Data not found");

                    JSONObject xmppContentObj = responseArr.getJSONObject(0);
                    String xmppMsg = xmppContentObj.getString("body");
                    // The body is raw stanza text cast to Message; another stanza type fails the
                    // cast and is reported through onError.
                    Message xmppMessage = (Message) PacketParserUtilsV2.parseStanza(xmppMsg);

                    ExecutorService executor = Executors.newCachedThreadPool();
                    executor.submit(() -> {
                        try {
                            // Processing mirrors live receipt: a missing version becomes "0",
                            // packets already stored with that version are ignored, error stanzas
                            // are dropped, and the rest go to ReceiveMessage.
                            if (!StringUtils.isNullOrEmpty(xmppMessage.getBody())) {
                                if (StringUtils.isNullOrEmpty(xmppMessage.getVersion()))
                                    xmppMessage.setVersion("0");

                                SQLiteDatabase db = UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId).getReadableDatabase();
                                if (new Chat_DataSource(null).isDuplicatePacket(xmppMessage.getStanzaId(), db, xmppMessage.getVersion()))
                                    return;

                                if (xmppMessage.getType() == Message.Type.error) {
                                    return;
                                }

                                new ReceiveMessage(MainApp.getInstance(), xmppMessage, xmppId);
                            } else
                                throw new Exception("xmpp body is empty.");
                        } catch (Exception e) {
                            UtilFunctions.registrationExceptions("Exception 2 - " + e.getMessage(),"getXmppDataFromApiServer",finalGET_XMPP_DATA_API_DYNAMIC,object);
                            PrintUtil.printXmppLogFile(TAG + "getXmppDataFromApiServer : onSuccess : xmppMsg : " + xmppMessage.toString() + ", Exception : " + e.toString());
                        }
                    });

                    // Runs before the submitted task has finished, so the callback cannot tell
                    // whether the message was stored.
                    callback.onSuccess(xmppMessage);
                } catch (Exception e) {
                    UtilFunctions.registrationExceptions("Exception 1 - " + e.getMessage(),"getXmppDataFromApiServer",finalGET_XMPP_DATA_API_DYNAMIC,object);
                    callback.onError(e);
                }
            }

            @Override
            public void onError(Object object) {
                callback.onError(object);
            }
        }).executeRequest();
    }

    /**
     * Blocking form of the callback version: returns the parsed Message, or logs the ids and error
     * and returns null on any failure.
     */
    public Message getXmppDataFromApiServer(String packet_id, String senderXmppId, String recevierXmppId, String xmppId) {
        Message xmppMessage;
        try {
            AtomicBoolean isResult = new AtomicBoolean();
            AtomicBoolean isSuccess = new AtomicBoolean();
            AtomicReference<Object> response = new AtomicReference<>();

            getXmppDataFromApiServer(packet_id, senderXmppId, recevierXmppId, xmppId, new Callback() {
                @Override
                public void onSuccess(Object o) {
                    response.set(o);
                    isSuccess.set(true);
                    isResult.set(true);
                }

                @Override
                public void onError(Object o) {
                    response.set(o);
                    isSuccess.set(false);
                    isResult.set(true);
                }
            });

            // Polls once a millisecond until either callback sets isResult.
            while (!isResult.get()) {
                Thread.sleep(1);
            }

            if (!isSuccess.get())
                throw new Exception(response.get().toString());

            xmppMessage = (Message) response.get();
        } catch (Exception exception) {
            PrintUtil.printXmppLogFile(TAG + "getXmppDataFromApiServer : packetId : " + packet_id + ", senderXmppId : " + senderXmppId + ", recevierXmppId : " + recevierXmppId + ", Exception : " + exception.toString());
            return null;
        }

        return xmppMessage;
    }

    /**
     * Requests the message for packetId both from CreateChatMessage.getSingleMessageFromArchive
     * and from the content API, addressed to the same account; the API results are only logged.
     */
    public void fetchXmppDataForFile(String packetId, String xmppId, SmsDatabaseHelper sqLiteDatabase) {
        CreateChatMessage.getSingleMessageFromArchive(xmppId, packetId);
        CloudUtil.getInstance().getFileXmppDataFromApiServer(packetId,
                null, xmppId, xmppId, new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        PrintUtil.printXmppLogFile("requestKeyFromSelf : getXmppDataFromApiServer : packetId : " + packetId + ", xmpp_id : " + xmppId + ", onSuccess : " + o);
                    }

                    @Override
                    public void onError(Object o) {
                        PrintUtil.printXmppLogFile("requestKeyFromSelf : getXmppDataFromApiServer : packetId : " + packetId + ", xmpp_id : " + xmppId + ", onError : " + o);
                    }
                });
    }

    /**
     * Works like getXmppDataFromApiServer but handles every ResponseDetail entry, each on its own
     * pool. callback receives the last parsed Message, or the raw response if none was parsed.
     */
    public  void getFileXmppDataFromApiServer(String packet_id, String senderXmppId, String recevierXmppId, String xmppId, Callback callback) {

        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("packet_id", packet_id));
        param.add(new BasicNameValuePair("receiver", StringUtils.parseName(recevierXmppId)));
        if(!StringUtils.isNullOrEmpty(senderXmppId)) {
            param.add(new BasicNameValuePair("sender", StringUtils.parseName(senderXmppId)));
        }

        // FOR DYNAMIC DOMAIN
        String domainUrl = UtilFunctions.getInstance().getAd_content_key_domain();
        String GET_XMPP_DATA_API_DYNAMIC = "https://content.example/index.php/Cloudfile/get_xmpp_content";
        if(!org.jivesoftware.smack.util.StringUtils.isNullOrEmpty(domainUrl)) {
            GET_XMPP_DATA_API_DYNAMIC = domainUrl + "/Cloudfile/get_xmpp_content";
        }

        PrintUtil.printXmppLogFile("Method - getFileXmppDataFromApiServer request -- " + param.toString());

        String finalGET_XMPP_DATA_API_DYNAMIC = GET_XMPP_DATA_API_DYNAMIC;
        new APIRequestHandler(param, GET_XMPP_DATA_API_DYNAMIC, null, new Callback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    PrintUtil.printXmppLogFile("Method - getFileXmppDataFromApiServer, response -- " + object);
                    JSONObject contentObj = new JSONObject(object.toString());
                    JSONArray responseArr = contentObj.getJSONArray("ResponseDetail");
                    if (responseArr.length() == 0)
                        throw new Exception("Data not found");

                    Message xmppMessage = null;
                    for(int i = 0; i < responseArr.length(); i++) {
                        JSONObject xmppContentObj = responseArr.getJSONObject(i);
                        String xmppMsg = xmppContentObj.getString("body");
                        xmppMessage = (Message) PacketParserUtilsV2.parseStanza(xmppMsg);

                        // Each task needs its own final reference because xmppMessage is
                        // reassigned on every pass.
                        Message finalXmppMessage = xmppMessage;
                        ExecutorService executor = Executors.newCachedThreadPool();
                        executor.submit(() -> {
                            try {
                                if (!StringUtils.isNullOrEmpty(finalXmppMessage.getBody())) {
                                    if (StringUtils.isNullOrEmpty(finalXmppMessage.getVersion()))
                                        finalXmppMessage.setVersion("0");

                                    SQLiteDatabase db = UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId).getReadableDatabase();
                                    if (new Chat_DataSource(null).isDuplicatePacket(finalXmppMessage.getStanzaId(), db, finalXmppMessage.getVersion()))
                                        return;

                                    if (finalXmppMessage.getType() == Message.Type.error) {
                                        return;
                                    }

                                    new ReceiveMessage(MainApp.getInstance(), finalXmppMessage, xmppId);
                                } else
                                    throw new Exception("xmpp body is empty.");
                            } catch (Exception e) {
                                UtilFunctions.registrationExceptions("Exception 2 - " + e.getMessage(),"getXmppDataFromApiServer",finalGET_XMPP_DATA_API_DYNAMIC,object);
                                PrintUtil.printXmppLogFile(TAG + "getXmppDataFromApiServer : onSuccess : xmppMsg : " + finalXmppMessage.toString() + ", Exception : " + e.toString());
                            }
                        });
                    }
                    if(xmppMessage != null)
                        callback.onSuccess(xmppMessage);
                    else
                        callback.onSuccess(object);
                } catch (Exception e) {
                    UtilFunctions.registrationExceptions("Exception 1 - " + e.getMessage(),"getXmppDataFromApiServer",finalGET_XMPP_DATA_API_DYNAMIC,object);
                    callback.onError(e);
                }
            }

            @Override
            public void onError(Object object) {
                callback.onError(object);
            }
        }).executeRequest();
    }

    /**
     * Fixed base URL of the document server that checkCollabFile queries for collaboration status.
     */
    public String getDocumentServerUrl() {
        return "https://docserver.example";
    }

}
