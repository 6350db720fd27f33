/*
 * Contract for recording a connection state and asking which transitions it permits.
 */
package yw.wemet.ngageapp.xmpp_handler.xmppconnection.reconnection;

public interface State{
    void changeState(ConnectionState state);
    boolean allowedToConnect();
    boolean allowedToDisconnect();
    boolean alowedToReconnect();

}
