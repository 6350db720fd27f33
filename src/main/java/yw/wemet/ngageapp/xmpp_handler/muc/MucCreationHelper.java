/*
 * A Thread subclass that holds a room's details, the connection to use, a creation listener set
 * after construction through setListener, and a message string that starts empty.
 */
package yw.wemet.ngageapp.xmpp_handler.muc;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class MucCreationHelper extends Thread {

    MucInfo mucInfo;

    XMPPTCPConnection connection;

    RoomCreationListener listener;

    String message = "";

    public MucCreationHelper(MucInfo info, XMPPTCPConnection connection) {
        this.mucInfo = info;
        this.connection = connection;
    }

    public void setListener(RoomCreationListener listener) {
        this.listener = listener;
    }
}
