/*
 * An ordered list of Item values that callers fill before passing it to Folder.fetch.
 */
package com.fsck.k9.mail;

import java.util.ArrayList;

/**
 * The parts of a message a {@link Folder#fetch} call should download.
 */
public class FetchProfile extends ArrayList<FetchProfile.Item> {

    public enum Item {
        /** Sender, recipients, subject, dates and size. */
        ENVELOPE,
        /** The MIME structure; downloaded together with the envelope. */
        STRUCTURE,
        /** The body, as far as the account's download limit allows. */
        BODY_SANE,
        /** The whole body. */
        BODY
    }

    public boolean wantsBody() {
        // Either body item counts, so a size-limited BODY_SANE request still asks for a body.
        return contains(Item.BODY) || contains(Item.BODY_SANE);
    }
}
