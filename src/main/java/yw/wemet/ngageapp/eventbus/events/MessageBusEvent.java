/*
 * Wraps one Smack Message. The reference is kept as given, so later changes to that Message are
 * seen by whoever reads the event.
 */
package yw.wemet.ngageapp.eventbus.events;

import org.jivesoftware.smack.packet.Message;

/**
 * Posted on the message bus with an XMPP message the connection service is to send.
 */
public class MessageBusEvent {
    private final Message message;

    public MessageBusEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
