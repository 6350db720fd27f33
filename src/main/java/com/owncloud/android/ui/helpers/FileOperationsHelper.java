/*
 * Starts file actions for the account of the hosting FileActivity. Removal and folder creation run
 * on new threads. They go to the server through an OwnCloudClient, update the local records
 * through a FileDataStorageManager, and report their results with EventBus events posted from
 * those threads. The static helpers inspect installed packages and open the app store with the
 * application context, so they need no activity. isSharedSupported reads the capabilities the
 * storage manager has stored for the account.
 */
package com.owncloud.android.ui.helpers;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.lib.resources.files.RemoveRemoteFileOperation;
import com.owncloud.android.lib.resources.status.CapabilityBooleanType;
import com.owncloud.android.operations.CreateFolderOperation;
import com.owncloud.android.ui.activity.FileActivity;
import com.owncloud.android.ui.events.FolderCreatedEvent;
import com.owncloud.android.ui.events.RemovedFileEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import yw.nkoza.datamodel.OCFolder;
import yw.wemet.ngageapp.Constants;

/**
 * File actions a file screen starts on the files of its account: removing files and creating
 * folders on the server (in the background, answered through events), and the checks around them.
 */
public class FileOperationsHelper {

    private static final String TAG = FileOperationsHelper.class.getSimpleName();

    /**
     * Supplies the account, the storage manager and the loader calls; it also serves as the
     * context for creating server clients.
     */
    private final FileActivity mFileActivity;

    public FileOperationsHelper(FileActivity fileActivity) {
        mFileActivity = fileActivity;
    }

    /**
     * True when an installed app's package name contains the given name, ignoring case.
     */
    public static boolean appInstalledOrNot(String packageName) {
        // The application context is fetched statically, so this also works without an activity;
        // with no context, the answer is false.
        Context context = com.owncloud.android.MainApp.getAppContext();
        if (context == null || packageName == null) {
            return false;
        }
        // Both sides are lowercased, so the match is a case-insensitive substring: for example,
        // "viewer" matches "com.example.Viewer.pro".
        String wanted = packageName.toLowerCase();
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.packageName.toLowerCase().contains(wanted)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the app store on the document viewer the app needs for encrypted documents.
     */
    public static void showPlaystoreDialog() {
        // With no application context, nothing is opened.
        Context context = com.owncloud.android.MainApp.getAppContext();
        if (context == null) {
            return;
        }
        // A store search on the bundle name from Constants, not a direct app page.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=" + Constants.DOC_VIEWER_APP_BUNDLE));
        // The intent is started from the application context, not an activity, and that requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app handles the store link, nothing is started, which avoids an
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Sharing can be offered unless the server of the account said it has no sharing API.
     */
    public boolean isSharedSupported() {
        Account account = mFileActivity.getAccount();
        FileDataStorageManager storageManager = mFileActivity.getStorageManager();
        if (account == null || storageManager == null) {
            return false;
        }
        // The check compares only against FALSE, so any other stored value of the capability
        // counts as supported.
        return storageManager.getCapability(account.name).getFilesSharingApiEnabled() != CapabilityBooleanType.FALSE;
    }

    /**
     * Removes the files, on the server too unless only the local copies are to go, on a background
     * thread; a {@link RemovedFileEvent} tells of the files removed.
     *
     * @param onlyLocalCopy  only the downloaded copies are deleted
     * @param inBackground   no loader is shown meanwhile
     * @param accountAddress account whose file records to update; null for the screen's account
     * @param accountType    type of that account; null for the screen's account
     * @param workingDir     folder shown while removing, or null
     */
    public void removeFiles(final Collection<OCFile> files, final boolean onlyLocalCopy, final boolean inBackground,
                            final String accountAddress, final String accountType, final OCFile workingDir) {
        final Account account = mFileActivity.getAccount();
        // A given address switches which account's local records are updated; a screen account is
        // still required, and returning early when it is missing skips any loader or event.
        final FileDataStorageManager storageManager = accountAddress != null
                ? new FileDataStorageManager(accountAddress) : mFileActivity.getStorageManager();
        if (account == null || storageManager == null || files == null) {
            return;
        }
        // The loader is shown on the caller's thread before the work starts, and the finally block
        // dismisses it.
        if (!inBackground) {
            mFileActivity.showLoader();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<OCFile> removed = new ArrayList<>();
                try {
                    // No client is created when only local copies go, since no server request is
                    // made.
                    OwnCloudClient client = onlyLocalCopy ? null
                            : OwnCloudClientFactory.createOwnCloudClient(account, mFileActivity);
                    for (OCFile file : files) {
                        if (!onlyLocalCopy) {
                            RemoteOperationResult result = new RemoveRemoteFileOperation(file.getRemotePath()).execute(client);
                            // A file the server reports as not found is treated as removed, so its
                            // local record is still cleaned; any other failure skips the file and
                            // keeps its record.
                            if (!result.isSuccess() && result.getCode() != RemoteOperationResult.ResultCode.FILE_NOT_FOUND) {
                                Log_OC.e(TAG, "Could not remove " + file.getRemotePath() + ": " + result.getLogMessage());
                                continue;
                            }
                        }
                        // Folders and plain files go through different storage manager calls; only
                        // those reporting success enter the removed list.
                        boolean done = file.isFolder()
                                ? storageManager.removeFolder(file, !onlyLocalCopy, true)
                                : storageManager.removeFile(file, !onlyLocalCopy, true);
                        if (done) {
                            removed.add(file);
                        }
                    }
                } catch (Exception e) {
                    Log_OC.e(TAG, "Removing files failed", e);
                } finally {
                    // The dismissal is posted to the UI thread because the loader belongs to the
                    // activity's views.
                    if (!inBackground) {
                        mFileActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mFileActivity.dismissLoader();
                            }
                        });
                    }
                }
                // The event is posted after the finally block, so it is sent even after an
                // exception, listing only the files removed until then. It names the given
                // account, or else the screen's account.
                EventBus.getDefault().post(new RemovedFileEvent(
                        accountAddress != null ? accountAddress : account.name,
                        accountType != null ? accountType : account.type, removed));
            }
        }).start();
    }

    /**
     * Creates the folders, with any missing parents, on the server of the screen's account on a
     * background thread; a {@link FolderCreatedEvent} follows each folder created.
     */
    public void createMultipleFolder(final boolean isEncrypted, final List<OCFolder> folders) {
        // Unlike removeFiles, this always uses the screen's account and its storage manager.
        final Account account = mFileActivity.getAccount();
        final FileDataStorageManager storageManager = mFileActivity.getStorageManager();
        if (account == null || storageManager == null || folders == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Client creation sits inside the try, so a failure there is logged and no
                    // folders are created.
                    OwnCloudClient client = OwnCloudClientFactory.createOwnCloudClient(account, mFileActivity);
                    for (OCFolder folder : folders) {
                        // Folders are created one at a time in list order, so a parent listed
                        // earlier exists before its children.
                        RemoteOperationResult result = new CreateFolderOperation(folder.getRemotePath(), true,
                                isEncrypted, account.name, false).execute(client, storageManager);
                        if (result.isSuccess()) {
                            // The event carries the parent's path, not the new folder's: a folder
                            // at /a/b reports /a.
                            EventBus.getDefault().post(new FolderCreatedEvent(account.name, account.type,
                                    new OCFile(folder.getRemotePath()).getParentRemotePath()));
                        } else {
                            // A failed folder is logged and the loop continues with the next one.
                            Log_OC.e(TAG, "Could not create " + folder.getRemotePath() + ": " + result.getLogMessage());
                        }
                    }
                } catch (Exception e) {
                    Log_OC.e(TAG, "Creating folders failed", e);
                }
            }
        }).start();
    }
}
