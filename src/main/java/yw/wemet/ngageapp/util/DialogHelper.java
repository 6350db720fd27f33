/*
 * Builds one AlertDialog at a time from a builder kept between calls: createDialog starts the
 * builder, configure sets the text and buttons, and showDialog creates the dialog once and shows
 * it. Each instance keeps its own builder and dialog, so a subclass instance works apart from the
 * one getInstance returns.
 */
package yw.wemet.ngageapp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import yw.wemet.ngageapp.recent_section.dialog.DialogCallback;

/**
 * One confirm dialog at a time (header, optional sub-header, cancel and ok buttons), used by the
 * call screens. The order is createDialog, configureDialog, showDialog; the callback's buttons
 * call closeDialog. The dialog cannot be cancelled by a touch outside or the back key, so it
 * closes only through a button.
 */
public class DialogHelper {

    private static final DialogHelper instance = new DialogHelper();

    /**
     * Type with a heading only: the sub-header is not shown.
     */
    public static final int TYPE_HEADING_ONLY = 1;

    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    protected DialogHelper() {
    }

    public static DialogHelper getInstance() {
        return instance;
    }

    /**
     * Starts a new dialog on the given screen; a dialog still open is closed first.
     */
    public void createDialog(Context context) {
        // Closing first also drops the old dialog object, so the next showDialog creates a dialog
        // from this new builder instead of showing the previous one.
        closeDialog();
        builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
    }

    /**
     * @param iconText a glyph of the app's icon font; this plain dialog shows no icon
     */
    public void configureDialog(String header, String subheader, String cancelText, String okText, int type,
                                String iconText, final DialogCallback callback) {
        configure(header, subheader, cancelText, okText, type, new Runnable() {
            @Override
            public void run() {
                callback.onOk();
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }

    protected void configure(String header, String subheader, String cancelText, String okText, int type,
                             final Runnable onOk, final Runnable onCancel) {
        // Without an earlier createDialog there is no builder, and the call does nothing;
        // showDialog behaves the same way.
        if (builder == null) {
            return;
        }
        builder.setTitle(header);
        if (type != TYPE_HEADING_ONLY) {
            builder.setMessage(subheader);
        }
        // Each button only runs its Runnable. AlertDialog dismisses itself on a click, but the
        // dialog field stays set until closeDialog is called.
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                onOk.run();
            }
        });
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                onCancel.run();
            }
        });
    }

    public void showDialog() {
        if (builder == null) {
            return;
        }
        // The dialog is created once per createDialog, so configure calls made after this no
        // longer change it.
        if (dialog == null) {
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
        }
        // Calling showDialog again while the dialog is up does nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Reset even when the dialog was not showing, so a later showDialog builds a fresh dialog.
        dialog = null;
    }
}
