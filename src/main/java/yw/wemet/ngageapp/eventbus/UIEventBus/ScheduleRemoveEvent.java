package yw.wemet.ngageapp.eventbus.UIEventBus;

/**
 * When someone declines the call in Future Call Scheduler remove from pending schedule call List Adapter
 */

public class ScheduleRemoveEvent {

    String packetId;

    /**
     * The packet id picks the schedule entry to remove from the list.
     */
    public ScheduleRemoveEvent(String packetId)
    {
        this.packetId=packetId;
    }

    public String getPacketId() {
        return packetId;
    }
}
