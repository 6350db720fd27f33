/*
 * Implements Reconnect with empty methods, so each call has no effect.
 */
package yw.wemet.ngageapp.xmpp_handler.xmppconnection.reconnection;

public class Reconnector implements Reconnect{
    @Override
    public void connect() {
    }

    @Override
    public void disconnect() {

    }

    @Override
    public void reconnect() {
    }
}
