/*
 * Callbacks that report when a data connection links up or goes down.
 */
package fm.android.conference.webrtc.connection;

public interface ConnectionListener {
    void onConnected(AbstractDataConnection dataConnection);

    void onDisconnect(AbstractDataConnection dataConnection);

}
