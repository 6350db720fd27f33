/*
 * Watches one contact's presence on a given XMPP connection and turns it into last-seen events on
 * the app's message bus. registerPresenceForSpecific attaches an async listener behind a filter
 * keyed on the contact's parsed name. unregisterPresenceForSpecific detaches that same listener,
 * so it has an effect only after a register call.
 */
package yw.wemet.ngageapp.xmppsmack;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;

import yw.wemet.ngageapp.eventbus.chat.UpdateLastSeen;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class PresenceHandler {

    private final XMPPConnection connection;
    StanzaListener presenceListenerSpecific;
    String friendJid;

    public PresenceHandler(XMPPConnection connection, String friendJid) {
        this.connection = connection;
        this.friendJid = friendJid;
    }

    public void registerPresenceForSpecific() {

        // Declared final so the anonymous filter below can capture it; it is parsed once instead
        // of for every incoming stanza.
        final String number = StringUtils.parseName(friendJid);
        presenceListenerSpecific = new StanzaListener() {
            @Override
            public void processStanza(Stanza stanza) {


                if (stanza instanceof Presence) {
                    Presence presence = (Presence) stanza;
                    Presence.Mode isOnline = presence.getMode();
                    // Mode bg posts the current time in milliseconds as the last-seen value, fg
                    // posts "0", and any other mode posts nothing.
                    if (isOnline == Presence.Mode.bg) {
                        UtilFunctions.postOnMessageBus(new UpdateLastSeen(String.valueOf(System.currentTimeMillis())));
                    } else if (isOnline == Presence.Mode.fg) {
                        UtilFunctions.postOnMessageBus(new UpdateLastSeen("0"));
                    }
                }
            }
        };

        StanzaFilter filter = new StanzaFilter() {
            @Override
            public boolean accept(Stanza stanza) {

                // The sender's bare JID drops the resource, so any resource of the contact matches
                // while presences from other contacts never reach the listener.
                return (stanza instanceof Presence && StringUtils.parseName(stanza.getFrom().asBareJid().toString()).equals(number));
            }
        };
        // With no connection nothing is registered, although the listener field is still set.
        if (connection != null)
            connection.addAsyncStanzaListener(presenceListenerSpecific, filter);
    }

    public void unregisterPresenceForSpecific() {
        if (presenceListenerSpecific != null && connection != null)
            connection.removeAsyncStanzaListener(presenceListenerSpecific);
    }
}
