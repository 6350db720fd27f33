package com.melletix.k9.mail.store.imap;

import com.melletix.k9.mail.Message;
import com.melletix.k9.mail.MessagingException;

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
