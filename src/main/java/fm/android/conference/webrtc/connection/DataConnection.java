/*
 * Runs one IceLink conference carrying a single reliable data stream to a peer or a group of
 * peers, signalled through a Signalling object. connect() starts signalling and then the
 * conference. Link events drive everything after that: link-up records the peer's jid, sets linkUp
 * and reports onConnected, while link-down drops the peer and, depending on the mode, reports
 * onDisconnect and tears down through disconnect(). Outgoing strings go through one background
 * thread and, once sent, mark their stanza single-ticked in MessageStore. Incoming strings become
 * StringInteractor tasks that share fileMap. The peer jid's StateInitializer moves through
 * CONNECTED, DISCONNECTING and DISCONNECTED.
 */
package fm.android.conference.webrtc.connection;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import fm.SingleAction;
import fm.android.conference.webrtc.Signalling;
import fm.android.conference.webrtc.datachannel.DataChannelHelper;
import fm.android.conference.webrtc.datachannel.DataChannelInteractor.DataChannelExecutorService;
import fm.android.conference.webrtc.datachannel.DataChannelInteractor.StringInteractor;
import fm.android.conference.webrtc.datachannel.packet.D2DMessage;
import fm.android.conference.webrtc.datachannel.util.D2DLogger;
import fm.android.conference.webrtc.file_transfer.DFile;
import fm.icelink.Conference;
import fm.icelink.LinkDownArgs;
import fm.icelink.LinkInitArgs;
import fm.icelink.LinkUpArgs;
import fm.icelink.Stream;
import fm.icelink.webrtc.ConferenceExtensions;
import fm.icelink.webrtc.ReliableDataChannel;
import fm.icelink.webrtc.ReliableDataReceiveArgs;
import fm.icelink.webrtc.ReliableDataStream;
import fm.websync.Record;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.database.MessageStore;
import yw.wemet.ngageapp.eventbus.chat.SingleTickEvent;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.xmpp_handler.xmppconnection.reconnection.ConnectionState;
import yw.wemet.ngageapp.xmpp_handler.xmppconnection.reconnection.StateInitializer;

public class DataConnection extends AbstractDataConnection {

    /**
     * Every StringInteractor built for an incoming string gets this same map instance, so DFile
     * entries outlive any single message.
     */
    HashMap<String, DFile> fileMap = new HashMap<String, DFile>();
    boolean incomingRequest = false;
    int ID_LENGTH = 10;
    boolean isGroupChat = false;
    Context context;
    DataChannelExecutorService dataChannelExecutorService;
    /**
     * Peer jids linked in group mode. add keeps duplicates and remove drops only the first match,
     * so a jid added twice needs two link-downs to disappear.
     */
    List<String> connectedUser = new ArrayList<String>();
    /**
     * Negated when the ReliableDataChannel is built, so its current value of true passes false as
     * the channel's first argument.
     */
    static boolean orderedDeliveryForReliableChannels = true;
    public boolean linkUp;
    private Conference conference;
    private Signalling signalling;
    /**
     * Created in startConference. Both send methods pass it with conference to
     * ConferenceExtensions, so they rely on connect() having run.
     */
    public ReliableDataChannel reliableDataChannelInfo;
    private String SUB_PROTOCOL = "chat";
    String websyncConferenceChannelName;
    ConnectionListener connectionListener;
    /**
     * Has a single thread, so sendString calls go out one at a time in the order they were
     * submitted.
     */
    private ExecutorService background = Executors.newSingleThreadExecutor();
    private String icelinkServerAddress;
    private String websyncServerUrl;
    StateInitializer stateInitializer;


    public DataConnection() throws Exception {
        context = context;
        dataChannelExecutorService = new DataChannelExecutorService();
        icelinkServerAddress = AppUtils.getInstance().getTurnServer(MainApp.getInstance());
        websyncServerUrl = AppUtils.getInstance().getSignallingServer(MainApp.getInstance());
    }

    /**
     * These handlers are held in fields so that stopConference removes the same objects that
     * startConference added.
     */
    private SingleAction<LinkInitArgs> logLinkInitEvent = new SingleAction<LinkInitArgs>() {
        public void invoke(LinkInitArgs param) {

            logLinkInit(param);
        }
    };
    private SingleAction<LinkUpArgs> logLinkUpEvent = new SingleAction<LinkUpArgs>() {
        public void invoke(LinkUpArgs param) {

            logLinkUp(param);

        }
    };
    private SingleAction<LinkDownArgs> logLinkDownEvent = new SingleAction<LinkDownArgs>() {
        public void invoke(LinkDownArgs param) {
            logLinkDown(param);

        }

    };

    /**
     * In a group, only the peer that left is dropped, and listeners hear of it once no peers
     * remain. In a one-to-one chat, listeners are told at once. The whole connection is torn down
     * once no peers remain.
     */
    private void logLinkDown(LinkDownArgs param) {

        if (isGroupChat) {
            onLinkDownForGroupchat(param);
            if (!connectedUser.isEmpty()) {
                return;
            }
        } else {

            onError();
        }
        PrintUtil.systemPrint("link to peer is down");

        PrintUtil.systemPrint(" Link to peer is DOWN. bcoz " + (param.getException() == null ? null : param.getException().getMessage()));
        try {

            disconnect();
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
        // The state is changed to DISCONNECTED after disconnect() moves it to DISCONNECTING, so
        // the final state left here is DISCONNECTED.
        StateInitializer.getStateInitializerFor(jid).changeState(ConnectionState.DISCONNECTED);
    }

    private void logLinkInit(LinkInitArgs param) {

        PrintUtil.systemPrint("Link to peer initializing ........ ");

    }


    /**
     * this.jid is overwritten with the jid found in the peer state before onSuccess runs, so the
     * listener's onConnected and the CONNECTED change both use that jid. The casts expect a
     * HashMap holding a Record under "jid".
     */
    private void logLinkUp(LinkUpArgs param) {


        PrintUtil.systemPrint(" Link to peer is UP.");


        linkUp = true;

        HashMap o = (HashMap) param.getPeerState();
        Record peerJid = (Record) o.get("jid");
        jid = peerJid.getValueJson();

        if (isGroupChat) {

            onLinkUpForGroupChat(jid);
        }
        onSuccess();
        StateInitializer.getStateInitializerFor(jid).changeState(ConnectionState.CONNECTED);


    }

    public void addConnectedUser(String id) {
        connectedUser.add(id);
    }


    /**
     * Failures from start are printed, not thrown, so a failed connect leaves the state as the
     * caller set it, which is CONNECTING when called from DataChannelApp.start.
     */
    @Override
    public void connect() {


        try {
            start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void disconnect() {
        try {
            stop();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public boolean getLinkStatus() {
        return linkUp;

    }


    public StateInitializer getStateInitializer() {
        return stateInitializer;
    }


    public boolean isGroupChat() {
        return isGroupChat;

    }

    /**
     * Broadcasts on the calling thread, unlike onSuccess, and then tells the listener.
     * DataChannelApp's onDisconnect looks up this connection, disconnects it and removes it from
     * its collection.
     */
    public void onError() {

        Intent intent = new Intent("loglinkup");
        intent.putExtra("loglinkdown", true);
        LocalBroadcastManager.getInstance(MainApp.getInstance()).sendBroadcast(intent);
        connectionListener.onDisconnect(DataConnection.this);


    }

    /**
     * Uses a local jid taken from the departing peer's state and leaves this.jid unchanged.
     * onError fires only when this removal empties connectedUser.
     */
    public void onLinkDownForGroupchat(LinkDownArgs param) {


        HashMap o = (HashMap) param.getPeerState();
        Record peerJid = (Record) o.get("jid");

        String jid = peerJid.getValueJson();
        PrintUtil.systemPrint(jid + " has left the session ");

        removeUser(jid);

        if (connectedUser.size() == 0) {

            onError();

        }


    }

    public void onLinkUpForGroupChat(String jid) {
        addConnectedUser(jid);
    }

    /**
     * The broadcast is posted to the UI thread, while onConnected runs right away on the current
     * thread, so the listener can finish before the broadcast goes out.
     */
    public void onSuccess() {
        ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("loglinkup");
                intent.putExtra("loglinkuptrue", true);
                LocalBroadcastManager.getInstance(MainApp.getInstance()).sendBroadcast(intent);
            }
        });
        connectionListener.onConnected(DataConnection.this);

    }

    public void removeUser(String jid) {
        connectedUser.remove(jid);
    }

    /**
     * Sends on the caller's thread, unlike sendString. Failures are printed and not reported to
     * the caller.
     */
    @Override
    public void sendBytes(byte[] data) {

        try {
            ConferenceExtensions.sendReliableBytes(conference, reliableDataChannelInfo, data);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    @Override
    public void sendString(final String data) {

        // Sending and the database updates that follow run on the background thread, so this
        // method returns before the data is sent.
        background.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    boolean status = ConferenceExtensions.sendReliableString(conference, reliableDataChannelInfo, data);
                    // Runs whatever the status is, so failed sends are logged too.
                    D2DLogger.logSent(data);

                    // Only a successful send parses the data back into a D2DMessage. A message
                    // with a stanza id then gets updateSingleTick, updateSingleTickRecent, a
                    // SingleTickEvent, updateBroadcastStatus and deleteReceipt, in that order. A
                    // message without one is sent but changes nothing.
                    if (status) {
                        D2DMessage m = DataChannelHelper.getD2DMessageFromString(data);
                        String stanza_id = m.getStanzaId();
                        if (stanza_id != null) {
                            MessageStore messageStore = new MessageStore(MainApp.getInstance());
                            messageStore.updateSingleTick(stanza_id);
                            messageStore.updateSingleTickRecent(stanza_id);
                            AppUtils.postOnMessageBus(new SingleTickEvent(stanza_id));
                            messageStore.updateBroadcastStatus(stanza_id);
                            messageStore.deleteReceipt(stanza_id);
                        }
                    }

                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        });

    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setGroupChat(boolean groupChat) {
        this.isGroupChat = groupChat;
    }


    public void setStateInitializer(StateInitializer stateInitializer) {
        this.stateInitializer = stateInitializer;
    }

    /**
     * Signalling must start first, because startConference calls signalling.attach on the object
     * that startSignalling creates. Both callbacks only log, and only when the result is null.
     */
    public void start() throws Exception {
        startSignalling(new SingleAction<String>() {
            @Override
            public void invoke(String res) {
                if (res == null) {

                    PrintUtil.systemPrint(" link to signalling success ");

                }
            }
        });

        startConference(new SingleAction<String>() {
            @Override
            public void invoke(String res) {
                if (res == null) {


                    PrintUtil.systemPrint(" link conference success ");


                }
            }
        });
    }

    /**
     * The session id names the data channel and is also the id passed to signalling.attach.
     */
    public void startConference(SingleAction<String> callback) throws Exception {

        websyncConferenceChannelName = getSessionId();


        reliableDataChannelInfo = new ReliableDataChannel(!orderedDeliveryForReliableChannels, getSessionId(), SUB_PROTOCOL) {

            {
                setOnReceive(new SingleAction<ReliableDataReceiveArgs>() {
                    @Override
                    public void invoke(ReliableDataReceiveArgs args) {

                        // Only string payloads are handled. Data carrying bytes is ignored, and so
                        // is data with neither bytes nor a string.
                        if (args.getDataBytes() == null) {


                            final StringInteractor stringInteractor;

                            if (args.getDataString() != null) {

                                stringInteractor = new StringInteractor(args);
                                stringInteractor.setFileMap(fileMap);
                                dataChannelExecutorService.execute(stringInteractor);

                            }

                        }


                    }
                });
            }


        };


        ReliableDataStream dataStream = new ReliableDataStream(reliableDataChannelInfo);

        conference = new Conference(icelinkServerAddress, new Stream[]{dataStream});
        conference.setTimeout(120000);
        PrintUtil.systemPrint("websync something executed");


        // Relay credentials and the link handlers are set before attach hands the conference to
        // signalling.
        conference.setRelayUsername(AppUtils.getInstance().getTurnUsername(MainApp.getInstance()));
        conference.setRelayPassword(AppUtils.getInstance().getTurnPassword(MainApp.getInstance()));
        conference.addOnLinkInit(logLinkInitEvent);
        conference.addOnLinkUp(logLinkUpEvent);
        conference.addOnLinkDown(logLinkDownEvent);

        signalling.attach(conference, getSessionId(), callback);

    }

    public void startSignalling(SingleAction<String> callback) throws Exception {

        signalling = new Signalling(websyncServerUrl);
        signalling.start(callback);
    }


    /**
     * stopConference must come first, because it calls signalling.detach and stopSignalling then
     * sets signalling to null. DISCONNECTING is set before either step.
     */
    public void stop() throws Exception {
        StateInitializer.getStateInitializerFor(jid).changeState(ConnectionState.DISCONNECTING);
        stopConference(new SingleAction<String>() {
            @Override
            public void invoke(String res) {
                if (res == null) {


                    PrintUtil.systemPrint(" link conference destroyed ");
                }
            }
        });

        stopSignalling(new SingleAction<String>() {
            @Override
            public void invoke(String res) {
                if (res == null) {


                    PrintUtil.systemPrint(" link conference destroyed ");
                }
            }
        });
    }

    /**
     * Removes the three handlers added in startConference and resets linkUp, so getLinkStatus
     * reports false from here on.
     */
    public void stopConference(SingleAction<String> callback) throws Exception {


        signalling.detach(callback);
        conference.removeOnLinkInit(logLinkInitEvent);
        conference.removeOnLinkUp(logLinkUpEvent);
        conference.removeOnLinkDown(logLinkDownEvent);
        PrintUtil.systemPrint(" webrtc link is down stopconference");

        linkUp = false;
    }

    /**
     * After this, startConference or another stop needs startSignalling to run again first.
     */
    public void stopSignalling(SingleAction<String> callback) throws Exception {


        signalling.stop(callback);
        signalling = null;
    }


}
