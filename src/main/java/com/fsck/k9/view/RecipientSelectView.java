/*
 * Serves only as the holder of Recipient, an immutable value whose shorter constructors leave the
 * fields they lack null.
 */
package com.fsck.k9.view;

import java.util.List;

/**
 * Holds {@link Recipient}, one entry of the recipient lists the compose pages are filled from.
 */
public class RecipientSelectView {

    /**
     * Private, so the holder itself is never instantiated.
     */
    private RecipientSelectView() {
    }

    /**
     * A contact that mail or a message can go to: name and address (e-mail or number), and for
     * contacts of the app their chat id, user id, public key and cloud user.
     */
    public static class Recipient {
        public final String name;
        public final String address;
        public final String jid;
        public final String userId;
        /** "1" for a user of the app, "0" otherwise. */
        public final String ngageUser;
        public final String publicKey;
        /** Contact type and avatar, when known. */
        public final List<String> avatar;
        public final String nkozaUser;

        /**
         * For a contact known only by name and address; every other field is null.
         */
        public Recipient(String name, String address) {
            this(name, address, null, null, null, null, null, null);
        }

        /**
         * Also records whether the contact uses the app; ids, key, avatar and nkozaUser stay null.
         */
        public Recipient(String name, String address, String ngageUser) {
            this(name, address, null, null, ngageUser, null, null, null);
        }

        public Recipient(String name, String address, String jid, String userId, String ngageUser,
                String publicKey, String nkozaUser) {
            // Leaves only avatar null.
            this(name, address, jid, userId, ngageUser, publicKey, null, nkozaUser);
        }

        /**
         * Every argument is stored as given, nulls included; the avatar list is not copied, so
         * later changes to the caller's list show here.
         */
        public Recipient(String name, String address, String jid, String userId, String ngageUser,
                String publicKey, List<String> avatar, String nkozaUser) {
            this.name = name;
            this.address = address;
            this.jid = jid;
            this.userId = userId;
            this.ngageUser = ngageUser;
            this.publicKey = publicKey;
            this.avatar = avatar;
            this.nkozaUser = nkozaUser;
        }
    }
}
