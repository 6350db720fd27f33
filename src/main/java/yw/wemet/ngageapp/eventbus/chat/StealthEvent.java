/*
 * Wraps one Smack Message, taken from the constructor and returned unchanged.
 */
package yw.wemet.ngageapp.eventbus.chat;

import org.jivesoftware.smack.packet.Message;

public class StealthEvent {
    Message message;
    public StealthEvent(Message ress){
        message=ress;
    }

    public Message getMessage() {
        return message;
    }
}
