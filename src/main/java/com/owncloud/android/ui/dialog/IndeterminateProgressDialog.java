package com.owncloud.android.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.owncloud.android.utils.ThemeUtils;

import yw.wemet.ngageapp.R;

/**
 * Very simple {@link DialogFragment} subclass using an indeterminate
 * {@link ProgressDialog} to showing that app is processing something.
 *
 * This prevents a user from interacting with the app while some event is being performed.
 */
public class IndeterminateProgressDialog extends DialogFragment {

    /**
     * Keys are prefixed with the canonical class name so they cannot clash with other entries
     * placed in the same arguments bundle.
     */
    private static final String ARG_MESSAGE_ID =
            IndeterminateProgressDialog.class.getCanonicalName() + ".ARG_MESSAGE_ID";
    private static final String ARG_CANCELABLE =
            IndeterminateProgressDialog.class.getCanonicalName() + ".ARG_CANCELABLE";

    /**
     * Creates a new instance of this class.
     *
     * @param messageResource The key for the string to display in the Dialog.
     * @param isCancelable    Flag to determine if the indeterminate progressDialog
     *                        is cancelable or not.
     * @return A new instance of the dialog representing an
     *                              indeterminate progressDialog with a given message.
     */
    public static IndeterminateProgressDialog newInstance(int messageResource, boolean isCancelable) {
        IndeterminateProgressDialog dialog = new IndeterminateProgressDialog();

        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ownCloud_AlertDialog);

        // Message and flag travel in the arguments, not fields, so a dialog recreated by the
        // fragment manager still finds them.
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MESSAGE_ID, messageResource);
        bundle.putBoolean(ARG_CANCELABLE, isCancelable);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ProgressDialog progressDialog =
                new ProgressDialog(getActivity(), R.style.ProgressDialogTheme);

        // this will show an indeterminate progressDialog
        progressDialog.setIndeterminate(true);

        // The progress bar is looked up when the dialog is shown, after its content view has been
        // built.
        progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // styling of the progress bar
                ProgressBar bar = progressDialog.findViewById(android.R.id.progress);
                // MULTIPLY blends the accent color into the spinner's existing colors.
                bar.getIndeterminateDrawable().setColorFilter(ThemeUtils.primaryAccentColor(),
                                                              PorterDuff.Mode.MULTIPLY);
            }
        });

        // set the text to be displayed
        int resString = getArguments().getInt(ARG_MESSAGE_ID, R.string.placeholder_sentence);
        // An instance built without a message argument shows the placeholder sentence.
        progressDialog.setMessage(getString(resString));

        // flag for cancelable progressDialog
        boolean isCancelable = getArguments().getBoolean(ARG_CANCELABLE, false);

        // A missing flag reads as false, so the dialog is non-cancelable by default.
        if (!isCancelable) {
            // limit user to not interact with what is happening behind dialog
            // by consuming the event
            progressDialog.setCancelable(false);
            // The back key is consumed regardless of the dialog's cancelable flag; all other keys
            // get default handling.
            progressDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // consume the back button
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                         return true;
                    }
                    return false;
                }
            });
        }

        return progressDialog;
    }
}
