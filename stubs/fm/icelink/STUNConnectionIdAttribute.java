// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** STUN CONNECTION-ID attribute (TURN over TCP). */
public class STUNConnectionIdAttribute {
    private final long connectionId;

    public STUNConnectionIdAttribute(long connectionId) {
        this.connectionId = connectionId;
    }

    public long getConnectionId() {
        return connectionId;
    }
}
