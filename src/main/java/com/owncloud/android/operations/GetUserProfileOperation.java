/*
 * Fetches the logged-in user's information from the server, and on success saves its display name
 * and id as user data on the account held by the storage manager.
 */
package com.owncloud.android.operations;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.owncloud.android.MainApp;
import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.UserInfo;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.users.GetRemoteUserInfoOperation;
import com.owncloud.android.operations.common.SyncOperation;

/**
 * Remote operation performing the fetching of the cloud user info.
 *
 */
public class GetUserProfileOperation extends SyncOperation {

	@Override
	protected RemoteOperationResult run(OwnCloudClient client) {
		GetRemoteUserInfoOperation operation = new GetRemoteUserInfoOperation();
		RemoteOperationResult result = operation.execute(client);

		// A failed result is returned unchanged and the account is left as it is.
		if (result.isSuccess()) {
			AccountManager ac = AccountManager.get(MainApp.getAppContext());

			// The user info is read from the first element of the result data.
			UserInfo userInfo = (UserInfo) result.getData().get(0);
			Account account = getStorageManager().getAccount();
			ac.setUserData(account, "oc_display_name", userInfo.getDisplayName());
			ac.setUserData(account, "oc_id", userInfo.getId());
		}

		return result;
	}
}
