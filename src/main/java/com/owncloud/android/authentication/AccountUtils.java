/*
 * Reads the accounts of the app's account type from the AccountManager and records the chosen one
 * in the default shared preferences, under one key for the whole app and one key per owner
 * address. Lookups match accounts by name only, and a stored name whose account was removed counts
 * as not set. setCurrentOwnCloudAccount is the only writer of both keys; getCurrentOwnCloudAccount
 * and getOwnCloudAccount read them back.
 */
package com.owncloud.android.authentication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.owncloud.android.MainApp;
import com.owncloud.android.lib.resources.status.OwnCloudVersion;

/**
 * The file server accounts stored on the device and which of them is current, both for the app
 * and for each address (phone number or e-mail) of the user.
 */
public class AccountUtils {

    private static final String PREF_SELECT_OC_ACCOUNT = "select_oc_account";
    /**
     * Prefix joined with the owner address, giving one key per address, for example
     * oc_account_of_X for address X.
     */
    private static final String PREF_OC_ACCOUNT_OF = "oc_account_of_";
    /**
     * User data key under which the account's server version string is stored.
     */
    private static final String KEY_OC_VERSION = "oc_version";

    private AccountUtils() {
    }

    /**
     * The file server accounts of this app.
     */
    public static Account[] getAccounts(Context context) {
        return AccountManager.get(context).getAccountsByType(MainApp.getAccountType());
    }

    public static boolean exists(Account account, Context context) {
        if (account == null) {
            return false;
        }
        // getAccounts already keeps only this app's account type, so comparing names is enough.
        for (Account candidate : getAccounts(context)) {
            if (candidate.name.equals(account.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The account chosen last; the first account when none was chosen or the chosen one is gone;
     * null when there is no account at all.
     */
    public static Account getCurrentOwnCloudAccount(Context context) {
        Account[] accounts = getAccounts(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String accountName = prefs.getString(PREF_SELECT_OC_ACCOUNT, null);
        // The stored name is checked against the current accounts, so a removed account falls back
        // to the first one, in the order the AccountManager returns them.
        if (accountName != null) {
            for (Account account : accounts) {
                if (account.name.equals(accountName)) {
                    return account;
                }
            }
        }
        return accounts.length > 0 ? accounts[0] : null;
    }

    /**
     * The account of that name, or null.
     */
    public static Account getOwnCloudAccountByName(Context context, String accountName) {
        if (accountName == null) {
            return null;
        }
        for (Account account : getAccounts(context)) {
            if (account.name.equals(accountName)) {
                return account;
            }
        }
        return null;
    }

    /**
     * The account of that name and account type, or null.
     */
    public static Account getCloudAccountByNameAndType(Context context, String accountName, String accountType) {
        if (accountName == null || accountType == null) {
            return null;
        }
        // Unlike getOwnCloudAccountByName, this asks for the given type instead of the app's own.
        for (Account account : AccountManager.get(context).getAccountsByType(accountType)) {
            if (account.name.equals(accountName)) {
                return account;
            }
        }
        return null;
    }

    /**
     * The account last set as current for the user's address, or null.
     */
    public static Account getOwnCloudAccount(Context context, String ownerAddress) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A null address makes the key end in "null", which setCurrentOwnCloudAccount never
        // writes, so the result is null.
        return getOwnCloudAccountByName(context, prefs.getString(PREF_OC_ACCOUNT_OF + ownerAddress, null));
    }

    /**
     * Makes the named account the current one, for the app and for the user's address.
     *
     * @return false when there is no account of that name
     */
    public static boolean setCurrentOwnCloudAccount(Context context, String accountName, String ownerAddress) {
        // Checked first so no preference ever names an account that did not exist when it was set.
        if (getOwnCloudAccountByName(context, accountName) == null) {
            return false;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PREF_SELECT_OC_ACCOUNT, accountName);
        if (ownerAddress != null) {
            editor.putString(PREF_OC_ACCOUNT_OF + ownerAddress, accountName);
        }
        // apply writes to disk in the background, but later reads of these preferences already see
        // the new values.
        editor.apply();
        return true;
    }

    /**
     * The server version stored with the account, or null when none was stored.
     */
    public static OwnCloudVersion getServerVersion(Account account) {
        if (account == null) {
            return null;
        }
        String version = AccountManager.get(MainApp.getAppContext()).getUserData(account, KEY_OC_VERSION);
        // No stored version gives null rather than a default version.
        return version != null ? new OwnCloudVersion(version) : null;
    }

    /**
     * The server address without its WebDAV path; see {@link AuthenticatorUrlUtils#trimWebdavSuffix}.
     */
    public static String trimWebdavSuffix(String url) {
        return AuthenticatorUrlUtils.trimWebdavSuffix(url);
    }
}
