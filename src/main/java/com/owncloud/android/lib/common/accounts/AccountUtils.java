/*
 * Converts between server addresses, user names and account names, and reads the base address
 * stored as account user data. A missing address is reported as AccountNotFoundException, which
 * RemoteOperationResult maps to ACCOUNT_NOT_FOUND.
 */
package com.owncloud.android.lib.common.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountsException;
import android.content.Context;
import android.net.Uri;

/**
 * Names of file server accounts and the server data stored with them.
 */
public class AccountUtils {

    /** User data key of the server address stored with an account. */
    public static final String KEY_OC_BASE_URL = "oc_base_url";

    private AccountUtils() {
    }

    /**
     * "user@host[:port][/path]" for the server address; an address given without a scheme is read
     * as https.
     */
    public static String buildAccountName(Uri serverBaseUrl, String username) {
        if (serverBaseUrl.getScheme() == null) {
            serverBaseUrl = Uri.parse("https://" + serverBaseUrl.toString());
        }
        String url = serverBaseUrl.getHost();
        // getPort is -1 when the address names no port, so a port is added only when one was
        // given.
        if (serverBaseUrl.getPort() >= 0) {
            url += ":" + serverBaseUrl.getPort();
        }
        String path = serverBaseUrl.getPath();
        if (path != null && path.length() > 1) {
            url += path;
        }
        return username + "@" + url;
    }

    /**
     * The user part of an account name, before its last '@'.
     */
    public static String getUsernameForAccount(Account account) {
        if (account != null && account.name != null) {
            // The last '@' splits, so a user name that itself contains '@' survives: "a@b@host"
            // gives "a@b"; a name without '@' is returned whole.
            int at = account.name.lastIndexOf('@');
            return at >= 0 ? account.name.substring(0, at) : account.name;
        }
        return null;
    }

    /**
     * The server address stored with the account.
     *
     * @throws AccountNotFoundException when the account has none
     */
    public static String getBaseUrlForAccount(Context context, Account account) throws AccountNotFoundException {
        AccountManager ama = AccountManager.get(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        String baseurl = ama.getUserData(account, KEY_OC_BASE_URL);
        // An account that exists but has no stored address is reported the same way as an unknown
        // one.
        if (baseurl == null) {
            throw new AccountNotFoundException(account, "Account not found", null);
        }
        return baseurl;
    }

    /**
     * The account is unknown on this device or lacks the data needed to reach its server.
     */
    public static class AccountNotFoundException extends AccountsException {

        private static final long serialVersionUID = -1684392454798508693L;

        private final Account mFailedAccount;

        public AccountNotFoundException(Account failedAccount, String message, Throwable cause) {
            super(message, cause);
            mFailedAccount = failedAccount;
        }

        public Account getFailedAccount() {
            return mFailedAccount;
        }
    }
}
