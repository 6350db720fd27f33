/*
 * Wraps one XMPP connection for an endpoint server: createConnection connects, logs in and
 * announces availability, and logs any failure rather than rethrowing it.
 */
package yw.wemet.ngageapp.xmpp_handler.xmppconnection;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import yw.wemet.ngageapp.util.PrintUtil;

public abstract class ConnectionItem  {

    /**
     * This field is not assigned in this class, so it must be set before createConnection or
     * getConnection is used.
     */
    XMPPTCPConnection connection;
    EndpointServer server = null;
    public ConnectionItem(final EndpointServer server) {
        this.server = server;
    }

    public EndpointServer getConnectionDetail(){
        return server;
    }

    public void createConnection(){

        try {
            // If connect or login throws, control jumps to a catch block and no presence is sent.
            connection.connect().login();
            Presence presence = new Presence(Presence.Type.available);
            presence.setPriority(24);
            connection.sendStanza(presence);
        } catch (SmackException e) {
            PrintUtil.printStackTrace(e);
        } catch (IOException e) {
           PrintUtil.printStackTrace(e);
        } catch (XMPPException e) {
           PrintUtil.printStackTrace(e);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public XMPPTCPConnection getConnection() {
        return connection;
    }
}
