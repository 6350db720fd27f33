package yw.wemet.ngageapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sqlite.database.sqlite.SQLiteDatabase;

import java.io.File;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.xmpp_handler.receiver.receipt_receiver.AckReceiver;
import yw.wemet.ngageapp.xmpp_handler.receiver.receipt_receiver.ReadReceiptReceiver;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.XmppReceipt;

/**
 * Job 3, one-to-one chat as far as it runs without the XMPP server: a composed message is stored
 * in the account's chat database as pending, and the server's ack and the partner's read receipt
 * move its status on. Sending the stanza needs a logged-in connection to the XMPP server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    private String oldDatabase;
    private String self;
    private SQLiteDatabase db;

    /**
     * A chat database of this account only, made by the app's own helper from its schema asset.
     */
    @Before
    public void setUp() {
        self = "9155" + (System.nanoTime() % 1000000) + "@" + Constants.SERVER_IP;
        String name = SmsAccountDatabaseHelper.giveMeSmsDbName(self);
        oldDatabase = SmsDatabaseHelper.getMyDatabasePath();
        SmsDatabaseHelper.setMyDatabaseName(name);
        db = SmsDatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), name).getWritableDatabase();
        // offline: the copy for the chat-content API (a fixed outside host) is not sent
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        String path = db.getPath();
        SmsDatabaseHelper.setMyDatabaseName(oldDatabase);
        new File(path).delete();
        new File(path + "-journal").delete();
    }

    private String status(String packetId) {
        Cursor cursor = db.rawQuery("select delivery_status from chats where packetID = ?", new String[]{packetId});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private ChatMessages compose(String to, String text) {
        ChatMessages chat = new ChatMessages();
        chat.setSender(self);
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
        ChatMessages stored = new CreateChatMessage(false, self, partner)
                .sendChatMessage(compose(partner, "hello"), true, false);

        assertNotNull(stored);
        String packetId = stored.getPacketID();
        Cursor row = db.rawQuery("select message, reciever from chats where packetID = ?", new String[]{packetId});
        row.moveToFirst();
        assertEquals("hello", row.getString(0));
        row.close();
        assertEquals("0", status(packetId));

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
                .sendChatMessage(compose(partner, "hi"), true, false).getPacketID();
        new ReadReceiptReceiver(new XmppReceipt(packetId, partner)).processReciept();

        new AckReceiver(new XmppReceipt(packetId, partner)).processReciept();
        new AckReceiver(new XmppReceipt("unknown-id", partner)).processReciept();

        assertEquals("3", status(packetId));
        assertEquals(null, status("unknown-id"));
    }
}
