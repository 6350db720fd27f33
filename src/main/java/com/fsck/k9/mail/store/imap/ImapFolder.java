/*
 * Gives one named IMAP mailbox on top of the store's shared javax.mail connection. Each public
 * read goes through openFolder, which opens the server folder read-only when it is closed, so
 * callers need not call open first. open and close are synchronized and swap mFolder under the
 * folder's lock. getMessages lists messages by number, fetch refreshes them by their UIDs, and
 * every javax.mail failure is turned into the app's MessagingException by the store's translate.
 */
package com.fsck.k9.mail.store.imap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.FetchProfile.Item;
import javax.mail.UIDFolder;

import com.fsck.k9.mail.FetchProfile;
import com.fsck.k9.mail.Folder;
import com.fsck.k9.mail.MessagingException;

/**
 * A folder on an IMAP server.
 */
public class ImapFolder extends Folder<ImapMessage> {

    private final ImapStore mStore;
    private final String mName;
    /**
     * Null while closed; otherwise the open server folder, in the mode held in mMode.
     */
    private javax.mail.Folder mFolder;
    /**
     * The mode of the last successful open, compared in open to decide whether the folder can be
     * reused; it means something only while mFolder is set.
     */
    private int mMode;

    public ImapFolder(ImapStore store, String name) {
        mStore = store;
        mName = name;
    }

    @Override
    public synchronized void open(int mode) throws MessagingException {
        try {
            // isOpen() on an open IMAP folder pings the server, which also keeps it alive.
            if (mFolder != null && mFolder.isOpen() && mMode == mode) {
                return;
            }
            // Asking for a different mode means reopening: the old folder is closed first, so each
            // ImapFolder has at most one server folder open.
            close();
            javax.mail.Folder folder = mStore.getConnection().getFolder(mName);
            folder.open(mode == OPEN_MODE_RW ? javax.mail.Folder.READ_WRITE : javax.mail.Folder.READ_ONLY);
            // Both fields are set only after the server open succeeds, so a failure leaves the
            // folder closed rather than holding an unopened handle.
            mFolder = folder;
            mMode = mode;
        } catch (javax.mail.MessagingException e) {
            throw mStore.translate(e);
        }
    }

    @Override
    public synchronized void close() {
        if (mFolder != null) {
            try {
                if (mFolder.isOpen()) {
                    // close(false) closes without expunging, so messages flagged as deleted stay
                    // on the server.
                    mFolder.close(false);
                }
            } catch (javax.mail.MessagingException ignored) {
                // the connection is gone already
            }
            mFolder = null;
        }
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
    public boolean exists() throws MessagingException {
        try {
            // A fresh folder handle from the shared connection is enough for the existence check,
            // so this works without opening the folder.
            return mStore.getConnection().getFolder(mName).exists();
        } catch (javax.mail.MessagingException e) {
            throw mStore.translate(e);
        }
    }

    @Override
    public int getMessageCount() throws MessagingException {
        try {
            return openFolder().getMessageCount();
        } catch (javax.mail.MessagingException e) {
            throw mStore.translate(e);
        }
    }

    /**
     * The highest UID in the folder: UIDNEXT - 1 when the server tells UIDNEXT, else the UID of
     * the last message; 0 for an empty folder.
     */
    public long getHighestUid() throws MessagingException {
        try {
            javax.mail.Folder folder = openFolder();
            UIDFolder uidFolder = (UIDFolder) folder;
            long uidNext = uidFolder.getUIDNext();
            // For example, UIDNEXT 101 gives 100. A value of 0 or less means the server gave none,
            // and the UID of message number count is used instead, because numbers run from 1 to
            // count.
            if (uidNext > 0) {
                return uidNext - 1;
            }
            int count = folder.getMessageCount();
            return count > 0 ? uidFolder.getUID(folder.getMessage(count)) : 0;
        } catch (javax.mail.MessagingException e) {
            throw mStore.translate(e);
        }
    }

    @Override
    public List<ImapMessage> getMessages(int start, int end, Date earliestDate,
            MessageRetrievalListener<ImapMessage> listener) throws MessagingException {
        List<ImapMessage> messages = new ArrayList<ImapMessage>();
        try {
            javax.mail.Folder folder = openFolder();
            // start and end are 1-based message numbers, inclusive, and end is clamped to the
            // count. With 30 messages, 1..50 reads 1..30, while a start of 0 or 31 gives an empty
            // list.
            int last = Math.min(end, folder.getMessageCount());
            if (start < 1 || start > last) {
                return messages;
            }
            javax.mail.Message[] found = folder.getMessages(start, last);
            javax.mail.FetchProfile profile = new javax.mail.FetchProfile();
            profile.add(UIDFolder.FetchProfileItem.UID);
            profile.add(Item.ENVELOPE);
            // UIDs and envelopes for the whole range are fetched in one batch, so the per-message
            // reads below use that fetch.
            folder.fetch(found, profile);
            for (int i = 0; i < found.length; i++) {
                Date received = found[i].getReceivedDate();
                // A message without a received date is kept. Only a message dated before
                // earliestDate is dropped, and a null earliestDate keeps all.
                if (earliestDate != null && received != null && received.before(earliestDate)) {
                    continue;
                }
                ImapMessage message = new ImapMessage(Long.toString(((UIDFolder) folder).getUID(found[i])), this);
                message.fill(found[i], false);
                messages.add(message);
                if (listener != null) {
                    // The listener gets the 0-based position in the fetched range and the range
                    // size; dropped messages are counted too, so positions can have gaps.
                    listener.messageFinished(message, i, found.length);
                }
            }
            return messages;
        } catch (javax.mail.MessagingException e) {
            throw mStore.translate(e);
        }
    }

    @Override
    public void fetch(List<ImapMessage> messages, FetchProfile fp,
            MessageRetrievalListener<ImapMessage> listener) throws MessagingException {
        try {
            javax.mail.Folder folder = openFolder();
            UIDFolder uidFolder = (UIDFolder) folder;
            int number = 0;
            for (ImapMessage message : messages) {
                number++;
                // Messages are looked up by UID, not by number, so renumbering after deletions
                // does not matter. A UID that is gone gives null and is skipped without a listener
                // call.
                javax.mail.Message serverMessage = uidFolder.getMessageByUID(Long.parseLong(message.getUid()));
                if (serverMessage == null) {
                    continue;
                }
                message.fill(serverMessage, fp.wantsBody());
                if (listener != null) {
                    // Unlike in getMessages, this position is 1-based, because number is raised
                    // before the lookup.
                    listener.messageFinished(message, number, messages.size());
                }
            }
        } catch (javax.mail.MessagingException | NumberFormatException e) {
            // A stored UID that is not a number ends up here as a MessagingException through
            // translate.
            throw mStore.translate(e);
        }
    }

    private synchronized javax.mail.Folder openFolder() throws MessagingException {
        if (!isOpen()) {
            // A folder that is already open keeps its mode, so a read-write folder stays
            // read-write; only a closed one is opened read-only.
            open(OPEN_MODE_RO);
        }
        return mFolder;
    }

    @Override
    public String toString() {
        return mName;
    }
}
