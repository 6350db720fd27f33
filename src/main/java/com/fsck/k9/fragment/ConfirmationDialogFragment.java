/*
 * Shows a confirmation dialog whose title, message and button texts are kept in the fragment's
 * arguments. Each button press or cancellation goes to the hosting activity along with the dialog
 * id the dialog was created with. The activity is looked up at each event rather than held, so a
 * dialog re-created with a new activity reports to that one. An activity that does not implement
 * the listener gets nothing.
 */
package com.fsck.k9.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A dialog with a title, a message and a confirm and a cancel button, which reports the choice to
 * its activity, a {@link ConfirmationDialogFragmentListener}, under the dialog's id.
 */
public class ConfirmationDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * The activity that shows the dialog.
     */
    public interface ConfirmationDialogFragmentListener {
        void doPositiveClick(int dialogId);

        void doNegativeClick(int dialogId);

        void dialogCancelled(int dialogId);
    }

    private static final String ARG_DIALOG_ID = "dialog_id";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_CONFIRM_TEXT = "confirm";
    private static final String ARG_CANCEL_TEXT = "cancel";

    public static ConfirmationDialogFragment newInstance(int dialogId, String title, String message,
            String confirmText, String cancelText) {
        // Everything goes into the arguments Bundle rather than into fields, because Android keeps
        // the arguments when it re-creates the fragment.
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DIALOG_ID, dialogId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_CONFIRM_TEXT, confirmText);
        args.putString(ARG_CANCEL_TEXT, cancelText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE));
        // A null button text leaves that button out, so passing null as cancelText gives a dialog
        // with only the confirm button.
        if (args.getString(ARG_CONFIRM_TEXT) != null) {
            builder.setPositiveButton(args.getString(ARG_CONFIRM_TEXT), this);
        }
        if (args.getString(ARG_CANCEL_TEXT) != null) {
            builder.setNegativeButton(args.getString(ARG_CANCEL_TEXT), this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfirmationDialogFragmentListener listener = getListener();
        if (listener == null) {
            return;
        }
        int dialogId = getArguments().getInt(ARG_DIALOG_ID);
        // Only the two buttons this dialog can have are handled; any other which value is ignored.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.doPositiveClick(dialogId);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            listener.doNegativeClick(dialogId);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Called for back presses and touches outside the dialog, not for button presses, which
        // dismiss it instead. The listener then gets dialogCancelled rather than a negative click.
        super.onCancel(dialog);
        ConfirmationDialogFragmentListener listener = getListener();
        if (listener != null) {
            listener.dialogCancelled(getArguments().getInt(ARG_DIALOG_ID));
        }
    }

    private ConfirmationDialogFragmentListener getListener() {
        return getActivity() instanceof ConfirmationDialogFragmentListener
                ? (ConfirmationDialogFragmentListener) getActivity() : null;
    }
}
