/*
 * Carries a Smack Message, a RecentChat and two strings, all fixed in the constructor and returned
 * as given.
 */
package yw.wemet.ngageapp.events.call;

import org.jivesoftware.smack.packet.Message;

import yw.wemet.ngageapp.RecentChat;

/**
 * Posted on the message bus with the XMPP message that starts a call, the recent entry of the
 * called contact, and the text and subject of the call message.
 */
public class CallMessageEvent {
    private final Message message;
    private final RecentChat recentChat;
    private final String text;
    private final String subject;

    /**
     * text and subject are passed separately from message. Nothing here copies them into it or
     * checks that they agree with it.
     */
    public CallMessageEvent(Message message, RecentChat recentChat, String text, String subject) {
        this.message = message;
        this.recentChat = recentChat;
        this.text = text;
        this.subject = subject;
    }

    public Message getMessage() {
        return message;
    }

    public RecentChat getRecentChat() {
        return recentChat;
    }

    public String getText() {
        return text;
    }

    public String getSubject() {
        return subject;
    }
}
