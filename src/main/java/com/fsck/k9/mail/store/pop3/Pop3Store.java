/*
 * Gives a POP3 mailbox the same folder interface as the other stores. Only the inbox exists, and
 * each Pop3Folder opens its own javax.mail connection rather than sharing one, using the enclosing
 * store's session. getMessages lists messages by number and keys them by UIDL. fetch later checks
 * that a stored number still names the same UIDL before filling the message, because POP3 numbers
 * shift when messages are deleted.
 */
package com.fsck.k9.mail.store.pop3;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.mail.UIDFolder;

import com.fsck.k9.mail.FetchProfile;
import com.fsck.k9.mail.Folder;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.ServerSettings;
import com.fsck.k9.mail.Store;

/**
 * A POP3 server. POP3 has only the inbox; its messages are known by their UIDL and addressed by
 * their number.
 */
public class Pop3Store extends Store {

    private static final String INBOX = "INBOX";

    /**
     * Shared by every Pop3Folder, which reads it through the enclosing instance.
     */
    private final ServerSettings.MailSession mSession;

    public Pop3Store(ServerSettings settings, Collection<X509Certificate> acceptedCertificates)
            throws MessagingException {
        mSession = settings.newSession(acceptedCertificates);
    }

    @Override
    public Folder<Message> getFolder(String name) {
        // Any name gives a folder object; a name other than the inbox fails only when the folder
        // is opened.
        return new Pop3Folder(name);
    }

    @Override
    public void checkSettings() throws MessagingException {
        // The check succeeds once login and opening the inbox both work; the finally block closes
        // the connection either way.
        Pop3Folder folder = new Pop3Folder(INBOX);
        try {
            folder.open(Folder.OPEN_MODE_RW);
        } finally {
            folder.close();
        }
    }

    /**
     * A message of the POP3 inbox.
     */
    public static class Pop3Message extends Message {
        /**
         * The mailbox position at listing time, which can go stale; fetch checks it against the
         * UIDL before using it.
         */
        private final int mNumber;

        Pop3Message(String uid, int number) {
            super(uid);
            mNumber = number;
        }

        /**
         * The message's number in the mailbox when it was listed.
         */
        public int getMessageNumber() {
            return mNumber;
        }

        void fill(javax.mail.Message source, boolean withBody) throws MessagingException {
            setContent(source, withBody);
        }
    }

    /**
     * The POP3 inbox. Any other name is a folder that does not exist.
     */
    public class Pop3Folder extends Folder<Message> {
        private final String mName;
        /**
         * A connection owned by this folder alone: open creates it and close releases it.
         */
        private javax.mail.Store mStore;
        private javax.mail.Folder mFolder;

        Pop3Folder(String name) {
            mName = name;
        }

        @Override
        public synchronized void open(int mode) throws MessagingException {
            // An already open folder is left as it is, whatever mode is asked for.
            if (isOpen()) {
                return;
            }
            // The name check runs before any connection is made, so a wrong name fails without
            // network use.
            if (!exists()) {
                throw new MessagingException("POP3 has no folder " + mName);
            }
            try {
                mStore = mSession.session.getStore(mSession.protocol);
                mStore.connect(mSession.getUsername(), mSession.getPassword());
                mFolder = mStore.getFolder(INBOX);
                // The server folder is always opened read-only.
                mFolder.open(javax.mail.Folder.READ_ONLY);
            } catch (javax.mail.MessagingException e) {
                // A failure partway, for example at the folder open after login, leaves a
                // connected store; close releases it before the error is thrown.
                close();
                throw mSession.translate(e);
            }
        }

        @Override
        public synchronized void close() {
            try {
                if (mFolder != null && mFolder.isOpen()) {
                    mFolder.close(false);
                }
                if (mStore != null) {
                    mStore.close();
                }
            } catch (javax.mail.MessagingException ignored) {
                // the connection is gone already
            }
            // Cleared even if a close threw, so the folder counts as closed and the next open
            // makes a new connection.
            mFolder = null;
            mStore = null;
        }

        @Override
        public boolean isOpen() {
            return mFolder != null && mFolder.isOpen();
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public boolean exists() {
            // The match ignores case, so "inbox" and "Inbox" both exist.
            return INBOX.equalsIgnoreCase(mName);
        }

        @Override
        public int getMessageCount() throws MessagingException {
            try {
                return openFolder().getMessageCount();
            } catch (javax.mail.MessagingException e) {
                throw mSession.translate(e);
            }
        }

        @Override
        public List<Message> getMessages(int start, int end, Date earliestDate,
                MessageRetrievalListener<Message> listener) throws MessagingException {
            List<Message> messages = new ArrayList<Message>();
            try {
                javax.mail.Folder folder = openFolder();
                // The same 1-based inclusive range as in IMAP: with 8 messages, 3..20 reads 3..8,
                // and a start of 9 gives an empty list.
                int last = Math.min(end, folder.getMessageCount());
                if (start < 1 || start > last) {
                    return messages;
                }
                javax.mail.Message[] found = folder.getMessages(start, last);
                javax.mail.FetchProfile profile = new javax.mail.FetchProfile();
                profile.add(UIDFolder.FetchProfileItem.UID);
                profile.add(javax.mail.FetchProfile.Item.ENVELOPE);
                folder.fetch(found, profile);
                for (int i = 0; i < found.length; i++) {
                    // Each message keeps its number from this listing, and fetch later relies on
                    // it.
                    Pop3Message message = new Pop3Message(uidOf(folder, found[i]), found[i].getMessageNumber());
                    message.fill(found[i], false);
                    // The date check runs on the filled message, so every listed message is filled
                    // with headers first. Listener positions are 0-based in the range and also
                    // count dropped messages.
                    if (message.olderThan(earliestDate)) {
                        continue;
                    }
                    messages.add(message);
                    if (listener != null) {
                        listener.messageFinished(message, i, found.length);
                    }
                }
                return messages;
            } catch (javax.mail.MessagingException e) {
                throw mSession.translate(e);
            }
        }

        @Override
        public void fetch(List<Message> messages, FetchProfile fp,
                MessageRetrievalListener<Message> listener) throws MessagingException {
            try {
                javax.mail.Folder folder = openFolder();
                // The count is read once; a stored number above it, for example 12 when only 10
                // messages remain, is skipped.
                int count = folder.getMessageCount();
                int number = 0;
                for (Message message : messages) {
                    number++;
                    // Only a Pop3Message carries a number to look up; any other Message is passed
                    // over without a listener call.
                    if (!(message instanceof Pop3Message)) {
                        continue;
                    }
                    Pop3Message pop3Message = (Pop3Message) message;
                    int index = pop3Message.getMessageNumber();
                    // Numbers move when messages are deleted elsewhere; the UIDL tells whether the
                    // number still names the same message.
                    if (index < 1 || index > count
                            || !message.getUid().equals(uidOf(folder, folder.getMessage(index)))) {
                        continue;
                    }
                    // Reached only when the number is in range and its UIDL still equals the
                    // stored UID; the body is read only when the fetch profile asks for it.
                    pop3Message.fill(folder.getMessage(index), fp.wantsBody());
                    if (listener != null) {
                        // The position is 1-based within the given list and also counts the
                        // skipped messages.
                        listener.messageFinished(message, number, messages.size());
                    }
                }
            } catch (javax.mail.MessagingException e) {
                throw mSession.translate(e);
            }
        }

        private synchronized javax.mail.Folder openFolder() throws MessagingException {
            if (!isOpen()) {
                // A closed folder, for example after close or a failed open, gets a new connection
                // here.
                open(OPEN_MODE_RO);
            }
            return mFolder;
        }

        private String uidOf(javax.mail.Folder folder, javax.mail.Message message)
                throws javax.mail.MessagingException {
            String uid = null;
            // Only the JavaMail POP3 folder can report a UIDL, and even it may return null.
            if (folder instanceof com.sun.mail.pop3.POP3Folder) {
                uid = ((com.sun.mail.pop3.POP3Folder) folder).getUID(message);
            }
            // Without a UIDL the message number is used as the UID, for example "3"; fetch then
            // compares it with the number of the message at the stored index.
            return uid != null ? uid : String.valueOf(message.getMessageNumber());
        }
    }
}
