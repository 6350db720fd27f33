/*
 * A LoaderDialog whose WaitDialogBuilder takes only an activity and passes just that to a
 * LoaderDialog.Builder. No other loader setting can be changed through it.
 */
package yw.wemet.ngageapp.dialog;

import android.app.Activity;

/**
 * The loader shown while the end-to-end key request is sent to the server.
 */
public class WaitDialog extends LoaderDialog {

    public WaitDialog(LoaderDialog.Builder builder) {
        super(builder);
    }

    public static class WaitDialogBuilder {
        private final Activity activity;

        public WaitDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public WaitDialog build() {
            return new WaitDialog(new LoaderDialog.Builder(activity));
        }
    }
}
