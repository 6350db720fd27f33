// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** Which way a stream's media flows. */
public enum Direction {
    SendReceive,
    SendOnly,
    ReceiveOnly,
    Inactive
}
