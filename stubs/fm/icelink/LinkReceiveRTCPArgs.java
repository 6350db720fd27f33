// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** RTCP packets received on a link. */
public class LinkReceiveRTCPArgs extends LinkArgs {
    private RTCPPacket[] packets;
    private Stream stream;

    public RTCPPacket[] getPackets() {
        return packets;
    }

    void setPackets(RTCPPacket[] value) {
        packets = value;
    }

    public Stream getStream() {
        return stream;
    }

    void setStream(Stream value) {
        stream = value;
    }
}
