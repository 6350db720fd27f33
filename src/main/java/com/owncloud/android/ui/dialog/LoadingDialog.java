package com.owncloud.android.ui.dialog;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.owncloud.android.utils.ThemeUtils;

import yw.wemet.ngageapp.R;

/**
 * A class to show a dialog while the user is waiting for something to happen, instead of
 * freezing the interface.
 */

public class LoadingDialog extends DialogFragment {

    /**
     * The message is a plain field, not an argument; it survives rotation only because the
     * instance is retained.
     */
    private String mMessage;

    public static LoadingDialog newInstance(String message) {
        LoadingDialog frag = new LoadingDialog();
        frag.mMessage = message;
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // avoid that dialog disappears when the device is rotated
        setRetainInstance(true);
        // Neither back nor an outside touch dismisses the dialog; it has to be dismissed from
        // code.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loading_dialog, container, false);
        TextView textView = view.findViewById(R.id.loadingText);
        textView.setText(mMessage);
        ProgressBar progressBar = view.findViewById(R.id.loadingBar);
        // SRC_IN replaces the spinner's own color with the accent color.
        progressBar.getIndeterminateDrawable().setColorFilter(ThemeUtils.primaryAccentColor(), PorterDuff.Mode.SRC_IN);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is set, so this runs on the dialog
        // returned by super.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // no title for this dialog
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // A retained fragment's view is destroyed on rotation; clearing the dismiss message stops
        // that from dismissing the fragment, so the dialog is shown again afterwards.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null); // avoid to dismiss spuriously
        }
        super.onDestroyView();
    }
}
