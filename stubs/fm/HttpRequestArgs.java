// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

import java.util.HashMap;

/** One HTTP request: URL, method, headers and a text or binary body. */
public class HttpRequestArgs extends Dynamic {
    private HashMap<String, String> headers = new HashMap<String, String>();
    private byte[] binaryContent;
    private String textContent;
    private HttpMethod method = HttpMethod.Post;
    private SingleAction<HttpRequestArgs> onRequestCreated;
    private SingleAction<HttpResponseArgs> onResponseReceived;
    private Object sender;
    private int timeout = 15000;
    private String url;

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBinaryContent() {
        return binaryContent;
    }

    public void setBinaryContent(byte[] value) {
        binaryContent = value;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String value) {
        textContent = value;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod value) {
        method = value;
    }

    public SingleAction<HttpRequestArgs> getOnRequestCreated() {
        return onRequestCreated;
    }

    public void setOnRequestCreated(SingleAction<HttpRequestArgs> value) {
        onRequestCreated = value;
    }

    public SingleAction<HttpResponseArgs> getOnResponseReceived() {
        return onResponseReceived;
    }

    public void setOnResponseReceived(SingleAction<HttpResponseArgs> value) {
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
