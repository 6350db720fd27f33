/*
 * Reuses ConfirmDialog's layout and callbacks unchanged; only the builder's type and the class
 * that build() returns differ.
 */
package yw.wemet.ngageapp.dialog;

import android.content.Context;

/**
 * Message popup of the registration screens; looks and answers like a ConfirmDialog, usually with
 * a single button.
 */
public class AlertPopup extends ConfirmDialog {

    public AlertPopup(Builder builder) {
        super(builder);
    }

    /**
     * Binding B to Builder makes every chained setter return Builder, so build() yields an
     * AlertPopup.
     */
    public static class Builder extends ConfirmDialog.ConfirmDialogBuilder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public AlertPopup build() {
            return new AlertPopup(this);
        }
    }
}
