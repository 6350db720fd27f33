/*
 * Holds two strings fixed at construction: jid names the contact and publicKey holds the new key
 * as text. Both are stored as given.
 */
package yw.wemet.ngageapp.eventbus.chat;

/**
 * Posted when a contact's public key changed, so an open chat with that contact encrypts with the
 * new key.
 */
public class PublicKeyUpdateEvent {
    private final String jid;
    private final String publicKey;

    public PublicKeyUpdateEvent(String jid, String publicKey) {
        this.jid = jid;
        this.publicKey = publicKey;
    }

    public String getJid() {
        return jid;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
