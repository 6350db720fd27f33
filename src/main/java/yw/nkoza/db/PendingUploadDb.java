/*
 * Owns a one-table SQLite database in which each row pairs a local file path with an account name
 * and an optional remote path. The helper creates the table the first time the database is opened.
 * putFileForLater writes rows through the writable database. The table and column names are
 * package-visible constants.
 */
package yw.nkoza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Files waiting to be uploaded, kept so an upload that could not start (e.g. offline) can be
 * started again later.
 */
public class PendingUploadDb extends SQLiteOpenHelper {

    private static final String DB_NAME = "nkoza_pending_upload.db";
    /**
     * Raising this runs onUpgrade, which drops the table together with every queued upload in it.
     */
    private static final int DB_VERSION = 1;

    static final String TABLE_PENDING = "pending_upload";
    static final String COLUMN_LOCAL_PATH = "local_path";
    static final String COLUMN_ACCOUNT = "account_name";
    static final String COLUMN_REMOTE_PATH = "remote_path";

    public PendingUploadDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // account_name may be NULL; SQLite treats NULLs as distinct under UNIQUE, so two rows with
        // the same path and a NULL account both stay instead of replacing each other.
        db.execSQL("CREATE TABLE " + TABLE_PENDING + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_LOCAL_PATH + " TEXT NOT NULL, " + COLUMN_ACCOUNT + " TEXT, "
                + COLUMN_REMOTE_PATH + " TEXT, UNIQUE(" + COLUMN_LOCAL_PATH + ", " + COLUMN_ACCOUNT + ") ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading keeps no data: the table is dropped and created empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PENDING);
        onCreate(db);
    }

    /**
     * Queues localPath for the account; remotePath may be null when the target is decided at
     * upload time. Queuing the same file for the same account again replaces the entry.
     *
     * @return the row id, or -1 when it could not be stored
     */
    public long putFileForLater(String localPath, String accountName, String remotePath) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_LOCAL_PATH, localPath);
        values.put(COLUMN_ACCOUNT, accountName);
        values.put(COLUMN_REMOTE_PATH, remotePath);
        // insert returns -1 on failure instead of throwing; a replaced row is deleted and inserted
        // again, so it gets a new _id.
        return getWritableDatabase().insert(TABLE_PENDING, null, values);
    }
}
