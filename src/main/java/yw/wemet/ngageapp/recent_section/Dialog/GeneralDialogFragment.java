/*
 * A single shared object holds the builder and the dialog that is showing, so a screen that calls
 * createDialog replaces another screen's dialog. configureDialog and showDialog do nothing until
 * createDialog has made a builder. The builder is kept after showing, so calling showDialog again
 * builds another dialog with the same settings.
 */
package yw.wemet.ngageapp.recent_section.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One general message dialog at a time (title, text, ok and cancel buttons). The order is
 * createDialog, configureDialog, showDialog; the callback's buttons decide when closeDialog runs.
 * The dialog cannot be cancelled by a touch outside or the back key, so it closes only through
 * its callback.
 */
public class GeneralDialogFragment {

    /**
     * Created eagerly; every caller shares the builder and dialog fields, so one create,
     * configure, show sequence should finish before another begins.
     */
    private static final GeneralDialogFragment instance = new GeneralDialogFragment();

    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    private GeneralDialogFragment() {
    }

    public static GeneralDialogFragment getInstance() {
        return instance;
    }

    /**
     * Starts a new dialog on the given screen; a dialog still open is closed first.
     */
    public void createDialog(Context context) {
        // The previous dialog is closed before the builder is replaced; otherwise it would stay on
        // screen with no reference left to dismiss it.
        closeDialog();
        builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
    }

    /**
     * Dialog with both buttons.
     */
    public void configureDialog(String title, String content, OnDialogClicked clicked) {
        // Passing 0 and 0 shows both buttons; any value other than 1 also shows a button.
        configureDialog(title, content, 0, 0, clicked);
    }

    /**
     * @param hideOk     1 leaves the ok button out
     * @param hideCancel 1 leaves the cancel button out
     */
    public void configureDialog(String title, String content, int hideOk, int hideCancel,
                                final OnDialogClicked clicked) {
        // Does nothing when createDialog has not been called yet.
        if (builder == null) {
            return;
        }
        builder.setTitle(title);
        builder.setMessage(content);
        // A button that is hidden is simply not added. Because of this, calling configureDialog
        // twice on one builder keeps a button set by the first call even when the second call
        // hides it.
        if (hideOk != 1) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    clicked.onOk();
                }
            });
        }
        if (hideCancel != 1) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    clicked.onCancel();
                }
            });
        }
    }

    public void showDialog() {
        if (builder == null) {
            return;
        }
        // Each call builds a new dialog and overwrites the previous reference, so closeDialog can
        // reach only the most recently shown dialog.
        dialog = builder.create();
        dialog.show();
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a dismissed dialog is not held.
        dialog = null;
    }
}
