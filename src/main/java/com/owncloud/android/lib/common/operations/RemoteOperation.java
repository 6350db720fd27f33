/*
 * Runs requests against the file server: subclasses supply run(client), and the execute methods
 * decide how it is called. The synchronous forms call it directly and let exceptions escape. The
 * threaded forms store the client or the account, the listener and the handler in fields, then
 * start a thread on this object. The final run() builds a client if needed, turns any exception
 * into a failed result and hands that result to the listener. Every execute overwrites those
 * fields, so overlapping executions of one instance see each other's setup.
 */
package com.owncloud.android.lib.common.operations;

import android.accounts.Account;
import android.content.Context;
import android.os.Handler;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.utils.Log_OC;

/**
 * One request, or a short chain of requests, against the file server. Subclasses do the work in
 * {@link #run(OwnCloudClient)}; callers execute it in the calling thread or in a new one.
 */
public abstract class RemoteOperation implements Runnable {

    private static final String TAG = RemoteOperation.class.getSimpleName();

    /**
     * In the threaded forms exactly one of mClient and mAccount is set, so run() knows whether it
     * must build a client.
     */
    private OwnCloudClient mClient = null;
    private Account mAccount = null;
    private Context mContext = null;
    private OnRemoteOperationListener mListener = null;
    private Handler mListenerHandler = null;

    /**
     * The work of the operation, done in the calling thread with the given client.
     */
    protected abstract RemoteOperationResult run(OwnCloudClient client);

    /**
     * Runs the operation in the calling thread; never call it from the main thread.
     */
    public RemoteOperationResult execute(OwnCloudClient client) {
        // Unlike in the threaded forms, exceptions thrown by run reach the caller here.
        if (client == null) {
            throw new IllegalArgumentException("Trying to execute a remote operation with a NULL OwnCloudClient");
        }
        mClient = client;
        return run(client);
    }

    /**
     * Runs the operation in the calling thread with redirections followed or not; the client's
     * earlier setting is put back afterwards.
     */
    public RemoteOperationResult execute(OwnCloudClient client, boolean followRedirects) {
        if (client == null) {
            throw new IllegalArgumentException("Trying to execute a remote operation with a NULL OwnCloudClient");
        }
        // The previous setting is restored in finally, so even a throwing run leaves the client as
        // it was.
        boolean previous = client.isFollowRedirects();
        client.setFollowRedirects(followRedirects);
        try {
            return execute(client);
        } finally {
            client.setFollowRedirects(previous);
        }
    }

    /**
     * Runs the operation in a new thread; the listener gets the result through the handler, or in
     * that thread when the handler is null.
     */
    public Thread execute(OwnCloudClient client, OnRemoteOperationListener listener, Handler listenerHandler) {
        if (client == null) {
            throw new IllegalArgumentException("Trying to execute a remote operation with a NULL OwnCloudClient");
        }
        mClient = client;
        // Clearing the account keeps run() from replacing the given client with one built from an
        // earlier execution's account.
        mAccount = null;
        mContext = null;
        mListener = listener;
        mListenerHandler = listenerHandler;
        Thread runner = new Thread(this);
        runner.start();
        return runner;
    }

    /**
     * Runs the operation in a new thread with a client built for the account from its stored
     * server address and password.
     */
    public Thread execute(Account account, Context context, OnRemoteOperationListener listener, Handler listenerHandler) {
        if (account == null) {
            throw new IllegalArgumentException("Trying to execute a remote operation with a NULL Account");
        }
        if (context == null) {
            throw new IllegalArgumentException("Trying to execute a remote operation with a NULL Context");
        }
        // Clearing the client makes run() build one from the account on the worker thread; the
        // application context is kept when there is one, so the operation holds no shorter-lived
        // caller context.
        mClient = null;
        mAccount = account;
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mListener = listener;
        mListenerHandler = listenerHandler;
        Thread runner = new Thread(this);
        runner.start();
        return runner;
    }

    @Override
    public final void run() {
        RemoteOperationResult result;
        try {
            if (mClient == null && mAccount != null) {
                // Building the client here keeps the account lookup off the caller's thread; its
                // failures are caught below like any other.
                mClient = OwnCloudClientFactory.createOwnCloudClient(mAccount, mContext);
            }
            result = run(mClient);
        } catch (Exception e) {
            Log_OC.e(TAG, "Remote operation failed", e);
            result = new RemoteOperationResult(e);
        }

        // Final local copies fix what the posted Runnable delivers, even if a later execute
        // changes the fields.
        final RemoteOperationResult resultToSend = result;
        final OnRemoteOperationListener listener = mListener;
        if (listener != null) {
            if (mListenerHandler != null) {
                mListenerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRemoteOperationFinish(RemoteOperation.this, resultToSend);
                    }
                });
            } else {
                listener.onRemoteOperationFinish(this, resultToSend);
            }
        }
    }

    /**
     * The client of the last execution.
     */
    public OwnCloudClient getClient() {
        // For the account form this stays null until the worker thread has built the client.
        return mClient;
    }
}
