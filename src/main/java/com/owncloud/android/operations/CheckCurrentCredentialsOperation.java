/*
 * Confirms that the given account is the one the storage manager is connected to, and if so runs
 * an existence check on the server root "/" through the supplied client and returns that check's
 * result with the account attached as data.
 */
package com.owncloud.android.operations;

import android.accounts.Account;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.ExistenceCheckRemoteOperation;
import com.owncloud.android.operations.common.SyncOperation;

import java.util.ArrayList;

public class CheckCurrentCredentialsOperation extends SyncOperation {

    private Account mAccount = null;

    public CheckCurrentCredentialsOperation(Account account) {
        // A null account is rejected here so that run() can read mAccount.name without a check.
        if (account == null)
            throw new IllegalArgumentException("NULL account");
        mAccount = account;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {

        RemoteOperationResult result;
        // Only the account the storage manager is connected to can be validated
        if (!getStorageManager().getAccount().name.equals(mAccount.name)) {
            // On a mismatch no request is sent; the failure wraps an IllegalStateException.
            result = new RemoteOperationResult(
                    new IllegalStateException("Account to validate is not the account connected to!"));
        } else {
            ExistenceCheckRemoteOperation check = new ExistenceCheckRemoteOperation("/", false);
            result = check.execute(client);
            // The account is attached whether the check succeeded or failed, so callers can tell
            // which account a result refers to.
            ArrayList<Object> resultList = new ArrayList<>();
            resultList.add(mAccount);
            result.setData(resultList);
        }

        return result;
    }

}
