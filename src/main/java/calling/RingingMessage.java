package calling;

/**
 * UI event naming the call message, by packet id, that a ringing or busy state refers to;
 * handleCallMessage posts it with the busy flag set when a busy reply arrives.
 */
public class RingingMessage {

    private String packetId;
    private boolean isCallBusy;

    public RingingMessage(String packetId, boolean isCallBusy) {
        this.packetId = packetId;
        this.isCallBusy = isCallBusy;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public boolean isCallBusy() {
        return isCallBusy;
    }

    public void setCallBusy(boolean callBusy) {
        isCallBusy = callBusy;
    }
}
