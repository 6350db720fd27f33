/*
 * Keeps one authenticated XMPP TCP connection per local account, held in the shared static
 * connectionMap and keyed by the name parsed from user@server. A single-worker executor runs
 * connectToServer, which registers packet providers. For each account that is allowed to connect,
 * has a password and has no map entry, it then builds a TLS configuration, connects and logs in.
 * The connection listener adds the map entry only after authentication, starts message handling at
 * that point, and removes the entry on close. checkConnectionStatus and
 * disconnectAllConnectionAndConnectNew tear everything down and schedule a fresh run when a stored
 * connection is down.
 */
package yw.wemet.ngageapp.xmppsmack;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.ack.Ack;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.sm.provider.StreamManagementStreamFeatureProvider;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.caps.provider.CapsExtensionProvider;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.provider.ChatStateExtensionProvider;
import org.jivesoftware.smackx.forward.provider.ForwardedProvider;
import org.jivesoftware.smackx.ping.provider.PingProvider;
import org.jivesoftware.smackx.pubsub.provider.PubSubProvider;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.rsm.provider.RSMSetProvider;
import org.jxmpp.jid.impl.JidCreate;

import yw.wemet.ngageapp.AppSettingHelper;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.mtm.MemorizingTrustManager;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.ModuleTypes;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class SmackConfig {

    /**
     * Written by the connection listener on Smack's threads and read or emptied by the connect and
     * status methods; connectToServer skips any account that already has an entry.
     */
    public static HashMap<String, XMPPConnection> connectionMap = new HashMap<>();
    public static ThreadPoolExecutor threadPoolExecutor = null;
    static SmackConfig config = null;
    String TAG = this.getClass().getSimpleName();

    /**
     * Creates the singleton and its executor together on first call. The executor has one core and
     * one maximum thread, a 1000 ms keep-alive and a queue of capacity 1. One connect run can
     * therefore execute while one more waits, and a further submission in that state is refused
     * with RejectedExecutionException by the default policy.
     */
    public static SmackConfig getInstance() {
        if (config == null) {
            threadPoolExecutor = new ThreadPoolExecutor(1, 1,
                    1000, TimeUnit.MILLISECONDS,
                    new ArrayBlockingQueue<Runnable>(1));

            config = new SmackConfig();
        }
        return config;
    }

    /**
     * Reports whether getInstance has run yet, without creating the instance or the executor.
     */
    public static boolean isNullInstance() {
        return config == null;
    }

    /**
     * Needs getInstance to have run first, because threadPoolExecutor is null until then. Letting
     * the core thread time out means the worker ends after 1000 ms idle instead of staying alive.
     */
    public void connectToXMPPServer() {
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                connectToServer();
            }
        });
    }

    private void connectToServer() {

        PrintUtil.systemPrint("SMACK = Thread Start");
        AndroidBase64Encoder.setup();
        String[] userNamesArray = UtilFunctions.getUserNamesArray();

        // Registers IQ and extension providers so incoming elements with these element-name and
        // namespace pairs are parsed into typed objects; this happens on every run, before any
        // connection is made.
        ProviderManager.addIQProvider("ack", "xmpp:ack", new Ack.Provider());
        ProviderManager.addIQProvider("ping", "urn:xmpp:ping", new PingProvider());
        ProviderManager.addExtensionProvider("received", "urn:xmpp:receipts", new DeliveryReceipt.Provider());
        ProviderManager.addExtensionProvider("set", "http://jabber.org/protocol/rsm", new RSMSetProvider());
        ProviderManager.addExtensionProvider("forwarded", "urn:xmpp:forward:0", new ForwardedProvider());
        ProviderManager.addExtensionProvider(ChatState.composing.toString(), "http://jabber.org/protocol/chatstates", new ChatStateExtensionProvider());
        ProviderManager.addExtensionProvider(ChatState.paused.toString(), "http://jabber.org/protocol/chatstates", new ChatStateExtensionProvider());
        ProviderManager.addIQProvider("pubsub", "http://jabber.org/protocol/pubsub", new PubSubProvider());
        ProviderManager.addExtensionProvider("c", "http://jabber.org/protocol/caps", new CapsExtensionProvider());
        ProviderManager.addExtensionProvider("sm", "urn:xmpp:sm:3", new StreamManagementStreamFeatureProvider());

        if (userNamesArray != null && userNamesArray.length > 0) {


            for (int i = 0; i < userNamesArray.length; i++) {
                // Accounts not allowed the XMPP_CONNECT module are skipped entirely.
                if (UtilFunctions.getInstance().isModuleAllowedToConnect(userNamesArray[i], ModuleTypes.XMPP_CONNECT)) {
                    AppSettingHelper appSettingHelper = UtilFunctions.getInstance().getAppSettingHelper(MainApp.getInstance(), userNamesArray[i]);

                    String serverIP;
                    // Falls back to Constants.SERVER_IP when the account has no settings or an
                    // empty server IP; for user u1 and a stored server host the login name becomes
                    // u1@host.
                    if (appSettingHelper == null || StringUtils.isNullOrEmpty(appSettingHelper.getServerIP())) {
                        serverIP = Constants.SERVER_IP;
                    } else {
                        serverIP = appSettingHelper.getServerIP();
                    }
                    String xmppUsername = userNamesArray[i] + "@" + serverIP;

                    PrintUtil.systemPrint("SMACK = try to connect for " + userNamesArray[i]);
                    PrintUtil.printXmppLogFile("SMACK PARAMS CHECK Constants.SERVER_IP= " + Constants.SERVER_IP + " userArray[i]: " + userNamesArray[i]);
                    PrintUtil.printXmppLogFile("SMACK PARAMS CHECK serverIP= " + serverIP + " userArray[i]: " + userNamesArray[i]);
                    PrintUtil.printXmppLogFile("SMACK PARAMS CHECK xmppUsername= " + xmppUsername + " userArray[i]: " + userNamesArray[i]);

                    // The account ID found for user@server is split on commas, and only its first
                    // field is used to look up the password; an account with a null or empty
                    // password gets no connection.
                    String[] userArrayData = UtilFunctions.getAccountID(userNamesArray[i] + "@" + serverIP).split(",");

                    PrintUtil.printXmppLogFile("SMACK PARAMS CHECK userArrayData[0]= " + userArrayData[0]);

                    String xmppPassword = UtilFunctions.getInstance().getXmppPassword(MainApp.getInstance(), userArrayData[0]);

                    if (!StringUtils.isNullOrEmpty(xmppPassword)) {
                        if (!StringUtils.isNullOrEmpty(xmppUsername)) {

                            XMPPTCPConnectionConfiguration config = getConfigurationBuilder(serverIP, xmppUsername, xmppPassword);

                            if (config != null) {
                                // connections are stored under the account name without the server part
                                XMPPConnection connection = connectionMap.get(StringUtils.parseName(xmppUsername));
                                // Only accounts without a map entry are connected, so an
                                // authenticated account is not connected twice; a failure is
                                // printed and the loop moves on to the next account.
                                if (connection == null) {
                                    try {
                                        startConnect(xmppUsername, config);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (XMPPException e) {
                                        e.printStackTrace();
                                    } catch (SmackException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Any exception while building, such as a failed host lookup or an invalid domain, is printed
     * and yields null, and connectToServer then skips that account.
     */
    public XMPPTCPConnectionConfiguration getConfigurationBuilder(String hostIp, String xmppUsername, String xmppPassword) {
        try {

            // These SASL settings are static and apply to every connection in the process:
            // SCRAM-SHA-1 and DIGEST-MD5 are not used and PLAIN is allowed.
            SASLAuthentication.blacklistSASLMechanism("SCRAM-SHA-1");
            SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
            SASLAuthentication.unBlacklistSASLMechanism("PLAIN");

            // The server IP string serves as both the socket host and the XMPP domain, and login
            // uses only the parsed name part of user@server; TLS is required on port 5222.
            final XMPPTCPConnectionConfiguration.Builder configBuilder = XMPPTCPConnectionConfiguration.builder()
                    .setUsernameAndPassword(StringUtils.parseName(xmppUsername), xmppPassword)
                    .setHostAddress(InetAddress.getByName(hostIp))
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                    .setXmppDomain(JidCreate.domainBareFrom(hostIp))
                    .setPort(5222);
            if (SmackConfiguration.DEBUG) {
                configBuilder.enableDefaultDebugger();
            }

            SSLContext sslContext = null;
            MemorizingTrustManager mtm = null;
            try {
                // The TLS context has the MemorizingTrustManager as its only trust manager, and
                // the same manager wraps the strict hostname verifier below.
                sslContext = SSLContext.getInstance("TLS");

                mtm = new MemorizingTrustManager(MainApp.getInstance());
                sslContext.init(null, new X509TrustManager[]{mtm}, new SecureRandom());

            } catch (KeyManagementException | NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            configBuilder.setCustomSSLContext(sslContext);
            configBuilder.setHostnameVerifier(mtm.wrapHostnameVerifier(new StrictHostnameVerifier()));
            // Smack initialises the TLS context again with this trust manager (the default ones
            // when none is given).
            configBuilder.setCustomX509TrustManager(mtm);

            // No initial presence is sent at login, so the account is not shown as available until
            // a presence is sent.
            configBuilder.setSendPresence(false);

            return configBuilder.build();
        } catch (org.jxmpp.stringprep.XmppStringprepException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    private void startConnect(final String xmppUsername, final XMPPTCPConnectionConfiguration config) throws InterruptedException, XMPPException, SmackException, IOException {

        // Each call builds a new connection, which is stored in connectionMap only from the
        // authenticated callback below.
        final XMPPTCPConnection tcpCconnection = new XMPPTCPConnection(config);

        if (!tcpCconnection.isConnected()) {

            // Synchronous replies wait up to 30000 ms, that is 30 seconds, before timing out;
            // stream management and its resumption are turned off.
            tcpCconnection.setReplyTimeout(30000);
            tcpCconnection.setUseStreamManagement(false);
            tcpCconnection.setUseStreamManagementResumption(false);

            // Automatic reconnection is enabled for this connection. The next three calls change
            // static defaults shared by all connections: reconnection enabled by default, a
            // fixed-delay policy, and a delay of 2 seconds.
            ReconnectionManager.getInstanceFor(tcpCconnection).enableAutomaticReconnection();
            ReconnectionManager.setEnabledPerDefault(true);
            ReconnectionManager.setDefaultReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.FIXED_DELAY);
            ReconnectionManager.setDefaultFixedDelay(2);

            // The roster is not fetched during login.
            Roster.getInstanceFor(tcpCconnection).setRosterLoadedAtLogin(false);

            tcpCconnection.addConnectionListener(new ConnectionListener() {
                @Override
                public void connecting(XMPPConnection connection) {
                    Log.v(TAG, "Smack trying to connect For Account : " + xmppUsername);
                }

                @Override
                public void connected(XMPPConnection connection) {
                    Log.v(TAG, "Smack connected For Account : " + xmppUsername);
                }

                // Runs on each successful login, including logins after an automatic reconnect,
                // and is the point where the account appears in connectionMap. FromMode.USER makes
                // outgoing stanzas carry the user's own full JID as their from address.
                @Override
                public void authenticated(XMPPConnection connection, boolean resumed) {
                    Log.v(TAG, "Smack Authenticated For Account : " + xmppUsername);
                    connectionMap.put(StringUtils.parseName(xmppUsername), tcpCconnection);
                    connection.setFromMode(XMPPConnection.FromMode.USER);

                    // Records a sync-manager row for this account with the values im, xmpp and 0,
                    // then wires the shared outgoing-message listener and starts incoming message
                    // processing for the account.
                    UtilFunctions.getInstance().insertOrUpdateSyncManager("im", "xmpp", "0", StringUtils.parseName(xmppUsername));
                    ChatManager.getInstanceFor(connection).addOutgoingListener(OutgoingMessage.getInstance());

                    String accountName = StringUtils.parseName(xmppUsername);
                    ProcessIncomingOutgoingMessage message = new ProcessIncomingOutgoingMessage(MainApp.getInstance(), accountName, connection);
                    message.processIncomingMessages();
                }

                // Both close callbacks drop the account's entry, so the next connect run connects
                // that account again.
                @Override
                public void connectionClosed() {
                    connectionMap.remove(StringUtils.parseName(xmppUsername));
                    Log.v(TAG, "Smack connection closed : ");
                }

                @Override
                public void connectionClosedOnError(Exception e) {
                    connectionMap.remove(StringUtils.parseName(xmppUsername));
                    Log.v(TAG, "Smack connection closed on error : " + e.getMessage());
                }
            });

            // connect and login block the worker thread. Their exceptions propagate to
            // connectToServer, and the map entry is never added if login fails.
            tcpCconnection.connect();
            tcpCconnection.login();

        }
    }

    /**
     * Closes every connection, empties the map over a copy of its entries so nothing is skipped,
     * then schedules a fresh connect run.
     */
    public synchronized void disconnectAllConnectionAndConnectNew() {
        try {
            HashMap<String, XMPPConnection> snapshot = new HashMap<>(connectionMap);
            Iterator iterator = snapshot.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                ((XMPPTCPConnection) snapshot.get(key)).disconnect();
                // Looping over a copy lets the close listener remove entries from the map
                // without a ConcurrentModificationException.
                connectionMap.remove(key);

            }
        } catch (Exception e) {
            // An exception stops the loop early and leaves later connections open and still in the
            // map, but the new connect run below is scheduled anyway.
            PrintUtil.printStackTrace(e);
        }
        // With the map emptied, the new run treats every allowed account as unconnected and
        // connects it again.
        connectToXMPPServer();
    }

    /**
     * Both methods synchronize on the singleton, and Java monitors are reentrant, so calling
     * disconnectAllConnectionAndConnectNew from here does not block. An empty map does nothing.
     */
    public synchronized void checkConnectionStatus() {
        try {
            Iterator iterator = connectionMap.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                XMPPTCPConnection connection = (XMPPTCPConnection) connectionMap.get(key);
                if (!connection.isConnected() || !connection.isAuthenticated()) {
                    // A single connection that is down or not logged in resets all accounts.
                    // Returning at once stops iteration over the map that the reset has just
                    // emptied.
                    disconnectAllConnectionAndConnectNew();
                    return;
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

}
