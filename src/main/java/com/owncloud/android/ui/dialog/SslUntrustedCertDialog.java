package com.owncloud.android.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.owncloud.android.lib.common.network.CertificateCombinedException;

import java.security.cert.X509Certificate;
import java.text.DateFormat;

import yw.wemet.ngageapp.R;

/**
 * Tells the user that the server's certificate is not trusted and shows who it was issued to and
 * by, and for how long it is valid. No certificate is ever trusted from here: the user can only
 * leave; the host activity, an {@link OnSslUntrustedCertListener}, hears of it.
 */
public class SslUntrustedCertDialog extends DialogFragment {

    private static final String ARG_CERTIFICATE = "CERTIFICATE";
    private static final String ARG_PROBLEM = "PROBLEM";

    /**
     * Fills the views of a dialog that tell why a certificate is not trusted.
     */
    public interface ErrorViewAdapter {
        void updateErrorView(View container);
    }

    public interface OnSslUntrustedCertListener {
        void onSavedCertificate();

        void onFailedSavingCertificate();

        void onCancelCertificate();
    }

    public static SslUntrustedCertDialog newInstanceForFullSslError(CertificateCombinedException sslException) {
        if (sslException == null) {
            throw new IllegalArgumentException("Trying to create instance with parameter sslException == null");
        }
        SslUntrustedCertDialog dialog = new SslUntrustedCertDialog();
        Bundle args = new Bundle();
        X509Certificate cert = sslException.getServerCertificate();
        if (cert != null) {
            DateFormat format = DateFormat.getDateInstance();
            args.putString(ARG_CERTIFICATE, cert.getSubjectX500Principal().getName() + "\n"
                    + cert.getIssuerX500Principal().getName() + "\n"
                    + format.format(cert.getNotBefore()) + " - " + format.format(cert.getNotAfter()));
        }
        args.putString(ARG_PROBLEM, sslException.getMessage());
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        StringBuilder message = new StringBuilder(getString(R.string.ssl_untrusted_cert_message));
        if (args.getString(ARG_CERTIFICATE) != null) {
            message.append("\n\n").append(args.getString(ARG_CERTIFICATE));
        }
        if (args.getString(ARG_PROBLEM) != null) {
            message.append("\n\n").append(args.getString(ARG_PROBLEM));
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.ssl_untrusted_cert_title)
                .setMessage(message.toString())
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof OnSslUntrustedCertListener) {
            ((OnSslUntrustedCertListener) getActivity()).onCancelCertificate();
        }
    }
}
