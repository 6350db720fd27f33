/*
 * Parses an account's server URI into type, host, port, security, auth type and credentials. It
 * then turns those into a javax.mail Session set up for the right protocol and TLS mode. A
 * RecordingTrustManager installed on that session trusts the system's certificates plus those the
 * user accepted, and it remembers any chain it refuses. MailSession.translate reads that
 * remembered chain after a failure, so it must be called on the MailSession whose session failed
 * to report an untrusted certificate with its chain.
 */
package com.fsck.k9.mail;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.mail.Session;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The server part of an account's store or transport URI, for example
 * {@code imap+ssl+://PLAIN:user:secret@mail.example.org:993} or
 * {@code smtp+tls+://user:secret:PLAIN@mail.example.org:587}, and the mail session built from it.
 */
public class ServerSettings {

    public enum Security { NONE, STARTTLS, SSL_TLS }

    /** "imap", "pop3", "smtp" or "webdav". */
    public final String type;
    public final String host;
    public final int port;
    public final Security security;
    /**
     * Always upper case after decode, and PLAIN when the URI gives none.
     */
    public final String authType;
    /**
     * Decoded from percent escapes; null when the URI has no user part.
     */
    public final String username;
    public final String password;

    private ServerSettings(String type, String host, int port, Security security, String authType,
            String username, String password) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.security = security;
        this.authType = authType;
        this.username = username;
        this.password = password;
    }

    /**
     * Reads a store or transport URI. The user part is {@code AUTH:user:password} (or
     * {@code user:password}) for incoming servers and {@code user:password:AUTH} for SMTP.
     */
    public static ServerSettings decode(String uri) throws MessagingException {
        if (uri == null || uri.isEmpty()) {
            throw new MessagingException("No server is set up for this account");
        }
        URI parsed;
        try {
            parsed = new URI(uri);
        } catch (URISyntaxException e) {
            throw new MessagingException("Invalid server URI", e);
        }
        // Scheme "imap+ssl+" gives type "imap" and SSL_TLS, and "smtp+tls+" gives "smtp" and
        // STARTTLS. A bare "pop3" gives NONE.
        String scheme = parsed.getScheme() == null ? "" : parsed.getScheme().toLowerCase(Locale.US);
        String type = scheme.contains("+") ? scheme.substring(0, scheme.indexOf('+')) : scheme;
        Security security = scheme.contains("+ssl") ? Security.SSL_TLS
                : scheme.contains("+tls") ? Security.STARTTLS : Security.NONE;
        if (parsed.getHost() == null) {
            throw new MessagingException("The server URI names no host");
        }

        String authType = "PLAIN";
        String username = null;
        String password = null;
        if (parsed.getRawUserInfo() != null) {
            // The raw user info is split before decoding, so an escaped colon inside a password
            // stays part of it. The -1 limit keeps a trailing empty field, so "user:" gives an
            // empty password rather than null.
            String[] parts = parsed.getRawUserInfo().split(":", -1);
            // SMTP puts the auth type last: "user:secret:PLAIN" gives user, secret and PLAIN.
            if (type.equals("smtp")) {
                username = decodePart(parts[0]);
                password = parts.length > 1 ? decodePart(parts[1]) : null;
                authType = parts.length > 2 ? parts[2] : authType;
            } else if (parts.length > 2) {
                authType = parts[0];
                username = decodePart(parts[1]);
                password = decodePart(parts[2]);
            } else {
                username = decodePart(parts[0]);
                password = parts.length > 1 ? decodePart(parts[1]) : null;
            }
        }
        // A URI without a port, such as imap+ssl+://mail.example.org, gets 993 from defaultPort.
        int port = parsed.getPort() != -1 ? parsed.getPort() : defaultPort(type, security);
        return new ServerSettings(type, parsed.getHost(), port, security,
                authType.toUpperCase(Locale.US), username, password);
    }

    /**
     * The fallback to the undecoded text is only for an unsupported encoding, and Java always
     * supports UTF-8.
     */
    private static String decodePart(String part) {
        try {
            return URLDecoder.decode(part, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return part;
        }
    }

    /**
     * Only SSL_TLS picks the TLS-from-the-start port; STARTTLS and NONE share the plain one, such
     * as 143 for IMAP. Unknown types, such as webdav, get 443 or 80.
     */
    private static int defaultPort(String type, Security security) {
        boolean ssl = security == Security.SSL_TLS;
        switch (type) {
            case "imap":
                return ssl ? 993 : 143;
            case "pop3":
                return ssl ? 995 : 110;
            case "smtp":
                return ssl ? 465 : 587;
            default:
                return ssl ? 443 : 80;
        }
    }

    /**
     * The javax.mail protocol name: "imaps", "pop3s" and "smtps" for TLS from the start.
     */
    public String getProtocol() {
        // STARTTLS keeps the plain name because it upgrades the same connection: imap+tls+ gives
        // "imap", while imap+ssl+ gives "imaps".
        return security == Security.SSL_TLS ? type + "s" : type;
    }

    /**
     * A mail session for this server. Certificates the system does not trust are accepted when
     * they are among {@code acceptedCertificates} (those the user accepted for this account).
     */
    public MailSession newSession(Collection<X509Certificate> acceptedCertificates) throws MessagingException {
        String protocol = getProtocol();
        // javax.mail reads per-protocol properties such as mail.imaps.host, so the prefix must
        // match getProtocol.
        String prefix = "mail." + protocol + ".";
        Properties props = new Properties();
        props.put(prefix + "host", host);
        props.put(prefix + "port", String.valueOf(port));
        // The timeouts are in milliseconds: 30 s to connect and 60 s per read.
        props.put(prefix + "connectiontimeout", "30000");
        props.put(prefix + "timeout", "60000");
        if (type.equals("smtp")) {
            // SMTP authenticates only when a non-empty user name is set.
            props.put(prefix + "auth", String.valueOf(username != null && !username.isEmpty()));
        }
        if ("XOAUTH2".equals(authType)) {
            props.put(prefix + "auth.mechanisms", "XOAUTH2");
        }
        // Built even without TLS, because the returned MailSession always needs one for translate.
        RecordingTrustManager trustManager = new RecordingTrustManager(acceptedCertificates);
        if (security != Security.NONE) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                // No key managers are given, so no client certificate is offered.
                context.init(null, new TrustManager[]{trustManager}, null);
                props.put(prefix + "ssl.socketFactory", context.getSocketFactory());
                // A certificate the user accepted may name another host, so javax.mail checks the
                // host name only while none has been accepted; otherwise the trust manager checks
                // it for every certificate the user has not accepted.
                boolean noneAccepted = acceptedCertificates == null || acceptedCertificates.isEmpty();
                props.put(prefix + "ssl.checkserveridentity", String.valueOf(noneAccepted));
                if (!noneAccepted) {
                    trustManager.checkedHost = host;
                }
            } catch (GeneralSecurityException e) {
                throw new MessagingException("Unable to set up TLS", e);
            }
            if (security == Security.STARTTLS) {
                props.put(prefix + "starttls.enable", "true");
                // With required set, the connection fails if the server does not offer STARTTLS,
                // instead of going on in plain text.
                props.put(prefix + "starttls.required", "true");
            } else {
                props.put(prefix + "ssl.enable", "true");
            }
        }
        // Session.getInstance gives a new session for these properties each time rather than a
        // shared default.
        return new MailSession(Session.getInstance(props), protocol, trustManager);
    }

    /**
     * A javax.mail session together with what is needed to explain its failures.
     */
    public final class MailSession {
        public final Session session;
        public final String protocol;
        private final RecordingTrustManager trustManager;

        MailSession(Session session, String protocol, RecordingTrustManager trustManager) {
            this.session = session;
            this.protocol = protocol;
            this.trustManager = trustManager;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        /**
         * Turns a javax.mail failure into this library's exception: refused log-ins become
         * {@link AuthenticationFailedException}, untrusted certificates
         * {@link CertificateValidationException} with the server's chain.
         */
        public MessagingException translate(Exception e) {
            if (e instanceof javax.mail.AuthenticationFailedException) {
                return new AuthenticationFailedException(e.getMessage(), e);
            }
            // A chain is recorded only when a server certificate failed a check, which is what
            // tells certificate failures apart from other TLS errors.
            X509Certificate[] chain = trustManager.rejectedChain;
            if (chain != null) {
                // The cause chain is searched from the outside in. For an exception wrapping an
                // SSLHandshakeException that wraps a CertificateException, the handshake exception
                // matches first, being an SSLException.
                for (Throwable t = e; t != null; t = t.getCause()) {
                    if (t instanceof CertificateException || t instanceof javax.net.ssl.SSLException) {
                        return new CertificateValidationException(t.getMessage(), chain, t);
                    }
                }
            }
            // An exception without a message falls back to its toString, so the result always
            // carries text.
            return new MessagingException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
        }
    }

    /**
     * Trusts what the system trusts plus the accepted certificates, and keeps the last chain it
     * refused.
     */
    static final class RecordingTrustManager implements X509TrustManager {
        private final Collection<X509Certificate> accepted;
        private final X509TrustManager system;
        /**
         * Both fields are volatile. rejectedChain is written during the TLS handshake and read by
         * translate, possibly on another thread, and checkedHost is set by newSession after
         * construction.
         */
        volatile X509Certificate[] rejectedChain;
        volatile String checkedHost;

        RecordingTrustManager(Collection<X509Certificate> accepted) throws MessagingException {
            this.accepted = accepted;
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates.
                factory.init((KeyStore) null);
                X509TrustManager found = null;
                // If the factory offers several X509 trust managers, the last one is used.
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        found = (X509TrustManager) manager;
                    }
                }
                system = found;
            } catch (GeneralSecurityException e) {
                throw new MessagingException("Unable to load the trusted certificates", e);
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            system.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                system.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                // Only the leaf certificate is compared with the accepted ones, so a server
                // certificate the user accepted is trusted whatever its issuers.
                if (chain != null && chain.length > 0 && accepted != null && accepted.contains(chain[0])) {
                    return;
                }
                // The chain is recorded before rethrowing so that translate can hand it to the
                // user.
                rejectedChain = chain;
                throw e;
            }
            // Also runs for certificates the system trusted, because javax.mail's own host check
            // is off whenever checkedHost is set.
            String expected = checkedHost;
            if (expected != null && !(accepted != null && accepted.contains(chain[0]))
                    && !matchesHost(chain[0], expected)) {
                rejectedChain = chain;
                throw new CertificateException("The certificate does not name " + expected);
            }
        }

        private static boolean matchesHost(X509Certificate cert, String host) throws CertificateException {
            // Only subject alternative names are consulted, so a certificate without them never
            // matches.
            Collection<List<?>> names = cert.getSubjectAlternativeNames();
            if (names == null) {
                return false;
            }
            String wanted = host.toLowerCase(Locale.US);
            int dot = wanted.indexOf('.');
            for (List<?> name : names) {
                if (name.size() < 2 || !(name.get(0) instanceof Integer) || !(name.get(1) instanceof String)) {
                    continue;
                }
                int kind = (Integer) name.get(0);
                String value = ((String) name.get(1)).toLowerCase(Locale.US);
                // Entry types 2 and 7 are DNS names and IP addresses; either matches when it
                // equals the host, ignoring case.
                if ((kind == 2 || kind == 7) && value.equals(wanted)) {
                    return true;
                }
                // A wildcard covers one label. "*.example.org" matches mail.example.org, since
                // both give ".example.org", but not a.mail.example.org. A host with no dot, or
                // with a leading dot, never matches a wildcard.
                if (kind == 2 && value.startsWith("*.") && dot > 0 && wanted.substring(dot).equals(value.substring(1))) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return system.getAcceptedIssuers();
        }
    }
}
