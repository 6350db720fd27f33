// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** An exception thrown by a user callback; set handled to keep it from being rethrown. */
public class UnhandledExceptionArgs {
    private Exception exception;
    private boolean handled;

    public Exception getException() {
        return exception;
    }

    public void setException(Exception value) {
        exception = value;
    }

    public boolean getHandled() {
        return handled;
    }

    public void setHandled(boolean value) {
        handled = value;
    }
}
