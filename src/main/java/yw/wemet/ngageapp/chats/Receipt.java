/*
 * Immutable value object for a receipt: the packet id, receipt id, recipient JID and type, with
 * getters only.
 */
package yw.wemet.ngageapp.chats;

public class Receipt {
    String receiptId, packetId, toJid, type;
    /**
     * Parameter order is packetId then receiptId, the reverse of the field declaration order, so
     * callers must pass them in this order.
     */
    public Receipt(String packetId,String receiptId,String toJid,String type) {
        this.packetId = packetId;
        this.receiptId = receiptId;
        this.toJid = toJid;
        this.type = type;
    }

    public String getPacketId() {
        return packetId;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getToJid() {
        return toJid;
    }

    public String getType() {
        return type;
    }
}
