/*
 * Carries an old and a new packet id; both fields are public, so any holder can change them.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class ChangePacketID {
    public String oldPacketID;
    public String newPacketID;

    /**
     * Argument order is old then new; both are strings, so a swap compiles silently.
     */
    public ChangePacketID(String oldPacketID, String newPacketID) {
        this.oldPacketID = oldPacketID;
        this.newPacketID = newPacketID;

    }

    public String getOldPacketID() {

        return oldPacketID;

    }

    public String getNewPacketID() {

        return newPacketID;

    }

}
