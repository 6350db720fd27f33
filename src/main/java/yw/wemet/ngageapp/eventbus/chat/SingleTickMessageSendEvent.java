/*
 * Wraps a list of ChatMessages; the constructor replaces the null default, and the list is not
 * copied.
 */
package yw.wemet.ngageapp.eventbus.chat;

import java.util.List;

import yw.wemet.ngageapp.chats.ChatMessages;

public class SingleTickMessageSendEvent {
    List<ChatMessages> list = null;

    public SingleTickMessageSendEvent(List<ChatMessages> list) {

        this.list = list;
    }

    public List<ChatMessages> getList() {

        return list;
    }
}
