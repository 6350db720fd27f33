/*
 * Hands out the shared chat database for screens that query it directly, and names the columns
 * they read. Several constants are aliases for one column, so a name that looks different can
 * still point at the same field. The instance holds only a Context. The one batch update runs a
 * single transaction with a reused statement.
 */
package yw.wemet.ngageapp.database;

import android.content.Context;

import java.util.ArrayList;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteStatement;

import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Opens the user's chat database (the one Chat_Db_Helper works on) for screens that read the
 * chats, recent and broadcast tables themselves, and names the columns they read.
 */
public class ChatDatabaseHelper {

    /** broadcastlisttable: the name a broadcast list was created with; it keys the list's rows */
    public static final String BROADCAST_GROUP_NAME_COLUMN = "broadcast_groupname";
    /**
     * These three names are aliases for the same column and can be used interchangeably.
     */
    public static final String KEY_BROADCAST_GROUPNAME = BROADCAST_GROUP_NAME_COLUMN;
    public static final String COLUMN_GROUP_NAME = BROADCAST_GROUP_NAME_COLUMN;
    public static final String BROADCAST_ID = BROADCAST_GROUP_NAME_COLUMN;
    /** broadcastlisttable: the name shown for the list after a rename */
    public static final String KEY_GROUPNAME2 = "grp_name_changed";
    /**
     * The same column as KEY_GROUPNAME2, despite its name.
     */
    public static final String COLUMN_GROUP_NAME_ORIGINAL = KEY_GROUPNAME2;
    /** broadcastlisttable: one member per row */
    public static final String KEY_IDS = "receiver_userid";
    public static final String COLUMN_IDS = KEY_IDS;
    public static final String KEY_NAME = "receiver_name";
    public static final String COLUMN_NAME = KEY_NAME;
    public static final String KEY_NUMBER = "receiver_number";
    public static final String COLUMN_NUMBER = KEY_NUMBER;
    public static final String KEY_XMPP_IDS = "receiver_xmppid";
    public static final String COLUMN_XMPP_ID = KEY_XMPP_IDS;
    /** broadcastchattable: the message subject (text, image, audio, ...) */
    public static final String KEY_SUBJECT = "sub_broadcast";
    /** recent: the column beside blink_interval that holds the contact's block state */
    public static final String EXTRA_COLUMN = "block_status";

    private final Context context;

    public ChatDatabaseHelper(Context context) {
        this.context = context;
    }

    /**
     * The shared helper is looked up on every call, so this class keeps no database handle of its
     * own.
     */
    private SmsDatabaseHelper getChatDb() {
        return SmsDatabaseHelper.getInstance(context, SmsDatabaseHelper.getMyDatabasePath());
    }

    public SQLiteDatabase getReadableDatabase() {
        return getChatDb().getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return getChatDb().getWritableDatabase();
    }

    /**
     * Lets go of this helper. The database itself is shared by the whole app and stays open.
     */
    public void close() {
    }

    /**
     * Replaces a blinked message's text with the blink notice, encrypted with the chat's key.
     */
    public void updateChatForBlink(String packetId, String cryptKey) {
        // Delegates to a new Chat_Db_Helper on each call.
        new Chat_Db_Helper().updateChatForBlink(packetId, cryptKey);
    }

    /**
     * Puts each contact's user name on its recent row (the name is kept in mediaLocalPath there),
     * all in one transaction. A contact without a name gets the local part of its jid.
     */
    public void updateRecentChatUsernameFast(ArrayList<Contact> contacts) {
        SQLiteStatement stm = null;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            // The statement is compiled once and reused for every contact.
            stm = db.compileStatement(DbQueries.updaterecentTable_setmediaLocalPath_BypacketId());
            for (Contact contact : contacts) {
                String jid = contact.getXMPP_JID();
                // Contacts without a jid are skipped; the rest are still updated.
                if (jid == null) {
                    continue;
                }
                String username = contact.getCONTACT_USERNAME();
                // The fallback is the part before "@": "alice@host" gives "alice".
                stm.bindString(1, username == null ? jid.split("@")[0] : username);
                stm.bindString(2, jid);
                stm.execute();
                // Bindings are cleared so no value from one contact carries over to the next.
                stm.clearBindings();
            }
            // Reached only if every row ran; an exception skips it, so endTransaction rolls back
            // the whole batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (stm != null) {
                // Closed before the transaction ends, on success and on failure alike.
                stm.close();
            }
            // Guarded because getWritableDatabase may have thrown before a transaction began.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }
}
