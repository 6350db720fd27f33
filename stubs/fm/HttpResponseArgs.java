// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

import java.util.HashMap;

/** The answer to an HttpRequestArgs: status, headers, body, or the exception that stopped it. */
public class HttpResponseArgs {
    private final HttpRequestArgs requestArgs;
    private HashMap<String, String> headers = new HashMap<String, String>();
    private byte[] binaryContent;
    private String textContent;
    private Exception exception;
    private int statusCode;

    public HttpResponseArgs(HttpRequestArgs requestArgs) {
        this.requestArgs = requestArgs;
    }

    public HttpRequestArgs getRequestArgs() {
        return requestArgs;
    }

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

    public Exception getException() {
        return exception;
    }

    public void setException(Exception value) {
        exception = value;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int value) {
        statusCode = value;
    }
}
