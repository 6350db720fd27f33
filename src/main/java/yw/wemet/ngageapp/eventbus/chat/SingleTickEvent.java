/*
 * Carries one packet id string, stored once and exposed through getPacketId.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class SingleTickEvent {

    String packetId;

    public SingleTickEvent(String packetId) {
        this.packetId = packetId;
    }

    public String getPacketId() {
        return packetId;
    }

}
