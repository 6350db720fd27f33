/*
 * An immutable pair of a chat message and a direction, both fixed in the constructor.
 */
package yw.wemet.ngageapp.MediaManager;

import yw.wemet.ngageapp.chats.ChatMessages;

/**
 * One queued transfer of MediaManager: the chat message whose attachment moves, and the
 * direction (MediaManager's DOWNLOAD or upload type).
 */
public class Media {

    private final ChatMessages chat;
    private final String type;

    public Media(ChatMessages chat, String type) {
        this.chat = chat;
        this.type = type;
    }

    public ChatMessages getChat() {
        return chat;
    }

    /** The packet id of the chat message, which identifies the transfer in the queue. */
    public String getPacketId() {
        // Requires a non-null chat: a Media built with a null chat fails here.
        return chat.getPacketID();
    }

    public String getType() {
        return type;
    }
}
