// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.icelink.RTPPacket;

/** Packs each encoded audio frame into one RTP packet; keeps sequence number and timestamp. */
public class BasicAudioPadep extends Padep {
    private int sequenceNumber = new java.util.Random().nextInt(0x10000);
    private long timestamp = new java.util.Random().nextInt() & 0xffffffffL;

    @Override
    public byte[] depacketize(RTPPacket packet) {
        return packet.getPayload();
    }

    public RTPPacket[] packetize(byte[] data, int clockRate, int packetTime) {
        RTPPacket packet = new RTPPacket(data);
        packet.setSequenceNumber(sequenceNumber++);
        packet.setTimestamp(timestamp);
        timestamp += (long) clockRate * packetTime / 1000;
        return new RTPPacket[] {packet};
    }
}
