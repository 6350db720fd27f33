// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** Raised when a link to a peer starts being set up. */
public class LinkInitArgs extends LinkArgs {
    private boolean initiator;

    public boolean getInitiator() {
        return initiator;
    }

    void setInitiator(boolean value) {
        initiator = value;
    }
}
