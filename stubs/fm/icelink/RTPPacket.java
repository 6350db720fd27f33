// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** An RTP packet (RFC 3550): fixed 12-byte header without CSRCs or extension, then the payload. */
public class RTPPacket {
    private boolean marker;
    private byte payloadType;
    private int sequenceNumber;
    private long timestamp;
    private long synchronizationSource;
    private byte[] payload;

    public RTPPacket(byte[] payload) {
        this.payload = payload;
    }

    public static int getHeaderLength() {
        return 12;
    }

    /** How far sequence number a is ahead of b, with 16-bit wrap-around. */
    public static int getSequenceNumberDelta(int a, int b) {
        int delta = (a - b) & 0xffff;
        return delta >= 0x8000 ? delta - 0x10000 : delta;
    }

    /** Parses the first length bytes of data; null when they are not an RTP version 2 packet. */
    public static RTPPacket parseBytes(byte[] data, int length) {
        if (data == null || length < 12 || ((data[0] & 0xff) >> 6) != 2) {
            return null;
        }
        int csrcCount = data[0] & 0x0f;
        int offset = 12 + csrcCount * 4;
        if ((data[0] & 0x10) != 0) {
            if (length < offset + 4) {
                return null;
            }
            offset += 4 + (((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff)) * 4;
        }
        int end = length;
        if ((data[0] & 0x20) != 0 && length > offset) {
            end -= data[length - 1] & 0xff;
        }
        if (offset > end) {
            return null;
        }
        byte[] payload = new byte[end - offset];
        System.arraycopy(data, offset, payload, 0, payload.length);
        RTPPacket packet = new RTPPacket(payload);
        packet.marker = (data[1] & 0x80) != 0;
        packet.payloadType = (byte) (data[1] & 0x7f);
        packet.sequenceNumber = ((data[2] & 0xff) << 8) | (data[3] & 0xff);
        packet.timestamp = readUInt32(data, 4);
        packet.synchronizationSource = readUInt32(data, 8);
        return packet;
    }

    private static long readUInt32(byte[] data, int offset) {
        return ((long) (data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16)
                | ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
    }

    private static void writeUInt32(long value, byte[] data, int offset) {
        data[offset] = (byte) (value >> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) value;
    }

    public byte[] getBytes() {
        byte[] bytes = new byte[12 + payload.length];
        bytes[0] = (byte) 0x80;
        bytes[1] = (byte) ((marker ? 0x80 : 0) | (payloadType & 0x7f));
        bytes[2] = (byte) (sequenceNumber >> 8);
        bytes[3] = (byte) sequenceNumber;
        writeUInt32(timestamp, bytes, 4);
        writeUInt32(synchronizationSource, bytes, 8);
        System.arraycopy(payload, 0, bytes, 12, payload.length);
        return bytes;
    }

    public boolean getMarker() {
        return marker;
    }

    public void setMarker(boolean value) {
        marker = value;
    }

    public byte getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(byte value) {
        payloadType = value;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int value) {
        sequenceNumber = value & 0xffff;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long value) {
        timestamp = value & 0xffffffffL;
    }

    public long getSynchronizationSource() {
        return synchronizationSource;
    }

    public void setSynchronizationSource(long value) {
        synchronizationSource = value & 0xffffffffL;
    }

    public byte[] getPayload() {
        return payload;
    }
}
