/*
 * Stores call-log rows, uploaded-recording records and queued CRM API requests in an SQLite
 * database opened through SmsDatabaseHelper, and carries out calls made from the CRM page:
 * dialing, recording upload, playback and follow-up posting. Page requests arrive through
 * callFromPage and run on background threads, and results go back with
 * UtilFunctions.bridgeResponse using the success or error callback name the page supplied. A
 * follow-up post (uploadApiDataNative → uploadFollowupData) writes the returned follow-up id onto
 * its call_log row and then calls uploadCallData. uploadCallData replays that row's stored page
 * JSON through callApiFileUploadInNative, which zips the recordings and posts them with
 * uploadCallDetails. A successful upload marks the rows as sent and records the server's file
 * paths. Default SharedPreferences keys such as phoneCallNativeJson, isRedial, servercheck and
 * isEncrypted carry state between these steps.
 */
package yw.wemet.ngageapp.callrecording.database;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FilenameUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.CRM_Audio_ListingActivity;
import yw.wemet.ngageapp.callrecording.beanclass.CallLog_ServerData_bean;
import yw.wemet.ngageapp.callrecording.beanclass.CallLog_bean;
import yw.wemet.ngageapp.callrecording.beanclass.Html_api_call_bean;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.location.GPSTracker;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.Compress;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Each instance holds only the application Context and the recording directory used by
 * playRecording. All persistent state lives in the database and in default SharedPreferences, so
 * separate instances obtained from getInstance see the same data.
 */
public class Contact_database {

    private static Contact_database sInstance;

    /**
     * getCrmDB passes its own literal "crmContacts.db" rather than this field, so a change here
     * does not change which database file is opened.
     */
    public static String DATABASE_NAME = "crmContacts.db";
    public final static String APP_BUNDLE_ID = "yw.wemet.ngageapp";
    /**
     * Built from the package id, so it points into this app's private files directory; MODULE_PATH
     * appends "/recording/", giving ".../files//recording/", and File treats the doubled separator
     * as one.
     */
    public final static String INTERNAL_DIRECTORY = "/data/data/" + APP_BUNDLE_ID + "/files/";
    private final static String MODULE_PATH = INTERNAL_DIRECTORY + "/recording/";
    public static int DATABASE_VERSION = 95;
    /**
     * call_log holds one row per phone call; call_log_server_data holds one row per file the
     * server reports for an upload.
     */
    private static String TABLE_CALL_LOG_SERVER = "call_log_server_data";
    private static String TABLE_CALL_LOG = "call_log";
    /**
     * Key of call_log; getCallDetails, setStatus, updateFollowupId and getDataForUploading all
     * select rows by it.
     */
    private static String KEY_ID = "_id_call_log";
    /**
     * Set by playRecording to the recording directory, which it creates on demand.
     */
    private File file;

    /**
     * Columns of call_log written by insertCallLog and read back by the get* methods; server_check
     * is 0 until an upload is recorded and 1 afterwards.
     */
    private static String KEY_ISFROMCRM = "is_from_crm";
    private static String KEY_PROFILE_PIC = "profile_pic";
    private static String KEY_MEDIA_PATH = "media_path";
    private static String KEY_LOCATION_LAT = "location_lat";
    private static String KEY_IS_ENCRYPTED = "is_encrypted";
    private static String KEY_LOCATION_LONG = "location_long";
    private static String KEY_SELF_PHONE = "self_no";
    private static String KEY_SERVER_CHECK = "server_check";
    private static String KEY_CALL_DURATION = "call_duration";
    private static String KEY_CALL_TIME_UTC = "call_time_utc";
    private static String KEY_CALL_TIME = "time_of_call";
    private static String KEY_CALL_LOG_ID = "call_logid";
    private static String KEY_CALL_TYPE = "call_type";
    private static String KEY_PHONE_NO = "phone_no";
    private static String KEY_NAME = "name";
    private static String KEY_COUNTRY_CODE = "country_code";
    private static String KEY_CALL_COMPLETED_DATA = "callCompleted_data";
    private static String KEY_CALL_END_TIME = "call_end_time";
    private static String KEY_START_TIME_DATE = "start_time_date";

    /**
     * Columns of call_log_server_data, written by updateServerTable after a successful upload and
     * read by playRecording through getServerData.
     */
    private static String KEY_FILE_NAME = "file_name";
    private static String KEY_LOCAL_PATH = "local_path";
    private static String KEY_SERVER_PATH = "server_path";
    private static String KEY_SERVER_ID = "server_id";
    private static String KEY_SERVER_RESPONSE = "response";
    private static String KEY_SERVER_RESPONSE_ERROR = "response_error";
    private static String KEY_DOWNLOAD_STATUS = "download_status";

    /**
     * TABLE_HTML_API_CALL queues page API requests; _KEY_ID, KEY_CALL_LOG_ID, KEY_SERVER_URL,
     * KEY_SERVER_JSON, KEY_JSON_SUCCESS and KEY_JSON_ERROR are its columns. The json_data,
     * json_data_response, success_method, error_method, followup_id and is_redial names below are
     * used as call_log columns instead.
     */
    private static String _KEY_ID = "_id_html";
    private static String TABLE_HTML_API_CALL = "html_api_call";
    private static String KEY_CALL_INFO_JSON = "json_data";
    private static String KEY_JSON_SUCCESS = "success";
    private static String KEY_JSON_ERROR = "error";
    private static String KEY_SERVER_JSON = "json_value";
    private static String KEY_SERVER_URL = "server_url";
    private static String KEY_CALL_INFO_RESPONSE = "json_data_response";
    private static String KEY_CALL_INFO_SUCCESS = "success_method";
    private static String KEY_CALL_INFO_ERROR = "error_method";
    private static String KEY_FOLLOWUP_ID = "followup_id";
    private static String KEY_CALL_IS_REDIAL = "is_redial";

    Context context;
    /**
     * Handed together with the database name to SmsDatabaseHelper.getInstance by getCrmDB.
     */
    private String MODULE_ID = "6";
    /**
     * Private so that instances come only from getInstance, which supplies the application
     * context.
     */
    private Contact_database(Context ctx) {
        this.context =  ctx;
    }

    /**
     * An API of the CRM server. Its base is a setting, read like Constants' ngage.* ones: the
     * system property "ngage.crm.url" (e.g. http://127.0.0.1:8080/index.php/CrmApis_Merge/),
     * by default this machine.
     */
    static String crmApi(String name) {
        String base = System.getProperty("ngage.crm.url");
        return (base == null || base.trim().isEmpty() ? "http://localhost/index.php/CrmApis_Merge/" : base.trim()) + name;
    }

    /**
     * Creates a new object on every call and keeps only the application context, so no Activity is
     * held past its life. Calling it repeatedly is cheap, because database access goes through
     * SmsDatabaseHelper.getInstance each time.
     */
    public static Contact_database getInstance(Context context)
    {
        return new Contact_database(context.getApplicationContext());
    }


    /**
     * Writes one call_log row from the bean, then clears the pending-call preferences that
     * phoneCallNative set for this call. A null bean leaves the ContentValues empty, but the
     * insert is still attempted.
     */
    public void insertCallLog(CallLog_bean callLog_bean, Context context) {
        SQLiteDatabase db = getCrmDB().getWritableDatabase();
        ContentValues values = new ContentValues();
        if (callLog_bean != null) {
            values.put(KEY_NAME, callLog_bean.getName());
            // Whitespace is removed so that later LIKE matches on the number are not split by
            // spaces, e.g. "98 765 43210" is stored as "9876543210". A null number throws
            // NullPointerException here, which is outside the try.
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
            values.put(KEY_CALL_END_TIME, callLog_bean.getEnd_time());
            values.put(KEY_START_TIME_DATE, callLog_bean.getStart_time_date());
            // New rows always start with is_redial 0; updateRedialStatus sets it to 1 once the
            // page redials the same number.
            values.put(KEY_CALL_IS_REDIAL,0);
        }
        try {
            db.insert(TABLE_CALL_LOG, null, values);
            // These resets follow the insert inside the try, so an exception from the insert
            // leaves phoneCallNativeJson, isRedial and timestamp as they were.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("phoneCallNativeJson", "").commit();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("isRedial",0).commit();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("timestamp","").commit();
        } catch (Exception e) {
            Log.e("inserting log", e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * Deletes from the system call log, not from this database. The match is exact on the number
     * column, so "+919876543210" does not remove a row stored as "9876543210". String.valueOf
     * turns a null number into the text "null".
     */
    public void DeleteCallLogByNumber(String number ,Context context) {
        String where = CallLog.Calls.NUMBER + "=?";
        context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, where, new String[]{String.valueOf(number)});
    }




    /**
     * Returns the not-yet-uploaded row with this id, but only once a follow-up id has been stored
     * on it. uploadCallData relies on this filter, so a row stays out of the upload path until
     * updateFollowupId has run.
     */
    public List<CallLog_bean> getDataForUploading(int id)
    {

        List<CallLog_bean> bean = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_CALL_LOG + " where " + KEY_ID + " = '" + id + "' AND " + KEY_SERVER_CHECK + " = " + "'" + 0 + "'" +" AND "+ KEY_FOLLOWUP_ID + " IS NOT NULL ORDER BY " + KEY_CALL_TIME + " ASC";
        final SmsDatabaseHelper sqLiteOpenHelper = getCrmDB();
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst())
        {
            do
            {
                CallLog_bean b = new CallLog_bean();
                b.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                b.setName(c.getString(c.getColumnIndex(KEY_NAME)));
                b.setPhone_no(c.getString(c.getColumnIndex(KEY_PHONE_NO)));
                b.setCall_type(c.getInt(c.getColumnIndex(KEY_CALL_TYPE)));
                b.setStart_time(c.getLong(c.getColumnIndex(KEY_CALL_TIME)));
                b.setCall_duration(c.getLong(c.getColumnIndex(KEY_CALL_DURATION)));
                b.setServer_check(c.getInt(c.getColumnIndex(KEY_SERVER_CHECK)));
                b.setLatitude(c.getDouble(c.getColumnIndex(KEY_LOCATION_LAT)));
                b.setLongitude(c.getDouble(c.getColumnIndex(KEY_LOCATION_LONG)));
                b.setSelf_phone(c.getLong(c.getColumnIndex(KEY_SELF_PHONE)));
                b.setMedia_path(c.getString(c.getColumnIndex(KEY_MEDIA_PATH)));
                b.setProfile_path(c.getString(c.getColumnIndex(KEY_PROFILE_PIC)));
                // is_from_crm holds 1 or 0; only 1 maps to true. A NULL column reads as 0 through
                // getInt and so gives false.
                boolean fromCrm = false;
                if (c.getInt(c.getColumnIndex(KEY_ISFROMCRM)) == 1) {
                    fromCrm = true;
                } else {
                    fromCrm = false;
                }
                b.setFromCrm(fromCrm);
                b.setCall_time_utc(c.getString(c.getColumnIndex(KEY_CALL_TIME_UTC)));
                b.setIsRedial(c.getInt(c.getColumnIndex(KEY_CALL_IS_REDIAL)));
                // success_method, error_method and json_data hold what updatePendingJson stored
                // for this call, so uploadCallData can resend it with the page's original
                // callbacks.
                b.setSuccess(c.getString(c.getColumnIndex(KEY_CALL_INFO_SUCCESS)));
                b.setError(c.getString(c.getColumnIndex(KEY_CALL_INFO_ERROR)));
                b.setJson(c.getString(c.getColumnIndex(KEY_CALL_INFO_JSON)));
                b.setStart_time_date(c.getLong(c.getColumnIndex(KEY_START_TIME_DATE)));
                b.setEnd_time(c.getLong(c.getColumnIndex(KEY_CALL_END_TIME)));
                bean.add(b);
            } while (c.moveToNext());
        }

        return bean;
    }





    /**
     * Same row filter and mapping as getDataForUploading but across all ids, oldest call first;
     * country_code is copied as well.
     */
    public List<CallLog_bean> getPendingUploadedData()
    {

        List<CallLog_bean> bean = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_CALL_LOG + " where " + KEY_SERVER_CHECK + " = " + "'" + 0 + "'" +" AND "+ KEY_FOLLOWUP_ID + " IS NOT NULL ORDER BY " + KEY_CALL_TIME + " ASC";
        final SmsDatabaseHelper sqLiteOpenHelper = getCrmDB();
        SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst())
        {
            do
            {
                CallLog_bean b = new CallLog_bean();
                b.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                b.setName(c.getString(c.getColumnIndex(KEY_NAME)));
                b.setPhone_no(c.getString(c.getColumnIndex(KEY_PHONE_NO)));
                b.setCall_type(c.getInt(c.getColumnIndex(KEY_CALL_TYPE)));
                b.setStart_time(c.getLong(c.getColumnIndex(KEY_CALL_TIME)));
                b.setCall_duration(c.getLong(c.getColumnIndex(KEY_CALL_DURATION)));
                b.setServer_check(c.getInt(c.getColumnIndex(KEY_SERVER_CHECK)));
                b.setLatitude(c.getDouble(c.getColumnIndex(KEY_LOCATION_LAT)));
                b.setLongitude(c.getDouble(c.getColumnIndex(KEY_LOCATION_LONG)));
                b.setSelf_phone(c.getLong(c.getColumnIndex(KEY_SELF_PHONE)));
                b.setMedia_path(c.getString(c.getColumnIndex(KEY_MEDIA_PATH)));
                b.setProfile_path(c.getString(c.getColumnIndex(KEY_PROFILE_PIC)));
                boolean fromCrm = false;
                if (c.getInt(c.getColumnIndex(KEY_ISFROMCRM)) == 1) {
                    fromCrm = true;
                } else {
                    fromCrm = false;
                }
                b.setFromCrm(fromCrm);
                b.setCall_time_utc(c.getString(c.getColumnIndex(KEY_CALL_TIME_UTC)));
                b.setIsRedial(c.getInt(c.getColumnIndex(KEY_CALL_IS_REDIAL)));
                b.setSuccess(c.getString(c.getColumnIndex(KEY_CALL_INFO_SUCCESS)));
                b.setError(c.getString(c.getColumnIndex(KEY_CALL_INFO_ERROR)));
                b.setJson(c.getString(c.getColumnIndex(KEY_CALL_INFO_JSON)));
                b.setEnd_time(c.getLong(c.getColumnIndex(KEY_CALL_END_TIME)));
                b.setCountry_code(c.getString(c.getColumnIndex(KEY_COUNTRY_CODE)));
                b.setStart_time_date(c.getLong(c.getColumnIndex(KEY_START_TIME_DATE)));
                bean.add(b);
            } while (c.moveToNext());
        }

        return bean;
    }


    /**
     * Records the server's upload reply (or exception text) and the page callbacks on every
     * call_log row carrying this follow-up id. Several rows can share one id when they were
     * uploaded together.
     */
    public void updateCallUploadResponse(String id,String json, String success, String error) {
        SQLiteDatabase db = getCrmDB().getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_CALL_IS_REDIAL, 1);
            db.execSQL(" update " + TABLE_CALL_LOG + " set " + KEY_CALL_INFO_RESPONSE + "=?, " + KEY_CALL_INFO_SUCCESS + "=?, " + KEY_CALL_INFO_ERROR + "=? " + " where " + KEY_FOLLOWUP_ID + " = ?",
                    new Object[]{json, success, error, id});

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Sets the follow-up id on one row. uploadFollowupData calls this once per returned id, so
     * with ids "11" then "12" the row ends up holding "12".
     */
    public void updateFollowupId(int id,String followupId) {
        SQLiteDatabase db = getCrmDB().getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            db.execSQL(" update " + TABLE_CALL_LOG + " set " + KEY_FOLLOWUP_ID + "=?" + " where " + KEY_ID + "='" + id + "'",
                    new Object[]{followupId});

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Acts only when the servercheck preference is 1, which updateServerCheck(boolean, ...) sets
     * just before each call. Both preferences are reset to 0 afterwards, so each call consumes the
     * flag. It returns false only when an exception is thrown; it returns true even when the flag
     * was 0 and nothing changed.
     */
    public boolean updateServerCheck(long startTime, Context context) {
        SQLiteDatabase db = getCrmDB().getWritableDatabase();
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Because isEncrypted is reset to 0 at the end, only the first row updated in one
            // batch from updateServerCheck(boolean, ...) takes a nonzero isEncrypted value; that
            // method re-sets only servercheck.
            int servercheck  = prefs.getInt("servercheck",0);
            int isEncrypted  = prefs.getInt("isEncrypted",0);
            if (servercheck == 1) {
                ContentValues values = new ContentValues();
                values.put(KEY_SERVER_CHECK, servercheck);
                values.put(KEY_IS_ENCRYPTED, 1);
                // time_of_call is matched as a substring, e.g. startTime 1700000000000 matches a
                // row whose time_of_call text contains those digits.
                db.execSQL(" update " + TABLE_CALL_LOG + " set " + KEY_SERVER_CHECK + "=" + "'" + servercheck + "'," +KEY_IS_ENCRYPTED+"="+"'"+isEncrypted+"'"+
                        " where " + KEY_CALL_TIME + " like '%" + startTime + "%'");
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("servercheck",0).commit();
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("isEncrypted",0).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }

        return true;
    }

    /**
     * Marks one row as uploaded by id directly, without the servercheck preference gate used by
     * updateServerCheck.
     */
    public void setStatus(String id) {
        try {
            SQLiteDatabase sqLiteDatabase = getCrmDB().getWritableDatabase();
            sqLiteDatabase.execSQL("UPDATE " + TABLE_CALL_LOG + " SET " +
                    KEY_SERVER_CHECK+" = 1"+" WHERE " + KEY_ID + "=?", new Object[]{id});

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The id is bound as a parameter, so any string is accepted. An id with no row yields an empty
     * list; callApiFileUploadInNative then fails on get(0), and that failure goes to the page's
     * error callback.
     */
    public List<CallLog_bean> getCallDetails(String id) {
        List<CallLog_bean> callLog_eleList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_CALL_LOG + " where " + KEY_ID + " = ?";
        final SmsDatabaseHelper sqLiteOpenHelper = getCrmDB();
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (c.moveToFirst()) {
            do {
                CallLog_bean callLog_ele = new CallLog_bean();
                callLog_ele.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                callLog_ele.setName(c.getString(c.getColumnIndex(KEY_NAME)));
                callLog_ele.setPhone_no(c.getString(c.getColumnIndex(KEY_PHONE_NO)));
                callLog_ele.setCall_type(c.getInt(c.getColumnIndex(KEY_CALL_TYPE)));
                callLog_ele.setStart_time(c.getLong(c.getColumnIndex(KEY_CALL_TIME)));
                callLog_ele.setCall_duration(c.getLong(c.getColumnIndex(KEY_CALL_DURATION)));
                callLog_ele.setServer_check(c.getInt(c.getColumnIndex(KEY_SERVER_CHECK)));
                callLog_ele.setLatitude(c.getDouble(c.getColumnIndex(KEY_LOCATION_LAT)));
                callLog_ele.setLongitude(c.getDouble(c.getColumnIndex(KEY_LOCATION_LONG)));
                callLog_ele.setSelf_phone(c.getLong(c.getColumnIndex(KEY_SELF_PHONE)));
                callLog_ele.setMedia_path(c.getString(c.getColumnIndex(KEY_MEDIA_PATH)));
                callLog_ele.setProfile_path(c.getString(c.getColumnIndex(KEY_PROFILE_PIC)));
                boolean fromCrm = false;
                if (c.getInt(c.getColumnIndex(KEY_ISFROMCRM)) == 1) {
                    fromCrm = true;
                } else {
                    fromCrm = false;
                }
                callLog_ele.setFromCrm(fromCrm);
                callLog_ele.setCall_time_utc(c.getString(c.getColumnIndex(KEY_CALL_TIME_UTC)));
                // followup_id and callCompleted_data are copied here but not in the other row
                // readers; callApiFileUploadInNative needs the follow-up id to decide whether to
                // upload.
                callLog_ele.setFollowup_id(c.getString(c.getColumnIndex(KEY_FOLLOWUP_ID)));
                callLog_ele.setCalllcompleted_data(c.getString(c.getColumnIndex(KEY_CALL_COMPLETED_DATA)));
                callLog_ele.setCountry_code(c.getString(c.getColumnIndex(KEY_COUNTRY_CODE)));
                callLog_ele.setStart_time_date(c.getLong(c.getColumnIndex(KEY_START_TIME_DATE)));
                callLog_ele.setEnd_time(c.getLong(c.getColumnIndex(KEY_CALL_END_TIME)));
                callLog_eleList.add(callLog_ele);
            } while (c.moveToNext());
        }
        return callLog_eleList;
    }



    /**
     * Lists calls the page has not yet described: no json_data stored, not a redial, and not
     * uploaded, newest first. Any exception is printed and an empty or partial list is returned.
     * getCallOutcomeList sends this list to the page.
     */
    public List<CallLog_bean> getPendingOutcome(Context context) {
        List<CallLog_bean> callLog_beanList = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM " + TABLE_CALL_LOG + " where " + KEY_CALL_INFO_JSON + " IS NULL " + " AND "+KEY_CALL_IS_REDIAL+" = "+"'"+"0"+"'"+" AND "+KEY_SERVER_CHECK+"="+"'"+"0"+"'"+" ORDER BY " + KEY_CALL_TIME + " DESC";
            final SmsDatabaseHelper sqLiteOpenHelper = getCrmDB();
            SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
            Cursor d = db.rawQuery(selectQuery, null);
            if (d.getCount() > 0 && d != null) {
                if (d.moveToFirst()) {
                    do {
                        CallLog_bean callLog_eleList = new CallLog_bean();
                        callLog_eleList.setId(d.getInt(d.getColumnIndex(KEY_ID)));
                        callLog_eleList.setName(d.getString(d.getColumnIndex(KEY_NAME)));
                        callLog_eleList.setPhone_no(d.getString(d.getColumnIndex(KEY_PHONE_NO)));
                        callLog_eleList.setCall_type(d.getInt(d.getColumnIndex(KEY_CALL_TYPE)));
                        callLog_eleList.setStart_time(d.getLong(d.getColumnIndex(KEY_CALL_TIME)));
                        callLog_eleList.setCall_duration(d.getLong(d.getColumnIndex(KEY_CALL_DURATION)));
                        callLog_eleList.setServer_check(d.getInt(d.getColumnIndex(KEY_SERVER_CHECK)));
                        callLog_eleList.setLatitude(d.getDouble(d.getColumnIndex(KEY_LOCATION_LAT)));
                        callLog_eleList.setLongitude(d.getDouble(d.getColumnIndex(KEY_LOCATION_LONG)));
                        callLog_eleList.setSelf_phone(d.getLong(d.getColumnIndex(KEY_SELF_PHONE)));
                        callLog_eleList.setMedia_path(d.getString(d.getColumnIndex(KEY_MEDIA_PATH)));
                        callLog_eleList.setProfile_path(d.getString(d.getColumnIndex(KEY_PROFILE_PIC)));
                        boolean fromCrm = false;
                        if (d.getInt(d.getColumnIndex(KEY_ISFROMCRM)) == 1) {
                            fromCrm = true;
                        } else {
                            fromCrm = false;
                        }
                        callLog_eleList.setFromCrm(fromCrm);
                        callLog_eleList.setCall_time_utc(d.getString(d.getColumnIndex(KEY_CALL_TIME_UTC)));
                        callLog_eleList.setCalllcompleted_data(d.getString(d.getColumnIndex(KEY_CALL_COMPLETED_DATA)));
                        callLog_eleList.setIsRedial(d.getInt(d.getColumnIndex(KEY_CALL_IS_REDIAL)));
                        callLog_eleList.setCountry_code(d.getString(d.getColumnIndex(KEY_COUNTRY_CODE)));
                        callLog_eleList.setStart_time_date(d.getLong(d.getColumnIndex(KEY_START_TIME_DATE)));
                        callLog_eleList.setEnd_time(d.getLong(d.getColumnIndex(KEY_CALL_END_TIME)));
                        callLog_beanList.add(callLog_eleList);

                    } while (d.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return callLog_beanList;
    }



    /**
     * Finds earlier calls to a matching number that were flagged as redialled and are not yet
     * uploaded. callApiFileUploadInNative bundles them with the current recording.
     */
    public List<CallLog_bean> getRedialledCalls(String number)
    {
        List<CallLog_bean> bean = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_CALL_LOG + " where " + KEY_PHONE_NO + " like ? AND "+ KEY_CALL_IS_REDIAL + "='1'" + " AND " + KEY_SERVER_CHECK + "=" + "'0'"+" ORDER BY " + KEY_CALL_TIME + " ASC";
        try {
            final SmsDatabaseHelper sqLiteOpenHelper = getCrmDB();
            SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();
            // The number is wrapped in % for a substring match, e.g. "9876543210" matches a stored
            // "+919876543210". Any % or _ in the number also acts as a LIKE wildcard.
            Cursor c = db.rawQuery(selectQuery, new String[]{"%" + number + "%"});
            if (c.moveToFirst()) {
                do {
                    CallLog_bean b = new CallLog_bean();
                    b.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                    b.setName(c.getString(c.getColumnIndex(KEY_NAME)));
                    b.setPhone_no(c.getString(c.getColumnIndex(KEY_PHONE_NO)));
                    b.setCall_type(c.getInt(c.getColumnIndex(KEY_CALL_TYPE)));
                    b.setStart_time(c.getLong(c.getColumnIndex(KEY_CALL_TIME)));
                    b.setCall_duration(c.getLong(c.getColumnIndex(KEY_CALL_DURATION)));
                    b.setServer_check(c.getInt(c.getColumnIndex(KEY_SERVER_CHECK)));
                    b.setLatitude(c.getDouble(c.getColumnIndex(KEY_LOCATION_LAT)));
                    b.setLongitude(c.getDouble(c.getColumnIndex(KEY_LOCATION_LONG)));
                    b.setSelf_phone(c.getLong(c.getColumnIndex(KEY_SELF_PHONE)));
                    b.setMedia_path(c.getString(c.getColumnIndex(KEY_MEDIA_PATH)));
                    b.setProfile_path(c.getString(c.getColumnIndex(KEY_PROFILE_PIC)));
                    boolean fromCrm = false;
                    if (c.getInt(c.getColumnIndex(KEY_ISFROMCRM)) == 1) {
                        fromCrm = true;
                    } else {
                        fromCrm = false;
                    }
                    b.setFromCrm(fromCrm);
                    b.setCall_time_utc(c.getString(c.getColumnIndex(KEY_CALL_TIME_UTC)));
                    b.setIsRedial(c.getInt(c.getColumnIndex(KEY_CALL_IS_REDIAL)));

                    bean.add(b);
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }


    // The json argument is expected to arrive with its single quotes already doubled.
    public boolean updatePendingJson(String number, int id, String json, String success, String error)
    {
        // Stores the page's JSON and callbacks on the row that matches both the id and a number
        // substring. The json value is placed inside single quotes in the SQL text, so a value
        // O'Neil must arrive as O''Neil and is stored as O'Neil. It returns false only on an
        // exception; a row mismatch that updates nothing still returns true.
        SQLiteDatabase db = getCrmDB().getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_CALL_IS_REDIAL, 1);
            db.execSQL(" update " + TABLE_CALL_LOG + " set " + KEY_CALL_INFO_JSON + "='" + json + "', " + KEY_CALL_INFO_SUCCESS + "=?, " + KEY_CALL_INFO_ERROR + "=?  where " + KEY_ID + " = ? and " + KEY_PHONE_NO + " like ? ",
                    new Object[]{success, error, id, "%" + number + "%"});

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }



    /**
     * Sets is_redial on rows whose time_of_call contains callTime and whose number contains
     * phoneNo. phoneCallNative passes 1 here, which makes that earlier call eligible for
     * getRedialledCalls.
     */
    public void updateRedialStatus(String phoneNo,long callTime,int isRedial) {
        SQLiteDatabase db = getCrmDB().getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_CALL_IS_REDIAL, 1);
            db.execSQL(" update " + TABLE_CALL_LOG + " set " + KEY_CALL_IS_REDIAL + "='" + isRedial + "' where " + KEY_CALL_TIME + " like '%" + callTime + "%' and "+ KEY_PHONE_NO + " like ?",
                    new Object[]{"%" + phoneNo + "%"});

        } catch (Exception e) {
            e.printStackTrace();

        }
    }



    /**
     * Adds one record of a file stored on the server. Exceptions are printed and dropped, so a
     * failed insert leaves no trace for playRecording to find.
     */
    public void insertData(CallLog_ServerData_bean callLog_bean) {
        SQLiteDatabase db = getCrmDB().getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            if (callLog_bean != null) {
                values.put(KEY_SERVER_ID, callLog_bean.getServer_id());
                values.put(KEY_FILE_NAME, callLog_bean.getFile_name());
                values.put(KEY_LOCAL_PATH, callLog_bean.getLocal_path());
                values.put(KEY_SERVER_PATH, callLog_bean.getServer_path());
                values.put(KEY_DOWNLOAD_STATUS, callLog_bean.getDownload_status());
            }

            db.insert(TABLE_CALL_LOG_SERVER, null, values);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }



    /**
     * The server_path condition is placed inside an SQL block comment, so only server_id filters
     * the rows. playRecording takes the first row returned as the local copy of the recording.
     */
    public List<CallLog_ServerData_bean> getServerData(int serverId,String server_path)
    {
        List<CallLog_ServerData_bean> bean = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_CALL_LOG_SERVER + " where " + KEY_SERVER_ID + " = '" + serverId + "' "+"/*AND "+KEY_SERVER_PATH+" like '%" + server_path + "%'*/";
        final SmsDatabaseHelper sqLiteOpenHelper = getCrmDB();
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst())
        {
            do
            {
                CallLog_ServerData_bean b = new CallLog_ServerData_bean();
                b.setServer_id(c.getInt(c.getColumnIndex(KEY_SERVER_ID)));
                b.setFile_name(c.getString(c.getColumnIndex(KEY_FILE_NAME)));
                b.setLocal_path(c.getString(c.getColumnIndex(KEY_LOCAL_PATH)));
                b.setServer_path(c.getString(c.getColumnIndex(KEY_SERVER_PATH)));
                b.setDownload_status(c.getInt(c.getColumnIndex(KEY_DOWNLOAD_STATUS)));
                bean.add(b);
            } while (c.moveToNext());
        }

        return bean;
    }




    /**
     * Queues one page API request; uploadApiDataNative adds it before trying the network, so the
     * request survives when it cannot be sent.
     */
    public void insertData(Html_api_call_bean html_api_call_bean) {
        SQLiteDatabase db = getCrmDB().getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            if (html_api_call_bean != null) {
                values.put(KEY_CALL_LOG_ID, html_api_call_bean.getCall_logid());
                values.put(KEY_SERVER_URL, html_api_call_bean.getServer_url());
                values.put(KEY_SERVER_JSON, html_api_call_bean.getJson_value());
                values.put(KEY_SERVER_RESPONSE, html_api_call_bean.getResponse());
                values.put(KEY_JSON_SUCCESS, html_api_call_bean.getSuccess());
                values.put(KEY_JSON_ERROR, html_api_call_bean.getError());
            }

            db.insert(TABLE_HTML_API_CALL, null, values);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }



    /**
     * Returns every queued request. There is no ORDER BY, so the row order is whatever SQLite
     * returns.
     */
    public List<Html_api_call_bean> getHtmlApiCallData()
    {
        List<Html_api_call_bean> bean = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_HTML_API_CALL;
        final SmsDatabaseHelper sqLiteOpenHelper = getCrmDB();
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst())
        {
            do
            {
                Html_api_call_bean b = new Html_api_call_bean();
                b.setId(c.getInt(c.getColumnIndex(_KEY_ID)));
                b.setCall_logid(c.getInt(c.getColumnIndex(KEY_CALL_LOG_ID)));
                b.setServer_url(c.getString(c.getColumnIndex(KEY_SERVER_URL)));
                b.setJson_value(c.getString(c.getColumnIndex(KEY_SERVER_JSON)));
                b.setResponse(c.getString(c.getColumnIndex(KEY_SERVER_RESPONSE)));
                b.setSuccess(c.getString(c.getColumnIndex(KEY_JSON_SUCCESS)));
                b.setError(c.getString(c.getColumnIndex(KEY_JSON_ERROR)));
                bean.add(b);
            } while (c.moveToNext());
        }

        return bean;
    }


    /**
     * Returns the queued requests for one call; uploadApiDataNative uses an empty result to avoid
     * queuing the same call twice.
     */
    public List<Html_api_call_bean> getAllHtmlApiCallData(int id)
    {
        List<Html_api_call_bean> bean = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_HTML_API_CALL + " where " + KEY_CALL_LOG_ID + "='" + id + "'";
        final SmsDatabaseHelper sqLiteOpenHelper = getCrmDB();
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst())
        {
            do
            {
                Html_api_call_bean b = new Html_api_call_bean();
                b.setId(c.getInt(c.getColumnIndex(_KEY_ID)));
                b.setCall_logid(c.getInt(c.getColumnIndex(KEY_CALL_LOG_ID)));
                b.setServer_url(c.getString(c.getColumnIndex(KEY_SERVER_URL)));
                b.setJson_value(c.getString(c.getColumnIndex(KEY_SERVER_JSON)));
                b.setResponse(c.getString(c.getColumnIndex(KEY_SERVER_RESPONSE)));
                b.setSuccess(c.getString(c.getColumnIndex(KEY_JSON_SUCCESS)));
                b.setError(c.getString(c.getColumnIndex(KEY_JSON_ERROR)));
                bean.add(b);
            } while (c.moveToNext());
        }

        return bean;
    }




    /**
     * Removes every queued request for this call id. With id 0 it removes all requests queued by
     * the call-less uploadFollowupData path, because they all carry call_logid 0.
     */
    public void deleteHtmlApiCallLog(int id) {
        String selectQuery;
        try {
            selectQuery = "DELETE FROM " + TABLE_HTML_API_CALL + " WHERE " + KEY_CALL_LOG_ID + " = '" + id + "'";
            SQLiteDatabase sqLiteDatabase = getCrmDB().getWritableDatabase();
            sqLiteDatabase.execSQL(selectQuery);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the server reply on every queued row for the call. uploadFollowupData calls
     * deleteHtmlApiCallLog for the same id right afterwards, so on success the stored reply is
     * removed at once.
     */
    public void updateResponse(int id,String json) {
        SQLiteDatabase db = getCrmDB().getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_SERVER_RESPONSE, 1);
            db.execSQL(" update " + TABLE_HTML_API_CALL + " set " + KEY_SERVER_RESPONSE + "=?" + " where " + KEY_CALL_LOG_ID + " ='" + id + "'",
                    new Object[]{json});

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Writes into the response_error column, which upgradeToVersion10 adds. Failed requests keep
     * their row with the error text.
     */
    public void updateResponseError(int id,String json) {
        SQLiteDatabase db = getCrmDB().getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_SERVER_RESPONSE, 1);
            db.execSQL(" update " + TABLE_HTML_API_CALL + " set " + KEY_SERVER_RESPONSE_ERROR + "=?" + " where " + KEY_CALL_LOG_ID + " ='" + id + "'",
                    new Object[]{json});

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Empties the whole request queue, both call-linked and call-less entries.
     */
    public void deletedata() {
        String selectQuery;
        try {
            selectQuery = "DELETE FROM " + TABLE_HTML_API_CALL;
            SQLiteDatabase sqLiteDatabase = getCrmDB().getWritableDatabase();
            sqLiteDatabase.execSQL(selectQuery);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds three TEXT columns to html_api_call. Each ALTER has its own try so that one column
     * which already exists, which makes SQLite report a duplicate column, does not stop the others
     * from being added.
     */
    public void upgradeToVersion10(SQLiteDatabase db) {
        String addColumnQuery;
        addColumnQuery = "ALTER TABLE " + TABLE_HTML_API_CALL + " ADD COLUMN " + KEY_JSON_SUCCESS + " TEXT";
        try{
            db.execSQL(addColumnQuery);

        } catch(Exception e){
            e.printStackTrace();
        }
        addColumnQuery = "ALTER TABLE " + TABLE_HTML_API_CALL + " ADD COLUMN " + KEY_JSON_ERROR + " TEXT";
        try{
            db.execSQL(addColumnQuery);

        } catch(Exception e){
            e.printStackTrace();
        }
        addColumnQuery = "ALTER TABLE " + TABLE_HTML_API_CALL + " ADD COLUMN " + KEY_SERVER_RESPONSE_ERROR+ " TEXT";
        try{
            db.execSQL(addColumnQuery);

        } catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Every read and write in this class opens the database through here; the helper is looked up
     * by name and MODULE_ID on each call.
     */
    public SmsDatabaseHelper getCrmDB()
    {
        return SmsDatabaseHelper.getInstance(context, "crmContacts.db", MODULE_ID);
    }

    /**
     * A call of the CRM page (module 50), as its host's bridge hands it on: the call goes to the
     * method of that name; false for a name that is none of them.
     */
    public boolean callFromPage(String bridgeName, String data, String success, String error) {
        // Names match exactly and are case-sensitive; a null name throws NullPointerException from
        // the switch. Each target only schedules background work, so true means the request was
        // dispatched, not that it finished.
        switch (bridgeName) {
            case "phoneCallNative":
                phoneCallNative(data, success, error);
                return true;
            case "callApiFileUploadInNative":
                callApiFileUploadInNative(data, success, error);
                return true;
            case "uploadApiDataNative":
                uploadApiDataNative(data, success, error);
                return true;
            default:
                return false;
        }
    }

    /**
     * Prepares and starts a CRM-initiated call on a background thread. The page gets no success
     * callback from here, only the error callback when the JSON cannot be read or the dialer
     * cannot be started. Expected input looks like
     * {"Phone_no":"9876543210","isRedialled":1,"time_of_call":1700000000000}.
     */
    public void phoneCallNative(final String json, final String success, final String error)
    {
        ExecutorService executors = Executors.newCachedThreadPool();
        executors.submit(new Runnable() {
            @Override
            public void run() {
                // Saved before parsing, so even JSON that cannot be parsed leaves
                // phoneCallNativeJson and isFromCrm set; insertCallLog clears phoneCallNativeJson
                // once the call row is written.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("phoneCallNativeJson", json).commit();
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isFromCrm",true).commit();
                try {
                    JSONObject jObject = new JSONObject(json);
                    String Phone_no = jObject.getString("Phone_no");
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("fromCrmPhone", Phone_no).commit();
                    int isRedialled = jObject.getInt("isRedialled");
                    // For a redial, the earlier call row (by its time_of_call and number) is
                    // flagged is_redial 1, and the isRedial preference records the mode for the
                    // call about to be placed.
                    if (isRedialled == 1) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("isRedial", isRedialled).commit();
                        long time_of_call = jObject.getLong(KEY_CALL_TIME);
                        getInstance(context).updateRedialStatus(Phone_no,time_of_call,isRedialled);
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("isRedial", 0).commit();
                    }
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call. NEW_TASK is required because the context is the application
                    // context, not an Activity.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", Phone_no, null));
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Without CALL_PHONE, the app shows its permission description for the current
                    // Activity with request code 22, and the dialer still opens.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        UtilFunctions.getInstance().showPermissionDesc(MainApp.get_currActivity(), new String[]{Manifest.permission.CALL_PHONE}, 22, null);
                        context.startActivity(callIntent);
                        return;
                    }
                    context.startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                   UtilFunctions.bridgeResponse(error, "'" + e.getMessage() + "'");
                }
            }
        });
    }


    /**
     * Uploads the recording of one call, together with any redialled calls to the same number, on
     * a background thread. The success callback fires as soon as the page JSON is stored on the
     * row; the network upload follows only when a follow-up id exists, the archive exists and the
     * network is up. Keys read: media_path, Phone_no, time_of_call, call_duration, isRedialled,
     * call_log_id.
     */
    public void callApiFileUploadInNative(final String json, final String success, final String error) {
        ExecutorService executors = Executors.newCachedThreadPool();
        executors.submit(new Runnable() {
            @Override
            public void run() {

                if (json != null) {
                    json.toString();
                    Compress compress = new Compress();
                    try {
                        JSONObject jObject = new JSONObject(json);
                        String file_path = jObject.getString("media_path");
                        String Phone_no = jObject.getString("Phone_no");
                        String time_of_call = jObject.getString(KEY_CALL_TIME);
                        String call_duration = jObject.getString("call_duration");
                        int isRedialled = jObject.getInt("isRedialled");
                        String call_log_id = jObject.getString("call_log_id");

                        // The row for call_log_id supplies the database id and follow-up id;
                        // redialled calls to the same number become extra entries in the upload.
                        List<CallLog_bean> callLog_bean = getInstance(context).getCallDetails(call_log_id);
                        List<CallLog_bean> callLog_bean_attachments = getInstance(context).getRedialledCalls(Phone_no);

                        // s is the number of upload entries: the attachments plus the current
                        // call, so with two attachments s is 3.
                        int s = 1;
                        if (callLog_bean_attachments.size() > 0) {
                            s= s+callLog_bean_attachments.size();
                        }

                        long[] time_date_call = new long[s];
                        long[] duration = new long[s];
                        String[]file_names  = new String[s];
                        String[] files = new String[s];
                        String[] encr_file_names = new String[s];
                        int[] is_redial = new int [s];

                        // Attachments take slots 0 to size-1 in ascending call-time order, each
                        // encrypted name built from its start time, e.g. 100 gives "100.mp4.encr".
                        for (int i = 0; i < callLog_bean_attachments.size();i++) {
                            time_date_call[i] = callLog_bean_attachments.get(i).getStart_time();
                            duration[i] = callLog_bean_attachments.get(i).getCall_duration();
                            files[i] = callLog_bean_attachments.get(i).getMedia_path();
                            is_redial[i] = callLog_bean_attachments.get(i).getIsRedial();
                            encr_file_names[i] = callLog_bean_attachments.get(i).getStart_time() + ".mp4.encr";
                        }



                        File filePath;
                        if (s > 0) {
                            // The current call takes the last slot, index attachments.size(). With
                            // attachments at times 100 and 200 and this call at 300, the times
                            // array is [100, 200, 300].
                            time_date_call[callLog_bean_attachments.size()] = Long.parseLong(time_of_call);
                            duration[callLog_bean_attachments.size()] = Long.parseLong(call_duration);
                            files[callLog_bean_attachments.size()] = file_path;
                            encr_file_names[callLog_bean_attachments.size()] = time_of_call + ".mp4.encr";
                            is_redial[callLog_bean_attachments.size()] = isRedialled;
                            // The archive is named after the current recording path plus ".zip".
                            // file_path is replaced by the archive's path so that
                            // uploadCallDetails sends the archive, and filePath is the file whose
                            // existence is checked before upload.
                            filePath = new File(file_path + ".zip");
                            file_path = compress.zip(files, filePath).getAbsolutePath();
                        } else {
                            time_date_call[0] = Long.parseLong(time_of_call);
                            duration[0] = Long.parseLong(call_duration);
                            files[0] = file_path;
                            is_redial[0] = isRedialled;
                            encr_file_names[0] = call_duration + ".mp4.encr";
                            filePath = new File(file_path);
                            file_path = Compress.zipFileAtPath(file_path, file_path + ".zip");
                        }

                        List<CallLog_bean> pendingJsonBeanList = getInstance(context).getPendingOutcome(context);

                        // Single quotes in the JSON are doubled for updatePendingJson's quoted SQL
                        // literal. get(0) throws when no row has call_log_id, and the catch below
                        // reports that to the error callback.
                        if (getInstance(context).updatePendingJson(Phone_no, callLog_bean.get(0).getId(), json.replace("'", "''"), success, error)) {
                            UtilFunctions.bridgeResponse(success, "");
                            String followup_id = callLog_bean.get(0).getFollowup_id();
                            // With no follow-up id yet, nothing is uploaded; the row keeps
                            // server_check 0, and uploadCallData resends it after
                            // uploadFollowupData stores the id.
                            if (followup_id != null) {
                                if (filePath.exists()) {
                                    if (UtilFunctions.getInstance().isNetworkAvailable(context)) {
                                        // Arrays.toString gives "[100, 200, 300]"; removing the
                                        // brackets and all whitespace yields "100,200,300", and
                                        // the same is done for durations, redial flags and
                                        // encrypted names. Whitespace inside a name is removed
                                        // too.
                                        uploadCallDetails(json, file_path, success, error, Arrays.toString(time_date_call).replace("[", "").replace("]", "").replaceAll("\\s+", ""), Arrays.toString(duration).replace("[", "").replace("]", "").replaceAll("\\s+", ""), Arrays.toString(is_redial).replace("[", "").replace("]", "").replaceAll("\\s+", ""), Arrays.toString(encr_file_names).replace("[", "").replace("]", "").replaceAll("\\s+", ""), time_date_call, followup_id);
                                    }

                                } else {
                                    // Reached only when a follow-up id exists but the archive file
                                    // is missing.
                                    UtilFunctions.bridgeResponse(error, "'Recorded file not found'");
                                }
                            }
                        }

                    } catch (IOException io) {
                        io.printStackTrace();
                        UtilFunctions.bridgeResponse(error, "'" + io.getMessage() + "'");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UtilFunctions.bridgeResponse(error, "'" + e.getMessage() + "'");
                    } catch (Exception e) {
                        e.printStackTrace();
                        UtilFunctions.bridgeResponse(error, "'" + e.getMessage() + "'");

                    }


                }
            }
        });

    }



    /**
     * Posts the call details and the archive as one multipart request to the
     * Insert_crm_call_details API. Values come from the page JSON; getString throws if any listed
     * key is missing, e.g. "EndTime", so the request is never sent in that case. The call-time,
     * duration, redial and filename fields carry the comma-joined lists built by
     * callApiFileUploadInNative. It returns the reply text, or null after any exception.
     */
    public String uploadCallDetails(String json, final String file, String success, String error, String start_time, String duration, String is_redial, String file_names, long[] time_date_call, String followupId) throws IOException {
        Contact_database contact_database = getInstance(context);
        File callFile;
        try {
            callFile = new File(file);
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(crmApi("Insert_crm_call_details"));
            // Registers the default SSL socket factory for https on port 443 with this client's
            // scheme registry before the request is executed.
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            Scheme sch = new Scheme("https", sf, 443);
            client.getConnectionManager().getSchemeRegistry().register(sch);

            FileBody bin = new FileBody(callFile);
            JSONObject jObject = new JSONObject(json);
            MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            mpEntity.addPart("followup_name", new StringBody(jObject.getString("followup_name")));
            mpEntity.addPart("followupId", new StringBody(followupId));
            mpEntity.addPart("call_type", new StringBody(jObject.getString("call_type")));
            mpEntity.addPart(KEY_CALL_TIME, new StringBody(start_time));
            mpEntity.addPart("call_duration", new StringBody(duration));
            mpEntity.addPart("latitude", new StringBody(jObject.getString("latitude")));
            mpEntity.addPart("longitude", new StringBody(jObject.getString("longitude")));
            mpEntity.addPart("self_number", new StringBody(jObject.getString("self_number")));
            mpEntity.addPart("profile_pic", new StringBody(jObject.getString("profile_pic")));
            mpEntity.addPart("created_by", new StringBody(jObject.getString("created_by")));
            mpEntity.addPart("company_id", new StringBody(jObject.getString("company_id")));
            mpEntity.addPart("isFromCrm", new StringBody(jObject.getString("isFromCrm")));
            mpEntity.addPart("CustCalledNumber", new StringBody(jObject.getString("Phone_no")));
            mpEntity.addPart("isRedialled", new StringBody(is_redial));
            mpEntity.addPart("filename", new StringBody(file_names));
            mpEntity.addPart("IsAttachment", new StringBody("1"));
            mpEntity.addPart("StartTime", new StringBody(jObject.getString("StartTime")));
            mpEntity.addPart("EndTime", new StringBody(jObject.getString("EndTime")));
            // The archive is sent as the single filedata[] part alongside the text fields.
            mpEntity.addPart("filedata[]", bin);
            httpPost.setEntity(mpEntity);

            HttpResponse response = client.execute(httpPost);
            HttpEntity httpentity = response.getEntity();

            String msg = null;
            if (httpentity != null) {
                try {
                    msg = EntityUtils.toString(httpentity).trim();
                } catch (Exception e) {
                    if (e.equals("content has been consumed")) {
                        response = client.execute(httpPost);
                        httpentity = response.getEntity();
                        if (httpentity != null) {
                            msg = EntityUtils.toString(httpentity).trim();
                        } else {
                            msg = null;
                        }
                    } else {
                        msg = null;
                    }
                }
            }
            // The reply must be JSON with ResponseHeader.response_type. A missing entity leaves
            // msg null, and the parse then throws, which the outer catch reports.
            JSONObject jsonObject = new JSONObject(msg);
            JSONObject header = jsonObject.getJSONObject("ResponseHeader");
            String response_type = header.getString("response_type");
            // On "error" the reply is stored on the rows for this follow-up id and sent to the
            // error callback. A response_type other than "error" or "success" updates nothing.
            if (response_type.equals("error")) {
                contact_database.updateCallUploadResponse(followupId, msg, success, error);
                UtilFunctions.bridgeResponse(error, "'" + msg.toString() + "'");
            } else if (response_type.equals("success")) {
                // On "success" every uploaded call time is marked sent first, then a server-file
                // record is added for each returned file, then the reply is stored. The page gets
                // no second success callback, since callApiFileUploadInNative already sent one.
                updateServerCheck(true, time_date_call, success, error,msg);
                updateServerTable(msg, file);
                contact_database.updateCallUploadResponse(followupId, msg, success, error);

            }

            // Cleared for every parsed reply, whether error or success, but not when an exception
            // occurs.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("phoneCallNativeJson", "").commit();
            return msg;
        } catch (Exception e) {
            e.printStackTrace();
            UtilFunctions.bridgeResponse(error, "'" + e.toString() + "'");
            contact_database.updateCallUploadResponse(followupId, e.toString(), success, error);
            return null;
        }

    }


    /**
     * Sends one queued page request for a call to url as multipart text fields and applies the
     * reply. json may be a JSON object or an array of objects; any other JSON value leaves the
     * form data null, and the keys() call below then fails into the catch. call_log_id ties the
     * reply to the call_log row and queue rows.
     */
    public String uploadFollowupData(String json, String success, String error,Html_api_call_bean html_api_call_bean,int call_log_id,String url) throws IOException {
        JSONObject jsonObject = null,jsonObject_form_data = null;
        JSONArray jsonArray = null;
        int len = 0;
        try {
            Object object = new JSONTokener(json).nextValue();
            if(object instanceof JSONObject) {
                jsonObject = new JSONObject(json);
                len = jsonObject.length();
            }
            else if (object instanceof JSONArray) {
                jsonArray = new JSONArray(json);
                len = jsonArray.length();
            }

            // The last element of an array (or the object itself) is sent as form data.
            for (int i = 0; i < len; i++) {
                if(object instanceof JSONArray)
                    jsonObject_form_data = new JSONObject(jsonArray.getString(i));
                else if(object instanceof JSONObject)
                    jsonObject_form_data = jsonObject;
            }

            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            Scheme sch = new Scheme("https", sf, 443);
            client.getConnectionManager().getSchemeRegistry().register(sch);

            // Each key of the chosen object becomes a text part, with its value read through
            // getString.
            Iterator<String> keys = jsonObject_form_data.keys();
            MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            while (keys.hasNext()) {

                for (int i = 0; i < jsonObject_form_data.length(); i++) {
                    String key = keys.next();
                    mpEntity.addPart(key, new StringBody(jsonObject_form_data.getString(key)));

                }
            }

            httpPost.setEntity(mpEntity);
            HttpResponse response = client.execute(httpPost);
            HttpEntity httpentity = response.getEntity();
            String msg = null;
            if (httpentity != null) {
                try {
                    msg = EntityUtils.toString(httpentity).trim();
                } catch (Exception e) {
                    if (e.equals("content has been consumed")) {
                        response = client.execute(httpPost);
                        httpentity = response.getEntity();
                        if (httpentity != null) {
                            msg = EntityUtils.toString(httpentity).trim();
                        } else {
                            msg = null;
                        }
                    } else {
                        msg = null;
                    }
                }
            }
            JSONObject jObject = new JSONObject(msg);

            JSONObject header = jObject.getJSONObject("ResponseHeader");
            // Both ResponseHeader and a ResponseDetail array are required, even for an error
            // reply; if either is missing the catch below handles it.
            JSONArray responseDetail = jObject.getJSONArray("ResponseDetail");
            String response_type = header.getString("response_type");
            String[] followUpIds = new String[responseDetail.length()];
            Contact_database contact_database = getInstance(context);

            if (response_type.equals("error")) {
                // Only the follow-up URL, matched exactly against crmApi, has its error stored in
                // the queue row instead of reported; the page gets no error callback for it here.
                // Other URLs report to the error callback.
                if(url.equals(crmApi("InsertUpdate_LeadFollowUpDetails_V1"))) {
                    Contact_database.getInstance(context).updateResponseError(call_log_id,msg.toString());
                }
                else
                {
                    UtilFunctions.bridgeResponse(error, "'" + msg.toString() + "'");
                }
            } else if (response_type.equals("success")) {
                if (url.equals(crmApi("InsertUpdate_LeadFollowUpDetails_V1"))) {
                    // The page's fixed "uploadNativeSuccess" callback receives the form data that
                    // was sent.
                    UtilFunctions.bridgeResponse("uploadNativeSuccess", String.valueOf(jsonObject_form_data));

                    Contact_database.getInstance(context).updateResponse(call_log_id,msg.toString());

                    // On success the queued request for this call is removed, so it is not resent.
                    Contact_database.getInstance(context).deleteHtmlApiCallLog(call_log_id);
                    for (int i = 0; i < responseDetail.length(); i++) {
                        JSONObject followUp = responseDetail.getJSONObject(i);
                        String followUpId = followUp.getString("FollowUpId");
                        followUpIds[i] = followUpId;
                    }
                    // Each returned follow-up id is written to the same row, so the last one wins.
                    for (int j = 0; j < followUpIds.length; j++) {
                        contact_database.updateFollowupId(call_log_id, followUpIds[j]);
                    }
                    // Runs after the follow-up id is stored, because getDataForUploading selects
                    // only rows with a follow-up id; called earlier, it would find nothing to
                    // upload.
                    uploadCallData(call_log_id);

                }
            }
            return msg;
        } catch (Exception e) {
            e.printStackTrace();
            // For the follow-up URL the exception text is also stored on the queue row; either way
            // the page gets the error callback.
            if(url.equals(crmApi("InsertUpdate_LeadFollowUpDetails_V1"))) {
                Contact_database.getInstance(context);
                Contact_database.getInstance(context).updateResponseError(call_log_id,e.toString());
                UtilFunctions.bridgeResponse(error, "'" + e.toString() + "'");
            }
            else
            {
                UtilFunctions.bridgeResponse(error, "'" + e.toString() + "'");
            }
            return null;
        }


    }

    /**
     * Sends a request that is not tied to a call, using call id 0 for the queue bookkeeping. A
     * missing reply entity leaves msg null, and the parse below then throws into the catch.
     */
    public String uploadFollowupData(String json, String success, String error,String url) throws IOException {
        JSONObject jsonObject = null,jsonObject_form_data = null;
        JSONArray jsonArray = null;
        int len = 0;
        try {
            Object object = new JSONTokener(json).nextValue();
            if(object instanceof JSONObject) {
                jsonObject = new JSONObject(json);
                len = jsonObject.length();
            }
            else if (object instanceof JSONArray) {
                jsonArray = new JSONArray(json);
                len = jsonArray.length();
            }

            // The last element of an array (or the object itself) is sent as form data.
            for (int i = 0; i < len; i++) {
                if(object instanceof JSONArray)
                    jsonObject_form_data = new JSONObject(jsonArray.getString(i));
                else if(object instanceof JSONObject)
                    jsonObject_form_data = jsonObject;
            }

            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            Scheme sch = new Scheme("https", sf, 443);
            client.getConnectionManager().getSchemeRegistry().register(sch);

            Iterator<String> keys = jsonObject_form_data.keys();
            MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            while (keys.hasNext()) {
                String key = keys.next();
                mpEntity.addPart(key, new StringBody(jsonObject_form_data.getString(key)));
            }

            httpPost.setEntity(mpEntity);
            HttpResponse response = client.execute(httpPost);
            HttpEntity httpentity = response.getEntity();
            String msg = null;
            if (httpentity != null) {
                msg = EntityUtils.toString(httpentity).trim();
            }
            // Same reply shape as the call-linked overload: a ResponseHeader object and a
            // ResponseDetail array.
            JSONObject jObject = new JSONObject(msg);

            JSONObject header = jObject.getJSONObject("ResponseHeader");
            JSONArray responseDetail = jObject.getJSONArray("ResponseDetail");
            String response_type = header.getString("response_type");
            String[] followUpIds = new String[responseDetail.length()];
            Contact_database contact_database = getInstance(context);

            if (response_type.equals("error")) {
                if(url.equals(crmApi("InsertUpdate_LeadFollowUpDetails_V1"))) {
                    // Stores the error on every queue row with call_logid 0 and also reports it to
                    // the page.
                    Contact_database.getInstance(context).updateResponseError(0,msg.toString());
                    UtilFunctions.bridgeResponse(error, "'" + msg.toString() + "'");
                }
                else
                {
                    UtilFunctions.bridgeResponse(error, "'" + msg.toString() + "'");
                }
            } else if (response_type.equals("success")) {
                if (url.equals(crmApi("InsertUpdate_LeadFollowUpDetails_V1"))) {
                    UtilFunctions.bridgeResponse("uploadNativeSuccess", String.valueOf(jsonObject_form_data));

                    Contact_database.getInstance(context).updateResponse(0,msg.toString());

                    // A success on the follow-up URL clears all call-less queue rows and then runs
                    // uploadCallData for id 0.
                    Contact_database.getInstance(context).deleteHtmlApiCallLog(0);
                    for (int i = 0; i < responseDetail.length(); i++) {
                        JSONObject followUp = responseDetail.getJSONObject(i);
                        String followUpId = followUp.getString("FollowUpId");
                        followUpIds[i] = followUpId;
                    }

                    uploadCallData(0);
                }
                else
                {
                    // A success on any other URL likewise removes every call-less queued request,
                    // including ones queued earlier.
                    Contact_database.getInstance(context).deleteHtmlApiCallLog(0);
                }
            }
            return msg;
        } catch (Exception e) {
            e.printStackTrace();
            Contact_database.getInstance(context);
            if (url.equals(crmApi("InsertUpdate_LeadFollowUpDetails_V1"))) {
                UtilFunctions.bridgeResponse(error, "'" + e.toString() + "'");
                Contact_database.getInstance(context).updateResponseError(0,e.toString());
                UtilFunctions.bridgeResponse(error, "'" + e.toString() + "'");
            } else {
                UtilFunctions.bridgeResponse(error, "'" + e.toString() + "'");
            }
            return null;
        }
    }

    /**
     * Resends the stored page JSON of a pending call row through callApiFileUploadInNative, with
     * the callbacks the page gave originally. Only rows with a follow-up id and server_check 0
     * qualify, and each resend starts its own background thread.
     */
    private void uploadCallData( int call_log_id)
    {
        List<CallLog_bean> callLog_bean = new ArrayList<>();
        callLog_bean = getInstance(context).getDataForUploading(call_log_id);
        if (callLog_bean.size() > 0) {
            for (int i = 0; i < callLog_bean.size(); i++) {
                callApiFileUploadInNative(callLog_bean.get(i).getJson(), callLog_bean.get(i).getSuccess(),callLog_bean.get(i).getError());
            }
        }
    }




    /**
     * Marks each uploaded call time as sent. The flag is set before every call because
     * updateServerCheck(long, Context) consumes it: for times [100, 200] the sequence is flag 1,
     * update '%100%', flag 0, flag 1, update '%200%', flag 0. A false result only clears the flag.
     */
    public void updateServerCheck(boolean result, long[] time, String success, String error,String response) {
        if (result) {
            for (int i = 0; i < time.length; i++) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("servercheck", 1).commit();
                updateServerCheck(time[i], success, error,response);
            }
        } else {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("servercheck", 0).commit();
        }
    }


    /**
     * Forwards to updateServerCheck(long, Context) with this instance's context; exceptions are
     * printed and dropped.
     */
    public void updateServerCheck(long time, String success, String error, String response) {
        try {
            Contact_database.getInstance(context);
            getInstance(context).updateServerCheck(time,context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    update server table after upload
     */

    public void updateServerTable(String response, String local)
    {
        // Adds one call_log_server_data row per entry of ResponseDetail.call_details, with
        // download_status 0 and the local archive path. The FileName_timestamp preference becomes
        // the file name of every row. For example,
        // {"ResponseDetail":{"call_details":[{"ID":"7","FilePath":"/a/b.zip"}]}} gives server_id 7
        // and server_path /a/b.zip.
        try {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String phoneCallNativeJson = prefs.getString("callRecordingFile", "");
            String timestamp = prefs.getString("FileName_timestamp","");
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject details = jsonObject.getJSONObject("ResponseDetail");
                JSONArray call_log_details = details.getJSONArray("call_details");
                boolean isJsonArray = call_log_details instanceof JSONArray;
                if (!isJsonArray) {
                    String id = details.getString("ID");
                    String path = details.getString("FilePath");
                    getInstance(context);
                    CallLog_ServerData_bean callLog_ServerData_bean = new CallLog_ServerData_bean();
                    callLog_ServerData_bean.setDownload_status(0);
                    callLog_ServerData_bean.setServer_path(path);
                    callLog_ServerData_bean.setFile_name(timestamp);
                    callLog_ServerData_bean.setLocal_path(local);
                    // ID must be a numeric string; otherwise the inner catch stops at that entry,
                    // and rows already added stay.
                    callLog_ServerData_bean.setServer_id(Integer.parseInt(id));
                    getInstance(context).insertData(callLog_ServerData_bean);
                } else {
                    for (int i = 0; i < call_log_details.length(); i++) {
                        JSONObject res = call_log_details.getJSONObject(i);
                        String id = res.getString("ID");
                        String path = res.getString("FilePath");
                        getInstance(context);
                        CallLog_ServerData_bean callLog_ServerData_bean = new CallLog_ServerData_bean();
                        callLog_ServerData_bean.setDownload_status(0);
                        callLog_ServerData_bean.setServer_path(path);
                        callLog_ServerData_bean.setFile_name(timestamp);
                        callLog_ServerData_bean.setLocal_path(local);
                        callLog_ServerData_bean.setServer_id(Integer.parseInt(id));
                        getInstance(context).insertData(callLog_ServerData_bean);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when the reply could not be parsed, so the next upload does not reuse
            // this name.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("FileName_timestamp", "").commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a recording in CRM_Audio_ListingActivity, downloading it first when no local record
     * exists for server_id, and decrypting it when the decrypted copy is missing. Expected input
     * has server_path and server_id, the latter as a numeric string. A non-numeric server_id
     * throws NumberFormatException, which the JSONException handler does not catch.
     */
    public void playRecording(String jsonString, final String success, String error) {
        try {
            this.file = new File(MODULE_PATH);
            if (!this.file.exists()) {
                this.file.mkdirs();
            }
            String output_path = file.getAbsolutePath();
            JSONObject jsonObject = new JSONObject(jsonString);
            String server_path = jsonObject.getString("server_path");
            int server_id = Integer.parseInt(jsonObject.getString("server_id"));
            String file_name = null;
            String output_encrypted_file_name = null;
            File source_output_decrypted_file = null;
            String file = null;
            Contact_database.getInstance(context);
            List<CallLog_ServerData_bean> callLog_server_bean = new ArrayList<>();
            callLog_server_bean = getInstance(context).getServerData(server_id,server_path);
            CallLog_ServerData_bean callLog_server_data_bean;
            // No local record: the file is downloaded under its last path segment, and the
            // decrypted name drops one extension, e.g. "abc.mp4.encr" becomes "abc.mp4".
            if((callLog_server_bean.size() <= 0) && (callLog_server_bean != null)) {
                file_name = server_path.substring(server_path.lastIndexOf("/") + 1);
                file = UtilFunctions.getInstance().downloadFile(server_path, new File(MODULE_PATH + File.separator + file_name),false);
                String temp_file_name =  file_name.substring(0, file_name.lastIndexOf('.'));
                output_encrypted_file_name = temp_file_name;
                source_output_decrypted_file = new File(output_path+"/"+temp_file_name);
                // An empty or null result from downloadFile is reported as a download error, and
                // nothing is played.
                if (StringUtils.isNullOrEmpty(file)) {
                    UtilFunctions.bridgeResponse(error, "'" + "Error in Downloading File...Please try Again" + "'");
                    return;
                }
            }
            else {
                // Local record: for a stored path ".../1700.mp4.zip", temp_file is "1700.mp4" and
                // getBaseName gives "1700", so the decrypted file is <recording dir>/1700.
                callLog_server_data_bean = callLog_server_bean.get(0);
                file = callLog_server_data_bean.getLocal_path();
                String temp_file_name = file.substring(file.lastIndexOf("/") + 1);
                String temp_file = temp_file_name.substring(0,temp_file_name.lastIndexOf('.'));
                output_encrypted_file_name = FilenameUtils.getBaseName(temp_file);
                source_output_decrypted_file = new File(output_path + "/" + output_encrypted_file_name);
            }
            String encrypted_file_path;
            // One extension is dropped from the file path. If that file exists, an existing
            // decrypted copy is reused or decryption runs on it; otherwise the ".encr" file beside
            // it is decrypted.
            encrypted_file_path = file.substring(0,file.lastIndexOf("."));
            File source_encrypted_file_name = new File(encrypted_file_path);
                try {
                    if (source_encrypted_file_name.exists()) {
                        if (source_output_decrypted_file.exists()) {
                            jsonObject.put("output_path", source_output_decrypted_file.getAbsolutePath());
                        } else {
                            jsonObject.put("output_path", CryptoHelper.decryptCallRecordFile(encrypted_file_path, " ", output_path, output_encrypted_file_name));
                        }
                    } else {
                        jsonObject.put("output_path", CryptoHelper.decryptCallRecordFile(encrypted_file_path + ".encr", " ", output_path, output_encrypted_file_name));
                    }
                } catch (Exception e) {
                    UtilFunctions.bridgeResponse(error, "'" + e.getMessage() + "'");
                }
                Intent intent = new Intent(context,CRM_Audio_ListingActivity.class);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The activity receives the computed decrypted file path, not the value returned
                // by decryptCallRecordFile.
                String fileName = source_output_decrypted_file.getPath();
                intent.putExtra("output_path",fileName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);


        } catch (JSONException e) {
            e.printStackTrace();
            UtilFunctions.bridgeResponse(error, "'" + e.getMessage() + "'");
        }
    }


    /**
     * Sends the calls still awaiting an outcome (getPendingOutcome) to the page as a
     * Gson-serialized array of the beans' fields, or "[]" when there are none. The
     * CallCompletedJson preference is cleared only when the list is non-empty.
     */
    public void getCallOutcomeList(final String json, final String success, final String error)
    {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    List<CallLog_bean> callLog_beanList = new ArrayList<>();
                    getInstance(context);
                    callLog_beanList = getInstance(context).getPendingOutcome(context);
                    Gson gsonW = new GsonBuilder().create();
                    JsonArray callcompletedAarray = gsonW.toJsonTree(callLog_beanList).getAsJsonArray();
                    if (callcompletedAarray.size() > 0) {
                        UtilFunctions.bridgeResponse(success, String.valueOf(callcompletedAarray));
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("CallCompletedJson", "").commit();
                    } else {
                        UtilFunctions.bridgeResponse(success, "[]");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    UtilFunctions.bridgeResponse(error, "'" + e.getMessage() + "'");
                }
            }
        });
    }




    /**
     * Queues and sends a page API request on a background thread. data must hold server_url and
     * json_request, plus call_log_id for the follow-up URL. The page is acknowledged right away
     * unless the isOfflineData preference is true; the actual post happens only when the network
     * is up, and otherwise the request stays queued.
     */
    public void uploadApiDataNative(String data,String success, String error)
    {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    boolean isOfflineData = prefs.getBoolean("isOfflineData",false);
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.getString("server_url");
                    String json = jsonObject.getString("json_request");
                    // Follow-up requests are stored once per call: a second request for a call
                    // that already has a queue row is not inserted again, but it is still sent.
                    if (url.equals(crmApi("InsertUpdate_LeadFollowUpDetails_V1"))) {
                        int call_log_id = jsonObject.getInt("call_log_id");
                        Html_api_call_bean html_api_call_bean = new Html_api_call_bean();
                        html_api_call_bean.setCall_logid(call_log_id);
                        html_api_call_bean.setServer_url(url);
                        // The whole data object, not just json_request, is kept as the queued
                        // value.
                        html_api_call_bean.setJson_value(String.valueOf(jsonObject));
                        html_api_call_bean.setSuccess(success);
                        html_api_call_bean.setError(error);

                        List<Html_api_call_bean> html_api_call_beans = new ArrayList<>();
                        Contact_database.getInstance(context);
                        html_api_call_beans = Contact_database.getInstance(context).getAllHtmlApiCallData(call_log_id);

                        if (html_api_call_beans.size() == 0) {
                            getInstance(context).insertData(html_api_call_bean);
                        }
                        Boolean networkAvailable = UtilFunctions.getInstance().isNetworkAvailable(context);
                        if(!isOfflineData)
                        {
                            UtilFunctions.bridgeResponse(success, "");
                        }
                        if (networkAvailable) {
                            try {
                                uploadFollowupData(json,success, error, html_api_call_bean, call_log_id, url);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        // Other requests are always queued with call id 0 and no duplicate check,
                        // then sent through the call-less overload.
                        Html_api_call_bean html_api_call_bean = new Html_api_call_bean();
                        html_api_call_bean.setCall_logid(0);
                        html_api_call_bean.setServer_url(url);
                        html_api_call_bean.setJson_value(String.valueOf(jsonObject));
                        html_api_call_bean.setSuccess(success);
                        html_api_call_bean.setError(error);

                        Boolean networkAvailable = UtilFunctions.getInstance().isNetworkAvailable(context);
                        Contact_database.getInstance(context);
                        getInstance(context).insertData(html_api_call_bean);
                        if(!isOfflineData)
                        {
                            UtilFunctions.bridgeResponse(success, "");
                        }

                        if(networkAvailable) {
                            try {
                                uploadFollowupData(json,success, error, url);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    UtilFunctions.bridgeResponse(error, "'" + e.getMessage() + "'");

                }
            }
        });
    }


    /**
     * After a 2000 ms delay, sends the current GPS position to the success callback as two quoted
     * values, e.g. latitude 12.34 and longitude 56.78 give "'12.34','56.78'". No callback is made
     * when no location is available. new Handler() uses the calling thread's Looper, so this must
     * be called on a thread that has one.
     */
    public void openCrmModule(final String success, final String error, final Context context) {
        try {
            new Handler().postDelayed(new Runnable() {


                public void run() {
                    Location gpsLocation = null;
                    GPSTracker gpsTracker = new GPSTracker(context);
                    gpsLocation = gpsTracker.getLocation();
                    if (gpsLocation != null) {
                        PrintUtil.logVerbose("Location", "location is not null");
                        double lat = gpsLocation.getLatitude();
                        double lng = gpsLocation.getLongitude();
                        String latitude = "'" + Double.toString(lat) + "'";
                        String longitude = "'" + Double.toString(lng) + "'";
                        String locationObj = latitude + "," + longitude;
                        UtilFunctions.bridgeResponse(success, locationObj);
                    } else {
                        PrintUtil.logVerbose("Location", "No value of Location");
                    }
                }
            }, 2000);

        } catch (Exception e) {
            // Reached only if scheduling fails; errors inside the delayed task are not caught
            // here.
            UtilFunctions.bridgeResponse(error, null);
        }
    }


}
