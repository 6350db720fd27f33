/*
 * Pairs one Smack Message with a list of recipient strings.
 */
package yw.wemet.ngageapp.eventbus.chat;

import java.util.List;

import org.jivesoftware.smack.packet.Message;

public class BroadcastMessageEvent {
    Message msg;
    List<String> broadcastTo;

    /**
     * The list reference is stored, not copied, so later changes by the poster show through
     * getToList.
     */
    public BroadcastMessageEvent(Message msg, List<String> broadcastTo) {
        this.msg = msg;
        this.broadcastTo = broadcastTo;
    }

    public Message getMessage() {
        return msg;
    }

    public List<String> getToList() {
        return broadcastTo;
    }
}
