// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

import fm.HttpRequestArgs;
import fm.HttpResponseArgs;
import fm.SingleAction;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/** Sends message batches as HTTP POST requests (java.net.HttpURLConnection). */
public class HttpMessageTransfer extends MessageTransfer {
    public HttpMessageTransfer() {
    }

    /** Performs one HTTP request; failures are returned in the response, never thrown. */
    static HttpResponseArgs sendHttp(HttpRequestArgs args) {
        HttpResponseArgs response = new HttpResponseArgs(args);
        HttpURLConnection connection = null;
        try {
            if (args.getOnRequestCreated() != null) {
                args.getOnRequestCreated().invoke(args);
            }
            connection = (HttpURLConnection) new URL(args.getUrl()).openConnection();
            connection.setConnectTimeout(args.getTimeout());
            connection.setReadTimeout(args.getTimeout());
            connection.setRequestMethod(args.getMethod().name().toUpperCase(java.util.Locale.ROOT));
            for (Map.Entry<String, String> header : args.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = args.getBinaryContent() != null ? args.getBinaryContent()
                    : args.getTextContent() != null ? args.getTextContent().getBytes("UTF-8") : null;
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            response.setStatusCode(connection.getResponseCode());
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    response.getHeaders().put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = response.getStatusCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
            }
            if (response.getStatusCode() >= 400) {
                throw new Exception("HTTP " + response.getStatusCode() + " from " + args.getUrl());
            }
            String contentType = connection.getContentType();
            if (contentType != null && contentType.startsWith("application/octet-stream")) {
                response.setBinaryContent(buffer.toByteArray());
            } else {
                response.setTextContent(buffer.toString("UTF-8"));
            }
        } catch (Exception e) {
            response.setException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (args.getOnResponseReceived() != null) {
            args.getOnResponseReceived().invoke(response);
        }
        return response;
    }

    @Override
    public MessageResponseArgs sendMessages(MessageRequestArgs args) throws Exception {
        return httpResponseArgsToMessageResponseArgs(sendHttp(messageRequestArgsToHttpRequestArgs(args)));
    }

    @Override
    public void sendMessagesAsync(final MessageRequestArgs args, final SingleAction<MessageResponseArgs> callback) throws Exception {
        final HttpRequestArgs httpArgs = messageRequestArgsToHttpRequestArgs(args);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                MessageResponseArgs response;
                try {
                    response = httpResponseArgsToMessageResponseArgs(sendHttp(httpArgs));
                } catch (Exception e) {
                    response = new MessageResponseArgs(args);
                    response.setException(e);
                }
                callback.invoke(response);
            }
        }, "websync-http");
        thread.start();
    }

    @Override
    public void shutdown() {
    }
}
