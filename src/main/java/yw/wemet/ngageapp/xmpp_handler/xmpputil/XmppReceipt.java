/*
 * A receipt value whose acknowledged message id is fixed when it is built. The sender jid can be
 * replaced later through the setter.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpputil;

/**
 * A receipt received for a sent message: the id of the message it acknowledges and the jid of
 * the contact that sent the receipt.
 */
public class XmppReceipt {
    private final String packetId;
    /**
     * Not final, unlike packetId, so it can be rewritten after construction.
     */
    private String senderJid;

    public XmppReceipt(String packetId, String senderJid) {
        this.packetId = packetId;
        this.senderJid = senderJid;
    }

    public String getPacketId() {
        return packetId;
    }

    public String getSenderJid() {
        return senderJid;
    }

    public void setSenderJid(String senderJid) {
        this.senderJid = senderJid;
    }
}
