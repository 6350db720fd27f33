/*
 * Turns a last-activity reply into a last-seen event. SmackUtil.lastActivity formats the idle
 * time, and the result is posted on the message bus, addressed by the sender's address as trimmed
 * by SmackUtil.seperate.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpp_msg_center;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.iqlast.packet.LastActivity;

import yw.wemet.ngageapp.eventbus.chat.RecvLastSeenEvent;
import yw.wemet.ngageapp.service.SmackUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class LastActivityListener implements StanzaListener {
    @Override
    public void processStanza(final Stanza packet) throws SmackException.NotConnectedException {

        // The cast requires that this listener receive only LastActivity stanzas; any other stanza
        // type throws ClassCastException.
        LastActivity lastActivity = (LastActivity) packet;
        String idleTime = String.valueOf(lastActivity.getIdleTime());
        String lastSeenTime = SmackUtil.lastActivity(idleTime);
        String jid = SmackUtil.seperate(lastActivity.getFrom(), "/", 0);
        UtilFunctions.postOnMessageBus(new RecvLastSeenEvent(lastSeenTime), jid);
    }


}
