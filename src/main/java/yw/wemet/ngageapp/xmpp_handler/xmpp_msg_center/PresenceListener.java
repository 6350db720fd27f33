/*
 * Receives presence stanzas, reads their type and logs any failure while doing so; no event is
 * raised from here.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpp_msg_center;

import android.util.Log;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class PresenceListener extends MessagePacketListener {

    public PresenceListener(final XMPPTCPConnection connection) {
        super(connection);
    }

    @Override
    public StanzaFilter getFilter() {
        return null;
    }

    @Override
    public void processStanza(Stanza stanza) throws SmackException.NotConnectedException {
        try {
            // A stanza that is not a Presence throws ClassCastException here, and the catch below
            // logs it instead of letting it reach the caller.
            final Presence presence = (Presence) stanza;
            // subscription presences are inspected but not acted upon
            if (presence.getType() != Presence.Type.subscribe) {
                presence.getType();
            }
        } catch (Exception e) {
            Log.e(PresenceListener.class.getSimpleName(), "error parsing presence", e);
        }

    }
}
