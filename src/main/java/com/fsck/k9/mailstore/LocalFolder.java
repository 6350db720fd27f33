/*
 * Reads and writes one folder's rows in the account database held by LocalStore, running every
 * query through its LockableDatabase. Each call first resolves the folder's row id through
 * getFolderId, which looks the folder up by name, inserts the row when absent and caches the id,
 * so no method needs open() first. appendMessages writes messages and their raw MIME bytes into
 * messages and message_parts. getMessage reads one back as a LocalMessage, which loads its body
 * later from the stored part and calls updateFlags back from setFlag. Sync code reads and moves
 * the two UID positions through getSiccuraLastUid and updateSiccuraLastUid.
 */
package com.fsck.k9.mailstore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import android.content.ContentValues;
import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

import com.fsck.k9.helper.Utility;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;
import com.fsck.k9.mail.internet.MessageExtractor;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A folder of the local store. Its row in {@code folders} is made on first use. Besides the
 * messages it keeps the sync positions: the highest and lowest server UID synced so far
 * ({@code siccura_max_uid}, {@code siccura_min_uid}).
 */
public class LocalFolder {

    /** message_parts.type of a part that holds a whole message as it came from the server. */
    static final int PART_TYPE_RAW_MESSAGE = 1;
    /** message_parts.data_location of data kept in the data column. */
    static final int DATA_IN_DATABASE = 1;

    /**
     * Longest preview kept for a plain text; for example, a 700-character text is cut to its first
     * 512 characters.
     */
    private static final int PREVIEW_LENGTH = 512;

    private final LocalStore mStore;
    private final String mName;
    /**
     * Row id in folders, -1 until getFolderId has found or made the row; once set it is kept for
     * the life of the object.
     */
    private long mFolderId = -1;
    /**
     * Only reported by isOpen; no read or write checks it.
     */
    private boolean mOpen;
    /**
     * Filled by updateMinUid and stays 0 until that runs.
     */
    private long mMinUid;

    public LocalFolder(LocalStore store, String name) {
        mStore = store;
        mName = name;
    }

    /**
     * Marks the folder open, making its row first if needed. The folder can be read and written
     * whether open or not.
     */
    public void open(int mode) throws MessagingException {
        // Resolving the id here makes sure the folders row exists as soon as the folder is opened.
        getFolderId();
        mOpen = true;
    }

    public void close() {
        mOpen = false;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public String getName() {
        return mName;
    }

    public LocalStore getStore() {
        return mStore;
    }

    /**
     * The number of messages stored in the folder.
     */
    public int getMessageCount() throws MessagingException {
        final long folderId = getFolderId();
        return mStore.database.execute(false, new LockableDatabase.DbCallback<Integer>() {
            @Override
            public Integer doDbWork(SQLiteDatabase db) {
                // Rows marked empty or deleted are left out of the count.
                return (int) queryLong(db, "SELECT COUNT(*) FROM messages WHERE folder_id = ? AND empty = 0 AND deleted = 0",
                        String.valueOf(folderId));
            }
        });
    }

    /**
     * Works out the lowest UID stored in the folder, read afterwards by {@link #getMinUid()}.
     */
    public void updateMinUid() throws MessagingException {
        final long folderId = getFolderId();
        mMinUid = mStore.database.execute(false, new LockableDatabase.DbCallback<Long>() {
            @Override
            public Long doDbWork(SQLiteDatabase db) {
                // The cast makes the minimum numeric: for UIDs "9" and "10" a text MIN gives "10",
                // the cast gives 9. No rows gives NULL, which queryLong turns into 0.
                return queryLong(db, "SELECT MIN(CAST(uid AS INTEGER)) FROM messages WHERE folder_id = ? AND deleted = 0",
                        String.valueOf(folderId));
            }
        });
    }

    /**
     * The lowest UID found by the last {@link #updateMinUid()}; 0 when the folder holds none.
     */
    public long getMinUid() {
        return mMinUid;
    }

    /**
     * The push state stored for the folder, or null.
     */
    public String getPushState() throws MessagingException {
        final long folderId = getFolderId();
        return mStore.database.execute(false, new LockableDatabase.DbCallback<String>() {
            @Override
            public String doDbWork(SQLiteDatabase db) {
                Cursor cursor = db.rawQuery("SELECT push_state FROM folders WHERE id = ?",
                        new String[]{String.valueOf(folderId)});
                try {
                    // A missing row and a NULL push_state both give null.
                    return cursor.moveToFirst() ? cursor.getString(0) : null;
                } finally {
                    Utility.closeQuietly(cursor);
                }
            }
        });
    }

    /**
     * The highest server UID synced into the folder (top sync goes on above it); below 1 when
     * nothing has been synced.
     */
    public int getNextUid() throws MessagingException {
        // The long position is narrowed to int; a fresh row's default of 0 gives 0.
        return (int) getSiccuraLastUid("siccura_max_uid");
    }

    /**
     * One of the folder's sync positions, {@code siccura_max_uid} or {@code siccura_min_uid}.
     */
    public long getSiccuraLastUid(String column) throws MessagingException {
        // The column name is pasted into the SQL text, so it is checked against the two allowed
        // names before any query is built.
        final String checked = checkColumn(column);
        final long folderId = getFolderId();
        return mStore.database.execute(false, new LockableDatabase.DbCallback<Long>() {
            @Override
            public Long doDbWork(SQLiteDatabase db) {
                // A NULL position reads as 0 through queryLong.
                return queryLong(db, "SELECT " + checked + " FROM folders WHERE id = ?", String.valueOf(folderId));
            }
        });
    }

    /**
     * Stores uid as the new value of one sync position, after the same column check the reader
     * uses.
     */
    public void updateSiccuraLastUid(String column, long uid) throws MessagingException {
        final String checked = checkColumn(column);
        final long folderId = getFolderId();
        mStore.database.execute(false, new LockableDatabase.DbCallback<Void>() {
            @Override
            public Void doDbWork(SQLiteDatabase db) {
                ContentValues cv = new ContentValues();
                cv.put(checked, uid);
                db.update("folders", cv, "id = ?", new String[]{String.valueOf(folderId)});
                return null;
            }
        });
    }

    /**
     * The stored message with this UID, or null.
     */
    public LocalMessage getMessage(final String uid) throws MessagingException {
        final long folderId = getFolderId();
        return mStore.database.execute(false, new LockableDatabase.DbCallback<LocalMessage>() {
            @Override
            public LocalMessage doDbWork(SQLiteDatabase db) {
                // GET_MESSAGES_COLS ends with a space, so FROM can follow it directly; the indexes
                // read below follow its order, with 1 the uid and 10 the message_id.
                Cursor cursor = db.rawQuery("SELECT " + LocalStore.GET_MESSAGES_COLS
                        + "FROM messages WHERE folder_id = ? AND uid = ? AND deleted = 0",
                        new String[]{String.valueOf(folderId), uid});
                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                    LocalMessage message = new LocalMessage(LocalFolder.this, cursor.getString(1));
                    // populateFrom takes flags, sender list, preview and part id from this same
                    // row.
                    message.populateFrom(cursor);
                    // The chat sender is looked up by this row's Message-ID.
                    message.setJid(findJid(db, cursor.getString(10)));
                    return message;
                } finally {
                    Utility.closeQuietly(cursor);
                }
            }
        });
    }

    /**
     * Stores the messages (envelope, and the whole message when its body was fetched),
     * replacing any stored message with the same UID, and the copy kept under its Message-ID (a sent
     * mail, a draft) until the server's came.
     */
    public void appendMessages(final List<? extends Message> messages) throws MessagingException {
        final long folderId = getFolderId();
        // One transaction covers the batch, so a failure on any message rolls back every row
        // written before it.
        mStore.database.execute(true, new LockableDatabase.DbCallback<Void>() {
            @Override
            public Void doDbWork(SQLiteDatabase db) throws MessagingException {
                for (Message message : messages) {
                    // The msg_uid index is not unique, so the old row is deleted first rather than
                    // replaced by the insert.
                    db.delete("messages", "folder_id = ? AND uid = ?",
                            new String[]{String.valueOf(folderId), message.getUid()});
                    insertMessage(db, folderId, message);
                }
                return null;
            }
        });
    }

    /**
     * Builds one messages row from the envelope. When the body is present, it also stores the
     * whole MIME message as a single message_parts row and links it through message_part_id.
     * Without a body the row has no part id, and LocalMessage then finds nothing to load.
     */
    private void insertMessage(SQLiteDatabase db, long folderId, Message message) throws MessagingException {
        ContentValues cv = new ContentValues();
        cv.put("folder_id", folderId);
        cv.put("uid", message.getUid());
        cv.put("subject", message.getSubject());
        // Both date and sent_date come from the sent date; a missing date is stored as 0.
        cv.put("date", message.getSentDate() != null ? message.getSentDate().getTime() : 0L);
        cv.put("sent_date", message.getSentDate() != null ? message.getSentDate().getTime() : 0L);
        cv.put("internal_date", message.getInternalDate() != null ? message.getInternalDate().getTime() : 0L);
        cv.put("sender_list", InternetAddress.toString(message.getFrom()));
        // sender_name is skipped when there is no From address, since index 0 would not exist.
        if (message.getFrom().length > 0) {
            cv.put("sender_name", message.getFrom()[0].getPersonal());
        }
        // flags keeps the whole set as text, while read keeps SEEN alone as 0 or 1 for queries.
        cv.put("flags", LocalMessage.flagsToString(message));
        cv.put("read", message.isSet(Flag.SEEN) ? 1 : 0);
        // Stored rows are neither placeholders nor deleted, so getMessage and getMessageCount see
        // them.
        cv.put("empty", 0);
        cv.put("deleted", 0);

        MimeMessage body = message.getBody();
        if (body != null) {
            try {
                cv.put("to_list", InternetAddress.toString(body.getRecipients(javax.mail.Message.RecipientType.TO)));
                cv.put("cc_list", InternetAddress.toString(body.getRecipients(javax.mail.Message.RecipientType.CC)));
                cv.put("message_id", body.getMessageID());
                // Matching uid against the Message-ID removes a copy kept locally under that id,
                // so the server's copy takes its place rather than showing twice.
                db.execSQL("DELETE FROM messages WHERE folder_id = ? AND uid = ?", new Object[]{folderId, body.getMessageID()});
                cv.put("mime_type", body.getContentType());
                cv.put("preview", preview(message));

                ByteArrayOutputStream raw = new ByteArrayOutputStream();
                // The whole message is serialized as raw MIME, and decoded_body_size below records
                // that byte count.
                body.writeTo(raw);
                ContentValues part = new ContentValues();
                part.put("type", PART_TYPE_RAW_MESSAGE);
                // parent -1 and seq 0 mark this single part as the root of the message.
                part.put("parent", -1);
                part.put("seq", 0);
                part.put("mime_type", body.getContentType());
                part.put("decoded_body_size", raw.size());
                part.put("data_location", DATA_IN_DATABASE);
                part.put("data", raw.toByteArray());
                // db.insert returns the new part's row id, which links the message row to its raw
                // data.
                cv.put("message_part_id", db.insert("message_parts", null, part));
            } catch (IOException | javax.mail.MessagingException e) {
                // Thrown inside the transaction of appendMessages, so the whole batch is rolled
                // back.
                throw new MessagingException("Unable to store message " + message.getUid(), e);
            }
        }
        db.insert("messages", null, cv);
    }

    /**
     * The start of the first text part; a text that is a JSON object is kept whole.
     */
    private static String preview(Message message) throws MessagingException {
        // Only the first text part feeds the preview.
        List<Part> parts = MessageExtractor.collectTextParts(message);
        if (parts.isEmpty()) {
            return null;
        }
        try {
            Object content = parts.get(0).getBody().getContent();
            // Content that is not a String gives an empty preview.
            String text = content instanceof String ? ((String) content).trim() : "";
            // A text starting with { is kept at any length; other texts up to 512 characters are
            // kept as they are, and longer ones are cut.
            if (text.startsWith("{") || text.length() <= PREVIEW_LENGTH) {
                return text;
            }
            return text.substring(0, PREVIEW_LENGTH);
        } catch (IOException | javax.mail.MessagingException e) {
            throw new MessagingException("Unable to read the text of message " + message.getUid(), e);
        }
    }

    /**
     * The chat id of the sender of an app mail: the sender of the chat row made for the mail's
     * Message-ID, when the account database has chats and such a row.
     */
    private static String findJid(SQLiteDatabase db, String messageId) {
        if (messageId == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // ORDER BY id DESC picks the newest chat row when several name the same Message-ID.
            cursor = db.rawQuery("SELECT sender FROM chats WHERE message = ? ORDER BY id DESC LIMIT 1",
                    new String[]{messageId});
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException noChatsTable) {
            return null;
        } finally {
            Utility.closeQuietly(cursor);
        }
    }

    /**
     * Called from LocalMessage.setFlag after the flag changes in memory; rewrites flags and read
     * on every row with this folder and UID, outside any transaction.
     */
    void updateFlags(final LocalMessage message) throws MessagingException {
        final long folderId = getFolderId();
        mStore.database.execute(false, new LockableDatabase.DbCallback<Void>() {
            @Override
            public Void doDbWork(SQLiteDatabase db) {
                ContentValues cv = new ContentValues();
                cv.put("flags", LocalMessage.flagsToString(message));
                cv.put("read", message.isSet(Flag.SEEN) ? 1 : 0);
                db.update("messages", cv, "folder_id = ? AND uid = ?",
                        new String[]{String.valueOf(folderId), message.getUid()});
                return null;
            }
        });
    }

    /**
     * Synchronized so two threads asking at once do not both insert a folders row; the first
     * caller caches the id and later ones return it without a query. The lookup and the insert run
     * in one transaction.
     */
    private synchronized long getFolderId() throws MessagingException {
        if (mFolderId != -1) {
            return mFolderId;
        }
        mFolderId = mStore.database.execute(true, new LockableDatabase.DbCallback<Long>() {
            @Override
            public Long doDbWork(SQLiteDatabase db) {
                Cursor cursor = db.rawQuery("SELECT " + LocalStore.GET_FOLDER_COLS + " FROM folders WHERE name = ?",
                        new String[]{mName});
                try {
                    if (cursor.moveToFirst()) {
                        // Column 0 of GET_FOLDER_COLS is folders.id.
                        return cursor.getLong(0);
                    }
                } finally {
                    Utility.closeQuietly(cursor);
                }
                ContentValues cv = new ContentValues();
                cv.put("name", mName);
                // A folder seen for the first time gets a row with only its name, and the other
                // columns take their defaults, so both sync positions start at 0.
                return db.insert("folders", null, cv);
            }
        });
        return mFolderId;
    }

    /**
     * Reads one number from the first row; no row or a NULL value, as from MIN over no rows, gives
     * 0.
     */
    private static long queryLong(SQLiteDatabase db, String sql, String arg) {
        Cursor cursor = db.rawQuery(sql, new String[]{arg});
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0L;
        } finally {
            Utility.closeQuietly(cursor);
        }
    }

    /**
     * Only the two sync-position columns may be named by callers.
     */
    private static String checkColumn(String column) throws MessagingException {
        if (!"siccura_max_uid".equals(column) && !"siccura_min_uid".equals(column)) {
            throw new MessagingException("Unknown sync position " + column);
        }
        return column;
    }

    @Override
    public String toString() {
        return mName;
    }
}
