/*
 * Wraps a cloud API dictionary for file transfer, deletion and public-link sharing, and adds
 * static helpers that post form fields to a separate HTTP endpoint to report folder creation,
 * deletion, sharing and unsharing. Instance methods send their server work through the cloudAPI
 * field, which the constructor sets. The link helpers build ordered name-value lists, and
 * getSharableLink chains a create call into an update call using the share id parsed from the
 * OCS-style JSON reply. The two syncCollaborationFile variants download a file, report progress as
 * serialized JSON, and then upload the local copy again. getFileFromDbOrCloud resolves a path
 * against the local database, recursing through parent folders and reading missing entries from
 * the server.
 */
package com.cloud.operations.remote;

import android.util.Base64;

import com.cloud.CloudUtil;
import com.cloud.models.CustomCloudCredential;
import com.cloud.nextcloudApi.FileProgressCallback;
import com.cloud.nextcloudApi.NextCloudAPIDictionary;
import com.cloud.nextcloudApi.ServerConfig;
import com.cloud.nextcloudApi.Share;
import com.google.gson.GsonBuilder;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.resources.shares.OCShare;
import com.owncloud.android.lib.resources.shares.ShareType;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.crypto.SiccuraCrypto;
import yw.wemet.crypto.metadata.SiccuraFileMetaData;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.APIRequestHandler;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class NextCloudOperation {
    /**
     * Prefix added to log lines written through PrintUtil.printCloudLogFile.
     */
    private static final String TAG = NextCloudOperation.class.getSimpleName() + " : ";

    /**
     * Set by each constructor. Upload, download, delete, link create and update, remote reads and
     * share listings all go through it.
     */
    private NextCloudAPIDictionary cloudAPI;

    /**
     * Passes the URL straight to the dictionary, whose constructor is declared to throw
     * MalformedURLException, so a bad URL surfaces from here.
     */
    public NextCloudOperation(String serverUrl) throws MalformedURLException {
        cloudAPI = new NextCloudAPIDictionary(serverUrl);
    }

    public NextCloudOperation(ServerConfig serverConfig) {
        cloudAPI = new NextCloudAPIDictionary(serverConfig);
    }

    public NextCloudOperation(CustomCloudCredential cloudCredential) throws MalformedURLException {
        cloudAPI = new NextCloudAPIDictionary(cloudCredential);
    }

    /**
     * Builds the dictionary from explicit connection fields instead of a config object. Unlike the
     * URL and credential constructors, it declares no checked exception.
     */
    public NextCloudOperation(String serverUrl, boolean encryption, int defaultPort, String userName, String password) {
        cloudAPI = new NextCloudAPIDictionary(serverUrl, encryption, defaultPort, userName, password);
    }

    /**
     * Pass-through that forwards every flag unchanged and in the same order, so callers must
     * follow the dictionary's meaning for each flag. Progress and the result arrive through
     * callback.
     */
    public void uploadCloudFile(String remotePath, String localPath, String chatID, boolean needToEncrypt, boolean isPracticeDirectory, boolean exists,
                                FileProgressCallback callback) throws Exception {
        cloudAPI.uploadFile(remotePath, localPath, chatID, needToEncrypt, isPracticeDirectory, exists, callback);
    }

    public void downloadCloudFile(String remote_path, String local_path, FileProgressCallback callback) throws Exception {
        cloudAPI.downloadFile(remote_path, local_path, callback);
    }

    public void deleteCloudFile(String mRemotePath) throws Exception {
        cloudAPI.deleteFile(mRemotePath);
    }

    /**
     * Static, so it needs no server configuration. It posts the remote path, version id and user
     * name to a fixed endpoint and lets APIRequestHandler report the outcome to callback. Unlike
     * the notify helpers below, it does not add the common app, device and platform fields.
     */
    public static void deleteVersionFile(String fileURL, String versionId, String userName, Callback callback){
        String url = "https://cloudapi.example/index.php/Cloudfile/file_delete";
        List<NameValuePair> dataPair = new ArrayList<>();
        dataPair.add(new BasicNameValuePair("remote_path", fileURL));
        dataPair.add(new BasicNameValuePair("version_id", versionId));
        dataPair.add(new BasicNameValuePair("user_name", userName));
        new APIRequestHandler(dataPair, url, null, callback).executeRequest();
    }

    /**
     * Returns a new mutable list on every call, so each request can append its own fields without
     * touching another request's list. The device id is read through the application singleton.
     */
    private static List<NameValuePair> getCommonDataForCloudCustomApi(){
        List<NameValuePair> dataPair = new ArrayList<>();
        dataPair.add(new BasicNameValuePair("app_id", "YOUR_APP_ID"));
        dataPair.add(new BasicNameValuePair("device_id", UtilFunctions.getDeviceId(MainApp.getInstance())));
        dataPair.add(new BasicNameValuePair("platform", "Android"));
        return dataPair;
    }

    /**
     * Common fields come first, then the remote, parent, owner and creator ids and the extra
     * payload. The result goes only to callback.
     */
    public static void createFolderEventNotifyCloudCustomApi(String remoteId, String masterParentId, String ownerId, String creator_id, String extra, Callback callback) {
        String url = "https://cloudapi.example/index.php/Cloudfile/create_folder";
        List<NameValuePair> dataPair = getCommonDataForCloudCustomApi();
        dataPair.add(new BasicNameValuePair("remote_id", remoteId));
        dataPair.add(new BasicNameValuePair("master_parent_id", masterParentId));
        dataPair.add(new BasicNameValuePair("owner_id", ownerId));
        dataPair.add(new BasicNameValuePair("creator_id", creator_id));
        dataPair.add(new BasicNameValuePair("extra", extra));
        new APIRequestHandler(dataPair, url, null, callback).executeRequest();
    }

    /**
     * Same request pattern as folder creation, but the only field it adds is the remote id.
     */
    public static void deleteFolderEventNotifyCloudCustomApi(String remoteId, Callback callback) {
        String url = "https://cloudapi.example/index.php/Cloudfile/delete_folder";
        List<NameValuePair> dataPair = getCommonDataForCloudCustomApi();
        dataPair.add(new BasicNameValuePair("remote_id", remoteId));
        new APIRequestHandler(dataPair, url, null, callback).executeRequest();
    }

    /**
     * Sends the same field set as unshareFolderEventNotifyCloudCustomApi; the two differ only in
     * the endpoint they post to.
     */
    public static void shareFolderEventNotifyCloudCustomApi(String remoteId, String shareFrom, String shareTo, String extra, Callback callback) {
        String url = "https://cloudapi.example/index.php/Cloudfile/share_file";
        List<NameValuePair> dataPair = getCommonDataForCloudCustomApi();
        dataPair.add(new BasicNameValuePair("remote_id", remoteId));
        dataPair.add(new BasicNameValuePair("share_from", shareFrom));
        dataPair.add(new BasicNameValuePair("share_to", shareTo));
        dataPair.add(new BasicNameValuePair("extra", extra));
        new APIRequestHandler(dataPair, url, null, callback).executeRequest();
    }

    public static void unshareFolderEventNotifyCloudCustomApi(String remoteId, String shareFrom, String shareTo, String extra, Callback callback) {
        String url = "https://cloudapi.example/index.php/Cloudfile/unshare_file";
        List<NameValuePair> dataPair = getCommonDataForCloudCustomApi();
        dataPair.add(new BasicNameValuePair("remote_id", remoteId));
        dataPair.add(new BasicNameValuePair("share_from", shareFrom));
        dataPair.add(new BasicNameValuePair("share_to", shareTo));
        dataPair.add(new BasicNameValuePair("extra", extra));
        new APIRequestHandler(dataPair, url, null, callback).executeRequest();
    }

    /**
     * Turns an asynchronous request into a synchronous call: the calling thread waits until a
     * callback fires. Errors are logged rather than thrown, so callers get an empty or partly
     * filled map instead of an exception.
     */
    public static Map<String, String> getShareUserListCloudCustomApi(String remoteId) {
        Map<String, String> userList = new HashMap<>();
        try {
            String url = "https://cloudapi.example/index.php/Cloudfile/get_cloud";
            List<NameValuePair> dataPair = getCommonDataForCloudCustomApi();
            dataPair.add(new BasicNameValuePair("remote_id", remoteId));

            // resultCount is the done flag, status records which callback ran, and result holds
            // its payload. The atomic types make writes from the callback visible to the waiting
            // loop.
            final AtomicBoolean resultCount = new AtomicBoolean();
            final AtomicBoolean status = new AtomicBoolean();
            final AtomicReference result = new AtomicReference();
            new APIRequestHandler(dataPair, url, null, new Callback() {
                @Override
                public void onSuccess(Object result1) {
                    status.set(true);
                    result.set(result1);
                    resultCount.set(true);
                }

                @Override
                public void onError(Object result1) {
                    status.set(false);
                    result.set(result1);
                    resultCount.set(true);
                }
            }).executeRequest();

            // Checks the done flag every millisecond. There is no upper bound on how long it
            // waits.
            while (!resultCount.get()) {
                Thread.sleep(1);
            }

            // On success the payload is parsed as JSON and the list is read from
            // ResponseDetail.responce_msg. A missing key throws and lands in the outer catch,
            // leaving the map empty.
            if (status.get()) {
                JSONObject JResult = new JSONObject(result.get().toString());
                JSONArray dataArray = JResult.getJSONObject("ResponseDetail").getJSONArray("responce_msg");

                for (int iCount = 0; iCount < dataArray.length(); iCount++) {
                    // An entry that fails to parse is skipped and the next one is processed.
                    try {
                        // A bad entry, or one missing from_id or user_id, is skipped by the inner
                        // catch; ids already put for that entry stay in the map.
                        JSONObject userData = dataArray.getJSONObject(iCount);

                        // Both the sharer and the recipient are collected, and using the id as
                        // both key and value removes duplicates. For example, entries (u1 to u2)
                        // and (u1 to u3) give the keys u1, u2 and u3.
                        String fromUserName = userData.getString("from_id");
                        if (!StringUtils.isNullOrEmpty(fromUserName)) {
                            userList.put(fromUserName, fromUserName);
                        }

                        String shareUserName = userData.getString("user_id");
                        if (!StringUtils.isNullOrEmpty(shareUserName)) {
                            userList.put(shareUserName, shareUserName);
                        }
                    }catch(Exception ex){}
                }
            } else {
                // Wraps the error payload in an exception so it is logged by the same catch as
                // parse failures. The caller only sees the empty map.
                throw new Exception(String.valueOf(result.get()));
            }


        } catch (Exception ex) {
            PrintUtil.printCloudLogFile(TAG + "getShareUserListCloudCustomApi Exception : remoteId : " + remoteId + ", Exception : " + ex.toString());
        }
        return userList;
    }

    /**
     * Asks for a public link with download hidden and the permission fixed at 3. A non-null expiry
     * is formatted as a two-digit day, two-digit month and four-digit year joined by hyphens; a
     * null expiry leaves the field out.
     */
    public void createCollaborationLink(String filePath, Date expiryDate, Callback callback) {

        String strExpiryDate = "";
        if (expiryDate != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            strExpiryDate = dateFormat.format(expiryDate);
        }


        List<NameValuePair> dataPair = new ArrayList<>();
        dataPair.add(new BasicNameValuePair("path", filePath));
        dataPair.add(new BasicNameValuePair("shareType", Integer.toString(ShareType.PUBLIC_LINK.getValue())));
        dataPair.add(new BasicNameValuePair("hideDownload", Boolean.toString(true)));
        final int permission = 3;
        dataPair.add(new BasicNameValuePair("permissions", "" + permission));
        if (!StringUtils.isNullOrEmpty(strExpiryDate)) {
            dataPair.add(new BasicNameValuePair("expireDate", strExpiryDate));
        }
        dataPair.add(new BasicNameValuePair("format", "json"));
        cloudAPI.createSharingData(dataPair, callback);
    }

    /**
     * Updates the share identified by cid. A null or empty password is simply not sent, and the
     * permission stays at 3 whatever the caller wants.
     */
    public void updateCollaborationLink(String cid, String password, boolean hideDownloadOption, Date expiryDate, Callback callback) {
        String strExpiryDate = "";
        if (expiryDate != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            strExpiryDate = dateFormat.format(expiryDate);
        }

        List<NameValuePair> dataPair = new ArrayList<>();
        dataPair.add(new BasicNameValuePair("cid", cid));
        if (!StringUtils.isNullOrEmpty(password)) {
            dataPair.add(new BasicNameValuePair("password", password));
        }
        dataPair.add(new BasicNameValuePair("hideDownload", Boolean.toString(hideDownloadOption)));
        final int permission = 3;
        dataPair.add(new BasicNameValuePair("permissions", "" + permission));
        if (!StringUtils.isNullOrEmpty(strExpiryDate)) {
            dataPair.add(new BasicNameValuePair("expireDate", strExpiryDate));
        }
        dataPair.add(new BasicNameValuePair("format", "json"));
        cloudAPI.updateSharingMetaData(cid, dataPair, callback);
    }

    /**
     * Downloads a collaboration copy of ocFile from the server given by serverConfig and reports
     * progress as JSON strings. It then uploads the result through one of two paths, depending on
     * whether the file is encrypted. Without a network it reports an error and returns before any
     * progress is sent.
     */
    public void syncCollaborationFile(OCFile ocFile, String accountId, String userId,
                                      CustomCloudCredential customCloudCredential,
                                      ServerConfig serverConfig, FileProgressCallback downloadFileCallback) throws Exception {
        UtilFunctions mUtilFunctions = UtilFunctions.getInstance();
        if (!UtilFunctions.isNetworkAvailable(MainApp.getInstance())) {
            downloadFileCallback.onError("No Internet Connection");
            return;
        }
        String shareUserName = userId;
        // Ids ending in the matched suffix are mapped to an email address. If the mapping gives
        // null or an empty string, the raw userId is used again just below.
        if (userId.endsWith("@files.example")
                && !userId.endsWith("@Dropbox")
                && !userId.endsWith("@Box")) {
            shareUserName = UtilFunctions.mapAndGetEmailAddress(userId);
        }
        if (StringUtils.isNullOrEmpty(shareUserName)) {
            shareUserName = userId;
        }

        // This id is put into every progress message and is passed to the upload of the encrypted
        // copy.
        final String xmppId = mUtilFunctions.getSelfMobileNo(MainApp.getInstance(), shareUserName);
        // This single JSON object is changed and serialized again for each event, so each message
        // carries the latest title, status and percent. Status starts at "1" and is set to "0"
        // once the download completes or fails.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", "Syncing your file and preparing to open");
        jsonObject.put("status", "1");
        jsonObject.put("percent", 1);
        jsonObject.put("is_cancel", "0");
        jsonObject.put("account_xmpp_id", xmppId);
        downloadFileCallback.onProgress(jsonObject.toString());

        // Remote path of the collaboration copy. For example, remote id 42 and a name that strips
        // to report.docx give /collaboration/42_report.docx.
        OCFile collaborationFile = new OCFile("/collaboration/" + ocFile.getRemoteId() + "_" + CryptoHelper.stripSiccuraExtension(ocFile.getFileName()));

        // Encrypted files are downloaded into the user's temporary folder under the stripped name.
        // Plain files are downloaded to the save path that mirrors their remote path.
        String path = ocFile.isEncrypted()
                ? FileStorageUtils.getTemporalPath(userId) + File.separator +
                CryptoHelper.stripSiccuraExtension(ocFile.getFileName())
                : FileStorageUtils.getSavePath(userId) + ocFile.getRemotePath();

        collaborationFile.setStoragePath(path);
        // The download uses a dictionary built from serverConfig, not this instance's cloudAPI.
        // The plain-file upload below still goes through cloudAPI.
        NextCloudAPIDictionary nextCloudAPIDictionary = new NextCloudAPIDictionary(serverConfig);
        FileProgressCallback callback = new FileProgressCallback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // Encrypted case: the downloaded copy is uploaded through CloudUtil into
                    // ocFile's parent remote path. The storage path of ocFile itself is not
                    // changed here.
                    if (ocFile.isEncrypted()) {
                        jsonObject.put("status", "0");
                        downloadFileCallback.onProgress(jsonObject.toString());

                        List<File> uploadFiles = new ArrayList<>();
                        final File target = new File(collaborationFile.getStoragePath());
                        uploadFiles.add(target);
                        CloudUtil.getInstance().uploadFileToNkozaCloud(uploadFiles, ocFile.getParentRemotePath(), ocFile.getExtra(), true, xmppId, accountId, customCloudCredential, true, new Callback() {
                            @Override
                            public void onSuccess(Object object) {
                                try {
                                    JSONObject jsonObject = new JSONObject(object.toString());
                                    // A reply containing remoteFile ends this callback without
                                    // notifying downloadFileCallback. Any other reply that parses
                                    // is reported as success with the original ocFile.
                                    if (jsonObject.has("remoteFile")) {
                                        return;
                                    }
                                    downloadFileCallback.onSuccess(ocFile);
                                } catch (Exception ex) {
                                    downloadFileCallback.onError(ex.getMessage());
                                }
                            }

                            @Override
                            public void onError(Object error) {
                                downloadFileCallback.onError(error);
                            }
                        });
                    } else {
                        // Plain case: ocFile is pointed at the downloaded copy, and 100 percent
                        // and success are reported before the upload starts. An upload error can
                        // therefore reach downloadFileCallback after its onSuccess.
                        ocFile.setStoragePath(collaborationFile.getStoragePath());
                        jsonObject.put("status", "0");
                        jsonObject.put("percent", 100);
                        downloadFileCallback.onProgress(jsonObject.toString());
                        downloadFileCallback.onSuccess(ocFile);
                        // The packet id is passed as the chat id, and isEncrypted, which is false
                        // in this branch, is passed as needToEncrypt.
                        uploadCloudFile(ocFile.getRemotePath(), ocFile.getStoragePath(),
                                ocFile.getPacketId(),
                                ocFile.isEncrypted(), false,
                                false, new FileProgressCallback() {
                                    @Override
                                    public void onError(Object object) {
                                        downloadFileCallback.onError(object);
                                    }

                                    @Override
                                    public void onProgress(Object progress) {
                                        // Each progress event creates a cached thread pool and
                                        // writes the log line on it, not on the thread that
                                        // delivered the callback.
                                        ExecutorService executor = Executors.newCachedThreadPool();
                                        executor.submit(() -> {
                                            PrintUtil.printCloudLogFile("File : " + ocFile.getStoragePath() + ", Percent: " + progress);
                                        });
                                    }

                                    @Override
                                    public void onSuccess(Object object) {
                                    }
                                });
                    }
                } catch (Exception ex) {
                    // Failures thrown inside this block, including a failed upload start, are
                    // reported by message only, and no final progress message is sent for them.
                    downloadFileCallback.onError(ex.getMessage());
                }
            }

            // Sends a last progress message with status "0", then forwards the download error
            // unchanged.
            @Override
            public void onError(Object object) {
                try {
                    jsonObject.put("status", "0");
                    downloadFileCallback.onProgress(jsonObject.toString());
                    downloadFileCallback.onError(object);
                } catch (JSONException e) {
                    downloadFileCallback.onError(e.getMessage());
                }
            }

            @Override
            public void onProgress(Object percent) {
                try {
                    jsonObject.put("percent", percent);
                    downloadFileCallback.onProgress(jsonObject.toString());
                } catch (JSONException e) {
                    downloadFileCallback.onError(e.getMessage());
                }
            }
        };
        // Downloads to the storage path computed above. All later reporting happens through
        // callback.
        nextCloudAPIDictionary.downloadFile(collaborationFile.getRemotePath(), collaborationFile.getStoragePath(), callback);
    }

    /**
     * Variant that downloads from an explicit remoteUrl through CloudUtil and uses shareUserName
     * directly as the account id. For encrypted files, it restores key material from the stored
     * chat message before uploading again.
     */
    public void syncCollaborationFile(OCFile ocFile, String accountId, String userId,
                                      String shareUserName, String remoteUrl,
                                      FileProgressCallback downloadFileCallback) throws Exception {
        UtilFunctions mUtilFunctions = UtilFunctions.getInstance();
        if (!UtilFunctions.isNetworkAvailable(MainApp.getInstance())) {
            downloadFileCallback.onError("No Internet Connection");
            return;
        }

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", "Syncing your file and preparing to open");
        jsonObject.put("status", "1");
        jsonObject.put("percent", 1);
        jsonObject.put("is_cancel", "0");
        jsonObject.put("account_xmpp_id", shareUserName);
        downloadFileCallback.onProgress(jsonObject.toString());

        // Same naming as the other variant. Only the storage path computed for it is used here;
        // the download goes to that same path.
        OCFile collaborationFile = new OCFile("/collaboration/" + ocFile.getRemoteId() + "_" + CryptoHelper.stripSiccuraExtension(ocFile.getFileName()));

        String path = ocFile.isEncrypted()
                ? FileStorageUtils.getTemporalPath(userId) + File.separator +
                CryptoHelper.stripSiccuraExtension(ocFile.getFileName())
                : FileStorageUtils.getSavePath(userId) + ocFile.getRemotePath();

        collaborationFile.setStoragePath(path);
        FileProgressCallback callback = new FileProgressCallback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    if (ocFile.isEncrypted()) {
                        // Key material is looked up in the database bound to shareUserName, by
                        // remote id and cloud version. If no message matches, the sync stops with
                        // status "0" and a key-not-found error.
                        FileDataStorageManager mStorageManager = new FileDataStorageManager(mUtilFunctions.getDatabaseFromXmppId(shareUserName));

                        ChatMessages chatMessages = mStorageManager.getChatsDataByRemoteId(ocFile.getRemoteId(), ocFile.getCloudVersion(), shareUserName);

                        if (chatMessages == null) {
                            jsonObject.put("status", "0");
                            downloadFileCallback.onProgress(jsonObject.toString());
                            downloadFileCallback.onError("Key not found.");
                            return;
                        }

                        ocFile.setEncryptFileKey(chatMessages.getCryptKey());
                        ocFile.setEncVersion(chatMessages.getEnc_version());
                        ocFile.setEncryptIVKey(chatMessages.getIv_parameter());
                        ocFile.setPacketId(chatMessages.getPacketID());

                        // The file key is stored RSA-encrypted and Base64-encoded, so it is
                        // decoded and then decrypted with the account's private key. Version 2
                        // also needs an IV, decrypted the same way, and throws if none is stored.
                        // Other versions pass a null IV.
                        final String privateKeyBase64 = mUtilFunctions.getPrivateKeyFromXmppId(shareUserName);
                        final String cryptKeyAESBase64 = CryptoHelper.decryptWithRSA(Base64.decode(ocFile.getEncryptFileKey(), Base64.NO_WRAP), privateKeyBase64);
                        String ivParam = null;
                        if (ocFile.getEncVersion() == 2) {
                            if (StringUtils.isNullOrEmpty(ocFile.getEncryptIVKey())) {
                                throw new Exception("IV parameter can not be null");
                            }
                            ivParam = CryptoHelper.decryptWithRSA(Base64.decode(ocFile.getEncryptIVKey(), Base64.NO_WRAP), privateKeyBase64);
                        }
                        // When ocFile has no storage path, one is built from the user's save path
                        // plus the remote path.
                        if (StringUtils.isNullOrEmpty(ocFile.getStoragePath())) {
                            ocFile.setStoragePath(FileStorageUtils.getSavePath(userId) + ocFile.getRemotePath());
                        }

                        // Reads metadata from the local file using the decrypted key and IV. The
                        // steps below run only when the file carries metadata; otherwise the flow
                        // goes straight to reporting success.
                        SiccuraFileMetaData siccuraFileMetaData = SiccuraCrypto.getFileMetaData(new File(ocFile.getStoragePath()),
                                cryptKeyAESBase64, ocFile.getEncVersion(), ivParam);
                        if (siccuraFileMetaData.isContainMetaInfo()) {
                            // The packet id is reconciled in both directions. For example, empty
                            // metadata and p1 on ocFile set the metadata to p1, p2 in the metadata
                            // and none on ocFile set ocFile to p2, and both empty aborts with a
                            // corruption error.
                            if (StringUtils.isNullOrEmpty(siccuraFileMetaData.getPacketId()) &&
                                    StringUtils.isNullOrEmpty(ocFile.getPacketId())) {
                                jsonObject.put("status", "0");
                                downloadFileCallback.onProgress(jsonObject.toString());
                                downloadFileCallback.onError("PacketId not found in file metadata. File is corrupted.");
                                return;
                            }
                            if (StringUtils.isNullOrEmpty(siccuraFileMetaData.getPacketId())) {
                                siccuraFileMetaData.setPacketId(ocFile.getPacketId());
                            }
                            if (StringUtils.isNullOrEmpty(ocFile.getPacketId())) {
                                ocFile.setPacketId(siccuraFileMetaData.getPacketId());
                            }

                            // Missing fields get defaults: the account type from accountId, the
                            // creator from the parsed shareUserName, and the owner from the parsed
                            // creator. Values that are already present are kept.
                            if (StringUtils.isNullOrEmpty(siccuraFileMetaData.getAccountType())) {
                                siccuraFileMetaData.setAccountType(accountId);
                            }
                            if (StringUtils.isNullOrEmpty(siccuraFileMetaData.getCreator())) {
                                siccuraFileMetaData.setCreator(StringUtils.parseName(shareUserName));
                            }
                            if (StringUtils.isNullOrEmpty(siccuraFileMetaData.getOwner())) {
                                siccuraFileMetaData.setOwner(StringUtils.parseName(siccuraFileMetaData.getCreator()));
                            }
                        }
                    } else {
                        // Plain files just take the downloaded path as their storage path.
                        ocFile.setStoragePath(collaborationFile.getStoragePath());
                    }
                    // Both branches meet here: 100 percent and success are sent before the upload.
                    // Errors from that upload can still arrive afterwards through onError.
                    jsonObject.put("status", "0");
                    jsonObject.put("percent", 100);
                    downloadFileCallback.onProgress(jsonObject.toString());
                    downloadFileCallback.onSuccess(ocFile);
                    // The upload goes back to ocFile's remote path through cloudAPI. The
                    // encryption flag is taken from ocFile, so encrypted files ask the dictionary
                    // to encrypt.
                    uploadCloudFile(ocFile.getRemotePath(), ocFile.getStoragePath(), ocFile.getPacketId(),
                            ocFile.isEncrypted(), false, false, new FileProgressCallback() {
                                @Override
                                public void onError(Object object) {
                                    downloadFileCallback.onError(object);
                                }

                                @Override
                                public void onProgress(Object progress) {
                                    ExecutorService executor = Executors.newCachedThreadPool();
                                    executor.submit(() -> {
                                        PrintUtil.printCloudLogFile("File : " + ocFile.getStoragePath() + ", Percent: " + progress);
                                    });
                                }

                                @Override
                                public void onSuccess(Object object) {
                                }
                            });
                } catch (Exception ex) {
                    downloadFileCallback.onError(ex.getMessage());
                }
            }

            @Override
            public void onError(Object object) {
                try {
                    jsonObject.put("status", "0");
                    downloadFileCallback.onProgress(jsonObject.toString());
                    downloadFileCallback.onError(object);
                } catch (JSONException e) {
                    downloadFileCallback.onError(e.getMessage());
                }
            }

            @Override
            public void onProgress(Object percent) {
                try {
                    jsonObject.put("percent", percent);
                    downloadFileCallback.onProgress(jsonObject.toString());
                } catch (JSONException e) {
                    downloadFileCallback.onError(e.getMessage());
                }
            }
        };
        // The download goes to path through CloudUtil. This instance's cloudAPI is used only for
        // the upload that follows.
        CloudUtil.getInstance().downloadFile(remoteUrl, path, callback);
    }

    /**
     * Unlike createCollaborationLink, hide-download is chosen by the caller, and the permission is
     * 3 when editing is allowed and 1 otherwise. A null expiry leaves strExpiryDate null, and
     * isNullOrEmpty then leaves the field out.
     */
    public void createSharableLink(String filePath, Date expiryDate, boolean hideDownloadOption, boolean allowEdit, Callback callback) {
        String strExpiryDate = null;
        if (expiryDate != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            strExpiryDate = dateFormat.format(expiryDate);
        }

        final int permission = (allowEdit ? 3 : 1);

        List<NameValuePair> dataPair = new ArrayList<>();
        dataPair.add(new BasicNameValuePair("path", filePath));
        dataPair.add(new BasicNameValuePair("shareType", Integer.toString(ShareType.PUBLIC_LINK.getValue())));
        dataPair.add(new BasicNameValuePair("hideDownload", Boolean.toString(hideDownloadOption)));
        dataPair.add(new BasicNameValuePair("permissions", "" + permission));
        if (!StringUtils.isNullOrEmpty(strExpiryDate)) {
            dataPair.add(new BasicNameValuePair("expireDate", strExpiryDate));
        }
        dataPair.add(new BasicNameValuePair("format", "json"));
        cloudAPI.createSharingData(dataPair, callback);
    }

    /**
     * Same field rules as updateCollaborationLink, except that hide-download and the 3-or-1
     * permission come from the caller.
     */
    public void updateSharableLink(String cid, String password, boolean hideDownloadOption, Date expiryDate,
                                   boolean allowEdit, Callback callback) {
        String strExpiryDate = null;
        if (expiryDate != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            strExpiryDate = dateFormat.format(expiryDate);
        }

        final int permission = (allowEdit ? 3 : 1);

        List<NameValuePair> dataPair = new ArrayList<>();
        dataPair.add(new BasicNameValuePair("cid", cid));
        if (!StringUtils.isNullOrEmpty(password)) {
            dataPair.add(new BasicNameValuePair("password", password));
        }
        dataPair.add(new BasicNameValuePair("hideDownload", Boolean.toString(hideDownloadOption)));
        dataPair.add(new BasicNameValuePair("permissions", "" + permission));
        if (!StringUtils.isNullOrEmpty(strExpiryDate)) {
            dataPair.add(new BasicNameValuePair("expireDate", strExpiryDate));
        }
        dataPair.add(new BasicNameValuePair("format", "json"));
        cloudAPI.updateSharingMetaData(cid, dataPair, callback);
    }

    /**
     * Works in two steps: it creates the link, then sends password, hide-download, expiry and
     * permission again in an update on the returned share id. The password is therefore applied
     * only by the second call, whose result goes straight to callback.
     */
    public void getSharableLink(String filePath, Date expiryDate, String password, boolean hideDownloadOption, boolean allowEdit, Callback callback) {
        createSharableLink(filePath, expiryDate, hideDownloadOption, allowEdit, new Callback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // The reply must be a String. Any other type throws a ClassCastException,
                    // which the catch below reports by its message.
                    String result = (String) object;
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("ocs")) {
                        if (jsonObject.getJSONObject("ocs").has("meta")
                                && jsonObject.getJSONObject("ocs").getJSONObject("meta").has("statuscode")) {
                            final String statusCode = jsonObject.getJSONObject("ocs").getJSONObject("meta").getString("statuscode");
                            // Only 100 and 200 count as success; any other code is reported with
                            // the meta message. A success code without data, or a reply without
                            // ocs, meta or statuscode, falls through to the generic error that
                            // carries the raw reply.
                            if (statusCode.equals("200") || statusCode.equals("100")) {
                                if (jsonObject.getJSONObject("ocs").has("data")) {
                                    // data is read as a JSON string and mapped to Share with Gson,
                                    // only to get the share id for the update.
                                    Share share = new GsonBuilder().create().fromJson(jsonObject.getJSONObject("ocs").getString("data"), Share.class);
                                    updateSharableLink(share.getShareId(), password, hideDownloadOption, expiryDate, allowEdit, callback);
                                    return;
                                }
                            } else {
                                //Failed to create
                                callback.onError("Error in cloud server response : " +
                                        jsonObject.getJSONObject("ocs").getJSONObject("meta").getString("message"));
                                return;
                            }
                        }
                    }
                    callback.onError("Error in cloud server response : " + object);
                } catch (Exception ex) {
                    callback.onError(ex.getMessage());
                }
            }

            @Override
            public void onError(Object object) {
                callback.onError(object);
            }
        });
    }

    //Get the file from DB or Cloud and save it into db if not present
    public OCFile getFileFromDbOrCloud(String filePath, FileDataStorageManager mStorageManager, String xmppID, String cloudTypeId) {
        try {
            // The id is reduced with parseName and the cloud type is lowercased before any lookup,
            // so database reads and the later store use the same keys. A null cloudTypeId throws
            // here and ends in the catch with a null result.
            xmppID = StringUtils.parseName(xmppID);
            cloudTypeId = cloudTypeId.toLowerCase();
            // Looks up by path, the server user name, the id and the cloud type. A hit returns
            // without contacting the server.
            OCFile ocFile = mStorageManager.getFileByPath(filePath, cloudAPI.getServerConfig().getUserName(), xmppID, cloudTypeId);
            if (ocFile != null) {
                return ocFile;
            }

            // On a miss the parent is resolved first, through this same method, so missing
            // ancestors are read and stored from the nearest stored one downwards before the
            // child. If any ancestor cannot be resolved, the result is null.
            String parentPath = FileStorageUtils.getParentPath(filePath);
            OCFile parent = getParentFolder(parentPath, mStorageManager, xmppID, cloudTypeId);
            if (parent == null) {
                return null;
            }
            ocFile = readRemoteFileAndStore(filePath, parent, mStorageManager, xmppID, cloudTypeId);
            return ocFile;
        } catch (Exception ex) {
            // Any failure, including a failed remote read or store, is logged and gives null
            // instead of an exception.
            PrintUtil.printCloudLogFile(TAG + " : getFileFromDbOrCloud Exception : " + ex.toString());
        }
        return null;
    }


    /**
     * Indirection for the recursive step. It inherits getFileFromDbOrCloud's rule of returning
     * null on a miss or failure.
     */
    private OCFile getParentFolder(String parentPath, FileDataStorageManager mStorageManager, String xmppID, String cloudTypeId) {
        return getFileFromDbOrCloud(parentPath, mStorageManager, xmppID, cloudTypeId);
    }


    /**
     * Reads the file's metadata from the server. If the remote file is not already marked as
     * shared with a sharee, it takes the parent's flag. It then links the file to the parent's id
     * and returns what the storage manager stores; the result is null when the server read returns
     * null.
     */
    private OCFile readRemoteFileAndStore(String remotePath, OCFile parentFolder, FileDataStorageManager mStorageManager, String xmppID, String cloudTypeId) throws Exception {
        OCFile cloudFile = cloudAPI.readRemoteFile(remotePath);
        if (cloudFile != null) {
            if (!cloudFile.isSharedWithSharee()) {
                cloudFile.setShareWithSharee(parentFolder.isSharedWithSharee());
            }
            cloudFile.setParentId(parentFolder.getFileId());
            cloudFile = mStorageManager.storeOCFile(cloudFile, xmppID, cloudTypeId);
            return cloudFile;
        }
        return null;

    }

    /**
     * Delegates to the dictionary, which appends results to the caller's resultSet instead of
     * returning a new list.
     */
    public void getSharedListRecursively(String filePath, boolean isAll, boolean subFiles, List<Object> resultSet) throws Exception {
        cloudAPI.getSharedListRecursively(filePath, isAll, subFiles, resultSet);
    }

    /**
     * Keeps only the first share for each share-with value, in the order found, and sets the path
     * of each kept share to filePath. For example, shares to u1, u2 and u1 give the keys u1 and
     * u2, with the first u1 entry kept.
     */
    public Map<String, OCShare> getSharedListRecursively(String filePath, boolean isAll, boolean subFiles) throws Exception {
        List<Object> sharedList = new ArrayList<>();
        getSharedListRecursively(filePath, isAll, subFiles, sharedList);

        Map<String, OCShare> uniqueShareList = new LinkedHashMap<>();
        // The raw cast assumes every element is an OCShare. Any other element type throws a
        // ClassCastException during this loop.
        for (OCShare share : (List<OCShare>) (List) sharedList) {
            if (uniqueShareList.containsKey(share.getShareWith()))
                continue;
            share.setPath(filePath);
            uniqueShareList.put(share.getShareWith(), share);
        }
        return uniqueShareList;
    }

    /**
     * Unlike the other static helpers, the endpoint is built from the caller's base URL. The
     * file's remote id is sent as key, and the common fields are not added.
     */
    public static void getCollabStatusData(String xmpp_url, String fileRemoteId, Callback getKeyCallback) {
        String url = xmpp_url + "/index.php/wemet/get_onlyoffice_status";
        List<NameValuePair> dataPair = new ArrayList<>();
        dataPair.add(new BasicNameValuePair("key", fileRemoteId));
        new APIRequestHandler(dataPair, url, null, getKeyCallback).executeRequest();
    }
}
