/*
 * Shows, on the untrusted-certificate dialog, one reason row for each cause held in a
 * CertificateCombinedException, so several rows can be visible at once. The generic no-information
 * row is hidden first. Each of the four reason rows is then shown if its cause is present and
 * hidden if not.
 */
package yw.nkoza.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.owncloud.android.lib.common.network.CertificateCombinedException;

import com.owncloud.android.ui.dialog.SslUntrustedCertDialog;
import yw.wemet.ngageapp.R;

/**
 * Adapter to populate a dialog to show certificate ssl.
 */
public class CertificateCombinedExceptionViewAdapter implements SslUntrustedCertDialog.ErrorViewAdapter {

    /**
     * Set once in the constructor and dereferenced unchecked in updateErrorView, so it must be
     * non-null by then.
     */
    private CertificateCombinedException mSslException = null;

    public CertificateCombinedExceptionViewAdapter(CertificateCombinedException e) {
        mSslException = e;
    }

    @Override
    public void updateErrorView(View container) {
        // Hidden because the specific reason rows below carry the information.
        container.findViewById(R.id.reason_no_info_about_error).setVisibility(View.GONE);

        // Both branches set visibility so that a container reused from an earlier exception shows
        // only this exception's causes.
        if (mSslException.getCertPathValidatorException() != null) {
            TextView subView = (TextView)container.findViewById(R.id.reason_cert_not_trusted);
            subView.setVisibility(View.VISIBLE);
        } else {
            container.findViewById(R.id.reason_cert_not_trusted).setVisibility(View.GONE);
        }

        if (mSslException.getCertificateExpiredException() != null) {
            TextView subView = (TextView)container.findViewById(R.id.reason_cert_expired);
            subView.setVisibility(View.VISIBLE);
        } else {
            container.findViewById(R.id.reason_cert_expired).setVisibility(View.GONE);
        }

        if (mSslException.getCertificateNotYetValidException() != null) {
            TextView subView = (TextView)container.findViewById(R.id.reason_cert_not_yet_valid);
            subView.setVisibility(View.VISIBLE);
        } else {
            container.findViewById(R.id.reason_cert_not_yet_valid).setVisibility(View.GONE);
        }

        if (mSslException.getSslPeerUnverifiedException() != null) {
            TextView subView = (TextView)container.findViewById(R.id.reason_hostname_not_verified);
            subView.setVisibility(View.VISIBLE);
        } else {
            container.findViewById(R.id.reason_hostname_not_verified).setVisibility(View.GONE);
        }
    }

}
