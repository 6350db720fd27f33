// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** STUN USERNAME attribute: one text value. */
public class STUNUsernameAttribute {
    private final String value;

    public STUNUsernameAttribute(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
