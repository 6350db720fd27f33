/*
 * Drives uploads to one cloud account described by a JSON request. The constructor parses the
 * account address, type, XMPP id and credential from it and resolves an Android Account.
 * startFileUpload then hands the files to FileUploader; on success, onUploaded queues one
 * ReadRemoteFileTask per remote path on a shared pool and gives each this instance and the shared
 * sharedList. Every outcome goes to the Callback if one was given, else to the webview function
 * named by success or error, else only to the cloud log; jsonObject is the single response object
 * that all of them send and change.
 */
package yw.wemet.ngageapp.cloud;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.files.services.FileUploader;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.utils.FileStorageUtils;
import com.cloud.CloudUtil;
import com.cloud.models.CustomCloudCredential;
import com.cloud.nextcloudApi.NextCloudAPIConstant;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * The app's own WebDAV cloud ("NKOZA") as the webview and the chat code use it: uploads files
 * through the file-sync uploader and reports the outcome to a callback when one is given, else to
 * the webview's success/error functions.
 */
public class NkozaCloud {
    static final String TAG = NkozaCloud.class.getSimpleName() + " : ";
    /**
     * A cached pool shared by all instances: it reuses idle threads and adds new ones when many
     * files are read at once.
     */
    private static final ExecutorService EXECUTOR_SERVICE = Executors.newCachedThreadPool();

    /**
     * success and error name webview functions; both are null for upload-only instances.
     */
    final String success, error, jsonString;
    JSONObject jsonObject;
    final Callback callback;
    String account_address, account_type, account_xmpp_id;
    private final Activity activity;
    private Account account;
    private CustomCloudCredential customCloudCredential;
    /** Shares found under the uploaded files; filled by ReadRemoteFileTask. */
    private final List<Object> sharedList = new ArrayList<>();

    public NkozaCloud(String success, String error, String jsonString, Activity activity, Callback callback) {
        this.success = success;
        this.error = error;
        this.jsonString = jsonString;
        this.activity = activity;
        this.callback = callback;
        // A request that cannot be parsed leaves the three account fields null (account_type
        // without its default) and jsonObject empty. If only the Gson step fails, the fields read
        // before it stay set, but jsonObject is still replaced by an empty one.
        try {
            jsonObject = new JSONObject(jsonString);
            account_address = jsonObject.optString("account_address");
            account_type = jsonObject.optString("account_type", "NKOZA");
            account_xmpp_id = StringUtils.parseName(jsonObject.optString("account_xmpp_id"));
            customCloudCredential = new GsonBuilder().create().fromJson(jsonString, CustomCloudCredential.class);
        } catch (Exception e) {
            jsonObject = new JSONObject();
            PrintUtil.printCloudLogFile(TAG + "request json Exception : " + e.toString());
        }
        initAccount();
    }

    /**
     * For callers that only upload: no webview functions and no callback, so the outcome is only
     * logged.
     */
    public NkozaCloud(JSONObject jsonObject, Activity activity) {
        this(null, null, jsonObject.toString(), activity, null);
    }

    private void initAccount() {
        account = AccountUtils.getOwnCloudAccount(activity, account_address);
        // No stored account for the address: an in-memory one carries the name to the uploader.
        if (account == null && !TextUtils.isEmpty(account_address))
            account = new Account(account_address, com.owncloud.android.MainApp.getAccountType());
    }

    /**
     * Uploads localPaths to remotePaths inside directory. "delete_source_file" "0" keeps the local
     * files, anything else deletes them once uploaded. Each uploaded file is then read back for its
     * remote id and announced over XMPP.
     */
    public void startFileUpload(OCFile directory, String[] localPaths, String[] remotePaths) {
        // Paths pair up by index, so both arrays must be non-empty and of equal length; e.g. two
        // local paths with one remote path fail before any upload starts.
        if (localPaths == null || remotePaths == null || localPaths.length == 0 || localPaths.length != remotePaths.length) {
            sendError("No file to upload.");
            return;
        }
        if (account == null) {
            sendError("No account to upload to.");
            return;
        }
        // Absent keys give the defaults: the local files are deleted and pending-upload success is
        // off. Only the exact strings "0" and "1" change them.
        boolean deleteSource = !"0".equals(jsonObject.optString("delete_source_file", "1"));
        boolean isPendingUploadSuccess = "1".equals(jsonObject.optString("is_pendingupload_success", "0"));
        try {
            // directory must be non-null: its type and extra are read while the call is built, and
            // a null one ends in the catch as an error report.
            new FileUploader.UploadRequester().uploadNewFileV2(activity, account, customCloudCredential, directory,
                    localPaths, remotePaths, null,
                    deleteSource ? FileUploader.LOCAL_BEHAVIOUR_DELETE : FileUploader.LOCAL_BEHAVIOUR_COPY,
                    false, 0, directory.getType(), directory.getExtra(), false, false,
                    account_xmpp_id, account_address, isPendingUploadSuccess,
                    NextCloudAPIConstant.KEEP_ORIGINAL_FILE_ONLY, false, false, true,
                    result -> {
                        // A null result counts as a failure, just like an unsuccessful one.
                        if (result != null && result.isSuccess()) {
                            onUploaded(remotePaths);
                        } else {
                            sendError(result == null ? "Upload failed." : "Upload failed : " + result.getLogMessage());
                        }
                    }, false);
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "startFileUpload Exception : " + e.toString());
            sendError(e.toString());
        }
    }

    private void onUploaded(String[] remotePaths) {
        try {
            // One client and one storage manager are built here and shared by every task submitted
            // below.
            OwnCloudClient client = CloudUtil.getInstance().getCloudClient(account_xmpp_id, customCloudCredential);
            FileDataStorageManager storageManager = new FileDataStorageManager(UtilFunctions.getInstance().getDatabaseFromXmppId(account_xmpp_id));
            for (String remotePath : remotePaths) {
                EXECUTOR_SERVICE.submit(new ReadRemoteFileTask(this, new OCFile(remotePath), client, account_xmpp_id, storageManager, sharedList));
            }
            // uploaded_count is the number of reads queued, not finished; the reads go on after
            // success is reported. If building the client fails, the catch only logs, and success
            // is still reported without uploaded_count.
            jsonObject.put("uploaded_count", remotePaths.length);
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "onUploaded Exception : " + e.toString());
        }
        if (callback != null)
            callback.onSuccess(jsonObject);
        else if (success != null)
            UtilFunctions.bridgeResponse(success, jsonObject.toString());
    }

    /**
     * Announces an uploaded file, now carrying its real remote id, to the account's own devices.
     * The keys and packet id come from the record the uploader stored for the remote path.
     */
    void sendXmppToUser(OCFile ocFile, OwnCloudClient client, String accountXmppId, FileDataStorageManager storageManager, String accountAddress) {
        try {
            List<OCFile> stored = storageManager.getCloudFile(ocFile.getRemotePath(), accountXmppId, account_type);
            // Without a stored record, the read OCFile itself is announced; either way, the remote
            // id from the read is set on the file that is sent.
            OCFile file = stored.isEmpty() ? ocFile : stored.get(0);
            file.setRemoteId(ocFile.getRemoteId());
            String thumbnail = null;
            String localPath = FileStorageUtils.getDefaultSavePathFor(accountAddress, file);
            // The thumbnail is only added when a local copy exists at the default save path;
            // otherwise it stays null.
            if (new File(localPath).exists())
                thumbnail = CloudUtil.getInstance().getFileThumbnail(localPath);
            CloudUtil.getInstance().sendSelfXmppForCloudFile(file, accountXmppId, thumbnail);
        } catch (Exception e) {
            PrintUtil.printCloudLogFile(TAG + "sendXmppToUser : " + ocFile.getRemotePath() + ", Exception : " + e.toString());
        }
    }

    /**
     * Opens a downloaded file in an app that can show it; an encrypted copy is decrypted first by
     * the download, so the plain local file is the one opened.
     */
    void openFile(OCFile file) {
        try {
            // CryptoHelper's extension is stripped from the save path, so the decrypted copy is
            // the file looked for and opened.
            File localFile = new File(CryptoHelper.stripSiccuraExtension(FileStorageUtils.getDefaultSavePathFor(account_address, file)));
            if (!localFile.exists())
                throw new Exception(localFile.getName() + " file not found.");
            // The authority is the package name plus .provider and must match the app's declared
            // FileProvider; the read grant lets the viewer open the content uri.
            Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", localFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, file.getMimetype());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            sendError(e.toString());
        }
    }

    /**
     * The message is always logged first; with no callback and no error function, the log is the
     * only place it reaches.
     */
    private void sendError(String message) {
        PrintUtil.printCloudLogFile(TAG + message);
        if (callback != null) {
            try {
                // The error key stays in the shared jsonObject, so any later report from this
                // instance still carries it.
                jsonObject.put("error", message);
            } catch (JSONException ignore) {
                // the message still goes out below
            }
            callback.onError(jsonObject);
        } else if (error != null) {
            UtilFunctions.sendExceptionToWebview(jsonString, error, message, null);
        }
    }
}
