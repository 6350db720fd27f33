// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** LinkReceiveRTCPArgs as seen by one stream of the conference. */
public class StreamLinkReceiveRTCPArgs extends LinkReceiveRTCPArgs {
}
