/*
 * Keeps one row per server id describing a call recording: its file name, local and server paths,
 * and download status. createTable has to run on the database before insertData or getServerData
 * use the table. Each of those two methods gets a fresh writable handle from the shared
 * Contact_database, and getServerData turns the matching rows back into beans.
 */
package yw.wemet.ngageapp.callrecording.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.callrecording.beanclass.CallLog_ServerData_bean;

public class Contact_server_table {
    Contact_database contact_database;
    /**
     * These names are shared by the create statement, the insert and the query, so renaming one
     * changes all three together.
     */
    private static String TABLE_CALL_LOG_SERVER = "call_log_server_data";
    public static String KEY_SERVER_ID = "server_id";
    public static String KEY_FILE_NAME = "file_name";
    public static String KEY_LOCAL_PATH = "local_path";
    public static String KEY_SERVER_PATH = "server_path";
    public static String KEY_DOWNLOAD_STATUS = "download_status";

    public Contact_server_table(Contact_database contact_database) {
        this.contact_database = contact_database;
    }

    /**
     * Any error here is swallowed, such as the table already existing, so a repeat call leaves the
     * first table as it is.
     */
    public void createTable(SQLiteDatabase database) {
        try {
            // Because server_id is the INTEGER PRIMARY KEY, it is also the row id, and at most one
            // row can exist per id.
            String CREATE_FOLLOWUP_TABLE = "CREATE TABLE " + TABLE_CALL_LOG_SERVER + "("
                    + KEY_SERVER_ID + " INTEGER PRIMARY KEY," + KEY_FILE_NAME + " TEXT,"
                    + KEY_LOCAL_PATH + " TEXT," + KEY_SERVER_PATH + " TEXT,"
                    + KEY_DOWNLOAD_STATUS + " INTEGER )";

            database.execSQL(CREATE_FOLLOWUP_TABLE);
        } catch (Exception e) {
        }
    }

    public void insertData(CallLog_ServerData_bean pojo) {
        SQLiteDatabase db = contact_database.getCrmDB().getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // If the bean is null, the values stay empty and the insert has no columns.
            if (pojo != null) {
                values.put(KEY_SERVER_ID, pojo.getServer_id());
                values.put(KEY_FILE_NAME, pojo.getFile_name());
                values.put(KEY_LOCAL_PATH, pojo.getLocal_path());
                values.put(KEY_SERVER_PATH, pojo.getServer_path());
                values.put(KEY_DOWNLOAD_STATUS, pojo.getDownload_status());
            }
            db.insert(TABLE_CALL_LOG_SERVER, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The handle is closed after each insert.
            db.close();
        }
    }

    // Only the server id filters the rows; server_path is not part of the query.
    public List<CallLog_ServerData_bean> getServerData(int server_id, String server_path) {
        List<CallLog_ServerData_bean> serverList = new ArrayList<>();
        // The int goes in as quoted text, so 42 becomes '42'. The column's integer affinity lets
        // SQLite match that against the stored 42.
        String selectQuery = "SELECT  * FROM " + TABLE_CALL_LOG_SERVER + " where "
                + KEY_SERVER_ID + " = '" + server_id + "'";
        SQLiteDatabase db = contact_database.getCrmDB().getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // If no row matches, the loop is skipped and an empty list is returned.
        if (c.moveToFirst()) {
            do {
                CallLog_ServerData_bean pojo = new CallLog_ServerData_bean();
                pojo.setServer_id(c.getInt(c.getColumnIndex(KEY_SERVER_ID)));
                pojo.setFile_name(c.getString(c.getColumnIndex(KEY_FILE_NAME)));
                pojo.setLocal_path(c.getString(c.getColumnIndex(KEY_LOCAL_PATH)));
                pojo.setServer_path(c.getString(c.getColumnIndex(KEY_SERVER_PATH)));
                pojo.setDownload_status(c.getInt(c.getColumnIndex(KEY_DOWNLOAD_STATUS)));
                serverList.add(pojo);
            } while (c.moveToNext());
        }
        return serverList;
    }
}
