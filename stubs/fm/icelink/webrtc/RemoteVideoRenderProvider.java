// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.icelink.RTCPPacket;

import java.util.ArrayList;
import java.util.List;

/** Collects RTCP packets that arrive for a remote video for whoever renders it. */
public class RemoteVideoRenderProvider {
    private final List<RTCPPacket> rtcpPackets = new ArrayList<RTCPPacket>();

    public synchronized void enqueueRtcpPackets(RTCPPacket[] packets) {
        if (packets != null) {
            java.util.Collections.addAll(rtcpPackets, packets);
        }
    }

    public synchronized RTCPPacket[] dequeueRtcpPackets() {
        RTCPPacket[] packets = rtcpPackets.toArray(new RTCPPacket[0]);
        rtcpPackets.clear();
        return packets;
    }
}
