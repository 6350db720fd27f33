/*
 * Carries either the server's rejected certificate chain with reason Unknown, or a Reason and an
 * alias with no chain, depending on which constructor built it.
 */
package com.fsck.k9.mail;

import java.security.cert.X509Certificate;

/**
 * The server's TLS certificate (or the client certificate) could not be validated. When the
 * server's chain is known, {@link #getCertChain()} returns it so the user can accept it.
 */
public class CertificateValidationException extends MessagingException {

    /**
     * Why the validation failed.
     */
    public enum Reason {
        Unknown, UseMessage, Expired, MissingCapability, RetrievalFailure
    }

    private final X509Certificate[] mCertChain;
    private final Reason mReason;
    private final String mAlias;

    /**
     * Used by MailSession.translate with the chain the trust manager refused.
     */
    public CertificateValidationException(String message, X509Certificate[] certChain, Throwable cause) {
        super(message, cause);
        mCertChain = certChain;
        mReason = Reason.Unknown;
        mAlias = null;
    }

    /**
     * For failures with no server chain; getCertChain returns null for exceptions built here.
     */
    public CertificateValidationException(String message, Reason reason, String alias) {
        super(message);
        mCertChain = null;
        mReason = reason;
        mAlias = alias;
    }

    public X509Certificate[] getCertChain() {
        return mCertChain;
    }

    public Reason getReason() {
        return mReason;
    }

    public String getAlias() {
        return mAlias;
    }
}
