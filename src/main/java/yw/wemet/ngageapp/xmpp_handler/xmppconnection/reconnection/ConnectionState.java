/*
 * Lifecycle states that StateInitializer records for a connection and checks before connecting or
 * disconnecting.
 */
package yw.wemet.ngageapp.xmpp_handler.xmppconnection.reconnection;

public enum ConnectionState {
    OFFLINE,
    CONNECTING,
    CONNECTED,
    ONLINE,
    SCHEDULE_RECONNECTION,
    DISCONNECTING,
    DISCONNECTED,
    RECONNECT_NETWORK,
    RECONNECT_DELAYED,
    IDLE,
    STOP
}
