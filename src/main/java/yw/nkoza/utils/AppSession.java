/*
 * A stateless singleton that hands out the current file-sync account and a storage manager for it,
 * looking the account up afresh on every call.
 */
package yw.nkoza.utils;

import android.accounts.Account;

import com.owncloud.android.MainApp;
import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.datamodel.FileDataStorageManager;

/**
 * The cloud account the Nkoza screens work on, which is the app's current file-sync account, and
 * the storage manager of its files.
 */
public class AppSession {

    private static AppSession instance;

    private AppSession() {
    }

    public static synchronized AppSession getInstance() {
        if (instance == null)
            instance = new AppSession();
        return instance;
    }

    /**
     * The current file-sync account, or null when none is set up.
     */
    public Account getAccount() {
        return AccountUtils.getCurrentOwnCloudAccount(MainApp.getAppContext());
    }

    public FileDataStorageManager getStorageManager() {
        // A new manager is built on every call, for whatever getAccount returns at that moment.
        return new FileDataStorageManager(getAccount());
    }
}
