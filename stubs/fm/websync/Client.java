// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

import fm.Guid;
import fm.Log;
import fm.NullableGuid;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * WebSync client over HTTP long polling, speaking Bayeux-style JSON batches (see Serializer):
 * "/meta/handshake" gives the client id, "/meta/subscribe" and "/meta/unsubscribe" name a
 * "subscription", "/meta/bind" carries "records", "/meta/connect" is held open by the server and
 * answered with the messages published meanwhile on subscribed channels, "/meta/disconnect" ends
 * the session. Each publish carries the "fm.tag" extension (if a tag is set) and the
 * "fm.publishing" extension with the publisher's instance id and bound records, so subscribers
 * know who sent it without server support. Requests run in order on one thread; the long poll runs
 * on another. Callbacks run on those threads.
 */
public class Client {
    private static final int CONNECT_TIMEOUT = 60000;

    private final String requestUrl;
    private final Guid instanceId = Guid.newGuid();
    private final HashMap<String, Record> boundRecords = new HashMap<String, Record>();
    private final Map<String, SubscribeArgs> subscriptions = new ConcurrentHashMap<String, SubscribeArgs>();
    private final ExecutorService requests = Executors.newSingleThreadExecutor();
    private final AtomicInteger nextId = new AtomicInteger();
    private final MessageTransfer transfer = MessageTransferFactory.getHttpMessageTransfer();
    private volatile Guid clientId;
    private volatile boolean stopping;
    private Thread poller;

    public Client(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /** Given by the server at handshake; null before. */
    public Guid getClientId() {
        return clientId;
    }

    /** Fixed for the life of this object, unlike the client id. */
    public Guid getInstanceId() {
        return instanceId;
    }

    public boolean getIsConnected() {
        return clientId != null && !stopping;
    }

    public synchronized HashMap<String, Record> getBoundRecords() {
        return new HashMap<String, Record>(boundRecords);
    }

    private Message meta(String channel) {
        Message m = new Message(channel);
        m.setId(String.valueOf(nextId.incrementAndGet()));
        if (clientId != null) {
            m.setClientId(new NullableGuid(clientId));
        }
        return m;
    }

    private Message[] exchange(Message request, int timeout) throws Exception {
        MessageRequestArgs args = new MessageRequestArgs(new HashMap<String, String>());
        args.setMessages(new Message[] {request});
        args.setUrl(requestUrl);
        args.setSender(this);
        args.setTimeout(timeout);
        MessageResponseArgs response = transfer.send(args);
        if (response.getException() != null) {
            throw response.getException();
        }
        Message[] messages = response.getMessages() == null ? new Message[0] : response.getMessages();
        for (Message m : messages) {
            if (m != null && !isReply(request, m)) {
                deliver(m);
            }
        }
        return messages;
    }

    /** A reply carries the id of its request; a meta reply may instead only name the channel. */
    private static boolean isReply(Message request, Message m) {
        if (request.getId() != null && request.getId().equals(m.getId())) {
            return true;
        }
        return m.getId() == null && m.isMeta() && request.getChannel().equals(m.getChannel());
    }

    /** The reply to request, which must be successful. */
    private Message reply(Message request, Message[] messages) throws Exception {
        for (Message m : messages) {
            if (m != null && isReply(request, m)) {
                if (!m.getSuccessful()) {
                    throw new Exception(m.getError() != null ? m.getError() : request.getChannel() + " failed");
                }
                return m;
            }
        }
        throw new Exception("No reply to " + request.getChannel());
    }

    /** Hands a message published on a subscribed channel to its subscriber. */
    private void deliver(Message m) {
        if (m.isMeta() || m.getChannel() == null || m.getDataJson() == null) {
            return;
        }
        SubscribeArgs subscription = subscriptions.get(m.getChannel());
        if (subscription == null || subscription.getOnReceive() == null) {
            return;
        }
        try {
            SubscribeReceiveArgs receiveArgs = new SubscribeReceiveArgs(m.getChannel(), m.getDataJson(), null, ConnectionType.LongPolling, 0);
            receiveArgs.setExtensions(m.getExtensions());
            receiveArgs.__client = this;
            subscription.getOnReceive().invoke(receiveArgs);
        } catch (Exception e) {
            Log.error("Could not raise receive for " + m.getChannel(), e);
        }
    }

    private void handshake() throws Exception {
        clientId = null;
        Message request = meta("/meta/handshake");
        request.setVersion("1.0");
        Message reply = reply(request, exchange(request, 15000));
        if (!reply.getClientId().getHasValue()) {
            throw new Exception("Handshake gave no client id");
        }
        clientId = reply.getClientId().getValue();
        synchronized (this) {
            if (!boundRecords.isEmpty()) {
                Message bind = meta("/meta/bind");
                bind.setRecords(boundRecords.values().toArray(new Record[0]));
                exchange(bind, 15000);
            }
        }
    }

    private void sendSubscribe(String channel) throws Exception {
        Message request = meta("/meta/subscribe");
        request.setSubscriptions(new String[] {channel});
        reply(request, exchange(request, 15000));
    }

    private static BaseFailureArgs failure(Client client, Exception e) {
        BaseFailureArgs args = new BaseFailureArgs();
        args.__client = client;
        args.__exception = e;
        return args;
    }

    private static BaseSuccessArgs success(Client client) {
        BaseSuccessArgs args = new BaseSuccessArgs();
        args.__client = client;
        return args;
    }

    /** Handshakes, then keeps a long poll open until disconnect. */
    public void connect(final ConnectArgs args) {
        stopping = false;
        requests.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handshake();
                } catch (Exception e) {
                    if (args.getOnFailure() != null) {
                        args.getOnFailure().invoke(failure(Client.this, e));
                    }
                    return;
                }
                startPolling();
                if (args.getOnSuccess() != null) {
                    args.getOnSuccess().invoke(success(Client.this));
                }
            }
        });
    }

    private synchronized void startPolling() {
        if (poller != null && poller.isAlive()) {
            return;
        }
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopping) {
                    try {
                        Message request = meta("/meta/connect");
                        request.setConnectionType("long-polling");
                        Message[] messages = exchange(request, CONNECT_TIMEOUT);
                        try {
                            reply(request, messages);
                        } catch (Exception unknownClient) {
                            // The server forgot this client: start a new session and subscribe again.
                            if (!stopping) {
                                handshake();
                                for (String channel : subscriptions.keySet()) {
                                    sendSubscribe(channel);
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (!stopping) {
                            Log.warn("WebSync long poll failed: " + e.getMessage());
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException interrupted) {
                                return;
                            }
                        }
                    }
                }
            }
        }, "websync-connect");
        poller.setDaemon(true);
        poller.start();
    }

    /** Ends the session; callbacks of requests still queued may run before it is sent. */
    public void disconnect() {
        stopping = true;
        requests.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (clientId != null) {
                        exchange(meta("/meta/disconnect"), 15000);
                    }
                } catch (Exception e) {
                    Log.warn("WebSync disconnect failed: " + e.getMessage());
                }
                clientId = null;
                subscriptions.clear();
            }
        });
        synchronized (this) {
            if (poller != null) {
                poller.interrupt();
            }
        }
    }

    /** Binds a record to this client; it travels with every later publish. */
    public void bind(final Record record) {
        synchronized (this) {
            boundRecords.put(record.getKey(), record);
        }
        requests.execute(new Runnable() {
            @Override
            public void run() {
                if (clientId == null) {
                    return;
                }
                try {
                    Message request = meta("/meta/bind");
                    request.setRecords(new Record[] {record});
                    exchange(request, 15000);
                } catch (Exception e) {
                    Log.warn("WebSync bind failed: " + e.getMessage());
                }
            }
        });
    }

    public void subscribe(final SubscribeArgs args) {
        subscriptions.put(args.getChannel(), args);
        requests.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sendSubscribe(args.getChannel());
                } catch (Exception e) {
                    subscriptions.remove(args.getChannel());
                    if (args.getOnFailure() != null) {
                        args.getOnFailure().invoke(failure(Client.this, e));
                    }
                    return;
                }
                if (args.getOnSuccess() != null) {
                    args.getOnSuccess().invoke(success(Client.this));
                }
            }
        });
    }

    public void unsubscribe(final String channel) {
        if (subscriptions.remove(channel) == null) {
            return;
        }
        requests.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Message request = meta("/meta/unsubscribe");
                    request.setSubscriptions(new String[] {channel});
                    exchange(request, 15000);
                } catch (Exception e) {
                    Log.warn("WebSync unsubscribe failed: " + e.getMessage());
                }
            }
        });
    }

    public void publish(final PublishArgs args) {
        requests.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Message request = meta(args.getChannel());
                    request.setDataJson(args.getDataJson());
                    for (String name : args.getExtensions().getNames()) {
                        request.getExtensions().setValueJson(name, args.getExtensionValueJson(name));
                    }
                    request.getExtensions().setValueJson("fm.publishing",
                            Serializer.writePublishing(instanceId.toString(), getBoundRecords()));
                    reply(request, exchange(request, 15000));
                } catch (Exception e) {
                    if (args.getOnFailure() != null) {
                        args.getOnFailure().invoke(failure(Client.this, e));
                    } else {
                        Log.warn("WebSync publish to " + args.getChannel() + " failed: " + e.getMessage());
                    }
                    return;
                }
                if (args.getOnSuccess() != null) {
                    args.getOnSuccess().invoke(success(Client.this));
                }
            }
        });
    }
}
