/*
 * Base for Drive requests that run on a thread of their own: execute keeps the Drive service and
 * starts a new thread on this object, whose final run calls the subclass's run(Drive). Exceptions
 * are logged and swallowed and the returned value is ignored, so subclasses must report their
 * outcome themselves.
 */
package com.owncloud.android.gdrive.services;

import com.owncloud.android.lib.common.utils.Log_OC;
import com.google.api.services.drive.Drive;

/**
 * One request, or a short chain of requests, against Google Drive, done in a new thread by
 * {@link #execute(Drive)}; subclasses do the work in {@link #run(Drive)} and report their result
 * themselves.
 */
public abstract class GdriveRemoteOperation implements Runnable {

    private static final String TAG = GdriveRemoteOperation.class.getSimpleName();

    private Drive mClient;

    /**
     * The work of the operation, done in the operation's thread with the given Drive service.
     */
    protected abstract Object run(Drive client);

    /**
     * Runs the operation in a new thread.
     */
    public Thread execute(Drive client) {
        if (client == null) {
            throw new IllegalArgumentException("Trying to execute a Drive operation with a NULL Drive service");
        }
        // Stored before the thread starts, so run reads it in the new thread.
        mClient = client;
        Thread runner = new Thread(this);
        runner.start();
        return runner;
    }

    @Override
    public final void run() {
        try {
            run(mClient);
        } catch (Exception e) {
            Log_OC.e(TAG, "Drive operation failed", e);
        }
    }
}
