/*
 * Carries one packet id string, stored once and exposed read-only.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class RcvReadTickEvent {
    String packetId;

    public RcvReadTickEvent(String packetId) {
        this.packetId = packetId;
    }

    public String getPacketId() {
        return packetId;
    }
}
