// Stand-in for the WebSync signalling server of the WebRTC call SDK, which is not to be had here:
// a small working replacement on the JDK's com.sun.net.httpserver, for this machine (127.0.0.1).
// It speaks what the fm.websync.Client stand-in sends; see that class and fm.websync.Serializer.
package fm.websync.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Bayeux-style signalling over HTTP long polling. Each POST carries a JSON array of messages and
 * is answered with a JSON array: "/meta/handshake" gives a new client id, "/meta/bind" stores
 * records on the client, "/meta/subscribe" and "/meta/unsubscribe" change its channels,
 * "/meta/connect" is held until a message for the client is queued (or the poll times out) and
 * is answered with its reply and the queued messages, "/meta/disconnect" forgets the client. A
 * message on any other channel is a publish: it is queued for every other client subscribed to
 * that channel. Requests of unknown clients fail with "unknown client".
 */
public class SignallingServer {
    private static final JSONObject WAKE = new JSONObject();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    private final long pollMillis;

    private static class Session {
        final Set<String> channels = new HashSet<String>();
        final JSONObject records = new JSONObject();
        final LinkedBlockingQueue<JSONObject> queue = new LinkedBlockingQueue<JSONObject>();
    }

    /**
     * Listens on 127.0.0.1 at port (0: a free port); a long poll is held at most pollMillis.
     */
    public SignallingServer(int port, long pollMillis) throws IOException {
        this.pollMillis = pollMillis;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(executor);
    }

    public void start() {
        server.start();
    }

    /** The address the clients use, the value of the app's signal_server setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/websync.ashx";
    }

    public void stop() {
        for (Session session : sessions.values()) {
            session.queue.offer(WAKE);
        }
        sessions.clear();
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                throw new IllegalArgumentException("POST a JSON array of messages");
            }
            JSONArray requests = parse(read(exchange.getRequestBody()));
            JSONArray replies = new JSONArray();
            for (int i = 0; i < requests.length(); i++) {
                handle(requests.getJSONObject(i), replies);
            }
            body = replies.toString();
        } catch (Exception e) {
            status = 400;
            body = "[{\"successful\":false,\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}]";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }

    private static JSONArray parse(String text) throws Exception {
        text = text.trim();
        return text.startsWith("{") ? new JSONArray().put(new JSONObject(text)) : new JSONArray(text);
    }

    private static Set<String> subscriptions(JSONObject request) throws Exception {
        Set<String> channels = new HashSet<String>();
        Object value = request.opt("subscription");
        if (value instanceof String) {
            channels.add((String) value);
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                channels.add(((JSONArray) value).getString(i));
            }
        }
        return channels;
    }

    private void handle(JSONObject request, JSONArray replies) throws Exception {
        String channel = request.optString("channel", "");
        JSONObject reply = new JSONObject().put("channel", channel);
        if (request.has("id")) {
            reply.put("id", request.get("id"));
        }
        if ("/meta/handshake".equals(channel)) {
            String clientId = UUID.randomUUID().toString();
            sessions.put(clientId, new Session());
            replies.put(reply.put("clientId", clientId).put("successful", true).put("version", "1.0")
                    .put("supportedConnectionTypes", new JSONArray().put("long-polling")));
            return;
        }
        String clientId = request.optString("clientId", "");
        Session session = sessions.get(clientId);
        reply.put("clientId", clientId);
        if (session == null) {
            replies.put(reply.put("successful", false).put("error", "unknown client"));
            return;
        }
        if ("/meta/bind".equals(channel)) {
            JSONObject records = request.optJSONObject("records");
            synchronized (session) {
                for (Iterator<String> keys = records == null ? null : records.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    session.records.put(key, records.get(key));
                }
            }
        } else if ("/meta/subscribe".equals(channel) || "/meta/unsubscribe".equals(channel)) {
            Set<String> channels = subscriptions(request);
            synchronized (session) {
                if ("/meta/subscribe".equals(channel)) {
                    session.channels.addAll(channels);
                } else {
                    session.channels.removeAll(channels);
                }
            }
            reply.put("subscription", request.opt("subscription"));
        } else if ("/meta/connect".equals(channel)) {
            JSONObject first = session.queue.poll(pollMillis, TimeUnit.MILLISECONDS);
            if (!sessions.containsKey(clientId)) {
                replies.put(reply.put("successful", false).put("error", "unknown client"));
                return;
            }
            replies.put(reply.put("successful", true));
            for (JSONObject m = first; m != null; m = session.queue.poll()) {
                if (m != WAKE) {
                    replies.put(m);
                }
            }
            return;
        } else if ("/meta/disconnect".equals(channel)) {
            sessions.remove(clientId);
            session.queue.offer(WAKE);
        } else if (channel.startsWith("/meta/")) {
            replies.put(reply.put("successful", false).put("error", "unsupported channel " + channel));
            return;
        } else {
            publish(clientId, channel, request);
        }
        replies.put(reply.put("successful", true));
    }

    /** Queues what one client published for the other clients on the channel. */
    private void publish(String publisherId, String channel, JSONObject request) throws Exception {
        // The delivered copy has no id: the publisher's request id means nothing to the others.
        JSONObject delivery = new JSONObject().put("channel", channel);
        if (request.has("data")) {
            delivery.put("data", request.get("data"));
        }
        if (request.has("ext")) {
            delivery.put("ext", request.get("ext"));
        }
        for (Map.Entry<String, Session> e : sessions.entrySet()) {
            boolean subscribed;
            synchronized (e.getValue()) {
                subscribed = e.getValue().channels.contains(channel);
            }
            if (subscribed && !e.getKey().equals(publisherId)) {
                e.getValue().queue.offer(delivery);
            }
        }
    }
}
