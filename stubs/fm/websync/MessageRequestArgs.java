// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

import fm.Dynamic;
import fm.HttpRequestArgs;
import fm.HttpResponseArgs;
import fm.SingleAction;

import java.util.HashMap;

/** A batch of messages to send to the server, and where and how to send it. */
public class MessageRequestArgs extends Dynamic {
    private final HashMap<String, String> headers;
    private Message[] messages;
    private boolean isBinary;
    private SingleAction<HttpRequestArgs> onHttpRequestCreated;
    private SingleAction<HttpResponseArgs> onHttpResponseReceived;
    private SingleAction<MessageRequestCreatedArgs> onRequestCreated;
    private SingleAction<MessageResponseReceivedArgs> onResponseReceived;
    private Object sender;
    private int timeout = 15000;
    private String url;

    public MessageRequestArgs(HashMap<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public Message[] getMessages() {
        return messages;
    }

    public void setMessages(Message[] value) {
        messages = value;
    }

    public boolean getIsBinary() {
        return isBinary;
    }

    public void setIsBinary(boolean value) {
        isBinary = value;
    }

    public SingleAction<HttpRequestArgs> getOnHttpRequestCreated() {
        return onHttpRequestCreated;
    }

    public void setOnHttpRequestCreated(SingleAction<HttpRequestArgs> value) {
        onHttpRequestCreated = value;
    }

    public SingleAction<HttpResponseArgs> getOnHttpResponseReceived() {
        return onHttpResponseReceived;
    }

    public void setOnHttpResponseReceived(SingleAction<HttpResponseArgs> value) {
        onHttpResponseReceived = value;
    }

    public SingleAction<MessageRequestCreatedArgs> getOnRequestCreated() {
        return onRequestCreated;
    }

    public void setOnRequestCreated(SingleAction<MessageRequestCreatedArgs> value) {
        onRequestCreated = value;
    }

    public SingleAction<MessageResponseReceivedArgs> getOnResponseReceived() {
        return onResponseReceived;
    }

    public void setOnResponseReceived(SingleAction<MessageResponseReceivedArgs> value) {
        onResponseReceived = value;
    }

    public Object getSender() {
        return sender;
    }

    public void setSender(Object value) {
        sender = value;
    }

    /** Milliseconds. */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int value) {
        timeout = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        url = value;
    }
}
