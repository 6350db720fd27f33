// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

/** Base of the arguments passed into client methods. */
public abstract class BaseInputArgs extends Extensible {
    private int requestTimeout = 15000;

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public void setRequestTimeout(int value) {
        requestTimeout = value;
    }
}
