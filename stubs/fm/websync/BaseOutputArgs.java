// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

/** Base of the arguments handed to callbacks; they know the client that raised them. */
public abstract class BaseOutputArgs extends Extensible {
    Client __client;

    public Client getClient() {
        return __client;
    }
}
