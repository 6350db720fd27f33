/*
 * Passes raw PCM audio through unchanged. Encoding takes the buffer's active byte range, and
 * decoding wraps the received bytes in an AudioBuffer. RTP packing and unpacking go to a
 * BasicAudioPadep, which is given the codec's clock rate and packet time.
 */
package fm.icelink.webrtc;

import fm.ArrayExtensions;
import fm.BitAssistant;
import fm.icelink.RTCPPacket;
import fm.icelink.RTPPacket;

/**
 * PCM codec.
 */
public class PcmCodec extends AudioCodec {

    private BasicAudioPadep _padep = null;

    /**
     * Initializes a new instance of the PcmCodec class.
     */
    public PcmCodec() {
        super(20);

        _padep = new BasicAudioPadep();
    }

    @Override
    public AudioBuffer decode(byte[] encodedData) {
        return new AudioBuffer(encodedData);
    }

    @Override
    public byte[] depacketize(RTPPacket rtpPacket) {
        return _padep.depacketize(rtpPacket);
    }

    @Override
    public void destroy() {
    }

    @Override
    public byte[] encode(AudioBuffer audioBuffer) {
        // When the buffer spans its whole array from offset 0 (index 0, length 640, array of 640),
        // the array is returned without a copy. For index 160 and length 320, the 320 bytes
        // starting at 160 are copied out instead.
        if (audioBuffer.getIndex() == 0 && ArrayExtensions.getLength(audioBuffer.getData()) == audioBuffer.getLength()) {
            return audioBuffer.getData();
        }
        return BitAssistant.subArray(audioBuffer.getData(), audioBuffer.getIndex(), audioBuffer.getLength());
    }

    @Override
    public RTPPacket[] packetize(byte[] data) {
        return _padep.packetize(data, super.getClockRate(), super.getPacketTime());
    }

    @Override
    public void processRTCP(RTCPPacket[] rtcpPackets) {
    }
}
