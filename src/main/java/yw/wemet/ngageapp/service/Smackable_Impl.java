/*
 * Manages the app's XMPP side with Smack. The static connectionMap holds one XMPPTCPConnection per
 * allowed account, keyed 'id@server', and a separate static connection serves the group and block
 * helpers. connectToServer builds a TLS configuration for each account and passes each new
 * connection to initialiseConnection, whose ConnectionListener logs in on connect and sends
 * presence once authenticated. registerListener, called with an account connection, attaches the
 * message, call, receipt, ack, group, chat-state, error, carbon, privacy and time handlers and
 * resends locally queued messages. Incoming stanzas are filtered, checked for duplicates in the
 * account database and handed to ReceiveMessage, while receipts and acks move delivery ticks.
 * Every put and remove on connectionMap takes its lock, and loops iterate over a copy of its keys.
 */
package yw.wemet.ngageapp.service;

import a_vcard.android.text.TextUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import calling.App;
import calling.CallDataStore;
import calling.CallReceiveService;
import calling.CallUtils;
import calling.Conference;
import calling.RingingMessage;

import com.box.db.BoxAccountDatabaseHelper;
import com.dropbox.db.DropboxAccountDatabaseHelper;
import com.fsck.k9.Account;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mailstore.LocalNgageChatMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ack.Ack;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.NotFilter;
import org.jivesoftware.smack.filter.StanzaExtensionFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.sm.provider.StreamManagementStreamFeatureProvider;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.address.MultipleRecipientInfo;
import org.jivesoftware.smackx.address.MultipleRecipientManager;
import org.jivesoftware.smackx.caps.provider.CapsExtensionProvider;
import org.jivesoftware.smackx.carbons.CarbonCopyReceivedListener;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.jivesoftware.smackx.carbons.packet.CarbonExtension;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.provider.ChatStateExtensionProvider;
import org.jivesoftware.smackx.forward.provider.ForwardedProvider;
import org.jivesoftware.smackx.hints.element.StoreHint;
import org.jivesoftware.smackx.iqlast.packet.LastActivity;
import org.jivesoftware.smackx.mam.MamManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.provider.PingProvider;
import org.jivesoftware.smackx.privacy.PrivacyListListener;
import org.jivesoftware.smackx.privacy.PrivacyListManager;
import org.jivesoftware.smackx.privacy.packet.PrivacyItem;
import org.jivesoftware.smackx.pubsub.provider.PubSubProvider;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jivesoftware.smackx.rsm.provider.RSMSetProvider;
import org.jivesoftware.smackx.time.packet.Time;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.AppSettingHelper;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.background_detecter.ForegroundDetector;
import yw.wemet.ngageapp.callfloat.receivers.CallStateManager;
import yw.wemet.ngageapp.callfloat.receivers.OnCallListener;
import yw.wemet.ngageapp.chat_util.Chat_Connection;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.xmpp_handler.xmppconnection.reconnection.ConnectionState;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.eventbus.chat.RcvDoubleTick;
import yw.wemet.ngageapp.eventbus.chat.RcvReadTickEvent;
import yw.wemet.ngageapp.eventbus.chat.RecentTickUpdate;
import yw.wemet.ngageapp.eventbus.chat.SingleTickEvent;
import yw.wemet.ngageapp.eventbus.chat.UpdateLastSeen;
import yw.wemet.ngageapp.eventbus.groupchat.SendLeftMessageEvent;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.mtm.MemorizingTrustManager;
import yw.wemet.ngageapp.notification.utility.OfflineMessgeNotificationUtil;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.privacysettings.Privacy;
import yw.wemet.ngageapp.privacysettings.PrivacySetting;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.stealthmode.StealthMode;
import yw.wemet.ngageapp.util.ChatPatner;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.ModuleTypes;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.block_handler.BlockUtil;
import yw.wemet.ngageapp.xmpp_handler.muc.MucCreator;
import yw.wemet.ngageapp.xmpp_handler.muc.MucHelper;
import yw.wemet.ngageapp.xmpp_handler.muc.MucInfo;
import yw.wemet.ngageapp.xmpp_handler.xmpp_msg_center.LastActivityListener;
import yw.wemet.ngageapp.xmpp_handler.xmpp_msg_center.TimePacketListener;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.XmppConfigureFile;

/**
 * Not an Android component itself: its context, connection map, main connection, privacy manager
 * and callbacks are static, so every instance works on the same shared connection state.
 */
public class Smackable_Impl {

    /**
     * Static context shared by every instance; each constructor call replaces it and
     * getApplicationContext returns it, so all listeners and helpers use the context supplied most
     * recently.
     */
    public static Context instance;

    static boolean isinappsound;
    static boolean isVibrated;
    static boolean isShowpreviewed;
    static boolean isApppreviewed;
    public Chat_Connection con;
    public PrivacySetting privacySetting;
    public static Queue queue = new LinkedList<>();
    public static String DISPLAYED = "displayed";
    public static String SERVER_TICK = "server-";
    public String username;
    public ConnectionState state;
    public ConnectionState new_state;
    XMPPTCPConnectionConfiguration.Builder config;
    /**
     * Static connection used by isConnected, block, unblock, createThread, joinGrp, leaveGroup and
     * the other MucCreator helpers; it is a different object from the per-account entries in
     * connectionMap.
     */
    public static XMPPTCPConnection connection;
    /**
     * Maps 'accountId@serverIp' to that account's connection. The first constructor creates it and
     * later instances share it. Every put and remove in this class happens while holding the map's
     * own lock, and loops go over connectionKeys() copies so they tolerate concurrent changes.
     */
    public static HashMap<String, XMPPConnection> connectionMap;
    public Presence presence;
    public Chat_DataSource chatDatasource;
    MultiUserChat muc;
    public PacketListener presenceListener;
    private PacketListener grppListener;
    private StanzaListener pListener;
    public static PrivacyListManager privacyListManager;
    public static String TAG = "smackable_impl";
    /**
     * Static callback invoked without a null check by updateConnectionState and by the group
     * listener's duplicate path, so it has to be set before either of them runs.
     */
    public static XMPPServiceCallback serviceCallBack;

    StanzaListener errorListener;
    StanzaListener presenceListenerSpecific;
    public SmackUtil smackUtil;
    /**
     * When set, connectToServer reports accounts whose connection is already authenticated through
     * onSuccess instead of building a new connection for them.
     */
    public static Callback connectionSuccessCallback = null;
    public static int countmsg;
    public static int countusers;
    public static final String KEY_CONTACT_USERNAME = "contact_username";
    String userNamenoti;
    String notificationMessage;
    public static HashSet<String> set;
    Date lastArchieveDateFromServer;
    Date lastArchieveDateStoredLocally;
    public boolean archiveThreadRunning = false;
    Thread archiveThread;
    Timer timer;
    MultipleRecipientInfo recipientInfo;

    /**
     * Last ping time in milliseconds per connection key; the timer in registerTimer restarts a
     * connection whose entry is older than pingFailInterval. While this map is null the timer
     * restarts nothing.
     */
    static HashMap<String, Long> pingTime = null;
    /**
     * 45 seconds, used both as the timer period and as the maximum allowed age of a ping entry.
     */
    static final long pingFailInterval = 45 * 1000;
    int count = 0;
    boolean saveTick = XmppConfigureFile.SAVERECEIPT;
    MediaPlayer mp;
    Privacy privacy;
    StanzaFilter filter = new StanzaExtensionFilter("x", "jabber:x:conference");
    boolean created;
    int PING_INTERVAL = 30 * 1000;
    /**
     * Latest call state reported by CallStateManager through the listener added in
     * registerCallListener; starts as idle.
     */
    String callState = CallStateManager.CALL_STATE_IDLE;
    boolean isFollow = false;

    /**
     * Accepts only Message stanzas whose subject exactly equals one of the listed call subjects; a
     * null subject, or the same word in different letter case, is rejected. registerCallListener
     * routes matches to handleCallMessage, and registerMessageListener wraps this filter in a
     * NotFilter so the chat listener does not also handle call signalling.
     */
    StanzaFilter callFilter = new StanzaFilter() {
        @Override
        public boolean accept(Stanza stanza) {
            if (stanza instanceof Message) {
                Message msg = (Message) stanza;
                return Arrays.asList(Subject.VIDEOCALL, Subject.AUDIOCALL,
                        "screenshare", "callaccepted", Subject.CALLREJECTED,
                        Subject.CALLBUSY, "missedcall", "missedaudiocall").contains(msg.getSubject());

            }
            return false;
        }
    };


    /**
     * Prepares the helper objects and resolves username. When Constants.MY_USERNAME is null or
     * empty, it is filled from the device's own mobile number and written back to Constants, so
     * other readers of that global see the same value. The static set is created only once and
     * then reused.
     */
    private void initXmppConnection() {
        if (smackUtil == null) {
            smackUtil = new SmackUtil(instance);

        }
        con = new Chat_Connection();

        username = Constants.MY_USERNAME;

        if ((username == null) || username.equalsIgnoreCase("")) {
            Constants.MY_USERNAME = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance());
            username = Constants.MY_USERNAME;

        }

        if (set == null) {
            set = new HashSet<>();
        }


    }

    /**
     * Walks the running services and matches on the full class name. On API 26 and later
     * getRunningServices only reports the calling app's own services, so the check is limited to
     * this app's services there.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A bare number gets '@' plus Constants.SERVER_IP appended, giving the 'id@server' form that
     * connectionMap uses as its key.
     */
    public static void getSingleMessageFromArchive(String mobileNo, String Id) {


        if (!mobileNo.contains("@")) {
            mobileNo = mobileNo + "@" + Constants.SERVER_IP;
        }
        XMPPConnection connection1 = connectionMap.get(mobileNo);

    }

    /**
     * connectionMap is static and created only on the first construction, so every instance shares
     * one map, while instance is overwritten each time. Chat_DataSource and PrivacySetting are
     * built per object from the given context.
     */
    public Smackable_Impl(Context context) {

        if (smackUtil == null) {
            smackUtil = new SmackUtil(context);
        }


        if (connectionMap == null) {
            connectionMap = new HashMap<>();
        }

        chatDatasource = new Chat_DataSource(context);
        instance = context;

        privacySetting = new PrivacySetting(context);
    }

    /**
     * Acts only when the static connection exists and is connected. It builds a MucInfo from the
     * thread name, two empty strings and the account's own XMPP id, and passes it to MucCreator.
     * The boolean from createGroup is not passed on: true means the call returned without
     * throwing, and false means there was no connection or an exception occurred.
     */
    public boolean createThread(String threadName, Activity context, String msg) {
        try {
            if (connection != null && connection.isConnected()) {
                MucInfo mucInfo = MucHelper.createMucInfo(threadName, "", "", UtilFunctions.getSelfXMPPID(getApplicationContext()));
                MucCreator.getInstance(connection).createGroup(mucInfo, "");
                return true;
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return false;
    }

    public void unregisterRosterListener() {
        System.out.println("Roster service has been unregister");
    }

    public void close() {

    }

    public void join(String user) {

    }

    /**
     * Stores the new state and forwards it to serviceCallBack; if serviceCallBack is null this
     * throws NullPointerException.
     */
    public void updateConnectionState(ConnectionState state) {
        this.state = state;
        serviceCallBack.connectionStateChanged(state);
    }

    public void registerServerPingListener(final XMPPTCPConnection connection) {
    }

    /**
     * Updates the delivery status of a message
     *
     * @param tick       packetid for message
     * @param status     delivery status
     * @param senderNmbr sender number
     * @param recvrNmbr  receiver number
     */
    public void changeStatusDb(final String tick, final String status, final String senderNmbr, final String recvrNmbr) {
        // The CASE keeps one-to-one ticks from moving backwards. A row with a non-empty grp_sender
        // is always set to '1'. Any other row takes the new status only when it compares greater
        // than the stored one. For example, a stored '3' followed by a late '2' stays '3', while
        // '2' arriving after '1' is written. Rows whose packetID does not match are not touched.
        String sql = "update chats " +
                "set delivery_status = (case " +
                "when IFNULL(grp_sender,'') <> '' then '1' " +
                "when ? > delivery_status and IFNULL(grp_sender,'') = '' then ? " +
                "else delivery_status end) " +
                "where packetID=?";
        try {
            // The database comes from senderNmbr, which registerDeliveryListener passes as the own
            // account id. status is bound twice, once for the comparison and once as the new
            // value. A failure is only written to the XMPP log file.
            UtilFunctions.getInstance().getDatabaseFromXmppId(senderNmbr).getWritableDatabase().execSQL(sql, new Object[]{status, status, tick});
        } catch (Exception e) {
            PrintUtil.printXmppLogFile("DeliveryStatus from registerDeliveryListner -->> Exception occured in changeStatusDb " + e.getMessage());
        }
    }


    /**
     * Full single-tick update: marks both the chat row and its recent-list row, posts status '1'
     * on the UI bus and a SingleTickEvent on the message bus, updates the broadcast status and
     * removes the pending receipt row for the packet.
     */
    public void updateSingleTick(String packetId) {
        chatDatasource.updateSingleTick(packetId);
        chatDatasource.updateSingleTickRecent(packetId);
        UtilFunctions.postOnUIEventBus(new RecentTickUpdate(packetId, " ", "1"));
        UtilFunctions.postOnMessageBus(new SingleTickEvent(packetId));
        chatDatasource.updateBroadcastStatus(packetId);
        chatDatasource.deleteReceipt(packetId);
    }


    /**
     * Lighter variant for callers that already hold the account database: only the chat row is
     * updated, and only the message bus is told.
     */
    public void updateSingleTick(String packetId, SQLiteDatabase db) {
        chatDatasource.updateSingleTick(packetId, db);
        UtilFunctions.postOnMessageBus(new SingleTickEvent(packetId));
    }

    /**
     * Shared ping-check timer. restartCurrentConnections cancels it and sets it to null, which
     * lets registerTimer create a fresh one on its next call.
     */
    static Timer t = null;


    /**
     * Creates the timer only if none exists. It runs immediately and then every pingFailInterval,
     * walking a snapshot of the connection keys. A key whose last ping was, say, 46000 ms ago
     * exceeds 45000 and goes to restartCurrentConnections. Keys without a pingTime entry are
     * skipped.
     */
    private void registerTimer() {

        if (t == null) {
            t = new Timer();
            t.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    Log.e(TAG, "Time task is running");

                    for (String jid : connectionKeys()) {
                        if (pingTime != null && pingTime.get(jid) != null) {
                            long lastPingTime = pingTime.get(jid);
                            long millisecondsSinceLastPing = System.currentTimeMillis() - lastPingTime;
                            if (millisecondsSinceLastPing > pingFailInterval) {
                                restartCurrentConnections(jid);
                            }
                        }
                    }

                }
            }, 0, pingFailInterval);
        }
    }

    /**
     * Sets Smack's automatic server ping to every 10 seconds and sends one ping right away with a
     * 1000 ms timeout, notifying the failure listeners if it goes unanswered. The failure listener
     * registered here only logs; it neither touches pingTime nor restarts the connection.
     */
    public void registerPingListener(XMPPConnection connection) {
        try {

            PingManager pingManager = PingManager.getInstanceFor(connection);
            pingManager.setPingInterval(10);
            pingManager.pingMyServer(true, 1000);
            pingManager.registerPingFailedListener(new PingFailedListener() {

                @Override
                public void pingFailed() {
                    PrintUtil.systemPrint("SMACK SENT  Ping fail listener called");
                }
            });

        } catch (SmackException.NotConnectedException e) {

            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts one account's connection on a pool thread. When the network is available it
     * disconnects the entry for currentJid and looks up the account's own number and password. If
     * a password exists, it cancels the shared ping timer and runs initialiseConnection on the
     * same connection object. Nothing happens for an empty jid, a key missing from connectionMap
     * or no network, and errors are only logged. The map entry stays in place, so connectToServer
     * keeps skipping this account during the restart.
     */
    private void restartCurrentConnections(final String currentJid) {
        if (!TextUtils.isEmpty(currentJid)) {
            final XMPPTCPConnection xmpptcpConnection;
            xmpptcpConnection = (XMPPTCPConnection) connectionMap.get(currentJid);
            if (xmpptcpConnection != null) {
                try {
                    Executors.newCachedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
                                    PrintUtil.printXmppLogFile("Exception in restartCurrentConnections() : Connection disconnecting  :" + currentJid);
                                    // Disconnecting first leaves the connection unauthenticated,
                                    // which is what lets initialiseConnection get past its
                                    // isAuthenticated check and connect again.
                                    xmpptcpConnection.disconnect();
                                    Log.e(TAG, "Connection closed :" + currentJid);
                                    PrintUtil.printXmppLogFile("Exception in restartCurrentConnections() : Connection closed :" + currentJid);
                                    String selfJid = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), StringUtils.parseName(currentJid));
                                    String password = UtilFunctions.getInstance().getXmppPassword(MainApp.getInstance(), selfJid);
                                    if (!TextUtils.isEmpty(currentJid) && !TextUtils.isEmpty(password)) {

                                        // Once the timer is cancelled and cleared, ping-age checks
                                        // stop until registerTimer is called again.
                                        if (t != null) {
                                            t.cancel();


                                        }
                                        t = null;
                                        Log.e(TAG, "try to refresh connection");
                                        initialiseConnection(currentJid, password, xmpptcpConnection);
                                        PrintUtil.printXmppLogFile("Exception in restartCurrentConnections() : Connection initialiseConnection is called " + currentJid);
                                    }

                                }
                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                            }
                        }
                    });
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        }
    }


    /**
     * Works on the static connection, and only when it is authenticated. BlockUtil removes the JID
     * rule for all stanza kinds. Failures are only logged, so the caller gets no result either
     * way.
     */
    public void unblock(String number) {
        if (connection != null && connection.isAuthenticated()) {
            try {
                BlockUtil block = new BlockUtil(connection);
                block.unblock(BlockUtil.Action.ALL, BlockUtil.Type.JID, number);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }


    /**
     * Counterpart of unblock: adds a JID rule for all stanza kinds on the static connection when
     * it is authenticated; errors are only logged.
     */
    public void block(String jid) {

        if (connection != null && connection.isAuthenticated()) {
            try {
                BlockUtil block = new BlockUtil(connection);
                block.block(BlockUtil.Action.ALL, BlockUtil.Type.JID, jid);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
    }


    /**
     * privacyListManager is static, so the manager for the latest non-null connection replaces any
     * earlier one. A null connection leaves the previous manager in place and adds another
     * listener to it. Both callbacks only print the list name.
     */
    public void registerPrivacyListener(XMPPConnection connection) {
        try {
            if (connection != null) {
                privacyListManager = PrivacyListManager.getInstanceFor(connection);
            }

            if (privacyListManager != null) {
                privacyListManager.addListener(new PrivacyListListener() {

                    @Override
                    public void setPrivacyList(String s, List<PrivacyItem> list) {

                        System.out.println("privacy setPrivacyList " + s);

                    }

                    @Override
                    public void updatedPrivacyList(String s) {
                        System.out.println(" privacy updatedPrivacyList " + s);


                    }
                });
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Wires every handler onto an account connection and then syncs pending data; xmppId has the
     * 'id@server' form. Steps that may fail on their own sit in separate try blocks, so a failed
     * invitation, time, group or carbon registration does not stop the rest. Queued messages are
     * sent at once unless the MUC key preference is set; otherwise they are sent from the callback
     * given to joinAllGroup. Offline receipts and the time request are only sent for the default
     * account.
     */
    public void registerListener(final XMPPConnection connection, final String xmppId) {
        try {
            registerMessageListener(connection);
            registerCallListener(connection);
            registerDeliveryListener(connection);
            registerAckListener(connection);
            if (!NgageSharePreferences.getInstance().isMucKey()) {
                // The part before '@' is the bare account number, which is how the local database
                // for queued messages is looked up.
                sendOfflineMessages(xmppId.split("@")[0]);
            }
            sendUndeliveredExactedMessage(xmppId);
            if (xmppId.split("@")[0].equals(UtilFunctions.getSelfXMPPID())) {
                sendOfflineReceipt(xmppId.split("@")[0]);
            }
            registerServerPingListener((XMPPTCPConnection) connection);
            try {
                registerInvitationListener((XMPPTCPConnection) connection);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
            registerChatStateListener(connection);
            registerErrorListener(connection);
            try {
                if (xmppId.split("@")[0].equals(UtilFunctions.getSelfXMPPID())) {

                    // The Time listener is added before sendTimeRequest, so a handler is already
                    // in place when the reply arrives.
                    StanzaFilter timeFilter = new StanzaTypeFilter(Time.class);
                    connection.addSyncStanzaListener(new TimePacketListener(), timeFilter);
                    sendTimeRequest(connection);
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
            try {
                registerGroupMessageListener((XMPPTCPConnection) connection);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
            if (NgageSharePreferences.getInstance().isMucKey()) {
                UtilFunctions.getInstance();
                String xmppIdmucKey = UtilFunctions.getSelfXMPPID(getApplicationContext());
                joinAllGroup(xmppIdmucKey, getApplicationContext(), new yw.wemet.ngageapp.util.Callback() {
                    @Override
                    public void invoke() {
                        sendOfflineMessages(xmppId.split("@")[0]);
                    }
                }, connection);
            }

            // When a conversation partner is currently set, presence from that partner is also
            // tracked on this connection to drive last-seen updates.
            if (!StringUtils.isNullOrEmpty(ChatPatner.getChatPatner()))
                registerPresenceForSpecific((XMPPTCPConnection) connection, ChatPatner.getChatPatner());
            PrintUtil.logVerbose("Push Notification ", "Sending");
            try {
                registerCarbonCopyListener(connection);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
            registerPrivacyListener(connection);
            // Replies to the requests sent by getLastActivity are handled by LastActivityListener
            // on every account connection.
            StanzaFilter lastActivityFilter = new StanzaTypeFilter(LastActivity.class);
            connection.addSyncStanzaListener(new LastActivityListener(), lastActivityFilter);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        try {

            // Runs after all registrations and in its own try, so an archive problem cannot undo
            // the listeners added above.
            fetchArchieve(connection, xmppId);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Enables message carbons on the server and feeds each carbon copy into handleReceivedMessage.
     * The account id passed along comes from the sender of the wrapping message, not from this
     * connection. If enableCarbons throws, the failure is logged and no carbon listener is
     * registered.
     */
    private void registerCarbonCopyListener(XMPPConnection connection) {
        try {
            final CarbonManager carbonManager = CarbonManager.getInstanceFor(connection);
            carbonManager.enableCarbons();
            carbonManager.addCarbonCopyReceivedListener(new CarbonCopyReceivedListener() {
                @Override
                public void onCarbonCopyReceived(CarbonExtension.Direction dir, Message carbonCopy, Message wrappedMessage) {
                    String messageReceiver = wrappedMessage.getFrom().asUnescapedString();
                    handleReceivedMessage(carbonCopy, StringUtils.parseName(messageReceiver));
                }
            });
        } catch (XMPPException e) {
            PrintUtil.printXmppLogFile("Exception in registerCarbonCopyListener() : XMPPException Carbon copy :  " + e.getMessage());
            e.printStackTrace();
        } catch (SmackException e) {
            PrintUtil.printXmppLogFile("Exception in registerCarbonCopyListener() : XSmackException Carbon copy :  " + e.getMessage());
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Normalises a numeric timestamp to milliseconds by its digit count. 16 digits are divided by
     * 1000, so 1234567890123456 becomes 1234567890123. 10 digits are multiplied by 1000, so
     * 1234567890 becomes 1234567890000. Any other length, such as 13, is returned unchanged.
     * Non-numeric input throws NumberFormatException.
     */
    private long convert16digitTimestamp(String timestamp) {
        long time = Long.parseLong(timestamp);
        if (timestamp.length() == 16) {
            time = time / 1000;
        } else if (timestamp.length() == 10) {
            time = time * 1000;
        }
        return time;
    }

    /**
     * Sends a Time request over the given connection; the reply is parsed by the
     * TimePacketListener that registerListener adds first. InterruptedException is swallowed here,
     * and NotConnectedException is passed to the caller.
     */
    public void sendTimeRequest(XMPPConnection connection) throws SmackException.NotConnectedException {
        Time time = new Time();
        try {
            connection.sendStanza(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the account's im/xmpp entry in the sync manager with state '1' for its bare number;
     * the authenticated callback in initialiseConnection writes '0' for the same pair with a null
     * account.
     */
    public void fetchArchieve(final XMPPConnection connection, final String xmppId) {
        MamManager mamManager = MamManager.getInstanceFor(connection);
        Date lastMsgDate = new Date(smackUtil.getLastLogin(xmppId));
        String lastMsgTimestampServer = smackUtil.getLastMessageID(xmppId);
        UtilFunctions.getInstance().insertOrUpdateSyncManager("im", "xmpp", "1", xmppId.split("@")[0]);
    }

    /**
     * This pakcet listener listen when we are invited to join any room
     *
     * @param connection connection to listen on
     */
    public void registerInvitationListener(XMPPTCPConnection connection) {
        // Invitations are recognised by the conference extension alone, whatever the message type.
        StanzaFilter invitationFilter = new StanzaExtensionFilter("x", "jabber:x:conference");
        if (connection != null) {
            connection.addAsyncStanzaListener(new StanzaListener() {
                @Override
                public void processStanza(Stanza packet) throws SmackException.NotConnectedException {
                    Message message = (Message) packet;
                    // The room JID is taken from the invite's sender and joined through joinGrp,
                    // which uses the static connection rather than the one this invite arrived on.
                    // The join runs before the MUC user extension is read, so it goes ahead even
                    // if reading that extension later fails.
                    String threadName = message.getFrom().asUnescapedString();
                    String selfJid = UtilFunctions.getSelfXMPPID(getApplicationContext());
                    joinGrp(threadName, selfJid);

                    Iterator<ExtensionElement> extensionIterator = message.getExtensions().iterator();
                    MUCUser mucUser = (MUCUser) message.getExtension("http://jabber.org/protocol/muc#user");
                    MUCUser.Invite invite = mucUser.getInvite();
                }
            }, invitationFilter);
        }
    }


    /**
     * Reloads listGroupNames from the grouplist table of the default account's database. The same
     * list object is cleared and refilled rather than replaced. Errors are logged, and the list
     * keeps whatever rows were read before the failure.
     */
    private void getGroupNameList() {
        if (listGroupNames == null) {
            listGroupNames = new ArrayList<>();
        } else {
            listGroupNames.clear();
        }

        Cursor cursor = null;
        try {
            cursor = UtilFunctions.getInstance().getDatabaseFromXmppId(UtilFunctions.getSelfXMPPID().split("@")[0]).getReadableDatabase().rawQuery("SELECT groupName from grouplist", null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            if (cursor.getCount() > 0) {
                if (!cursor.isAfterLast()) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        listGroupNames.add(cursor.getString(0));
                        cursor.moveToNext();
                    }

                }
                cursor.close();
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Filled by getGroupNameList and cleared at the start of each reload.
     */
    private List<String> listGroupNames = new ArrayList<>();
    private List<String> listThreadNames = new ArrayList<>();

    /**
     * Removes whichever listener registerPresenceForSpecific stored last; nothing happens when
     * there is none or the connection is null.
     */
    public void unregisterPresenceForSpecific(XMPPTCPConnection connection, String messageTo) {

        if (presenceListenerSpecific != null && connection != null) {
            connection.removeAsyncStanzaListener(presenceListenerSpecific);
        }
    }

    /**
     * Tracks one conversation partner's presence and turns the app's custom modes into last-seen
     * events: bg posts the current time in milliseconds and fg posts '0'. The filter accepts any
     * presence whose full sender string contains the partner's parsed name. The field is
     * overwritten on each call without removing the earlier listener, so
     * unregisterPresenceForSpecific has to run first when switching partners.
     */
    public void registerPresenceForSpecific(XMPPTCPConnection connection, final String s) {
        final String userPresence = StringUtils.parseName(s);

        presenceListenerSpecific = new StanzaListener() {
            @Override
            public void processStanza(Stanza packet) throws SmackException.NotConnectedException {

                if (packet instanceof Presence) {
                    Presence presence = (Presence) packet;

                    Presence.Mode mode = presence.getMode();
                    if (mode == Presence.Mode.bg) {
                        UtilFunctions.postOnMessageBus(new UpdateLastSeen(String.valueOf(System.currentTimeMillis())));
                    } else if (mode == Presence.Mode.fg) {
                        UtilFunctions.postOnMessageBus(new UpdateLastSeen(String.valueOf(0)));
                    }
                }
            }
        };

        StanzaFilter filter = new StanzaFilter() {
            @Override
            public boolean accept(Stanza stanza) {
                return stanza instanceof Presence && stanza.getFrom().asUnescapedString().contains(userPresence);
            }
        };
        if (connection != null) {
            connection.addAsyncStanzaListener(presenceListenerSpecific, filter);
        }
    }

    /**
     * Turns delivery receipts into ticks. The receipt id is the original packet id. A receipt
     * without a status means delivered and is written as '2'; one with a status means read and is
     * written as '3'. Both go through changeStatusDb into the own account's database and are
     * posted on the message bus under the sender. When the id equals App.packetId, a
     * RingingMessage with false is posted first; handleCallMessage posts the same event with true
     * for busy replies.
     */
    public void registerDeliveryListener(final XMPPConnection connection) {
        try {

            new StanzaExtensionFilter("received", "urn:xmpp:receipts");
            DeliveryReceiptManager.getInstanceFor(connection).addReceiptReceivedListener(new ReceiptReceivedListener() {
                @Override
                public void onReceiptReceived(Jid toJid, Jid fromJid, String receiptId, Stanza receipt) {
                    DeliveryReceipt deliveryReceipt = DeliveryReceipt.from((Message) receipt);
                    String sender = SmackUtil.seperate(receipt.getFrom().asUnescapedString(), "/", 0).split("@")[0];
                    String myxmppId = connection.getUser().asEntityBareJidString().split("@")[0];
                    String tick = deliveryReceipt.getId();
                    if (App.packetId != null && App.packetId.equals(tick)) {
                        UtilFunctions.postOnUIEventBus(new RingingMessage(tick, false));
                    }
                    if (deliveryReceipt.getStatus() == null) {
                        changeStatusDb(tick, "2", myxmppId, sender);
                        UtilFunctions.postOnMessageBus(new RcvDoubleTick(tick), sender);
                        System.out.println("DeliveryStatus of packet id : " + tick + " is 2");
                    } else {
                        changeStatusDb(tick, "3", myxmppId, sender);
                        UtilFunctions.postOnMessageBus(new RcvReadTickEvent(tick), sender);
                        System.out.println("DeliveryStatus of packet id : " + tick + " is 3");
                    }

                }

            });
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }


    /**
     * Common entry point for one-to-one chat stanzas and carbon copies. It picks the database that
     * matches the account type, drops echoes of own multi-recipient messages, stealth senders and
     * duplicates, and hands the rest to ReceiveMessage. A null myxmppId does nothing. Messages
     * without a body stop after the stealth and version checks.
     */
    public void handleReceivedMessage(Message message, String myxmppId) {
        if (myxmppId != null) {
            String mailAcc = UtilFunctions.getAccountID(myxmppId);
            // getAccountID yields 'account,type', and index 1 selects the store. email uses the
            // account's local store and sets vmailOrSms to '1'. sms and the two other named types
            // open their own databases and set '2'. A value without a comma makes index 1 throw,
            // and an unrecognised type leaves xmpDb null.
            String[] mailaccSplit = mailAcc.split("\\,");
            org.sqlite.database.sqlite.SQLiteDatabase xmpDb = null;
            String vmailOrSms = "";
            if (mailaccSplit != null && mailaccSplit.length > 0) {
                if (mailaccSplit[1].equalsIgnoreCase("email")) {
                    if (mailaccSplit[0] != null && !mailaccSplit[0].equals("")) {
                        Account emailAccount = UtilFunctions.getAccountByEmail(mailaccSplit[0], null);
                        try {
                            xmpDb = UtilFunctions.getDbOfEmailAcc(emailAccount.getLocalStore());
                            vmailOrSms = "1";
                        } catch (MessagingException e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }
                } else if (mailaccSplit[1].equalsIgnoreCase("sms")) {
                    if (mailaccSplit[0] != null && !mailaccSplit[0].equals("")) {
                        try {
                            xmpDb = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(myxmppId)).getReadableDatabase();
                            vmailOrSms = "2";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (mailaccSplit[1].equalsIgnoreCase("DROPBOX")) {
                    if (mailaccSplit[0] != null && !mailaccSplit[0].equals("")) {
                        try {
                            xmpDb = SmsDatabaseHelper.getDropboxDatabase(MainApp.getInstance(), DropboxAccountDatabaseHelper.giveMeDropBoxDbName(myxmppId)).getReadableDatabase();
                            vmailOrSms = "2";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (mailaccSplit[1].equalsIgnoreCase("BOX")) {
                    if (mailaccSplit[0] != null && !mailaccSplit[0].equals("")) {
                        try {
                            xmpDb = SmsDatabaseHelper.getBoxDatabase(MainApp.getInstance(), BoxAccountDatabaseHelper.giveMeBoxDbName(myxmppId)).getReadableDatabase();
                            vmailOrSms = "2";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            String senderJid = null;
            PrintUtil.systemPrint(" register message listener " + message.toString());
            senderJid = StringUtils.parseName(message.getFrom().asUnescapedString());
            if (vmailOrSms.equals("1")) {
                if (message.getEmail() != null) {
                    String email = message.getEmail();
                    String senderxmppId = senderJid.split("@")[0];
                    String myOrgSenderJid = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), message.getEmail());
                    if (senderxmppId.equals(myOrgSenderJid)) {

                    } else if (message.getTo().asUnescapedString().split("@")[0].equals(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), message.getEmail()))) {

                    }
                }
            } else if (vmailOrSms.equals("2")) {
                String senderxmppId = senderJid.split("@")[0];
                String myOrgSenderJid = StringUtils.parseName(myxmppId);
                if (senderxmppId.equals(myOrgSenderJid)) {

                } else if (message.getTo().asUnescapedString().split("@")[0].equals(StringUtils.parseName(myxmppId))) {

                }
            }
            // A multi-recipient message that carries no email and whose sender is the default
            // account itself is dropped here.
            MultipleRecipientInfo multiInfo = MultipleRecipientManager.getMultipleRecipientInfo(message);
            recipientInfo = multiInfo;
            if (recipientInfo != null) {
                String from = StringUtils.parseName(message.getFrom().asUnescapedString());
                if (message.getEmail() == null && from.equalsIgnoreCase(UtilFunctions.getSelfXMPPID()))
                    return;
            }
            String subject = message.getSubject();
            // Stealth checks run only when a subject is present and is not 'stealth-unblock', so
            // that notice and subject-less messages always pass. A sender with stealth mode
            // active, or one marked stealth, is dropped silently.
            if (subject != null && !subject.equalsIgnoreCase("stealth-unblock")) {
                StealthMode sm = new StealthMode(getApplicationContext());
                if (sm.isStealthModeActivate(StealthMode.TYPE.jid, senderJid)) {
                    return;
                }
                if (sm.isStealth(senderJid)) {
                    return;
                }
            }

            System.out.println("Msg Received");
            // A missing version becomes '0', so isDuplicatePacket always gets a value. sendMessage
            // also treats '0' as a message that is not an edit.
            if (message.getVersion() == null) {
                message.setVersion("0");
            }
            if (message.getBody() != null) {

                Chat_DataSource dataSource = new Chat_DataSource(instance);
                // A message sent from this same account on an email-linked profile gets the
                // account email and its own key copied in, so it is stored like a message written
                // on this device.
                if (message.getFrom().asUnescapedString().split("\\/")[0].equals(myxmppId) && vmailOrSms.equals("1")) {
                    message.setEmail(mailaccSplit[0]);
                    message.setKey(message.getMyKey());
                }
                // Duplicates, as judged by isDuplicatePacket from the stanza id and version, are
                // ignored without any further action.
                if (dataSource.isDuplicatePacket(message.getStanzaId(), xmpDb, message.getVersion())) {

                } else {
                    try {
                        // ReceiveMessage does its work in the constructor and the reference is not
                        // kept. A failure logs the stanza XML so the message can be inspected.
                        ReceiveMessage receiveMessage = new ReceiveMessage(instance, message, myxmppId);
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                        Log.e(Smackable_Impl.TAG, "message ===> : " + message.toXML());
                    }
                }
            }
        }
    }

    /**
     * Returns the shared static context rather than Context.getApplicationContext, so it is null
     * until a constructor has run.
     */
    protected Context getApplicationContext() {
        return instance;
    }

    /**
     * Checks the recent-chats table first: a row with public_status above 0 means private and
     * returns at once. Otherwise the contacts table is searched for the jid with
     * public_privat_status '0'. Only such a row makes the contact public, so an unknown jid counts
     * as private.
     */
    private boolean isPrivateContact(String jid) {
        Cursor cursor = new Chat_Db_Helper().getChatDb().getReadableDatabase()
                .rawQuery("select public_status from recent where sender = ? OR reciever = ?", new String[]{jid, jid});
        boolean isPrivate = false;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("public_status"))) > 0) {
                isPrivate = true;
            }
            if (cursor != null) {
                cursor.close();
            }
            return isPrivate;
        }
        Cursor contactCursor = new DatabaseHandler().getDatabaseHandlerDB().getReadableDatabase()
                .rawQuery("select * from ngagecon where xmpp_jid = ? AND public_privat_status = '0' ;", new String[]{jid});
        if (contactCursor == null || contactCursor.getCount() <= 0) {
            isPrivate = true;
        }
        if (contactCursor != null) {
            contactCursor.close();
        }
        return isPrivate;
    }

    /**
     * Handles Ack stanzas for sent messages. The database is chosen from the ack sender's bare
     * number. The pending Receipt row for the acked id is deleted, the chat row gets its single
     * tick through the DbQueries statement, the message bus is told and the delete status is
     * updated. Acks without an id are ignored, and database errors are only logged.
     */
    public void registerAckListener(final XMPPConnection connection) {
        StanzaFilter ackFilter = new StanzaTypeFilter(Ack.class);
        connection.addSyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza packet) throws SmackException.NotConnectedException {
                Ack ack = (Ack) packet;
                String senderYMAId = ack.getFrom().asUnescapedString();
                senderYMAId = senderYMAId.split("\\/")[0];
                String packetId = ack.getAckId();
                if (packetId != null) {
                    try {
                        org.sqlite.database.sqlite.SQLiteDatabase db = UtilFunctions.getInstance().getDatabaseFromXmppId(senderYMAId.split("@")[0]).getWritableDatabase();
                        int deleted = db.delete("Receipt", "messageId=?", new String[]{ack.getAckId()});
                        PrintUtil.systemPrint("receipt deleted count = " + deleted);
                        String sql = DbQueries.updateSingleTickforIm_chatsTable(packetId);
                        db.execSQL(sql);
                        UtilFunctions.postOnMessageBus(new SingleTickEvent(packetId));
                        updateDeleteStatus(packetId, db);
                    } catch (Exception e) {
                        PrintUtil.systemPrint("receipt error  " + e.getMessage());
                        PrintUtil.printXmppLogFile("DeliveryStatus update from registerAckListener failed for packetid " + packetId + " -- >> " + e.getMessage());
                    }
                }

            }
        }, ackFilter);


    }

    /**
     * Sends chat-type messages that are not call signalling to handleReceivedMessage, using the
     * connection's bare own JID as the account id. The listener is added as a synchronous one, so
     * Smack delivers these messages to it one after another in arrival order.
     */
    public void registerMessageListener(final XMPPConnection connection) {
        try {

            StanzaFilter messageFilter = new StanzaFilter() {
                @Override
                public boolean accept(Stanza stanza) {
                    return stanza instanceof Message && ((Message) stanza).getType() == Message.Type.chat;
                }
            };
            StanzaFilter notCallfilter = new NotFilter(callFilter);
            AndFilter filter = new AndFilter(messageFilter, notCallfilter);
            if (pListener != null) {
                connection.removeAsyncStanzaListener(pListener);
            }
            pListener = new StanzaListener() {
                @Override
                public void processStanza(Stanza packet) throws SmackException.NotConnectedException, InterruptedException, SmackException.NotLoggedInException {
                    final Message msg = (Message) packet;
                    final String jid = connection.getUser().asEntityBareJidString().split("\\/")[0];
                    PrintUtil.systemPrint("msg received with connection of " + jid);
                    if (msg.getType() == Message.Type.error) {
                        return;
                    }
                    if (msg != null && msg.getType() == Message.Type.chat) {
                        handleReceivedMessage(msg, jid);
                    }
                }

            };
            connection.addSyncStanzaListener(pListener, filter);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }


    /**
     * Each call adds another OnCallListener to CallStateManager; that listener only mirrors the
     * state into callState. Stanzas that pass callFilter go to handleCallMessage with the
     * account's parsed own id.
     */
    public void registerCallListener(final XMPPConnection connection) {
        CallStateManager.getInstance().registerCallStateListener(new OnCallListener() {
            @Override
            public void callCurrentState(String callState) {
                Smackable_Impl.this.callState = callState;
                System.out.println(" CallState is " + callState);

            }
        });
        if (connection != null) {
            connection.addSyncStanzaListener(new StanzaListener() {
                @Override
                public void processStanza(Stanza packet) throws SmackException.NotConnectedException {
                    Message message = (Message) packet;
                    String myxmppId = StringUtils.parseName(connection.getUser().asEntityBareJidString().split("\\/")[0]);
                    handleCallMessage(packet, myxmppId);
                }
            }, callFilter);


        }
    }

    /**
     * Processes call signalling. It decrypts the body and reads session_id from the JSON, then
     * ignores stanzas from the default account, duplicates and errors. Depending on the subject it
     * answers busy, records a missed call, starts the incoming-call service, or records accept,
     * reject and busy replies. Group call stanzas use the group's private key, and the sender id
     * is derived from the room address.
     */
    public void handleCallMessage(Stanza packet, String myxmppId) {
        Message _message = (Message) packet;

        JSONObject jsonObj = null;
        String subject = _message.getSubject();
        String x = _message.getChat_sent();
        String chatSent = "";
        boolean isGroup = false;
        // Groupchat type marks a group call, which changes how the sender id and the decryption
        // key are obtained and how a busy reply is sent.
        if (_message.getType().equals(Message.Type.groupchat)) {
            isGroup = true;
        }

        // The send time comes from chat_sent and falls back to STIME; it feeds the delay check
        // that turns stale call offers into missed calls.
        if (!StringUtils.isNullOrEmpty(x)) {
            chatSent = x;
        } else {
            chatSent = _message.getSTIME();
        }

        String senderxmppId;
        if (isGroup) {

            senderxmppId = StringUtils.parseName(_message.getFrom().asUnescapedString()).split("@")[0];
        } else {
            senderxmppId = StringUtils.parseName(SmackUtil.seperate(_message.getFrom().asUnescapedString(), "/", 0));
        }

        String body = _message.getBody();
        String session_id = null;
        String privKey;
        String mKey = _message.getKey();

        // Group bodies are decrypted with the group's private key from its data source, one-to-one
        // bodies with the account's own private key.
        GroupChat_DataSource groupDS = new GroupChat_DataSource(myxmppId);
        if (isGroup) {
            privKey = groupDS.getPrivateKey(senderxmppId);
        } else {
            privKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(myxmppId);
        }
        try {

            // The per-message key arrives RSA-encrypted and Base64-encoded without line wraps.
            // Encryption version '2' also carries an RSA-encrypted IV. If any step here fails,
            // including a missing version, the body stays as received.
            mKey = CryptoHelper.decryptWithRSA(Base64.decode(mKey, Base64.NO_WRAP), privKey);
            String IVParam = null;
            if (_message.getEnc_version().equals("2")) {
                String iVParam_enc = _message.getIv_parameter();
                IVParam = CryptoHelper.decryptWithRSA(Base64.decode(iVParam_enc, Base64.NO_WRAP), privKey);
            }


            body = CryptoHelper.decryptString(body, mKey, Integer.parseInt(_message.getEnc_version()), IVParam);

        } catch (Exception e) {

            PrintUtil.printStackTrace(e);
        }

        // If the body is not JSON, jsonObj and session_id stay null and handling continues with
        // those values.
        try {

            jsonObj = new JSONObject(body);
            session_id = jsonObj.getString("session_id");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (_message.getVersion() == null) {
            _message.setVersion("0");
        }

        // Stanzas sent by the default account itself are skipped first, then duplicates found in
        // the account database.
        if (senderxmppId.equalsIgnoreCase(UtilFunctions.getInstance().getSelfXMPPID().split("@")[0])) {
            return;
        }
        org.sqlite.database.sqlite.SQLiteDatabase db = UtilFunctions.getInstance().getDatabaseFromXmppId(myxmppId).getReadableDatabase();
        if (chatDatasource.isDuplicatePacket(_message.getStanzaId(), db, _message.getVersion() != null ? _message.getVersion() : "0")) {
            return;
        }
        //-------------------------------------CHECKING TYPE OF MESSAGE-------------------------------
        if (_message.getType().equals(Message.Type.error)) {
            return;
        } else {
            // An offer that arrives while a conference is running, or while the audio mode is
            // MODE_IN_CALL, gets an automatic busy answer and goes no further. For one-to-one
            // calls the reply carries the same session_id and the offer's member map without this
            // account, so members {A, B, me} come back as {A, B}. For group calls a
            // SendLeftMessageEvent with CALLBUSY is posted for the room and group id.
            if (subject.equalsIgnoreCase(Subject.AUDIOCALL) || subject.equalsIgnoreCase(Subject.VIDEOCALL)) {
                AudioManager manager = (AudioManager) MainApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
                int mode = manager.getMode();
                boolean isCallActive = mode == AudioManager.MODE_IN_CALL;
                if (Conference.getInstance().isOnConference() || isCallActive) {
                    if (!isGroup) {
                        try {
                            HashMap<String, String> tempMap = CallUtils.getHashmapFromJson(jsonObj);
                            tempMap.remove(myxmppId);
                            JSONObject object = new JSONObject();
                            object.put("session_id", session_id);
                            object.put("members", CallUtils.getArrayFromMap(tempMap));
                            ChatMessages cm = new ChatMessages();
                            CreateChatMessage ccm = new CreateChatMessage(false, myxmppId, senderxmppId);
                            cm.setBody(object.toString());
                            // The busy reply is sent as an encryption version 2 message with a
                            // freshly generated key and IV, from this account to the caller.
                            cm.setCryptKey(CryptoHelper.generateCryptKey());
                            cm.setIv_parameter_ym(CryptoHelper.generateIVKey());
                            cm.setEnc_version(2);
                            cm.setSubject(Subject.CALLBUSY);
                            cm.setSender(myxmppId);
                            cm.setReciever(senderxmppId);
                            ccm.sendChatMessage(cm, true, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        GroupChat_DataSource dataSource = new GroupChat_DataSource(myxmppId);
                        String threadForm = UtilFunctions.getUserNgageId(getApplicationContext(), myxmppId);
                        String groupId = dataSource.getGroupIdFromThreadName(senderxmppId);
                        UtilFunctions.postOnGroupChatBus(new SendLeftMessageEvent(getApplicationContext(), senderxmppId, threadForm, myxmppId, Subject.CALLBUSY, _message.getBody(), _message.getBody(), groupId));
                    }
                    return;
                }
            }

            if (subject.equalsIgnoreCase(Subject.VIDEOCALL) || subject.equalsIgnoreCase(Subject.AUDIOCALL)) {
                // A delayed offer whose send time SmackUtil.isDelay accepts, and whose subject
                // does not contain 'conference', is stored as a missed call: audio offers become
                // 'missedaudiocall' and video offers 'missedcall'. The service is not started in
                // that case.
                if (_message.getIsDelay() && SmackUtil.isDelay(chatSent) & !subject.contains("conference")) {

                    String missed = null;
                    if (subject.equalsIgnoreCase(Subject.AUDIOCALL)) {
                        missed = "missedaudiocall";

                    } else if (subject.equalsIgnoreCase(Subject.VIDEOCALL)) {

                        missed = "missedcall";

                    }
                    _message.setSubject(null);
                    _message.setSubject(missed);
                    ReceiveMessage receivemessage = new ReceiveMessage(MainApp.getInstance(), _message, myxmppId);

                    return;
                }
                String name = chatDatasource.getName(senderxmppId);
                // Makes sure 'call_channel' exists before the incoming-call service is started.
                createNotificationChannel();
                Intent callServiceIntent = new Intent(getApplicationContext(), CallReceiveService.class);
                callServiceIntent.putExtra("SESSION_ID", session_id);
                callServiceIntent.putExtra("SUBJECT", _message.getSubject());
                callServiceIntent.putExtra("JID", senderxmppId);
                callServiceIntent.putExtra("SELF_JID", myxmppId);
                callServiceIntent.putExtra("NAME", name);
                callServiceIntent.putExtra("IS_GROUP", isGroup);
                // CallDataStore is a shared singleton. The offer's participants are added, and the
                // session id, the call id from the extra JSON (null when missing) and the packet
                // id are set before the service starts.
                CallDataStore callDataStore = CallDataStore.getInstance();
                callDataStore.addPeople(CallUtils.getHashmapFromJson(jsonObj));
                callDataStore.setSession_id(session_id);
                String call_id = null;
                try {
                    JSONObject object = new JSONObject(_message.getExtra());
                    call_id = object.getString("call_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callDataStore.setCallID(call_id);
                callDataStore.setPacketId(_message.getStanzaId());
                // On API 26 and later a service started this way must call startForeground soon
                // after starting, or the platform stops the app.
                ContextCompat.startForegroundService(getApplicationContext(), callServiceIntent);
                ReceiveMessage receivemessage = new ReceiveMessage(MainApp.getInstance(), _message, myxmppId);


            }
            // Accept or reject ends the ringing: the reply is stored, CallReceiveService is
            // stopped and the conference flag is cleared. An accept also merges its participants
            // into CallDataStore first.
            if (subject.equalsIgnoreCase(Subject.CALLREJECTED) || subject.equalsIgnoreCase("callaccepted")) {
                if (subject.equalsIgnoreCase("callaccepted")) {
                    CallDataStore callDataStore = CallDataStore.getInstance();
                    callDataStore.addPeople(CallUtils.getHashmapFromJson(jsonObj));
                }
                ReceiveMessage receivemessage = new ReceiveMessage(MainApp.getInstance(), _message, myxmppId);

                Intent callServiceIntent = new Intent(getApplicationContext(), CallReceiveService.class);
                getApplicationContext().stopService(callServiceIntent);
                Conference.getInstance().onConference = false;
            }
            // A busy reply is stored and a RingingMessage with true is posted for its stanza id.
            if (subject.equalsIgnoreCase(Subject.CALLBUSY)) {
                ReceiveMessage receivemessage = new ReceiveMessage(MainApp.getInstance(), _message, myxmppId);
                UtilFunctions.postOnUIEventBus(new RingingMessage(_message.getStanzaId(), true));

            }
        }

    }


    /**
     * Creates the high-importance 'call_channel' with lights and public lock-screen visibility.
     * Creating it again with the same id is allowed on Android and does not produce a second
     * channel.
     */
    private void createNotificationChannel() {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "calling channel";
            String description = "notifications for calling";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("call_channel", name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Handles groupchat messages. Stanzas without an id or without a body are dropped. The account
     * is the local part of the recipient address, and its database is checked for duplicates. A
     * duplicate only refreshes the single tick and notifies serviceCallBack. Messages without
     * STIME are ignored. The rest are dropped when the sender is blocked in that group (status 1)
     * and the subject is in Constants.blockSubjectsList; otherwise they go to ReceiveMessage under
     * the account id.
     */
    public void registerGroupMessageListener(final XMPPTCPConnection connection) {
        StanzaFilter groupMsgFilter = new StanzaFilter() {
            @Override
            public boolean accept(Stanza stanza) {
                return stanza instanceof Message && ((Message) stanza).getType() == Message.Type.groupchat;
            }
        };
        if (grppListener != null) {
            connection.removeAsyncStanzaListener(grppListener);
        }
        StanzaListener grpMessageListener = new StanzaListener() {
            @Override
            public void processStanza(Stanza packet) throws SmackException.NotConnectedException {
                Message msg = (Message) packet;
                if (msg.getStanzaId() == null || msg.getStanzaId().length() == 0 || msg.getBody() == null) {
                    return;
                }
                String grpmobileNo = StringUtils.parseName(msg.getTo().asUnescapedString());
                String grpSplit = grpmobileNo.split("@")[0];

                if (msg.getVersion() == null) {
                    msg.setVersion("0");
                }
                Chat_DataSource dataSource = new Chat_DataSource(MainApp.getInstance());
                // Block status is looked up through the default account's group data, while the
                // duplicate check uses the recipient account's database.
                GroupChat_DataSource GroupsUtil = new GroupChat_DataSource(UtilFunctions.getSelfXMPPID());
                SQLiteDatabase database = UtilFunctions.getInstance().getDatabaseFromXmppId(grpSplit).getReadableDatabase();
                if (dataSource.isDuplicatePacket(msg.getStanzaId(), database, msg.getVersion())) {

                    chatDatasource.updateSingleTick(msg.getStanzaId());
                    serviceCallBack.updateTick(msg.getStanzaId());


                } else {
                    if (msg.getSTIME() != null) {
                        String selfId = StringUtils.parseName(msg.getFrom().asUnescapedString()).split("@")[0];
                        int blockStatus = GroupsUtil.getGroupBlockStatus(selfId, grpSplit);
                        if ((blockStatus == 1) && Constants.blockSubjectsList.contains(msg.getSubject())) {
                            return;
                        }
                        ReceiveMessage receiveMessage = new ReceiveMessage(instance, msg, grpSplit);
                    }
                }


            }
        };
        if (connection != null) {
            connection.addSyncStanzaListener(grpMessageListener, groupMsgFilter);
        }

    }

    /**
     * Calls markError for the stanza id of every error-type message; stanzas without an id are
     * skipped, and failures are only logged.
     */
    public void registerErrorListener(XMPPConnection connection) {
        try {
            if (errorListener != null) {
                connection.removeAsyncStanzaListener(errorListener);
            }
            errorListener = new StanzaListener() {
                @Override
                public void processStanza(Stanza packet) throws SmackException.NotConnectedException {
                    Message msg = (Message) packet;
                    try {
                        if (msg.getStanzaId() != null) {
                            chatDatasource.markError(msg.getStanzaId());

                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
            };

            connection.addSyncStanzaListener(errorListener, MessageTypeFilter.ERROR);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Turns chat-state extensions into local broadcasts with action Constants.MESSAGE_STATUS, a
     * 'type' extra and the sender string cut at '/' by SmackUtil.seperate. Only the first
     * composing or paused extension found is acted on. Composing is broadcast only when the sender
     * equals the current conversation partner. Paused is broadcast for any sender.
     */
    public void registerChatStateListener(final XMPPConnection connection) {
        StanzaFilter chatState = new StanzaExtensionFilter("http://jabber.org/protocol/chatstates");
        StanzaListener chatStateListener = new StanzaListener() {
            @Override
            public void processStanza(Stanza packet) throws SmackException.NotConnectedException {
                Message msg = (Message) packet;
                if (msg.getType().equals(Message.Type.error)) {
                    return;
                }
                String chatfrom = SmackUtil.seperate(msg.getFrom().asUnescapedString(),
                        "/", 0);
                String mynumber = ChatPatner.getChatPatner();


                Iterator<ExtensionElement> extensionIterator = msg.getExtensions().iterator();
                while (extensionIterator.hasNext()) {
                    ExtensionElement stanzaExtension = extensionIterator.next();
                    if (stanzaExtension.getElementName().equalsIgnoreCase("composing")) {
                        if (mynumber != null && mynumber.equalsIgnoreCase(chatfrom)) {
                            Intent i = new Intent(Constants.MESSAGE_STATUS);
                            i.putExtra("type", "composing");
                            i.putExtra("jid", SmackUtil.seperate(msg.getFrom().asUnescapedString(),
                                    "/", 0));
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
                        }
                        return;
                    }
                    if (stanzaExtension.getElementName().equalsIgnoreCase("paused")) {
                        boolean isPatner = false;
                        if (mynumber != null) {
                            if (mynumber.equalsIgnoreCase(chatfrom)) {
                                isPatner = true;
                            }
                        }
                        Intent i = new Intent(Constants.MESSAGE_STATUS);
                        i.putExtra("type", "paused");
                        i.putExtra("jid", SmackUtil.seperate(msg.getFrom().asUnescapedString(),
                                "/", 0));
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
                        return;
                    }
                }
                System.out.println(" call me ");
            }
        };
        connection.addAsyncStanzaListener(chatStateListener, chatState);
    }

    /**
     * Reports only the static connection's state, not the per-account entries in connectionMap;
     * returns false when it is null.
     */
    public boolean isConnected() {
        if (connection != null) {
            return connection.isConnected();
        }
        return false;
    }

    public void disconnect() {
        try {
            System.out.println(" SENT RCV starting destruction of connection ");
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }


    }

    public void sendReadMessage(String displaedPacket, String to, boolean isGroup) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String key = "readStatuspr";
        String readStatus = sharedPref.getString(key, "1");
        if (isGroup) {
            Chat_DataSource chatDatasource = new Chat_DataSource(getApplicationContext());
        }
    }

    public static void editServerMesssages(Message message) {
    }

    public boolean sendBroadcast(Message message, List<String> jidlist) {
        return false;
    }

    /**
     * Addresses, tags and sends one outgoing message over its sender's connection. It returns true
     * as soon as the send is handed to a pool thread, so a later send failure is only logged. It
     * returns false when the recipient is null, when the connection is missing, disconnected or
     * unauthenticated, or when an exception occurs.
     */
    public boolean sendMessage(Message msg) {
        try {
            if (msg.getTo() == null) {
                PrintUtil.logError("XMPP SMACK", "To must not be null");
                return false;
            }
            // Bare ids are completed. from gets '@' plus the account's server. A one-to-one to
            // gets the same. A groupchat to gets the group server value appended directly, with no
            // '@' added.
            String server_IP = UtilFunctions.getInstance().getServerIP(MainApp.getInstance(), msg.getFrom().toString());
            String groupServerIp = UtilFunctions.getInstance().getGroupServerIP(MainApp.getInstance());
            if (!msg.getFrom().toString().contains("@")) {
                msg.setFrom(JidCreate.from(msg.getFrom() + "@" + server_IP));
            }
            if (!msg.getTo().toString().contains("@")) {
                if (msg.getType().equals(Message.Type.groupchat))
                    msg.setTo(JidCreate.from(msg.getTo() + groupServerIp));

                else
                    msg.setTo(JidCreate.from(msg.getTo() + "@" + server_IP));

            }
            // STIME mirrors chat_sent. A version that is neither empty nor '0' marks an edit: the
            // amend id becomes the old message id, and a store hint asks the server to keep the
            // stanza.
            msg.setSTIME(msg.getChat_sent());
            String version = msg.getVersion();
            if (!StringUtils.isNullOrEmpty(version) && !version.equalsIgnoreCase("0")) {
                msg.setOldMessageId(msg.getAmendId());
                msg.addExtension(StoreHint.INSTANCE);
            }
            msg.setAppId("6016");
            XMPPTCPConnection connection;
            // The connection is looked up with the message's from value as completed above.
            connection = (XMPPTCPConnection) connectionMap.get(msg.getFrom());
            if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
                Executors.newCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A delivery receipt request is added unless the message already
                            // carries one, which makes registerDeliveryListener's tick updates
                            // possible for this message.
                            DeliveryReceiptRequest extension = DeliveryReceiptRequest.getFrom(msg);

                            if (extension == null) {
                                DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
                            }
                            PrintUtil.systemPrint(msg.toString());
                            connection.sendStanza(msg);
                            // After a successful send, the four listed mail subjects increase the
                            // encrypted-mail feature counter in the settings database.
                            if (!StringUtils.isNullOrEmpty(msg.getSubject())) {
                                if (msg.getSubject().equalsIgnoreCase("nGageMail")
                                        || msg.getSubject().equalsIgnoreCase("blink_email")
                                        || msg.getSubject().equalsIgnoreCase("expire_nGageMail")
                                        || msg.getSubject().equalsIgnoreCase("safe_email")) {

                                    SmsDatabaseHelper smsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2");
                                    smsDatabaseHelper.featureCountUpdate(Constants.NUMBER_OF_ENCRTYPED_MAILS);

                                }
                            }
                        } catch (Exception e) {
                            try {
                                PrintUtil.printXmppLogFile(e.getMessage());
                                PrintUtil.printStackTrace(e);
                            } catch (Exception e1) {
                                PrintUtil.printXmppLogFile(e1.getMessage());
                                PrintUtil.printStackTrace(e1);
                            }
                        }
                    }
                });
                return true;
            } else {
                // The sender id is added once to the comma-terminated xmppIds list, so '' becomes
                // 'id1,' and then 'id1,id2,', and an id already contained is not added again. Chat
                // and groupchat messages also raise the offline notification, and the sender's
                // connection is restarted before false is returned.
                if (StringUtils.isNullOrEmpty(OfflineMessgeNotificationUtil.xmppIds) && (msg.getType() == Message.Type.chat || msg.getType() == Message.Type.groupchat))
                    OfflineMessgeNotificationUtil.xmppIds = StringUtils.parseName(String.valueOf(msg.getFrom())) + ",";
                else if (OfflineMessgeNotificationUtil.xmppIds != null) {
                    if (!OfflineMessgeNotificationUtil.xmppIds.contains(StringUtils.parseName(String.valueOf(msg.getFrom()))))
                        OfflineMessgeNotificationUtil.xmppIds = OfflineMessgeNotificationUtil.xmppIds + StringUtils.parseName(String.valueOf(msg.getFrom())) + ",";
                }
                if (msg.getType() == Message.Type.chat || msg.getType() == Message.Type.groupchat) {
                    OfflineMessgeNotificationUtil.getInstance(MainApp.getInstance()).createNotification();
                }
                PrintUtil.printXmppLogFile(" connection is not connected ");
                restartCurrentConnections(msg.getFrom().asUnescapedString());
                return false;
            }
        } catch (java.lang.IllegalStateException e) {
            PrintUtil.printStackTrace(e);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * The unsent-receipt query returns one JSON document in its first column, and each 'datalist'
     * entry is deserialised into ChatMessages. With no row, receiptJson stays null, the JSONObject
     * constructor throws, and the whole step is only logged.
     */
    public void sendOfflineReceipt(String xmppid) {
        try {
            Cursor receiptCursor = UtilFunctions.getInstance().getDatabaseFromXmppId(xmppid).getReadableDatabase().rawQuery(DbQueries.getUnsentReceiptQuery(), null);
            String receiptJson = null;
            if (receiptCursor.moveToNext()) {
                receiptJson = receiptCursor.getString(0);
            }
            JSONObject baseObject = new JSONObject(receiptJson);
            JSONArray dataArray = baseObject.getJSONArray("datalist");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                Gson gson = new GsonBuilder().create();
                ChatMessages eachMsg = gson.fromJson(object.toString(), ChatMessages.class);

            }
        } catch (Exception e) {
            PrintUtil.printXmppLogFile("Offline Send Receipt :: Error in sending receipt " + e.getMessage());
        }
    }


    public void sendOfflineMessages(String myxmppId) {
        try {
            org.sqlite.database.sqlite.SQLiteDatabase db = UtilFunctions.getInstance().getDatabaseFromXmppId(myxmppId).getReadableDatabase();
            String offlineMsgQuery = DbQueries.getofflineMsgQuery(myxmppId);
            Cursor cursor = db.rawQuery(offlineMsgQuery, null);
            String str = null;
            if (cursor.moveToNext()) {
                str = cursor.getString(0);
            }
            JSONObject Jobject = new JSONObject(str);
            JSONArray Jarray = Jobject.getJSONArray("datalist");
            for (int i = 0; i < Jarray.length(); i++) {
                try {
                    JSONObject object = Jarray.getJSONObject(i);
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    ChatMessages eachMsg = gson.fromJson(object.toString(), ChatMessages.class);
                    CreateChatMessage ccm;

                    boolean isgroup = false;
                    if (!StringUtils.isNullOrEmpty(eachMsg.getGrpSender())) {
                        isgroup = true;
                    }
                    // The recipient public key is chosen in this order: the row's group key for
                    // group messages, the account's own key for a message to itself, the row's
                    // public_key_RSA when non-empty, and otherwise a lookup by recipient.
                    // getString throws when a key is absent from the row, which skips that entry.
                    if (isgroup) {
                        eachMsg.setPublic_key_RSA(object.getString("grp_pub_key"));
                    } else if (eachMsg.getSender().equals(eachMsg.getReciever())) {
                        eachMsg.setPublic_key_RSA(UtilFunctions.getInstance().getPublicKeyFromXmppId(myxmppId));
                    } else if (!StringUtils.isNullOrEmpty(object.getString("public_key_RSA"))) {
                        eachMsg.setPublic_key_RSA(object.getString("public_key_RSA"));
                    } else {
                        String publicKey = UtilFunctions.getInstance().getPublicKeyBYJid(eachMsg.getReciever());
                        eachMsg.setPublic_key_RSA(publicKey);
                    }
                    ccm = new CreateChatMessage(isgroup, myxmppId, eachMsg.getReciever());

                    String privKey = "";
                    if (isgroup) {
                        privKey = object.getString("grp_pr_key");
                    } else {
                        privKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(myxmppId);
                    }
                    String encKey = null;
                    String iVParam = null;
                    // The stored key is RSA-wrapped, and ENC_V2 rows also wrap an IV. An empty
                    // decryption result is treated as a plaintext body, and setEncBody(false)
                    // records that.
                    encKey = CryptoHelper.decryptWithRSA(Base64.decode(eachMsg.getEncKey(), Base64.NO_WRAP), privKey);
                    if (eachMsg.getEnc_version() == CryptoHelper.ENC_V2) {
                        iVParam = CryptoHelper.decryptWithRSA(Base64.decode(eachMsg.getIv_parameter(), Base64.NO_WRAP), privKey);
                    }
                    String body = CryptoHelper.decryptString(eachMsg.getBody(), encKey, eachMsg.getEnc_version(), iVParam);
                    if (StringUtils.isNullOrEmpty(body)) {
                        eachMsg.setEncBody(false);
                        body = eachMsg.getBody();
                    }
                    eachMsg.setBody(body);
                    eachMsg.setCryptKey(encKey);
                    eachMsg.setIv_parameter_ym(iVParam);
                    // The decrypted key and IV are put back on the message before it is handed to
                    // sendChatMessage.
                    ccm.sendChatMessage(eachMsg, false, false);
                } catch (Exception e) {
                    PrintUtil.printXmppLogFile("Offline Message :: Error in sending offline Message Query Result parsing " + e.getMessage());
                }
            }
        } catch (Exception e) {
            PrintUtil.printXmppLogFile("Offline Message :: Error in sending offline Message Query " + e.getMessage());
        }
    }

    /**
     * On a pool thread, opens the chat-message store of an email or sms account and reads its
     * deleted-message list. When that list is non-empty, the account's own XMPP id is resolved
     * according to the account type. Other account types and any failure leave ml null or are only
     * logged.
     */
    private void sendUndeliveredExactedMessage(final String xmppid) {
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    Account account = null;
                    String vmailOrSms = "";
                    LocalNgageChatMessage ml = null;
                    String mailAcc = UtilFunctions.getAccountID(xmppid);
                    String[] mailaccSplit = mailAcc.split("\\,");
                    if (mailaccSplit[1].equalsIgnoreCase("email")) {
                        if (mailaccSplit[0] != null && !mailaccSplit[0].equals("")) {
                            account = UtilFunctions.getAccountByEmail(mailaccSplit[0], null);
                            System.out.println("offline account select " + mailaccSplit[0]);
                            try {
                                UtilFunctions.getDbOfEmailAcc(account.getLocalStore());
                                vmailOrSms = "1";
                                ml = new LocalNgageChatMessage(account.getLocalStore());
                            } catch (MessagingException e) {
                                PrintUtil.printStackTrace(e);
                            }
                        }
                    } else if (mailaccSplit[1].equalsIgnoreCase("sms")) {
                        if (mailaccSplit[0] != null && !mailaccSplit[0].equals("")) {
                            try {
                                ml = new LocalNgageChatMessage(SmsDatabaseHelper.getInstance(MainApp.getInstance(),
                                        SmsAccountDatabaseHelper.giveMeSmsDbName(xmppid)));
                                vmailOrSms = "2";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (ml != null && ml.collectDeletedMessagesList("", "").size() > 0) {
                        String selfxmppId = "";
                        if (vmailOrSms.equalsIgnoreCase("1")) {
                            selfxmppId = UtilFunctions.getSelfXMPPID(account.getLocalStore().getAccount().getEmail());
                        } else if (vmailOrSms.equalsIgnoreCase("2")) {
                            selfxmppId = UtilFunctions.getSelfXMPPID();
                        }

                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);

                }
            }
        });
    }


    /**
     * Each entry is taken out of the map under its lock and disconnected outside it, so a
     * connection thread removing its own entry is never blocked. After the map is emptied,
     * connectToServer builds fresh connections for every account.
     */
    public synchronized void disconnectAllConnectionAndConnectNew() {
        try {
            // connectionKeys returns a copy, so entries can be removed inside this loop.
            for (String jid : connectionKeys()) {
                XMPPConnection connection;
                synchronized (connectionMap) {
                    connection = connectionMap.remove(jid);
                }
                if (connection != null) {
                    ((XMPPTCPConnection) connection).disconnect();
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }


        // The loop sits inside one try, so an exception stops it and leaves later entries in the
        // map. connectToServer then skips those accounts because their keys are still present.
        connectToServer();
    }


    /**
     * Nudges each known connection without rebuilding it. A disconnected one is reconnected on a
     * pool thread, and the ConnectionListener from initialiseConnection then logs it in. A
     * connected but unauthenticated one calls login again, and an authenticated one is left alone.
     * An empty map, or a key whose value is null, falls back to connectToServer, which can run
     * once per such key.
     */
    public void refreshAllConnections() {
        if (connectionMap.keySet().size() > 0) {
            for (String jid : connectionKeys()) {

                final XMPPTCPConnection xmpptcpConnection = (XMPPTCPConnection) connectionMap.get(jid);
                if (xmpptcpConnection != null) {
                    if (!xmpptcpConnection.isConnected()) {
                        try {
                            Executors.newCachedThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        xmpptcpConnection.connect();
                                    } catch (Exception e) {
                                        PrintUtil.printXmppLogFile("PrintUtil.printXmppLogFile(Exception occure in refreshAllConnections() :e.getMessage());\n" + e.getMessage());
                                        PrintUtil.printStackTrace(e);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!xmpptcpConnection.isAuthenticated()) {
                        try {
                            Executors.newCachedThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        xmpptcpConnection.login();
                                    } catch (Exception e) {
                                        PrintUtil.printXmppLogFile("Exception occure in refreshAllConnections() :" + e.getMessage());
                                        PrintUtil.printStackTrace(e);

                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    connectToServer();
                }
            }
        } else {
            connectToServer();
        }
    }

    /**
     * Reports '3' for an authenticated connection, '2' for connected but not authenticated, and
     * '1' for disconnected or missing.
     */
    private void sendXMPPStatus(String jid) {
        XMPPConnection xmppConnection = connectionMap.get(jid);
        if (xmppConnection != null && xmppConnection.isConnected() && xmppConnection.isAuthenticated()) {
            UtilFunctions.sendXmppConnectionStatus(jid, "3");
        } else if (xmppConnection != null && xmppConnection.isConnected()) {
            UtilFunctions.sendXmppConnectionStatus(jid, "2");
        } else {
            UtilFunctions.sendXmppConnectionStatus(jid, "1");
        }
    }

    /**
     * Copies the keys while holding the map's lock, so callers can loop while connection threads
     * add or remove entries.
     */
    private static List<String> connectionKeys() {
        synchronized (connectionMap) {
            return new ArrayList<>(connectionMap.keySet());
        }
    }

    /**
     * Reports status '1' for every account key, the same code sendXMPPStatus uses for a
     * disconnected or missing connection.
     */
    public void allConnectionsDisconnected() {
        for (String jid : connectionKeys()) {
            UtilFunctions.sendXmppConnectionStatus(jid, "1");
        }
    }

    /**
     * A call from the main thread is only logged; the real work runs on the thread started by
     * connectToServer(String).
     */
    public void connectToServer() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            PrintUtil.systemPrint("Main Looper smackable_impl connectToServer()...");
        }
        PrintUtil.systemPrint("BackgroundDemo connectToServer");
        connectToServer(null);
    }

    /**
     * Starts one background thread that registers Smack providers and then creates a connection
     * for each allowed account not yet in connectionMap. The thread starts only when the app is
     * registered and the network is available; otherwise the call does nothing. ProviderManager is
     * global, so registering the same element and namespace again on each call replaces the
     * earlier provider.
     */
    public void connectToServer(String jid) {
        PrintUtil.systemPrint("BackgroundDemo connectToServer");
        Thread thread = new Thread() {
            @Override
            public void run() {
                PrintUtil.systemPrint("SMACK = Thread Start");
                String[] selfXmppIds = UtilFunctions.getUserNamesArray();
                // Providers are registered before any connection is built, so stanzas parsed on
                // the new connections can use them.
                ProviderManager.addIQProvider("ping", "urn:xmpp:ping", new PingProvider());
                ProviderManager.addExtensionProvider("received", "urn:xmpp:receipts", new DeliveryReceipt.Provider());
                ProviderManager.addExtensionProvider("set", "http://jabber.org/protocol/rsm", new RSMSetProvider());
                ProviderManager.addExtensionProvider("forwarded", "urn:xmpp:forward:0", new ForwardedProvider());
                ProviderManager.addExtensionProvider(ChatState.composing.toString(), "http://jabber.org/protocol/chatstates", new ChatStateExtensionProvider());
                ProviderManager.addExtensionProvider(ChatState.paused.toString(), "http://jabber.org/protocol/chatstates", new ChatStateExtensionProvider());
                ProviderManager.addIQProvider("pubsub", "http://jabber.org/protocol/pubsub", new PubSubProvider());
                ProviderManager.addExtensionProvider("c", "http://jabber.org/protocol/caps", new CapsExtensionProvider());
                ProviderManager.addExtensionProvider("sm", "urn:xmpp:sm:3", new StreamManagementStreamFeatureProvider());
                if (selfXmppIds != null && selfXmppIds.length > 0) {
                    for (int i = 0; i < selfXmppIds.length; i++) {
                        if (UtilFunctions.getInstance().isModuleAllowedToConnect(selfXmppIds[i], ModuleTypes.XMPP_CONNECT)) {
                            AppSettingHelper appSettingHelper = UtilFunctions.getInstance().getAppSettingHelper(MainApp.getInstance(), selfXmppIds[i]);

                            // fall back to the default server when the account has no server set
                            String Server_IP;
                            if (appSettingHelper != null && !StringUtils.isNullOrEmpty(appSettingHelper.getServerIP())) {
                                Server_IP = appSettingHelper.getServerIP();
                            } else {
                                Server_IP = Constants.SERVER_IP;
                            }

                            // An id 123 on server host gives '123@host', which serves both as the
                            // base for the login name and as the connectionMap key.
                            String xmppUsername = selfXmppIds[i] + "@" + Server_IP;
                            PrintUtil.systemPrint("SMACK = try to connect for " + selfXmppIds[i]);
                            // Any existing entry, even one not yet authenticated, means the
                            // account is already being handled; only an authenticated one is
                            // reported to connectionSuccessCallback.
                            if (connectionMap.get(xmppUsername) != null) {
                                if (connectionSuccessCallback != null && connectionMap.get(xmppUsername).isAuthenticated()) {
                                    connectionSuccessCallback.onSuccess(xmppUsername);
                                }
                                PrintUtil.systemPrint("SMACK = already connected skipp connection request for " + selfXmppIds[i]);
                                continue;
                            }
                            PrintUtil.printXmppLogFile("SMACK PARAMS CHECK Constants.SERVER_IP= " + Constants.SERVER_IP + " userArray[i]: " + selfXmppIds[i]);
                            PrintUtil.printXmppLogFile("SMACK PARAMS CHECK serverIP= " + Server_IP + " userArray[i]: " + selfXmppIds[i]);
                            PrintUtil.printXmppLogFile("SMACK PARAMS CHECK xmppUsername= " + xmppUsername + " userArray[i]: " + selfXmppIds[i]);

                            // The password is looked up by the first comma-separated field of the
                            // account id, and an account without a password is skipped.
                            String[] userArrayData = (UtilFunctions.getAccountID(selfXmppIds[i] + "@" + Server_IP)).split(",");
                            PrintUtil.printXmppLogFile("SMACK PARAMS CHECK userArrayData[0]= " + userArrayData[0]);
                            String password = UtilFunctions.getInstance().getXmppPassword(MainApp.getInstance(), userArrayData[0]);
                            if (StringUtils.isNullOrEmpty(password) || StringUtils.isNullOrEmpty(xmppUsername)) {
                                continue;
                            }

                            //using jabber id  as key
                            XMPPTCPConnectionConfiguration.Builder builder = null;
                            try {
                                // The resource is 'A-' followed by Constants.RESOURCE. A null
                                // builder, from any failure in getConfigurationBuilder, skips this
                                // account.
                                builder = getConfigurationBuilder(Server_IP, "A-" + Constants.RESOURCE);
                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                            }
                            if (builder != null) {
                                // The entry is checked again under the lock because another
                                // connectToServer thread may have added it since the first check.
                                // The put and startConnect happen inside the lock, which stays
                                // short because the actual connect runs on an executor.
                                synchronized (connectionMap) {
                                    if (connectionMap.get(xmppUsername) == null) {
                                        final XMPPTCPConnection xmpptcpConnection = new XMPPTCPConnection(builder.build());
                                        connectionMap.put(selfXmppIds[i] + "@" + Server_IP, xmpptcpConnection);
                                        startConnect(selfXmppIds[i] + "@" + Server_IP, password, xmpptcpConnection);

                                    } else if (connectionMap.get(xmppUsername) != null && connectionMap.get(xmppUsername).isAuthenticated()) {
                                        if (connectionSuccessCallback != null) {
                                            connectionSuccessCallback.onSuccess(xmppUsername);
                                        }
                                    } else {
                                        PrintUtil.printXmppLogFile("-- SMACK Multiple Connection try for : " + selfXmppIds[i]);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        };
        if (UtilFunctions.getIsRegistered(MainApp.getInstance())) {
            if (UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
                thread.setName("connectToServer -- " + thread.getId());
                thread.start();
            }
        }
    }

    /**
     * An empty username or password means no attempt is made; an exception from
     * initialiseConnection is only logged.
     */
    private void startConnect(String xmppUsername, String xmppPassword, XMPPTCPConnection xmpptcpConnection) {
        if (!TextUtils.isEmpty(xmppUsername) && !TextUtils.isEmpty(xmppPassword)) {
            try {
                initialiseConnection(xmppUsername, xmppPassword, xmpptcpConnection);
            } catch (Exception e) {
                PrintUtil.printXmppLogFile("Exception in startConnect() " + e.getMessage());
                PrintUtil.printStackTrace(e);
            }
        }
    }

    /**
     * This is re-usable function which connects to requested account details on XMPP Server
     *
     * @param xmppUsername      Username to be used for connection
     * @param xmppPassword      Password to use for connection
     * @param xmpptcpConnection connection to set up and connect
     * @throws Exception
     */
    private void initialiseConnection(final String xmppUsername, final String xmppPassword, final XMPPTCPConnection xmpptcpConnection) throws Exception {
        // An authenticated connection is left as it is. Otherwise each call adds another
        // ConnectionListener and starts a connect attempt, so repeated calls on one object
        // accumulate listeners.
        if (!xmpptcpConnection.isAuthenticated()) {
            // Replies wait up to 30 seconds. Stream management and resumption are off, so a
            // dropped stream needs a fresh login.
            xmpptcpConnection.setReplyTimeout(30000);
            xmpptcpConnection.setUseStreamManagement(false);
            xmpptcpConnection.setUseStreamManagementResumption(false);
            // Automatic reconnection is switched on for this connection. The static defaults set
            // next (enabled by default, fixed policy, 2-second delay) apply to reconnection
            // managers created afterwards.
            ReconnectionManager.getInstanceFor(xmpptcpConnection).enableAutomaticReconnection();
            ReconnectionManager.setEnabledPerDefault(true);
            ReconnectionManager.setDefaultReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.FIXED_DELAY);
            ReconnectionManager.setDefaultFixedDelay(2);
            // The roster is not fetched at login.
            Roster.getInstanceFor(xmpptcpConnection).setRosterLoadedAtLogin(false);
            xmpptcpConnection.addConnectionListener(new ConnectionListener() {
                @Override
                public void connected(XMPPConnection connection) {
                    Log.e("Connected", "true");
                    try {
                        // Login uses the parsed name of the 'id@server' string as the username,
                        // with the stored password.
                        xmpptcpConnection.login(StringUtils.parseName(xmppUsername), xmppPassword);

                    } catch (SASLErrorException e) {

                        // An authentication failure drops this connection and its map entry, then
                        // calls connectToServer, which builds a new connection for the account.
                        xmpptcpConnection.disconnect();
                        synchronized (connectionMap) { connectionMap.remove(xmppUsername); }
                        connectToServer();
                        PrintUtil.printXmppLogFile("Exception in initialiseConnection() : " + e.getMessage());
                    } catch (Exception e) {
                        PrintUtil.printXmppLogFile("Exception in initialiseConnection() : " + e.getMessage());
                        // Already-logged-in and already-connected errors are ignored. Illegal
                        // state or argument errors rebuild the connection the same way as an
                        // authentication failure. Any other error is only logged.
                        if (e instanceof SmackException.AlreadyLoggedInException || e instanceof SmackException.AlreadyConnectedException) {
                            // already logged in or connected, nothing more to do
                        } else if (e instanceof IllegalStateException || e instanceof IllegalArgumentException) {
                            xmpptcpConnection.disconnect();
                            synchronized (connectionMap) { connectionMap.remove(xmppUsername); }
                            connectToServer();
                        } else {
                            PrintUtil.logDebug("SMACK", " Other Exception " + e.getMessage());
                        }
                        PrintUtil.printStackTrace(e);
                    }
                }

                @Override
                public void authenticated(XMPPConnection connection, boolean resumed) {

                    // After login, the sync manager's im/xmpp entry is set to '0' and presence is
                    // sent by hand, because the configuration turns Smack's automatic presence
                    // off.
                    Log.e("Authenticated", "true");
                    UtilFunctions.getInstance().insertOrUpdateSyncManager("im", "xmpp", "0", null);
                    sendPresence(connection);
                }

                @Override
                public void connectionClosed() {
                    Log.e("Closed", "true");
                }

                @Override
                public void connectionClosedOnError(Exception e) {
                    Log.e("Connection Closed Error", "connection close with error");
                }

            });
            // Connecting runs on a new single-thread executor, so callers, including the locked
            // block in connectToServer, return at once.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e(TAG, "in executor server try to connect");
                        if (!xmpptcpConnection.isAuthenticated()) {
                            xmpptcpConnection.connect();
                        }

                    } catch (Exception e) {
                        PrintUtil.printXmppLogFile("Exception in initialiseConnection() : " + e.getMessage());
                        // Apart from already-connected errors, every failure drops the entry and
                        // calls connectToServer. A server that keeps failing therefore leads to
                        // repeated attempts, each gated by connectToServer's registration and
                        // network checks.
                        if (e instanceof SmackException.AlreadyLoggedInException || e instanceof SmackException.AlreadyConnectedException) {
                            Log.e(TAG, "Already connect exception catch");
                        } else if (e instanceof SASLErrorException || e instanceof IllegalStateException || e instanceof IllegalArgumentException) {
                            Log.e(TAG, "IllegalStateException catch and try to create fresh connection");
                            xmpptcpConnection.disconnect();
                            synchronized (connectionMap) { connectionMap.remove(xmppUsername); }
                            connectToServer();
                        } else {
                            Log.e(TAG, "other exception catch create fresh connection");
                            PrintUtil.logDebug("SMACK", " Other Exception " + e.getMessage());
                            xmpptcpConnection.disconnect();
                            synchronized (connectionMap) { connectionMap.remove(xmppUsername); }
                            connectToServer();
                        }
                        PrintUtil.printStackTrace(e);
                    }
                }
            });
        }
    }


    // Connection Initialisation
    public XMPPTCPConnectionConfiguration.Builder getConfigurationBuilder(String hostAddress, String resource)
            throws XmppStringprepException, UnknownHostException {
        // Builds a TLS-required configuration for one server host. It uses the fixed port 5222 and
        // the given resource, and sets both the service name and the XMPP domain from hostAddress.
        // The host is resolved with InetAddress.getByName, which may perform a DNS lookup and so
        // belongs off the main thread. Any failure makes the method return null.
        try {
            // SASL blacklists are static and global: SCRAM-SHA-1 and DIGEST-MD5 are excluded and
            // PLAIN is allowed for every connection built afterwards.
            SASLAuthentication.blacklistSASLMechanism("SCRAM-SHA-1");
            SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
            SASLAuthentication.unBlacklistSASLMechanism("PLAIN");
            XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
            builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
            builder.setServiceName(JidCreate.domainBareFrom(hostAddress));
            builder.setHostAddress(InetAddress.getByName(hostAddress));
            builder.setXmppDomain(hostAddress);
            builder.setPort(5222);
            builder.setResource(resource);
            SSLContext sc = null;
            MemorizingTrustManager mtm = null;
            // MemorizingTrustManager is the only trust manager of the TLS context, is also given
            // to Smack as the X509 trust manager, and wraps the strict hostname check below.
            try {
                sc = SSLContext.getInstance("TLS");
                mtm = new MemorizingTrustManager(getApplicationContext());
                sc.init(null, new X509TrustManager[]{mtm}, new SecureRandom());
            } catch (KeyManagementException | NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            builder.setCustomSSLContext(sc);
            builder.setCustomX509TrustManager(mtm);

            // If the TLS context setup failed, mtm is null, this call throws, and the outer catch
            // returns null.
            builder.setHostnameVerifier(mtm.wrapHostnameVerifier(new StrictHostnameVerifier()));
            // Automatic presence is off; sendPresence sends a presence with the fg or bg mode
            // after authentication instead.
            builder.setSendPresence(false);


            return builder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * These group helpers all go through MucCreator for the static connection, not a connectionMap
     * entry; their boolean results come straight from MucCreator.
     */
    public boolean joinGrp(String groupJid, String mobile_number) {
        return MucCreator.getInstance(connection).joinGrp(groupJid, mobile_number);
    }

    public boolean roomInvitation(String roomId, EntityBareJid[] invitees, String reason) {
        return MucCreator.getInstance(connection).roomInvite(roomId, invitees, reason);
    }

    public boolean joinGrpInForeGround(String groupJid, String mobile_number) {
        return MucCreator.getInstance(connection).joinGrpInForeGround(groupJid, mobile_number);
    }

    public boolean leaveGroup(String groupId) {
        return MucCreator.getInstance(connection).leaveGroup(groupId);
    }

    public boolean createGroup(MucInfo mucInfo, String msg) {
        return MucCreator.getInstance(connection).createGroup(mucInfo, msg);
    }

    /**
     * Sends a LastActivity request addressed to selfXmppId over the default account's connection,
     * looked up in connectionMap; LastActivityListener, added in registerListener, handles the
     * reply. Nothing is sent when that connection is missing.
     */
    public void getLastActivity(String selfXmppId) {
        LastActivity lastActivity = null;
        try {
            lastActivity = new LastActivity(JidCreate.from(selfXmppId));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        XMPPTCPConnection connection = null;
        try {
            if (connectionMap != null) {
                connection = (XMPPTCPConnection) connectionMap.get(UtilFunctions.getSelfXMPPID());
            }
            if (connection != null) {
                connection.sendStanza(lastActivity);

            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * Sends a prepared stanza over the default account's connection; it is dropped without notice
     * when that connection is missing or disconnected.
     */
    public void sendMssg(Message message) {

        XMPPTCPConnection connection = (XMPPTCPConnection) connectionMap.get(UtilFunctions.getSelfXMPPID());
        if (connection != null && connection.isConnected()) {
            try {

                connection.sendStanza(message);

            } catch (SmackException.NotConnectedException e) {
                PrintUtil.printStackTrace(e);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Announces availability with priority 24 and the app's custom mode: fg when the app is in the
     * foreground and bg otherwise. On the receiving side, registerPresenceForSpecific turns bg
     * into a last-seen time and fg into '0'.
     */
    public void sendPresence(XMPPConnection connection) {

        Presence presence = new Presence(Presence.Type.available);
        presence.setPriority(24);
        if (ForegroundDetector.get(MainApp.getInstance()).isForeground()) {
            presence.setMode(Presence.Mode.fg);
        } else {
            presence.setMode(Presence.Mode.bg);
        }

        try {
            if (connection != null) {
                connection.sendStanza(presence);
            }

        } catch (SmackException.NotConnectedException e) {
            PrintUtil.printStackTrace(e);
        } catch (InterruptedException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    public void sendReceipt(String packetID, String jid, boolean isGroupMessage) {

    }

    /**
     * commit writes synchronously and blocks until the value is stored.
     */
    public void SaveInt(String pref, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putInt(pref, value);
        editor.commit();
    }

    protected void showNotification(Notification notification) {
    }

    /**
     * Appends the message and a newline to the file at Constants.ERROR_MESSAGE_LOG, creating the
     * file first if needed; IO errors are only logged.
     */
    public void logErrorMessage(String message) {
        try {
            File errorLogFile = new File(Constants.ERROR_MESSAGE_LOG);
            if (!errorLogFile.exists()) {
                errorLogFile.createNewFile();
            }
            FileWriter writer = new FileWriter(errorLogFile, true);
            writer.append(message);
            writer.append('\n');
            writer.close();
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Joins every group thread stored for the app through MucCreator on the given connection. The
     * callback is passed through, and registerListener relies on it to send offline messages when
     * the MUC key preference is set.
     */
    public boolean joinAllGroup(String xmpid, Context context, yw.wemet.ngageapp.util.Callback callback, XMPPConnection connection1) {
        List<String> groupList = UtilFunctions.getInstance().getAllGroupThreadList(getApplicationContext());
        return MucCreator.getInstance((XMPPTCPConnection) connection1).joinAllGroup(xmpid, groupList, context, connection1, callback);
    }

    /**
     * Delegates to Chat_DataSource with the caller's database, as registerAckListener does after
     * removing an ack's receipt.
     */
    public void updateDeleteStatus(String packetID, org.sqlite.database.sqlite.SQLiteDatabase db) {

        chatDatasource.updateDeleteStatus(packetID, db);

    }

}
