// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** RTCP Picture Loss Indication (RFC 4585): asks the sender of a video source for a key frame. */
public class RTCPPliPacket extends RTCPPacket {
    private long mediaSourceSynchronizationSource;

    public long getMediaSourceSynchronizationSource() {
        return mediaSourceSynchronizationSource;
    }

    public void setMediaSourceSynchronizationSource(long value) {
        mediaSourceSynchronizationSource = value;
    }
}
