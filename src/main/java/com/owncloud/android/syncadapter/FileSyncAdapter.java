package com.owncloud.android.syncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.operations.RefreshFolderOperation;
import com.owncloud.android.utils.DataHolderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Syncs the whole file tree of an account with the server, folder by folder from the root, when
 * the system asks for it. Sticky broadcasts tell of the start ({@link #EVENT_FULL_SYNC_START}),
 * of each folder done ({@link #EVENT_FULL_SYNC_FOLDER_CONTENTS_SYNCED}) and of the end
 * ({@link #EVENT_FULL_SYNC_END}); each carries {@link #EXTRA_ACCOUNT_NAME}, {@link #EXTRA_FOLDER_PATH}
 * and {@link #EXTRA_RESULT}, the id under which {@link DataHolderUtil} keeps the result.
 */
public class FileSyncAdapter extends AbstractThreadedSyncAdapter {

    private static final String TAG = FileSyncAdapter.class.getSimpleName();

    public static final String EVENT_FULL_SYNC_START = FileSyncAdapter.class.getName() + ".EVENT_FULL_SYNC_START";
    public static final String EVENT_FULL_SYNC_END = FileSyncAdapter.class.getName() + ".EVENT_FULL_SYNC_END";
    public static final String EVENT_FULL_SYNC_FOLDER_CONTENTS_SYNCED =
            FileSyncAdapter.class.getName() + ".EVENT_FULL_SYNC_FOLDER_CONTENTS_SYNCED";

    public static final String EXTRA_ACCOUNT_NAME = FileSyncAdapter.class.getName() + ".EXTRA_ACCOUNT_NAME";
    public static final String EXTRA_FOLDER_PATH = FileSyncAdapter.class.getName() + ".EXTRA_FOLDER_PATH";
    public static final String EXTRA_RESULT = FileSyncAdapter.class.getName() + ".EXTRA_RESULT";

    public FileSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient providerClient, SyncResult syncResult) {
        long syncTime = System.currentTimeMillis();
        FileDataStorageManager storageManager = new FileDataStorageManager(account, getContext().getContentResolver());
        OCFile root = storageManager.getFileByPath(OCFile.ROOT_PATH);
        sendBroadcast(EVENT_FULL_SYNC_START, account, OCFile.ROOT_PATH, null);
        RemoteOperationResult lastResult = null;
        try {
            OwnCloudClient client = OwnCloudClientFactory.createOwnCloudClient(account, getContext());
            List<OCFile> pending = new ArrayList<>();
            pending.add(root);
            while (!pending.isEmpty() && !Thread.currentThread().isInterrupted()) {
                OCFile folder = pending.remove(0);
                RefreshFolderOperation refresh = new RefreshFolderOperation(folder, syncTime, true, false,
                        false, storageManager, account, getContext());
                lastResult = refresh.execute(client);
                sendBroadcast(EVENT_FULL_SYNC_FOLDER_CONTENTS_SYNCED, account, folder.getRemotePath(), lastResult);
                if (!lastResult.isSuccess()) {
                    syncResult.stats.numIoExceptions++;
                    continue;
                }
                for (OCFile child : refresh.getChildren()) {
                    if (child.isFolder()) {
                        pending.add(child);
                    }
                }
            }
        } catch (Exception e) {
            Log_OC.e(TAG, "Sync of " + account.name + " failed", e);
            syncResult.stats.numIoExceptions++;
            lastResult = new RemoteOperationResult(e);
        } finally {
            sendBroadcast(EVENT_FULL_SYNC_END, account, OCFile.ROOT_PATH, lastResult);
        }
    }

    @SuppressWarnings("deprecation")
    private void sendBroadcast(String event, Account account, String folderPath, RemoteOperationResult result) {
        Intent intent = new Intent(event);
        intent.putExtra(EXTRA_ACCOUNT_NAME, account.name);
        intent.putExtra(EXTRA_FOLDER_PATH, folderPath);
        if (result != null) {
            String id = DataHolderUtil.getInstance().nextItemId();
            DataHolderUtil.getInstance().save(id, result);
            intent.putExtra(EXTRA_RESULT, id);
        }
        intent.setPackage(getContext().getPackageName());
        getContext().sendStickyBroadcast(intent);
    }
}
