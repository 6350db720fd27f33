/*
 * A video codec whose operations are all inert. Decode, depacketize, encode and packetize each
 * return null, decoderNeedsKeyFrame always reports false, and destroy and processRTCP do nothing.
 */
package fm.icelink.webrtc;

import fm.icelink.RTCPPacket;
import fm.icelink.RTPPacket;

/**
 * RED codec.
 */
public class RedCodec extends VideoCodec {

    @Override
    public VideoBuffer decode(byte[] encodedData) {
        return null;
    }

    @Override
    public boolean decoderNeedsKeyFrame() {
        return false;
    }

    @Override
    public byte[] depacketize(RTPPacket rtpPacket) {
        return null;
    }

    @Override
    public void destroy() {
    }

    @Override
    public byte[] encode(VideoBuffer videoBuffer) {
        return null;
    }

    @Override
    public RTPPacket[] packetize(byte[] data) {
        return null;
    }

    @Override
    public void processRTCP(RTCPPacket[] rtcpPackets) {
    }
}
