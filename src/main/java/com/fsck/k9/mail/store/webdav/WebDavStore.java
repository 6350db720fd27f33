/*
 * Keeps a WebDAV (Exchange) account storable while every server call on it, folder access or a
 * settings check, ends in the same MessagingException.
 */
package com.fsck.k9.mail.store.webdav;

import com.fsck.k9.mail.Folder;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.ServerSettings;
import com.fsck.k9.mail.Store;

/**
 * An Exchange server reached over WebDAV. Exchange dropped that protocol for mail long ago, so
 * such an account can be kept but not synced: every server operation fails with a message that
 * says so, and the user sets the account up over IMAP instead.
 */
public class WebDavStore extends Store {

    private final ServerSettings mSettings;

    public WebDavStore(ServerSettings settings) {
        mSettings = settings;
    }

    @Override
    public Folder<? extends Message> getFolder(String name) throws MessagingException {
        throw unsupported();
    }

    @Override
    public void checkSettings() throws MessagingException {
        throw unsupported();
    }

    private MessagingException unsupported() {
        // A new exception is built for each call, and the text names the configured host so the
        // user can tell which account failed.
        return new MessagingException("WebDAV mail (" + mSettings.host + ") is not supported; set the account up over IMAP");
    }
}
