// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

import java.util.HashMap;

/** The server's answer to a MessageRequestArgs, or the exception that stopped it. */
public class MessageResponseArgs {
    private final MessageRequestArgs requestArgs;
    private Exception exception;
    private HashMap<String, String> headers;
    private Message[] messages;

    public MessageResponseArgs(MessageRequestArgs requestArgs) {
        this.requestArgs = requestArgs;
    }

    public MessageRequestArgs getRequestArgs() {
        return requestArgs;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception value) {
        exception = value;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> value) {
        headers = value;
    }

    public Message[] getMessages() {
        return messages;
    }

    public void setMessages(Message[] value) {
        messages = value;
    }
}
