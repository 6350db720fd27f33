/*
 * Bound service that exposes the authenticator's binder to the system's account manager.
 */
package yw.wemet.ngageapp.AccountManager.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the system the app's AccountAuthenticator (bound with the action
 * android.accounts.AccountAuthenticator), so the device accepts the app's account type.
 */
public class AccountAuthenticatorService extends Service {
    private AccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        // Made once per service instance before any bind, so every onBind hands out the same
        // binder.
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
