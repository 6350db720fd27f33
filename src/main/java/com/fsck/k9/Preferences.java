/*
 * Loads the account list once per process from a comma-separated UUID setting, builds an Account
 * for each, and keeps them in a map ordered as stored. newAccount() and deleteAccount() change the
 * map and rewrite the UUID list at once, while each Account stores its own settings. All access to
 * the map is synchronized on the singleton.
 */
package com.fsck.k9;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;

import com.fsck.k9.preferences.Storage;

/**
 * The mail accounts of the app, in the order they were added, and the default one.
 */
public class Preferences {

    private static final String ACCOUNT_UUIDS = "accountUuids";
    private static final String DEFAULT_ACCOUNT_UUID = "defaultAccountUuid";

    private static Preferences sInstance;

    private final Context mContext;
    private final Storage mStorage;
    /**
     * Insertion order is the stored list order, which getDefaultAccount() relies on for its
     * fallback.
     */
    private final Map<String, Account> mAccounts = new LinkedHashMap<String, Account>();

    private Preferences(Context context) {
        mContext = context;
        mStorage = Storage.getStorage(context);
        String uuids = mStorage.getString(ACCOUNT_UUIDS, "");
        // An empty setting splits into one empty string and "a,,b" has an empty middle entry; both
        // are skipped.
        for (String uuid : uuids.split(",")) {
            if (!uuid.isEmpty()) {
                mAccounts.put(uuid, new Account(this, uuid));
            }
        }
    }

    public static synchronized Preferences getPreferences(Context context) {
        if (sInstance == null) {
            // Keeps the application context, so the singleton does not hold on to whichever
            // Activity called first.
            sInstance = new Preferences(context.getApplicationContext());
        }
        return sInstance;
    }

    Context getContext() {
        return mContext;
    }

    public Storage getStorage() {
        return mStorage;
    }

    public synchronized List<Account> getAccounts() {
        // Returns a copy, so callers can iterate while accounts are added or removed.
        return new ArrayList<Account>(mAccounts.values());
    }

    /**
     * The account with this UUID, or null.
     */
    public synchronized Account getAccount(String uuid) {
        return mAccounts.get(uuid);
    }

    /**
     * The account chosen as default, else the first one; null when there is none.
     */
    public synchronized Account getDefaultAccount() {
        // A missing or stale default UUID finds nothing in the map and falls through to the first
        // account.
        Account account = mAccounts.get(mStorage.getString(DEFAULT_ACCOUNT_UUID, ""));
        if (account == null && !mAccounts.isEmpty()) {
            account = mAccounts.values().iterator().next();
        }
        return account;
    }

    /**
     * Adds a new, empty account; its settings are stored by {@link Account#save()}.
     */
    public synchronized Account newAccount() {
        Account account = Account.newAccount(this);
        mAccounts.put(account.getUuid(), account);
        saveAccountList();
        return account;
    }

    /**
     * Removes the account and its settings (its local store is deleted by its own
     * {@code delete()}).
     */
    public synchronized void deleteAccount(Account account) {
        if (mAccounts.remove(account.getUuid()) == null) {
            return;
        }
        account.removeSettings();
        // Clears the stored default only when it named this account.
        if (account.getUuid().equals(mStorage.getString(DEFAULT_ACCOUNT_UUID, ""))) {
            mStorage.edit().remove(DEFAULT_ACCOUNT_UUID).commit();
        }
        saveAccountList();
    }

    private void saveAccountList() {
        StringBuilder uuids = new StringBuilder();
        for (String uuid : mAccounts.keySet()) {
            if (uuids.length() > 0) {
                uuids.append(',');
            }
            uuids.append(uuid);
        }
        // For accounts u1 then u2 this stores "u1,u2", which the constructor reads back in that
        // order.
        mStorage.edit().putString(ACCOUNT_UUIDS, uuids.toString()).commit();
    }
}
