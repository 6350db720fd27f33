/*
 * Collects every certificate validation failure found for one connection together with the
 * server's certificate, so one unchecked exception can carry them all up the call chain.
 * RemoteOperationResult asks isRecoverable to choose between SSL_RECOVERABLE_PEER_UNVERIFIED and
 * SSL_ERROR, and picks its log text the same way. Being a RuntimeException, it can be thrown
 * through methods that declare no certificate exceptions.
 */
package com.owncloud.android.lib.common.network;

import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * All the reasons, found at once, why the server's certificate was not trusted. It is recoverable
 * when the user may still choose to trust the certificate.
 */
public class CertificateCombinedException extends RuntimeException {

    private static final long serialVersionUID = -8875782030758554999L;

    /**
     * The certificate the server presented; while it is null the failure is never recoverable.
     */
    private final X509Certificate mServerCert;
    /**
     * Each reason here and below is null unless that check failed; the constructor stores all five
     * as given without checking them.
     */
    private final CertPathValidatorException mCertPathValidatorException;
    private final CertificateExpiredException mCertificateExpiredException;
    private final CertificateNotYetValidException mCertificateNotYetValidException;
    private final SSLPeerUnverifiedException mSslPeerUnverifiedException;

    public CertificateCombinedException(X509Certificate serverCert,
                                        CertPathValidatorException certPathValidatorException,
                                        CertificateExpiredException certificateExpiredException,
                                        CertificateNotYetValidException certificateNotYetValidException,
                                        SSLPeerUnverifiedException sslPeerUnverifiedException) {
        mServerCert = serverCert;
        mCertPathValidatorException = certPathValidatorException;
        mCertificateExpiredException = certificateExpiredException;
        mCertificateNotYetValidException = certificateNotYetValidException;
        mSslPeerUnverifiedException = sslPeerUnverifiedException;
    }

    public X509Certificate getServerCertificate() {
        return mServerCert;
    }

    public CertPathValidatorException getCertPathValidatorException() {
        return mCertPathValidatorException;
    }

    public CertificateExpiredException getCertificateExpiredException() {
        return mCertificateExpiredException;
    }

    public CertificateNotYetValidException getCertificateNotYetValidException() {
        return mCertificateNotYetValidException;
    }

    public SSLPeerUnverifiedException getSslPeerUnverifiedException() {
        return mSslPeerUnverifiedException;
    }

    /**
     * True when a certificate was received and at least one reason is known.
     */
    public boolean isRecoverable() {
        // Example: a certificate with only the expiry reason set is recoverable; the same reason
        // without a certificate, or a certificate with all four reasons null, is not.
        return mServerCert != null && (mCertPathValidatorException != null
                || mCertificateExpiredException != null
                || mCertificateNotYetValidException != null
                || mSslPeerUnverifiedException != null);
    }
}
