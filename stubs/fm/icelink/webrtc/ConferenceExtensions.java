// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.icelink.Conference;

/** Sends on a conference's reliable data channels, to every peer whose link is up. */
public class ConferenceExtensions {
    /** False when no link is up. */
    public static boolean sendReliableString(Conference conference, ReliableDataChannel channel, String data) {
        return conference.sendRelayData(channel.getLabel(), data, null);
    }

    public static boolean sendReliableBytes(Conference conference, ReliableDataChannel channel, byte[] data) {
        return conference.sendRelayData(channel.getLabel(), null, data);
    }
}
