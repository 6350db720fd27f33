// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

import fm.Delegate;
import fm.SingleAction;

/** The connection of a conference to one peer. */
public class Link {
    private final Conference conference;
    private final String peerId;
    private final Object peerState;
    private final boolean initiator;
    private volatile boolean up;
    private SingleAction<LinkReceiveRTPArgs> onReceiveRTP;
    private SingleAction<LinkReceiveRTCPArgs> onReceiveRTCP;

    Link(Conference conference, String peerId, Object peerState, boolean initiator) {
        this.conference = conference;
        this.peerId = peerId;
        this.peerState = peerState;
        this.initiator = initiator;
    }

    public Conference getConference() {
        return conference;
    }

    public String getPeerId() {
        return peerId;
    }

    public Object getPeerState() {
        return peerState;
    }

    public boolean getInitiator() {
        return initiator;
    }

    public boolean getIsUp() {
        return up;
    }

    void setIsUp(boolean value) {
        up = value;
    }

    public synchronized void addOnReceiveRTP(SingleAction<LinkReceiveRTPArgs> value) {
        onReceiveRTP = Delegate.combine(onReceiveRTP, value);
    }

    public synchronized void removeOnReceiveRTP(SingleAction<LinkReceiveRTPArgs> value) {
        onReceiveRTP = Delegate.remove(onReceiveRTP, value);
    }

    public synchronized void addOnReceiveRTCP(SingleAction<LinkReceiveRTCPArgs> value) {
        onReceiveRTCP = Delegate.combine(onReceiveRTCP, value);
    }

    public synchronized void removeOnReceiveRTCP(SingleAction<LinkReceiveRTCPArgs> value) {
        onReceiveRTCP = Delegate.remove(onReceiveRTCP, value);
    }

    /**
     * Sends RTCP packets for a stream. The stand-in has no media path, so nothing is sent and the
     * result is false.
     */
    public boolean sendRTCP(Stream stream, RTCPPacket[] packets) {
        return false;
    }
}
