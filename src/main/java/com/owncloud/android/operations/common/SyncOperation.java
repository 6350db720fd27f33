/*
 * Lets a remote operation reach the local file database: execute stores the storage manager and
 * then runs the operation, and the subclass reads that manager through getStorageManager while it
 * runs.
 */
package com.owncloud.android.operations.common;

import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;

/**
 * A remote operation that also keeps the local file database in step with the server; the
 * storage manager given to {@link #execute(OwnCloudClient, FileDataStorageManager)} is the one
 * {@link #getStorageManager()} hands to the subclass while it runs.
 */
public abstract class SyncOperation extends RemoteOperation {

    /**
     * Replaced by each execute call and kept afterwards; it stays null when the operation runs
     * through the inherited execute.
     */
    private FileDataStorageManager mStorageManager = null;

    /**
     * Runs the operation in the calling thread against the server of the client and the given
     * local database; never call it from the main thread.
     */
    public RemoteOperationResult execute(OwnCloudClient client, FileDataStorageManager storageManager) {
        // A null manager is refused before anything runs.
        if (storageManager == null) {
            throw new IllegalArgumentException("Trying to execute a sync operation with a NULL storage manager");
        }
        // Stored before running, because the subclass reads it from inside run.
        mStorageManager = storageManager;
        return super.execute(client);
    }

    /**
     * The local database of the running execution, or null when none was given.
     */
    public FileDataStorageManager getStorageManager() {
        return mStorageManager;
    }
}
