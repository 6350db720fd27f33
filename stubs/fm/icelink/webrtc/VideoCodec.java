// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.icelink.RTCPPacket;
import fm.icelink.RTPPacket;

/** Base of video codecs: encoding, decoding, and packing into RTP. */
public abstract class VideoCodec {
    private String encodingName;
    private int clockRate = 90000;
    private int payloadType;

    public abstract VideoBuffer decode(byte[] encodedData);

    public abstract boolean decoderNeedsKeyFrame();

    public abstract byte[] depacketize(RTPPacket rtpPacket);

    public abstract void destroy();

    public abstract byte[] encode(VideoBuffer videoBuffer);

    public abstract RTPPacket[] packetize(byte[] data);

    public abstract void processRTCP(RTCPPacket[] rtcpPackets);

    /** Decodes, turning a codec failure into null. */
    public VideoBuffer decodeInternal(byte[] encodedData) {
        try {
            return decode(encodedData);
        } catch (RuntimeException e) {
            fm.Log.error("Could not decode video frame with " + getKey() + ".", e);
            return null;
        }
    }

    public void destroyInternal() {
        destroy();
    }

    public String getEncodingName() {
        return encodingName;
    }

    public void setEncodingName(String value) {
        encodingName = value;
    }

    public int getClockRate() {
        return clockRate;
    }

    public void setClockRate(int value) {
        clockRate = value;
    }

    public int getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(int value) {
        payloadType = value;
    }

    /** "name/clockRate/payloadType". */
    public String getKey() {
        return encodingName + "/" + clockRate + "/" + payloadType;
    }
}
