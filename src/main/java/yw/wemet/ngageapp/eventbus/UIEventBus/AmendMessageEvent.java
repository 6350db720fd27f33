/*
 * Pairs a packet id with a message string, both fixed at construction and read back through two
 * getters.
 */
package yw.wemet.ngageapp.eventbus.UIEventBus;

public class AmendMessageEvent {

    String packetid, message;


    public AmendMessageEvent(String packetid, String message) {
        this.packetid = packetid;
        this.message = message;
    }

    public String getPacketid() {
        return packetid;
    }

    public String getMesssage() {
        return message;
    }
}
