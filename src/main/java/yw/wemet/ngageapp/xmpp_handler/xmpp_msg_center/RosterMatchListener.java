/*
 * Listener bound to a connection through MessagePacketListener; it returns no filter and takes no
 * action on the stanzas it receives.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpp_msg_center;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class RosterMatchListener extends MessagePacketListener {


    public RosterMatchListener(final XMPPTCPConnection connection) {
        super(connection);
    }

    @Override
    public StanzaFilter getFilter() {
        return null;
    }

    @Override
    public void processStanza(Stanza packet) throws SmackException.NotConnectedException {

    }
}
