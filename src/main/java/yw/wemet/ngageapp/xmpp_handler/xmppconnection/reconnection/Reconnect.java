/*
 * Contract for starting, stopping and restarting a connection.
 */
package yw.wemet.ngageapp.xmpp_handler.xmppconnection.reconnection;

public interface Reconnect{
    public void connect();
    public void disconnect();
    public void reconnect();
}
