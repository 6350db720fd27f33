// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** An RTP packet received on a link. */
public class LinkReceiveRTPArgs extends LinkArgs {
    private RTPPacket packet;
    private Stream stream;
    private int streamIndex;

    public RTPPacket getPacket() {
        return packet;
    }

    void setPacket(RTPPacket value) {
        packet = value;
    }

    public Stream getStream() {
        return stream;
    }

    void setStream(Stream value) {
        stream = value;
    }

    public int getStreamIndex() {
        return streamIndex;
    }

    void setStreamIndex(int value) {
        streamIndex = value;
    }
}
