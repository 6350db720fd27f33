/*
 * Lets callers create this loader from just an Activity: the nested Builder holds the activity
 * and, on build, wraps it in a LoaderDialog.Builder that the superclass constructor receives.
 */
package yw.wemet.ngageapp.dialog;

import android.app.Activity;

/**
 * The loader shown while contacts are synchronised after registration.
 */
public class LoadingDialog extends LoaderDialog {

    public LoadingDialog(LoaderDialog.Builder builder) {
        super(builder);
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public LoadingDialog build() {
            return new LoadingDialog(new LoaderDialog.Builder(activity));
        }
    }
}
