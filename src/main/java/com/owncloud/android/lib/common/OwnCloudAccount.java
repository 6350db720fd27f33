/*
 * Pairs an Android account with the server base address stored for it, read once in the
 * constructor and parsed into a Uri.
 */
package com.owncloud.android.lib.common;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;

import com.owncloud.android.lib.common.accounts.AccountUtils;
import com.owncloud.android.lib.common.accounts.AccountUtils.AccountNotFoundException;

/**
 * A stored account together with the address of its server.
 */
public class OwnCloudAccount {

    private final Account mSavedAccount;
    private final Uri mBaseUri;

    /**
     * @throws AccountNotFoundException when the account is null or has no server address stored
     */
    public OwnCloudAccount(Account savedAccount, Context context) throws AccountNotFoundException {
        // The account is checked before the context, so a null account reports
        // AccountNotFoundException even when the context is null too.
        if (savedAccount == null) {
            throw new AccountNotFoundException(null, "Account cannot be null", null);
        }
        if (context == null) {
            throw new IllegalArgumentException("Parameter 'context' cannot be null");
        }
        mSavedAccount = savedAccount;
        // The address is read at construction only; later changes to the stored address are not
        // seen by this object.
        mBaseUri = Uri.parse(AccountUtils.getBaseUrlForAccount(context, savedAccount));
    }

    public Account getSavedAccount() {
        return mSavedAccount;
    }

    public Uri getBaseUri() {
        return mBaseUri;
    }

    public String getName() {
        return mSavedAccount.name;
    }
}
