package com.owncloud.android.ui.activity;

import android.accounts.Account;

import androidx.appcompat.widget.Toolbar;

import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.datamodel.FileDataStorageManager;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;

/**
 * Base of the file screens: holds the file server account the screen works on, the local file
 * database of that account, and the toolbar of the layout.
 */
public abstract class ToolbarActivity extends NgageBaseFragmentActivity {

    private Account mCurrentAccount;
    private FileDataStorageManager mStorageManager;

    /**
     * Makes the account the one the screen works on; with a null account, the account currently
     * chosen on the device. Subclasses hear of it in {@link #onAccountSet(boolean)}.
     *
     * @param stateWasRecovered true when the screen is being restored from saved state
     */
    protected void setAccount(Account account, boolean stateWasRecovered) {
        if (account == null) {
            account = AccountUtils.getCurrentOwnCloudAccount(this);
        }
        mCurrentAccount = account;
        if (mCurrentAccount != null) {
            mStorageManager = new FileDataStorageManager(mCurrentAccount, getContentResolver());
            onAccountSet(stateWasRecovered);
        } else {
            mStorageManager = null;
        }
    }

    protected void setAccount(Account account) {
        setAccount(account, false);
    }

    /**
     * Called once an account is set; the storage manager is ready by then.
     */
    protected void onAccountSet(boolean stateWasRecovered) {
    }

    /**
     * The account the screen works on; before one is set, the one chosen on the device.
     */
    @Override
    public Account getAccount() {
        return mCurrentAccount != null ? mCurrentAccount : super.getAccount();
    }

    /**
     * The file database of the account, or null while no account is set.
     */
    public FileDataStorageManager getStorageManager() {
        return mStorageManager;
    }

    /**
     * Uses the layout's toolbar as the action bar.
     */
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }
}
