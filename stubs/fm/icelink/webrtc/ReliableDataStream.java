// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.Log;
import fm.icelink.Link;
import fm.icelink.Stream;
import fm.icelink.StreamProtocol;
import fm.icelink.StreamType;

/** The data stream of a conference, carrying one or more reliable data channels. */
public class ReliableDataStream extends Stream {
    private final ReliableDataChannel[] channels;

    public ReliableDataStream(ReliableDataChannel... channels) {
        super(StreamType.Application, StreamProtocol.Sctp);
        this.channels = channels;
    }

    public ReliableDataChannel[] getChannels() {
        return channels;
    }

    /**
     * Data arrives here through the WebSync relay rather than from an SCTP association between the
     * peers.
     */
    @Override
    protected void receiveRelayData(Link link, String channelLabel, String dataString, byte[] dataBytes) {
        for (ReliableDataChannel channel : channels) {
            if (channel.getLabel().equals(channelLabel) && channel.getOnReceive() != null) {
                try {
                    channel.getOnReceive().invoke(new ReliableDataReceiveArgs(channel, link, dataString, dataBytes));
                } catch (Exception e) {
                    Log.error("Data channel " + channelLabel + " -> OnReceive", e);
                }
            }
        }
    }
}
