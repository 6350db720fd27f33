/*
 * Carries the data for a WebRTC call: a Smack Message, a BaseNGageContacts contact, a session id
 * and a subject, plus an int type code. Every field is set once in the constructor, and no setters
 * exist, so the event cannot change after posting.
 */
package yw.wemet.ngageapp.eventbus.chat;

import org.jivesoftware.smack.packet.Message;

import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.friends.BaseNGageContacts;

public class NewWebRTCCallEvent {

    Message message;
    BaseNGageContacts contact;
    String sessionId, subject;
    RecentChat recentChat;
    /**
     * Starts at 0, but the only constructor sets it to 1, so getType returns 1 for every instance.
     */
    int type = 0;

    /**
     * No argument is checked; a null contact or message reaches subscribers unchanged.
     */
    public NewWebRTCCallEvent(Message message, BaseNGageContacts contact, String sessionId, String subject) {
        this.message = message;
        this.contact = contact;
        this.sessionId = sessionId;
        this.subject = subject;
        type = 1;
    }

    public int getType() {
        return type;
    }

    public BaseNGageContacts getContact() {
        return contact;
    }

    public Message getMessage() {
        return message;
    }

    public RecentChat getRecentChat() {
        return recentChat;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSubject() {
        return subject;
    }
}
