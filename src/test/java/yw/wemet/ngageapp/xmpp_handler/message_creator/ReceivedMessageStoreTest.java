/*
 * Builds a receive configuration for a fresh account, stores one message through StoreChatMessage,
 * and reads the chats row back by its packet id to check that the storage type set on the builder,
 * "2", is saved unchanged.
 */
package yw.wemet.ngageapp.xmpp_handler.message_creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * A received message is stored in the account's chats table with the storage type it came with.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivedMessageStoreTest {

    @Test
    public void receivedMessageKeepsItsStorageType() throws Exception {
        // The nanoTime suffix, up to six digits, varies the account id between runs.
        String self = "9177" + (System.nanoTime() % 1000000) + "@" + Constants.SERVER_IP;
        String partner = "915550123@" + Constants.SERVER_IP;
        String dbName = SmsAccountDatabaseHelper.giveMeSmsDbName(self);
        // Makes sure the databases directory exists before the account's helper is fetched.
        new File("/data/data/yw.wemet.ngageapp/databases/" + dbName).getParentFile().mkdirs();
        SmsDatabaseHelper helper = UtilFunctions.getDatabaseFromXmppId(self);

        ReceiveMessageConfiguration config = new ReceiveMessageConfiguration.Builder(false, partner, self, "hi",
                "chat", "pkt-1", "1000", helper, null, null, "0", "", "", null, null)
                .setSelfXmpp(self)
                .setStorageType("2")
                .build();
        StoreChatMessage store = new StoreChatMessage(RuntimeEnvironment.getApplication(), config);
        // The connection is opened before the message is stored, in the order the test relies on.
        store.createDbConnection();
        store.storeMessage();

        // "pkt-1" is the packet id passed to the builder above.
        Cursor cursor = helper.getReadableDatabase()
                .rawQuery("SELECT storage_type FROM chats WHERE packetID = ?", new String[]{"pkt-1"});
        try {
            assertTrue(cursor.moveToFirst());
            assertEquals("2", cursor.getString(0));
        } finally {
            // Runs in finally, so the cursor is closed and the account's database file deleted
            // even when an assertion fails.
            cursor.close();
            new File(helper.getReadableDatabase().getPath()).delete();
        }
    }
}
