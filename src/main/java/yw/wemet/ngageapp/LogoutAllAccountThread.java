/*
 * Deletes every account in the com.fsck.k9 Preferences on its own thread, clears the
 * SharedPreferences file named after each account's email, then reports through the Callback.
 * setCallBack must be called before start(), because the result is sent without a null check.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.fsck.k9.Account;
import com.fsck.k9.Preferences;

import yw.wemet.ngageapp.presenter.result.Callback;

public class LogoutAllAccountThread extends Thread {
    Callback callback;
    Context context;

    public LogoutAllAccountThread(Context context) {
        this.context = context;
    }

    public  void setCallBack(Callback callBack){
        callback = callBack;
    }


    @Override
    public void run() {
        super.run();

        deleteAccounts();
    }

    private void deleteAccounts() {
        try {
            Context context = this.context;
            Preferences preferences = Preferences.getPreferences(context);
            for (Account account: preferences.getAccounts()) {
                preferences.deleteAccount(account);
                // Each account's settings live in a private SharedPreferences file named after its
                // email address.
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        account.getEmail(), Context.MODE_PRIVATE);
                sharedPreferences.edit().clear().apply();
            }
            // Success is reported only after every account is gone; any exception stops the loop,
            // keeps the deletions already made and reports "error".
            callback.onSuccess("success");
        }catch (Exception e){
            callback.onError("error");
        }
    }
}
