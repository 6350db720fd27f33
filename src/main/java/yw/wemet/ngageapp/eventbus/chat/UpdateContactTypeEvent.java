/*
 * Holds two strings fixed at construction: jid picks the contact and contactType carries the new
 * type as text. Neither is checked.
 */
package yw.wemet.ngageapp.eventbus.chat;

/**
 * Posted on the message bus when a contact's account type changed, so the friends list redraws
 * that contact.
 */
public class UpdateContactTypeEvent {
    private final String jid;
    private final String contactType;

    public UpdateContactTypeEvent(String jid, String contactType) {
        this.jid = jid;
        this.contactType = contactType;
    }

    public String getJid() {
        return jid;
    }

    public String getContactType() {
        return contactType;
    }
}
