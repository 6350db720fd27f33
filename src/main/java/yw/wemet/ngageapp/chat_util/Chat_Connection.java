/*
 * Picks the XMPP connection that chat code should use by reading only the static connection fields
 * of Smackable_Impl. It keeps no state of its own, so each call sees the service's connections as
 * they are right now.
 */
package yw.wemet.ngageapp.chat_util;

import org.jivesoftware.smack.XMPPConnection;

import yw.wemet.ngageapp.service.Smackable_Impl;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Hands out the XMPP connection of the signed-in account, as the chat service keeps it.
 */
public class Chat_Connection {

    /**
     * @return the own account's connection from the service's connection map, else the service's
     * current connection; null while the service has not connected.
     */
    public XMPPConnection getConnection() {
        if (Smackable_Impl.connectionMap != null) {
            // The map is read only under the signed-in user's own XMPP id.
            XMPPConnection own = Smackable_Impl.connectionMap.get(UtilFunctions.getSelfXMPPID());
            if (own != null) {
                return own;
            }
        }
        return Smackable_Impl.connection;
    }
}
