/*
 * Abstract folder that concrete stores implement: callers open it, list or fetch messages, then
 * close it. The listener parameters let callers follow the progress of a fetch or listing.
 * fetchPart is the one shared implementation, and it relies on the body that fetch has already
 * placed on the message.
 */
package com.fsck.k9.mail;

import java.util.Date;
import java.util.List;

/**
 * A folder of a mail store.
 *
 * @param <T> the kind of message the folder hands out
 */
public abstract class Folder<T extends Message> {

    /**
     * Read-write is the mode the controller uses to open local folders before appending to them.
     */
    public static final int OPEN_MODE_RW = 0;
    public static final int OPEN_MODE_RO = 1;

    /**
     * Told of each message as a fetch or listing goes along; every caller may pass null.
     */
    public interface MessageRetrievalListener<T extends Message> {
        void messageFinished(T message, int number, int ofTotal);
    }

    /**
     * Opens the folder, connecting first if needed. Opening a folder that is already open checks
     * that its connection is still alive and reopens it if not.
     */
    public abstract void open(int mode) throws MessagingException;

    public abstract void close();

    public abstract boolean isOpen();

    public abstract String getName();

    public abstract boolean exists() throws MessagingException;

    public abstract int getMessageCount() throws MessagingException;

    /**
     * The messages numbered {@code start} to {@code end} (1-based, both included), leaving out
     * those received before {@code earliestDate} when it is not null.
     */
    public abstract List<T> getMessages(int start, int end, Date earliestDate,
            MessageRetrievalListener<T> listener) throws MessagingException;

    /**
     * Downloads what the profile asks for into the given messages. Messages the server no
     * longer has are left as they are.
     */
    public abstract void fetch(List<T> messages, FetchProfile fp,
            MessageRetrievalListener<T> listener) throws MessagingException;

    /**
     * Makes sure the content of one part of an already fetched message is present.
     */
    public void fetchPart(Message message, Part part, MessageRetrievalListener<T> listener)
            throws MessagingException {
        // Without a body the message was never fetched with a body item, so there is no part
        // content to read.
        if (message.getBody() == null) {
            throw new MessagingException("Message " + message.getUid() + " has not been fetched");
        }
        try {
            if (part.getBody() != null) {
                // Reading the content makes javax.mail decode it; the result is dropped, and only
                // a failure matters.
                part.getBody().getContent();
            }
        } catch (java.io.IOException | javax.mail.MessagingException e) {
            // Both checked exceptions of the javax.mail call are wrapped so callers deal with one
            // exception type.
            throw new MessagingException("Unable to read a part of message " + message.getUid(), e);
        }
    }

    @Override
    public String toString() {
        // A folder prints as its name, for example in log messages.
        return getName();
    }
}
