// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.icelink.RTCPPacket;
import fm.icelink.RTPPacket;

/** Base of audio codecs: encoding, decoding, and packing into RTP. */
public abstract class AudioCodec {
    private final int packetTime;
    private int clockRate = 8000;
    private int channels = 1;

    /** @param packetTime milliseconds of audio per packet */
    protected AudioCodec(int packetTime) {
        this.packetTime = packetTime;
    }

    public abstract AudioBuffer decode(byte[] encodedData);

    public abstract byte[] depacketize(RTPPacket rtpPacket);

    public abstract void destroy();

    public abstract byte[] encode(AudioBuffer audioBuffer);

    public abstract RTPPacket[] packetize(byte[] data);

    public abstract void processRTCP(RTCPPacket[] rtcpPackets);

    public int getPacketTime() {
        return packetTime;
    }

    public int getClockRate() {
        return clockRate;
    }

    public void setClockRate(int value) {
        clockRate = value;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int value) {
        channels = value;
    }
}
