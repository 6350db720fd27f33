/*
 * Keeps one app-wide collection of linked data connections and routes chat traffic over them. It
 * is the listener that every DataConnection it starts reports to. start checks the peer's
 * StateInitializer, moves it to CONNECTING and launches a DataConnection. That connection joins
 * the collection only when onConnected fires on link-up, and it leaves through onDisconnect or
 * stop. The send methods look up the recipient's connection by the name part of the jid, wrap the
 * message as a D2DMessage string and send it. The one-argument sendMessage starts a new connection
 * when none matches.
 */
package fm.android.conference.webrtc.datachannel;

import android.content.Context;

import fm.android.conference.webrtc.connection.AbstractDataConnection;
import fm.android.conference.webrtc.connection.ConnectionListener;
import fm.android.conference.webrtc.connection.DataConnection;
import fm.android.conference.webrtc.datachannel.packet.D2DMessage;
import fm.android.conference.webrtc.datachannel.packet.D2DMessageComposer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jxmpp.util.XmppStringUtils;
import org.jxmpp.jid.impl.JidCreate;

import yw.wemet.ngageapp.database.MessageStore;
import yw.wemet.ngageapp.events.ui.DisconnectEvent;
import yw.wemet.ngageapp.eventbus.events.MessageBusEvent;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.xmpp_handler.xmppconnection.reconnection.ConnectionState;
import yw.wemet.ngageapp.xmpp_handler.xmppconnection.reconnection.StateInitializer;

public class DataChannelApp implements ConnectionListener {
    private static DataChannelApp app;
    Context context;
    public Context serviceContext;
    public boolean isGroupChat = false;
    int ID_LENGTH = 10;
    boolean isAlreadyOnDataChannel = false;
    boolean incomingRequest = false;
    /**
     * 1024 * 10 evaluates to 10240. Being public and static, it is one value shared by all
     * callers.
     */
    public static int CHUNKS_SIZE = 1024 * 10;
    public static int SENDING_DELAY = 100;
    Callback callback;
    public static String jid = null;

    /**
     * Holds only connections that have reported link-up through onConnected. start itself never
     * adds to it.
     */
    Collection<AbstractDataConnection> dataConnectionCollection;


    private DataChannelApp(Context context) {
        this.context = context;
        dataConnectionCollection = new ArrayList<AbstractDataConnection>();
    }

    /**
     * A lazy singleton guarded by the class lock. Only the first caller's context is kept, and
     * later arguments are ignored.
     */
    public static synchronized DataChannelApp getInstance(Context c) {
        if (app == null) {
            app = new DataChannelApp(c);
        }
        return app;
    }

    public static void setJid(String jid1) {
        jid = jid1;
    }

    /**
     * Posts the composed message on the message bus before connecting, then starts a one-to-one
     * connection to to, using the composed message's body as the session id.
     */
    public void establishP2PConnection(Message.Type type, String to, String subject, String threadName, String thread_id, String parent_group_name, String stanza_id, String body) {

        Message m = DataChannelHelper.composeP2PMesssage(type, to, subject, stanza_id, body);

        AppUtils.postOnMessageBus(new MessageBusEvent(m));
        try {

            start(to, m.getBody(), false);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);

        }
    }

    /**
     * return the particular connection
     * from dataConnectionCollection
     */

    public AbstractDataConnection getConnectionForJid(String jid) throws NullPointerException {
        // For example, "bob@host/phone" has name part "bob" and matches a stored "bob@other".
        // "host" has an empty name part, so it matches only a stored jid whose bare form is also
        // "host".
        AbstractDataConnection abstractDataConnection = null;
        // Matching compares the name part of each jid exactly, or the bare jid when there is no
        // name part. The first match in collection order wins. A connection whose jid is
        // null throws here.
        String requestedJID = XmppStringUtils.parseLocalpart(jid);

        for (AbstractDataConnection abstractDataConnection1 : dataConnectionCollection) {
            String temp = XmppStringUtils.parseLocalpart(abstractDataConnection1.jid);
            if (temp.equals(requestedJID) && (!requestedJID.isEmpty()
                    || XmppStringUtils.parseBareJid(abstractDataConnection1.jid).equals(XmppStringUtils.parseBareJid(jid)))) {
                abstractDataConnection = abstractDataConnection1;
                break;
            }
        }
        return abstractDataConnection;
    }


    public Context getServiceContext() {
        return serviceContext;
    }

    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    /**
     * A connection that is still connecting is not yet in the collection, so it gives false here.
     */
    public boolean ifIsConnectedOnDataChannel(String jid) {
        AbstractDataConnection abstractDataConnection = getConnectionForJid(jid);
        if (abstractDataConnection != null) {
            return true;
        }
        return false;
    }

    /**
     * Removes by the connection's exact jid, so an older entry stored under that same jid is
     * dropped.
     */
    public void ifhasRemove(AbstractDataConnection abstractDataConnection) {
        removeConnection(abstractDataConnection.getJid());
    }


    public boolean isGroupChat() {
        return isGroupChat;
    }

    public boolean isIncomingRequest() {
        return incomingRequest;
    }


    /**
     * Removing before adding keeps at most one entry per exact jid on this path, so a reconnect to
     * the same peer swaps the old object out. The callback runs only for incoming requests, on the
     * thread that called onConnected.
     */
    @Override
    public void onConnected(AbstractDataConnection dataConnection) {
        ifhasRemove(dataConnection);
        dataConnectionCollection.add(dataConnection);

        if (callback != null && isIncomingRequest()) {
            callback.invoke();
        }
    }

    /**
     * stop looks up by name part, disconnects and removes. If that throws, for example when
     * nothing matches, the error is printed and DisconnectEvent is still posted.
     */
    @Override
    public void onDisconnect(AbstractDataConnection dataConnection) {
        try {
            stop(dataConnection.jid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.postOnUIEventBus(new DisconnectEvent());

    }

    /**
     * remove the connected connection
     * from the dataConnectionCollection
     */
    public void removeConnection(String jid) {


        Iterator<AbstractDataConnection> iterator = dataConnectionCollection.iterator();
        while (iterator.hasNext()) {

            // Compares the whole jid, unlike getConnectionForJid, which compares the name part,
            // so a lookup can succeed where removal finds nothing.
            if (iterator.next().jid.equals(jid)) {
                iterator.remove();

            }

        }
    }

    /**
     * The message body is replaced with the recipient connection's session id before the history
     * request is composed. With no matching connection, the null lookup result throws inside the
     * try and the error is printed.
     */
    public void requestHistory(Message message) {


        try {
            AbstractDataConnection abstractDataConnection = getConnectionForJid(message.getTo().toString());

            message.setBody(abstractDataConnection.getSessionId());
            String m = D2DMessageComposer.composeHistoryMessage(message);

            abstractDataConnection.sendString(m);


        } catch (Exception e) {
            PrintUtil.printStackTrace(e);

        }

    }


    /**
     * Sends only when a connection matches. Otherwise nothing happens and no read receipt is
     * recorded.
     */
    public void sendDisplayMessage(String currentJid, String displayMessageReceipt) {
        AbstractDataConnection abstractDataConnection = getConnectionForJid(currentJid);
        if (abstractDataConnection != null) {
            sendReadMessage(currentJid, displayMessageReceipt);
        }

    }


    /**
     * Looks up a connection by the recipient. With no match, a new P2P
     * connection is started and the message is not sent on a channel.
     */
    public void sendMessage(org.jivesoftware.smack.packet.Message packet) {

        String parentGroupName = "";
        AbstractDataConnection abstractDataConnection = null;
        abstractDataConnection = getConnectionForJid(packet.getTo().toString());
        if (abstractDataConnection == null) {
            // The parent group name is cut to its name part, or stays "" when absent.
            if (!StringUtils.isNullOrEmpty(packet.getParent_group_name())) {

                parentGroupName = XmppStringUtils.parseLocalpart(packet.getParent_group_name());
            }
            establishP2PConnection(packet.getType(), packet.getTo().toString(), packet.getSubject(), packet.getThreadName(), packet.getThread_id(), parentGroupName, packet.getStanzaId(), packet.getBody());
        } else {

            try {
                // From is always this device's own XMPP id, not the packet's. The D2DMessage's
                // toString form is what sendString sends, asynchronously.
                D2DMessage d2DMessage = new D2DMessage();
                d2DMessage.setTo(packet.getTo());
                d2DMessage.setFrom(JidCreate.fromOrThrowUnchecked(AppUtils.getSelfXMPPID()));
                d2DMessage.setStanzaId(packet.getStanzaId());
                d2DMessage.setChat_Sent(packet.getChat_Sent());
                d2DMessage.setType(packet.getType());
                d2DMessage.setSubject(packet.getSubject());
                d2DMessage.setBody(packet.getBody());
                d2DMessage.setKey(packet.getKey());
                d2DMessage.setMyKey(packet.getMyKey());
                d2DMessage.setThreadName(packet.getThreadName());
                d2DMessage.setThread_id(packet.getThread_id());

                d2DMessage.setParent_group_name(packet.getParent_group_name());
                abstractDataConnection.sendString(d2DMessage.toString());
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }


    }

    /**
     * Sends the packet over the connection of its recipient,
     * or over the connection of its sender when isRevangeable is false
     */
    public void sendMessage(Message message, boolean isRevangeable) {

        try {
            // Unlike the one-argument overload, only to, from, stanza id, the chat-sent flag,
            // type, subject, body and key are copied.
            D2DMessage d2DMessage = new D2DMessage();

            d2DMessage.setTo(message.getTo());
            d2DMessage.setFrom(JidCreate.fromOrThrowUnchecked(AppUtils.getSelfXMPPID()));
            d2DMessage.setStanzaId(message.getStanzaId());
            d2DMessage.setChat_Sent(message.getChat_Sent());
            d2DMessage.setType(message.getType());
            d2DMessage.setSubject(message.getSubject());
            d2DMessage.setBody(message.getBody());
            d2DMessage.setKey(message.getKey());

            if (isRevangeable) {
                AbstractDataConnection abstractDataConnection = getConnectionForJid(message.getTo().toString());
                // With no matching connection, this call throws on null, and the catch below
                // prints the error.
                abstractDataConnection.sendString(d2DMessage.toString());

            } else {
                AbstractDataConnection abstractDataConnection = getConnectionForJid(message.getFrom().toString());
                abstractDataConnection.sendString(d2DMessage.toString());
            }


        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }


    }

    /**
     * The local read receipt is updated only after sendString returns. With no connection, the
     * null lookup throws first and the receipt is left unchanged. Because sendString sends on a
     * background thread, the receipt can be stored before the message actually leaves.
     */
    public void sendReadMessage(String jid, String messageID) {
        try {
            D2DMessage d2dMessage = D2DMessageComposer.composeReadMessage(jid, messageID, Message.Type.chat.toString());
            AbstractDataConnection abstractDataConnection = getConnectionForJid(jid);
            abstractDataConnection.sendString(d2dMessage.toString());

            new MessageStore(MainApp.getInstance()).updateReadReceipt(messageID);

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setIncomingRequest(boolean incomingRequest) {
        this.incomingRequest = incomingRequest;
    }

    public void setIsGroupChat(boolean isGroupChat) {
        this.isGroupChat = isGroupChat;
    }


    public void setServiceContext(Context serviceContext) {
        this.serviceContext = serviceContext;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * When allowedToConnect refuses, nothing happens and no error is raised. The new
     * DataConnection gets this app as its listener and the same StateInitializer. It stays out of
     * the collection until link-up, so lookups miss it while it connects.
     */
    public void start(String jid, String sessionId, boolean isGroup) throws Exception {
        StateInitializer stateInitializer = StateInitializer.getStateInitializerFor(jid);
        if (stateInitializer.allowedToConnect()) {
            stateInitializer.changeState(ConnectionState.CONNECTING);
            DataConnection dataConnection = new DataConnection();
            dataConnection.setConnectionListener(this);
            dataConnection.setJid(jid);
            dataConnection.setSessionId(sessionId);
            dataConnection.setStateInitializer(stateInitializer);
            dataConnection.setGroupChat(isGroup);
            dataConnection.connect();
        }
    }

    /**
     * Starts a one-to-one connection and prints any failure instead of throwing it.
     */
    public void startD2D(String jid, String sessionId) {
        try {
            start(jid, sessionId, false);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Expects a matching connection, since disconnect is called straight on the lookup result.
     * Disconnect runs before the entry is removed.
     */
    public void stop(String jid) throws Exception {

        AbstractDataConnection abstractDataConnection = getConnectionForJid(jid);
        abstractDataConnection.disconnect();
        removeConnection(jid);

    }

}
