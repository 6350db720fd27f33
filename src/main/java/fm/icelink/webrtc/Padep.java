package fm.icelink.webrtc;

import fm.icelink.RTPPacket;

/**
 * Contains methods for packing encoded media into RTP packets and unpacking encoded media from RTP packets.
 */
public abstract class Padep {

    protected Padep() {
    }

    /**
     * Unpacks encoded media from an RTP packet.
     *
     * @param packet Packet.
     * @return Data.
     */
    public abstract byte[] depacketize(RTPPacket packet);
}
