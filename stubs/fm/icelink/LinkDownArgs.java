// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** Raised when a link to a peer goes down; the exception tells why and is never null. */
public class LinkDownArgs extends LinkArgs {
    private Exception exception;
    private boolean deadStreamDetected;
    private boolean isSwitchingRoles;
    private boolean newOfferReceived;
    private boolean relayFailureDetected;
    private boolean timedOut;

    public Exception getException() {
        return exception;
    }

    void setException(Exception value) {
        exception = value;
    }

    public boolean getDeadStreamDetected() {
        return deadStreamDetected;
    }

    void setDeadStreamDetected(boolean value) {
        deadStreamDetected = value;
    }

    public boolean getIsSwitchingRoles() {
        return isSwitchingRoles;
    }

    void setIsSwitchingRoles(boolean value) {
        isSwitchingRoles = value;
    }

    public boolean getNewOfferReceived() {
        return newOfferReceived;
    }

    void setNewOfferReceived(boolean value) {
        newOfferReceived = value;
    }

    public boolean getRelayFailureDetected() {
        return relayFailureDetected;
    }

    void setRelayFailureDetected(boolean value) {
        relayFailureDetected = value;
    }

    public boolean getTimedOut() {
        return timedOut;
    }

    void setTimedOut(boolean value) {
        timedOut = value;
    }
}
