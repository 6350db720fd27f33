/*
 * Answers the system's account requests for the app's account type. Adding an account is handed
 * off to AccountManagerActivity through a KEY_INTENT bundle that carries the caller's response, so
 * the activity can report the new account. Token, property and credential operations are either
 * refused with UnsupportedOperationException or answered with null. Feature checks always answer
 * false.
 */
package yw.wemet.ngageapp.AccountManager.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import yw.wemet.ngageapp.AccountManager.AccountManagerActivity;
import yw.wemet.ngageapp.AccountManager.helper.AccountHelper;

/**
 * Authenticator of the app's device account. The account carries no password or token of its
 * own (the messenger login lives elsewhere); adding one opens AccountManagerActivity.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {
    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Static shortcut for callers that only need the existing account; null when none has been
     * added.
     */
    public static Account getMyAccount(Context context) {
        return AccountHelper.getMyAccount(context);
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        // The system starts this intent itself; the response extra is what lets
        // AccountManagerActivity send the name and type back.
        Intent intent = new Intent(context, AccountManagerActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        // No auth tokens exist for this account, so token requests throw
        // UnsupportedOperationException, as do property edits and credential updates.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        // Whatever features are asked for, the answer is false, so lookups that filter accounts by
        // features never match this account.
        Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
