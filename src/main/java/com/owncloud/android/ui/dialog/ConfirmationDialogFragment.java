package com.owncloud.android.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog with a message and up to three buttons (positive, neutral, negative); the listener set
 * with {@link #setOnConfirmationListener} hears which one was pressed, by the dialog's tag.
 *
 * Arguments: "resource_id" (message, formatted with "string_array"), "title_id" (0 for none) and
 * "positive_btn_res", "neutral_btn_res", "negative_btn_res" (-1 for no such button).
 */
public class ConfirmationDialogFragment extends DialogFragment {

    static final String ARG_MESSAGE_RESOURCE_ID = "resource_id";
    static final String ARG_MESSAGE_ARGUMENTS = "string_array";
    static final String ARG_TITLE_ID = "title_id";
    static final String ARG_POSITIVE_BTN_RES = "positive_btn_res";
    static final String ARG_NEUTRAL_BTN_RES = "neutral_btn_res";
    static final String ARG_NEGATIVE_BTN_RES = "negative_btn_res";

    private ConfirmationDialogFragmentListener mListener;

    public interface ConfirmationDialogFragmentListener {
        void onConfirmation(String callerTag);

        void onNeutral(String callerTag);

        void onCancel(String callerTag);
    }

    public static ConfirmationDialogFragment newInstance(int messageResId, String[] messageArguments, int titleResId,
                                                         int posBtn, int neuBtn, int negBtn) {
        ConfirmationDialogFragment frag = new ConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_RESOURCE_ID, messageResId);
        args.putStringArray(ARG_MESSAGE_ARGUMENTS, messageArguments);
        args.putInt(ARG_TITLE_ID, titleResId);
        args.putInt(ARG_POSITIVE_BTN_RES, posBtn);
        args.putInt(ARG_NEUTRAL_BTN_RES, neuBtn);
        args.putInt(ARG_NEGATIVE_BTN_RES, negBtn);
        frag.setArguments(args);
        return frag;
    }

    public void setOnConfirmationListener(ConfirmationDialogFragmentListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int resourceId = args.getInt(ARG_MESSAGE_RESOURCE_ID, -1);
        String[] messageArguments = args.getStringArray(ARG_MESSAGE_ARGUMENTS);
        int titleId = args.getInt(ARG_TITLE_ID, 0);
        int posBtn = args.getInt(ARG_POSITIVE_BTN_RES, -1);
        int neuBtn = args.getInt(ARG_NEUTRAL_BTN_RES, -1);
        int negBtn = args.getInt(ARG_NEGATIVE_BTN_RES, -1);

        if (messageArguments == null) {
            messageArguments = new String[]{};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setMessage(String.format(getString(resourceId), (Object[]) messageArguments))
                .setIconAttribute(android.R.attr.alertDialogIcon);
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        if (posBtn != -1) {
            builder.setPositiveButton(posBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onConfirmation(getTag());
                    }
                    dialog.dismiss();
                }
            });
        }
        if (neuBtn != -1) {
            builder.setNeutralButton(neuBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onNeutral(getTag());
                    }
                    dialog.dismiss();
                }
            });
        }
        if (negBtn != -1) {
            builder.setNegativeButton(negBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onCancel(getTag());
                    }
                    dialog.dismiss();
                }
            });
        }
        return builder.create();
    }
}
