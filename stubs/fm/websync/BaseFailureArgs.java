// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

/** Arguments of a failure callback. */
public class BaseFailureArgs extends BaseOutputArgs {
    Exception __exception;
    private boolean retry;

    public Exception getException() {
        return __exception;
    }

    public boolean getRetry() {
        return retry;
    }

    public void setRetry(boolean value) {
        retry = value;
    }
}
