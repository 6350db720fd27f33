/*
 * Abstract base activity that keeps the current OCFile and a from-notification flag across
 * recreation, shows the SSL-certificate and loading dialogs, and lists Box and Dropbox folders. A
 * listing first resolves the target folder against a FileDataStorageManager scoped to the account
 * name and type. It shows any cached contents through the OCFileListFragment, then starts a
 * background task. That task's callback converts the remote entries to OCFile objects, saves them,
 * removes cached rows that no longer exist remotely, and lists the folder again. For the "Shared
 * with me" account type nothing is cached; the entries go to getFilesJson instead, which reads
 * offset, limit, the current file, isSpecialDir and mIsSharedFolder, so those must be set before
 * any listing finishes.
 */
package com.owncloud.android.ui.activity;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.box.androidsdk.content.models.BoxFile;
import com.box.androidsdk.content.models.BoxFolder;
import com.box.androidsdk.content.models.BoxItem;
import com.box.androidsdk.content.models.BoxIteratorItems;
import com.box.androidsdk.content.models.BoxSession;
import com.box.tasks.ListBoxFolderTask;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.examples.android.DropboxClientFactory;
import com.dropbox.core.examples.android.ListFolderTask;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.sharing.SharedFileMetadata;
import com.dropbox.core.v2.sharing.SharedFolderMetadata;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.owncloud.android.authentication.AuthenticatorActivity;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.datamodel.ShareeModel;
import com.owncloud.android.files.services.FileDownloader;
import com.owncloud.android.files.services.FileUploader;
import com.owncloud.android.lib.common.OwnCloudAccount;
import com.owncloud.android.lib.common.accounts.AccountUtils;
import com.owncloud.android.lib.common.network.CertificateCombinedException;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.services.OperationsService;
import com.owncloud.android.ui.dialog.ConfirmationDialogFragment;
import com.owncloud.android.ui.dialog.LoadingDialog;
import com.owncloud.android.ui.dialog.SslUntrustedCertDialog;
import com.owncloud.android.ui.fragment.OCFileListFragment;
import com.owncloud.android.ui.helpers.FileOperationsHelper;
import com.owncloud.android.utils.DisplayUtils;
import com.owncloud.android.utils.MimeTypeUtil;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.nkoza.ui.activity.ComponentsGetter;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Declared abstract. Through ComponentsGetter it hands out the downloader and uploader binders,
 * which stay null unless a subclass assigns them; the operations-service binder is always null
 * here.
 */
public abstract class FileActivity extends ToolbarActivity
        implements ComponentsGetter, SslUntrustedCertDialog.OnSslUntrustedCertListener {

    public static final String ARG_ACCOUNT_TYPE = "TARGET_ACCOUNT_TYPE";
    public static final String ARG_EXTRA_DATA = "ARG_EXTRA_DATA";
    public static final String ARG_IS_DIRECT_SHARE = "ARG_IS_DIRECT_SHARE";
    public static final String ARG_MODULE_ID = "ARG_MODULE_ID";
    public static final String ARG_TARGET_ACCOUNT = "TARGET_ACCOUNT";
    public static final int REQUEST_AUTHORIZATION = 1991;
    public static final int REQUEST_CODE__UPDATE_CREDENTIALS = 0;
    public static final int REQUEST_CODE__LAST_SHARED = 0;
    public static final String EXTRA_FILE =
            "com.owncloud.android.ui.activity.FILE";
    public static final String EXTRA_FROM_NOTIFICATION =
            "com.owncloud.android.ui.activity.FROM_NOTIFICATION";
    public static final String EXTRA_ACCOUNT =
            "com.owncloud.android.ui.activity.ACCOUNT";
    public static final String TAG = FileActivity.class.getSimpleName();
    private static final String KEY_ACTION_BAR_TITLE = "ACTION_BAR_TITLE";
    private static final String DIALOG_UNTRUSTED_CERT = "DIALOG_UNTRUSTED_CERT";
    private static final String DIALOG_CERT_NOT_SAVED = "DIALOG_CERT_NOT_SAVED";

    protected static final long DELAY_TO_REQUEST_OPERATIONS_LATER = 200;
    private static final String DIALOG_WAIT_TAG = "DIALOG_WAIT";
    /**
     * Read only by getFilesJson. In the DEVICEGALLERY case it lets results through even when the
     * current file is not shared with the user.
     */
    public boolean mIsSharedFolder = false;
    protected FileDownloader.FileDownloaderBinder mDownloaderBinder = null;
    protected FileUploader.FileUploaderBinder mUploaderBinder = null;
    /**
     * Created in onCreate, so getHandler returns null before that.
     */
    private Handler mHandler;
    private OCFile mFile;
    private boolean mFromNotification;
    private FileOperationsHelper mFileOperationsHelper;
    /**
     * Kept apart from mFile and not saved in onSaveInstanceState, so it is lost when the activity
     * is recreated.
     */
    private OCFile selectedFile = null;
    /**
     * Copied into every JSON built by getFilesJson. Both are 0 until a caller sets them.
     */
    private int offset, limit;
    /**
     * Read by getFilesJson: for GDRIVE results it rejects lists whose first entry is not shared
     * with the user.
     */
    public boolean isSpecialDir = false;
    public static final String PRIORITIZED_FOLDER = "Main Album";

    /**
     * Sorts the list in place and returns the same instance. Nulls come first, then every entry
     * named exactly PRIORITIZED_FOLDER (a case-sensitive match), then the rest by lower-cased
     * name. Example: [beach, null, Main Album, Apple] becomes [null, Main Album, Apple, beach],
     * while "main album" in lower case sorts as an ordinary name.
     */
    public static List<OCFile> sortGalleryFolderItems(List<OCFile> listData) {
        Collections.sort(listData, new Comparator<OCFile>() {
            @Override
            public int compare(OCFile a, OCFile b) {
                if (a == null && b == null) {
                    return 0;
                }
                if (a == null) {
                    return -1;
                }
                if (b == null) {
                    return 1;
                }

                if (PRIORITIZED_FOLDER.equals(a.getFileName()) && PRIORITIZED_FOLDER.equals(b.getFileName())) {
                    return 0;
                }
                if (PRIORITIZED_FOLDER.equals(a.getFileName())) {
                    return -1;
                }
                if (PRIORITIZED_FOLDER.equals(b.getFileName())) {
                    return 1;
                }
                // Lower-casing both names puts "apple" before "Banana", which a plain compareTo
                // would reverse because upper-case letters sort first.
                return a.getFileName().toLowerCase().compareTo(b.getFileName().toLowerCase());
            }
        });
        return listData;
    }

    public OCFile getSelectedFile() {
        return selectedFile;
    }

    public void setSelectedFile(OCFile selectedFile) {
        this.selectedFile = selectedFile;
    }

    /**
     * On recreation the file, flag and title come from the bundle and the account stays null;
     * otherwise the account, file and flag come from the launching intent. The second argument
     * tells setAccount which of the two happened.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler();
        mFileOperationsHelper = new FileOperationsHelper(this);

        Account account = null;
        if (savedInstanceState != null) {
            mFile = savedInstanceState.getParcelable(FileActivity.EXTRA_FILE);
            mFromNotification =
                    savedInstanceState.getBoolean(FileActivity.EXTRA_FROM_NOTIFICATION);

            // The title is restored only when an action bar exists; if none was saved, getString
            // yields null and that is set as the title.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(savedInstanceState.getString(KEY_ACTION_BAR_TITLE));
            }
        } else {
            account = getIntent().getParcelableExtra(FileActivity.EXTRA_ACCOUNT);
            mFile = getIntent().getParcelableExtra(FileActivity.EXTRA_FILE);
            mFromNotification =
                    getIntent().getBooleanExtra(FileActivity.EXTRA_FROM_NOTIFICATION, false);
        }

        setAccount(account, savedInstanceState != null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.v(TAG, "onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG, "onResume()");
    }

    @Override
    protected void onPause() {
        Log.v(TAG, "onPause()");

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.v(TAG, "onDestroy()");
        super.onDestroy();
    }

    /**
     * Returns null in this class, so no transfer service connection comes from here.
     */
    protected ServiceConnection newTransferenceServiceConnection() {
        return null;
    }

    /**
     * Writes under the same keys that onCreate reads back. The title is stored only when both the
     * action bar and its title are non-null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(FileActivity.EXTRA_FILE, mFile);
        outState.putBoolean(FileActivity.EXTRA_FROM_NOTIFICATION, mFromNotification);

        if (getSupportActionBar() != null && getSupportActionBar().getTitle() != null) {
            outState.putString(KEY_ACTION_BAR_TITLE, getSupportActionBar().getTitle().toString());
        }
    }

    public OCFile getFile() {
        return mFile;
    }

    public void setFile(OCFile file) {
        mFile = file;
    }

    public boolean fromNotification() {
        return mFromNotification;
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public OperationsService.OperationsServiceBinder getOperationsServiceBinder() {
        return null;
    }

    @Override
    public FileOperationsHelper getFileOperationsHelper() {
        return mFileOperationsHelper;
    }

    protected void requestCredentialsUpdate(Context context) {
        requestCredentialsUpdate(context, null);
    }

    /**
     * A null account falls back to getAccount(). Building an OwnCloudAccount throws
     * AccountNotFoundException for an account that is gone, and in that case a snack message is
     * shown instead of the authenticator. The authenticator's result comes back under
     * REQUEST_CODE__UPDATE_CREDENTIALS.
     */
    protected void requestCredentialsUpdate(Context context, Account account) {

        if (account == null)
            account = getAccount();

        try {
            // throws if the account no longer exists
            new OwnCloudAccount(account, context);
            Intent updateAccountCredentials = new Intent(this, AuthenticatorActivity.class);
            updateAccountCredentials.putExtra("ACCOUNT", account);
            updateAccountCredentials.putExtra("ACTION", (byte) 2);
            updateAccountCredentials.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(updateAccountCredentials, REQUEST_CODE__UPDATE_CREDENTIALS);

        } catch (AccountUtils.AccountNotFoundException e) {
            DisplayUtils.showSnackMessage(this, R.string.auth_account_does_not_exist);
        }

    }

    @Override
    public void onSavedCertificate() {
    }

    @Override
    public void onFailedSavingCertificate() {
        // Shows the not-saved message with only an OK label. The dialog is tagged
        // DIALOG_CERT_NOT_SAVED so it is kept apart from the untrusted-certificate dialog.
        ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(
                R.string.ssl_validator_not_saved,
                new String[]{},
                0,
                R.string.common_ok,
                -1,
                -1
        );
        dialog.show(getSupportFragmentManager(), DIALOG_CERT_NOT_SAVED);
    }


    /**
     * Precondition: result must carry a CertificateCombinedException, otherwise the cast throws.
     * Looking up the tag first keeps repeated failures from stacking several dialogs.
     */
    public void showUntrustedCertDialog(RemoteOperationResult result) {
        // Show a dialog with the certificate info, unless one is already shown
        FragmentManager fm = getSupportFragmentManager();

        SslUntrustedCertDialog dialog = (SslUntrustedCertDialog)
                fm.findFragmentByTag(DIALOG_UNTRUSTED_CERT);
        if (dialog == null) {
            dialog = SslUntrustedCertDialog.newInstanceForFullSslError(
                    (CertificateCombinedException) result.getException());
            dialog.show(fm.beginTransaction(), DIALOG_UNTRUSTED_CERT);
        }
    }

    @Override
    public void onCancelCertificate() {
        // nothing to do
    }

    @Override
    public FileDownloader.FileDownloaderBinder getFileDownloaderBinder() {
        return mDownloaderBinder;
    }

    @Override
    public FileUploader.FileUploaderBinder getFileUploaderBinder() {
        return mUploaderBinder;
    }

    /**
     * Returns the file itself when it is a folder. For a plain file it looks up the parent path in
     * the storage manager, e.g. /Photos/a.jpg gives the row for /Photos/. Returns null when there
     * is no file, or when it is a plain file and no storage manager exists.
     */
    public OCFile getCurrentDir() {
        OCFile file = getFile();
        if (file != null) {

            if (file.isFolder()) {
                return file;

            } else if (getStorageManager() != null) {
                String parentPath = file.getParentRemotePath();
                return getStorageManager().getFileByPath(parentPath);
            }
        }
        return null;
    }

    /**
     * Replaces mFile with the row stored under the same remote path. Requires getStorageManager()
     * to be non-null whenever a file is set.
     */
    protected void updateFileFromDB() {
        OCFile file = getFile();
        if (file != null) {
            file = getStorageManager().getFileByPath(file.getRemotePath());
            setFile(file);
        }
    }

    /**
     * Any dialog already shown is dismissed before a new one is made. executePendingTransactions
     * commits the show right away, so a dismissLoadingDialog call that follows at once can find
     * the fragment by its tag.
     */
    public void showLoadingDialog(String message) {
        // Construct dialog
        dismissLoadingDialog();
        FragmentManager fm = getSupportFragmentManager();
        LoadingDialog loading = (LoadingDialog) fm.findFragmentByTag(DIALOG_WAIT_TAG);
        if (loading == null) {
            Log_OC.d(TAG, "show loading dialog");
            loading = LoadingDialog.newInstance(message);
            loading.show(fm.beginTransaction(), DIALOG_WAIT_TAG);

            fm.executePendingTransactions();
        }
    }

    /**
     * dismissAllowingStateLoss lets this run even after the activity state has been saved, e.g.
     * from an AsyncTask's onPostExecute.
     */
    public void dismissLoadingDialog() {
        FragmentManager fm = getSupportFragmentManager();
        LoadingDialog loading = (LoadingDialog) fm.findFragmentByTag(DIALOG_WAIT_TAG);
        if (loading != null) {
            Log_OC.d(TAG, "dismiss loading dialog");
            loading.dismissAllowingStateLoss();
        }
    }

    /**
     * No-op in this class.
     */
    public void showFiles(boolean onDeviceOnly) {   }


    /**
     * The target folder is resolved in three cases. A null currdir becomes a synthetic root with
     * remote id "root". A folder at the root path, or one with remote id "root", is normalized to
     * the same form. Any other folder just has its database id looked up by path. A target that is
     * a plain file is replaced by its parent folder before listing.
     */
    public void listBoxFiles(BoxSession session, final String currAccountName, final OCFile currdir, String accountType, WebView wbLoading, OCFileListFragment mFileListFragmentPlugin, AsyncTask task) {

        try {
            OCFile file = currdir;
            // The account name plus type "BOX" scopes the storage manager to this account's cached
            // rows. A new manager is built on every call.
            Account dummy_account = new Account(currAccountName, "BOX");
            FileDataStorageManager fileDataStorageManager = new FileDataStorageManager(dummy_account, MainApp.getInstance().getContentResolver(), "BOX");
            long folderId = 0;
            if (file == null) {
                file = new OCFile(OCFile.ROOT_PATH);
                file.setMimetype(OCFile.MIME_DIR);
                file.setRemoteId("root");
                // Needs a cached "/" row. If it is missing the call throws, and the outer catch
                // only prints the stack trace, so nothing is listed.
                folderId = fileDataStorageManager.getFileByPath("/").getFileId();
                file.setFileId(folderId);
            } else if (file.getRemotePath().equalsIgnoreCase(OCFile.ROOT_PATH) || (file.getRemoteId() != null && file.getRemoteId().equalsIgnoreCase("root"))) {
                file.setRemoteId("root");
                file.setMimetype(OCFile.MIME_DIR);
                folderId = fileDataStorageManager.getFileByPath("/").getFileId();
                file.setFileId(folderId);
            } else {
                folderId = fileDataStorageManager.getFileByPath(file.getRemotePath()).getFileId();
            }
            // Making this folder current matters because getFilesJson compares result parents
            // against getFile().
            setFile(file);
            final OCFile finalBoxFile;
            if (!file.isFolder()) {
                finalBoxFile = fileDataStorageManager.getFileByPath(file.getParentRemotePath());
                setFile(finalBoxFile);
            } else {
                finalBoxFile = file;
            }
            // "Shared with me" switches to non-caching mode: entries are neither saved nor pruned,
            // and the result becomes JSON instead of a fragment refresh.
            final boolean finalIsSpecialDir = accountType.equalsIgnoreCase("Shared with me");
            final FileDataStorageManager finalMgr = fileDataStorageManager;

            if (!finalIsSpecialDir) {  // show the cached content right away; shared-with-me listings are not cached
                if (fileDataStorageManager.getFolderContent(finalBoxFile, false).size() > 0) {
                    mFileListFragmentPlugin.listDirectory(finalBoxFile, false, false, "BOX",currAccountName);
                }
            }

            // A local copy of folderId for the anonymous callback. The task also receives file,
            // both as a constructor argument and as its execute parameter.
            long finalFolderId = folderId;
            new ListBoxFolderTask(session, new ListBoxFolderTask.Callback() {
                @Override
                public void onDataLoaded(BoxIteratorItems items, long file_parent_db_id, OCFile parentFolder) {
                    Vector<OCFile> files = new Vector<>();
                    if (items != null) {
                        for (BoxItem item : items.getEntries()) {
                            String parent_remote_path = parentFolder.getRemotePath();
                            OCFile ocFile = null;
                            Log.e(TAG, "BOX CLOUD ITEM IS " + item.getId() + "--" + item.getName() + "--" + item.getSize() + "--" + item.getType());
                            Log.e(TAG, "BOX CLOUD ITEM JSON " + item.toJson());
                            if (item.getType().equalsIgnoreCase("folder")) {
                                // Folders get a trailing separator so their path ends in "/", as
                                // the parent-path lookups expect. Example: parent "/Docs/" and
                                // name "Reports" give "/Docs/Reports/".
                                ocFile = new OCFile((parent_remote_path + item.getName()) + File.separator);
                                ocFile.setMimetype(OCFile.MIME_DIR);
                                ocFile.setShareWithSharee(((BoxFolder) item).getHasCollaborations());

                            } else {
                                ocFile = new OCFile(parent_remote_path + item.getName());
                                // The MIME type is guessed from the name after it passes through
                                // CryptoHelper.stripSiccuraExtension, not from the raw Box name.
                                ocFile.setMimetype(MimeTypeUtil.getBestMimeTypeByFilename(CryptoHelper.stripSiccuraExtension(item.getName())));
                                ocFile.setShareWithSharee(((BoxFile) item).getHasCollaborations());
                            }
                            ocFile.setFileLength(item.getSize());
                            ocFile.setRemoteId(item.getId());
                            ocFile.setParentId(file_parent_db_id);
                            ocFile.setCreationTimestamp(item.getCreatedAt().getTime());
                            ocFile.setModificationTimestamp(item.getModifiedAt().getTime());
                            ocFile.setFile_creator(item.getCreatedBy().getLogin());
                            ocFile.setEtag(item.getEtag());
                            // Set to "M" when the creator login equals the account name passed
                            // through StringUtils.parseName, and to "S" otherwise.
                            ocFile.setPermissions(ocFile.getFile_creator().equals(StringUtils.parseName(dummy_account.name)) ? "M" : "S");
                            ocFile.setFile_creator_xmpp_id(finalMgr.getFileCreatorXmppId(dummy_account.name, ocFile, FileDataStorageManager.getEmailDb(dummy_account.name)));
                            files.add(ocFile);
                            if (!finalIsSpecialDir) {
                                // Saving happens per item inside the loop, so the pruning step
                                // below already sees the new rows.
                                finalMgr.saveFile(ocFile);
                            }
                        }
                    }

                    // drop cached entries that no longer exist remotely
                    if (!finalIsSpecialDir && finalMgr != null && finalMgr.getFolderContent(finalBoxFile, false).size() > 0) {
                        Iterator<OCFile> list_iter = finalMgr.getFolderContent(finalBoxFile, false).iterator();
                        while (list_iter.hasNext()) {
                            OCFile db_item = list_iter.next();
                            // Pruning works by remote id. Example: the cache holds ids A, B and C,
                            // and Box returns A and C, so B is removed. Each cached row is checked
                            // against the whole new list.
                            int already_in_box = 0;
                            for (OCFile item : files) {
                                if (db_item.getRemoteId().equals(item.getRemoteId())) {
                                    already_in_box++;
                                }
                            }
                            if (already_in_box == 0) {
                                finalMgr.removeFile(db_item, true, true);
                            }
                        }
                    }
                    // The folder is listed again from the database so the fragment shows the
                    // merged and pruned cache, not the raw vector.
                    if (!finalIsSpecialDir) {
                        if (mFileListFragmentPlugin != null) {
                            mFileListFragmentPlugin.listDirectory(finalBoxFile, false, false,"BOX", currAccountName);
                        }
                    } else {
                        // In shared mode the JSON is only logged on the UI thread. An empty string
                        // means getFilesJson rejected the results.
                        final    String files_json = getFilesJson(files, currAccountName, "BOX");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, files_json);
                            }
                        });
                    }
                }

                @Override
                public void onError(Exception e) {

                }
            }, finalFolderId, file).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like listBoxFiles, with four differences. A root is synthesized only when currdir is
     * null. The Dropbox client is built from token. The task is executed with the folder's remote
     * path. setFile is called only when the target is a plain file, so getFilesJson otherwise
     * compares against whatever file was already current.
     */
    public void listDropboxFiles(final String token, final String currAccountName, final OCFile currdir, final String accountType, final WebView wbLoading, final OCFileListFragment mFileListFragmentPlugin, AsyncTask task) {
        try {
            Account dummy_account = new Account(currAccountName, "DROPBOX");

            FileDataStorageManager fileDataStorageManager = new FileDataStorageManager(dummy_account, MainApp.getInstance().getContentResolver(), "DROPBOX");
            OCFile file;
            // Must run before DropboxClientFactory.getClient() below, which hands that client to
            // the task.
            DropboxClientFactory.init(token);

            final OCFile finaldBoxFile;
            long folderId = 0;
            if (currdir == null) {
                file = new OCFile(OCFile.ROOT_PATH);
                file.setMimetype(OCFile.MIME_DIR);
                file.setRemoteId("root");
                folderId = fileDataStorageManager.getFileByPath("/").getFileId();
                file.setFileId(folderId);
            } else {
                file = currdir;
                folderId = fileDataStorageManager.getFileByPath(file.getRemotePath()).getFileId();
            }

            if (!file.isFolder()) {
                finaldBoxFile = fileDataStorageManager.getFileByPath(file.getParentRemotePath());
                setFile(finaldBoxFile);
            } else {
                finaldBoxFile = file;
            }
            final FileDataStorageManager finalMgr = fileDataStorageManager;
            final boolean finalIsSpecialDir = accountType.equalsIgnoreCase("Shared with me");

            if (!finalIsSpecialDir) {
                // show the cached content right away
                if (fileDataStorageManager.getFolderContent(finaldBoxFile, false).size() > 0) {
                    mFileListFragmentPlugin.listDirectory(finaldBoxFile, false, false, "DROPBOX", currAccountName);
                }
            }
            new ListFolderTask(DropboxClientFactory.getClient(), new ListFolderTask.Callback() {
                @Override
                public void onDataLoaded(ListFolderResult result, long file_parent_db_id) {
                    Vector<OCFile> files = new Vector<>();
                    for (Metadata item : result.getEntries()) {
                        // The path comes from getPathDisplay. Folder entries replace this object
                        // with one whose path has "/" appended, and entries of any other Metadata
                        // type keep only this path and the parent id.
                        OCFile ocFile = new OCFile(item.getPathDisplay());
                        if (item instanceof FileMetadata) {

                            System.out.println(((FileMetadata) item).getServerModified());
                            System.out.println(((FileMetadata) item).getClientModified());
                            System.out.println(((FileMetadata) item).getRev());
                            if (((FileMetadata) item).getSharingInfo() != null) {
                                System.out.println(((FileMetadata) item).getSharingInfo().toStringMultiline());
                            }
                            ocFile.setMimetype(UtilFunctions.getMimeType(item.getPathDisplay()));
                            // A null Boolean from the SDK is stored as false rather than unboxed.
                            if (((FileMetadata) item).getHasExplicitSharedMembers() != null) {
                                ocFile.setShareWithSharee(((FileMetadata) item).getHasExplicitSharedMembers());

                            } else {
                                ocFile.setShareWithSharee(false);
                            }
                            ocFile.setRemoteId(((FileMetadata) item).getId());
                            ocFile.setFileLength(((FileMetadata) item).getSize());
                            ocFile.setModificationTimestamp(((FileMetadata) item).getServerModified().getTime());

                        } else if (item instanceof FolderMetadata) {
                            try {
                                ocFile = new OCFile(item.getPathDisplay() + "/");
                                ocFile.setMimetype(OCFile.MIME_DIR);
                                ocFile.setRemoteId(((FolderMetadata) item).getId());
                                // A folder counts as shared when it has sharing info, and the
                                // shared-folder id from that info is kept in the etag field.
                                ocFile.setShareWithSharee(((FolderMetadata) item).getSharingInfo() != null);
                                if (((FolderMetadata) item).getSharingInfo() != null) {
                                    ocFile.setEtag(((FolderMetadata) item).getSharingInfo().getSharedFolderId());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ocFile.setParentId(file_parent_db_id);

                        files.add(ocFile);
                        if (!finalIsSpecialDir) {
                            finalMgr.saveFile(ocFile);
                        }
                    }

                    // drop cached entries that no longer exist remotely
                    if (!finalIsSpecialDir && finalMgr != null && finalMgr.getFolderContent(finaldBoxFile, false).size() > 0) {
                        Iterator<OCFile> list_iter = finalMgr.getFolderContent(finaldBoxFile, false).iterator();
                        while (list_iter.hasNext()) {
                            OCFile db_item = list_iter.next();
                            int already_in_dropbox = 0;
                            for (OCFile item : files) {
                                // Matching is again by remote id. An entry with no remote id never
                                // matches, because equals is called on the cached row's id.
                                if (db_item.getRemoteId().equals(item.getRemoteId()))
                                    already_in_dropbox++;
                            }
                            if (already_in_dropbox == 0) {
                                finalMgr.removeFile(db_item, true, true);
                            }
                        }

                    }

                    if (!finalIsSpecialDir) {
                        if (mFileListFragmentPlugin != null) {
                            mFileListFragmentPlugin.listDirectory(finaldBoxFile, false, false,"DROPBOX", currAccountName);
                        }
                    } else {
                        final String files_json = getFilesJson(files, currAccountName, "DROPBOX");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, files_json);
                            }
                        });
                    }
                }

                @Override
                public void onError(Exception e) {
                    // The toast uses the application context, so it does not depend on this
                    // activity still being shown.
                    Log.e(TAG, "Failed to list folder.", e);
                    Toast.makeText(MainApp.getInstance(), "An error has occurred",
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }, folderId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file.getRemotePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the JSON handed out for shared-mode listings: account, type, limit, offset,
     * parentPath and files_list, the last serialized with Gson. An empty string is returned when
     * the results do not belong to the current view.
     */
    public String getFilesJson(Vector<OCFile> files, String currAccountName, String accountType) {
        JSONObject json_obj = new JSONObject();
        try {
            json_obj.put("account_address", currAccountName);
            json_obj.put("account_type", accountType);
            json_obj.put("limit", getLimit());
            json_obj.put("offset", getOffset());
            if (getFile() != null && getFile().getRemotePath() != null) {
                Log.e(FileActivity.TAG, getFile().getRemotePath());
                json_obj.put("parentPath", getFile().getRemotePath());


                // Only the first entry is inspected. Example: current folder /Docs/ and a first
                // entry whose parent is /Pics/ give "", because the listing finished after the
                // user moved to another folder. PASSWORDSTORAGE skips both checks, and
                // LOCALSTORAGE skips the parent check.
                if (!accountType.equalsIgnoreCase("PASSWORDSTORAGE") && files.size() > 0) {
                    if (!(files.get(0).getParentRemotePath().equalsIgnoreCase(getFile().getRemotePath())) && !accountType.equalsIgnoreCase("LOCALSTORAGE")) {
                        Log.e(FileActivity.TAG, "METHOD Empty Response" + Thread.currentThread().getId());
                        return "";// the results belong to a folder other than the current one
                    }
                    if (accountType.equalsIgnoreCase("GDRIVE") && isSpecialDir && !files.get(0).isSharedWithMe()) {
                        Log.e(FileActivity.TAG, "METHOD Empty Response GDRIVE" + Thread.currentThread().getId());

                        return "";
                    }
                }


            }

            if (accountType.equalsIgnoreCase("DEVICEGALLERY")) {
                // getFile() is dereferenced here without a null check, so DEVICEGALLERY callers
                // need a current file. When neither it nor mIsSharedFolder marks the folder as
                // shared, results outside /SecureGallery/ are rejected.
                if (!getFile().isSharedWithMe() && !mIsSharedFolder)
                    if (files.size() > 0 && !files.get(0).getRemotePath().startsWith("/SecureGallery/"))
                        return "";
            }


            JsonArray methodProgressArray = new JsonArray();
            for (StackTraceElement item : Thread.currentThread().getStackTrace()) {
            }
            // The LinkedHashSet drops entries that are equal under OCFile.equals and keeps the
            // first-seen order. GDRIVE results are serialized from the raw vector instead.
            Set<OCFile> finalListItems = new LinkedHashSet<OCFile>();


            if (!accountType.equalsIgnoreCase("GDRIVE")) {
                finalListItems.addAll(files);
                json_obj.put("METHOD", methodProgressArray);
                json_obj.put("files_list", new JSONArray(new GsonBuilder().create().toJson(finalListItems)));
            } else {
                json_obj.put("METHOD", methodProgressArray);
                json_obj.put("files_list", new JSONArray(new GsonBuilder().create().toJson(files)));

            }
        } catch (Exception ex) {
            // When an exception occurs, the JSON still returns whatever fields were put before it.
            PrintUtil.printStackTrace(ex);
        }
        String return_string = json_obj.toString();
        PrintUtil.systemPrint("refreshFolder + end " + Log.e(FileActivity.TAG, "METHOD " + Thread.currentThread().getId()));

        return return_string;
    }

    /**
     * Paging is fixed at offset 0 and limit 40 here, unlike getFilesJson, which uses the
     * activity's offset and limit.
     */
    public  String getShareeJson(List<ShareeModel> list_of_sharees, String currAccountName, String accountType) {
        JSONObject json_obj = new JSONObject();
        try {
            json_obj.put("account_address", currAccountName);
            json_obj.put("account_type", accountType);
            json_obj.put("offset", 0);
            json_obj.put("limit", 40);
            json_obj.put("data_list", new JSONArray(new GsonBuilder().create().toJson(list_of_sharees)));

        }
         catch(JSONException ex){
            PrintUtil.printStackTrace(ex);
        }
        return json_obj.toString();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread, and the Dropbox calls run in
     * doInBackground. currAccountName and accountType are captured by the task, and only the first
     * page of each listing is read.
     */
    public void sharedWithMeListDBox(String currAccountName, String accountType) {
        AsyncTask task = new AsyncTask() {
            Vector<OCFile> files = new Vector<>();
            FileDataStorageManager fileDataStorageManager = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialog(getString(R.string.wait_a_moment));
                    }
                });

                Account dummy_account = new Account(currAccountName, "DROPBOX");
                fileDataStorageManager = new FileDataStorageManager(dummy_account, MainApp.getInstance().getContentResolver(), "DROPBOX");
            }

            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // The OAuth token is looked up for the account name, so this method needs no
                    // token argument, unlike listDropboxFiles.
                    String dropboxOauth = UtilFunctions.getDropboxOAuth(MainApp.getInstance(), currAccountName);
                    DbxRequestConfig config = new DbxRequestConfig("example");
                    DbxClientV2 client = new DbxClientV2(config, dropboxOauth);
                    List<SharedFolderMetadata> sharedFolders = client.sharing().listFolders()
                            .getEntries();
                    List<SharedFileMetadata> sharedFiles = client.sharing().listReceivedFiles()
                            .getEntries();

                    files = new Vector<>();
                    try {

                        for (SharedFolderMetadata item : sharedFolders) {
                            // Shared items are placed directly under the root, e.g. folder "Team"
                            // becomes "/Team/". This matches a current folder of "/" in
                            // getFilesJson's parent check.
                            OCFile ocFile = new OCFile(OCFile.PATH_SEPARATOR + item.getName() + OCFile.PATH_SEPARATOR);
                            ocFile.setMimetype(OCFile.MIME_DIR);
                            ocFile.setRemoteId(item.getSharedFolderId());
                            ocFile.setModificationTimestamp(item.getTimeInvited().getTime());
                            files.add(ocFile);
                        }
                        for (SharedFileMetadata item : sharedFiles) {
                            OCFile ocFile = new OCFile(OCFile.PATH_SEPARATOR + item.getName());
                            ocFile.setMimetype(MimeTypeUtil.getBestMimeTypeByFilename(item.getName()));
                            ocFile.setRemoteId(item.getId());
                            ocFile.setModificationTimestamp(item.getTimeInvited().getTime());
                            ocFile.setShareWithSharee(false);

                            files.add(ocFile);
                        }
                    } catch (Exception e) {
                        // A failure while converting entries is only printed; the entries added
                        // before it are kept and still turned into JSON.
                        e.printStackTrace();
                    }
                } catch (DbxException e) {
                    e.printStackTrace();
                }

                // Always returns true, even after a DbxException, so onPostExecute runs and
                // serializes whatever files holds, possibly an empty vector.
                return true;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // The loading dialog is dismissed before serialization, so it closes even when
                // getFilesJson returns an empty string.
                dismissLoadingDialog();
                final String files_json = getFilesJson(files, currAccountName, accountType);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, files_json);
                    }
                });
            }

        };
        // The thread-pool executor lets this task run alongside other AsyncTasks. The true
        // parameter is not read by doInBackground.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
    }
}
