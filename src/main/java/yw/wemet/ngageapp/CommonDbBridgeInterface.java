/*
 * Bridges calls from JavaScript in a WebView to native work: SQLite queries on per-account or
 * named databases, log files, recorded API calls, media and image tasks behind permission prompts,
 * and RSA encryption or decryption of message keys. Every public entry point takes a JSON request
 * string plus the names of a success and an error JavaScript function, does its work on a freshly
 * created background pool, and answers through sendMessageToWebView, which posts the JavaScript
 * call onto the main looper. Most replies echo the parsed request with a resultSet, db_version,
 * api_response, output_content or error field added. Permission-gated methods first check
 * hasPermissions; when anything is missing they store the request in NgageBaseFragmentActivity's
 * static common_json, common_success and common_error and open a prompt with a request code. The
 * two-argument constructor must be used, because it supplies the context and the main-thread
 * handler that replies and permission checks depend on.
 */
package yw.wemet.ngageapp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.fsck.k9.controller.MessagingListener;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Extends MessagingListener, but none of the methods shown override listener callbacks; each
 * public method is a bridge entry point taking a request string and two JavaScript function names.
 */
public class CommonDbBridgeInterface extends MessagingListener {

    String TAG = CommonDbBridgeInterface.class
            .getSimpleName();
    int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1885;
    /**
     * Evaluated once per instance when it is constructed, so every use of this path on one bridge
     * shares the same millisecond stamp. MODULE_PATH is a compile-time constant, so it is already
     * set here even though it is declared further down. Traced:
     * "/data/data/yw.wemet.ngageapp/files/" plus "/recording/" plus File.separator plus the millis
     * and ".mp4" gives ".../files//recording//<millis>.mp4", and the doubled slashes resolve like
     * single ones.
     */
    private final String recording_path = MODULE_PATH + File.separator + System.currentTimeMillis() + ".mp4";
    private Activity activity;
    public static final String APP_BUNDLE_ID = "yw.wemet.ngageapp";
    /**
     * Ends with a slash, and MODULE_PATH adds another before "recording", which is where the
     * doubled separator in recording_path comes from.
     */
    public static final String INTERNAL_DIRECTORY = "/data/data/" + APP_BUNDLE_ID + "/files/";
    private static final String MODULE_PATH = INTERNAL_DIRECTORY + "/recording/";

    WebView webView;
    /**
     * Context from the constructor. The gated methods cast it to Activity or
     * NgageBaseFragmentActivity for the permission prompt, so for those calls it must be one of
     * these types.
     */
    Context con;
    /**
     * Bound to the main looper of con, so replies reach the WebView on the UI thread.
     */
    Handler mainHandler;
    /**
     * Static, so these hold the most recent playMediaFileInNative request across all instances;
     * they are written before that method checks permissions.
     */
    public static String _json, _success, _error;
    private MediaPlayer mp;
    private Boolean isPLAYING;
    private String successMethod;
    private String errorMethod;
    private File file;

    /**
     * The only constructor that sets con and mainHandler; the bridge methods need both.
     */
    public CommonDbBridgeInterface(Context con, WebView webview) {
        this.webView = webview;
        this.con = con;
        mainHandler = new Handler(con.getMainLooper());
    }

    /**
     * Leaves con, webView and mainHandler null, and nothing shown assigns con or mainHandler
     * later, so replies and permission checks from such an instance have neither.
     */
    public CommonDbBridgeInterface() {

    }

    /**
     * Replaces the activity and webView fields only; replies still go to the static
     * MyJavaScriptInterface.webView, not to this field.
     */
    public void setActivity(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    String call_api_data;

    /**
     * Method to get database version.
     */
    public void getDbVersion(String json, String success, String error) {
        // Like every entry point here, the work is submitted to a newly created cached pool, so
        // the call returns at once and the page hears back only through its success or error
        // function.
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    // The version is looked up by dbname and database_id, and both keys are
                    // required. The request comes back with db_version added, e.g.
                    // {"dbname":"x","database_id":"1","db_version":3}.
                    jsonObject.put("db_version", SmsDatabaseHelper.getDatabaseVersion(jsonObject.getString("dbname"), jsonObject.getString("database_id")));
                    sendMessageToWebView(success, jsonObject.toString());
                } catch (JSONException e) {
                    try {
                        jsonObject.put("error", e.toString());
                        sendMessageToWebView(error, jsonObject.toString());
                        e.printStackTrace();
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Method to run select operation
     * query, dbname, database_id, dbType, is_master, account_xmpp_id
     */
    public void selectStatement(String json, String success, String error) {
        // The anonymous Runnable's fields moduleId and dbname hold the per-request values;
        // moduleId stays null when database_id is absent.
        Executors.newCachedThreadPool().submit(new Runnable() {
            String moduleId = null, dbname;

            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String query = jsonObject.getString("query");
                    SmsDatabaseHelper dataSource = null;
                    // Stays "0" unless the request sends exactly "1", and that value picks both
                    // how the database is found and how the reply is shaped.
                    String dbType = "0";
                    if (jsonObject.has("database_id")) moduleId = jsonObject.getString("database_id");
                    // dbType "1" selects an account database. is_master "1" opens the signed-in
                    // user's own SMS database, named from the self XMPP id; otherwise
                    // account_xmpp_id picks the account. If neither key is present, dataSource
                    // stays null and the error reply below is sent.
                    if (jsonObject.has("dbType") && jsonObject.getString("dbType").equals("1")) {
                        dbType = jsonObject.getString("dbType");
                        // Case to get database of current user.
                        if (jsonObject.has("is_master") && jsonObject.getString("is_master").equals("1")) {
                            // Create master database instance
                            dataSource = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID()));
                        } else
                            // Case to get database of the given account.
                            if (jsonObject.has("account_xmpp_id")) {
                                String xmppId = jsonObject.getString("account_xmpp_id");
                                // Only the part before '@' identifies the account, e.g.
                                // "user1@host" becomes "user1"; an id without '@' is used whole,
                                // since split then returns the full string.
                                xmppId = xmppId.split("@")[0];
                                dataSource = UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId);
                            }
                    } else {
                        // Any other dbType needs dbname, and getJSONArray-style lookups throw here
                        // if it is missing; database_id is optional.
                        dbname = jsonObject.getString("dbname");
                        dataSource = SmsDatabaseHelper.getInstance(MainApp.getInstance(), dbname, moduleId);
                    }
                    if (dataSource == null) {
                        // Wrapped in single quotes so the JavaScript error function receives one
                        // string literal argument.
                        sendMessageToWebView(error, "'Error in creating database helper'");
                        return;
                    }
                    // An empty query sends no reply at all, so neither page callback runs for it.
                    if (!TextUtils.isEmpty(query)) {
                        // Copied into an effectively final local because the Callback below
                        // captures it.
                        String finalDbType = dbType;
                        dataSource.selectQuery(query, new Callback() {
                            @Override
                            public void onSuccess(Object result) {
                                try {
                                    // dbType "1" replies with the raw result text alone. Other
                                    // types echo the request with resultSet set to that text, e.g.
                                    // {"query":"...","dbname":"x","resultSet":"..."}.
                                    sendMessageToWebView(success, finalDbType.equals("1") ? result.toString() : jsonObject.put("resultSet", result.toString()).toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Object result) {
                                try {
                                    // Same split as the success reply: raw error text for dbType
                                    // "1", otherwise the echoed request with an error field.
                                    sendMessageToWebView(error, finalDbType.equals("1") ? result.toString() : jsonObject.put("error", result.toString()).toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parsing and lookup failures, such as a missing query or dbname, land here.
                    // toString gives the exception class and message, which the single quotes turn
                    // into a JavaScript string literal.
                    sendMessageToWebView(error, "'" + e.toString() + "'");
                }

            }
        });

    }

    /**
     * Method to run insert and update operation on database.
     * dbname, database_id, data, query
     */
    public void insertOrUpdateStatement(String json, String success, String error) {
        // Chooses the database like selectStatement, except that dbType "1" always requires
        // account_xmpp_id and has no is_master case.
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {

                    JSONObject jsonObject = new JSONObject(json);
                    SmsDatabaseHelper dataSource = null;
                    String moduleId = null;
                    if (jsonObject.has("dbType") && jsonObject.getString("dbType").equals("1")) {
                        String xmppId = jsonObject.getString("account_xmpp_id");
                        xmppId = xmppId.split("@")[0];
                        dataSource = UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId);
                    } else {
                        String dbname = jsonObject.getString("dbname");
                        if (jsonObject.has("database_id"))
                            moduleId = jsonObject.getString("database_id");

                        // moduleId is passed as null when database_id is absent, matching
                        // selectStatement.
                        dataSource = SmsDatabaseHelper.getInstance(MainApp.getInstance(), dbname, moduleId);
                    }

                    // query and data are both required; a missing key, or a data value that is not
                    // an array, throws to the outer catch.
                    String query = jsonObject.getString("query");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Rejections echo the request with error set to the query text itself rather
                    // than a message, so the page sees which statement was refused.
                    if (TextUtils.isEmpty(query) || dataSource == null) {
                        jsonObject.put("error", query);
                        sendMessageToWebView(error, jsonObject.toString());
                    } else if (jsonArray.length() > 0) {
                        dataSource.insertorUpdateHandling(query, jsonArray, new Callback() {
                            @Override
                            public void onSuccess(Object result) {
                                try {
                                    // resultSet carries the query string back. The helper's result
                                    // object is not forwarded, so no row ids or counts reach the
                                    // page.
                                    jsonObject.put("resultSet", query);

                                    sendMessageToWebView(success, jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Object result) {
                                try {
                                    jsonObject.put("error", query);
                                    sendMessageToWebView(error, jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        jsonObject.put("error", query);
                        sendMessageToWebView(error, jsonObject.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // JSONObject.quote turns the exception text into an escaped, double-quoted
                    // literal, so the error function receives one string argument.
                    sendMessageToWebView(error, JSONObject.quote(String.valueOf(e)));
                }

            }
        });

    }

    /**
     * Method to run delete query on database.
     * dbname, database_id, query
     */
    public void deleteStatement(String json, String success, String error) {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    SmsDatabaseHelper dataSource = null;

                    // Defaults to "0" here, while selectStatement and insertOrUpdateStatement
                    // default to null, so a request without database_id passes "0" to getInstance.
                    String moduleId = "0";
                    if (jsonObject.has("dbType") && jsonObject.getString("dbType").equals("1")) {
                        String xmppId = jsonObject.getString("account_xmpp_id");
                        xmppId = xmppId.split("@")[0];
                        dataSource = UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId);
                    } else {
                        String dbname = jsonObject.getString("dbname");
                        if (jsonObject.has("database_id"))
                            moduleId = jsonObject.getString("database_id");

                        dataSource = SmsDatabaseHelper.getInstance(MainApp.getInstance(), dbname, moduleId);
                    }
                    String query = jsonObject.getString("query");
                    // As in insertOrUpdateStatement, a missing database or empty query echoes the
                    // request with error set to the query text.
                    if (TextUtils.isEmpty(query) || dataSource == null) {
                        jsonObject.put("error", query);
                        sendMessageToWebView(error, jsonObject.toString());
                    } else
                        dataSource.deleteQuery(query, new Callback() {
                            @Override
                            public void onSuccess(Object result) {
                                try {
                                    jsonObject.put("resultSet", query);
                                    sendMessageToWebView(success, jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Object result) {
                                try {
                                    jsonObject.put("error", query);
                                    sendMessageToWebView(error, jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                } catch (Exception e) {
                    e.printStackTrace();
                    sendMessageToWebView(error, JSONObject.quote(String.valueOf(e)));
                }

            }
        });

    }

    /**
     * Method to create or alter the query in database.
     * dbversion, dbname, database_id, query
     */
    public void createOrAltarTable(String json, String success, String error) {
        Executors.newCachedThreadPool().submit(new Runnable() {
            // version and moduleId live on the Runnable and are filled in before the helper is
            // called; moduleId starts at "0".
            int version = 0;
            String moduleId = "0";

            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Here query must be a JSON array of statements, unlike the single string the
                    // other methods take; a plain string value makes getJSONArray throw.
                    JSONArray jsonArray = jsonObject.getJSONArray("query");

                    String dbname = jsonObject.getString("dbname");
                    // dbversion is read as a string and then parsed. A JSON number such as 3 reads
                    // as "3" and parses, while text like "v2" throws NumberFormatException, which
                    // the outer catch reports.
                    version = Integer.parseInt(jsonObject.getString("dbversion"));
                    if (jsonObject.has("database_id"))
                        moduleId = jsonObject.getString("database_id");

                    // The helper receives the callback, the statement array and the target
                    // version, in that order.
                    SmsDatabaseHelper.getInstance(MainApp.getInstance(), dbname, moduleId).createorAlterQuery(new Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            // The success result is forwarded unquoted, so the page evaluates it
                            // as a JavaScript expression; the error result is wrapped in quotes.
                            sendMessageToWebView(success, result.toString());
                        }

                        @Override
                        public void onError(Object result) {
                            sendMessageToWebView(error, "'" + result.toString() + "'");
                        }
                    }, jsonArray, version);
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMessageToWebView(error, JSONObject.quote(String.valueOf(e)));
                }

            }
        });

    }

    /**
     * Method to save data in native file.
     * file_name, log_data
     */
    public void saveDataInNativeFile(String json, String success, String error) {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String fileName = jsonObject.getString("file_name");
                    // log_data must be a JSON object, and its serialized text is what is written.
                    JSONObject logData = jsonObject.getJSONObject("log_data");

                    // Checked before the leading slash is added, so the rule applies to the name
                    // as the page sent it.
                    if (!staysInsideBaseFolder(fileName)) {
                        throw new IllegalArgumentException("Invalid file_name");
                    }

                    // printLogFile receives the name with a leading slash, e.g. "logs/app.txt"
                    // becomes "/logs/app.txt".
                    fileName = "/" + fileName;

                    PrintUtil.printLogFile(logData.toString(), fileName);
                    // Both outcomes echo the original request string unchanged, so the page tells
                    // them apart only by which function is called.
                    sendMessageToWebView(success, json);

                } catch (Exception e) {
                    e.printStackTrace();
                    sendMessageToWebView(error, json);
                }

            }
        });

    }

    /**
     * Splits on forward and back slashes and returns false if any segment is exactly "..".
     * Example: "logs/../x" gives segments logs, .., x and fails, while "a..b/c" and "./c" pass
     * because no segment equals "..". An empty string splits into one empty segment and passes.
     */
    private static boolean staysInsideBaseFolder(String relativePath) {
        for (String segment : relativePath.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Method to send message to webview.
     */
    public void sendMessageToWebView(String method, String jsonData) {
        try {
            // The runnable builds the JavaScript call and runs it later on the main thread; the
            // try around it only covers the post itself.
            Runnable runnable = () -> {

                // Replies go to the static MyJavaScriptInterface.webView, not to this instance's
                // webView field, and nothing is sent while that static is null.
                if (MyJavaScriptInterface.webView != null) {
                    String url;
                    // A method ending with a comma already holds its leading arguments, so the
                    // data is appended and the call closed: "handle('id'," with {"a":1} becomes
                    // handle('id',{"a":1}), while a plain "onDone" becomes onDone({"a":1}).
                    if (!StringUtils.isNullOrEmpty(method) && method.endsWith(",")) {
                        url = method + jsonData + ")";
                    } else
                        url = method + "(" + jsonData + ")";
                    final String finalUrl = url;
                    // jsonData is inserted unescaped as JavaScript source, so callers pass JSON
                    // text or an already quoted string literal, which is why error texts elsewhere
                    // are wrapped in quotes.
                    MyJavaScriptInterface.webView.evaluateJavascript("javascript: " + finalUrl, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // Called when the JavaScript code execution finishes
                        }
                    });
                }

            };
            // Posting to the main looper is required because WebView methods must be called on the
            // UI thread, while every caller here runs on a pool thread.
            mainHandler.post(runnable);
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }

    }

    /**
     * Method for taking backup of databases time to time
     */
    public void appBackupTime(String json, String success, String error) {
        // The request json is ignored. The reply comes from UtilFunctions.getDatabaseFolder, whose
        // success result is sent unquoted and whose error result is sent as a quoted literal.
        ExecutorService executorService = Executors.newCachedThreadPool();

        executorService.submit(new Runnable() {
            @Override
            public void run() {

                UtilFunctions.getDatabaseFolder(new Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        sendMessageToWebView(success, result.toString());
                    }

                    @Override
                    public void onError(Object result) {
                        sendMessageToWebView(error, "'" + result.toString() + "'");
                    }
                });
            }
        });
    }

    public void recordMediaInNative(String json, String success, String error) {
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // All four permissions must be granted; if even one is missing, the prompt is
                // shown for the whole list.
                String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
                // A missing permission stores the request in NgageBaseFragmentActivity's static
                // common fields, which every gated method here shares, so a second gated call made
                // before the prompt is answered overwrites the first. con must be an
                // NgageBaseFragmentActivity here or the cast throws; 607 is this action's request
                // code.
                if (!hasPermissions(con, permissions)) {
                    NgageBaseFragmentActivity.common_json = json;
                    NgageBaseFragmentActivity.common_success = success;
                    NgageBaseFragmentActivity.common_error = error;
                    UtilFunctions.getInstance().showPermissionDesc(((NgageBaseFragmentActivity) con), permissions, 607, null);
                } else {
                    // With every permission granted, the request goes straight to
                    // UtilFunctions.recordmedia with the original callback names, and this method
                    // sends no reply itself.
                    UtilFunctions.recordmedia(json, success, error);
                }
            }
        });
    }

    public void callApiWithDataInNative(String json, String success, String error) {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                // Used only by the outer catch, so a parse failure replies with just {"error":
                // "..."} instead of an echoed request.
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONObject finalJsonObject = new JSONObject(json);
                    /**
                     * request_type => "1" also stores the request in the api_update table
                     * url
                     * api_name
                     * server_user_id
                     * server_data
                     */
                    String request_type;
                    // Keys are checked in this order: request_type, then url and api_name, then
                    // server_data. The first missing one ends the call with a quoted error
                    // literal.
                    if (!finalJsonObject.has("request_type")) {
                        sendMessageToWebView(error, "'request_type not found'");
                        return;
                    }
                    request_type = finalJsonObject.getString("request_type");

                    String url, api_name, server_user_id;
                    JSONObject server_data;
                    if ((!finalJsonObject.has("url") || !finalJsonObject.has("api_name"))) {
                        sendMessageToWebView(error, "'url or api_name not found'");
                        return;
                    } else {
                        url = finalJsonObject.getString("url");
                        api_name = finalJsonObject.getString("api_name");
                        // server_user_id defaults to "0" and becomes the last argument to
                        // callCommonBridgeApi.
                        if (finalJsonObject.has("server_user_id"))
                            server_user_id = finalJsonObject.getString("server_user_id");
                        else
                            server_user_id = "0";
                    }
                    if (!finalJsonObject.has("server_data")) {
                        sendMessageToWebView(error, "'server_data not found'");
                        return;
                    } else
                        server_data = finalJsonObject.getJSONObject("server_data");

                    SQLiteDatabase sqLiteDatabase = null;
                    long id = 0L;
                    // url and api_name are joined with no separator, e.g. "base/" plus "send"
                    // gives "base/send", so any slash between them must be in url.
                    String api_url = url + api_name;
                    // request_type "1" first records the call in the api_update table of the
                    // settings database (module "2") with status 0, the raw request and both
                    // callback names. It then replies at once: through success with db_insert_api
                    // "1", or through error with "0" if the insert failed.
                    if (request_type.equals("1")) {
                        sqLiteDatabase = SmsDatabaseHelper.getInstance(con, SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2").getWritableDatabase();
                        /** Preparing content values for data insertion in api updates tables*/
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("url", api_url);
                        contentValues.put("request", json);
                        contentValues.put("html_success", success);
                        contentValues.put("html_error", error);
                        contentValues.put("status", 0);

                        /** Inserting data into api_update table.*/
                        id = sqLiteDatabase.insert("api_update", null, contentValues);

                        JSONObject jsonObj = new JSONObject(json);
                        if (id > 0)
                            jsonObj.put("db_insert_api", "1");
                        else
                            jsonObj.put("db_insert_api", "0");

                        if (id > 0)
                            sendMessageToWebView(success, jsonObj.toString());
                        else
                            sendMessageToWebView(error, jsonObj.toString());
                    }
                    // Effectively final copies for the callback. For other request types the
                    // database stays null and the id stays 0, and the callback only touches them
                    // when request_type is "1".
                    SQLiteDatabase finalSqLiteDatabase = sqLiteDatabase;
                    long finalId = id;
                    // The API is called for every request_type, so with "1" the success function
                    // can be called twice: once for the stored row and once with api_response.
                    ApiDictionary.getIntance().callCommonBridgeApi(api_url, server_data, new Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            try {
                                // The result object is placed as-is under api_response in the
                                // echoed request.
                                finalJsonObject.put("api_response", result);
                                sendMessageToWebView(success, finalJsonObject.toString());
                                if (request_type.equals("1")) {
                                    // Marks the stored row as done and saves the response text;
                                    // when the API call fails, the row keeps status 0.
                                    String sqlQuery = "update api_update set status = 1, response = ? where id = ?";
                                    finalSqLiteDatabase.execSQL(sqlQuery, new Object[]{result.toString(), finalId});
                                }

                            } catch (Exception e) {
                                // Any failure here, including the row update, sends the echoed
                                // request to the error function. That can happen after success has
                                // already been called for the same request.
                                sendMessageToWebView(error, finalJsonObject.toString());
                            }

                        }

                        @Override
                        public void onError(Object result) {
                            try {
                                // The API's error result is not forwarded; the page receives a
                                // fixed message in the echoed request.
                                finalJsonObject.put("error", "Error occured");
                                sendMessageToWebView(error, finalJsonObject.toString());
                            } catch (JSONException e) {
                                PrintUtil.printStackTrace(e);
                            }

                        }
                    }, server_user_id);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        jsonObject.put("error", e.toString());
                        sendMessageToWebView(error, jsonObject.toString());
                    } catch (JSONException jsonException) {
                        PrintUtil.printStackTrace(jsonException);
                    }
                }
            }
        });

    }

    public void playMediaFileInNative(String json, String success, String error) {

        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                // Stored before the permission check, so these statics always reflect the latest
                // play request, whether or not it can go ahead.
                _json = json;
                _success = success;
                _error = error;
                String[] permissionArrays = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                if (!hasPermissions(con, permissionArrays)) {
                    NgageBaseFragmentActivity.common_json = json;
                    NgageBaseFragmentActivity.common_success = success;
                    NgageBaseFragmentActivity.common_error = error;
                    // con is cast to Activity for the prompt; 609 identifies this action.
                    UtilFunctions.getInstance().showPermissionDesc((Activity) con, permissionArrays, 609, null);
                } else {
                    UtilFunctions.play_media(json, success, error);
                }


            }
        });

    }


    /**
     * Returns true only if every listed permission is granted. A null context, a null array or an
     * empty list also returns true. The check itself uses the field con, and the context argument
     * is only tested for null.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(con, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Deprecated
    public void encryptContentInNative(String json, String success, String error) {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] permissionArrays = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                    if (!hasPermissions(con, permissionArrays)) {
                        NgageBaseFragmentActivity.common_json = json;
                        NgageBaseFragmentActivity.common_success = success;
                        NgageBaseFragmentActivity.common_error = error;
                        UtilFunctions.getInstance().showPermissionDesc((Activity) con, permissionArrays, 610, null);
                    } else {
                        // Granted permissions hand the original callback names on; the reply then
                        // comes from encrypt_data, not from here.
                        UtilFunctions.encrypt_data(json, success, error);
                    }

                } catch (Exception e) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("error", e.getMessage());
                        sendMessageToWebView(error, jsonObject.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


            }
        });

    }

    @Deprecated
    public void decryptContentInNative(String json, String success, String error) {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] permissionArrays = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                    if (!hasPermissions(con, permissionArrays)) {
                        NgageBaseFragmentActivity.common_json = json;
                        NgageBaseFragmentActivity.common_success = success;
                        NgageBaseFragmentActivity.common_error = error;
                        UtilFunctions.getInstance().showPermissionDesc((Activity) con, permissionArrays, 611, null);
                    } else {
                        UtilFunctions.decrypt_data(json, success, error);
                    }

                } catch (Exception e) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("error", e.toString());
                        sendMessageToWebView(error, jsonObject.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


            }
        });

    }

    /**
     * Unlike the other gated methods, this one writes the static common fields even when the
     * permissions are already granted. The permission prompt and the contact picker share request
     * code 4. The picker is started from the activity argument, while the prompt uses con cast to
     * Activity.
     */
    public void chooseContactInNative(Activity activity, String json, String success, String error) {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                String[] permissionArrays = {"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};
                NgageBaseFragmentActivity.common_json = json;
                NgageBaseFragmentActivity.common_success = success;
                NgageBaseFragmentActivity.common_error = error;
                if (!hasPermissions(con, permissionArrays)) {
                    UtilFunctions.getInstance().showPermissionDesc((Activity) con, permissionArrays, 4, null);
                } else {

                    /** Open the contact picker */
                    Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    activity.startActivityForResult(i, 4);
                }
            }
        });
    }

    /**
     * Same gating pattern as the other storage-permission methods with request code 612; once
     * permissions are granted, UtilFunctions.edit_image handles the request and sends the reply.
     */
    public void editImageFileInNative(String json, String success, String error) {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                String[] permissionArrays = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                if (!hasPermissions(con, permissionArrays)) {
                    NgageBaseFragmentActivity.common_json = json;
                    NgageBaseFragmentActivity.common_success = success;
                    NgageBaseFragmentActivity.common_error = error;
                    UtilFunctions.getInstance().showPermissionDesc((Activity) con, permissionArrays, 612, null);
                } else {
                    UtilFunctions.edit_image(json, success, error);
                }
            }
        });

    }

    public void downloadContentInNative(String json, String success, String error) {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                String[] permissionArrays = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                if (!hasPermissions(con, permissionArrays)) {
                    NgageBaseFragmentActivity.common_json = json;
                    NgageBaseFragmentActivity.common_success = success;
                    NgageBaseFragmentActivity.common_error = error;
                    // The prompt is shown on MainApp.get_currActivity() instead of con, so this
                    // method does not require con to be an Activity; 613 identifies it.
                    UtilFunctions.getInstance().showPermissionDesc(MainApp.get_currActivity(), permissionArrays, 613, null);
                } else {
                    // With permissions granted, UtilFunctions.download_content receives the
                    // request and both callback names.
                    UtilFunctions.download_content(json, success, error);
                }
            }
        });

    }

    public void encryptRSAContentInNative(String json, String success, String error) {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Input parsing.
                    JSONObject jsonObject = new JSONObject(json);
                    // Every validation failure echoes the request with an error text and stops.
                    // The checks run in this order: account_xmpp_id, the self email, the public
                    // key, data_list, then each entry.
                    if (!jsonObject.has("account_xmpp_id") || StringUtils.isNullOrEmpty(jsonObject.getString("account_xmpp_id"))){
                        jsonObject.put("error", "account_xmpp_id is not present");
                        sendMessageToWebView(error, jsonObject.toString());
                        return;
                    }

                    // Get public key to encrypt data.
                    String senderName = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));
                    String user_name = UtilFunctions.getSelfEmail(senderName);
                    if (StringUtils.isNullOrEmpty(user_name)){
                        jsonObject.put("error", "Invalid account_xmpp_id");
                        sendMessageToWebView(error, jsonObject.toString());
                        return;
                    }
                    // A missing email and a missing key both report "Invalid account_xmpp_id", so
                    // the page cannot tell the two apart.
                    String publicKey = CryptoHelper.getPublicKey(user_name);
                    if (StringUtils.isNullOrEmpty(publicKey)) {
                        jsonObject.put("error", "Invalid account_xmpp_id");
                        sendMessageToWebView(error, jsonObject.toString());
                        return;
                    }

                    if (!jsonObject.has("data_list")){
                        jsonObject.put("error", "data_list is not present.");
                        sendMessageToWebView(error, jsonObject.toString());
                        return;
                    }

                    // data_list must be a JSON array of objects. Any other type fails the cast,
                    // and the outer catch replies with the original request plus the exception
                    // message.
                    JSONArray dataList = (JSONArray) jsonObject.get("data_list");
                    if (dataList.length() <= 0){
                        jsonObject.put("error", "data_list is empty.");
                        sendMessageToWebView(error, jsonObject.toString());
                        return;
                    }

                    // Iterate data_list and encrypt input_content.
                    for (int index = 0; index < dataList.length(); index++){
                        // Entries are processed in order and changed in place. A bad entry stops
                        // the loop, and because the error reply serializes jsonObject, it shows
                        // earlier entries already holding output_content.
                        JSONObject object = (JSONObject) dataList.get(index);
                        if (!object.has("input_content")){
                            jsonObject.put("error", "input_content is not present.");
                            sendMessageToWebView(error, jsonObject.toString());
                            return;
                        }

                        String inputContent = object.getString("input_content");
                        if (StringUtils.isNullOrEmpty(inputContent)){
                            jsonObject.put("error", "input_content is empty.");
                            sendMessageToWebView(error, jsonObject.toString());
                            return;
                        }

                        // If group chat message is encrypted.
                        if (object.has("grpSender") && object.has("groupServerName") && !StringUtils.isNullOrEmpty(object.getString("groupServerName"))){
                            // An entry with grpSender and a non-empty groupServerName takes its
                            // public key from the sender's GroupChat_DataSource for that group,
                            // instead of the account key.
                            String groupServerName = object.getString("groupServerName");
                            GroupChat_DataSource dataSource = new GroupChat_DataSource(senderName);
                            publicKey = dataSource.getPublicKey(groupServerName);
                            if ( StringUtils.isNullOrEmpty(publicKey)){
                                jsonObject.put("error", "Invalid groupServerName.");
                                sendMessageToWebView(error, jsonObject.toString());
                                return;
                            }
                        }

                        // If message key present then encrypt message with input_content.
                        if (object.has("message")){
                            String message = object.getString("message");
                            message = CryptoHelper.encryptStringWithBase64(message, inputContent);
                            object.put("message", message);
                        }

                        // Encrypting input_content for public key to generate output_content.
                        object.put("output_content",CryptoHelper.encryptWithRSA(inputContent, publicKey));
                        dataList.put(index, object);
                    }

                    // Re-puts the same array so the reply carries the updated entries under
                    // data_list.
                    jsonObject.put("data_list", dataList);

                    // Sending result to webview.
                    sendMessageToWebView(success, jsonObject.toString());

                } catch (Exception e){
                    try {
                        // If exception is found then send the input data with the error.
                        JSONObject jsonObject = new JSONObject(json);
                        jsonObject.put("error", e.getMessage());
                        sendMessageToWebView(error, jsonObject.toString());
                    } catch (JSONException ex){
                        sendMessageToWebView(error, json);
                    }
                }

            }
        });

    }

    public void decryptRSAContentInNative(String json, String success, String error) {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Input parsing.
                    JSONObject jsonObject = new JSONObject(json);

                    if (!jsonObject.has("account_xmpp_id") || StringUtils.isNullOrEmpty(jsonObject.getString("account_xmpp_id"))){
                        jsonObject.put("error", "account_xmpp_id is not present");
                        sendMessageToWebView(error, jsonObject.toString());
                        return;
                    }

                    // Get private key to decrypt data.
                    String senderName = StringUtils.parseName(jsonObject.getString("account_xmpp_id"));
                    String user_name = UtilFunctions.getSelfEmail(senderName);
                    if (StringUtils.isNullOrEmpty(user_name)){
                        jsonObject.put("error", "Invalid account_xmpp_id");
                        sendMessageToWebView(error, jsonObject.toString());
                        return;
                    }
                    // Mirrors encryptRSAContentInNative but loads the private key; the same check
                    // order and error texts apply.
                    String privateKey = CryptoHelper.getPrivateKey(user_name);
                    if (StringUtils.isNullOrEmpty(privateKey)) {
                        jsonObject.put("error", "Invalid account_xmpp_id");
                        sendMessageToWebView(error, jsonObject.toString());
                        return;
                    }

                    if (!jsonObject.has("data_list")){
                        jsonObject.put("error", "data_list is not present.");
                        sendMessageToWebView(error, jsonObject.toString());
                        return;
                    }

                    JSONArray dataList = (JSONArray) jsonObject.get("data_list");
                    if (dataList.length() <= 0){
                        jsonObject.put("error", "data_list is empty.");
                        sendMessageToWebView(error, jsonObject.toString());
                        return;
                    }

                    // Iterate data_list and decrypt input_content.
                    for (int index = 0; index < dataList.length(); index++){
                        JSONObject object = (JSONObject) dataList.get(index);
                        if (!object.has("input_content")){
                            jsonObject.put("error", "input_content is not present.");
                            sendMessageToWebView(error, jsonObject.toString());
                            return;
                        }

                        String inputContent = object.getString("input_content");
                        if (StringUtils.isNullOrEmpty(inputContent)){
                            jsonObject.put("error", "input_content is empty.");
                            sendMessageToWebView(error, jsonObject.toString());
                            return;
                        }

                        // If group chat message is decrypted.
                        if (object.has("grpSender") && object.has("groupServerName") && !StringUtils.isNullOrEmpty(object.getString("groupServerName"))){
                            String groupServerName = object.getString("groupServerName");
                            GroupChat_DataSource dataSource = new GroupChat_DataSource(senderName);
                            privateKey = dataSource.getPrivateKey(groupServerName);
                            if ( StringUtils.isNullOrEmpty(privateKey)){
                                jsonObject.put("error", "Invalid groupServerName.");
                                sendMessageToWebView(error, jsonObject.toString());
                                return;
                            }
                        }

                        // Decryption errors on one entry do not stop the loop. That entry gets an
                        // empty output_content and, if it has a message, an empty message, while
                        // the remaining entries are still decrypted.
                        try {
                            // Generating output content by decrypting content using private key.
                            String outputContent = CryptoHelper.decryptWithRSA(Base64.decode(inputContent), privateKey);
                            object.put("output_content", outputContent);

                            // If message key present then decrypt message with output_content.
                            if (object.has("message")){
                                String message = object.getString("message");
                                // Reverses the encrypt side, where message was encrypted using the
                                // plaintext input_content as its key.
                                message = CryptoHelper.decryptString(message, outputContent);
                                object.put("message", message);
                            }

                        } catch (Exception e) {
                            object.put("output_content","");

                            // On failure clear the message too.
                            if (object.has("message")){
                                object.put("message","");
                            }
                        }

                        dataList.put(index, object);
                    }

                    // The entries were updated in place, so this reply carries every decrypted, or
                    // blanked, entry.
                    jsonObject.put("data_list", dataList);

                    // Sending result to webview.
                    sendMessageToWebView(success, jsonObject.toString());

                } catch (Exception e){
                    try {
                        // If exception is found then send the input data with the error.
                        JSONObject jsonObject = new JSONObject(json);
                        jsonObject.put("error", e.getMessage());
                        sendMessageToWebView(error, jsonObject.toString());
                    } catch (JSONException ex){
                        sendMessageToWebView(error, json);
                    }
                }

            }
        });

    }

    /**
     * Chooses the database and shapes replies like insertOrUpdateStatement, but takes no data
     * array. The query goes through the insertorUpdateHandling overload without rows, and moduleId
     * stays null when database_id is absent.
     */
    public void executeQueryStatement(String json, String success, String error) {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    SmsDatabaseHelper dataSource = null;

                    String moduleId = null;
                    if (jsonObject.has("dbType") && jsonObject.getString("dbType").equals("1")) {
                        String xmppId = jsonObject.getString("account_xmpp_id");
                        xmppId = xmppId.split("@")[0];
                        dataSource = UtilFunctions.getInstance().getDatabaseFromXmppId(xmppId);
                    } else {
                        String dbname = jsonObject.getString("dbname");
                        if (jsonObject.has("database_id"))
                            moduleId = jsonObject.getString("database_id");

                        dataSource = SmsDatabaseHelper.getInstance(MainApp.getInstance(), dbname, moduleId);
                    }
                    String query = jsonObject.getString("query");
                    // Rejections echo the request with error set to the query text, the same
                    // convention as the other write methods.
                    if (TextUtils.isEmpty(query) || dataSource == null) {
                        jsonObject.put("error", query);
                        sendMessageToWebView(error, jsonObject.toString());
                    } else {
                        // On success the reply echoes the request with resultSet set to the query;
                        // the helper's result object is not forwarded.
                        dataSource.insertorUpdateHandling(query, new Callback() {
                            @Override
                            public void onSuccess(Object result) {
                                try {
                                    jsonObject.put("resultSet", query);
                                    sendMessageToWebView(success, jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Object result) {
                                try {
                                    jsonObject.put("error", query);
                                    sendMessageToWebView(error, jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    sendMessageToWebView(error, JSONObject.quote(String.valueOf(e)));
                }

            }
        });
    }

}
