/*
 * Carries, for one packet id, either an int flag or a media path; flagOrMediaPath records which
 * constructor was used.
 */
package yw.wemet.ngageapp.eventbus.UIEventBus;

/*
*
* to transfer packet_id and flag
*/
public class UpdateFlagOnPacketId {

    String packetId, mediaPath;
    int flag;
    /**
     * True means flag was set and mediaPath is null; false means mediaPath was set and flag is
     * left at 0.
     */
    boolean flagOrMediaPath;

    /**
     * Choosing this constructor marks the event as carrying a media path.
     */
    public UpdateFlagOnPacketId(String packetId, String mediaPath) {
        this.packetId = packetId;
        this.mediaPath = mediaPath;
        this.flagOrMediaPath = false;
    }

    /**
     * Choosing this constructor marks the event as carrying a flag.
     */
    public UpdateFlagOnPacketId(String packetId, int flag) {
        this.packetId = packetId;
        this.flag = flag;
        this.flagOrMediaPath = true;
    }

    public String getPacketId() {
        return packetId;
    }

    public int getFlag() {
        return flag;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public boolean isFlagOrMediaPath() {
        return flagOrMediaPath;
    }
}
