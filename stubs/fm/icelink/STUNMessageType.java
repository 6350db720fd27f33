// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** STUN message classes. */
public enum STUNMessageType {
    Request,
    Indication,
    SuccessResponse,
    ErrorResponse
}
