/*
 * Pairs one Smack Message with a list of jids, keeping both references as given. Every recipient
 * shares the same Message object, and later edits to the list show through.
 */
package yw.wemet.ngageapp.eventbus.events;

import java.util.List;

import org.jivesoftware.smack.packet.Message;

/**
 * Posted on the message bus with one message to be sent to each of several recipients (jids).
 */
public class MessageRecipientsEvent {
    private final Message message;
    private final List<String> recipients;

    public MessageRecipientsEvent(Message message, List<String> recipients) {
        this.message = message;
        this.recipients = recipients;
    }

    public Message getMessage() {
        return message;
    }

    public List<String> getRecipients() {
        return recipients;
    }
}
