/*
 * Serves a web view bridge with local device storage operations: listing two fixed storage roots,
 * browsing a directory, creating folders, deleting files, and encrypting or decrypting files in
 * place. The constructor parses the request JSON once and keeps the account fields. invokeMethod
 * then dispatches by name to a handler that submits its work to a newly created cached thread
 * pool. Results go back only through UtilFunctions.bridgeResponse on the success callback, and
 * failures through sendExceptionToWebview on the error callback. Directory listing merges
 * filesystem entries with folder sync rows from the account database, and the encrypt and decrypt
 * handler writes those same rows before and after it rewrites files.
 */
package yw.wemet.ngageapp.cloud;

import android.content.Context;
import android.os.Environment;

import com.cloud.CloudUtil;
import com.cloud.db.ORM.SiccuraFolderSync;
import com.google.gson.GsonBuilder;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.utils.FileStorageUtils;
import com.owncloud.android.utils.MimeTypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.crypto.SiccuraCrypto;
import yw.wemet.crypto.metadata.SiccuraFileMetaData;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class LocalStorage {
    /**
     * Prefix for every line this class writes to the cloud log file.
     */
    private final static String TAG = LocalStorage.class.getSimpleName() + " : ";
    /**
     * json is the raw request, echoed back in several responses. success and error are the
     * callback names passed to the bridge helpers.
     */
    private String json = "", success = "", error = "";
    private Context context;
    /**
     * Parsed once in the constructor and left null if parsing fails; handlers that read it then
     * fail inside their own try and report through the error callback.
     */
    private JSONObject jsonObject;
    private String accountAddress, accountType;

    /**
     * A parse failure or missing key is reported at once, but the object is still built.
     * accountAddress and accountType keep whatever was read before the failure, so a request with
     * account_address but no account_type keeps the address and a null type.
     */
    public LocalStorage(String json, String success, String error, Context context) {
        this.json = json;
        this.success = success;
        this.error = error;
        this.context = context;
        try {
            jsonObject = new JSONObject(json);
            accountAddress = jsonObject.getString("account_address");
            accountType = jsonObject.getString("account_type");
        } catch (Exception e) {
            UtilFunctions.sendExceptionToWebview(json, error, e.getMessage(), e);
        }
    }

    /**
     * Unknown method names fall through and do nothing, with no error callback. Every handler
     * returns right after submitting its work, so this call never waits for the result.
     */
    public void invokeMethod(String methodName) {
        switch (methodName) {
            case "getAllLocalStorageFolderData":
                getAllLocalStorageFolderData();
                break;
            case "getLocalStorageFileListing":
                getLocalStorageFileListing();
                break;
            case "gopitaNkozaInstantEncryptDecrypt":
                gopitaNkozaInstantEncryptDecrypt();
                break;
            case "createCloudFolder":
                createCloudFolder();
                break;
            case "downloadCloudFile":
                downloadCloudFile();
                break;
            case "deleteCloudFile":
                deleteCloudFile();
                break;
        }
    }

    /**
     * Builds a fixed two-entry folder list without touching the filesystem. Both entries share
     * folder_server_name ROOT and differ only by id and display name.
     */
    private void getAllLocalStorageFolderData() {
        Executors.newCachedThreadPool().submit(() -> {
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject object = new JSONObject();
                
                // Add root folder
                object.put("folder_id", 1);
                object.put("folder_name", "All Files");
                object.put("folder_server_name", "ROOT");
                object.put("folder_unread_counter", "");
                jsonArray.put(object);

                // Add USB mass storage folder
                object = new JSONObject();
                object.put("folder_id", 2);
                object.put("folder_name", "USB MASS STORAGE");
                object.put("folder_server_name", "ROOT");
                object.put("folder_unread_counter", "");
                jsonArray.put(object);

                // The response repeats the account fields so the web view can match it to the
                // account that asked.
                JSONObject jsondata = new JSONObject();
                jsondata.put("folder_list", jsonArray);
                jsondata.put("folderName", "All Files");
                jsondata.put("account_address", accountAddress);
                jsondata.put("account_type", accountType);

                UtilFunctions.bridgeResponse(success, jsondata.toString());
            } catch (Exception e) {
                UtilFunctions.sendExceptionToWebview(json, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Lists either the folder chosen in the web view or, when none is given, the external storage
     * root.
     */
    private void getLocalStorageFileListing() {
        Executors.newCachedThreadPool().submit(() -> {
            try {
                String xmpp_id = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));
                File file = null;
                OCFile ocFile = null;
                String remoteFile = jsonObject.getString("remoteFile");
                // A remoteFile of "{}" (any case) or "/" means no folder was chosen. Both that
                // case and a parsed entry that is not a folder leave file null, which
                // listDirectory replaces with the external storage directory.
                if (!remoteFile.equalsIgnoreCase("{}") && !remoteFile.equals("/")) {
                    ocFile = new GsonBuilder().create().fromJson(remoteFile, OCFile.class);
                }
                if (ocFile != null && ocFile.isFolder()) {
                    file = new File(ocFile.getStoragePath());
                }
                listDirectory(file, xmpp_id);
            } catch (Exception e) {
                UtilFunctions.sendExceptionToWebview(json, error, e.getMessage(), e);
            }
        });
    }

    /**
     * Runs on the caller's pool thread and sends its own success or error response. Each entry is
     * wrapped in an OCFile, marked from its own sync row and then from any enclosing synced
     * folder, given type-specific fields, sorted, and serialized together with a synthetic parent
     * entry.
     */
    private void listDirectory(File parent, String xmpp_id) {
        try {
            if (parent == null) {
                parent = Environment.getExternalStorageDirectory();
            }
            // listFiles returns null when the path is not a readable directory. That case is
            // reported as access denied rather than as an empty listing.
            File[] entries = parent.listFiles();
            if (entries == null) {
                UtilFunctions.sendExceptionToWebview(json, error, "Access denied.", null);
                return;
            }
            // Puts directories first, then orders by case-insensitive name. The response order is
            // set again by the OCFile sort further down, so this ordering only affects the order
            // in which entries are processed.
            Arrays.sort(entries, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    if (f1.isDirectory() && !f2.isDirectory()) {
                        return -1;
                    } else if (!f1.isDirectory() && f2.isDirectory()) {
                        return 1;
                    }
                    return compareNames(f1, f2);
                }

                private int compareNames(File f1, File f2) {
                    return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());
                }
            });
            entries = FileStorageUtils.sortLocalFolder(entries);
            FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(xmpp_id));
            // Rows are looked up by absolute path. The encrypt handler stores folder rows under
            // storageFile.getAbsolutePath(), so the keys match paths from file.getAbsolutePath().
            Map<String, SiccuraFolderSync> folderSyncMap = storageManager.getAllSiccuraFolderSync(xmpp_id);
            List<OCFile> listFile = new ArrayList<>();
            // Active status: 1 active, 0 inactive. Mode: 1 ransomware, 2 instant encryption.
            for (File file : entries) {
                OCFile ocFile = new OCFile(file.getAbsolutePath());
                String storagePath = file.getAbsolutePath();
                SiccuraFolderSync folderSync = null;
                // Only directories and files with the siccura extension look for their own row. If
                // an encrypted file has no row under its full path, the row for its path without
                // the extension is used. If it has an inactive row under the full path and a row
                // also exists under the stripped path, the stripped-path row wins.
                if (file.isDirectory() || (file.isFile() && CryptoHelper.isSiccuraExtension(file.getName()))) {
                    folderSync = folderSyncMap.get(storagePath);
                    if (folderSync == null && file.isFile()) {
                        folderSync = folderSyncMap.get(CryptoHelper.stripSiccuraExtension(storagePath));
                    } else if (folderSync != null && file.isFile()) {
                        if (folderSync.getActiveStatus() == 0 && folderSyncMap.containsKey(CryptoHelper.stripSiccuraExtension(storagePath))) {
                            folderSync = folderSyncMap.get(CryptoHelper.stripSiccuraExtension(storagePath));
                        }
                    }
                }
                if (folderSync != null) {
                    // A row that is active but whose sync has not finished (sync status 0) is
                    // shown as inactive, so partial encryption is not displayed as done.
                    if (folderSync.getActiveStatus() == 1 && folderSync.getSyncStatus() == 0) {
                        ocFile.setSyncActiveStatus(0);
                    } else {
                        ocFile.setSyncActiveStatus(folderSync.getActiveStatus());
                    }
                    ocFile.setSyncStatus(folderSync.getSyncStatus());
                    ocFile.setSyncDate(folderSync.getSyncDate());
                    // Mode flags and the encrypted mark are copied only when the entry is
                    // displayed as active. An active row with sync status 0 therefore gets no mode
                    // flags here.
                    if (ocFile.getSyncActiveStatus() == 1) {
                        ocFile.setRansomwareModeStatus(folderSync.getMode() == 1 ? 1 : 0);
                        ocFile.setInstantEncModeStatus(folderSync.getMode() == 2 ? 1 : 0);
                        ocFile.setEncrypted(true);
                    }
                    // Instant decrypt is offered for entries whose row is inactive or which show
                    // instant encryption mode.
                    if (folderSync.getActiveStatus() == 0 || ocFile.getInstantEncModeStatus() == 1) {
                        ocFile.setInstantDecryptModeStatus(1);
                    }
                    ocFile.setAccountCredential(folderSync.getCustomCloudJson());
                }
                // Checks every row against the parent path with a substring match, so a folder row
                // also applies to items several levels below it. For example, a row for /sdcard/A
                // matches a file whose parent is /sdcard/A/B/C. Rows are visited in the map's
                // iteration order, and the first row that qualifies ends the loop.
                String folderPath = file.getParent();
                if (folderPath != null) {
                    for (Map.Entry<String, SiccuraFolderSync> entry : folderSyncMap.entrySet()) {
                        if (folderPath.contains(entry.getKey())) {
                            folderSync = entry.getValue();
                            // A completed, active enclosing folder overrides the entry's own
                            // values and sets sync active status to -1, marking the entry as
                            // covered by a parent folder. Active rows still in progress are
                            // skipped and the search continues.
                            if (folderSync.getActiveStatus() == 1 && folderSync.getSyncStatus() == 1) {
                                ocFile.setSyncActiveStatus(-1);
                                ocFile.setSyncStatus(folderSync.getSyncStatus());
                                ocFile.setSyncDate(folderSync.getSyncDate());
                                ocFile.setRansomwareModeStatus(folderSync.getMode() == 1 ? 1 : 0);
                                ocFile.setInstantEncModeStatus(folderSync.getMode() == 2 ? 1 : 0);
                                ocFile.setAccountCredential(folderSync.getCustomCloudJson());
                                ocFile.setEncrypted(true);
                                break;
                            }
                            // An inactive enclosing row only adds the instant decrypt flag and
                            // stops the search, leaving the other fields as the entry's own row
                            // set them.
                            if (folderSync.getActiveStatus() == 0) {
                                ocFile.setInstantDecryptModeStatus(1);
                                break;
                            }
                        }
                    }
                }
                // Directories get a trailing slash on their remote path, a random remote id,
                // mimetype DIR and cf_status "1".
                if (file.isDirectory()) {
                    if (!ocFile.getRemotePath().endsWith("/")) {
                        ocFile.setmRemotePath(ocFile.getRemotePath() + "/");
                    }
                    ocFile.setRemoteId("" + new Random().nextInt());
                    ocFile.setIs_KeyAvailable(1);
                    ocFile.setMimetype("DIR");
                    ocFile.cf_status = "1";
                } else if (CryptoHelper.isSiccuraExtension(file.getName())) {
                    final String fileName = CryptoHelper.stripSiccuraExtension(file.getName());
                    ocFile.setMimetype(MimeTypeUtil.getBestMimeTypeByFilename(fileName));
                    ocFile.setRemoteId(fileName.replaceAll("\\s", "") + "_" + TimeUtil.getTime());
                    ocFile.setIs_KeyAvailable(1);
                    ocFile.setPermissions("M");
                    ocFile.setEncrypted(true);
                    ocFile.cf_status = "0";
                } else {
                    ocFile.setPermissions("M");
                    ocFile.setMimetype(MimeTypeUtil.getBestMimeTypeByFilename(file.getName()));
                    ocFile.setRemoteId("" + new Random().nextInt());
                    ocFile.cf_status = "1";
                }
                // Fields common to every entry. The file id is random, and the storage path is the
                // real absolute path used by later delete and encrypt requests.
                ocFile.setFileId(new Random().nextInt());
                ocFile.setStoragePath(file.getAbsolutePath());
                ocFile.setFileLength(file.length());
                ocFile.setDownloading(true);
                ocFile.setModificationTimestamp(file.lastModified());
                listFile.add(ocFile);
            }
            // The parent's remote path is its absolute path with backslashes turned into slashes
            // and colons removed, behind a leading slash. For example, C:\data becomes /C/data.
            OCFile ocFileParent = new OCFile("/" + parent.getAbsolutePath().replaceAll("\\\\", "/").replaceAll(":", ""));
            ocFileParent.setStoragePath(parent.getAbsolutePath());
            ocFileParent.setRemoteId("" + new Random().nextInt());
            ocFileParent.setFileId(new Random().nextInt());
            ocFileParent.setMimetype("DIR");

            // Sets the final response order: folders first (directories were given mimetype DIR
            // above), then case-insensitive remote path.
            Collections.sort(listFile, new Comparator<OCFile>() {
                @Override
                public int compare(OCFile f1, OCFile f2) {
                    if (f1.isFolder() && !f2.isFolder()) {
                        return -1;
                    } else if (!f1.isFolder() && f2.isFolder()) {
                        return 1;
                    }
                    return compareNames(f1, f2);
                }

                private int compareNames(OCFile f1, OCFile f2) {
                    return f1.getRemotePath().toLowerCase().compareTo(f2.getRemotePath().toLowerCase());
                }
            });

            UtilFunctions.bridgeResponse(success, getFilesJson(listFile, ocFileParent));
        } catch (Exception e) {
            UtilFunctions.sendExceptionToWebview(json, error, e.getMessage(), e);
        }
    }

    /**
     * parentPath is written only when the parent has both a remote id and a remote path, and it
     * always ends with a slash. A JSONException is only logged, and the partly filled object is
     * still returned. The file list is every OCFile field as Gson serializes it.
     */
    public String getFilesJson(List<OCFile> list, OCFile parentFile) {
        JSONObject jsondata = new JSONObject();
        try {
            jsondata.put("account_address", accountAddress);
            jsondata.put("account_type", accountType);
            jsondata.put("remote_Id", parentFile.getRemoteId());
            if (parentFile.getRemoteId() != null && parentFile.getRemotePath() != null) {
                if (!parentFile.getRemotePath().endsWith("/")) {
                    jsondata.put("parentPath", parentFile.getRemotePath() + "/");
                } else {
                    jsondata.put("parentPath", parentFile.getRemotePath());
                }
            }
            jsondata.put("files_list", new JSONArray(new GsonBuilder().create().toJson(list)));
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
        return jsondata.toString();
    }

    /**
     * Encrypts or decrypts a single file or a whole folder tree in place. Before any file is
     * touched, a folder gets its sync row stored or updated. Each file is then processed on its
     * own, and failures are collected without stopping the loop. After that, any failure turns the
     * whole request into an error. Only a fully successful folder encryption marks its row's sync
     * as complete. The loader is shown after the first checks and is hidden in finally on every
     * path.
     */
    private void gopitaNkozaInstantEncryptDecrypt() {
        Executors.newCachedThreadPool().submit(() -> {
            try {
                boolean isEncrypt = false;
                // This accountType hides the field of the same name. The request is parsed again
                // here, and the id is read from xmpp_id rather than account_xmpp_id.
                String xmpp_id = "", accountType = "";
                OCFile remoteFile = null;
                FileDataStorageManager storageManager;

                JSONObject jsonObject = new JSONObject(json);
                xmpp_id = jsonObject.getString("xmpp_id");
                accountType = jsonObject.getString("account_type");
                remoteFile = new GsonBuilder().create().fromJson(jsonObject.getString("remoteFile"), OCFile.class);

                storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(xmpp_id));
                // Only the exact string "1" selects encryption; any other value selects
                // decryption.
                isEncrypt = jsonObject.getString("is_InstantEncrypt").equals("1");
                List<String> failedOperationFiles = new ArrayList<>();
                List<File> filesToEncrypt = new ArrayList<>(), filesToDecrypt = new ArrayList<>();
                File storageFile = new File(remoteFile.getStoragePath());
                if (!storageFile.exists()) {
                    throw new Exception(storageFile.getName() + " file not found");
                }
                String operationMSG = isEncrypt ? "Encrypt" : "Decrypt";

                if (UtilFunctions.getInstance().isApplicationFolder(storageFile)) {
                    throw new Exception("You Are Not Allowed To " + operationMSG + " Application Folder");
                }

                // Backslashes are escaped first so that the escapes added next are not doubled.
                // The name ends up inside a single-quoted argument, so O'Neil.txt is sent as
                // O\'Neil.txt.
                String safeName = storageFile.getName().replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "'" + operationMSG + "ing " + safeName + ", Please Wait...','static'");
                // Fills both lists whatever the mode, and the emptiness check looks at both
                // together. Only the list that matches the mode is processed below.
                FileStorageUtils.visitDirsAndFiles(storageFile, null, filesToEncrypt, filesToDecrypt);
                if (filesToEncrypt.isEmpty() && filesToDecrypt.isEmpty()) {
                    throw new Exception("Nothing to " + operationMSG);
                }

                // The row is written before any file changes, so a listing taken during the
                // operation sees sync status 0 while encrypting or 2 while decrypting.
                if (storageFile.isDirectory()) {
                    // Active status 1 when encrypting, 0 when decrypting; mode 2 is instant encryption
                    int status = isEncrypt ? 1 : 0;
                    SiccuraFolderSync folderSync = new SiccuraFolderSync();
                    folderSync.setXmppId(xmpp_id);
                    folderSync.setAccountType(accountType);
                    folderSync.setMode(2);
                    folderSync.setFolderPath(storageFile.getAbsolutePath());
                    folderSync.setActiveStatus(status);
                    folderSync.setSyncDate(TimeUtil.getUTCTimeStamp());
                    SiccuraFolderSync syncData = storageManager.getSiccuraFolderSync(storageFile.getAbsolutePath(), xmpp_id);
                    long rowId;
                    // status is only ever 0 or 1, so this reduces to syncData == null. In that
                    // case a new row is stored; otherwise the existing row for this path is
                    // updated. A row id of zero or less counts as a failed write.
                    if ((syncData == null && status == 1) || (syncData == null && status == 0)) {
                        folderSync.setSyncStatus(status == 1 ? 0 : 2);
                        rowId = storageManager.storeSiccuraFolderSync(folderSync);
                    } else {
                        folderSync.setSyncStatus(status == 1 ? 0 : 2);
                        rowId = storageManager.updateSiccuraFolderSync(folderSync);
                    }
                    if (rowId <= 0) {
                        throw new Exception("DB operation failed while saving folder information");
                    }
                }

                JSONArray result = new JSONArray();
                if (isEncrypt) {
                    // The user id comes from the account's own address and feeds the packet id
                    // built inside encryptFile.
                    String userId = UtilFunctions.getSelfEmail(xmpp_id);
                    String id = UtilFunctions.getInstance().getUserIdSP(userId);
                    for (File file : filesToEncrypt) {
                        try {
                            // An empty file is counted as a failure, so it makes the whole request
                            // report an error even when every other file succeeds.
                            if (file.length() <= 0) {
                                throw new Exception("This file size not allowed for encryption");
                            }
                            // Each result entry carries the new path, ids, key, IV, version and
                            // hash back to the web view.
                            OCFile ocFile = encryptFile(file, xmpp_id, id);
                            JSONObject object = new JSONObject();
                            object.put("enc_path", ocFile.getStoragePath());
                            object.put("isEncrypted", ocFile.isEncrypted());
                            object.put("remoteId", ocFile.getRemoteId());
                            object.put("packetId", ocFile.getPacketId());
                            object.put("aeskey", ocFile.getEncryptFileKey());
                            object.put("encversion", ocFile.getEncVersion());
                            object.put("ivKey", ocFile.getEncryptIVKey());
                            object.put("fileHash", ocFile.getFileHash());
                            object.put("modifiedTimeStamp", ocFile.getModificationTimestamp());
                            result.put(object);
                        } catch (Exception e) {
                            failedOperationFiles.add(file.getAbsolutePath());
                            PrintUtil.printCloudLogFile(TAG + "gopitaNkozaInstantEncryptDecrypt Exception : instant encryption file : "
                                    + file.getAbsolutePath() + ", Exception : " + e.toString());
                        }
                    }
                } else {
                    // The private key is fetched once and reused for every file.
                    String myprivateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(xmpp_id);
                    for (File file : filesToDecrypt) {
                        try {
                            decryptFile(file, xmpp_id, myprivateKey, storageManager);
                        } catch (Exception e) {
                            failedOperationFiles.add(file.getAbsolutePath());
                            PrintUtil.printCloudLogFile(TAG + "gopitaNkozaInstantEncryptDecrypt Exception : instant decryption file : "
                                    + file.getAbsolutePath() + ", Exception : " + e.toString());
                        }
                    }
                }
                // Files already processed before a failure stay converted; the result array is not
                // sent, only the failure count.
                if (failedOperationFiles.size() != 0) {
                    PrintUtil.printCloudLogFile(TAG + "gopitaNkozaInstantEncryptDecrypt : failedOperationFiles : " + String.join(", ", failedOperationFiles));
                    throw new Exception("operation failed. " + failedOperationFiles.size() + " file failed to " + operationMSG);
                }
                // Setting sync status 1 is what lets listDirectory show this folder's contents as
                // covered by a synced parent. Decrypted folders keep sync status 2.
                if (storageFile.isDirectory() && isEncrypt) {
                    // Sync status 1: syncing complete
                    long result2 = storageManager.updateSiccuraFolderSyncStatus(1, TimeUtil.getUTCTimeStamp(), xmpp_id, storageFile.getAbsolutePath());
                    if (result2 <= 0) {
                        throw new Exception("DB operation failed while updating syncing status for " + storageFile.getAbsolutePath());
                    }
                }
                // The success response is the original request plus file_meta_result, which stays
                // an empty array for decryption.
                jsonObject = new JSONObject(json);
                jsonObject.put("file_meta_result", result);
                UtilFunctions.bridgeResponse(success, jsonObject.toString());
            } catch (Exception exception) {
                UtilFunctions.sendExceptionToWebview(json, error, exception.getMessage(), exception);
            } finally {
                // The hide message is sent even when an early check fails before the loader was
                // shown.
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
            }
        });
    }
    
    /**
     * Checks first that the path is an existing, writable, non-empty regular file that is not
     * already encrypted. The encrypted copy goes next to it at the siccura-extension path, using
     * fresh ids, key and IV. If a non-empty encrypted copy already exists there with metadata, its
     * owner is kept and its version raised by one, so version 3 becomes 4. Only after the copy is
     * confirmed non-empty is the original deleted.
     */
    private OCFile encryptFile(File file, String xmppId, String userId) throws Exception {
        OCFile ocFile = null;
        String encryptedPath = null, fileName = null;
        File encryptedFile;
        if (!file.exists()) {
            throw new Exception("File not found : " + file.getAbsolutePath());
        }
        if (!file.isFile()) {
            throw new Exception("This is not a file : " + file.getAbsolutePath());
        }
        if (CryptoHelper.isSiccuraExtension(file.getName())) {
            throw new Exception("File(" + file.getAbsolutePath() + ") is siccura file");
        }
        if (!file.canWrite()) {
            // Fails only when the file cannot be made writable.
            if (!file.setWritable(true)) {
                throw new Exception("Access denied for " + file.getAbsolutePath());
            }
        }
        if (file.length() <= 0) {
            throw new Exception("This file size not allowed for encryption");
        }
        fileName = file.getName();
        String trimPath = file.getAbsolutePath();
        String newPath = CryptoHelper.setSiccuraExtension(trimPath, true);
        File siccuraFile = new File(newPath);
        // The packet id is derived from the new remote id and the user id. decryptFile later reads
        // it back from the file metadata to find the key record.
        String remote_Id = CryptoHelper.generatePacketId(), packetId = CryptoHelper.generatePacketId(remote_Id, userId);
        String cryptKey = CryptoHelper.generateCryptKey(), ivKey = CryptoHelper.generateIVKey();
        int version = 1;
        String owner = null;
        if (siccuraFile.exists() && siccuraFile.length() > 0) {
            SiccuraFileMetaData oldMetaData = SiccuraCrypto.getFileMetaData(siccuraFile);
            if (oldMetaData != null && oldMetaData.isContainMetaInfo()) {
                owner = oldMetaData.getOwner();
                version = oldMetaData.getFileVersion() + 1;
            }
        }

        SiccuraFileMetaData metaData = CryptoHelper.encryptMyFileData(file.getAbsolutePath(), cryptKey, 2,
                ivKey, newPath, true, "LOCALSTORAGE", xmppId, owner, packetId, version);
        // If the output does not pass validation, encryption runs once more with the same keys and
        // ids, and the second call's metadata is used.
        if (!CryptoHelper.isValidEncrypted(siccuraFile)) {
            metaData = CryptoHelper.encryptMyFileData(file.getAbsolutePath(), cryptKey, 2,
                    ivKey, newPath, true, "LOCALSTORAGE", xmppId, owner, packetId, version);
        }
        encryptedPath = metaData.getEncryptedPath();
        if (StringUtils.isNullOrEmpty(encryptedPath)) {
            throw new Exception("Encryption problem for " + fileName + " file.");
        }
        encryptedFile = new File(encryptedPath);
        if (encryptedFile.exists() && encryptedFile.length() > 0) {
            // The thumbnail has to be taken here, because it is read from the original file, which
            // is deleted next.
            String thumnail = CloudUtil.getInstance().getFileThumbnail(file.getAbsolutePath());
            org.codehaus.jettison.json.JSONObject hashjson = metaData.getNewhashjson();
            String filehash = null;
            if (hashjson != null) {
                filehash = hashjson.toString();
            }
            // If deletion reports failure and the original is still there, the encrypted copy is
            // removed so only the original remains. If the original is gone despite the report,
            // processing continues.
            boolean deleted = FileStorageUtils.deleteRecursively(file);
            if (!deleted) {
                if (file.exists()) {
                    FileStorageUtils.deleteRecursively(siccuraFile);
                    throw new Exception("Encryption denied for " + fileName + " file.");
                }
            }
            ocFile = new OCFile(newPath);
            ocFile.setEncrypted(true);
            ocFile.setRemoteId(remote_Id);
            ocFile.setEncryptFileKey(cryptKey);
            ocFile.setEncVersion(CryptoHelper.ENC_V2);
            ocFile.setEncryptIVKey(ivKey);
            ocFile.setPacketId(packetId);
            ocFile.setStoragePath(encryptedPath);
            ocFile.setFileHash(filehash);
            // The timestamp is cut to whole seconds, so 12345 milliseconds becomes 12000.
            ocFile.setModificationTimestamp(encryptedFile.lastModified() / 1000 * 1000);

            CloudUtil.getInstance().sendSelfXmppForLocalFile(String.valueOf(0), ocFile, xmppId, thumnail);
        } else {
            throw new Exception("Encryption problem for " + fileName + " file.");
        }
        return ocFile;
    }

    /**
     * Finds the file's key through the packet id in its metadata and the chat record stored under
     * that id. The key is Base64-decoded and unwrapped with the account's RSA private key. The
     * file is decrypted to its path without the extension, and the encrypted source is then
     * deleted.
     */
    private void decryptFile(File file, String xmppId, String privateKey, FileDataStorageManager storageManager) throws Exception {
        String decPath = null;
        File decryptedFile;
        if (!file.exists()) {
            throw new Exception("File not found : " + file.getAbsolutePath());
        }
        if (!file.isFile()) {
            throw new Exception("This is not a file : " + file.getAbsolutePath());
        }
        if (!CryptoHelper.isSiccuraExtension(file.getName())) {
            throw new Exception("File(" + file.getAbsolutePath() + ") is non-siccura file");
        }
        String packetId = UtilFunctions.getInstance().getPacketIdUsingMetadata(file.getAbsolutePath());
        if (StringUtils.isNullOrEmpty(packetId)) {
            throw new Exception("packet id is missing in file " + file.getAbsolutePath());
        }
        ChatMessages chats = storageManager.getChatsDataByPacketId(packetId);
        if (chats == null) {
            throw new Exception("Key not found for file " + file.getAbsolutePath());
        }
        int version = chats.getEnc_version();
        byte[] encryptedKey = android.util.Base64.decode(chats.getCryptKey(), android.util.Base64.NO_WRAP);
        String myFileKey = CryptoHelper.decryptWithRSA(encryptedKey, privateKey);
        String myFileSecPaarKey = null;
        // Only version 2 records carry a wrapped IV parameter; for other versions null is passed
        // as the IV.
        if (version == 2) {
            byte[] encryptedSecPaarKey = android.util.Base64.decode(chats.getIv_parameter(), android.util.Base64.NO_WRAP);
            myFileSecPaarKey = CryptoHelper.decryptWithRSA(encryptedSecPaarKey, privateKey);
        }
        if (StringUtils.isNullOrEmpty(myFileKey)) {
            throw new Exception("Key is corrupted.");
        }
        decPath = CryptoHelper.stripSiccuraExtension(file.getAbsolutePath());
        CryptoHelper.decryptMyFileData(file.getAbsolutePath(), myFileKey, version, myFileSecPaarKey, decPath, xmppId, "LOCALSTORAGE", packetId, "");
        // If the encrypted source cannot be deleted, the decrypted output is removed, so only the
        // encrypted copy remains.
        boolean deleted = FileStorageUtils.deleteRecursively(file);
        if (!deleted) {
            decryptedFile = new File(decPath);
            FileStorageUtils.deleteRecursively(decryptedFile);
            throw new Exception("Decryption denied for " + file.getName() + " file.");
        }
    }

    /**
     * The folder path and the cleaned name are joined with no separator, so mRemotePath must
     * already end with one. mkdirs returns false when the folder already exists, and that case is
     * reported as unable to create. On success the request itself is echoed back.
     */
    private void createCloudFolder() {
        Executors.newCachedThreadPool().submit(() -> {
            try {
                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "'Creating Folder Please Wait !!!','static'");
                String folderPath = jsonObject.getString("mRemotePath");
                String displayName = FileStorageUtils.removeInvalidCharacterFromFileOrFolderName(jsonObject.getString("folder_name"));
                File folder = new File(folderPath + displayName);
                boolean createResult = folder.mkdirs();
                if (createResult) {
                    UtilFunctions.bridgeResponse(success, json);
                } else {
                    UtilFunctions.sendExceptionToWebview(json, error, "Unable to create this folder.", null);
                }
            } catch (Exception e) {
                UtilFunctions.sendExceptionToWebview(json, error, e.getMessage(), e);
            } finally {
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
            }
        });
    }

    /**
     * Deletes the storage path of the given entry, including a folder's whole contents. On success
     * the request itself is echoed back.
     */
    private void deleteCloudFile() {
        Executors.newCachedThreadPool().submit(() -> {
            try {
                UtilFunctions.bridgeResponse("showMaterialCustomLoader", "'Deleting, Please Wait...'");
                String remoteFile = new JSONObject(json).getString("remoteFile");
                OCFile ocFile = new GsonBuilder().create().fromJson(remoteFile, OCFile.class);
                File file = new File(ocFile.getStoragePath());
                if (!FileStorageUtils.deleteRecursively(file)) {
                    throw new Exception("Can not delete " + ocFile.getFileName());
                }
                UtilFunctions.bridgeResponse(success, json);
            } catch (Exception e) {
                UtilFunctions.sendExceptionToWebview(json, error, e.getMessage(), e);
            } finally {
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
            }
        });
    }

    private void downloadCloudFile() {
    }
}
