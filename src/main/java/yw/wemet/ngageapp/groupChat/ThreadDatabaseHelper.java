/*
 * Wraps the shared SmsDatabaseHelper instance instead of owning a database. Every
 * getWritableDatabase call fetches that shared database, and getReadableDatabase routes there too.
 * Before the database is handed out, ensureTables runs its table check. Many column constants are
 * aliases, so one column is reachable under several names, and the thread table's definition below
 * is what these names refer to. updateGroupAvatar goes through the same path, so it also triggers
 * the table check on first use.
 */
package yw.wemet.ngageapp.groupChat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Opens the user's database for the group thread screens and names the columns of the thread
 * table (one row per thread of a group) and of Thread_user_table (one row per thread member).
 * Both tables are made on first use when the database does not have them yet.
 */
public class ThreadDatabaseHelper {

    /** Thread_table */
    public static final String TABLE_THREAD = "Thread_table";
    /**
     * TABLE_NAME and the KEY_ and underscore-prefixed names below resolve to the same strings as
     * the constant each is assigned from, so a change must be made at that source constant.
     */
    public static final String TABLE_NAME = TABLE_THREAD;
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_THREAD_ID = GroupConstants.THREAD_ID;
    public static final String KEY_THREAD_ID = COLUMN_THREAD_ID;
    public static final String _THREAD_ID = COLUMN_THREAD_ID;
    public static final String COLUMN_PARENT_GROUP_ID = GroupConstants.PARENT_GROUP_ID;
    public static final String KEY_PARENT_GROUP_ID = COLUMN_PARENT_GROUP_ID;
    /**
     * This is the parent group id column, not a separate column.
     */
    public static final String COLUMN_GROUP_ID = COLUMN_PARENT_GROUP_ID;
    /** the thread's room name; with the group server address it is the thread's jid */
    public static final String COLUMN_THREAD_NAME = GroupConstants.THREAD_NAME;
    public static final String KEY_THREAD_NAME = COLUMN_THREAD_NAME;
    public static final String THREAD_NAME = COLUMN_THREAD_NAME;
    /**
     * THREAD_JID names the same column as the thread name.
     */
    public static final String THREAD_JID = COLUMN_THREAD_NAME;
    /** the name the thread was given by its creator */
    public static final String COLUMN_THREAD_DISPLAY_NAME = GroupConstants.THREAD_ACTUAL_NAME;
    public static final String KEY_THREAD_DISPLAY_NAME = COLUMN_THREAD_DISPLAY_NAME;
    public static final String COLUMN_XMPP = GroupConstants.COLUMN_XMPP_ID;
    public static final String COLUMN_SUBJECT = "subject";
    public static final String COLUMN_IS_MUTED = GroupConstants.GROUP_ISMUTED;

    /** Thread_user_table */
    public static final String TABLE_THREAD_USER = "Thread_user_table";
    public static final String S_NO = "Table_id";
    public static final String KEY_MEMBER_ID = GroupConstants.COLUMN_NGAGE_ID;
    public static final String MOBILENO = KEY_MEMBER_ID;
    public static final String KEY_MEMBER_JID = GroupConstants.COLUMN_XMPP_ID;
    public static final String USER_JID = KEY_MEMBER_JID;
    public static final String USER_NAME = GroupConstants.COLUMN_MEMBER_NAME;
    public static final String USERNAME = USER_NAME;
    public static final String USER_AVATAR = GroupConstants.COLUMN_MEMBER_AVATAR;
    public static final String KEY_MEMBER_ROLE = "member_role";

    /** grouplist */
    public static final String KEY_GROUP_NAME = GroupConstants.COLUMN_GROUPNAME;
    public static final String KEY_GROUP_MUTE_STATUS = GroupConstants.GROUP_ISMUTED;

    /**
     * IF NOT EXISTS makes this statement harmless on every first check; the id autoincrements and
     * the mute flag defaults to the string '0'.
     */
    private static final String CREATE_THREAD_TABLE = "CREATE TABLE IF NOT EXISTS [" + TABLE_THREAD + "] ("
            + "[" + COLUMN_ID + "] INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "[" + COLUMN_THREAD_ID + "] VARCHAR(100), "
            + "[" + COLUMN_PARENT_GROUP_ID + "] VARCHAR(100), "
            + "[" + COLUMN_THREAD_NAME + "] VARCHAR(100), "
            + "[" + COLUMN_THREAD_DISPLAY_NAME + "] VARCHAR(255), "
            + "[" + COLUMN_XMPP + "] VARCHAR(100), "
            + "[" + COLUMN_SUBJECT + "] VARCHAR(255), "
            + "[" + COLUMN_IS_MUTED + "] VARCHAR(5) DEFAULT '0');";

    /**
     * Static, so one successful check covers every instance for the rest of the process.
     */
    private static boolean tablesChecked;

    private final Context context;

    public ThreadDatabaseHelper(Context context) {
        this.context = context;
    }

    /**
     * Every call asks SmsDatabaseHelper for its instance at the app's database path; this helper
     * holds no database of its own.
     */
    private SmsDatabaseHelper getDb() {
        return SmsDatabaseHelper.getInstance(context, SmsDatabaseHelper.getMyDatabasePath());
    }

    public SQLiteDatabase getReadableDatabase() {
        // Reads also go through the writable database, so the table check always runs first.
        return getWritableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = getDb().getWritableDatabase();
        // Runs before the database is returned, so callers can use the thread tables right away.
        ensureTables(db);
        return db;
    }

    /**
     * Lets go of this helper. The database itself is shared by the whole app and stays open.
     */
    public void close() {
    }

    /**
     * Stores the uploaded picture path as the avatar of the group whose room id is groupId.
     */
    public void updateGroupAvatar(String avatarPath, String groupId) {
        try {
            ContentValues values = new ContentValues();
            values.put("Avatar", avatarPath);
            // Only the chats row whose roomid equals groupId changes; no matching row leaves the
            // table as it is, and errors are only logged.
            getWritableDatabase().update(GroupConstants.TABLE_CHATS, values, "roomid = ?",
                    new String[]{groupId});
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Synchronized, so two helpers opening at once cannot both create tables. tablesChecked is set
     * only after every step succeeds, so an exception leaves it false and the next open retries.
     */
    private static synchronized void ensureTables(SQLiteDatabase db) {
        if (tablesChecked) {
            return;
        }
        db.execSQL(CREATE_THREAD_TABLE);
        // The thread user table's statement comes from DbQueries, so its existence is checked here
        // first.
        if (!hasTable(db, TABLE_THREAD_USER)) {
            db.execSQL(DbQueries.getThreadUserTable(TABLE_THREAD_USER));
        }
        // Runs after the create step, so a freshly made table without member_role also gets it.
        if (!hasColumn(db, TABLE_THREAD_USER, KEY_MEMBER_ROLE)) {
            db.execSQL("ALTER TABLE [" + TABLE_THREAD_USER + "] ADD COLUMN [" + KEY_MEMBER_ROLE + "] VARCHAR(20)");
        }
        tablesChecked = true;
    }

    private static boolean hasTable(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            // True only when sqlite_master has a table row with exactly this name.
            return cursor.moveToFirst();
        } finally {
            // Closed in finally, so the cursor is released even when reading throws.
            cursor.close();
        }
    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info([" + table + "])", null);
        try {
            while (cursor.moveToNext()) {
                // Compared ignoring case, as SQLite treats column names; e.g. MEMBER_ROLE matches
                // member_role.
                if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }
}
