/*
 * A LoaderDialog whose own Builder takes only an activity and passes just that to a
 * LoaderDialog.Builder. Callers cannot change any other loader setting through it.
 */
package yw.wemet.ngageapp.dialog;

import android.app.Activity;

/**
 * The loader shown while the verification code and the account are checked.
 */
public class LoadingPopup extends LoaderDialog {

    public LoadingPopup(LoaderDialog.Builder builder) {
        super(builder);
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public LoadingPopup build() {
            return new LoadingPopup(new LoaderDialog.Builder(activity));
        }
    }
}
