/*
 * Reads one folder's listing from the server and merges it with the stored entries of that folder.
 * When the folder's ETag changed, or a refresh is forced, it saves the folder and its entries and
 * deletes the local entries the server no longer lists. mChildren is rebuilt on every successful
 * read, even when nothing is saved. Outside a full-account sync, the result is stored in
 * DataHolderUtil, and only its id is broadcast.
 */
package com.owncloud.android.operations;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.lib.resources.files.ReadRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.RemoteFile;
import com.owncloud.android.syncadapter.FileSyncAdapter;
import com.owncloud.android.utils.DataHolderUtil;
import com.owncloud.android.utils.FileStorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Brings the local record of one folder in step with the server: reads the folder's listing,
 * stores every entry (new or changed) under the folder, and removes the entries the server no
 * longer has. Screens hear of it through a sticky broadcast {@link #EVENT_SINGLE_FOLDER_CONTENTS_SYNCED}
 * (and, when shares are supported, {@link #EVENT_SINGLE_FOLDER_SHARES_SYNCED}) with the extras
 * of {@link FileSyncAdapter}.
 */
public class RefreshFolderOperation extends RemoteOperation {

    private static final String TAG = RefreshFolderOperation.class.getSimpleName();

    public static final String EVENT_SINGLE_FOLDER_CONTENTS_SYNCED =
            RefreshFolderOperation.class.getName() + ".EVENT_SINGLE_FOLDER_CONTENTS_SYNCED";
    public static final String EVENT_SINGLE_FOLDER_SHARES_SYNCED =
            RefreshFolderOperation.class.getName() + ".EVENT_SINGLE_FOLDER_SHARES_SYNCED";

    private final OCFile mLocalFolder;
    /**
     * Stamped as the last sync date on the folder and on every entry of this run.
     */
    private final long mCurrentSyncTime;
    private final boolean mSyncFullAccount;
    private final boolean mIsShareSupported;
    private final boolean mIgnoreETag;
    private final FileDataStorageManager mStorageManager;
    private final Account mAccount;
    private final Context mContext;
    /**
     * Cleared only when the read succeeds, so after a failed read it still holds the previous
     * run's entries.
     */
    private final List<OCFile> mChildren = new ArrayList<>();

    /**
     * @param syncFullAccount  the refresh is part of a sync of the whole account; then no
     *                         broadcast is sent, the sync adapter tells of its own progress
     * @param ignoreETag       store the listing even when the folder's ETag did not change
     */
    public RefreshFolderOperation(OCFile folder, long currentSyncTime, boolean syncFullAccount,
                                  boolean isShareSupported, boolean ignoreETag,
                                  FileDataStorageManager dataStorageManager, Account account, Context context) {
        mLocalFolder = folder;
        mCurrentSyncTime = currentSyncTime;
        mSyncFullAccount = syncFullAccount;
        mIsShareSupported = isShareSupported;
        mIgnoreETag = ignoreETag;
        mStorageManager = dataStorageManager;
        mAccount = account;
        mContext = context;
    }

    /**
     * The entries of the folder as stored by the last run.
     */
    public List<OCFile> getChildren() {
        // Returns the live list, not a copy, so it changes on the next successful run.
        return mChildren;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult result = new ReadRemoteFolderOperation(mLocalFolder.getRemotePath()).execute(client);
        if (result.isSuccess()) {
            // Entries are merged only on success, but the broadcasts below go out either way and
            // carry a failed result too.
            synchronizeData(result.getData());
        } else {
            Log_OC.e(TAG, "Checked " + mLocalFolder.getRemotePath() + " : " + result.getLogMessage());
        }
        if (!mSyncFullAccount) {
            sendLocalBroadcast(EVENT_SINGLE_FOLDER_CONTENTS_SYNCED, result);
            if (mIsShareSupported) {
                sendLocalBroadcast(EVENT_SINGLE_FOLDER_SHARES_SYNCED, result);
            }
        }
        return result;
    }

    /**
     * Stores the listing: the first entry is the folder itself, the others its children.
     */
    private void synchronizeData(List<Object> listing) {
        mChildren.clear();
        // A null or empty listing leaves mChildren empty and stores nothing.
        if (listing == null || listing.isEmpty()) {
            return;
        }
        RemoteFile remoteFolder = (RemoteFile) listing.get(0);
        // Counts as changed when a refresh is forced, when the folder has no stored ETag yet, or
        // when the ETags differ; local "a1" against remote "a2" counts as changed.
        boolean changed = mIgnoreETag || mLocalFolder.getEtag() == null
                || !mLocalFolder.getEtag().equals(remoteFolder.getEtag());

        Map<String, OCFile> localChildren = new HashMap<>();
        // A folder with no id yet (0 or less) has no stored children, so every entry is treated as
        // new.
        if (mStorageManager != null && mLocalFolder.getFileId() > 0) {
            for (OCFile child : mStorageManager.getFolderContent(mLocalFolder, false)) {
                localChildren.put(child.getRemotePath(), child);
            }
        }

        // Starts at 1 because entry 0 is the folder itself.
        for (int i = 1; i < listing.size(); i++) {
            OCFile child = FileStorageUtils.fillOCFile((RemoteFile) listing.get(i));
            // Removing each match leaves in localChildren only the entries the server no longer
            // lists.
            OCFile known = localChildren.remove(child.getRemotePath());
            if (known != null) {
                // Carries over the stored id and local copy path, so that saving updates the
                // existing record instead of adding a second one.
                child.setFileId(known.getFileId());
                child.setStoragePath(known.getStoragePath());
            }
            child.setParentId(mLocalFolder.getFileId());
            child.setLastSyncDateForProperties(mCurrentSyncTime);
            mChildren.add(child);
        }

        // An unchanged ETag skips every write, the deletions included, even though mChildren was
        // rebuilt.
        if (!changed || mStorageManager == null) {
            return;
        }
        mLocalFolder.setEtag(remoteFolder.getEtag());
        mLocalFolder.setLastSyncDateForProperties(mCurrentSyncTime);
        mStorageManager.saveFile(mLocalFolder);
        for (OCFile child : mChildren) {
            mStorageManager.saveFile(child);
        }
        // What is left in localChildren is gone on the server; folders and files are removed
        // through separate calls.
        for (OCFile gone : localChildren.values()) {
            if (gone.isFolder()) {
                mStorageManager.removeFolder(gone, true, false);
            } else {
                mStorageManager.removeFile(gone, true, false);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void sendLocalBroadcast(String event, RemoteOperationResult result) {
        // Without a context or an account, no broadcast is sent and the result is not stored.
        if (mContext == null || mAccount == null) {
            return;
        }
        // The result is kept under a fresh id, and only that id travels in the intent, so
        // receivers look the result up in DataHolderUtil.
        String dataHolderItemId = DataHolderUtil.getInstance().nextItemId();
        DataHolderUtil.getInstance().save(dataHolderItemId, result);
        Intent intent = new Intent(event);
        intent.putExtra(FileSyncAdapter.EXTRA_ACCOUNT_NAME, mAccount.name);
        intent.putExtra(FileSyncAdapter.EXTRA_FOLDER_PATH, mLocalFolder.getRemotePath());
        intent.putExtra(FileSyncAdapter.EXTRA_RESULT, dataHolderItemId);
        // Limits delivery to this app's own package.
        intent.setPackage(mContext.getPackageName());
        // Sent sticky, so a receiver that registers later still gets the last event for this
        // action.
        mContext.sendStickyBroadcast(intent);
    }
}
