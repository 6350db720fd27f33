// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.icelink.Link;

/** Data that arrived on a reliable data channel: a string or bytes. */
public class ReliableDataReceiveArgs {
    private final ReliableDataChannel channel;
    private final Link link;
    private final String dataString;
    private final byte[] dataBytes;

    public ReliableDataReceiveArgs(ReliableDataChannel channel, Link link, String dataString, byte[] dataBytes) {
        this.channel = channel;
        this.link = link;
        this.dataString = dataString;
        this.dataBytes = dataBytes;
    }

    public ReliableDataChannel getChannel() {
        return channel;
    }

    public Link getLink() {
        return link;
    }

    public String getPeerId() {
        return link == null ? null : link.getPeerId();
    }

    public String getDataString() {
        return dataString;
    }

    public byte[] getDataBytes() {
        return dataBytes;
    }
}
