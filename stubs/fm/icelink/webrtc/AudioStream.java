// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.icelink.Stream;
import fm.icelink.StreamProtocol;
import fm.icelink.StreamType;

/** The audio stream of a conference, fed by local media. */
public class AudioStream extends Stream {
    private final LocalMediaStream localMedia;

    public AudioStream(LocalMediaStream localMedia) {
        super(StreamType.Audio, StreamProtocol.Rtp);
        this.localMedia = localMedia;
    }

    public LocalMediaStream getLocalMedia() {
        return localMedia;
    }
}
