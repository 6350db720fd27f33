/*
 * Wraps a list of ReadMessage objects; the list reference is kept as passed, so later changes show
 * through the getter.
 */
package yw.wemet.ngageapp.eventbus.chat;

import java.util.List;

import yw.wemet.ngageapp.chats.ReadMessage;

public class ReadEvent {
    List<ReadMessage> readMessage;


    public ReadEvent(List<ReadMessage> readMessage) {
        this.readMessage = readMessage;
    }

    public List<ReadMessage> getReadMessage() {
        return readMessage;
    }


}
