/*
 * Base for listeners bound to one connection: each holds its connection weakly, hands work to
 * TaskExecutor and names the filter it is registered with.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpp_msg_center;

import java.lang.ref.WeakReference;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import yw.wemet.ngageapp.xmpp_handler.xmpp_executor.TaskExecutor;
import yw.wemet.ngageapp.xmpp_handler.xmpp_executor.interactor.Interactor;

public abstract class MessagePacketListener implements StanzaListener {
    /**
     * The connection is held weakly so the listener does not keep it alive; get() returns null
     * once the connection is collected.
     */
    WeakReference<XMPPTCPConnection> connection;

    MessagePacketListener(final XMPPTCPConnection connection) {
        this.connection = new WeakReference<>(connection);
    }

    public void submitTask(Interactor interactor) {
        TaskExecutor.submit(interactor);
    }

    public abstract StanzaFilter getFilter();
}
