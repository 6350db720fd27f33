// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** Transport protocol of a stream. */
public enum StreamProtocol {
    Rtp,
    Sctp
}
