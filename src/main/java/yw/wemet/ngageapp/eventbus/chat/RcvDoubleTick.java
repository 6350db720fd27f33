/*
 * Carries one packet id string, fixed at construction and returned by getPacketId.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class RcvDoubleTick {
    String packetId;

    public RcvDoubleTick(String packetId) {
        this.packetId = packetId;
    }

    public String getPacketId() {
        return packetId;
    }
}
