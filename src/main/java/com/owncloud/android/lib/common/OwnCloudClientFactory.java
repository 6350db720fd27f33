/*
 * Builds HTTP clients for the file server. The address-based method sets up a connection pool and
 * a redirect policy. The account-based method reuses it and adds basic credentials read from the
 * stored account. The no-argument method resolves the app's current account and delegates to the
 * account-based one, so all three end in the same connection setup. Each call creates its own
 * connection manager, so clients never share a pool.
 */
package com.owncloud.android.lib.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;

import com.owncloud.android.MainApp;
import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.lib.common.accounts.AccountUtils.AccountNotFoundException;

import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

/**
 * Builds clients for a server address or for a stored account.
 */
public class OwnCloudClientFactory {

    /** Time to wait for data, in milliseconds. */
    public static final int DEFAULT_DATA_TIMEOUT = 60000;
    /** Time to wait for a connection, in milliseconds. */
    public static final int DEFAULT_CONNECTION_TIMEOUT = 60000;

    private OwnCloudClientFactory() {
    }

    /**
     * A client without credentials for the server at uri.
     */
    public static OwnCloudClient createOwnCloudClient(Uri uri, Context context, boolean followRedirects) {
        // Each client gets its own manager, which allows at most 5 open connections in total and 5
        // to any one host, and waits up to 60 seconds both to connect and for each read.
        MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
        HttpConnectionManagerParams params = connectionManager.getParams();
        params.setDefaultMaxConnectionsPerHost(5);
        params.setMaxTotalConnections(5);
        params.setSoTimeout(DEFAULT_DATA_TIMEOUT);
        params.setConnectionTimeout(DEFAULT_CONNECTION_TIMEOUT);

        OwnCloudClient client = new OwnCloudClient(uri, connectionManager);
        client.setFollowRedirects(followRedirects);
        return client;
    }

    /**
     * A client for the stored account: its server address and its user name and password.
     */
    public static OwnCloudClient createOwnCloudClient(Account account, Context context) throws AccountNotFoundException {
        // Account-based clients always follow redirections; the user name is the part of the
        // account name before its last '@', and the password comes from the AccountManager.
        OwnCloudAccount ocAccount = new OwnCloudAccount(account, context);
        OwnCloudClient client = createOwnCloudClient(ocAccount.getBaseUri(), context, true);
        String username = com.owncloud.android.lib.common.accounts.AccountUtils.getUsernameForAccount(account);
        String password = AccountManager.get(context).getPassword(account);
        client.setCredentials(OwnCloudCredentialsFactory.newBasicCredentials(username, password));
        return client;
    }

    /**
     * A client for the current account of the app.
     */
    public static OwnCloudClient createOwnCloudClient() {
        Context context = MainApp.getAppContext();
        Account account = AccountUtils.getCurrentOwnCloudAccount(context);
        try {
            return createOwnCloudClient(account, context);
        } catch (AccountNotFoundException e) {
            // A missing account becomes an unchecked exception, so callers of this method need no
            // catch; the original exception stays attached as the cause.
            throw new IllegalStateException("No file server account is set up", e);
        }
    }
}
