/*
 * Sends a MUC invitation with the same reason text to each JID in an array, in array order,
 * through the room's invite call; the room, members and text are fixed at construction.
 */
package yw.wemet.ngageapp.xmpp_handler.muc;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jxmpp.jid.EntityBareJid;

public class RoomInvite {

    MultiUserChat muc;
    EntityBareJid[] members;
    String message;

    public RoomInvite(MultiUserChat muc, EntityBareJid[] members, String message) {
        this.muc = muc;
        this.message = message;
        this.members = members;
    }

    /**
     * An interrupt while inviting one member is printed and the loop goes on; a SmackException
     * stops the loop and reaches the caller, so later members are not invited. A null members
     * array throws before any invite is sent.
     */
    public void inviteUser() throws SmackException {
        Message msg = new Message();
        msg.setBody("");
        for (int i = 0; i < members.length; i++) {
            try {
                EntityBareJid id = members[i];
                muc.invite(id, message);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
