/*
 * Wraps one Smack Message, stored from the constructor and returned unchanged.
 */
package yw.wemet.ngageapp.eventbus.chat;

import org.jivesoftware.smack.packet.Message;

public class SendMessageEvent {
    Message msg;

    public SendMessageEvent(Message msg) {
        this.msg = msg;
    }

    public Message getMessage() {
        return msg;
    }
}
