/*
 * Holds one message's envelope, flags and optional MIME body, filled from javax.mail objects.
 * setContent copies the envelope from a server copy and, when asked, a copy of its body; setBody
 * does the same from a stored MimeMessage. Flags live only in this object. markFlag changes the
 * set, and setFlag is the overridable public entry point that calls it.
 */
package com.fsck.k9.mail;

import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

import javax.mail.Address;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A message of a remote or local folder, known by its UID in that folder. The envelope and the
 * body are filled in by {@link Folder#fetch}; the body stays null until it has been downloaded.
 */
public abstract class Message implements Part {

    protected String mUid;
    /**
     * An EnumSet of Flag, empty at first; setContent adds SEEN from a server copy but never
     * removes it.
     */
    private final Set<Flag> mFlags = EnumSet.noneOf(Flag.class);
    /**
     * Never null: it starts empty, and toInternetAddresses returns an empty array when there is no
     * sender.
     */
    private InternetAddress[] mFrom = new InternetAddress[0];
    private String mSubject;
    private Date mSentDate;
    private Date mInternalDate;
    private int mSize;
    private MimeMessage mBody;

    protected Message(String uid) {
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }

    public InternetAddress[] getFrom() {
        return mFrom;
    }

    public String getSubject() {
        return mSubject;
    }

    public Date getSentDate() {
        return mSentDate;
    }

    public Date getInternalDate() {
        return mInternalDate;
    }

    public int getSize() {
        return mSize;
    }

    public boolean isSet(Flag flag) {
        return mFlags.contains(flag);
    }

    public void setFlag(Flag flag, boolean set) throws MessagingException {
        markFlag(flag, set);
    }

    /**
     * Changes the flag on this object only.
     */
    protected final void markFlag(Flag flag, boolean set) {
        if (set) {
            mFlags.add(flag);
        } else {
            mFlags.remove(flag);
        }
    }

    /**
     * True when the message was sent (or, without a sent date, received) before the given date.
     * A null date means no limit, so nothing is older than it.
     */
    public boolean olderThan(Date earliestDate) {
        // A message with neither a sent nor a received date gives false, so undated messages are
        // never filtered out.
        if (earliestDate == null) {
            return false;
        }
        Date date = mSentDate != null ? mSentDate : mInternalDate;
        return date != null && date.before(earliestDate);
    }

    @Override
    public MimeMessage getBody() {
        return mBody;
    }

    @Override
    public String getMimeType() throws MessagingException {
        if (mBody == null) {
            return null;
        }
        try {
            return mBody.getContentType();
        } catch (javax.mail.MessagingException e) {
            throw new MessagingException("Unable to read the content type", e);
        }
    }

    /**
     * Takes the envelope (and, when {@code withBody}, the body) from a server's copy of this
     * message.
     */
    protected void setContent(javax.mail.Message source, boolean withBody) throws MessagingException {
        try {
            Address[] from = source.getFrom();
            mFrom = toInternetAddresses(from);
            mSubject = source.getSubject();
            mSentDate = source.getSentDate();
            mInternalDate = source.getReceivedDate();
            // javax.mail reports -1 for an unknown size, which becomes 0 here.
            mSize = Math.max(source.getSize(), 0);
            if (source.isSet(javax.mail.Flags.Flag.SEEN)) {
                mFlags.add(Flag.SEEN);
            }
            if (withBody) {
                // Only a MimeMessage source can be copied, and the copy constructor takes the
                // whole message. Any other source sets the body to null.
                mBody = source instanceof MimeMessage ? new MimeMessage((MimeMessage) source) : null;
                if (mBody != null) {
                    // The size becomes the larger of the reported size and the copied body's size.
                    mSize = Math.max(mSize, mBody.getSize());
                }
            }
        } catch (javax.mail.MessagingException e) {
            throw new MessagingException("Unable to read message " + mUid, e);
        }
    }

    /**
     * Sets the body from a stored copy of the message.
     */
    protected void setBody(MimeMessage body) throws MessagingException {
        mBody = body;
        if (body != null) {
            // withBody is false here, so the stored body is not copied again; only its envelope is
            // read.
            setContent(body, false);
        }
    }

    private static InternetAddress[] toInternetAddresses(Address[] addresses) {
        if (addresses == null) {
            return new InternetAddress[0];
        }
        InternetAddress[] result = new InternetAddress[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            if (addresses[i] instanceof InternetAddress) {
                result[i] = (InternetAddress) addresses[i];
            } else {
                // An address of any other kind keeps its text form as the address.
                result[i] = new InternetAddress();
                result[i].setAddress(String.valueOf(addresses[i]));
            }
        }
        return result;
    }
}
