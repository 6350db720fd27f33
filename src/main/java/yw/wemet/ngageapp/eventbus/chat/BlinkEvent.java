/*
 * Carries one packet id string, set once and returned by getPacketId.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class BlinkEvent {
    String packetId;

    public BlinkEvent(String packetId) {
        this.packetId = packetId;
    }

    public String getPacketId() {
        return packetId;
    }
}
