/*
 * Wraps a PasswordDialog and adapts its answers for the caller. On success, the inner Result casts
 * the object to CallbackResult, reads the password and passes a new PasswordResult on. On error,
 * only null is passed on.
 */
package yw.wemet.ngageapp.dialog;

import android.content.Context;

import yw.wemet.ngageapp.presenter.result.OnError;
import yw.wemet.ngageapp.presenter.result.OnSuccess;
import yw.wemet.ngageapp.presenter.result.Result;
import yw.wemet.ngageapp.util.CallbackResult;
import yw.wemet.ngageapp.util.PasswordResult;

/**
 * Asks for the backup password: Ok hands the typed text to onSuccess as a PasswordResult,
 * Cancel calls onError(null). Checking the password and closing are left to the callback.
 */
public class PasswordPopup {
    private final PasswordDialog dialog;

    public PasswordPopup(Context context, String title, final Result callback) {
        dialog = new PasswordDialog(context, title, new Result() {
            @Override
            public void onSuccess(OnSuccess o) {
                // The success object must be a CallbackResult; anything else throws
                // ClassCastException here.
                callback.onSuccess(new PasswordResult(((CallbackResult) o).getPassword()));
            }

            @Override
            public void onError(OnError o) {
                // The error object is dropped, so the caller sees every failure as the same null.
                callback.onError(null);
            }
        });
    }

    /**
     * show the dialog
     */
    public void showDialog() {
        dialog.showDialog();
    }

    /**
     * Left for the callback to call once the password is accepted; nothing here closes the dialog.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
