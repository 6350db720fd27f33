/*
 * Backs up and restores a user's key pair through a remote folder named BACKUP on a
 * Nextcloud/ownCloud server. Upload builds a JSON object holding the public key, private key, id
 * and time, encrypts it in layers, writes it to a local file and hands it to the
 * UploadFinalBackupFile task, which makes sure the remote folder exists, uploads the file and
 * deletes the local copy. Restore downloads the file on a background thread. parseBackupFile then
 * removes the encryption layers, and parseAndgetEncryptionKeys checks the keys against the server
 * public key and the id before it stores or returns them. A separate admin path saves an admin key
 * pair plus contact keys under one fixed password. Every outcome is reported through the Callback
 * given to the constructor, and the reg flag chooses between storing keys with progress steps and
 * returning them as JSON.
 */
package yw.wemet.ngageapp.chats;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.cloud.CloudUtil;
import com.cloud.nextcloudApi.ServerConfig;
import com.cloud.operations.remote.NextCloudOperation;
import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.lib.common.OwnCloudAccount;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.OwnCloudCredentialsFactory;
import com.owncloud.android.lib.common.operations.OnRemoteOperationListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.CreateRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.DownloadRemoteFileOperation;
import com.owncloud.android.lib.resources.files.ReadRemoteFileOperation;
import com.owncloud.android.lib.resources.files.ReadRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.UploadRemoteFileOperation;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AllowMediaAccess.MediaAccess;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Holds the user id (actual_no), the Context and the Callback that every backup and restore
 * operation shares; each instance serves one user.
 */
public class BackupUploadAndRestore {
    private final String actual_no;
    private final Context context;
    private final Callback callback;
    /**
     * Defaults to true. When false, no progress steps are shown, and a restore returns the keys to
     * the callback as JSON instead of saving them or changing global flags.
     */
    private boolean reg = true;

    /**
     * Keeps reg at its default of true, for the registration flow.
     */
    public BackupUploadAndRestore(String actual_no, Context context, Callback callback) {
        this.actual_no = actual_no;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Lets the caller turn off reg, so a restore only hands the keys back through the callback.
     */
    public BackupUploadAndRestore(boolean reg, String actual_no, Context context, Callback callback) {
        this.reg = reg;
        this.actual_no = actual_no;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Both directions first need the server public key and the restore password for this user. If
     * either is empty, they are fetched and then read again from storage. The upload flag picks
     * the direction: password is used only by uploadBackup, and isAutoBackup only by the download
     * path.
     */
    public void startBackup(boolean isAutoBackup, boolean upload, String password) {
        String SERVER_PUBLICKEY = NgageSharePreferences.getInstance().getServerPublicKey(context, actual_no);
        String RESTORE_USER_PASSWORD = UtilFunctions.getInstance().getUserPassword(context, actual_no);
        // The cloud type goes only to the key fetch below.
        String cloud_type = (String) UtilFunctions.getTypeAndCloudId(actual_no).get("type");
        if (reg) {
            UtilFunctions.getInstance().showProgress(4);
        }
        if (StringUtils.isNullOrEmpty(SERVER_PUBLICKEY) || StringUtils.isNullOrEmpty(RESTORE_USER_PASSWORD)) {
            // The fetch result passed to onSuccess is ignored. Both values are read again from
            // storage, and if either is still empty the flow stops with an error and no backup
            // runs.
            ApiDictionary.getIntance().callgetkey_with_nkoza(context, actual_no, actual_no, cloud_type, new Callback() {
                @Override
                public void onSuccess(Object output) {
                    String SERVER_PUBLICKEY = NgageSharePreferences.getInstance().getServerPublicKey(context, actual_no);
                    String RESTORE_USER_PASSWORD = UtilFunctions.getInstance().getUserPassword(context, actual_no);
                    if (!StringUtils.isNullOrEmpty(SERVER_PUBLICKEY) && !StringUtils.isNullOrEmpty(RESTORE_USER_PASSWORD)) {
                        // begin backup
                        if (upload) {
                            uploadBackup(password);
                        } else {
                            downloadBackup(isAutoBackup, SERVER_PUBLICKEY, RESTORE_USER_PASSWORD);
                        }
                    } else {
                        callback.onError("Server public key is Empty");
                    }
                }

                @Override
                public void onError(Object msg) {
                    callback.onError("Unable to find server public key");
                }
            });
        } else {
            // begin backup
            if (upload) {
                uploadBackup(password);
            } else {
                downloadBackup(isAutoBackup, SERVER_PUBLICKEY, RESTORE_USER_PASSWORD);
            }
        }
    }

    /**
     * Builds the fallback remote name from the user id with every '.' replaced by '_', so "a.b"
     * becomes "/BACKUP/" plus the extended form of "a_b". It is used when no file named by the key
     * hash exists, and again to delete a path after a successful restore.
     */
    private String getBackupFileName() {
        return "/BACKUP/" + CryptoHelper.setSiccuraExtension(actual_no.replace('.', '_'));
    }

    /**
     * Runs the lookup and download on a thread from a new cached pool, so the caller is not
     * blocked. The download listener is given a main-looper Handler, which delivers its result on
     * the main thread.
     */
    public void downloadBackup(boolean isAutoBackup, final String SERVER_PUBLICKEY, String RESTORE_USER_PASSWORD) {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (reg) {
                        UtilFunctions.getInstance().showProgress(5);
                    }
                    String name = UtilFunctions.getInstance().getNextcloudUserName(context, actual_no);
                    String password = UtilFunctions.getInstance().getNextcloudPassword(context, actual_no);
                    String url = UtilFunctions.getInstance().getNextcloudUrl(context, actual_no);
                    // This is the local backup directory, not the file; the download places data
                    // under it.
                    final File dbFile = new File(FolderDirectories.CHAT_BACKUP_PATH);
                    OwnCloudClient client = CloudUtil.getInstance().getCloudClient(new ServerConfig(url, name, password));

                    // First tries the name that createBackupFile writes: the hash of the public
                    // key plus the extension. If reading that remote file does not succeed, it
                    // falls back to the id-based name from getBackupFileName.
                    String remotePath = "/BACKUP/" + CryptoHelper.setSiccuraExtension(UtilFunctions.generateHashString(SERVER_PUBLICKEY));
                    RemoteOperationResult checkRemoteResult = new ReadRemoteFileOperation(remotePath).execute(client);
                    if (!checkRemoteResult.isSuccess()) {
                        remotePath = getBackupFileName();
                    }
                    // An effectively final copy, so the anonymous listener below can capture the
                    // chosen path.
                    String finalRemotePath = remotePath;

                    new DownloadRemoteFileOperation(finalRemotePath, dbFile.getAbsolutePath())
                            .execute(client, new OnRemoteOperationListener() {
                                @Override
                                public void onRemoteOperationFinish(RemoteOperation operation, RemoteOperationResult result) {
                                    if (result.isSuccess()) {
                                        try {
                                            // Reads the text from the local directory joined with
                                            // the remote path, for example CHAT_BACKUP_PATH +
                                            // "/BACKUP/<name>". An empty or null result is
                                            // reported as a missing backup.
                                            String backupFileData = UtilFunctions.getInstance().getTextFileData(dbFile.getAbsolutePath() + finalRemotePath, actual_no);
                                            if (backupFileData != null && !backupFileData.equals("")) {
                                                parseBackupFile(isAutoBackup,backupFileData, RESTORE_USER_PASSWORD, SERVER_PUBLICKEY);
                                            } else {
                                                callback.onError("BackUp File Not Found");
                                            }
                                        } catch (Exception e) {
                                            // On a parse or decrypt exception, the local download
                                            // location is removed before the exception is logged
                                            // to the registration exception log.
                                            new File(FolderDirectories.CHAT_BACKUP_PATH + "/").delete();
                                            PrintUtil.printStackTrace(e);
                                            UtilFunctions.registrationExceptions("Exception 2 - " + e.getMessage(), "downloadBackup", "", "");
                                        }
                                    } else {
                                        new File(FolderDirectories.CHAT_BACKUP_PATH + "/").delete();
                                        // Adds the server's log message to the error when a result
                                        // exists; otherwise it uses a generic text.
                                        callback.onError("Server Response " + (result != null ? result.getLogMessage() : " Something went wrong"));
                                    }
                                }
                            }, new Handler(Looper.getMainLooper()));
                } catch (Exception e) {
                    // Exceptions raised while building the client or checking the remote file are
                    // only logged here; the callback is not notified from this block.
                    UtilFunctions.registrationExceptions("Exception 1 - " + e.getMessage(), "downloadBackup", "", "");
                    PrintUtil.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Handles two file formats. Text that contains "Sec_Type" is the v1 format written by
     * createBackupFile. Its header is removed, then it is decrypted with the restore password and
     * after that with backupFilePassword, the reverse of the order used to encrypt it. Any other
     * text is decrypted once with a single fixed password.
     */
    public void parseBackupFile(boolean isAutoBackup, String backupFileData, String RESTORE_USER_PASSWORD, String SERVER_PUBLICKEY ) throws JSONException {
        String backUpKey = CryptoHelper.backupFilePassword;
        if (reg) {
            UtilFunctions.getInstance().showProgress(6);
        }
        String backupJsonFile = "";
        if (backupFileData.contains("Sec_Type")) {
            // createBackupFile appends this exact header after the ciphertext, so an exact-string
            // replace removes it and leaves only the encrypted text.
            String test = backupFileData.replace("{\"Sec_Type\":\"v1\"}", "");
            test = CryptoHelper.decryptString(test, RESTORE_USER_PASSWORD, 1, null);
            backupJsonFile = CryptoHelper.decryptString(test, backUpKey, 1, null);
        } else {
            String default_password = "BACKUP_KEY_PLACEHOLDER";
            backupJsonFile = CryptoHelper.decryptString(backupFileData, default_password, 1, null);
        }
        // A null result means neither format yielded text. A manual restore gets onSuccess with
        // is_password "1" and the raw file data, so the caller can try again with a user-supplied
        // password. An auto backup gets onError instead.
        if (backupJsonFile == null) {
            if (!isAutoBackup) {
                JSONObject sccMsgObj = new JSONObject();
                sccMsgObj.put("is_password", "1");
                sccMsgObj.put("fileData", backupFileData);
                String retMsg = sccMsgObj.toString();
                callback.onSuccess(retMsg);
            } else {
                callback.onError("Unable to decrypt Backup");
            }
        } else {
            parseAndgetEncryptionKeys(SERVER_PUBLICKEY, backupJsonFile);
        }
    }

    /**
     * Accepts the file only if it has both Pb and Pr, Pb equals the server public key (ignoring
     * case) and Eid equals actual_no. A missing Eid makes getString throw, and the catch reports
     * that through onError with the exception message.
     */
    private void parseAndgetEncryptionKeys(String SERVER_PUBLICKEY, String file) {
        try {
            JSONObject jsonObject = new JSONObject(file);
            if (jsonObject.has("Pb") && jsonObject.has("Pr")) {
                String publicKey = jsonObject.getString("Pb");
                String privateKey = jsonObject.getString("Pr");
                String backupEid = jsonObject.getString("Eid");

                if (publicKey.equalsIgnoreCase(SERVER_PUBLICKEY)) {
                    // Example: if Eid is "x@y" but actual_no is "z@y", the keys are never stored
                    // and the callback gets "Wrong Backup File".
                    if (backupEid.equalsIgnoreCase(actual_no)) {
                        String retMsg = "Your backup successfully restore";
                        if (reg) {
                            UtilFunctions.getInstance().showProgress(3);
                            // Saves the restored key pair under the backup's id, which equals
                            // actual_no here because of the check above.
                            CryptoHelper.setPrivateKey(backupEid, privateKey);
                            CryptoHelper.setPublicKey(backupEid, publicKey);
                            // Sets global restore and registration state flags in Constants before
                            // success is reported.
                            Constants.IS_RESTORE_BACKUP = "0";
                            Constants.IS_REGISTER = "2";
                            // On the download path this runs inside the listener posted to the
                            // main-looper Handler, so the Toast is shown from the main thread.
                            Toast.makeText(MainApp.getInstance(), R.string.backup_successfully, Toast.LENGTH_SHORT).show();
                            MediaAccess.getInstance().release();
                            // getting/setting backup time
                            if (jsonObject.has("Time")) {
                                String backupFileLastUploadTime = jsonObject.getString("Time");
                                // The preferences file is named by the user id. Copying Time into
                                // startArchivingTime carries the time that was stored when the
                                // backup was created.
                                SharedPreferences userBackupSharedPreference = MainApp.getInstance().getSharedPreferences(backupEid, Context.MODE_PRIVATE);
                                userBackupSharedPreference.edit().putString("startArchivingTime", backupFileLastUploadTime).apply();
                            }
                        } else {
                            // With reg false nothing is stored; the caller receives
                            // {"pb":...,"pr":...} instead of the success text.
                            JSONObject sccMsgObj = new JSONObject();
                            sccMsgObj.put("pb", publicKey);
                            sccMsgObj.put("pr", privateKey);
                            retMsg = sccMsgObj.toString();
                        }
                        // The callback runs before clearData, so anything it reads from the
                        // default preferences is still present at that moment.
                        callback.onSuccess(retMsg);
                        clearData();
                        // Removes whatever sits at the path from getBackupFileName after a
                        // successful restore.
                        FileUtils.deleteDirectory(new File(getBackupFileName()));
                    } else {
                        callback.onError("Wrong Backup File");
                    }
                } else {
                    // On a key mismatch with reg false, the keys still travel to the caller as
                    // JSON, but through onError, so the caller can choose what to do with them.
                    String retMsg = "Backup Key Mismatch";
                    if (!reg) {
                        JSONObject sccMsgObj = new JSONObject();
                        sccMsgObj.put("pb", publicKey);
                        sccMsgObj.put("pr", privateKey);
                        retMsg = sccMsgObj.toString();
                    }
                    callback.onError(retMsg);
                }
            } else {
                callback.onError("Public or Private key not found in backup file");
            }
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    /**
     * Builds the encrypted file on the calling thread, then starts the upload task. Any exception
     * thrown while building the file, including JSON or IO errors, is logged and passed to the
     * callback if one is set. No server URL is passed; the task gets the server from the current
     * account.
     */
    public void uploadBackup(String password) {
        try {
            if (reg) {
                UtilFunctions.getInstance().showProgress(7);
            }
            // The bridge argument is a quoted script string, which is why the message is wrapped
            // in single quotes.
            UtilFunctions.bridgeResponse("showToast", "'Please wait backup is uploading...'");
            String name = UtilFunctions.getNextcloudUserName(context, actual_no);
            String password1 = UtilFunctions.getNextcloudPassword(context, actual_no);
            File backupFile = createBackupFile(password);
            // The remote folder "/BACKUP/" is joined with the local file name, so the remote name
            // is the hash of the public key plus the extension.
            new UploadFinalBackupFile(actual_no, backupFile, name, password1, "/BACKUP/", callback).execute();
        } catch (Exception e) {
            UtilFunctions.registrationExceptions(e.getMessage(), "uploadBackup", "", "");
            PrintUtil.printStackTrace(e);
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }

    }

    /**
     * Expects JSON input. mRemotePath is used as a local directory, and cloud_backup_delete is "0"
     * unless given. For example, {"mRemotePath":"/sdcard/x","cloud_backup_delete":"1"} copies the
     * new file to /sdcard/x/<name> and deletes /BACKUP/<name> in the cloud.
     */
    public void takeBackupInLocalStore(String password, String localPathData) {
        try {
            JSONObject localPathObj = new JSONObject(localPathData);
            if (localPathObj.has("mRemotePath")) {
                String deleteCloudBackup = "0";
                if (localPathObj.has("cloud_backup_delete")) {
                    deleteCloudBackup = localPathObj.getString("cloud_backup_delete");
                }
                String mUploadBrowsePathLocal = localPathObj.getString("mRemotePath");
                File backupFile = createBackupFile(password);
                // The copy keeps the same file name as the generated backup, which is also the
                // name used for the cloud copy that may be deleted.
                File backupFileForLocalStore = new File(mUploadBrowsePathLocal + "/" + backupFile.getName());
                UtilFunctions.copyFile(backupFile, backupFileForLocalStore);
                if (deleteCloudBackup.equals("1")) {
                    //  Delete previous backup file in cloud
                    new NextCloudOperation(actual_no).deleteCloudFile("/BACKUP/" + backupFile.getName());
                }
                callback.onSuccess("Backup Success");
            } else {
                // Input without mRemotePath is rejected and no backup file is created.
                callback.onError("Path not found");
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            callback.onError(e.getMessage());
        }

    }

    /**
     * Builds the key JSON (Pb, Pr, Eid, Time) and encrypts it with backupFilePassword, then the
     * restore password, then the optional user password. The {"Sec_Type":"v1"} header goes after
     * the ciphertext. The file sits in CHAT_BACKUP_PATH and is named by the hash of the public
     * key, which matches the first name downloadBackup looks for.
     */
    public File createBackupFile(String password) throws JSONException, IOException {
        String backUpKey = CryptoHelper.backupFilePassword;
        String publicKey = CryptoHelper.getPublicKey(actual_no);
        String privateKey = CryptoHelper.getPrivateKey(actual_no);
        SharedPreferences userBackupSharedPreference = MainApp.getInstance().getSharedPreferences(actual_no, Context.MODE_PRIVATE);
        String rejectedTime = userBackupSharedPreference.getString("BackupRestoreRejectedTime", "");
        String RESTORE_USER_PASSWORD = UtilFunctions.getInstance().getUserPassword(context, actual_no);

        String backupFileUploadTime;
        // Uses a fixed default Time when no rejection time is stored. Otherwise it uses the stored
        // BackupRestoreRejectedTime, which a restore later copies into startArchivingTime.
        if (StringUtils.isNullOrEmpty(rejectedTime)) {
            backupFileUploadTime = "1288612800";
        } else {
            backupFileUploadTime = rejectedTime;
        }

        JSONObject sccMsgObj = new JSONObject();
        sccMsgObj.put("Pb", publicKey);
        sccMsgObj.put("Pr", privateKey);
        sccMsgObj.put("Eid", actual_no);
        sccMsgObj.put("Time", backupFileUploadTime);

        String encryptedText = CryptoHelper.encryptStringWithBase64(sccMsgObj.toString(), backUpKey, 1, null);
        encryptedText = CryptoHelper.encryptStringWithBase64(encryptedText, RESTORE_USER_PASSWORD, 1, null);

        JSONObject header1 = new JSONObject();
        String filePath = FolderDirectories.CHAT_BACKUP_PATH + "/" + CryptoHelper.setSiccuraExtension(UtilFunctions.generateHashString(publicKey));
        File dbFile = new File(filePath);
        // Any earlier file at the same path is removed before a new empty one is created.
        if (dbFile.exists()) {
            FileStorageUtils.deleteRecursively(dbFile);
        }
        // Creates only one missing directory level, so CHAT_BACKUP_PATH's own parent must already
        // exist for createNewFile to succeed.
        dbFile.getParentFile().mkdir();
        dbFile.createNewFile();

        header1.put("Sec_Type", "v1");
        if (StringUtils.isNullOrEmpty(password)) {
            writeToFile(encryptedText + header1.toString(), dbFile.getAbsolutePath());
        } else {
            // parseBackupFile removes only the restore-password and backupFilePassword layers. A
            // file with this extra layer therefore needs that password removed first by whoever
            // supplies it, as the is_password reply allows.
            encryptedText = CryptoHelper.encryptStringWithBase64(encryptedText, password, 1, null);
            writeToFile(encryptedText + header1.toString(), dbFile.getAbsolutePath());
        }
        return dbFile;
    }

    /**
     * Downloads the admin backup from "/BACKUP/" plus the user id with the extension, and decrypts
     * it with one fixed password. It reads the first "admin" entry and the two contact keys
     * prefixed with Constants.ADMIN_CONTACT. Keys are stored only when the admin public key
     * matches the stored old admin key; otherwise a failure modal is shown and the callback is not
     * called.
     */
    public void restoreAdminBackup() throws Exception {
        // Progress is shown here without checking reg, unlike the user restore path.
        UtilFunctions.getInstance().showProgress(5);
        final String finalRemotePath = "/BACKUP/" + CryptoHelper.setSiccuraExtension(UtilFunctions.getInstance().getUserIdSP(actual_no));
        final File dbFile = new File(FolderDirectories.CHAT_BACKUP_PATH);
        // Clears any earlier local copy so old data cannot be read in place of the new download.
        if (dbFile.exists()) {
            FileStorageUtils.deleteRecursively(dbFile);
        }
        dbFile.getParentFile().getAbsoluteFile().mkdirs();

        String name = UtilFunctions.getInstance().getNextcloudUserName(context, actual_no);
        String password = UtilFunctions.getInstance().getNextcloudPassword(context, actual_no);
        String url = UtilFunctions.getInstance().getNextcloudUrl(context, actual_no);
        // Builds the client directly from the stored URL and basic credentials rather than through
        // CloudUtil as downloadBackup does.
        OwnCloudClient client = OwnCloudClientFactory.createOwnCloudClient(Uri.parse(url), context, true);
        client.setCredentials(OwnCloudCredentialsFactory.newBasicCredentials(name, password));
        DownloadRemoteFileOperation downloadRemoteFileOperation = new DownloadRemoteFileOperation(finalRemotePath, dbFile.getAbsolutePath());
        try {
            // The no-argument Handler is bound to the calling thread's Looper, so this method must
            // run on a thread that has one, such as the main thread.
            downloadRemoteFileOperation.execute(client, new OnRemoteOperationListener() {
                @Override
                public void onRemoteOperationFinish(RemoteOperation operation, RemoteOperationResult result) {
                    if (result.isSuccess()) {
                        try {
                            String backupFileData = UtilFunctions.getInstance().getTextFileData(dbFile.getAbsolutePath() + finalRemotePath, actual_no);
                            if (backupFileData != null && !backupFileData.equals("")) {
                                UtilFunctions.getInstance().showProgress(4);
                                // decrypt backup
                                String backupJsonFile = CryptoHelper.decryptString(backupFileData, "BACKUP_KEY_PLACEHOLDER", 1, null);
                                if (StringUtils.isNullOrEmpty(backupJsonFile)) {
                                    throw new Exception("Error in decryption of admin backup file data");
                                }
                                // Clear Data
                                FileStorageUtils.deleteRecursively(dbFile);
                                JSONObject backupJsonObj = new JSONObject(backupJsonFile);
                                JSONArray adminArray = backupJsonObj.getJSONArray("admin");
                                // Only the first element of the admin array is used; any further
                                // entries are ignored.
                                JSONObject adminKey = new JSONObject(adminArray.getJSONObject(0).toString());
                                String admin_publicKey = adminKey.getString("pb");
                                String admin_privateKey = adminKey.getString("pr");

                                String contact_publicKey = backupJsonObj.getString(Constants.ADMIN_CONTACT + "contact_publicKey");
                                String contact_privateKey = backupJsonObj.getString(Constants.ADMIN_CONTACT + "contact_privateKey");
                                String adminXmppId = UtilFunctions.getSelfXMPPID(actual_no);
                                String oldAdminBackupPublicKey = NgageSharePreferences.getInstance().getAdminOldPublcKey(context, adminXmppId);
                                // Compares, ignoring case, with the admin public key stored for
                                // this account's own XMPP id; only a match lets the restored keys
                                // replace the current ones.
                                boolean isKeyMatch = oldAdminBackupPublicKey.equalsIgnoreCase(admin_publicKey);
                                if (isKeyMatch) {
                                    CryptoHelper.setPublicKey(actual_no, admin_publicKey);
                                    CryptoHelper.setPrivateKey(actual_no, admin_privateKey);
                                    // If either contact key in the backup is empty, a fresh pair
                                    // is generated instead, so both contact keys are always set
                                    // when the admin keys match.
                                    if (contact_publicKey.equalsIgnoreCase("") || contact_privateKey.equalsIgnoreCase("")) {
                                        // generateKeyPair returns the private key at index 0 and the public key at index 1
                                        String keyPairArray[] = CryptoHelper.generateKeyPair();
                                        NgageSharePreferences.getInstance().setContactPublicKey(context, keyPairArray[1]);
                                        NgageSharePreferences.getInstance().setContactPrivateKey(context, keyPairArray[0]);
                                    } else {
                                        NgageSharePreferences.getInstance().setContactPublicKey(context, contact_publicKey);
                                        NgageSharePreferences.getInstance().setContactPrivateKey(context, contact_privateKey);
                                    }
                                    // Success carries no payload; the restored keys are already in
                                    // storage.
                                    callback.onSuccess(null);
                                } else {
                                    // A mismatch shows a modal through the bridge and does not
                                    // call the callback.
                                    UtilFunctions.bridgeResponse("restoreFailedModal", "'Your backup is not Latest'");
                                }
                            } else {
                                callback.onError("BackUp File Not Found");
                            }
                        } catch (Exception e) {
                            FileStorageUtils.deleteRecursively(dbFile);
                            PrintUtil.printStackTrace(e);
                            callback.onError(e.getMessage());
                        }
                    } else {
                        FileStorageUtils.deleteRecursively(dbFile);
                        callback.onError("Server Response " + (result != null ? result.getLogMessage() : " Something went wrong"));
                    }
                }
            }, new Handler());
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Writes the layout that restoreAdminBackup reads: an "admin" array with one {pb,pr} object,
     * plus the contact public and private keys under ADMIN_CONTACT-prefixed names. It encrypts
     * once with the fixed password and saves the result as CHAT_BACKUP_PATH/BACKUP/<user id with
     * extension>. The upload sends it to "/BACKUP/" with the same name, which is exactly the path
     * restoreAdminBackup downloads.
     */
    public void startAdminBackupUpload() throws Exception {
        UtilFunctions.getInstance().showProgress(7);
        JSONObject backupJSON = new JSONObject();
        JSONArray keyArray = new JSONArray();
        JSONObject keyChain = new JSONObject();
        keyChain.put("pb", CryptoHelper.getPublicKey(actual_no));
        keyChain.put("pr", CryptoHelper.getPrivateKey(actual_no));
        keyArray.put(keyChain);
        backupJSON.put("admin", keyArray);
        backupJSON.put(Constants.ADMIN_CONTACT + "contact_publicKey", UtilFunctions.getInstance().getContactPublicKey());
        backupJSON.put(Constants.ADMIN_CONTACT + "contact_privateKey", UtilFunctions.getInstance().getContactPrivateKey());
        String default_password = "BACKUP_KEY_PLACEHOLDER";
        String encryptedBackup = CryptoHelper.encryptStringWithBase64(backupJSON.toString(), default_password, 1, null);
        String filePath = FolderDirectories.CHAT_BACKUP_PATH + "/BACKUP/" + CryptoHelper.setSiccuraExtension(UtilFunctions.getInstance().getUserIdSP(actual_no));
        File dbFile = new File(filePath);
        if (dbFile.exists()) {
            FileStorageUtils.deleteRecursively(dbFile);
        }
        // Creates every missing parent directory, because this path adds a BACKUP subfolder under
        // CHAT_BACKUP_PATH.
        dbFile.getParentFile().mkdirs();
        dbFile.createNewFile();
        writeToFile(encryptedBackup, dbFile.getAbsolutePath());
        String name = UtilFunctions.getInstance().getNextcloudUserName(context, actual_no);
        String password = UtilFunctions.getInstance().getNextcloudPassword(context, actual_no);
        new UploadFinalBackupFile(actual_no, dbFile, name, password, "/BACKUP/", callback).execute();
    }

    /**
     * Overwrites the file with the text in the platform default charset. A write failure is only
     * logged, so callers go on with an empty or partial file and no error.
     */
    private static void writeToFile(String data, String path) {
        try {
            FileOutputStream fOut = new FileOutputStream(path);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.write(data);
            myOutWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }
    /**
     * Removes the cloud login, server and user keys, email, restore password and SMS onboarding
     * values from the default shared preferences. It runs after a successful restore, once the
     * callback has been told; apply writes the change in the background.
     */
    public void clearData() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).edit();
        editor.remove(Constants.NKOZA_USER1);
        editor.remove(Constants.NKOZA_PASS);
        editor.remove(Constants.NKOZA_URL1);
        editor.remove(Constants.SERVER_PUBLICKEY);
        editor.remove(Constants.EMAIL);
        editor.remove(Constants.PUBLICKEY);
        editor.remove(Constants.PRIVATEKEY);
        editor.remove(Constants.ISGDRIVEACCOUNT);
        editor.remove(Constants.RESTORE_USER_PASSWORD);
        editor.remove(Constants.SMS_USERID);
        editor.remove(Constants.SMS_SAFEPASSWORD);
        editor.remove(Constants.SMS_COUNTRYCODE);
        editor.remove(Constants.SMS_MOBILENO);
        editor.remove(Constants.SMS_EXISTING_USER);
        editor.remove(Constants.SMS_PROGRESSBARSTATUS);
        editor.remove(Constants.SMS_AUTO_VERIFY);
        editor.remove(Constants.SMS_SHOW_ONBOARD_URL);
        editor.remove(Constants.RESTORE_ACCOUNT);
        editor.apply();
    }

    /**
     * An inner task that uses the outer Context. The constructor selects the account,
     * doInBackground makes sure the "BACKUP" folder exists, and onPostExecute starts the upload
     * with the client that doInBackground built. The local file is deleted on every outcome, so a
     * retry must build the file again.
     */
    public class UploadFinalBackupFile extends AsyncTask<Void, Void, Boolean> {
        OwnCloudClient mDownloadClient;
        File dbFile;
        Callback callback;
        String nkozaUser, nkozaPass, mRemotePath;
        Account account;
        /**
         * Stays false unless the remote folder was found or created; its value is also returned
         * from doInBackground.
         */
        boolean isFolderCreated;

        public UploadFinalBackupFile(String actualNo, File dbFile, String nkozaUser, String nkozaPass, String mRemotePath, Callback callback) {
            this.dbFile = dbFile;
            this.callback = callback;
            this.nkozaUser = nkozaUser;
            this.nkozaPass = nkozaPass;
            this.mRemotePath = mRemotePath;
            // Sets this user's Nextcloud id as the current account before reading it back, so the
            // task connects to that user's server.
            AccountUtils.setCurrentOwnCloudAccount(context, UtilFunctions.getNextcloudId(actualNo), actualNo);
            account = AccountUtils.getCurrentOwnCloudAccount(MainApp.getInstance());
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                OwnCloudAccount ocAccount = new OwnCloudAccount(account, MainApp.getInstance());
                Uri serverUri = ocAccount.getBaseUri();
                mDownloadClient = OwnCloudClientFactory.createOwnCloudClient(serverUri, MainApp.getInstance(), true);
                mDownloadClient.setCredentials(OwnCloudCredentialsFactory.newBasicCredentials(nkozaUser, nkozaPass));
                // A successful read means the folder already exists. Otherwise it is created with
                // the false flag (not recursive, since "BACKUP" has a single level), and either
                // success allows the upload.
                ReadRemoteFolderOperation readOperation = new ReadRemoteFolderOperation("BACKUP");
                RemoteOperationResult readOperationResult = readOperation.execute(mDownloadClient, true);
                if (readOperationResult.isSuccess()) {
                    isFolderCreated = true;
                    PrintUtil.printCloudLogFile("Backup Upload :: backup folder already exists on server " );
                } else {
                    CreateRemoteFolderOperation create = new CreateRemoteFolderOperation("BACKUP", false);
                    RemoteOperationResult result = create.execute(mDownloadClient, true);
                    if (result.isSuccess()) {
                        PrintUtil.printCloudLogFile("Backup Upload :: new backup folder created " );
                        isFolderCreated = true;
                    } else {
                        PrintUtil.printCloudLogFile("Backup Upload :: registerError backup folder not created" + result.getLogMessage() );
                    }
                }
            } catch (Exception e) {
                // Any exception while building the client or touching the folder blocks the upload
                // and is logged.
                isFolderCreated = false;
                UtilFunctions.registrationExceptions(e.getMessage(), "UploadFinalBackupFile : doInBackground()", "", "");
                PrintUtil.printCloudLogFile("Backup Upload :: Error in uploading ackup file " + e.getMessage());
            }
            return isFolderCreated;
        }

        @Override
        protected void onPostExecute(Boolean isFolderCreated) {
            super.onPostExecute(isFolderCreated);
            if (isFolderCreated) {
                // The remote path is mRemotePath plus the local name, for example "/BACKUP/" +
                // "abc.ext" gives "/BACKUP/abc.ext". The file is sent as text/plain with the
                // current time in milliseconds as a string.
                UploadRemoteFileOperation remoteFileOperation = new UploadRemoteFileOperation(dbFile.getAbsolutePath(), mRemotePath + dbFile.getName(), "text/plain", "", ("" + new Date().getTime()));
                remoteFileOperation.execute(mDownloadClient, new OnRemoteOperationListener() {
                    @Override
                    public void onRemoteOperationFinish(RemoteOperation remoteOperation, RemoteOperationResult remoteOperationResult) {
                        // The local file is deleted before the result is checked, so even a failed
                        // upload leaves no local copy.
                        FileStorageUtils.deleteRecursively(dbFile);
                        if (remoteOperationResult.isSuccess()) {
                            UtilFunctions.bridgeResponse("showToast", "'Backup Successfully Uploaded...'");
                            PrintUtil.printCloudLogFile("Backup Upload :: backup uploaded successfully " + remoteOperationResult.getLogMessage());
                            callback.onSuccess(remoteOperationResult);
                        } else {
                            UtilFunctions.bridgeResponse("showToast", "'Error in uploading backup file'");
                            PrintUtil.printCloudLogFile("Backup Upload :: 'Error in uploading backup file " + remoteOperationResult.getLogMessage());
                            callback.onError("'Error in uploading backup file'");
                        }
                    }
                }, new Handler());
            } else {
                // When the folder is missing, the file is still deleted and the callback gets the
                // same upload error text.
                FileStorageUtils.deleteRecursively(dbFile);
                callback.onError("'Error in uploading backup file'");
            }
        }

    }

}
