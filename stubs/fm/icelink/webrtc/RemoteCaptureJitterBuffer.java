// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.icelink.RTPPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Puts received RTP packets back in sequence order. Packets come out as soon as they follow the
 * last one released; a gap is skipped once the oldest waiting packet has waited maxDelay ms (at
 * least minDelay ms).
 */
public class RemoteCaptureJitterBuffer {
    private final String type;
    private final int clockRate;
    private final int minDelay;
    private final int maxDelay;
    private final TreeMap<Integer, RTPPacket> waiting = new TreeMap<Integer, RTPPacket>();
    private final TreeMap<Integer, Long> arrival = new TreeMap<Integer, Long>();
    private int next = -1;

    public RemoteCaptureJitterBuffer(String type, int clockRate, int minDelay, int maxDelay) {
        this.type = type;
        this.clockRate = clockRate;
        this.minDelay = minDelay;
        this.maxDelay = Math.max(maxDelay, minDelay);
    }

    public String getType() {
        return type;
    }

    public int getClockRate() {
        return clockRate;
    }

    /** Distance of a sequence number after the next expected one (may be negative). */
    private int key(int sequenceNumber) {
        return next < 0 ? 0 : RTPPacket.getSequenceNumberDelta(sequenceNumber, next);
    }

    /** False when the packet comes too late (its place was released already). */
    public synchronized boolean push(RTPPacket packet) {
        if (next < 0) {
            next = packet.getSequenceNumber();
        }
        int k = key(packet.getSequenceNumber());
        if (k < 0) {
            return false;
        }
        waiting.put(k, packet);
        arrival.put(k, System.currentTimeMillis());
        return true;
    }

    public synchronized RTPPacket[] pull() {
        List<RTPPacket> out = new ArrayList<RTPPacket>();
        long now = System.currentTimeMillis();
        while (!waiting.isEmpty()) {
            int first = waiting.firstKey();
            long waited = now - arrival.get(first);
            if (first != 0 && waited < maxDelay) {
                break;
            }
            RTPPacket packet = waiting.remove(first);
            arrival.remove(first);
            out.add(packet);
            next = (packet.getSequenceNumber() + 1) & 0xffff;
            // Keys are relative to next, so shift the rest down.
            TreeMap<Integer, RTPPacket> shiftedPackets = new TreeMap<Integer, RTPPacket>();
            TreeMap<Integer, Long> shiftedArrival = new TreeMap<Integer, Long>();
            for (Integer k : waiting.keySet()) {
                shiftedPackets.put(k - first - 1, waiting.get(k));
                shiftedArrival.put(k - first - 1, arrival.get(k));
            }
            waiting.clear();
            waiting.putAll(shiftedPackets);
            arrival.clear();
            arrival.putAll(shiftedArrival);
        }
        return out.toArray(new RTPPacket[0]);
    }
}
