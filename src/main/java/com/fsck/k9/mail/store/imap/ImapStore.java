/*
 * Wraps one javax.mail IMAP store built from the account's server settings. getConnection creates
 * it on first use and reconnects it when it has dropped. The ImapFolder objects handed out by
 * getFolder all read through it and also borrow translate to convert errors. checkSettings uses
 * its own short-lived connection instead, so a check never touches the shared one.
 */
package com.fsck.k9.mail.store.imap;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.ServerSettings;
import com.fsck.k9.mail.Store;

/**
 * An IMAP server. One connection is shared by the folders of the store and made on first use.
 */
public class ImapStore extends Store {

    private final ServerSettings.MailSession mSession;
    /**
     * Created on the first getConnection call and then kept; it is read and replaced only inside
     * the synchronized getConnection.
     */
    private javax.mail.Store mStore;

    public ImapStore(ServerSettings settings, Collection<X509Certificate> acceptedCertificates)
            throws MessagingException {
        mSession = settings.newSession(acceptedCertificates);
    }

    @Override
    public ImapFolder getFolder(String name) {
        // A new folder object on each call; nothing is sent to the server until the folder is
        // used.
        return new ImapFolder(this, name);
    }

    @Override
    public void checkSettings() throws MessagingException {
        javax.mail.Store store = null;
        try {
            store = mSession.session.getStore(mSession.protocol);
            store.connect(mSession.getUsername(), mSession.getPassword());
            // Listing the default folder after login shows that the session can also run a
            // command, not just authenticate.
            store.getDefaultFolder().list();
        } catch (javax.mail.MessagingException e) {
            throw mSession.translate(e);
        } finally {
            // Runs on failure too, so a half-open check connection is always released;
            // closeQuietly skips the null left when getStore failed.
            closeQuietly(store);
        }
    }

    /**
     * The names of the server's folders that can hold messages.
     */
    public List<String> listFolderNames() throws MessagingException {
        List<String> names = new ArrayList<String>();
        try {
            // "*" lists folders at every depth. The type is a bitmask, so folders that hold only
            // subfolders are left out, while folders that hold both are kept.
            for (javax.mail.Folder folder : getConnection().getDefaultFolder().list("*")) {
                if ((folder.getType() & javax.mail.Folder.HOLDS_MESSAGES) != 0) {
                    names.add(folder.getFullName());
                }
            }
        } catch (javax.mail.MessagingException e) {
            throw mSession.translate(e);
        }
        return names;
    }

    /**
     * The connected server store, reconnecting when the connection has dropped.
     */
    synchronized javax.mail.Store getConnection() throws MessagingException {
        try {
            if (mStore == null) {
                mStore = mSession.session.getStore(mSession.protocol);
            }
            // A dropped connection is reopened here with the same credentials, so callers always
            // get either a connected store or an exception.
            if (!mStore.isConnected()) {
                mStore.connect(mSession.getUsername(), mSession.getPassword());
            }
            return mStore;
        } catch (javax.mail.MessagingException e) {
            throw mSession.translate(e);
        }
    }

    MessagingException translate(Exception e) {
        return mSession.translate(e);
    }

    private static void closeQuietly(javax.mail.Store store) {
        if (store != null) {
            try {
                store.close();
            } catch (javax.mail.MessagingException ignored) {
                // nothing to do
            }
        }
    }
}
