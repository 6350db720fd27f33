/*
 * Per-message flags, kept in each Message's EnumSet; SEEN is the only one read from a server copy.
 */
package com.fsck.k9.mail;

/**
 * Flags of a message. The X_ flags are local only and never sent to a server.
 */
public enum Flag {
    SEEN,
    /** The whole message has been downloaded. */
    X_DOWNLOADED_FULL,
    /** Only part of the message (text parts, or a size-limited body) has been downloaded. */
    X_DOWNLOADED_PARTIAL
}
