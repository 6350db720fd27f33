// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

/** Raised before a batch of messages is sent. */
public class MessageRequestCreatedArgs {
    private Message[] requests;
    private Object sender;

    public Message[] getRequests() {
        return requests;
    }

    public void setRequests(Message[] value) {
        requests = value;
    }

    public Object getSender() {
        return sender;
    }

    public void setSender(Object value) {
        sender = value;
    }
}
