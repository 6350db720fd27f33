/*
 * Keeps one LocalStore per account UUID in a static map. Each wraps the account's database file
 * through SmsDatabaseHelper and a LockableDatabase that LocalFolder and LocalMessage run all their
 * queries through. getInstance builds the store and makes sure the folders, messages and
 * message_parts tables exist before anyone uses it. The column lists fix the index order that
 * cursors are read by. delete drops the store from both caches and removes the file, so a later
 * getInstance starts from an empty database.
 */
package com.fsck.k9.mailstore;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import com.fsck.k9.Account;
import com.fsck.k9.mail.MessagingException;

import yw.wemet.ngageapp.sms.SmsDatabaseHelper;

/**
 * The local copy of an account's mail, kept in the account's own database
 * ({@code <uuid>.db}, the database the app's chat and file tables for the account live in too).
 */
public class LocalStore {

    /** The folder columns, in the order {@link LocalFolder} reads them. */
    public static final String GET_FOLDER_COLS =
            "folders.id, name, visible_limit, last_updated, status, push_state, last_pushed, "
            + "integrate, top_group, poll_class, push_class, display_class, notify_class, more_messages";

    /** The message columns, in the order {@link LocalFolder} reads them; ends with a space. */
    public static final String GET_MESSAGES_COLS =
            "messages.id, messages.uid, messages.subject, messages.date, messages.flags, "
            + "messages.sender_list, messages.to_list, messages.cc_list, messages.folder_id, "
            + "messages.preview, messages.message_id, messages.message_part_id, messages.read, "
            + "messages.internal_date, messages.attachment_count ";

    /**
     * Keyed by account UUID and used only while holding its own monitor, in getInstance and
     * delete.
     */
    private static final Map<String, LocalStore> sInstances = new HashMap<String, LocalStore>();

    /**
     * Shared by every folder and message of the account; all their reads and writes go through it.
     */
    public final LockableDatabase database;
    private final Account mAccount;

    private LocalStore(Account account, Context context) {
        mAccount = account;
        // The file name is the account UUID plus .db, the same key delete removes from the helper
        // map.
        database = new LockableDatabase(SmsDatabaseHelper.getInstance(context, account.getUuid() + ".db"));
    }

    /**
     * The one local store of the account, its mail tables created on first use.
     */
    public static LocalStore getInstance(Account account, Context context) throws MessagingException {
        synchronized (sInstances) {
            LocalStore store = sInstances.get(account.getUuid());
            if (store == null) {
                // The application context is kept rather than the caller's, since the store stays
                // in the static map.
                store = new LocalStore(account, context.getApplicationContext());
                // Tables are created before the store goes into the map, so no other caller gets
                // it without them.
                store.createMailTables();
                sInstances.put(account.getUuid(), store);
            }
            return store;
        }
    }

    public Account getAccount() {
        return mAccount;
    }

    public LocalFolder getFolder(String name) {
        return new LocalFolder(this, name);
    }

    /**
     * Deletes the account's database; the next {@link #getInstance} starts an empty one.
     */
    public void delete() {
        synchronized (sInstances) {
            sInstances.remove(mAccount.getUuid());
            // Removes the helper entry keyed by the same file name that the constructor passed to
            // SmsDatabaseHelper.getInstance.
            SmsDatabaseHelper.smsDatabaseHelperHashMap.remove(mAccount.getUuid() + ".db");
        }
        // Runs outside the map lock; LockableDatabase.delete waits for running queries before
        // removing the file.
        database.delete();
    }

    /**
     * The mail tables, as the app's schema has them, for a database made before they existed.
     */
    private void createMailTables() throws MessagingException {
        database.execute(true, new LockableDatabase.DbCallback<Void>() {
            @Override
            public Void doDbWork(SQLiteDatabase db) {
                // IF NOT EXISTS leaves tables already there untouched, so an existing table keeps
                // its own columns.
                db.execSQL("CREATE TABLE IF NOT EXISTS folders (id INTEGER PRIMARY KEY, name TEXT, "
                        + "last_updated INTEGER, unread_count INTEGER, visible_limit INTEGER, status TEXT, "
                        + "push_state TEXT, last_pushed INTEGER, flagged_count INTEGER default 0, "
                        + "integrate INTEGER, top_group INTEGER, poll_class TEXT, push_class TEXT, "
                        + "display_class TEXT, notify_class TEXT, more_messages TEXT default \"unknown\", "
                        + "siccura_max_uid INTEGER DEFAULT 0, siccura_min_uid INTEGER DEFAULT 0 )");
                db.execSQL("CREATE TABLE IF NOT EXISTS messages (msg_no INTEGER, id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "deleted INTEGER DEFAULT 0, folder_id INTEGER, sender_name TEXT, uid TEXT, subject TEXT, "
                        + "date INTEGER, flags TEXT, sender_list TEXT, to_list TEXT, cc_list TEXT, bcc_list TEXT, "
                        + "reply_to_list TEXT, attachment_count INTEGER, internal_date INTEGER, message_id TEXT, "
                        + "preview_type TEXT DEFAULT \"none\", preview TEXT, mime_type TEXT, "
                        + "normalized_subject_hash INTEGER, empty INTEGER DEFAULT 0, read INTEGER DEFAULT 0, "
                        + "flagged INTEGER DEFAULT 0, answered INTEGER DEFAULT 0, forwarded INTEGER DEFAULT 0, "
                        + "message_part_id INTEGER, encrypted INTEGER DEFAULT 0, isServerUpdate INTEGER DEFAULT 0, "
                        + "sent_date INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS message_parts (id INTEGER PRIMARY KEY, type INTEGER NOT NULL, "
                        + "root INTEGER, parent INTEGER NOT NULL, seq INTEGER NOT NULL, mime_type TEXT, "
                        + "decoded_body_size INTEGER, display_name TEXT, header TEXT, encoding TEXT, charset TEXT, "
                        + "data_location INTEGER NOT NULL, data BLOB, preamble TEXT, epilogue TEXT, boundary TEXT, "
                        + "content_id TEXT, server_extra TEXT)");
                // Serves the lookups by folder_id and uid in getMessage, appendMessages and
                // updateFlags.
                db.execSQL("CREATE INDEX IF NOT EXISTS msg_uid ON messages (uid, folder_id)");
                return null;
            }
        });
    }
}
