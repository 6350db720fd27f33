// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.SingleAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Unpacks RED packets (RFC 2198) of video: the primary block becomes a plain RTP packet again and
 * is handed to the callback. Blocks of the FEC payload type are dropped: lost packets are not
 * rebuilt from FEC (RFC 5109) here.
 */
public class FecReceiver {
    private final SingleAction<FecRawPacket> callback;
    private final List<FecRawPacket> received = new ArrayList<FecRawPacket>();

    public FecReceiver(SingleAction<FecRawPacket> callback) {
        this.callback = callback;
    }

    /**
     * @param headerLength length of the RTP header in front of the RED data
     * @param sequenceNumber sequence number of the RED packet
     * @param bytes the RED packet
     * @param length bytes used of it
     * @param fecPayloadType payload type of FEC blocks
     * @return false when the packet is not valid RED
     */
    public synchronized boolean addReceivedRedPacket(int headerLength, int sequenceNumber, byte[] bytes, int length, int fecPayloadType) {
        int offset = headerLength;
        // Skip the headers of redundant blocks (F bit set, 4 bytes each) to the primary one (1 byte).
        int blocksLength = 0;
        while (offset < length && (bytes[offset] & 0x80) != 0) {
            if (offset + 4 > length) {
                return false;
            }
            blocksLength += ((bytes[offset + 2] & 0x03) << 8) | (bytes[offset + 3] & 0xff);
            offset += 4;
        }
        if (offset >= length) {
            return false;
        }
        int payloadType = bytes[offset] & 0x7f;
        offset += 1 + blocksLength;
        if (offset > length) {
            return false;
        }
        if (payloadType == fecPayloadType) {
            return true;
        }
        byte[] packet = new byte[headerLength + length - offset];
        System.arraycopy(bytes, 0, packet, 0, headerLength);
        packet[1] = (byte) ((bytes[1] & 0x80) | payloadType);
        System.arraycopy(bytes, offset, packet, headerLength, length - offset);
        received.add(new FecRawPacket(packet, packet.length));
        return true;
    }

    /** Hands the packets unpacked so far to the callback. */
    public boolean processReceivedFec() {
        List<FecRawPacket> packets;
        synchronized (this) {
            packets = new ArrayList<FecRawPacket>(received);
            received.clear();
        }
        for (FecRawPacket packet : packets) {
            callback.invoke(packet);
        }
        return true;
    }
}
