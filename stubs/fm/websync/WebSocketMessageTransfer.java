// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

/**
 * Stand-in for the WebSocket transfer: it sends each batch as an HTTP POST to the same server,
 * the ws:// or wss:// address turned into http:// or https://.
 */
public class WebSocketMessageTransfer extends HttpMessageTransfer {
    private final String url;

    public WebSocketMessageTransfer(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public MessageResponseArgs sendMessages(MessageRequestArgs args) throws Exception {
        args.setUrl(url.replaceFirst("^ws", "http"));
        return super.sendMessages(args);
    }
}
