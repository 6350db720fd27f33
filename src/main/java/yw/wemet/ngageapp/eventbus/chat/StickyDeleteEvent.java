/*
 * Carries a jid and a packet id, filled through setters after the no-argument constructor.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class StickyDeleteEvent {
    String jid, packetId;
    /**
     * Both fields start null; call setJid and setPacketId before posting.
     */
    public  StickyDeleteEvent(){}

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }
}
