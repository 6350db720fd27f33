// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** Kind of ICE candidate: host, server-reflexive or relayed. */
public enum CandidateType {
    Private,
    Public,
    Relay
}
