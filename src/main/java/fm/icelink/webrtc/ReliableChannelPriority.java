/*
 * Four priority levels as static shorts, each double the one below: 128, 256, 512, 1024.
 */
package fm.icelink.webrtc;

class ReliableChannelPriority {

    public ReliableChannelPriority() {
    }

    public static short _belowNormalPriority = 128;
    public static short _extraHighPriority = 1024;
    public static short _highPriority = 512;
    public static short _normalPriority = 256;
}
