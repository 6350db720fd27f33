/*
 * Runs one check on a background thread. doInBackground builds a client for the given address,
 * sets the credentials and reads the root folder; onPostExecute then passes the result to the
 * listener on the main thread.
 */
package com.owncloud.android.authentication;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.OwnCloudClientFactory;
import com.owncloud.android.lib.common.OwnCloudCredentials;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.ExistenceCheckRemoteOperation;

import java.lang.ref.WeakReference;

/**
 * Checks credentials against a server off the main thread by reading its root folder. Params:
 * the server's base address and the {@link OwnCloudCredentials}; the
 * {@link OnAuthenticatorTaskListener} given, as long as it is still around, gets the result.
 */
public class AuthenticatorAsyncTask extends AsyncTask<Object, Void, RemoteOperationResult> {

    private static final String REMOTE_PATH = "/";

    private final Context mContext;
    /**
     * Held weakly so a pending task does not keep a closed activity alive; when the listener is
     * gone the result is dropped.
     */
    private final WeakReference<OnAuthenticatorTaskListener> mListener;

    public interface OnAuthenticatorTaskListener {
        void onAuthenticatorTaskCallback(RemoteOperationResult result);
    }

    /**
     * For an activity that is its own listener; it serves both as context and as listener.
     */
    public <T extends Activity & OnAuthenticatorTaskListener> AuthenticatorAsyncTask(T activity) {
        this(activity, activity);
    }

    public AuthenticatorAsyncTask(Context context, OnAuthenticatorTaskListener listener) {
        // The application context is kept instead of the given one when there is one, for the same
        // reason the listener is held weakly.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mListener = new WeakReference<>(listener);
    }

    @Override
    protected RemoteOperationResult doInBackground(Object... params) {
        // Wrong params give a failed result instead of an exception; for example, execute(url)
        // without credentials yields a result holding an IllegalArgumentException.
        if (params == null || params.length < 2 || !(params[0] instanceof String)
                || !(params[1] instanceof OwnCloudCredentials)) {
            return new RemoteOperationResult(new IllegalArgumentException("Server address and credentials needed"));
        }
        String url = (String) params[0];
        OwnCloudCredentials credentials = (OwnCloudCredentials) params[1];

        OwnCloudClient client = OwnCloudClientFactory.createOwnCloudClient(Uri.parse(url), mContext, true);
        client.setCredentials(credentials);
        // Runs synchronously here, since this is already the background thread.
        return new ExistenceCheckRemoteOperation(REMOTE_PATH, mContext, false).execute(client);
    }

    @Override
    protected void onPostExecute(RemoteOperationResult result) {
        OnAuthenticatorTaskListener listener = mListener.get();
        if (listener != null && result != null) {
            listener.onAuthenticatorTaskCallback(result);
        }
    }
}
