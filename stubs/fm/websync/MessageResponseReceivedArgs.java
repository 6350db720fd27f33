// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

/** Raised when the server's answer to a batch has arrived. */
public class MessageResponseReceivedArgs {
    private Message[] responses;
    private Object sender;

    public Message[] getResponses() {
        return responses;
    }

    public void setResponses(Message[] value) {
        responses = value;
    }

    public Object getSender() {
        return sender;
    }

    public void setSender(Object value) {
        sender = value;
    }
}
