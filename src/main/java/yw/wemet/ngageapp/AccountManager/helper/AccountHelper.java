/*
 * Finds or creates the app's account of ACCOUNT_TYPE and switches on automatic contacts sync for
 * it.
 */
package yw.wemet.ngageapp.AccountManager.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.provider.ContactsContract;

/**
 * The app's own device account, under which the phone's contacts are synced with the server.
 */
public class AccountHelper {

    public static final String ACCOUNT_TYPE = "yw.wemet.ngageapp.account";

    /**
     * The app's account, or null when none has been added yet.
     */
    public static Account getMyAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        // With several accounts of the type, the first one listed is used.
        return accounts.length > 0 ? accounts[0] : null;
    }

    /**
     * Adds the account (once) and lets the contacts sync run on it automatically.
     *
     * @return the account, or null when the device refused to add it
     */
    public static Account addMyAccount(Context context, String name) {
        // An existing account is reused as is, so name only matters the first time.
        Account account = getMyAccount(context);
        if (account == null) {
            account = new Account(name, ACCOUNT_TYPE);
            // Added with no password and empty user data. addAccountExplicitly works only for the
            // authenticator's own app, and a false answer returns null before any sync setting is
            // made.
            if (!AccountManager.get(context).addAccountExplicitly(account, null, new Bundle())) {
                return null;
            }
        }
        // The sync settings are written on every call, for new and existing accounts alike; 1
        // marks the account syncable for the contacts provider.
        ContentResolver.setIsSyncable(account, ContactsContract.AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
        return account;
    }
}
