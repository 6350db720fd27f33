/*
 * Keeps the user's contacts in step between the local SQLite databases and the contact server, and
 * answers web-view bridge requests to look up, add or delete single contacts. A full sync runs
 * startAccountContactSyncing, then deleteAndRefreshContact (a server refresh plus a local wipe),
 * then startSyncing, which reads device contacts when permitted and hands off to sendJsonContact.
 * sendJsonContact uploads unsynced device_detail rows as an encrypted, zipped JSON batch, stores
 * the matched users the server returns, and repeats until no such rows remain. Progress lives in
 * static flags and counters shared with the bridge, plus a per-account step in shared preferences
 * so checkContactSyncStatus can resume an interrupted sync. Every write is repeated on each
 * database from getAllDatabase, and trigger_flag rows are switched off around bulk changes.
 */
package yw.wemet.ngageapp;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.fsck.k9.Account;
import com.fsck.k9.K9;
import com.fsck.k9.Preferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteStatement;

import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.friends.ContactChildNode;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.friends.Phone;
import yw.wemet.ngageapp.notification.utility.NotificationUtil;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.sms.pojo.NotificationItem;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.ChatPatner;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * One shared instance, created lazily by getInstance, holds the sync counters and flags. The
 * static fields are also read and written from the pool threads started here and from
 * SyncRestartCallback.
 */
public class ContactSyncing {
    /**
     * Values stored as a contact row's type or device_contacttype. Rows of type
     * INPUT_SOURCE_FETCH_KEY are the only device_detail rows kept by the refresh wipe in
     * deleteAndRefreshContact; their servercheck is reset to 0 there so they are uploaded again.
     */
    public static String INPUT_SOURCE_FETCH_KEY = "1";
    public static String INPUT_SOURCE_PHONE = "0";
    public static String INPUT_SOURCE_ADMIN = "7";
    public static String INPUT_SOURCE_ADMIN_CORPORATE = "6";
    private static ContactSyncing contactSyncing = null;
    /**
     * "1" while a full sync is running. checkContactSyncStatus resumes or restarts only while this
     * is "0".
     */
    public static String isSyncingInProgress = "0";
    /**
     * When "1", the end of a sync, or a failure, also sends hideMaterialCustomLoader to the bridge
     * and sets this back to "0".
     */
    public static String isSyncingInProgressByUpdateManager = "0";
    private long startTime;
    String accType = null;
    String accName = null;
    /**
     * received_contact counts contacts parsed from my_server_contactsv7 pages, and contact_count
     * counts device_detail inserts up to that total. percent_check is the highest percentage
     * reported so far, which keeps the progress bar from moving backwards. startSyncing's
     * completion resets all three to 0.
     */
    public int received_contact = 0, contact_count = 0, percent_check = 0, count = 0;
    String masterAccount = null;
    List<Account> accountList = null;
    public static int SHOW_CONTACT_PROGRESS_BAR = 0;
    /**
     * Set from total_count in my_server_contactsv7 and passed to the progress bar as the count
     * shown at 95% and 100%.
     */
    public static int TOTAL_COUNT = 0;
    /**
     * The insert methods report progress only while this is 1. startSyncing's completion sets it
     * back to 0.
     */
    public static int isContactSync = 0;
    /**
     * Cleared and set by server_request_zip when an upload starts, and flipped back by
     * sendUpdateBroadcast.
     */
    boolean isApiCngageContactSynced = false;
    boolean isApiCngageContactSyncRunning = false;
    /**
     * Contact type codes. IM_TYPE and EMAIL_TYPE are sent as con_type and fetch-key types.
     * CLOUD_TYPE shares "3" with OTHER_TYPE, so an account_type of "3" is treated as email in
     * insertngageForEMail, parseContactJson and parseResponseforfetchkey.
     */
    public static String IM_TYPE = "2";
    public static String EMAIL_TYPE = "1";
    public static String OTHER_TYPE = "3";
    public static String CLOUD_TYPE = "3";
    /**
     * Cloud provider codes. None of them is read elsewhere in this class.
     */
    public static String DROPBOX_TYPE = "1";
    public static String GOOGLE_DRIVE_TYPE = "2";
    public static String ONEDRIVE_TYPE = "4";
    public static String BOX_TYPE = "5";
    String successOrErrorMethod = "syncContactInNative_success";

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static ContactSyncing getInstance() {
        if (contactSyncing == null) {
            contactSyncing = new ContactSyncing();
        }
        return contactSyncing;
    }

    /**
     * The SMS database for the current XMPP id. It is also the first entry of getAllDatabase, and
     * single-database reads such as sendJsonContact and containsContact query it directly.
     */
    public String getSmsDB() {
        return SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID());
    }

    /**
     * Sets the running flags and shows the progress bar on the caller's thread, then does the
     * network and database work on a new pool thread. The account is marked unsynced ("0") before
     * the refresh, so an interrupted run leaves a state that checkContactSyncStatus can detect.
     * The refresh callback always continues with step 1 and startSyncing, whatever the refresh
     * outcome. The catch only sees failures in scheduling, because the real work runs on the pool
     * thread.
     */
    public void startAccountContactSyncing(final Context context, Boolean isExistingUser, final String referenceId) {
        try {
            isSyncingInProgress = "1";
            startTime = System.nanoTime();
            // Progress state 1 with "0" percent and count "0" shows an empty bar. State 2 with
            // "100" is used to close it.
            UtilFunctions.getInstance().setContactProgressBar(1, "0", "0");
            Executors.newCachedThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    masterAccount = UtilFunctions.getDefaultMobileNo(context);
                    // Status "0" means not finished. startSyncing's completion callback is the
                    // only place here that sets it to "1" after a full sync.
                    NgageSharePreferences.getInstance().setAccountContactSyncStatus(MainApp.getInstance(), masterAccount, "0");
                    deleteAndRefreshContact(context, new Callback() {
                        @Override
                        public void invoke() {
                            // The update-manager row for this reference gets "1" when syncing
                            // starts. startSyncing's completion sets it to "2".
                            if (!StringUtils.isNullOrEmpty(referenceId)) {
                                UtilFunctions.getInstance().updateInUpdateManagerTable(null, null, "1", referenceId);
                            }
                            isSyncingInProgress = "1";
                            // Step 1 is saved before startSyncing, so a resume via
                            // syncContactAgainOnFailure repeats the device read and the upload.
                            setSyncingStep(context, masterAccount, 1);
                            UtilFunctions.getInstance().setContactProgressBar(1, "0", "0");
                            startSyncing(masterAccount, context, referenceId);
                        }
                    });
                }
            });
        } catch (Exception ex) {
            // Resets the shared state so the bar closes and a later checkContactSyncStatus can
            // start again.
            isSyncingInProgress = "0";
            isContactSync = 0;
            UtilFunctions.getInstance().setContactProgressBar(2, "100", "0");
            SHOW_CONTACT_PROGRESS_BAR = 0;
            if (isSyncingInProgressByUpdateManager.equals("1")) {
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                isSyncingInProgressByUpdateManager = "0";
            }
            PrintUtil.printStackTrace(ex);
            UtilFunctions.bridgeResponse("syncContactInNative_error", "'error'");
            PrintUtil.printWebviewBridgeLogs("Exception", "syncContactInNative", ex.getMessage());
        }
    }

    /**
     * The device address book is read only when READ_CONTACTS is granted. The upload of unsynced
     * rows runs either way, so rows already in device_detail (for example from callMyPhoneContact)
     * are still sent. firstRequest "1" marks the first upload round. sendJsonContact also calls
     * back after upload errors, so this completion code marks the account synced in those cases
     * too.
     */
    public void startSyncing(final String masterAccount, final Context context, final String reference_id) {
        try {
            // Checks the permission through the package manager with this app's own package name,
            // which does not depend on an Activity.
            boolean result = (context.getPackageManager().checkPermission(Manifest.permission.READ_CONTACTS, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
            if (result) {
                PrintUtil.printSiccuraLogFile("Permission : Contact granted");
                ReadAndSaveContact readAndSaveContact = new ReadAndSaveContact();
                readAndSaveContact.startReadingContact(context, masterAccount);
            }
            sendJsonContact(masterAccount, "1", new Callback() {
                @Override
                public void invoke() {
                    // Clears the running state and counters so the next sync starts from zero.
                    isSyncingInProgress = "0";
                    isContactSync = 0;
                    received_contact = 0;
                    contact_count = 0;
                    percent_check = 0;
                    // Step 3 means done. syncContactAgainOnFailure has no case for 3, so a later
                    // resume does nothing for this account.
                    setSyncingStep(context, masterAccount, 3);
                    UtilFunctions.getInstance().setContactProgressBar(2, "100", "" + TOTAL_COUNT);
                    NgageSharePreferences.getInstance().setAccountContactSyncStatus(context, masterAccount, "1");
                    UtilFunctions.bridgeResponse("syncContactInNative_success", "");
                    if (isSyncingInProgressByUpdateManager.equals("1")) {
                        UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                        isSyncingInProgressByUpdateManager = "0";
                    }
                    // reference_id may be null here when the call comes from
                    // syncContactAgainOnFailure, and it is passed on unchanged.
                    UtilFunctions.getInstance().updateInUpdateManagerTable(null, null, "2", reference_id);
                    SHOW_CONTACT_PROGRESS_BAR = 0;
                    // Elapsed nanoseconds divided by 1,000,000 give milliseconds, for example
                    // 2,500,000,000 ns is logged as 2500 ms.
                    PrintUtil.printWebviewBridgeLogs("Response", "syncContactInNative", "Contact Syncing Time >> Total >> " + (System.nanoTime() - startTime) / 1000000 + " ms");
                }
            });
        } catch (Exception e) {
            // Exceptions here come from the permission check, the device read or the start of the
            // upload. The running flags stay as they were and only the loader is hidden.
            if (isSyncingInProgressByUpdateManager.equals("1")) {
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                isSyncingInProgressByUpdateManager = "0";
            }
            PrintUtil.printWebviewBridgeLogs("Response", "syncContactInNative_error", " Error occured " + e.getMessage());
        }
    }

    /**
     * Asks the server to refresh this user's contacts. Only when the response has both
     * ResponseHeader and ResponseDetail and request_type is "success" are the local tables
     * cleared. The callback is invoked on every outcome, including errors and bad JSON, so the
     * caller's sync always goes on.
     */
    public void deleteAndRefreshContact(final Context context, final Callback callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserIdSP()));
        params.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
        params.add(new BasicNameValuePair("app_id", "6016"));
        ApiDictionary.getIntance().contactAPI(params, "Contact/" + "refresh_contact", new yw.wemet.ngageapp.presenter.result.Callback() {
            @Override
            public void onSuccess(final Object object) {
                // Parsing and the deletes run on a separate pool thread, not inside the API
                // callback.
                Executors.newCachedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String json = object.toString();
                            JSONObject responseJson = new JSONObject(json);
                            if (responseJson.has("ResponseHeader") && responseJson.has("ResponseDetail")) {
                                JSONObject response = (JSONObject) responseJson.get("ResponseHeader");
                                if (response.has("request_type")) {
                                    String status = response.getString("request_type");
                                    if (status.equals("success")) {
                                        List<SQLiteDatabase> databaseList = getAllDatabase();
                                        Iterator itr = databaseList.iterator();
                                        while (itr.hasNext()) {
                                            SQLiteDatabase database = (SQLiteDatabase) itr.next();
                                            // Triggers are switched off ("0") so the bulk deletes
                                            // below do not fire the ngagecon insert, update and
                                            // delete triggers. updateTriggerFlagIfException covers
                                            // every database on each call, not just the one in
                                            // this iteration.
                                            updateTriggerFlagIfException("0");
                                            // Drops every device_detail row except fetch-key rows,
                                            // and all of ngagecon. The fetch-key rows then get
                                            // servercheck 0 so the next upload sends them again.
                                            database.execSQL("delete from device_detail WHERE device_contacttype <> " + INPUT_SOURCE_FETCH_KEY);
                                            database.execSQL("delete from ngagecon");
                                            database.execSQL("update device_detail set servercheck = 0 WHERE device_contacttype = " + INPUT_SOURCE_FETCH_KEY);
                                            updateTriggerFlagIfException("1");
                                        }
                                        callback.invoke();
                                    } else {
                                        callback.invoke();
                                    }
                                } else {
                                    callback.invoke();
                                }
                            } else {
                                callback.invoke();
                            }
                        } catch (Exception e) {
                            // Any parse or SQL failure is logged with the raw response, and the
                            // sync still continues through the callback.
                            UtilFunctions.registrationExceptions(e.getMessage(), "deleteAndRefreshContact", "Contact/refresh_contact", object);
                            callback.invoke();
                        }
                    }
                });
            }

            @Override
            public void onError(Object object) {
                UtilFunctions.registrationExceptions(object != null ? object.toString() : "", "deleteAndRefreshContact", "Contact/refresh_contact", object);
                callback.invoke();
            }
        }, null);
    }

    /**
     * Reads rows from the server-check-zero query, turns them into ContactChildNode items, builds
     * the encrypted request JSON and uploads it with server_request_zip. On success it stores the
     * returned contacts, sets servercheck to 1 on the sent rows by parent_id, and calls itself
     * with firstRequest "0". The loop ends only when the query finds no rows, or an upload fails,
     * and then the callback runs. Each round has to mark its rows sent before the next query, or
     * the same rows come back.
     */
    public void sendJsonContact(final String currentAccName, String firstRequest, final Callback callback) {
        Cursor cursor = null;
        final ArrayList<ContactChildNode> obj = new ArrayList();
        try {
            SmsDatabaseHelper smsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), getSmsDB());
            SQLiteDatabase writeDb = smsDatabaseHelper.getWritableDatabase();
            // Column layout used below: 1 contact data, 2 data hash, 4 servercheck, 5 group type,
            // 6 id, 7 name.
            cursor = writeDb.rawQuery(DbQueries.getContactForServerCheckZero(), null);
            int count = cursor.getCount();
            System.out.println("APIC non servercheck contact count = " + count);
            if (count > 0) {
                while (cursor != null && cursor.moveToNext()) {
                    ContactChildNode contactChildNode = new ContactChildNode();
                    String type = cursor.getString(5);
                    // Group type decides the kind. For example "mobile" or "s_id" becomes a phone
                    // with con_type "2", and "email" becomes an email with con_type "1".
                    if (!(type.equals("mobile") || type.equals("s_id"))) {
                        contactChildNode.setEmail(cursor.getString(1));
                        contactChildNode.setCon_type(EMAIL_TYPE);
                    } else {
                        contactChildNode.setPhone(cursor.getString(1));
                        contactChildNode.setCon_type(IM_TYPE);
                        contactChildNode.setGroupType("s_id");
                    }
                    // The stored group type is what getJsonForAPICRequest checks when it chooses
                    // between the hash and the raw number.
                    contactChildNode.setGroupType(cursor.getString(5));
                    contactChildNode.setData_hash(cursor.getString(2));
                    contactChildNode.setServer_check(cursor.getString(4));
                    // This id is what updateDeviceContactServerCheck matches against parent_id
                    // once the batch is accepted.
                    contactChildNode.setId(cursor.getString(6));
                    contactChildNode.setName(cursor.getString(7));
                    obj.add(contactChildNode);
                }
                if (obj.size() > 0) {
                    // true for isSendContactLogs, so phone numbers are encrypted into the request
                    // and not only collected.
                    String contactJSON = getJsonForAPICRequest(obj, true, currentAccName);
                    if (!StringUtils.isNullOrEmpty(contactJSON)) {
                        server_request_zip(firstRequest, contactJSON, new yw.wemet.ngageapp.presenter.result.Callback() {
                            @Override
                            public void onSuccess(final Object response) {
                                Executors.newCachedThreadPool().submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Removes any mycontacts.json in the app files directory
                                        // before the response is handled.
                                        File saveContactToFile = new File(MainApp.getInstance().getFilesDir() + "/mycontacts.json");
                                        if (saveContactToFile.exists())
                                            FileStorageUtils.deleteRecursively(saveContactToFile);
                                        // Only a non-null response stores the matched contacts and
                                        // marks this batch as sent.
                                        if (response != null) {
                                            handleNgageContactsResponse(currentAccName, response.toString());
                                            updateDeviceContactServerCheck(obj);
                                            obj.clear();
                                        }
                                        // During a full sync the bar is held at 95% until the
                                        // completion callback closes it at 100.
                                        if (isContactSync == 1) {
                                            UtilFunctions.getInstance().setContactProgressBar(1, "95", "" + TOTAL_COUNT);
                                        }
                                        // Next round with firstRequest "0". It runs on this pool
                                        // thread and queries again for rows still at servercheck
                                        // 0.
                                        sendJsonContact(currentAccName, "0", callback);
                                    }
                                });
                            }

                            @Override
                            public void onError(Object object) {
                                if (callback != null) {
                                    callback.invoke();
                                }
                            }
                        });
                    }
                } else {
                    // Query had rows but none produced a node, which counts as finished.
                    if (callback != null) {
                        if (isContactSync == 1) {
                            UtilFunctions.getInstance().setContactProgressBar(1, "95", "" + TOTAL_COUNT);
                        }
                        callback.invoke();
                    }
                }
            } else {
                // No unsynced rows left: the normal end of the recursion.
                if (callback != null) {
                    if (isContactSync == 1) {
                        UtilFunctions.getInstance().setContactProgressBar(1, "95", "" + TOTAL_COUNT);
                    }
                    callback.invoke();
                }
            }
        } catch (Exception e) {
            // Query or parse failures also end the loop through the callback.
            PrintUtil.printDbLog("Error in Sending contact to Server >> getAllContactsForServerCheckZero_detail " + e.toString());
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    /**
     * Handles the check_con_xmppwithzipv5 response. Each returned contact is decrypted by
     * parseContactJson with the account's key, contacts that cannot be decrypted are dropped, and
     * the rest go first into ngagecon and then into device_detail of every database. On any
     * exception the friend list is still told to refresh.
     */
    public void handleNgageContactsResponse(String currentAccName, String response) {
        try {
            JSONObject jsonObject = UtilFunctions.getInstance().validateResponse(response);
            if (jsonObject != null && jsonObject.has("contacts")) {
                JSONObject contacts = jsonObject.getJSONObject("contacts");
                JSONArray contactJSONArray = new JSONArray();
                if (contacts != null && contacts.has("contact")) {
                    Object contactObj = contacts.get("contact");
                    // The server may send "contact" as one object or as an array. For example
                    // {"contact":{…}} becomes a one-item array, {"contact":[…]} is used as is, and
                    // any other value leaves an empty array, so nothing is inserted.
                    if (contactObj instanceof JSONObject)
                        contactJSONArray.put((JSONObject) contactObj);
                    else if (contactObj instanceof JSONArray)
                        contactJSONArray = (JSONArray) contactObj;
                }
                if (contactJSONArray != null) {
                    ArrayList<ContactInfo> contactList = new ArrayList<>();
                    for (int i = 0; i < contactJSONArray.length(); i++) {
                        JSONObject dataObject = contactJSONArray.getJSONObject(i);
                        ContactInfo contactInfo = parseContactJson(dataObject, currentAccName);
                        if (contactInfo != null)
                            contactList.add(contactInfo);
                    }
                    if (contactList.size() > 0) {
                        insertngageForEMail(contactList);
                        insertDeviceDetailTable(contactList);
                    }
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            PrintUtil.printDbLog(" Error in saving data of check_con_withxmppv5 API response");
            UtilFunctions.getInstance().sendFriendBroadcast(MainApp.getInstance());
        }
    }

    /**
     * Tells the friend list to reload, marks the given rows as sent, and records the contact
     * upload as finished, the reverse of what server_request_zip sets when it starts.
     */
    public void sendUpdateBroadcast(ArrayList<ContactChildNode> obj) {
        UtilFunctions.getInstance().sendFriendBroadcast(MainApp.getInstance());
        ContactSyncing.getInstance().updateDeviceContactServerCheck(obj);
        UtilFunctions.getInstance().setAPICContactSynced(MainApp.getInstance(), true);
        isApiCngageContactSynced = true;
        isApiCngageContactSyncRunning = false;
    }

    /**
     * Pages through the user's server-side contacts, for existing users only. Others get the
     * callback at once. Each page updates TOTAL_COUNT, adds the decrypted contacts to
     * device_detail and ngagecon, raises received_contact for progress, and then requests the page
     * number the server returned. The callback runs when that number is "0", or on any error.
     */
    public void callMyServerContact(final Context context, Boolean isExistingUser, final String accName, final String pageNo, final Callback callback) {
        if (isExistingUser) {
            try {
                String date_time = TimeUtil.UTCfromLocalTime();
                List<NameValuePair> params = new ArrayList<>();
                // t_dt is the current UTC time encrypted with the user's RSA private key.
                params.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(date_time)));
                params.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserIdSP()));
                params.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
                params.add(new BasicNameValuePair("app_id", "6016"));
                params.add(new BasicNameValuePair("is_drive", "0"));
                params.add(new BasicNameValuePair("page_no", pageNo));
                ApiDictionary.getIntance().contactAPI(params, "Contact/" + "my_server_contactsv7", new yw.wemet.ngageapp.presenter.result.Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object != null) {
                            Executors.newCachedThreadPool().submit(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String json = object.toString();
                                        JSONObject responseJson = new JSONObject(json);
                                        if (responseJson.has("ResponseHeader") && responseJson.has("ResponseDetail")) {
                                            JSONObject response = (JSONObject) responseJson.get("ResponseHeader");
                                            if (response.has("request_type")) {
                                                String status = response.getString("request_type");
                                                if (status.equals("success")) {
                                                    JSONObject jsonObject = (JSONObject) responseJson.get("ResponseDetail");
                                                    // The next page defaults to "0" when page_no is
                                                    // missing or empty, which ends paging. For example a
                                                    // page_no of "3" makes the next call request page 3.
                                                    String pageNo = "0";
                                                    if (jsonObject.has("page_no") && !StringUtils.isNullOrEmpty(jsonObject.getString("page_no")))
                                                        pageNo = jsonObject.getString("page_no");
                                                    if (jsonObject.has("total_count"))
                                                        TOTAL_COUNT = Integer.parseInt(jsonObject.getString("total_count"));
                                                    if (jsonObject.has("contacts")) {
                                                        JSONObject contactResult = jsonObject.getJSONObject("contacts");
                                                        JSONArray contactJSONArr = contactResult.getJSONArray("contact");
                                                        ArrayList<ContactInfo> contactList = new ArrayList<>();
                                                        for (int i = 0; i < contactJSONArr.length(); i++) {
                                                            JSONObject dataObject = contactJSONArr.getJSONObject(i);
                                                            ContactInfo contactInfo = parseContactJson(dataObject, accName);
                                                            if (contactInfo != null)
                                                                contactList.add(contactInfo);
                                                        }
                                                        if (contactList.size() > 0) {
                                                            // received_contact feeds getPercentage in the insert
                                                            // methods. It is raised before the inserts so their
                                                            // percentages use the new total.
                                                            received_contact = received_contact + contactList.size();
                                                            // Here device_detail is written before ngagecon, the
                                                            // reverse of handleNgageContactsResponse.
                                                            ContactSyncing.getInstance().insertDeviceDetailTable(contactList);
                                                            ContactSyncing.getInstance().insertngageForEMail(contactList);
                                                        }
                                                        // page "0" marks the last page
                                                        if (pageNo.equals("0") && callback != null) {
                                                            callback.invoke();
                                                        } else {
                                                            // Another request with the server's page number,
                                                            // whose response is parsed the same way on a new
                                                            // pool thread.
                                                            callMyServerContact(context, true, accName, pageNo, callback);
                                                        }
                                                    } else {
                                                        if (callback != null)
                                                            callback.invoke();
                                                        PrintUtil.systemPrint("Data Not Proper. request_type not success");
                                                    }
                                                } else {
                                                    if (callback != null)
                                                        callback.invoke();
                                                }
                                            } else {
                                                if (callback != null)
                                                    callback.invoke();
                                            }
                                        } else {
                                            if (callback != null)
                                                callback.invoke();
                                        }
                                    } catch (Exception e) {
                                        // Malformed pages are logged with the raw response, and
                                        // paging stops through the callback.
                                        UtilFunctions.registrationExceptions(e.getMessage(), "callMyServerContact", "Contact/my_server_contactsv7", object);
                                        if (callback != null)
                                            callback.invoke();

                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Object o) {
                        if (callback != null)
                            callback.invoke();
                    }
                }, null);

            } catch (Exception e) {
                // Failures while building the request, such as encryption, close the progress bar
                // before calling back.
                UtilFunctions.registrationExceptions(e.getMessage(), "callMyServerContact", "", "");
                e.printStackTrace();
                UtilFunctions.getInstance().setContactProgressBar(2, "100", "0");
                PrintUtil.printApiLogFile("Error in my_server_contact API " + e.getMessage(), "Exception", "Contact/my_server_contactsv7");
                callback.invoke();
            }
        } else {
            callback.invoke();
        }
    }

    /**
     * Takes the local part of the jid and keeps the text between the first and last "-", using
     * indexes found in the full jid. It keeps the first 12 characters and returns them only when
     * their hash equals pinHash, else null. For example "x-123456789012345-y@host" gives
     * "123456789012". A middle part shorter than 12 characters makes substring throw to the
     * caller.
     */
    private String parseSiccuraPinFromJid(String jid, String pinHash) {
        if (!StringUtils.isNullOrEmpty(jid)) {
            String mSiccuraXmppId = StringUtils.parseName(jid);
            String mSiccuraPin = mSiccuraXmppId.substring(jid.indexOf("-") + 1, jid.lastIndexOf("-"));
            mSiccuraPin = mSiccuraPin.substring(0, 12);
            if (pinHash.equalsIgnoreCase(UtilFunctions.generateHashString(mSiccuraPin))) {
                return mSiccuraPin;
            }

        }
        return null;
    }

    /**
     * Fetches the contacts stored on the server for accName, decrypts each "enc" value with that
     * account's private key, and inserts the results into device_detail only. servercheck is "0",
     * so the server-check-zero query in sendJsonContact picks them up for upload. The callback
     * runs after the insert, and on failures.
     */
    public void callMyPhoneContact(final Context context, final String accName, final Callback callback) {
        try {
            String date_time = TimeUtil.UTCfromLocalTime();
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(date_time, accName)));
            // The user id and t_dt key are taken for accName, not the default account, so the
            // decryption key below matches.
            params.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserIdSP(accName)));
            params.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
            params.add(new BasicNameValuePair("app_id", "6016"));
            ApiDictionary.getIntance().contactAPI(params, "Contact/" + "my_phone_contactv7", new yw.wemet.ngageapp.presenter.result.Callback() {
                @Override
                public void onSuccess(final Object object) {
                    Executors.newCachedThreadPool().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (object != null) {
                                    final JSONObject responseJson;
                                    try {
                                        responseJson = new JSONObject(object.toString());
                                        if (responseJson.has("ResponseHeader") && responseJson.has("ResponseDetail")) {
                                            JSONObject response = new JSONObject(responseJson.getString("ResponseHeader"));
                                            if (response.has("request_type")) {
                                                String status = response.getString("request_type");
                                                if (status.equals("success")) {
                                                    JSONArray contactJSONArray = responseJson.getJSONArray("ResponseDetail");
                                                    ArrayList<ContactInfo> contactList = new ArrayList<>();
                                                    for (int i = 0; i < contactJSONArray.length(); i++) {
                                                        JSONObject jsonObject = contactJSONArray.getJSONObject(i);
                                                        String isEmail = jsonObject.getString("account_type");
                                                        // Entries with an empty "enc", or whose decryption
                                                        // returns null or empty, are skipped without error.
                                                        if (!StringUtils.isNullOrEmpty(jsonObject.getString("enc"))) {
                                                            String actual_contact = getActualContact(accName, jsonObject.getString("enc"));
                                                            if (!StringUtils.isNullOrEmpty(actual_contact)) {
                                                                ContactInfo contactInfo = new ContactInfo();
                                                                // A real parent_id from the server is kept. "0" or
                                                                // empty gets a random 20-character id, so each row
                                                                // still has its own parent_id for later server-check
                                                                // updates.
                                                                if (!(jsonObject.getString("parent_id").equals("0") || StringUtils.isNullOrEmpty(jsonObject.getString("parent_id"))))
                                                                    contactInfo.setParentId(jsonObject.getString("parent_id"));
                                                                else
                                                                    contactInfo.setParentId(UtilFunctions.getInstance().randomString(20));
                                                                contactInfo.setContactData(actual_contact);
                                                                // account_type "1" is email. Every other value is
                                                                // stored as mobile with account type "0".
                                                                if (isEmail.equalsIgnoreCase("1")) {
                                                                    contactInfo.setGroupType("email");
                                                                    contactInfo.setAccount_type(isEmail);
                                                                } else {
                                                                    contactInfo.setGroupType("mobile");
                                                                    contactInfo.setAccount_type("0");
                                                                }
                                                                contactInfo.setHash(UtilFunctions.generateHashString(actual_contact));
                                                                contactInfo.setServerCheck("0");
                                                                // An empty "nm" falls back to the decrypted contact
                                                                // itself as the display name.
                                                                if (StringUtils.isNullOrEmpty(jsonObject.getString("nm"))) {
                                                                    contactInfo.setName(actual_contact);
                                                                } else {
                                                                    contactInfo.setName(jsonObject.getString("nm"));
                                                                }
                                                                contactInfo.setType(jsonObject.getString("contact_type"));
                                                                contactList.add(contactInfo);
                                                            }
                                                        }
                                                    }
                                                    if (contactList.size() > 0)
                                                        insertDeviceDetailTable(contactList);
                                                    callback.invoke();
                                                } else {
                                                    callback.invoke();
                                                }
                                            }
                                        } else {
                                            callback.invoke();
                                        }
                                    } catch (JSONException ex) {
                                        callback.invoke();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        PrintUtil.printApiLogFile("Error in parsing my_phone_contact api response " + ex.getMessage(), "Exception", "Contact/my_phone_contactv7");
                                        callback.invoke();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                PrintUtil.printApiLogFile("Error in parsing my_phone_contact api response " + e.getMessage(), "Exception", "Contact/my_phone_contactv7");
                                callback.invoke();
                            }
                        }
                    });
                }

                @Override
                public void onError(Object object) {
                    callback.invoke();
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
            PrintUtil.printApiLogFile("Error in calling my_phone_contact api " + e.getMessage(), "Exception", "Contact/my_phone_contactv7");
            callback.invoke();
        }
    }
    /**
     * Gets the unsynced IM entries (key 0) and email entries (key 1) as comma-separated strings
     * and sends each non-empty list to the fetch-key API with its type. On success those entries
     * get servercheck 1 through updateSeverCheck. Errors are only logged, so the rows stay
     * unsynced.
     */
    public void readtable() {
        try {
            final Map<Integer, String> dataList = getEmailAndIM_ServerCheckZeroList();
            final String selfMob = UtilFunctions.getDefaultMobileNo(MainApp.getInstance());
            /*NOTE: List is seperated by ","*/
            if (!StringUtils.isNullOrEmpty(dataList.get(0))) {
                ApiDictionary.getIntance().callfetchKey(MainApp.getInstance(), dataList.get(0), selfMob, IM_TYPE, "", new yw.wemet.ngageapp.presenter.result.Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        updateSeverCheck(dataList.get(0));
                    }

                    @Override
                    public void onError(Object object) {
                        PrintUtil.printDbLog("Contact Adding Error " + dataList.get(0));
                    }
                }, true, "0", "", null);
            }
            if (!StringUtils.isNullOrEmpty(dataList.get(1))) {
                ApiDictionary.getIntance().callfetchKey(MainApp.getInstance(), dataList.get(1), selfMob, EMAIL_TYPE, "", new yw.wemet.ngageapp.presenter.result.Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        updateSeverCheck(dataList.get(1));
                    }

                    @Override
                    public void onError(Object object) {
                        PrintUtil.logVerbose("Contact Adding Error", "Error in fetchkey API");
                        PrintUtil.printDbLog("Contact Adding Error " + dataList.get(1));
                    }
                }, true, "0", "", null);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Splits the comma-separated list, hashes each value and sets servercheck to 1 on
     * device_detail rows with that datahash, in every database. For example "a,b" gives two
     * updates, for hash(a) and hash(b). Exceptions are logged and leave later rows unchanged.
     */
    private void updateSeverCheck(String datahash) {
        try {
            List<SQLiteDatabase> databaseList = getInstance().getAllDatabase();
            for (SQLiteDatabase database : databaseList) {
                String[] dataHashList = datahash.split(",");
                for (int i = 0; i < dataHashList.length; i++) {
                    ContentValues cv = new ContentValues();
                    cv.put("servercheck", "1");
                    database.update("device_detail", cv, "datahash = ? ", new String[]{UtilFunctions.generateHashString(dataHashList[i])});
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Walks the server-check-zero rows of the SMS database. Column 1 values whose column 3 equals
     * EMAIL_TYPE go to the mail list, and all others go to the IM list, each joined with ",". For
     * example rows (x,"1"), (y,"0"), (z,"1") give {0:"y", 1:"x,z"}. Both keys are always present:
     * empty strings when there are no rows, and whatever was collected when the query fails.
     */
    public Map<Integer, String> getEmailAndIM_ServerCheckZeroList() {

        SQLiteDatabase smsWritable = null;
        Cursor cursor = null;
        String datahash = "";
        String mailHash = "";
        Map<Integer, String> integerStringMap = new HashMap<>();
        try {
            SmsDatabaseHelper smsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), getSmsDB());
            smsWritable = smsDatabaseHelper.getWritableDatabase();
            cursor = smsWritable.rawQuery(DbQueries.getContactForServerCheckZero(), null);
            int count = cursor.getCount();
            System.out.println("APIC non servercheck contact count = " + count);
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getString(3).equals(EMAIL_TYPE)) {
                        if (mailHash.isEmpty()) {
                            mailHash = cursor.getString(1);
                        } else {
                            mailHash = mailHash + "," + cursor.getString(1);
                        }
                    } else {
                        if (datahash.isEmpty()) {
                            datahash = cursor.getString(1);
                        } else {
                            datahash = datahash + "," + cursor.getString(1);
                        }
                    }
                } while (cursor.moveToNext());
            }
            integerStringMap.put(0, datahash);
            integerStringMap.put(1, mailHash);
        } catch (Exception e) {
            integerStringMap.put(0, datahash);
            integerStringMap.put(1, mailHash);
            PrintUtil.logVerbose("Error in getAllContactsForServerCheckZero_detail", e.toString());
        }
        return integerStringMap;
    }

    /**
     * Marks the contact upload as running and unsynced, compresses the JSON into a file with
     * getCompressedFile, and posts it as the multipart part "cn" to check_con_xmppwithzipv5 with
     * session, time, counts and device fields. The given callback receives the API result. A null
     * compression result, or any exception, reaches the callback as onError, with null or the
     * exception message.
     */
    public void server_request_zip(String firstRequest, String json, yw.wemet.ngageapp.presenter.result.Callback callback) throws IOException {
        try {
            isApiCngageContactSynced = false;
            isApiCngageContactSyncRunning = true;
            UtilFunctions.getInstance().setAPICContactSynced(MainApp.getInstance(), false);
            Object result = UtilFunctions.getInstance().getCompressedFile(MainApp.getInstance(), json);
            if (result != null) {
                File zipFile = (File) result;
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(MainApp.getInstance())));
                params.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
                params.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserIdSP()));
                params.add(new BasicNameValuePair("app_id", "6016"));
                params.add(new BasicNameValuePair("is_drive", "0"));
                params.add(new BasicNameValuePair("version", UtilFunctions.getInstance().getApplicationVersionName(MainApp.getInstance())));
                // Totals come from the friends database handler and are sent with every batch, not
                // only the first.
                params.add(new BasicNameValuePair("total_ngage_count", String.valueOf(UtilFunctions.getInstance().getDatabaseHandlerFriends(MainApp.getInstance()).getNgageCount())));
                params.add(new BasicNameValuePair("emie_no", UtilFunctions.getDeviceId(MainApp.getInstance())));
                params.add(new BasicNameValuePair("total_device_count", String.valueOf(UtilFunctions.getInstance().getDatabaseHandlerFriends(MainApp.getInstance()).getContactsCount())));
                // "1" only for the first round of a full sync. Later rounds and resumed syncs send
                // "0".
                params.add(new BasicNameValuePair("first_request", firstRequest));
                HashMap<String, File> map = new HashMap<>();
                map.put("cn", zipFile);
                ApiDictionary.getIntance().contactAPI(params, "Contact/check_con_xmppwithzipv5", callback, map);
            } else if (callback != null) {
                callback.onError(null);
            }
        } catch (Exception e) {
            UtilFunctions.registrationExceptions(e.getMessage(), "server_request_zip()", "", "");
            if (callback != null) {
                callback.onError(e.getMessage());
            }
            if (K9.DEBUG) {
                Log.w("Registration", "Error while getting contacts from server: " + e.getMessage());
                PrintUtil.logVerbose("Error while getting contacts from server: ", e.getMessage());
            }
        }

    }

    /**
     * Posts a notification with the item's title and message that opens EmailWebviewActivity and
     * clears the task stack. The same notificationId replaces an earlier notification with that
     * id. On Android O and later the channel id must be set or the system does not show the
     * notification.
     */
    public void createNewUserNotification(NotificationItem notificationItem, int notificationId) {
        Intent intent = new Intent(MainApp.getInstance(), EmailWebviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE is set because newer Android versions reject a PendingIntent that states
        // no mutability flag.
        PendingIntent pIntent = PendingIntent.getActivity(MainApp.getInstance(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // The large icon resource is read as a BitmapDrawable because setLargeIcon needs a Bitmap.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(MainApp.getInstance(), HelperUtil.getLargeNotificationIcon());
        Bitmap m = bitmapDrawable.getBitmap();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MainApp.getInstance())
                .setContentTitle(notificationItem.getTitle())
                .setContentText(notificationItem.getMessage())
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setColor(Color.GRAY)
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .setLargeIcon(m);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NotificationUtil.NOTIFICATION_CHANNEL_ID);
        }
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) MainApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Writes each contact into device_detail of every database, using the replace-insert from
     * DbQueries and one transaction per database. The statement is compiled once and rebound for
     * each contact, eight string parameters in the order shown. During a full sync progress counts
     * as half of getPercentage(received_contact), so the device_detail phase fills the lower part
     * of the bar.
     */
    public void insertDeviceDetailTable(ArrayList<ContactInfo> contactList) {
        try {
            long time = System.nanoTime();
            String deviceDetail = DbQueries.insertFast_device_detailTableReplace();
            List<SQLiteDatabase> databaseList = getAllDatabase();
            Iterator itr = databaseList.iterator();
            while (itr.hasNext()) {
                SQLiteDatabase writableDB = (SQLiteDatabase) itr.next();
                try {
                    writableDB.beginTransaction();
                    SQLiteStatement mySQLite = writableDB.compileStatement(deviceDetail);
                    for (int i = 0; i < contactList.size(); i++) {
                        mySQLite.bindString(1, contactList.get(i).getContactData());
                        mySQLite.bindString(2, contactList.get(i).getHash());
                        mySQLite.bindString(3, contactList.get(i).getAccount_type());
                        mySQLite.bindString(4, contactList.get(i).getServerCheck());
                        mySQLite.bindString(5, contactList.get(i).getGroupType());
                        mySQLite.bindString(6, contactList.get(i).getParentId());
                        // An empty name is stored as the contact data itself, the same fallback
                        // callMyPhoneContact uses.
                        mySQLite.bindString(7, StringUtils.isNullOrEmpty(contactList.get(i).getName()) ? contactList.get(i).getContactData() : contactList.get(i).getName());
                        mySQLite.bindString(8, contactList.get(i).getType());
                        mySQLite.execute();
                        mySQLite.clearBindings();
                        if (isContactSync == 1) {
                            // The percentage is halved, for example 60 gives 30. contact_count
                            // goes up by one per insert until it reaches received_contact.
                            int percentLocal = UtilFunctions.getInstance().getPercentage(received_contact) / 2;
                            if (contact_count != received_contact) {
                                contact_count += 1;
                            }
                            // Only a higher value replaces percent_check. For example 30 against a
                            // stored 40 still reports 40, so the bar never moves backwards.
                            if (percentLocal > percent_check) {
                                percent_check = percentLocal;
                                UtilFunctions.getInstance().setContactProgressBar(1, "" + percentLocal, "" + contact_count);
                            } else {
                                UtilFunctions.getInstance().setContactProgressBar(1, "" + percent_check, "" + contact_count);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The transaction ends here even after an exception, and the elapsed
                    // nanoseconds are logged as milliseconds.
                    writableDB.setTransactionSuccessful();
                    writableDB.endTransaction();
                    long timeLocal = (System.nanoTime() - time) / 1000000;
                    Log.e("TIme", "Time for Inserting Contacts" + timeLocal + " ms.");
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Writes contacts into ngagecon of every database with triggers switched off. After all rows
     * of a database are written, it switches triggers back on and runs five DbQueries statements
     * that rebuild the cloud, IM, chat-list and email JSON tables from the new rows. On an
     * exception, triggers are set back to "1" so later writes fire them again.
     */
    public void insertngageForEMail(ArrayList<ContactInfo> data) {
        try {
            String query = DbQueries.insertngageForEMail_ngageconTable();
            List<SQLiteDatabase> databaseList = getAllDatabase();
            Iterator itr = databaseList.iterator();
            while (itr.hasNext()) {
                SQLiteDatabase writable_DB = (SQLiteDatabase) itr.next();
                updateTriggerFlagIfException("0");
                SQLiteStatement mySQLite = writable_DB.compileStatement(query);
                for (int i = 0; i < data.size(); i++) {
                    ContactInfo datum = data.get(i);
                    // Bind order follows the ngagecon insert in DbQueries: 1 uid, 3 name, 2 or 4
                    // the contact, then profile and state fields up to 31.
                    mySQLite.bindString(1, datum.getUid());
                    if (StringUtils.isNullOrEmpty(datum.getName()))
                        mySQLite.bindString(3, datum.getContactData());
                    else
                        mySQLite.bindString(3, datum.getName());
                    // Email and cloud contacts ("1" or "3") go to parameter 4. Phone and other
                    // contacts go to parameter 2. The other one of the pair is left unbound.
                    if (datum.getAccount_type().equals(EMAIL_TYPE) || datum.getAccount_type().equals(CLOUD_TYPE)) { //for email or cloud
                        mySQLite.bindString(4, datum.getContactData());
                    } else {
                        mySQLite.bindString(2, datum.getContactData());
                    }
                    mySQLite.bindString(5, datum.getPic());
                    mySQLite.bindString(6, datum.getPr_online());
                    mySQLite.bindString(7, datum.getType());
                    mySQLite.bindString(8, "");
                    mySQLite.bindString(9, "0");
                    mySQLite.bindString(10, datum.getMy_status());
                    mySQLite.bindString(11, datum.getIsprivate());
                    mySQLite.bindString(12, datum.getTheme());
                    mySQLite.bindString(13, "");
                    // Only the local part of the jid is stored as the XMPP id.
                    mySQLite.bindString(14, StringUtils.parseName(datum.getJid())); // xmpp id
                    mySQLite.bindString(15, "");
                    mySQLite.bindString(16, "0");
                    mySQLite.bindString(17, "0");
                    // Missing replyable, isblock and isstealth values are stored as "0".
                    if (datum.getReplyable() != null)
                        mySQLite.bindString(18, datum.getReplyable());
                    else
                        mySQLite.bindString(18, "0");
                    if (datum.getIsblock() != null)
                        mySQLite.bindString(19, datum.getIsblock());
                    else
                        mySQLite.bindString(19, "0");
                    if (datum.getIsstealth() != null)
                        mySQLite.bindString(20, datum.getIsstealth());
                    else
                        mySQLite.bindString(20, "0");
                    mySQLite.bindString(21, "0");
                    mySQLite.bindString(22, "0");
                    mySQLite.bindString(23, datum.getPhonecode());
                    // A null or empty contact_version is stored as "0".
                    if (datum.getContact_version() != null && !datum.getContact_version().equalsIgnoreCase("")) {
                        mySQLite.bindString(24, datum.getContact_version());
                    } else {
                        mySQLite.bindString(24, "0");
                    }
                    mySQLite.bindString(25, datum.getHash());
                    // pk is bound only when present and not "0". Otherwise parameter 26 stays
                    // unbound after clearBindings.
                    if ((datum.getPk() != null && !datum.getPk().equalsIgnoreCase("")) && !datum.getPk().equalsIgnoreCase("0")) {
                        mySQLite.bindString(26, datum.getPk());
                    }
                    mySQLite.bindString(27, datum.getCloud_user());
                    mySQLite.bindString(28, datum.getReff_code());
                    mySQLite.bindString(29, datum.getDevice_details());
                    mySQLite.bindString(30, datum.getUser_json());
                    mySQLite.bindString(31, datum.getCloud_id());
                    mySQLite.execute();
                    mySQLite.clearBindings();

                    if (isContactSync == 1) {
                        // Unlike insertDeviceDetailTable, the full percentage is used here, so the
                        // ngagecon phase drives the bar up to the whole value.
                        int percentLocal = UtilFunctions.getInstance().getPercentage((received_contact));
                        if (percentLocal > percent_check) {
                            percent_check = percentLocal;
                            UtilFunctions.getInstance().setContactProgressBar(1, "" + percentLocal, "" + contact_count);
                        } else {
                            UtilFunctions.getInstance().setContactProgressBar(1, "" + percent_check, "" + contact_count);
                        }
                    }
                }
                // Triggers are switched back on before the JSON-table rebuilds, so those
                // statements run with triggers active.
                updateTriggerFlagIfException("1");
                writable_DB.execSQL(DbQueries.insertOrReplaceCloudJson());
                writable_DB.execSQL(DbQueries.insertOrReplaceImJsonTable1());
                writable_DB.execSQL(DbQueries.insertOrReplaceImJsonTable2("1"));
                writable_DB.execSQL(DbQueries.insertOrReplaceImChatlistTable("0"));
                writable_DB.execSQL(DbQueries.InsertOrReplaceEmailJsonTable());
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            PrintUtil.printDbLog("Exception in inserting contacts in ngagecon table " + e.toString());
            updateTriggerFlagIfException("1");
        }
    }

    /**
     * For each database, sets servercheck to 1 on every device_detail row whose parent_id equals a
     * node id. The affected-row counts are summed for the log. A node whose id matches no row
     * changes nothing.
     */
    public void updateDeviceContactServerCheck(ArrayList<ContactChildNode> obj) {
        try {
            List<SQLiteDatabase> databaseList = getAllDatabase();
            Iterator itr = databaseList.iterator();
            while (itr.hasNext()) {
                SQLiteDatabase sq = (SQLiteDatabase) itr.next();
                Iterator<ContactChildNode> iterator = obj.iterator();
                int count = 0;
                while (iterator.hasNext()) {
                    ContactChildNode next = iterator.next();
                    ContentValues cv = new ContentValues();
                    cv.put("servercheck", "1");
                    count += sq.update("device_detail", cv, "parent_id = ? ", new String[]{next.getId()});
                }
                System.out.println("SyncApiC ServercheckContact update count = " + count);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * True when the device-detail query for data returns at least one row. False when it returns
     * none or any step throws.
     */
    public boolean containsContact(String data) {
        SQLiteDatabase writableDB = null;
        boolean status = false;
        try {
            SmsDatabaseHelper smsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), getSmsDB());
            writableDB = smsDatabaseHelper.getReadableDatabase();
            String query = DbQueries.getAllData_fromDeviceDetail(data);
            try {
                Cursor cursor = writableDB.rawQuery(query, null);

                if (cursor != null && cursor.moveToFirst()) {
                    status = true;
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return status;
    }

    /**
     * Returns column 0 of the last row the query returns, or null when there are no rows or the
     * query fails.
     */
    public String getdeviceContactId(String data) {
        SQLiteDatabase writableDB = null;
        String name = null;
        String query = DbQueries.getdeviceContactId_device_detailTable(data);
        Cursor cursor;
        try {
            SmsDatabaseHelper smsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), getSmsDB());
            writableDB = smsDatabaseHelper.getReadableDatabase();
            cursor = writableDB.rawQuery(query, null);
            while (cursor.moveToNext()) {
                name = cursor.getString(0);
                System.out.println("Name not in engage " + name);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return name;
    }

    // Returns the device contact name for the given data.
    // If none is found, falls back to checkNumber and then to the data itself.
    // An empty data returns defaultName.
    public String getdeviceContactNameORDefaultName(String data, String defaultName) {
        // Only the empty string returns defaultName here. A null data still goes to the query and
        // to checkNumber.
        if (data != null && data.equals("")) {
            return defaultName;
        }
        SQLiteDatabase writableDB = null;
        String name = null;
        String query = DbQueries.getdeviceContactNameORDefaultName_device_detail_deviceTables(data, defaultName);
        Cursor cursor;
        try {
            SmsDatabaseHelper smsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), getSmsDB());
            writableDB = smsDatabaseHelper.getReadableDatabase();
            cursor = writableDB.rawQuery(query, null);
            System.out.println("getdevicename count" + cursor.getCount() + " " + cursor.getColumnCount());
            // With several matching rows, the last one wins.
            while (cursor.moveToNext()) {
                name = cursor.getString(0);
                System.out.println("Name not in engage " + name);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        // With no usable name, checkNumber is tried next. If that also gives nothing, the raw data
        // is returned, so the result is non-null whenever data is non-null.
        if (name == null || name.equals("")) {
            String check_in_ngagetable = yw.wemet.ngageapp.util.UtilFunctions.getInstance().checkNumber(MainApp.getInstance(), data);
            if (check_in_ngagetable == null || check_in_ngagetable.equals("")) {
                return data;
            } else {
                return check_in_ngagetable;
            }
        }
        return name;
    }

    /**
     * Returns the integer in column 0 of the first row of the ngagecon existence query. It returns
     * 0 when there is no row or the query fails, and always closes the cursor.
     */
    public int chkifUserExists(String xmpp_id) {
        SQLiteDatabase writeable_DB = null;
        Cursor cursor = null;
        int flag = 0;
        String query = DbQueries.chkifUserExists_ngageconTable(xmpp_id);
        try {
            SmsDatabaseHelper smsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), getSmsDB());
            writeable_DB = smsDatabaseHelper.getReadableDatabase();
            cursor = writeable_DB.rawQuery(query, null);
            if (cursor != null && cursor.moveToNext()) {
                flag = cursor.getInt(0);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * Adds one contact requested by the bridge, on a new pool thread. With a non-empty f_xmpp_id
     * or f_pin it calls the fetch-key API for that user and reports the result. Otherwise it
     * builds Phone entries from data_list, reports an existing contact, or inserts a new one
     * through SmsDatabaseHelper. Results go to the bridge under the given success or error method
     * names.
     */
    public void userNewContact(final String json, final String userNewContact_success, final String userNewContact_error) {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<Phone> phoneArrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing "name" throws here, and the error method is sent with an empty
                    // argument.
                    String nm = jsonObject.getString("name");
                    if ((jsonObject.has("f_xmpp_id") && !StringUtils.isNullOrEmpty(jsonObject.getString("f_xmpp_id"))) || (jsonObject.has("f_pin") && !StringUtils.isNullOrEmpty(jsonObject.getString("f_pin")))) {
                        String f_xmpp_id = null;
                        String f_pin = null;
                        if (jsonObject.has("f_xmpp_id"))
                            f_xmpp_id = jsonObject.getString("f_xmpp_id");
                        if (jsonObject.has("f_pin"))
                            f_pin = jsonObject.getString("f_pin");
                        String selfMob = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), StringUtils.parseName(UtilFunctions.getSelfXMPPID()));
                        ApiDictionary.getIntance().callfetchKey(MainApp.getInstance(), null, selfMob, IM_TYPE, f_xmpp_id, new yw.wemet.ngageapp.presenter.result.Callback() {
                            @Override
                            public void onSuccess(Object object) {
                                // makeFriendByNative is sent only while a chat partner is set.
                                // Otherwise only the success response goes back.
                                if (!StringUtils.isNullOrEmpty(ChatPatner.getChatPatner())) {
                                    try {
                                        ArrayList<ContactInfo> dataList = (ArrayList<ContactInfo>) object;
                                        if (dataList.size() > 0) {
                                            Iterator<ContactInfo> iterator = dataList.iterator();
                                            while (iterator.hasNext()) {
                                                ContactInfo data = iterator.next();
                                                JSONObject userNewContactResponse = new JSONObject();
                                                userNewContactResponse.put("f_xmppid", data.getJid());
                                                userNewContactResponse.put("nid", data.getUid());
                                                userNewContactResponse.put("f_name", nm);
                                                // The success response is sent once for each contact
                                                // the fetch-key call returns, each followed by a
                                                // makeFriendByNative with f_xmppid, nid and f_name.
                                                UtilFunctions.bridgeResponse(userNewContact_success, json);
                                                UtilFunctions.bridgeResponse("makeFriendByNative", userNewContactResponse.toString());
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        UtilFunctions.bridgeResponse(userNewContact_error, json);
                                    }
                                } else {
                                    UtilFunctions.bridgeResponse(userNewContact_success, json);
                                }
                            }

                            @Override
                            public void onError(Object object) {
                                UtilFunctions.bridgeResponse(userNewContact_error, json);
                            }
                        }, false, "0", nm, f_pin);
                    } else {
                        String contact = null;
                        if (jsonObject.has("data_list")) {
                            JSONArray dataArray = jsonObject.getJSONArray("data_list");
                            String type = null;
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject contactObject = dataArray.getJSONObject(i);
                                if (contactObject.has("contact_type")) {
                                    contact = contactObject.getString("contact");
                                    Phone phone = new Phone();
                                    phone.setPhone(contact);
                                    // "IM" maps to "2" and "EMAIL" to "1". Any other contact_type
                                    // keeps the type from the previous entry, which is null for
                                    // the first entry.
                                    if (contactObject.getString("contact_type").equalsIgnoreCase("IM"))
                                        type = IM_TYPE;
                                    else if (contactObject.getString("contact_type").equalsIgnoreCase("EMAIL"))
                                        type = EMAIL_TYPE;
                                    phone.setType(type);
                                    phoneArrayList.add(phone);
                                }
                            }
                        }
                        // Only the last data_list contact is checked. For example, with entries
                        // "a" (IM) and "b" (EMAIL), just "b" is looked up, while both Phone
                        // entries are inserted when it is not found.
                        boolean isContactExist = ContactSyncing.getInstance().containsContact(contact);
                        if (isContactExist) {
                            UtilFunctions.bridgeResponse(userNewContact_success, "'Contact already Exist'");
                        } else {
                            SmsDatabaseHelper.insertNewContact(nm, phoneArrayList);
                            UtilFunctions.bridgeResponse(userNewContact_success, "");
                        }
                    }

                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                    UtilFunctions.bridgeResponse(userNewContact_error, "");
                }
            }
        });
    }

    /**
     * Stores {"accountAddress": …, "step": n} under the account in shared preferences, for
     * syncContactAgainOnFailure to read back. Errors are only logged.
     */
    public void setSyncingStep(Context context, String accountAddress, int step) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accountAddress", accountAddress);
            jsonObject.put("step", step);
            NgageSharePreferences.getInstance().setContactSyncingStep(context, accountAddress, jsonObject.toString());
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Acts only when the stored status for the user's mobile number is "0" and no sync is running.
     * A saved step resumes from that step. No saved step starts a full sync. Any exception, for
     * example a missing status, is logged and nothing starts.
     */
    public void checkContactSyncStatus(Context context) {
        try {
            String selfMob = UtilFunctions.getInstance().getSelfMobileNo(context, StringUtils.parseName(UtilFunctions.getSelfXMPPID()));
            String contactSyncStatus = NgageSharePreferences.getInstance().getAccountContactSyncStatus(context, selfMob);
            if (contactSyncStatus.equals("0") && isSyncingInProgress.equals("0")) {
                String step = NgageSharePreferences.getInstance().getContactSyncingStep(context, selfMob);
                if (step != null) {
                    JSONObject jsonObject = new JSONObject(step);
                    syncContactAgainOnFailure(context, jsonObject);
                } else {
                    isSyncingInProgress = "0";
                    startAccountContactSyncing(context, false, null);
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Step 1 repeats the device read and the upload without a reference id. Step 2 repeats only
     * the upload, as a non-first request, and then records step 3 and status "1". Any other step,
     * including 3, does nothing.
     */
    private void syncContactAgainOnFailure(final Context context, JSONObject jsonObject) {
        try {
            int step = jsonObject.getInt("step");
            final String accountAddress = jsonObject.getString("accountAddress");
            switch (step) {
                case 1:
                    startSyncing(accountAddress, context, null);
                    break;
                case 2:
                    sendJsonContact(accountAddress, "0", new Callback() {
                        @Override
                        public void invoke() {
                            isSyncingInProgress = "1";
                            setSyncingStep(context, accountAddress, 3);
                            NgageSharePreferences.getInstance().setAccountContactSyncStatus(context, accountAddress, "1");
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Deletes one contact on the server and then locally. The contact hash is the hash of
     * f_address, and f_user_id and f_xmpp_id are sent only when f_user_id exists. After a
     * "success" response every database updates the device_detail row for that hash and removes
     * the ngagecon row for the user. The loader is shown before the request.
     */
    public void deleteContact(final String json, final String success, final String error) {
        try {
            String f_user_id = null;
            String f_xmpp_id = null;
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("f_user_id")) {
                f_user_id = jsonObject.getString("f_user_id");
                f_xmpp_id = jsonObject.getString("f_xmpp_id");
            }
            // A missing f_address throws here, before the loader is shown, and the error method
            // gets the exception message.
            final String finalDataHash = UtilFunctions.generateHashString(jsonObject.getString("f_address"));
            final String finalFuserId = f_user_id;
            final String finalFXmppId = f_xmpp_id;
            UtilFunctions.bridgeResponse("showMaterialCustomLoader", "'Please wait... Deleting Contact'");
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(MainApp.getInstance())));
            params.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
            params.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserIdSP()));
            params.add(new BasicNameValuePair("app_id", "6016"));
            params.add(new BasicNameValuePair("f_user_id", f_user_id));
            params.add(new BasicNameValuePair("contact_hash", finalDataHash));

            ApiDictionary.getIntance().contactAPI(params, "Contact/" + "delete_contact", new yw.wemet.ngageapp.presenter.result.Callback() {

                @Override
                public void onSuccess(Object object) {
                    try {
                        JSONObject jsonObject = new JSONObject(object.toString());
                        JSONObject responseHeader = jsonObject.getJSONObject("ResponseHeader");
                        String requestType = responseHeader.getString("request_type");
                        //checking request type
                        if (requestType.equals("success")) {
                            List<SQLiteDatabase> databaseList = getAllDatabase();
                            Iterator itr = databaseList.iterator();
                            while (itr.hasNext()) {
                                SQLiteDatabase database = (SQLiteDatabase) itr.next();
                                database.execSQL(DbQueries.updateDeletedContactInDeviceDetailForNonSiccuraUsers(finalDataHash));
                                // The ngagecon delete runs only when the hash is non-empty. The
                                // device_detail update runs in either case.
                                if (!StringUtils.isNullOrEmpty(finalDataHash)) {
                                    database.execSQL(DbQueries.deleteContactFromNgagecon(finalFuserId, finalFXmppId));
                                }
                            }
                            UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                            UtilFunctions.bridgeResponse(success, json);
                        } else {
                            UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                            UtilFunctions.bridgeResponse(error, json);
                        }
                    } catch (Exception ex) {
                        // Parse or SQL failures send the error method the exception message.
                        UtilFunctions.bridgeResponse(error, ex.getMessage());
                    }
                }

                @Override
                public void onError(Object object) {
                    UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                    UtilFunctions.bridgeResponse(error, json);
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
            UtilFunctions.bridgeResponse(error, e.getMessage());
        }
    }

    /**
     * Returns the writable SMS database for the current XMPP id first, then one database per
     * configured mail account, named by the account uuid plus ".db". Every write method here loops
     * over this list, so all of them receive the same changes. If opening one fails, the list
     * holds the databases opened before it.
     */
    public List<SQLiteDatabase> getAllDatabase() {
        List<SQLiteDatabase> databaseList = new ArrayList<>();
        try {
            databaseList.add(SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID())).getWritableDatabase());
            List<Account> accountList = Preferences.getPreferences(MainApp.getInstance()).getAccounts();
            for (Account account : accountList) {
                databaseList.add(SmsDatabaseHelper.getInstance(MainApp.getInstance(), account.getUuid() + ".db").getWritableDatabase());
            }
        } catch (Exception exe) {
            PrintUtil.printStackTrace(exe);
        }
        return databaseList;
    }

    /**
     * Sets the status of the ngagecon insert, update and contact-delete trigger rows in
     * trigger_flag on every database: "0" before bulk writes, "1" after. Because it loops over all
     * databases itself, a call inside a per-database loop updates every database on each pass.
     */
    private void updateTriggerFlagIfException(String status) {
        try {
            List<SQLiteDatabase> databaseList = getAllDatabase();
            Iterator itr = databaseList.iterator();
            while (itr.hasNext()) {
                SQLiteDatabase database = (SQLiteDatabase) itr.next();
                database.execSQL("update trigger_flag set status = " + status + " where trigger_name = 'ngage_trg_insert'");
                database.execSQL("update trigger_flag set status = " + status + " where trigger_name = 'ngage_trg_update'");
                database.execSQL("update trigger_flag set status = " + status + " where trigger_name = 'ngage_contact_delete_trg'");
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * Builds one JSON object per contact with pid, type, nme, nm, em and enc_cn. Contact values
     * are RSA-encrypted with currentAccName's public key and emails are also hashed. A contact
     * that throws is logged and left out, and an empty input gives "[]", so the result is never an
     * empty string.
     */
    public String getJsonForAPICRequest(ArrayList<ContactChildNode> contact, boolean isSendContactLogs, String currentAccName) throws Exception {
        JSONArray jsonArray = new JSONArray();
        String number = "";
        for (ContactChildNode singleContact : contact) {
            try {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray_nm = new JSONArray();
                JSONArray jsonArray_nm_para = new JSONArray();

                JSONArray jsonArray_em = new JSONArray();

                JSONArray array_cn = new JSONArray();

                String pid = singleContact.getId();
                jsonObject.put("pid", pid);
                String name = singleContact.getName();
                String con_type = singleContact.getCon_type();
                jsonObject.put("type", con_type);

                // con_type "2" is a phone number. Anything else is handled as email.
                if (con_type.equals("2")) { // it is mobileno
                    String phone = singleContact.getPhone();
                    if (phone != null) {
                        // the number is only added to the request when isSendContactLogs is set
                        if (!isSendContactLogs) {
                            number = number + phone + "/" + name + ",";
                        } else {
                            // A leading "+" is removed before encryption. For example "+15550100"
                            // is encrypted as "15550100".
                            if (phone.startsWith("+")) {
                                phone = phone.replaceFirst("\\+", "");
                                PrintUtil.logError("bugy Contact", phone);
                            }
                            JSONObject obj_nm = new JSONObject();
                            String groupType = singleContact.getGroupType();
                            // "mobile" rows send their stored data hash as "n". Other phone rows,
                            // such as "s_id", send the raw value plus reff_code "1".
                            if (groupType.equals("mobile")) {
                                obj_nm.put("n", singleContact.getData_hash());
                            } else {
                                obj_nm.put("n", singleContact.getPhone());
                                obj_nm.put("reff_code","1");
                            }
                            obj_nm.put("cid", pid);
                            array_cn.put(CryptoHelper.encryptWithRSA(phone,CryptoHelper.getPublicKey(currentAccName)));

                            jsonArray_nm.put(obj_nm);
                        }
                    }
                    jsonObject.put("nme", name);
                    jsonObject.put("nm", jsonArray_nm);
                    jsonObject.put("em", jsonArray_em);
                    // enc_cn is added only when a phone entry was built, so a null phone, or
                    // isSendContactLogs false, leaves it out.
                    if (jsonArray_nm.length() > 0) {
                        jsonObject.put("enc_cn", array_cn);
                    }
                    if (jsonArray_em.length() > 0) {
                        jsonObject.put("enc_cn", jsonArray_nm_para);
                    }
                    jsonArray.put(jsonObject);
                } else {
                    // A non-phone contact with a null email is left out of the request.
                    if (singleContact.getEmail() != null) { // it is email
                        String email = singleContact.getEmail();
                        List<Account> accountLists = Preferences.getPreferences(MainApp.getInstance()).getAccounts();
                        boolean isCurrentAcc = false;
                        // An email equal to any configured mail account's address is skipped, so
                        // the user's own accounts are not uploaded as contacts.
                        for (int i = 0; i < accountLists.size(); i++) {
                            try {
                                if (email.equals(accountLists.get(i).getEmail()))
                                    isCurrentAcc = true;
                            } catch (Exception e) {
                                PrintUtil.logVerbose("Error in email for ", email);
                            }
                        }
                        if (isCurrentAcc) {
                            continue;
                        }

                        if (email != null) {
                            // enc_cn holds the encrypted address and em its hash.
                            array_cn.put(CryptoHelper.encryptWithRSA(email,CryptoHelper.getPublicKey(currentAccName)));
                            jsonArray_em.put(UtilFunctions.generateHashString(email));
                        }
                        jsonObject.put("nme", name);
                        jsonObject.put("nm", jsonArray_nm);
                        jsonObject.put("em", jsonArray_em);
                        jsonObject.put("enc_cn", array_cn);
                        jsonArray.put(jsonObject);
                    }
                }
            } catch (Exception e) {
                PrintUtil.logError("Exception", "Exception in json creation of contacts " + e.getStackTrace());
                PrintUtil.printSiccuraLogFile("File :: Exception in json creation of contacts >> " + e.toString());
                PrintUtil.printStackTrace(e);
            }
        }
        PrintUtil.printSiccuraLogFile("File :: json creation of contacts >> end time " + System.currentTimeMillis());
        return jsonArray.toString();
    }

    /**
     * Base64-decodes the encrypted contact, looks up the private key for xmppId and RSA-decrypts
     * it. Returns null on any failure, which callers treat as an undecryptable entry.
     */
    public String getActualContact(String xmppId, String contact) {
        String mContact = null;
        try {
            byte signatureBytes[] = Base64.decode(contact, Base64.NO_WRAP);
            String pk = UtilFunctions.getInstance().getPrivateKeyFromXmppId(xmppId);
            mContact = CryptoHelper.decryptWithRSA(signatureBytes, pk);
        } catch (Exception e) {
            PrintUtil.printDbLog("Exception in decrypting Contact of " + contact);
            mContact = null;
        }
        return mContact;
    }

    /**
     * Turns a fetch-key response into ContactInfo rows. When "contacts" is empty but "email_list"
     * is not, each email entry is decrypted with the user's own key and inserted into
     * device_detail. Otherwise the contacts are parsed with parseContactJson and written to
     * ngagecon, and also to device_detail unless isSync is true. The callback gets a map with
     * contact_data and server_response before the inserts, and the raw response when an error is
     * flagged.
     */
    public void parseResponseforfetchkey(String nm, String contact_type, Object response, String xmppId, String accountType, final yw.wemet.ngageapp.presenter.result.Callback callBack, Boolean isSync) {
        boolean isError = false;
        try {
            String selfXmppId = UtilFunctions.getSelfXMPPID(xmppId);
            JSONObject jsonObject = new JSONObject(response.toString());
            JSONObject jsonDetail = jsonObject.getJSONObject("ResponseDetail");
            JSONArray emailArray = jsonDetail.getJSONArray("email_list");
            JSONArray contactsArray = jsonDetail.getJSONArray("contacts");
            if (contactsArray.length() == 0 && emailArray.length() > 0) {
                ArrayList<ContactInfo> contacts = new ArrayList<>();
                try {
                    for (int i = 0; i < emailArray.length(); i++) {
                        JSONObject contactObj = emailArray.getJSONObject(i);
                        ContactInfo contactInfo = new ContactInfo();

                        // Decrypted with the user's own key, selected through xmppId, not with the
                        // contact's key.
                        String contactData = getActualContact(selfXmppId, contactObj.getString("enc_cn"));
                        contactInfo.setContactData(contactData);
                        contactInfo.setHash(UtilFunctions.generateHashString(contactData));
                        // servercheck "1" marks these rows as already known to the server, so
                        // sendJsonContact does not upload them.
                        contactInfo.setServerCheck("1");
                        contactInfo.setParentId(UtilFunctions.getInstance().randomString(20));
                        if (!org.jivesoftware.smack.util.StringUtils.isNullOrEmpty(nm))
                            contactInfo.setName(nm);
                        // contact_type "1" marks the row as admin-added, anything else as
                        // fetch-key.
                        if (contact_type.equals("1")) {
                            contactInfo.setType(INPUT_SOURCE_ADMIN);
                        } else {
                            contactInfo.setType(INPUT_SOURCE_FETCH_KEY);
                        }
                        if (accountType.equalsIgnoreCase(EMAIL_TYPE) || accountType.equalsIgnoreCase(CLOUD_TYPE)) {
                            contactInfo.setGroupType("email");
                            contactInfo.setAccount_type(EMAIL_TYPE);
                        } else {
                            contactInfo.setAccount_type("0");
                            contactInfo.setGroupType("mobile");
                        }
                        contacts.add(contactInfo);
                    }
                    HashMap<String, Object> contactHashMap = new HashMap();
                    contactHashMap.put("contact_data", contacts);
                    contactHashMap.put("server_response", response);
                    if (callBack != null)
                        callBack.onSuccess(contactHashMap);
                    if (contacts.size() > 0) {
                        insertDeviceDetailTable(contacts);
                    }

                } catch (Exception ex) {
                    isError = true;
                }
            } else {
                ArrayList<ContactInfo> contacts = new ArrayList<>();
                try {
                    // With an empty xmppId or no contacts, the callback receives an empty list and
                    // nothing is written.
                    if (!StringUtils.isNullOrEmpty(xmppId) && contactsArray.length() > 0) {
                        for (int i = 0; i < contactsArray.length(); i++) {
                            JSONObject contactObj = contactsArray.getJSONObject(i);
                            ContactInfo contactInfo = getInstance().parseContactJson(contactObj, xmppId);
                            if (contactInfo != null) {
                                if (contact_type.equals("1")) {
                                    contactInfo.setAccount_type(INPUT_SOURCE_ADMIN);
                                }
                                if (!StringUtils.isNullOrEmpty(nm))
                                    contactInfo.setName(nm);
                                if (accountType.equalsIgnoreCase(EMAIL_TYPE) || accountType.equalsIgnoreCase(CLOUD_TYPE)) {
                                    contactInfo.setGroupType("email");
                                    contactInfo.setAccount_type(EMAIL_TYPE);
                                } else {
                                    contactInfo.setAccount_type("0");
                                    contactInfo.setGroupType("mobile");
                                }
                                contacts.add(contactInfo);
                            }
                        }
                        HashMap<String, Object> contactHashMap = new HashMap();
                        contactHashMap.put("contact_data", contacts);
                        contactHashMap.put("server_response", response);
                        if (callBack != null) {
                            callBack.onSuccess(contactHashMap);
                        }
                        if (contacts.size() > 0) {
                            insertngageForEMail(contacts);
                            // Only non-sync calls also add device_detail rows. With isSync the
                            // rows are expected to come from the device read.
                            if (!isSync)
                                insertDeviceDetailTable(contacts);
                        }
                    } else {
                        if (callBack != null)
                            callBack.onSuccess(contacts);
                    }
                } catch (Exception e) {
                    isError = true;
                }
            }
        } catch (Exception e) {
            isError = true;
        }
        // On failure the callback still receives onSuccess, with the unparsed response, so callers
        // must check which type they got.
        if (isError) {
            if (callBack != null)
                callBack.onSuccess(response);
        }
    }

    public ContactInfo parseContactJson(JSONObject contactObj, String currentAccName) {
        ContactInfo contactInfo = null;
        try {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            contactInfo = gson.fromJson(contactObj.toString(), ContactInfo.class);
            String actualContact = "";
            try {
                if (!StringUtils.isNullOrEmpty(contactInfo.getEnc_cn())) {
                    String p_key = CryptoHelper.getPrivateKey(currentAccName);
                    byte[] mEcnc_cn = Base64.decode(contactInfo.getEnc_cn(), Base64.NO_WRAP);
                    actualContact = CryptoHelper.decryptWithRSA(mEcnc_cn, p_key);
                }else {
                    actualContact = contactInfo.getReff_code();
                }
            } catch (Exception e) {
                PrintUtil.printSiccuraLogFile("CryptoHelper : Error in decrypting contact of " + contactInfo.getContactData() + ": " + e.getMessage());
            }
            if (StringUtils.isNullOrEmpty(actualContact)) {
                return null;
            }
            contactInfo.setContactData(actualContact);
            contactInfo.setHash(UtilFunctions.generateHashString(actualContact));
            // Contacts from the server are marked as already synced.
            contactInfo.setServerCheck("1");
            if (contactObj.has("parent_id")) {
                String parentId = contactObj.getString("parent_id");
                // A parent_id of "0", empty or missing is replaced by a random 20-character id.
                if (parentId.equals("0") || StringUtils.isNullOrEmpty(parentId))
                    contactInfo.setParentId(UtilFunctions.getInstance().randomString(20));
                else
                    contactInfo.setParentId(parentId);
            } else {
                contactInfo.setParentId(UtilFunctions.getInstance().randomString(20));
            }
            String account_type = "2";
            //email and cloud contacts go to the email group, others to mobile or s_id
            if (contactInfo.getAccount_type().equals(EMAIL_TYPE) || contactInfo.getAccount_type().equals(CLOUD_TYPE)) {
                contactInfo.setGroupType("email");
                contactInfo.setAccount_type(EMAIL_TYPE);
            } else {
                if (StringUtils.isNullOrEmpty(contactInfo.getEnc_cn())) {
                    contactInfo.setAccount_type(account_type);
                    contactInfo.setGroupType("s_id");
                }else {
                    contactInfo.setAccount_type("0");
                    contactInfo.setGroupType("mobile");
                }
            }
            // Keeps only the local part of the jid, which insertngageForEMail stores as the XMPP
            // id.
            contactInfo.setJid(StringUtils.parseName(contactInfo.getJid()));
            // user_json and device_details are copied as raw strings from the JSON, not through
            // Gson.
            if (contactObj.has("user_json")) {
                contactInfo.setUser_json(contactObj.getString("user_json"));
            }
            if (contactObj.has("device_details")) {
                contactInfo.setDevice_details(contactObj.getString("device_details"));
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
        return contactInfo;
    }
}
