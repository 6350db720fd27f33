/*
 * Event object pairing a destination jid with an id. Both are fixed at construction and read
 * through getters, and neither is checked for null.
 */
package yw.wemet.ngageapp.service.connection_events;

public class SendReceiptEvent {

    String toJid;
    String id;

    public SendReceiptEvent(String toJid, String id) {
        this.toJid = toJid;
        this.id = id;
    }

    public String getToJid() {
        return toJid;
    }

    public String getId() {
        return id;
    }
}
