// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

/** Handed to a video render provider: the local media, or the remote media it shows. */
public class VideoRenderInitializeArgs {
    private final LocalMediaStream localStream;
    private final MediaStream remoteStream;

    public VideoRenderInitializeArgs(LocalMediaStream localStream, MediaStream remoteStream) {
        this.localStream = localStream;
        this.remoteStream = remoteStream;
    }

    public LocalMediaStream getLocalStream() {
        return localStream;
    }

    public MediaStream getRemoteStream() {
        return remoteStream;
    }
}
