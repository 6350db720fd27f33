/*
 * Supplies data channel reliability type bytes through static getters. The low bits select the
 * mode: 0x00 reliable, 0x01 REXMIT, 0x02 timed. Each unordered variant is its ordered value with
 * the high bit 0x80 added.
 */
package fm.icelink.webrtc;

import fm.BitAssistant;

class ReliableChannelType {

    public ReliableChannelType() {
    }

    public static byte getDataChannelPartialReliableREXMIT() {
        return DataChannelPartialReliableREXMIT;
    }

    public static byte getDataChannelPartialReliableREXMITUnordered() {
        return DataChannelPartialReliableREXMITUnordered;
    }

    public static byte getDataChannelPartialReliableTimed() {
        return DataChannelPartialReliableTimed;
    }

    public static byte getDataChannelPartialReliableTimedUnordered() {
        return DataChannelPartialReliableTimedUnordered;
    }

    public static byte getDataChannelReliable() {
        return DataChannelReliable;
    }

    public static byte getDataChannelReliableUnordered() {
        return DataChannelReliableUnordered;
    }

    private static byte DataChannelPartialReliableREXMIT = 0x01;
    /**
     * 0x81 is 129, above the byte maximum of 127, so it has to be narrowed through castByte;
     * assigning it directly to a byte would not compile.
     */
    private static byte DataChannelPartialReliableREXMITUnordered = BitAssistant.castByte(0x81);
    private static byte DataChannelPartialReliableTimed = 0x02;
    private static byte DataChannelPartialReliableTimedUnordered = BitAssistant.castByte(0x82);
    private static byte DataChannelReliable = 0x00;
    private static byte DataChannelReliableUnordered = BitAssistant.castByte(0x80);
}
