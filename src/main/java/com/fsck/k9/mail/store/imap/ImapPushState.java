/*
 * Holds the UIDNEXT value that a local folder stored for push, and round-trips it: toString writes
 * the form that parse reads.
 */
package com.fsck.k9.mail.store.imap;

/**
 * The push state a local folder keeps for its IMAP folder: the UIDNEXT seen last, stored as
 * {@code uidNext=<n>}.
 */
public class ImapPushState {

    private static final String UID_NEXT = "uidNext=";

    public final long uidNext;

    public ImapPushState(long uidNext) {
        this.uidNext = uidNext;
    }

    /**
     * Reads a stored push state; a missing or unreadable one gives uidNext -1.
     */
    public static ImapPushState parse(String pushState) {
        long uidNext = -1L;
        if (pushState != null) {
            // Entries are split on ';' and trimmed, so "a=1; uidNext=42" gives 42; if the key
            // appears more than once, the last one wins.
            for (String part : pushState.split(";")) {
                String trimmed = part.trim();
                if (trimmed.startsWith(UID_NEXT)) {
                    try {
                        uidNext = Long.parseLong(trimmed.substring(UID_NEXT.length()));
                    } catch (NumberFormatException ignored) {
                        // A bad number resets to -1 even after an earlier valid entry, so
                        // "uidNext=5;uidNext=x" gives -1.
                        uidNext = -1L;
                    }
                }
            }
        }
        return new ImapPushState(uidNext);
    }

    @Override
    public String toString() {
        // -1 is written as "uidNext=-1", which parse reads back as -1.
        return UID_NEXT + uidNext;
    }
}
