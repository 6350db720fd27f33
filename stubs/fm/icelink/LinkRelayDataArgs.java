// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/**
 * Stand-in for the peer-to-peer transport: data-channel data the conference wants carried to a
 * peer. The signalling layer delivers it, and the peer hands it to Conference.receiveRelayData.
 */
public class LinkRelayDataArgs extends LinkArgs {
    private String channelLabel;
    private String dataString;
    private byte[] dataBytes;

    public String getChannelLabel() {
        return channelLabel;
    }

    void setChannelLabel(String value) {
        channelLabel = value;
    }

    public String getDataString() {
        return dataString;
    }

    void setDataString(String value) {
        dataString = value;
    }

    public byte[] getDataBytes() {
        return dataBytes;
    }

    void setDataBytes(byte[] value) {
        dataBytes = value;
    }
}
