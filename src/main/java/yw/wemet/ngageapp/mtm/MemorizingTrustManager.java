/*
 * Decides trust in three stages: a leaf certificate found in the app keystore passes at once;
 * otherwise the system trust manager decides; if it rejects, the trust manager built from the app
 * keystore gets a second chance. The keystore is loaded once in the constructor, so certificates
 * added to the file later need a new manager. wrapHostnameVerifier applies the same leaf test to
 * host checks.
 */
package yw.wemet.ngageapp.mtm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Trust manager for the XMPP TLS connection: a server certificate is trusted when the system
 * trusts it, or when it is one of the certificates memorized for the app (the keystore file
 * {@link #KEYSTORE_FILE} in the app's "KeyStore" directory, read when the manager is made).
 * Anything else is rejected.
 */
public class MemorizingTrustManager implements X509TrustManager {

    /**
     * Directory name for getDir, which creates the private directory when it does not exist.
     */
    static final String KEYSTORE_DIR = "KeyStore";
    static final String KEYSTORE_FILE = "KeyStore.bks";

    private final X509TrustManager defaultTrustManager;
    private final X509TrustManager appTrustManager;
    private final KeyStore appKeyStore;

    public MemorizingTrustManager(Context context) {
        // Loaded first because appTrustManager is built from it; without the file both stay null
        // and only the system decides.
        appKeyStore = loadAppKeyStore(context);
        // A null keystore makes TrustManagerFactory use the platform's default trust anchors,
        // which gives the system trust manager.
        defaultTrustManager = trustManagerFor(null);
        appTrustManager = appKeyStore == null ? null : trustManagerFor(appKeyStore);
    }

    /**
     * Returns null when the file is absent or fails to load; the error is logged and the manager
     * then runs without memorized certificates.
     */
    private static KeyStore loadAppKeyStore(Context context) {
        File file = new File(context.getDir(KEYSTORE_DIR, Context.MODE_PRIVATE), KEYSTORE_FILE);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(in, null);
            return keyStore;
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * Returns the first X509 trust manager the factory offers, or null when the factory cannot be
     * made or set up.
     */
    private static X509TrustManager trustManagerFor(KeyStore keyStore) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            PrintUtil.printStackTrace(e);
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        check(chain, authType, false);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        check(chain, authType, true);
    }

    private void check(X509Certificate[] chain, String authType, boolean server) throws CertificateException {
        // A memorized leaf is accepted without any chain or expiry check by the system.
        if (isMemorized(chain)) {
            return;
        }
        // Without a system trust manager every chain that is not memorized is rejected.
        if (defaultTrustManager == null) {
            throw new CertificateException("no system trust manager");
        }
        try {
            if (server) {
                defaultTrustManager.checkServerTrusted(chain, authType);
            } else {
                defaultTrustManager.checkClientTrusted(chain, authType);
            }
        } catch (CertificateException e) {
            // When the app trust manager also rejects, its exception is the one thrown, not the
            // system's.
            if (appTrustManager == null) {
                throw e;
            }
            if (server) {
                appTrustManager.checkServerTrusted(chain, authType);
            } else {
                appTrustManager.checkClientTrusted(chain, authType);
            }
        }
    }

    /**
     * Whether the leaf certificate of chain is itself one of the memorized certificates.
     */
    boolean isMemorized(Certificate[] chain) {
        if (appKeyStore == null || chain == null || chain.length == 0) {
            return false;
        }
        try {
            // getCertificateAlias finds an entry whose certificate equals the leaf; a
            // KeyStoreException, as on a keystore not loaded, counts as not memorized.
            return appKeyStore.getCertificateAlias(chain[0]) != null;
        } catch (KeyStoreException e) {
            return false;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Union of both issuer lists; nothing removes a certificate that appears in both.
        List<X509Certificate> issuers = new ArrayList<>();
        if (defaultTrustManager != null) {
            for (X509Certificate certificate : defaultTrustManager.getAcceptedIssuers()) {
                issuers.add(certificate);
            }
        }
        if (appTrustManager != null) {
            for (X509Certificate certificate : appTrustManager.getAcceptedIssuers()) {
                issuers.add(certificate);
            }
        }
        return issuers.toArray(new X509Certificate[0]);
    }

    /**
     * A hostname verifier that accepts what defaultVerifier accepts, and also a host whose
     * certificate is a memorized one.
     */
    public HostnameVerifier wrapHostnameVerifier(final HostnameVerifier defaultVerifier) {
        // A null verifier is rejected here, before the wrapper is ever used.
        if (defaultVerifier == null) {
            throw new IllegalArgumentException("default verifier may not be null");
        }
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                if (defaultVerifier.verify(hostname, session)) {
                    return true;
                }
                try {
                    // Throws when the peer was never verified, which counts as a failed host
                    // check.
                    return isMemorized(session.getPeerCertificates());
                } catch (SSLPeerUnverifiedException e) {
                    return false;
                }
            }
        };
    }
}
