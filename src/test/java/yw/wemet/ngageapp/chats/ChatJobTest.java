/*
 * Tests the chat send path against a fresh SQLite chat database for each test. setUp makes a
 * unique own address, points SmsDatabaseHelper's static database name at that account's database
 * and makes the device look offline; tearDown restores the previous name and deletes the files.
 * Two tests send through CreateChatMessage, then drive AckReceiver and ReadReceiptReceiver and
 * read delivery_status by packet id. The XMPP test seeds the certificate store and the
 * registration records, starts SmackConfig's connections, waits for both logins, and then checks
 * the message both in the sender's database and as a stanza on the receiving connection. Finally
 * it watches Smack's log for the receiver's failure.
 */
package yw.wemet.ngageapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.StanzaCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sqlite.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.service.ReceiveMessage;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.receiver.receipt_receiver.AckReceiver;
import yw.wemet.ngageapp.xmpp_handler.receiver.receipt_receiver.ReadReceiptReceiver;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.XmppReceipt;
import yw.wemet.ngageapp.xmppsmack.SmackConfig;

/**
 * One-to-one chat: a composed message is stored in the account's chat database as pending,
 * and the server's ack and the partner's read receipt move its status on; over the local XMPP
 * server (.ci/run starts it, the README says how by hand) it reaches the other account.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    /**
     * Kept so tearDown can restore SmsDatabaseHelper's static name; otherwise later tests in the
     * same JVM would open this test's deleted database.
     */
    private String oldDatabase;
    private String self;
    private SQLiteDatabase db;

    /**
     * A chat database of this account only, made by the app's own helper from its schema asset.
     */
    @Before
    public void setUp() {
        // nanoTime % 1000000 adds up to six digits, so each test gets its own account and database
        // file; a remainder of 42, for example, gives "915542@" plus the server.
        self = "9155" + (System.nanoTime() % 1000000) + "@" + Constants.SERVER_IP;
        String name = SmsAccountDatabaseHelper.giveMeSmsDbName(self);
        oldDatabase = SmsDatabaseHelper.getMyDatabasePath();
        SmsDatabaseHelper.setMyDatabaseName(name);
        // The name is set before getInstance, so this handle opens the same database that the code
        // under test writes to.
        db = SmsDatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), name).getWritableDatabase();
        // offline: the copy for the chat-content API (a fixed outside host) is not sent
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device looks offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        // The path is read before the name is restored, and SQLite's rollback journal next to the
        // file is deleted too.
        String path = db.getPath();
        SmsDatabaseHelper.setMyDatabaseName(oldDatabase);
        new File(path).delete();
        new File(path + "-journal").delete();
    }

    private String status(String packetId) {
        // Returns null when no row has that packet id, which the late-ack test relies on for the
        // unknown id.
        Cursor cursor = db.rawQuery("select delivery_status from chats where packetID = ?", new String[]{packetId});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The body is the text as given; the subject "chat" and xmpp_is_enc "0" are the only other
     * fields set.
     */
    public static ChatMessages compose(String from, String to, String text) {
        ChatMessages chat = new ChatMessages();
        chat.setSender(from);
        chat.setReciever(to);
        chat.setSubject("chat");
        chat.setBody(text);
        chat.setXmpp_is_enc("0");
        return chat;
    }

    /**
     * The composed message is stored with its text as pending (0), then delivered (1) on the
     * ack and read (3) on the read receipt.
     */
    @Test
    public void messageIsStoredAndFollowsReceipts() throws Exception {
        String partner = "915550199@" + Constants.SERVER_IP;
        // The returned message carries the packet id that keys its row in the chats table.
        ChatMessages stored = new CreateChatMessage(false, self, partner)
                .sendChatMessage(compose(self, partner, "hello"), true, false);

        assertNotNull(stored);
        String packetId = stored.getPacketID();
        Cursor row = db.rawQuery("select message, reciever from chats where packetID = ?", new String[]{packetId});
        row.moveToFirst();
        assertEquals("hello", row.getString(0));
        row.close();
        assertEquals("0", status(packetId));

        // Receipts find the row by packet id; the partner's address goes with it.
        new AckReceiver(new XmppReceipt(packetId, partner)).processReciept();
        assertEquals("1", status(packetId));

        new ReadReceiptReceiver(new XmppReceipt(packetId, partner)).processReciept();
        assertEquals("3", status(packetId));
    }

    /**
     * A late ack never lowers a message that was already read, and an ack for an unknown packet
     * changes nothing.
     */
    @Test
    public void lateAckDoesNotLowerReadStatus() throws Exception {
        String partner = "915550199@" + Constants.SERVER_IP;
        String packetId = new CreateChatMessage(false, self, partner)
                .sendChatMessage(compose(self, partner, "hi"), true, false).getPacketID();
        new ReadReceiptReceiver(new XmppReceipt(packetId, partner)).processReciept();

        // The ack arrives after the read receipt; the second ack names a packet id that has no
        // row.
        new AckReceiver(new XmppReceipt(packetId, partner)).processReciept();
        new AckReceiver(new XmppReceipt("unknown-id", partner)).processReciept();

        assertEquals("3", status(packetId));
        // The ack for the unknown id also adds no row.
        assertEquals(null, status("unknown-id"));
    }

    /**
     * The user has accepted the local XMPP server's certificate (MemorizingTrustManager's store;
     * the server folder is NGAGE_XMPP_DIR) and both test accounts are registered.
     */
    public static void trustServerAndRegisterAccounts() throws Exception {
        String dir = System.getenv("NGAGE_XMPP_DIR");
        assertNotNull("NGAGE_XMPP_DIR (the XMPP server's folder) is not set: start the server, see README", dir);
        // a JKS file: the JVM's default keystore type reads it, and its certificates load without
        // the password MemorizingTrustManager does not give
        KeyStore memorized = KeyStore.getInstance("JKS");
        // Loading with null gives an empty in-memory store, which then holds only the server's
        // certificate.
        memorized.load(null, null);
        try (InputStream in = new FileInputStream(new File(dir, "certs/localhost.crt"))) {
            memorized.setCertificateEntry("xmpp", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        // The store goes to KeyStore.bks in the app's private "KeyStore" directory and is written
        // with an empty password.
        File keyStore = new File(RuntimeEnvironment.getApplication().getDir("KeyStore", Context.MODE_PRIVATE), "KeyStore.bks");
        try (OutputStream out = new FileOutputStream(keyStore)) {
            memorized.store(out, new char[0]);
        }
        register("915550101", "pw101");
        register("915550102", "pw102");
    }

    /**
     * Registration's records of an account whose address is its number: the two-way account
     * map, the account id, the XMPP password and the registered flag.
     */
    private static void register(String number, String password) {
        Context app = RuntimeEnvironment.getApplication();
        UtilFunctions.setSelfMobileNo(app, number, number);
        // The account id is stored under the full address, with the number plus ",sms" as its
        // value.
        UtilFunctions.setAccountID(number + "@" + Constants.SERVER_IP, number + ",sms");
        UtilFunctions.setXmppPassord(password, number);
        UtilFunctions.setIsRegister("1", number);
    }

    public static XMPPConnection awaitLogin(String user, long deadline) throws InterruptedException {
        // Polls every 100 ms until the deadline, because the connections are made and logged in on
        // other threads and appear in connectionMap later.
        while (System.currentTimeMillis() < deadline) {
            XMPPConnection connection = SmackConfig.connectionMap.get(user);
            if (connection != null && connection.isAuthenticated()) {
                return connection;
            }
            Thread.sleep(100);
        }
        throw new AssertionError(user + " did not log in to the XMPP server (is it running? see README)");
    }

    /**
     * Two registered accounts log in over TLS to the local XMPP server through
     * SmackConfig.connectToXMPPServer(), as the splash starts it; the user has accepted the
     * server's certificate (MemorizingTrustManager's store, the server folder is NGAGE_XMPP_DIR).
     * A message composed as the chat screen composes it is stored for the sender and received
     * with its text by the other account's connection. The receiver's own processing then stops
     * where ReceiveMessage.encryptOldMessages first uses the native key class CryptoHelper
     * (libngageFinal, not in the tree).
     */
    @Test
    public void messageReachesTheOtherAccountOverXmpp() throws Exception {
        trustServerAndRegisterAccounts();
        // Smack logs what its listener threads throw
        final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // The handler hangs on AbstractXMPPConnection's logger and keeps only records that carry a
        // throwable.
        Logger smackLog = Logger.getLogger(AbstractXMPPConnection.class.getName());
        Handler errors = new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (record.getThrown() != null) {
                    uncaught.add(record.getThrown());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        smackLog.addHandler(errors);
        XMPPConnection sender = null, receiver = null;
        try {
            SmackConfig.getInstance().connectToXMPPServer();
            // One deadline covers both logins, so the two share 30 s in total.
            long deadline = System.currentTimeMillis() + 30000;
            sender = awaitLogin("915550101", deadline);
            receiver = awaitLogin("915550102", deadline);
            // The cast gives access to isSecureConnection, which proves the login went over TLS.
            assertTrue(((XMPPTCPConnection) sender).isSecureConnection());
            // The collector is made before the send so that the stanza can't arrive before it
            // listens.
            StanzaCollector inbox = receiver.createStanzaCollector(MessageWithBodiesFilter.INSTANCE);

            ChatMessages stored = new CreateChatMessage(false, "915550101", "915550102")
                    .sendChatMessage(compose("915550101", "915550102", "hello over xmpp"), true, false);

            Cursor row = UtilFunctions.getDatabaseFromXmppId("915550101").getReadableDatabase()
                    .rawQuery("select message from chats where packetID = ?", new String[]{stored.getPacketID()});
            assertTrue(row.moveToFirst());
            assertEquals("hello over xmpp", row.getString(0));
            row.close();
            Message received = null;
            // Waits up to 20 s past the login deadline, one second per poll, and skips stanzas
            // whose id isn't the stored packet id.
            while (received == null && System.currentTimeMillis() < deadline + 20000) {
                Message next = inbox.nextResult(1000);
                if (next != null && stored.getPacketID().equals(next.getStanzaId())) {
                    received = next;
                }
            }
            assertNotNull("the other account received nothing", received);
            assertEquals("hello over xmpp", received.getBody());
            // Only the bare address is compared, so the sender's resource doesn't matter.
            assertEquals("915550101@" + Constants.SERVER_IP, received.getFrom().asBareJid().toString());

            Throwable stop = null;
            // Rescans every collected error each 100 ms, up to 30 s past the deadline, for a stack
            // frame in ReceiveMessage.encryptOldMessages; the copy-on-write list lets Smack's
            // threads add errors while it is read.
            while (stop == null && System.currentTimeMillis() < deadline + 30000) {
                for (Throwable error : uncaught) {
                    for (StackTraceElement frame : error.getStackTrace()) {
                        if (frame.getClassName().equals(ReceiveMessage.class.getName())
                                && frame.getMethodName().equals("encryptOldMessages")) {
                            stop = error;
                        }
                    }
                }
                Thread.sleep(100);
            }
            assertNotNull("the receiver's processing did not reach the native key class", stop);
            assertTrue(stop instanceof LinkageError);
        } finally {
            // Runs even on failure: removes the handler and disconnects whichever connections
            // logged in, skipping the nulls left when a login timed out.
            smackLog.removeHandler(errors);
            for (XMPPConnection connection : new XMPPConnection[]{sender, receiver}) {
                if (connection != null) {
                    ((XMPPTCPConnection) connection).disconnect();
                }
            }
        }
    }
}
