/*
 * Stores a chat message by building its column values, inserting them into the chats table and
 * reading the new row back into a ChatMessages, so callers get what the table holds. Forwards add
 * the media key column and a thumbnail row on the same connection. Recent-list rows are upserted
 * under the partner's key. Broadcast-list member rows are inserted and renamed by list name. Theme
 * ids and names are read from a table created on first use. Every read and write goes through
 * db(), and a failure is logged and becomes null, an empty result or no change, never an
 * exception.
 */
package yw.wemet.ngageapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Writes outgoing messages into the chats table and their conversation's row into the recent
 * table, keeps the broadcast lists, and reads the downloaded chat themes. The receipt and tick
 * updates it shares with the other chat screens come from Chat_DataSource.
 */
public class MessageStore extends Chat_DataSource {

    private static final String TABLE_CHATS = "chats";
    private static final String TABLE_RECENT = "recent";
    private static final String TABLE_BROADCAST_LIST = "broadcastlisttable";
    /** downloaded chat themes: one row per theme folder under Themes/ */
    private static final String TABLE_THEMES = "downloadedthemes";

    /**
     * Kept so that every call to db() can pass it to getChatDataSourceDB.
     */
    private final Context appContext;

    public MessageStore(Context context) {
        super(context);
        this.appContext = context;
    }

    /**
     * Asks the helper for its writable database on every use; no connection is held in a field, so
     * each method works on whatever the helper returns at that moment.
     */
    private SQLiteDatabase db() {
        return getChatDataSourceDB(appContext).getWritableDatabase();
    }

    /**
     * Stores one message of a conversation and returns it as read back from the table, or null
     * when it could not be stored.
     */
    public ChatMessages createMessage(int flag, long time, String sender, String receiver, String message,
            String subject, String mediaPath, String readStatus, String deliveryStatus, String packetId,
            String chatId, String grpSender, String publicStatus, String greetSeen, String isTranslated,
            String sequenceId) {
        // Column values are built in one place so createMessage and createForwardedMessage write
        // the same columns; only the forward adds yek.
        ContentValues values = chatValues(flag, time, sender, receiver, message, subject, mediaPath, readStatus,
                deliveryStatus, packetId, chatId, grpSender, publicStatus, greetSeen, isTranslated, sequenceId);
        // No thumbnail is passed, so no thumbnail row is written; the result is null when the
        // insert or the read-back fails.
        return insertChat(values, null);
    }

    /**
     * Stores a forwarded message with the key its media is encrypted with and its thumbnail, and
     * returns it with the receiver's public key set, so the sender can encrypt for the receiver.
     */
    public ChatMessages createForwardedMessage(int flag, long time, String sender, String receiver, String message,
            String subject, String mediaPath, String readStatus, String deliveryStatus, String packetId,
            String chatId, String grpSender, String publicStatus, String greetSeen, String isTranslated,
            String sequenceId, String thumbnail, String cryptKey, String publicKeyRSA) {
        ContentValues values = chatValues(flag, time, sender, receiver, message, subject, mediaPath, readStatus,
                deliveryStatus, packetId, chatId, grpSender, publicStatus, greetSeen, isTranslated, sequenceId);
        // The media key goes into the yek column of the same chats row, so one insert writes it
        // with the message.
        values.put("yek", cryptKey);
        ChatMessages stored = insertChat(values, thumbnail);
        // When storing failed, a bare message with only the packet id is built so the caller
        // always gets an object; it has no database id.
        if (stored == null) {
            stored = new ChatMessages();
            stored.setPacketID(packetId);
        }
        // These are set on the returned object whether or not the row was stored; the public key
        // is kept only on this object, not in the table.
        stored.setCryptKey(cryptKey);
        stored.setThumbnail(thumbnail);
        stored.getE2E().setPublic_key_RSA(publicKeyRSA);
        return stored;
    }

    /**
     * Puts the conversation keyed recentKey (the partner's jid) at the top of the recent list
     * with this message, as a public (not private-area) row. The partner's name is kept in the
     * row's mediaLocalPath.
     */
    public void createrecent(int flag, long time, String sender, String receiver, String message, String subject,
            String name, String readStatus, String deliveryStatus, String avatar, String recentKey,
            String packetId, String grpSender) {
        // A conversation entry made through this overload starts with unread_count "0".
        createrecent(flag, time, sender, receiver, message, subject, name, readStatus, deliveryStatus, avatar,
                recentKey, packetId, grpSender, "0");
    }

    public void createrecent(int flag, long time, String sender, String receiver, String message, String subject,
            String name, String readStatus, String deliveryStatus, String avatar, String recentKey,
            String packetId, String grpSender, String unreadCount) {
        try {
            ContentValues values = new ContentValues();
            values.put("flag", flag);
            // The recent row is keyed by recentKey in packetID, while the message's own packet id
            // goes into chatId; readers of the recent table must use the two columns the same way.
            values.put("packetID", recentKey);
            values.put("sender", sender);
            values.put("reciever", receiver);
            values.put("time", String.valueOf(time));
            values.put("message", message);
            values.put("subject", subject);
            values.put("mediaLocalPath", name);
            values.put("read_status", readStatus);
            values.put("unread_count", unreadCount);
            values.put("delivery_status", deliveryStatus);
            values.put("avatar", avatar);
            values.put("chatId", packetId);
            values.put("grp_sender", grpSender);
            // public_status is always "0" here, whatever the message is.
            values.put("public_status", "0");
            // CONFLICT_REPLACE deletes any row that clashes with a unique constraint of the recent
            // table and inserts this one, so a conversation keyed uniquely keeps one row that each
            // new message overwrites, unread_count included; which columns are unique comes from
            // the table's schema.
            db().insertWithOnConflict(TABLE_RECENT, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            // Any failure is only logged; the caller is not told that the recent row is missing.
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * The recent row of a forward. The key and public key travel with the message itself and are
     * not kept in the recent list.
     */
    public void createForwardRecent(int flag, long time, String sender, String receiver, String message,
            String subject, String name, String readStatus, String deliveryStatus, String avatar, String recentKey,
            String packetId, String grpSender, String cryptKey, String publicKeyRSA) {
        // cryptKey and publicKeyRSA go no further than here; the 13-argument overload adds
        // unread_count "0".
        createrecent(flag, time, sender, receiver, message, subject, name, readStatus, deliveryStatus, avatar,
                recentKey, packetId, grpSender);
    }

    /**
     * Adds one member row to the broadcast list groupName.
     */
    public void createbroadcasttable(String name, String number, String xmppId, String userId, String groupName,
            String groupNameChanged, String pvtNo) {
        // Only the argument order differs; every member row goes through addmembersbroadcast.
        addmembersbroadcast(groupName, groupNameChanged, userId, name, number, xmppId, pvtNo);
    }

    public void addmembersbroadcast(String groupName, String groupNameChanged, String userId, String name,
            String number, String xmppId, String pvtNo) {
        try {
            ContentValues values = new ContentValues();
            values.put(ChatDatabaseHelper.KEY_BROADCAST_GROUPNAME, groupName);
            values.put(ChatDatabaseHelper.KEY_GROUPNAME2, groupNameChanged);
            values.put(ChatDatabaseHelper.KEY_IDS, userId);
            values.put(ChatDatabaseHelper.KEY_NAME, name);
            values.put(ChatDatabaseHelper.KEY_NUMBER, number);
            values.put(ChatDatabaseHelper.KEY_XMPP_IDS, xmppId);
            values.put("broadcast_pvt_no", pvtNo);
            // Plain insert with no conflict handling: adding the same member twice gives two rows
            // unless the table's schema refuses it, and the returned row id is not checked.
            db().insert(TABLE_BROADCAST_LIST, null, values);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Renames the broadcast list groupName (on all its member rows).
     */
    public void changebroadcastname(String newName, String groupName) {
        try {
            ContentValues values = new ContentValues();
            // Only KEY_GROUPNAME2 changes and KEY_BROADCAST_GROUPNAME keeps the original name, so
            // the list is still found by the name it was created with; all member rows under that
            // name are renamed by this one update.
            values.put(ChatDatabaseHelper.KEY_GROUPNAME2, newName);
            db().update(TABLE_BROADCAST_LIST, values, ChatDatabaseHelper.KEY_BROADCAST_GROUPNAME + " = ?",
                    new String[]{groupName});
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /** Names (folder names) of the downloaded themes. */
    public String[] checkthemenamecount() {
        return themeColumn("themeTypename");
    }

    /** Ids of the downloaded themes. */
    public String[] checkthemetablecount() {
        return themeColumn("themeid");
    }

    /** Id of the downloaded theme called themeName, or "" when there is none. */
    public String getthemeid(String themeName) {
        Cursor cursor = null;
        try {
            // The theme name is bound as a parameter, so quotes in it cannot break the query; when
            // several rows share the name, the first row returned wins.
            cursor = themesDb().rawQuery("SELECT themeid FROM " + TABLE_THEMES + " WHERE themeTypename = ?",
                    new String[]{themeName});
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached both when no such theme exists and when the query failed; callers cannot tell
        // the two apart.
        return "";
    }

    private String[] themeColumn(String column) {
        ArrayList<String> values = new ArrayList<>();
        Cursor cursor = null;
        try {
            // column only ever comes from the two callers in this class, so it is themeTypename or
            // themeid.
            cursor = themesDb().rawQuery("SELECT " + column + " FROM " + TABLE_THEMES, null);
            // A new or empty table gives an empty array, not null; an error partway returns the
            // values read so far.
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return values.toArray(new String[0]);
    }

    private SQLiteDatabase themesDb() {
        // The CREATE IF NOT EXISTS runs before every theme query so reads work on a database where
        // no theme was ever downloaded; once the table exists it changes nothing.
        SQLiteDatabase db = db();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_THEMES
                + " (id integer primary key autoincrement, themeid text, themeTypename text)");
        return db;
    }

    private ContentValues chatValues(int flag, long time, String sender, String receiver, String message,
            String subject, String mediaPath, String readStatus, String deliveryStatus, String packetId,
            String chatId, String grpSender, String publicStatus, String greetSeen, String isTranslated,
            String sequenceId) {
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        values.put("sender", sender);
        values.put("reciever", receiver);
        // time is stored as decimal text, e.g. 42L becomes "42", which insertChat parses back with
        // Long.parseLong.
        values.put("time", String.valueOf(time));
        values.put("message", message);
        values.put("subject", subject);
        values.put("mediaLocalPath", mediaPath);
        values.put("read_status", readStatus);
        values.put("delivery_status", deliveryStatus);
        values.put("packetID", packetId);
        values.put("chatId", chatId);
        values.put("grp_sender", grpSender);
        values.put("public_status", publicStatus);
        values.put("greet_seen", greetSeen);
        values.put("IsTranslated", isTranslated);
        values.put("sequence_id", sequenceId);
        return values;
    }

    private ChatMessages insertChat(ContentValues values, String thumbnail) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = db();
            // insert returns the new row id, or -1 when the row could not be written; that case
            // ends here with null, before any thumbnail or read.
            long id = db.insert(TABLE_CHATS, null, values);
            if (id < 0) {
                return null;
            }
            // The thumbnail is written through the same db after the chat row, passing the new row
            // id, packet id, sender and receiver.
            if (thumbnail != null) {
                insertThumbnail(id, values.getAsString("packetID"), values.getAsString("sender"),
                        values.getAsString("reciever"), thumbnail, db);
            }
            // Reading the row back by its id makes the returned message carry the values as the
            // table stored them, not the values passed in.
            cursor = db.rawQuery("SELECT * FROM " + TABLE_CHATS + " WHERE id = ?", new String[]{String.valueOf(id)});
            if (!cursor.moveToFirst()) {
                return null;
            }
            ChatMessages message = new ChatMessages();
            message.setId((int) id);
            message.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            message.setSender(cursor.getString(cursor.getColumnIndex("sender")));
            message.setReciever(cursor.getString(cursor.getColumnIndex("reciever")));
            message.setTime(cursor.getString(cursor.getColumnIndex("time")));
            // The same time text fills both the string time and the numeric chat time; text that
            // is not a number would throw and make this method return null.
            message.setchatTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("time"))));
            message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
            message.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
            message.setMediaPath(cursor.getString(cursor.getColumnIndex("mediaLocalPath")));
            message.setReadStatus(cursor.getString(cursor.getColumnIndex("read_status")));
            message.setDeliveryStatus(cursor.getString(cursor.getColumnIndex("delivery_status")));
            message.setPacketID(cursor.getString(cursor.getColumnIndex("packetID")));
            message.setGrpSender(cursor.getString(cursor.getColumnIndex("grp_sender")));
            message.setPublicStatus(cursor.getString(cursor.getColumnIndex("public_status")));
            message.setChatSequence(cursor.getString(cursor.getColumnIndex("sequence_id")));
            return message;
        } catch (Exception e) {
            // An error after the insert, in the thumbnail or the read-back, also gives null,
            // though the chat row stays in the table.
            PrintUtil.printStackTrace(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
