// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.icelink.Stream;
import fm.icelink.StreamProtocol;
import fm.icelink.StreamType;

/** The video stream of a conference, fed by local media. */
public class VideoStream extends Stream {
    private final LocalMediaStream localMedia;

    public VideoStream(LocalMediaStream localMedia) {
        super(StreamType.Video, StreamProtocol.Rtp);
        this.localMedia = localMedia;
    }

    public LocalMediaStream getLocalMedia() {
        return localMedia;
    }

    /** Encoding name of redundant video (RFC 2198). */
    public static String getRedEncodingName() {
        return "red";
    }

    /** Encoding name of forward error correction for video (RFC 5109). */
    public static String getUlpFecEncodingName() {
        return "ulpfec";
    }
}
