// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** STUN NONCE attribute: one text value. */
public class STUNNonceAttribute {
    private final String value;

    public STUNNonceAttribute(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
