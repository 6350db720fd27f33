/*
 * Immutable pair of a recipient and the packet id of a message, with getters only.
 */
package yw.wemet.ngageapp.chats;

public class ReadMessage {
    String to, packetId;

    public ReadMessage(String to, String packetId) {
        this.to = to;
        this.packetId = packetId;
    }

    public String getTo() {
        return to;
    }

    public String getPacketId() {
        return packetId;
    }
}
