/*
 * Ties a message UID to the IMAP folder it was listed from. fill passes the server message, and
 * whether the body is wanted, on to setContent; being package-private, it can be called only
 * within the imap package, as ImapFolder does.
 */
package com.fsck.k9.mail.store.imap;

import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;

/**
 * A message of an IMAP folder, known by its UID.
 */
public class ImapMessage extends Message {

    private final ImapFolder mFolder;

    public ImapMessage(String uid, ImapFolder folder) {
        super(uid);
        mFolder = folder;
    }

    public ImapFolder getFolder() {
        return mFolder;
    }

    void fill(javax.mail.Message source, boolean withBody) throws MessagingException {
        setContent(source, withBody);
    }
}
