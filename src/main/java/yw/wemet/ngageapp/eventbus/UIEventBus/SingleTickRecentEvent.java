package yw.wemet.ngageapp.eventbus.UIEventBus;

/**
 * for updating recent chat list single tick when it is comes from notification
 */

public class SingleTickRecentEvent {

    /**
     * Stays null unless something sets it, so subscribers must handle a null packet id.
     */
    String packetId ;

    public SingleTickRecentEvent() {
    }

    public SingleTickRecentEvent(String packetId) {
        this.packetId = packetId;
    }

    public void SingleTickRecentEvent( String packetId) {

        this.packetId = packetId;
    }

    public String getPacketId() {
        return packetId;
    }
}
