/*
 * Called once per threaded run, with the operation as caller, on the handler's thread or else on
 * the worker thread.
 */
package com.owncloud.android.lib.common.operations;

/**
 * Receives the result of a remote operation started with
 * {@link RemoteOperation#execute(com.owncloud.android.lib.common.OwnCloudClient, OnRemoteOperationListener, android.os.Handler)}.
 */
public interface OnRemoteOperationListener {

    void onRemoteOperationFinish(RemoteOperation caller, RemoteOperationResult result);
}
