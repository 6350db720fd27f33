/*
 * Event object wrapping one Smack Message, stored as given to the constructor and returned by
 * getMessage.
 */
package yw.wemet.ngageapp.service.connection_events;

import org.jivesoftware.smack.packet.Message;

public class ExtractMessageEvent {

    Message msg;

    public ExtractMessageEvent(Message msg) {
        this.msg = msg;
    }

    public Message getMessage() {
        return msg;
    }
}
