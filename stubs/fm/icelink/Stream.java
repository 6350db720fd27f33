// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** A stream of a conference: its type and protocol, and the link events raised for it. */
public class Stream extends BaseStream {
    public Stream(StreamType type, StreamProtocol protocol) {
        super(type, protocol);
    }

    /** Data-channel data from a peer (see Conference.receiveRelayData); ignored unless overridden. */
    protected void receiveRelayData(Link link, String channelLabel, String dataString, byte[] dataBytes) {
    }
}
