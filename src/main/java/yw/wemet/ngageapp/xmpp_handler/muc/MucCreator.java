/*
 * Creates and leaves group rooms by handing each call to the inherited MucManager methods, behind
 * a lazily created shared instance. createGroup follows whichever path createMuc chooses from the
 * MUC key, while leaveGroup always takes the classic MUC leave.
 */
package yw.wemet.ngageapp.xmpp_handler.muc;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class MucCreator extends MucManager {

    String roomId = null;

    String name = null;

    String desc = null;

    static MucCreator groupCreator;

    XMPPTCPConnection connection;

    /**
     * The connection is stored both here and in the MucManager field set through super.
     */
    public MucCreator(XMPPTCPConnection connection) {
        super(connection);
        this.connection = connection;
    }

    /**
     * The first call's connection builds the shared instance; later calls return that instance and
     * ignore their argument, even when a different connection is passed.
     */
    public static MucCreator getInstance(XMPPTCPConnection connection) {
        if (groupCreator == null) {
            groupCreator = new MucCreator(connection);
        }
        return groupCreator;
    }

    /**
     * Returns true when the room was created, on the MUC path or the MUC Light path.
     */
    public boolean createGroup(MucInfo info, String maxOccupants) {
        return createMuc(info, maxOccupants);
    }

    public boolean leaveGroup(String roomId) {
        return leaveGrp(roomId);
    }
}
