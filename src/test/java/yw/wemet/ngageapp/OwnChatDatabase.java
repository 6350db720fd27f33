/*
 * A JUnit rule that gives each test a fresh chat database. before makes a new account name, points
 * the app's helper at that account's database name and opens it writable. after points the helper
 * back at the name it had and deletes the file with its journal. friend seeds contact rows through
 * the same connection.
 */
package yw.wemet.ngageapp;

import java.io.File;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;

/**
 * A chat database of a test's own, made by the app's helper from its schema asset under a new
 * account's name; afterwards the app's previous database is named again and this one deleted.
 */
public class OwnChatDatabase extends ExternalResource {

    /** The account the database is named after. */
    public String account;
    /**
     * Writable connection opened in before; it is null until then.
     */
    public SQLiteDatabase db;
    /**
     * What the helper reported before this rule switched it; after hands it back to
     * setMyDatabaseName.
     */
    private String oldDatabase;

    @Override
    protected void before() {
        oldDatabase = SmsDatabaseHelper.getMyDatabasePath();
        // Nanosecond time modulo 1000000 gives up to six digits, so tests run one after another
        // get different account and database names.
        account = "9155" + (System.nanoTime() % 1000000) + "@" + Constants.SERVER_IP;
        String name = SmsAccountDatabaseHelper.giveMeSmsDbName(account);
        SmsDatabaseHelper.setMyDatabaseName(name);
        db = SmsDatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), name).getWritableDatabase();
    }

    @Override
    protected void after() {
        // The path is read before the helper is renamed, while db still points at this test's
        // file.
        String path = db.getPath();
        SmsDatabaseHelper.setMyDatabaseName(oldDatabase);
        new File(path).delete();
        // SQLite keeps its rollback journal beside the database as path plus "-journal", so that
        // file goes too and the next test finds no leftovers.
        new File(path + "-journal").delete();
    }

    /** A friend in the contacts table, public, unblocked and not in stealth mode. */
    public void friend(String uid, String number, String name, String xmppJid) {
        // Parameters bind in the order uid, number, name, jid; the status columns are literals, so
        // every friend added here has the same values in them.
        db.execSQL("INSERT INTO ngagecon (uid, contact_no, contact_username, xmpp_jid, public_privat_status,"
                + " contact_type, block_status, StealthMode) VALUES (?, ?, ?, ?, '0', '0', 0, 0)",
                new Object[]{uid, number, name, xmppJid});
    }
}
