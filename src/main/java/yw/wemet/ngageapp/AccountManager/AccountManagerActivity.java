/*
 * Invisible step of adding the account: it adds or finds the account through AccountHelper, named
 * with the app's label, then finishes at once.
 */
package yw.wemet.ngageapp.AccountManager;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.os.Bundle;

import yw.wemet.ngageapp.AccountManager.helper.AccountHelper;

/**
 * Adds the app's device account (named after the app) so the phone's contacts can be synced,
 * reports it to whoever asked for it, and closes.
 */
public class AccountManagerActivity extends AccountAuthenticatorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account account = AccountHelper.addMyAccount(this, getApplicationInfo().loadLabel(getPackageManager()).toString());
        if (account != null) {
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            // When finish() runs, this bundle with the account name and type goes back through the
            // AccountAuthenticatorResponse that came in the intent; with no result set, the
            // request is reported as canceled.
            setAccountAuthenticatorResult(result);
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
