/*
 * Keeps one row per recorded call in the SQLite table call_log, opened each time through
 * contact_database.getCrmDB(). insertCallLog writes a CallLog_bean as a new row and clears some
 * default SharedPreferences keys. Later steps update that row: they mark it as sent (server_check
 * = 1), set its redial flag, store a pending JSON payload with success and error values, attach a
 * followup_id, and record the upload response. The read methods turn matching rows into
 * CallLog_bean lists, and all of them except getCallDetails keep only rows with server_check = 0.
 * createTable builds the current schema, and upgradeToVersion3, 4 and 5 add later columns to older
 * tables.
 */
package yw.wemet.ngageapp.callrecording.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.callrecording.beanclass.CallLog_bean;

public class Contact_Log_Table {
    /**
     * Table name used by every statement in this class. Unlike the column names, it is private, so
     * other code reaches the table only through these methods.
     */
    private static String TABLE_CALL_LOG = "call_log";
    /**
     * Public column names. They are used both in the CREATE and ALTER statements and in
     * getColumnIndex when rows are read back, so renaming one changes the schema and also needs a
     * matching upgrade step.
     */
    public static String KEY_ID = "_id_call_log";
    public static String KEY_PHONE_NO = "phone_no";
    public static String KEY_NAME = "name";
    public static String KEY_CALL_TIME = "time_of_call";
    public static String KEY_CALL_TIME_UTC = "call_time_utc";
    public static String KEY_CALL_DURATION = "call_duration";
    public static String KEY_CALL_TYPE = "call_type";
    public static String KEY_COUNTRY_CODE = "country_code";
    public static String KEY_MEDIA_PATH = "media_path";
    public static String KEY_PROFILE_PIC = "profile_pic";
    public static String KEY_LOCATION_LAT = "location_lat";
    public static String KEY_LOCATION_LONG = "location_long";
    public static String KEY_SELF_PHONE = "self_no";
    public static String KEY_SERVER_CHECK = "server_check";
    public static String KEY_ISFROMCRM = "is_from_crm";
    public static String KEY_IS_ENCRYPTED = "is_encrypted";
    /**
     * Added to older tables by upgradeToVersion3.
     */
    public static String KEY_CALL_COMPLETED_DATA = "callCompleted_data";
    /**
     * Added by upgradeToVersion4. Rows are split between getPendingOutcome (value 0) and
     * getRedialledCalls (value 1).
     */
    public static String KEY_CALL_IS_REDIAL = "is_redial";
    /**
     * This column and the four after it are added by upgradeToVersion5.
     */
    public static String KEY_FOLLOWUP_ID = "followup_id";
    public static String KEY_CALL_INFO_SUCCESS = "success_method";
    public static String KEY_CALL_INFO_ERROR = "error_method";
    public static String KEY_CALL_INFO_JSON = "json_data";
    public static String KEY_CALL_INFO_RESPONSE = "json_data_response";

    /**
     * Owner of the database helper. Every method gets a readable or writable database from it
     * through getCrmDB().
     */
    Contact_database contact_database;

    public Contact_Log_Table(Contact_database contact_database) {
        this.contact_database = contact_database;
    }

    /**
     * Creates the table with every column, including those the upgrade methods add, so a new
     * install needs none of the upgrade steps. If the statement fails, for example because the
     * table already exists, the exception is printed and swallowed, and the existing table is left
     * as it was.
     */
    public void createTable(SQLiteDatabase db) {
        try {
            // Column types give SQLite affinities. time_of_call is REAL but is read back with
            // getLong. call_time_utc is INTEGER but is read back as a string.
            String CREATE_CALL_LOG_TABLE = "CREATE TABLE " + TABLE_CALL_LOG + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NAME + " TEXT,"
                    + KEY_PHONE_NO + " BIGINT," + KEY_COUNTRY_CODE + " INT," + KEY_CALL_TYPE + " INT," + KEY_CALL_TIME + " REAL,"
                    + KEY_CALL_DURATION + " REAL," + KEY_SERVER_CHECK + " INT," + KEY_LOCATION_LAT + " REAL," + KEY_LOCATION_LONG + " REAL,"
                    + KEY_SELF_PHONE + " BIGINT," + KEY_MEDIA_PATH + " TEXT,"
                    + KEY_PROFILE_PIC + " TEXT,"
                    + KEY_ISFROMCRM + " INT, "
                    + KEY_CALL_TIME_UTC + " INTEGER,"
                    + KEY_IS_ENCRYPTED + " INT, "
                    + KEY_CALL_COMPLETED_DATA + " TEXT, "
                    + KEY_CALL_IS_REDIAL + " INT, "
                    + KEY_FOLLOWUP_ID + " INT, "
                    + KEY_CALL_INFO_SUCCESS + " TEXT, "
                    + KEY_CALL_INFO_ERROR + " TEXT, "
                    + KEY_CALL_INFO_JSON + " TEXT, "
                    + KEY_CALL_INFO_RESPONSE + " TEXT )";
            db.execSQL(CREATE_CALL_LOG_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds ContentValues from the bean and inserts one row. If the bean is null, nothing is put
     * into values before the insert.
     */
    public void insertCallLog(CallLog_bean callLog_bean, Context mContext) {
        SQLiteDatabase db = contact_database.getCrmDB().getWritableDatabase();
        ContentValues values = new ContentValues();
        if (callLog_bean != null) {
            values.put(KEY_NAME, callLog_bean.getName());
            // Removes all whitespace from the number, so "98 765 43210" is stored as "9876543210".
            // That keeps the LIKE '%number%' searches in getRedialledCalls and the update methods
            // from missing a match because of spaces.
            values.put(KEY_PHONE_NO, callLog_bean.getPhone_no().replaceAll("\\s+", ""));
            values.put(KEY_CALL_TYPE, callLog_bean.getCall_type());
            values.put(KEY_CALL_TIME, callLog_bean.getStart_time());
            values.put(KEY_CALL_DURATION, callLog_bean.getCall_duration());
            values.put(KEY_SERVER_CHECK, callLog_bean.getServer_check());
            values.put(KEY_LOCATION_LAT, callLog_bean.getLatitude());
            values.put(KEY_LOCATION_LONG, callLog_bean.getLongitude());
            values.put(KEY_SELF_PHONE, callLog_bean.getSelf_phone());
            values.put(KEY_MEDIA_PATH, callLog_bean.getMedia_path());
            values.put(KEY_PROFILE_PIC, callLog_bean.getProfile_path());
            values.put(KEY_ISFROMCRM, callLog_bean.isFromCrm());
            values.put(KEY_CALL_TIME_UTC, callLog_bean.getCall_time_utc());
            values.put(KEY_IS_ENCRYPTED, callLog_bean.getIsEncrypted());
            values.put(KEY_COUNTRY_CODE, callLog_bean.getCountry_code());
            values.put(KEY_CALL_COMPLETED_DATA, callLog_bean.getCalllcompleted_data());
            // Every new row starts with is_redial = 0. That makes it visible to getPendingOutcome
            // until updateRedialStatus sets it to 1.
            values.put(KEY_CALL_IS_REDIAL, 0);
        }
        try {
            db.insert(TABLE_CALL_LOG, null, values);
            // Runs only if insert did not throw. It resets the three default-preference keys,
            // phoneCallNativeJson and timestamp to "" and isRedial to 0, and commit writes each
            // one synchronously.
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("phoneCallNativeJson", "").commit();
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt("isRedial", 0).commit();
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("timestamp", "").commit();
        } catch (Exception e) {
            Log.e("inserting log", e.getMessage());
            e.printStackTrace();
        } finally {
            // The database is closed whether or not the insert succeeded. Later calls reopen it
            // through getWritableDatabase.
            db.close();
        }
    }

    /**
     * Sets server_check to 1 for one row by _id, which is bound as a parameter. That removes the
     * row from every query here that filters on server_check = '0'. Any exception is printed and
     * not rethrown.
     */
    public void setStatus(String yes_log_id) {
        try {
            SQLiteDatabase db = contact_database.getCrmDB().getWritableDatabase();
            String UPDATE_CALL_LOG_STATUS = "UPDATE " + TABLE_CALL_LOG + " SET " + KEY_SERVER_CHECK + " = 1" + " WHERE " + KEY_ID + "=?";
            db.execSQL(UPDATE_CALL_LOG_STATUS, new Object[]{yes_log_id});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up one row by primary key, so the list holds at most one bean and is empty when no row
     * matches. It does not filter on server_check. It is the only reader that fills followup_id,
     * and it does not read is_redial or the JSON, success and error columns.
     */
    public List<CallLog_bean> getCallDetails(String id) {
        List<CallLog_bean> callLogBeanList = new ArrayList<>();
        String query = "SELECT  * FROM " + TABLE_CALL_LOG + " where " + KEY_ID + " = ?";
        SQLiteDatabase db = contact_database.getCrmDB().getWritableDatabase();
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(id)});
        if (c.moveToFirst()) {
            do {
                CallLog_bean callLog_bean = new CallLog_bean();
                callLog_bean.setId(c.getInt(c.getColumnIndex(Contact_Log_Table.KEY_ID)));
                callLog_bean.setName(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_NAME)));
                callLog_bean.setPhone_no(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_PHONE_NO)));
                callLog_bean.setCall_type(c.getInt(c.getColumnIndex(Contact_Log_Table.KEY_CALL_TYPE)));
                callLog_bean.setStart_time(c.getLong(c.getColumnIndex(Contact_Log_Table.KEY_CALL_TIME)));
                callLog_bean.setCall_duration(c.getLong(c.getColumnIndex(Contact_Log_Table.KEY_CALL_DURATION)));
                callLog_bean.setServer_check(c.getInt(c.getColumnIndex(Contact_Log_Table.KEY_SERVER_CHECK)));
                callLog_bean.setLatitude(c.getDouble(c.getColumnIndex(Contact_Log_Table.KEY_LOCATION_LAT)));
                callLog_bean.setLongitude(c.getDouble(c.getColumnIndex(Contact_Log_Table.KEY_LOCATION_LONG)));
                callLog_bean.setSelf_phone(c.getLong(c.getColumnIndex(Contact_Log_Table.KEY_SELF_PHONE)));
                callLog_bean.setMedia_path(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_MEDIA_PATH)));
                callLog_bean.setProfile_path(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_PROFILE_PIC)));
                // Only a stored value of exactly 1 gives true. Any other value gives false.
                boolean isFromCrm = c.getInt(c.getColumnIndex(Contact_Log_Table.KEY_ISFROMCRM)) == 1 ? true : false;
                callLog_bean.setFromCrm(isFromCrm);
                callLog_bean.setCall_time_utc(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_CALL_TIME_UTC)));
                callLog_bean.setFollowup_id(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_FOLLOWUP_ID)));
                callLog_bean.setCalllcompleted_data(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_CALL_COMPLETED_DATA)));
                callLogBeanList.add(callLog_bean);
            } while (c.moveToNext());
        }
        return callLogBeanList;
    }

    /**
     * Uses the default preference "servercheck" as a one-shot flag. If the flag is not 1, the
     * method returns true without changing any row. If it is 1, it sets server_check and
     * is_encrypted from the preferences on the matching rows and then resets both keys to 0. It
     * returns false only when an exception is thrown.
     */
    public boolean updateServerCheck(long call_time_utc, Context mContext) {
        SQLiteDatabase db = contact_database.getCrmDB().getWritableDatabase();
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            int status = prefs.getInt("servercheck", 0);
            int isEncrypted = prefs.getInt("isEncrypted", 0);
            boolean isReportUpdated = true;
            // This early return still runs the finally block, so the database is closed on this
            // path too.
            if (status != 1) {
                return isReportUpdated;
            }

            ContentValues cValues = new ContentValues();


            cValues.put(KEY_SERVER_CHECK, status);
            cValues.put(KEY_IS_ENCRYPTED, 1);
            // Matches on time_of_call, not on call_time_utc. Passing 1700000000000 updates every
            // row whose time_of_call, read as text, contains those digits. status and isEncrypted
            // are put into the statement as quoted literals.
            String update = " update " + TABLE_CALL_LOG + " set " + KEY_SERVER_CHECK
                    + "='" + status + "'," + KEY_IS_ENCRYPTED + "='" + isEncrypted
                    + "'" + " where " + KEY_CALL_TIME + " like " + "'%" + call_time_utc + "%'";
            db.execSQL(update);

            // Both keys are reset only after the update succeeds, so a failed update leaves the
            // flag set for the next call.
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt("servercheck", 0).commit();
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt("isEncrypted", 0).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            db.close();
        }
        return true;
    }


    /**
     * Lists calls that still need an outcome: no json_data yet, is_redial = 0 and server_check =
     * 0, newest first. The context argument is not read. Any exception is printed and the beans
     * collected so far are returned, possibly an empty list.
     */
    public List<CallLog_bean> getPendingOutcome(Context mContext) {
        List<CallLog_bean> callLogBeanList = new ArrayList<>();
        try {
            String query = "SELECT  * FROM " + TABLE_CALL_LOG + " where " + KEY_CALL_INFO_JSON + " IS NULL" + "  AND " + KEY_CALL_IS_REDIAL + " = '0'" + " AND " + KEY_SERVER_CHECK + "='0' ORDER BY " + KEY_CALL_TIME + " " + "DESC";

            SQLiteDatabase db = contact_database.getCrmDB().getReadableDatabase();
            Cursor c = db.rawQuery(query, null);
            // getCount is checked first, so an empty result returns an empty list without reading
            // any rows.
            if (c.getCount() > 0 && c != null) {
                if (c.moveToFirst()) {
                    do {
                        CallLog_bean callLog_bean = new CallLog_bean();
                        callLog_bean.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                        callLog_bean.setName(c.getString(c.getColumnIndex(KEY_NAME)));
                        callLog_bean.setPhone_no(c.getString(c.getColumnIndex(KEY_PHONE_NO)));
                        callLog_bean.setCall_type(c.getInt(c.getColumnIndex(KEY_CALL_TYPE)));
                        callLog_bean.setStart_time(c.getLong(c.getColumnIndex(KEY_CALL_TIME)));
                        callLog_bean.setCall_duration(c.getLong(c.getColumnIndex(KEY_CALL_DURATION)));
                        callLog_bean.setServer_check(c.getInt(c.getColumnIndex(KEY_SERVER_CHECK)));
                        callLog_bean.setLatitude(c.getDouble(c.getColumnIndex(KEY_LOCATION_LAT)));
                        callLog_bean.setLongitude(c.getDouble(c.getColumnIndex(KEY_LOCATION_LONG)));
                        callLog_bean.setSelf_phone(c.getLong(c.getColumnIndex(KEY_SELF_PHONE)));
                        callLog_bean.setMedia_path(c.getString(c.getColumnIndex(KEY_MEDIA_PATH)));
                        callLog_bean.setProfile_path(c.getString(c.getColumnIndex(KEY_PROFILE_PIC)));
                        boolean isFromCrm = c.getInt(c.getColumnIndex(KEY_ISFROMCRM)) == 1 ? true : false;
                        callLog_bean.setFromCrm(isFromCrm);
                        callLog_bean.setCall_time_utc(c.getString(c.getColumnIndex(KEY_CALL_TIME_UTC)));
                        // This reader and getCallDetails are the only ones that fill
                        // callCompleted_data. getRedialledCalls and the upload readers do not read
                        // it.
                        callLog_bean.setCalllcompleted_data(c.getString(c.getColumnIndex(KEY_CALL_COMPLETED_DATA)));
                        callLog_bean.setIsRedial(c.getInt(c.getColumnIndex(KEY_CALL_IS_REDIAL)));
                        callLogBeanList.add(callLog_bean);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callLogBeanList;
    }


    /**
     * Lists unsent redialled calls whose number contains phoneNumber, oldest first. For example,
     * "9876543210" matches a stored "919876543210". Exceptions are printed, and the list built up
     * to that point is returned.
     */
    public List<CallLog_bean> getRedialledCalls(String phoneNumber) {
        List<CallLog_bean> callLogBeanList = new ArrayList<>();
        // The text literals '1' and '0' are compared with INT columns. SQLite gives the literal
        // numeric affinity, so they match the integers 1 and 0.
        String query = "SELECT  * FROM " + TABLE_CALL_LOG + " where " + KEY_PHONE_NO + " like ?" + " AND " + KEY_CALL_IS_REDIAL + "='1' AND " + KEY_SERVER_CHECK + "='0' ORDER BY " + KEY_CALL_TIME + " ASC";
        try {
            SQLiteDatabase db = contact_database.getCrmDB().getReadableDatabase();
            Cursor c = db.rawQuery(query, new String[]{"%" + phoneNumber + "%"});
            if (c.moveToFirst()) {
                do {
                    CallLog_bean callLog_bean = new CallLog_bean();
                    callLog_bean.setId(c.getInt(c.getColumnIndex(Contact_Log_Table.KEY_ID)));
                    callLog_bean.setName(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_NAME)));
                    callLog_bean.setPhone_no(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_PHONE_NO)));
                    callLog_bean.setCall_type(c.getInt(c.getColumnIndex(Contact_Log_Table.KEY_CALL_TYPE)));
                    callLog_bean.setStart_time(c.getLong(c.getColumnIndex(Contact_Log_Table.KEY_CALL_TIME)));
                    callLog_bean.setCall_duration(c.getLong(c.getColumnIndex(Contact_Log_Table.KEY_CALL_DURATION)));
                    callLog_bean.setServer_check(c.getInt(c.getColumnIndex(Contact_Log_Table.KEY_SERVER_CHECK)));
                    callLog_bean.setLatitude(c.getDouble(c.getColumnIndex(Contact_Log_Table.KEY_LOCATION_LAT)));
                    callLog_bean.setLongitude(c.getDouble(c.getColumnIndex(Contact_Log_Table.KEY_LOCATION_LONG)));
                    callLog_bean.setSelf_phone(c.getLong(c.getColumnIndex(Contact_Log_Table.KEY_SELF_PHONE)));
                    callLog_bean.setMedia_path(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_MEDIA_PATH)));
                    callLog_bean.setProfile_path(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_PROFILE_PIC)));
                    boolean isFromCrm = c.getInt(c.getColumnIndex(Contact_Log_Table.KEY_ISFROMCRM)) == 1 ? true : false;
                    callLog_bean.setFromCrm(isFromCrm);
                    callLog_bean.setCall_time_utc(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_CALL_TIME_UTC)));
                    callLog_bean.setIsRedial(c.getInt(c.getColumnIndex(KEY_CALL_IS_REDIAL)));
                    callLogBeanList.add(callLog_bean);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callLogBeanList;
    }

    /**
     * Sets is_redial to redialStatus on rows whose time_of_call contains call_time_utxc as text
     * and whose number contains phoneNumber. A value of 1 moves a row from getPendingOutcome into
     * getRedialledCalls, and 0 moves it back. Failures are printed and not reported to the caller.
     */
    public void updateRedialStatus(String phoneNumber, long call_time_utxc, int redialStatus) {
        SQLiteDatabase db = contact_database.getCrmDB().getWritableDatabase();
        try {
            ContentValues cValues = new ContentValues();
            cValues.put(Contact_Log_Table.KEY_CALL_IS_REDIAL, 1);
            // redialStatus and the time are put into the SQL text. Only the phone pattern is bound
            // as a parameter.
            String update = " update " + Contact_Log_Table.TABLE_CALL_LOG + " set " + Contact_Log_Table.KEY_CALL_IS_REDIAL
                    + "='" + redialStatus + "'" + " where " + Contact_Log_Table.KEY_CALL_TIME
                    + " like " + "'%" + call_time_utxc + "%'" + " and " + Contact_Log_Table.KEY_PHONE_NO + " like ?";
            db.execSQL(update, new Object[]{"%" + phoneNumber + "%"});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the outgoing JSON together with the success and error values on the row whose _id is
     * visit_id and whose number contains storeId. Once json_data is not NULL, the row drops out of
     * getPendingOutcome. It returns false only on an exception, and returns true even when no row
     * matched.
     */
    public boolean updatePendingJson(String storeId, int visit_id, String postJson, String success, String error) {
        SQLiteDatabase db = contact_database.getCrmDB().getWritableDatabase();
        try {
            ContentValues cValues = new ContentValues();
            cValues.put(Contact_Log_Table.KEY_CALL_IS_REDIAL, 1);
            // String.valueOf of a null String gives the text "null". A null postJson therefore
            // still makes json_data non-NULL.
            String update = " update " + Contact_Log_Table.TABLE_CALL_LOG + " set " + Contact_Log_Table.KEY_CALL_INFO_JSON
                    + "=?" + ", " + Contact_Log_Table.KEY_CALL_INFO_SUCCESS + "=?, "
                    + Contact_Log_Table.KEY_CALL_INFO_ERROR + "=?" + "  where " + Contact_Log_Table.KEY_ID
                    + " = ? and " + Contact_Log_Table.KEY_PHONE_NO + " like ? ";
            // values are bound as text, as the quoted literals were
            db.execSQL(update, new Object[]{String.valueOf(postJson), String.valueOf(success), String.valueOf(error), visit_id, "%" + storeId + "%"});
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Finds rows by followup_id and writes the server response, overwriting success and error.
     * followup_id has INT affinity, so the bound text "42" compares equal to a stored 42. Failures
     * are printed, not returned.
     */
    public void updateCallUploadResponse(String followupId, String response, String success, String error) {
        SQLiteDatabase db = contact_database.getCrmDB().getWritableDatabase();
        try {
            ContentValues cValues = new ContentValues();
            cValues.put(Contact_Log_Table.KEY_CALL_IS_REDIAL, 1);
            String update = " update " + Contact_Log_Table.TABLE_CALL_LOG + " set " + Contact_Log_Table.KEY_CALL_INFO_RESPONSE
                    + "=?" + ", " + Contact_Log_Table.KEY_CALL_INFO_SUCCESS + "=?, " + Contact_Log_Table.KEY_CALL_INFO_ERROR + "=?" + "  where " + Contact_Log_Table.KEY_FOLLOWUP_ID
                    + " = ?";
            db.execSQL(update, new Object[]{String.valueOf(response), String.valueOf(success), String.valueOf(error), String.valueOf(followupId)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets followup_id on one row. That makes the row eligible for getPendingUploadedData and
     * getDataForUploading, which both require followup_id IS NOT NULL. The bound text "42" is
     * stored as the integer 42 because of the column's affinity, while a null followupId becomes
     * the text "null".
     */
    public void updateFollowupId(int row_id, String followupId) {
        SQLiteDatabase db = contact_database.getCrmDB().getWritableDatabase();
        try {
            ContentValues cValues = new ContentValues();
            String update = " update " + Contact_Log_Table.TABLE_CALL_LOG + " set " + Contact_Log_Table.KEY_FOLLOWUP_ID
                    + "=?" + " where " + Contact_Log_Table.KEY_ID
                    + "='" + row_id + "'";
            db.execSQL(update, new Object[]{String.valueOf(followupId)});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lists unsent rows that already have a followup_id, oldest first, and fills in the success,
     * error and JSON fields that are needed to resend them. There is no try block here, so query
     * errors reach the caller.
     */
    public List<CallLog_bean> getPendingUploadedData() {
        List<CallLog_bean> callLogBeanList = new ArrayList<>();
        String query = "SELECT  * FROM " + TABLE_CALL_LOG + " where " + KEY_SERVER_CHECK + " = '0' AND " + KEY_FOLLOWUP_ID + " IS NOT NULL" + " ORDER BY " + KEY_CALL_TIME + " " + "ASC";

        SQLiteDatabase db = contact_database.getCrmDB().getReadableDatabase();
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                CallLog_bean callLog_bean = new CallLog_bean();
                callLog_bean.setId(c.getInt(c.getColumnIndex(Contact_Log_Table.KEY_ID)));
                callLog_bean.setName(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_NAME)));
                callLog_bean.setPhone_no(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_PHONE_NO)));
                callLog_bean.setCall_type(c.getInt(c.getColumnIndex(Contact_Log_Table.KEY_CALL_TYPE)));
                callLog_bean.setStart_time(c.getLong(c.getColumnIndex(Contact_Log_Table.KEY_CALL_TIME)));
                callLog_bean.setCall_duration(c.getLong(c.getColumnIndex(Contact_Log_Table.KEY_CALL_DURATION)));
                callLog_bean.setServer_check(c.getInt(c.getColumnIndex(Contact_Log_Table.KEY_SERVER_CHECK)));
                callLog_bean.setLatitude(c.getDouble(c.getColumnIndex(Contact_Log_Table.KEY_LOCATION_LAT)));
                callLog_bean.setLongitude(c.getDouble(c.getColumnIndex(Contact_Log_Table.KEY_LOCATION_LONG)));
                callLog_bean.setSelf_phone(c.getLong(c.getColumnIndex(Contact_Log_Table.KEY_SELF_PHONE)));
                callLog_bean.setMedia_path(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_MEDIA_PATH)));
                callLog_bean.setProfile_path(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_PROFILE_PIC)));
                boolean isFromCrm = c.getInt(c.getColumnIndex(Contact_Log_Table.KEY_ISFROMCRM)) == 1 ? true : false;
                callLog_bean.setFromCrm(isFromCrm);
                callLog_bean.setCall_time_utc(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_CALL_TIME_UTC)));
                callLog_bean.setIsRedial(c.getInt(c.getColumnIndex(KEY_CALL_IS_REDIAL)));
                callLog_bean.setSuccess(c.getString(c.getColumnIndex(KEY_CALL_INFO_SUCCESS)));
                callLog_bean.setError(c.getString(c.getColumnIndex(KEY_CALL_INFO_ERROR)));
                callLog_bean.setJson(c.getString(c.getColumnIndex(KEY_CALL_INFO_JSON)));
                callLogBeanList.add(callLog_bean);
            } while (c.moveToNext());
        }

        return callLogBeanList;
    }

    /**
     * Uses the same filter as getPendingUploadedData, narrowed to one _id, so the list holds at
     * most one bean. It is empty if the row was already sent or has no followup_id.
     */
    public List<CallLog_bean> getDataForUploading(int rowId) {
        List<CallLog_bean> callLogBeanList = new ArrayList<>();
        String query = "SELECT  * FROM " + TABLE_CALL_LOG + " where " + KEY_ID + " = '" + rowId + "' AND " + KEY_SERVER_CHECK + " = '0' AND " + KEY_FOLLOWUP_ID + " IS NOT NULL" + " ORDER BY " + KEY_CALL_TIME + " " + "ASC";

        SQLiteDatabase db = contact_database.getCrmDB().getReadableDatabase();
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                CallLog_bean callLog_bean = new CallLog_bean();
                callLog_bean.setId(c.getInt(c.getColumnIndex(Contact_Log_Table.KEY_ID)));
                callLog_bean.setName(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_NAME)));
                callLog_bean.setPhone_no(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_PHONE_NO)));
                callLog_bean.setCall_type(c.getInt(c.getColumnIndex(Contact_Log_Table.KEY_CALL_TYPE)));
                callLog_bean.setStart_time(c.getLong(c.getColumnIndex(Contact_Log_Table.KEY_CALL_TIME)));
                callLog_bean.setCall_duration(c.getLong(c.getColumnIndex(Contact_Log_Table.KEY_CALL_DURATION)));
                callLog_bean.setServer_check(c.getInt(c.getColumnIndex(Contact_Log_Table.KEY_SERVER_CHECK)));
                callLog_bean.setLatitude(c.getDouble(c.getColumnIndex(Contact_Log_Table.KEY_LOCATION_LAT)));
                callLog_bean.setLongitude(c.getDouble(c.getColumnIndex(Contact_Log_Table.KEY_LOCATION_LONG)));
                callLog_bean.setSelf_phone(c.getLong(c.getColumnIndex(Contact_Log_Table.KEY_SELF_PHONE)));
                callLog_bean.setMedia_path(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_MEDIA_PATH)));
                callLog_bean.setProfile_path(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_PROFILE_PIC)));
                boolean isFromCrm = c.getInt(c.getColumnIndex(Contact_Log_Table.KEY_ISFROMCRM)) == 1 ? true : false;
                callLog_bean.setFromCrm(isFromCrm);
                callLog_bean.setCall_time_utc(c.getString(c.getColumnIndex(Contact_Log_Table.KEY_CALL_TIME_UTC)));
                callLog_bean.setIsRedial(c.getInt(c.getColumnIndex(KEY_CALL_IS_REDIAL)));
                callLog_bean.setSuccess(c.getString(c.getColumnIndex(KEY_CALL_INFO_SUCCESS)));
                callLog_bean.setError(c.getString(c.getColumnIndex(KEY_CALL_INFO_ERROR)));
                callLog_bean.setJson(c.getString(c.getColumnIndex(KEY_CALL_INFO_JSON)));
                callLogBeanList.add(callLog_bean);
            } while (c.moveToNext());
        }

        return callLogBeanList;
    }

    /**
     * Adds callCompleted_data to a table created before this column existed. If the column is
     * already there, for example from createTable, the ALTER fails, the error is printed, and the
     * table stays unchanged.
     */
    public void upgradeToVersion3(SQLiteDatabase db) {
        String alterQuery = "ALTER TABLE " + TABLE_CALL_LOG + " ADD COLUMN " + KEY_CALL_COMPLETED_DATA + " TEXT";
        try {
            db.execSQL(alterQuery);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds is_redial. Rows that existed before this step hold NULL in it, and NULL equals neither
     * '0' nor '1', so those rows appear in neither getPendingOutcome nor getRedialledCalls.
     */
    public void upgradeToVersion4(SQLiteDatabase db) {
        String alterQuery = "ALTER TABLE " + TABLE_CALL_LOG + " ADD COLUMN " + KEY_CALL_IS_REDIAL + " INT";
        try {
            db.execSQL(alterQuery);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This one is static, unlike the other two upgrade methods. It adds five columns, each in its
     * own try block, so a column that already exists does not stop the ones after it from being
     * added.
     */
    public static void upgradeToVersion5(SQLiteDatabase db) {
        // followup_id is declared INT, which is why the text ids bound in updateFollowupId are
        // stored as integers.
        String alterQuery = "ALTER TABLE " + TABLE_CALL_LOG + " ADD COLUMN " + KEY_FOLLOWUP_ID + " INT";
        try {
            db.execSQL(alterQuery);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String alterQuerySuccess = "ALTER TABLE " + TABLE_CALL_LOG + " ADD COLUMN " + KEY_CALL_INFO_SUCCESS + " TEXT";
        try {
            db.execSQL(alterQuerySuccess);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String alterQueryError = "ALTER TABLE " + TABLE_CALL_LOG + " ADD COLUMN " + KEY_CALL_INFO_ERROR + " TEXT";
        try {
            db.execSQL(alterQueryError);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String alterQueryJson = "ALTER TABLE " + TABLE_CALL_LOG + " ADD COLUMN " + KEY_CALL_INFO_JSON + " TEXT";
        try {
            db.execSQL(alterQueryJson);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String alterQueryResponse = "ALTER TABLE " + TABLE_CALL_LOG + " ADD COLUMN " + KEY_CALL_INFO_RESPONSE + " TEXT";
        try {
            db.execSQL(alterQueryResponse);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
