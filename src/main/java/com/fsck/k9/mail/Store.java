/*
 * Picks the remote incoming-server implementation for an account from its stored store URI and
 * declares what every such store offers: folders by name and a settings check. Callers get a Store
 * from getRemoteInstance and then work through getFolder, never naming the protocol class.
 */
package com.fsck.k9.mail;

import java.security.cert.X509Certificate;
import java.util.Collection;

import com.fsck.k9.mail.store.imap.ImapStore;
import com.fsck.k9.mail.store.pop3.Pop3Store;
import com.fsck.k9.mail.store.webdav.WebDavStore;

/**
 * A remote mail store (an account's incoming server).
 */
public abstract class Store {

    /**
     * The store for a store URI: IMAP, POP3 or WebDAV by the URI's scheme.
     */
    public static Store getRemoteInstance(String storeUri, Collection<X509Certificate> acceptedCertificates)
            throws MessagingException {
        // Errors from ServerSettings.decode propagate unchanged. The switch then matches the type
        // string exactly and case-sensitively, so "IMAP" would fall to the default branch and be
        // refused.
        ServerSettings settings = ServerSettings.decode(storeUri);
        switch (settings.type) {
            case "imap":
                return new ImapStore(settings, acceptedCertificates);
            case "pop3":
                return new Pop3Store(settings, acceptedCertificates);
            case "webdav":
                // Unlike the other two, the WebDAV store is built without the accepted
                // certificates.
                return new WebDavStore(settings);
            default:
                throw new MessagingException("Unsupported store type " + settings.type);
        }
    }

    public abstract Folder<? extends Message> getFolder(String name) throws MessagingException;

    /**
     * Logs in to the server and out again; throws when that fails.
     */
    public abstract void checkSettings() throws MessagingException;
}
