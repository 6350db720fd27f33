/*
 * Handles the actions a user takes on the app's notifications. It first cancels the tapped
 * notification, then branches on the "type" extra to open the matching screen or answer the web
 * layer. Reminder and file-share actions become Base64 JSON appended to the module "31" URL. SMS
 * and email actions become JSON passed to a JavaScript callback, either directly over the bridge
 * or by launching the web view. Cloud, IM, contact and co-owner types open their own screens.
 * switchActivity builds its URL from fields that onReceive fills first, so onReceive must set them
 * before it calls switchActivity; newSmsReceived supplies the SMS payload.
 */
package yw.wemet.ngageapp;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.fsck.k9.Account;
import com.fsck.k9.Preferences;
import com.fsck.k9.activity.MessageReference;
import com.fsck.k9.mailstore.LocalNgageChatMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.ui.activity.FolderPickerActivity;
import com.owncloud.android.ui.preview.PreviewImageActivity;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.bridges.JavaScriptResponseHandler;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.options.hideApp.SafeAppHelper;
import yw.wemet.ngageapp.recent_section.safe.DummyChatLockActivity;
import yw.wemet.ngageapp.remider.AddReminder;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.sms.pojo.SmsAccount;
import yw.wemet.ngageapp.sms.pojo.SmsInboxData;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.view.CustomPDFView;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.siccura.gallery.ui.activity.SiccuraGalleryActivity;

/**
 * Per-broadcast values are kept in fields rather than locals so that switchActivity and
 * newSmsReceived can read what onReceive set up earlier in the same call.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set and reused across the steps of switchActivity. The IM branch of onReceive declares a
     * local with the same name, which hides this field there.
     */
    Intent intent;
    /**
     * senderName and threadNo are written inside newSmsReceived's loop and read after it.
     * height_width is the "&h=...&w=..." query fragment that switchActivity appends to every URL.
     */
    String senderName, threadNo, height_width;
    String id;
    /**
     * Copied from the intent extras in the reminder branch. The cloud branch also reuses
     * reminder_account_type to hold the cloud account type it reads from the body JSON.
     */
    String reminder_account_type, reminder_account_address, reminder_type_status, reminder_id, additional_remind, reminderDateTime, account_xmpp_id;
    /**
     * JSON payloads handed to the newSmsReceived_notify and newMailReceived_notify JavaScript
     * callbacks.
     */
    String sms_json, email_json;
    /**
     * Rebuilt from scratch on each switchActivity call, so no earlier query string carries over.
     */
    String baseUrl;
    /**
     * Read from the "LangCode" preference, 0 when unset, and sent as the "&lid=" query parameter.
     */
    int langCode;
    /**
     * reminder_flag comes from the "reminder_flag" extra. Its value "open" or Constants.DISMISS
     * decides which notification_action is appended to the reminder URL.
     */
    String reminder_flag,reminder_json;
    /**
     * Runs on every notification action. It refreshes the shared URL fields, cancels the
     * notification, and then dispatches on the "type" extra. The reminder check comes first and
     * needs both a non-empty reminder_flag and the exact, case-sensitive type "Reminder". Every
     * other type is compared without regard to case.
     */
    @Override
    public void onReceive(Context context, Intent arg) {

        // Screen height and width are taken from the application instance, not the receiver's
        // context argument, and are recomputed on every broadcast.
        height_width = "&h=" + UtilFunctions.getInstance().getScreenHeightDensity(MainApp.getInstance()) + "&w=" + UtilFunctions.getInstance().getScreenWidthDensity(MainApp.getInstance());
        id = UtilFunctions.getInstance().getUserId(MainApp.getInstance());
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
        langCode = sPref.getInt("LangCode", 0);
        reminder_flag=arg.getStringExtra("reminder_flag");

        Context pContext = MainApp.getAppContext();
        NotificationManager notificationManager =
                (NotificationManager) pContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // If NOTIFICATION_ID is missing, -1 is passed, and NotificationManager.cancel on an id
        // that has no posted notification has no effect.
        notificationManager.cancel(arg.getIntExtra("NOTIFICATION_ID",-1));

        // A broadcast without a "type" extra stops here, after only the cancel.
        if (arg.hasExtra("type")) {
            // A "Reminder" type that arrives without a reminder_flag skips this branch and is
            // handled by the type checks below instead.
            if (!StringUtils.isNullOrEmpty(reminder_flag)&&arg.getStringExtra("type").equals("Reminder")) {
                reminder_account_type = arg.getStringExtra("account_type");
                reminder_account_address = arg.getStringExtra("account_address");
                reminder_type_status = arg.getStringExtra("reminder_status");
                reminder_id = arg.getStringExtra("reminderId");
                additional_remind = arg.getStringExtra("additionalReminder");
                reminderDateTime = arg.getStringExtra("reminderDateTime");
                account_xmpp_id = arg.getStringExtra("account_xmpp_id");

                // reminderDateTime must be epoch milliseconds as text. Long.parseLong throws on
                // null or non-numeric text, and this call sits outside the try below, so such
                // input ends onReceive here.
                long milliSeconds = Long.parseLong(reminderDateTime);
                Date rd = new Date(milliSeconds);
                Date c = new Date(System.currentTimeMillis());
                // Only a reminder with no additional reminder ("0" or empty), a known id, and a
                // due time already past is updated to status "2". For example, a reminderDateTime
                // of 1000 is before now, so the update runs. A future time leaves the stored
                // reminder unchanged.
                if ("0".equals(additional_remind) || StringUtils.isNullOrEmpty(additional_remind)) {
                    if (!StringUtils.isNullOrEmpty(reminder_id))
                        if (c.after(rd))
                            new AddReminder().updateReminderData(reminder_account_type, reminder_id, "2", account_xmpp_id);
                }
                // Builds the payload the web page reads as notification_data. Fields this receiver
                // does not know are still sent, with empty strings as their values.
                JSONObject reminder = new JSONObject();
                try {
                    reminder.put("reminderDateTime", reminderDateTime);
                    reminder.put("contentID", "");
                    reminder.put("account_type", reminder_account_type);
                    reminder.put("XMPP_Id", UtilFunctions.getSelfXMPPID(reminder_account_address));
                    reminder.put("reminderID", reminder_id);
                    reminder.put("additionalReminder", additional_remind);
                    // Remind_type is looked up from the stored reminder by its id; the
                    // "reminder_status" extra read above is not used for it.
                    reminder.put("Remind_type", new AddReminder().getReminderValues("reminder_status", reminder_id));
                    reminder.put("Remind_to_type", "");
                    reminder.put("account_address", reminder_account_address);
                    reminder.put("app_id", "6016");
                    reminder.put("platform", "android");
                    reminder.put("isCalander", "");
                    reminder.put("Reminder_note", "");
                    reminder.put("reminderDescription", "");
                    reminder.put("updateType", "1");
                    // NO_WRAP keeps the Base64 text on one line so that no newline lands inside
                    // the URL query. is_notification=1 marks the request as coming from a
                    // notification.
                    String data="&notification_data="+ Base64.encodeToString(reminder.toString().getBytes(),Base64.NO_WRAP)+"&is_notification=1";
                    // "open" adds action 1 and Constants.DISMISS adds action 2. Any other flag
                    // value adds no notification_action at all.
                    if (reminder_flag.equals("open")) {
                        data += "&notification_action=1";
                    }
                    else if(reminder_flag.equals(Constants.DISMISS)){
                        data+="&notification_action=2";
                    }
                    // Module "31" makes switchActivity target NavigationActivity2. Because js is
                    // null, no "&nc=" part is added; only the data built here is appended.
                    switchActivity(null, MainApp.getInstance(), false, false,"31",data);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                // For file shares, the json_data extra is parsed and then serialized again, so
                // text that is not valid JSON raises JSONException and nothing is launched.
                if (arg.getStringExtra("type").equalsIgnoreCase("file_share"))
                {
                    String jsonobj=arg.getStringExtra("json_data");
                    try {
                        String data="&notification_data="+Base64.encodeToString(new JSONObject(jsonobj).toString().getBytes(),Base64.NO_WRAP)+"&is_notification=1&notification_action=file_share";
                        switchActivity(null, MainApp.getInstance(), false, false,"31",data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // The SMS payload is built from the newest stored SMS row; the notification's
                    // "body" extra supplies the message text.
                    if (arg.getStringExtra("type").equalsIgnoreCase("SMS")) {
                        String body = arg.getStringExtra("body");
                        String recJid = arg.getStringExtra("recJid");
                        sms_json = newSmsReceived(body, recJid);
                        // There are three cases. If the app is running and module "30" is current,
                        // the callback goes straight over the bridge. If the app is running on
                        // another module, the web view is launched with isAppRunning true. If the
                        // app is not running, the web view is launched with isAppRunning false.
                        if (UtilFunctions.getInstance().isAppRunning(MainApp.getInstance())) {
                            if (UtilFunctions.getModule_id().equals("30")) {
                                UtilFunctions.bridgeResponse("newSmsReceived_notify", sms_json);
                            } else {
                                switchActivity("javascript: newSmsReceived_notify(" + sms_json + ")", pContext, false, true, "30", null);
                            }
                        } else {
                            switchActivity("javascript: newSmsReceived_notify(" + sms_json + ")", pContext, false, false, "30", null);
                        }
                    } else if (arg.getStringExtra("type").equalsIgnoreCase("EMAIL")) {
                        try {
                            // The "body" extra is a parcelable MessageReference here, not text.
                            // Its account uuid selects the account, and its uid is mapped to the
                            // stored message id. Any failure, such as an unknown account, is
                            // caught below and written to the email log.
                            MessageReference ref = arg.getParcelableExtra("body");
                            Preferences prefs = Preferences.getPreferences(pContext);
                            Account acct = prefs.getAccount(ref.getAccountUuid());
                            LocalNgageChatMessage localNgageChatMessage = new LocalNgageChatMessage(acct.getLocalStore());
                            String mess_id = localNgageChatMessage.getMessageId(ref.getUid());
                            // The handler is built with null arguments and used here only to
                            // render one message as JSON.
                            JavaScriptResponseHandler javaScriptResponseHandler = new JavaScriptResponseHandler(null, null, null);
                            email_json = javaScriptResponseHandler.getSpecificMailMessage(acct, mess_id, true, null);
                            PrintUtil.printEmailLogFile("NotificationBroadcastReceiver :: message_id :: " + mess_id + " AND email_json :: " + email_json);
                            if (UtilFunctions.getInstance().isAppRunning(MainApp.getInstance())) {
                                if (UtilFunctions.getModule_id().equals("30")) {
                                    UtilFunctions.bridgeResponse("newMailReceived_notify", email_json);
                                } else {
                                    switchActivity("javascript: newMailReceived_notify(" + email_json + ")", pContext, false, true, "30", null);
                                }
                            } else {
                                switchActivity("javascript: newMailReceived_notify(" + email_json + ")", pContext, false, false, "30", null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            PrintUtil.printEmailLogFile("NotificationBroadcastReceiver :: error in parsing ::" + e.getMessage());
                        }
                    } else if (UtilFunctions.getInstance().isCloudAccountType(arg.getStringExtra("type"))) {
                        try {
                            String body = arg.getStringExtra("body");
                            JSONObject cloudJson = new JSONObject(body);
                            String content_id = null;
                            // contentId is optional and stays null when the body does not contain
                            // it.
                            if (!body.isEmpty()) {
                                if (cloudJson.has("contentId")) {
                                    content_id = cloudJson.getString("contentId");
                                }
                            }
                            // The account address is mapped to an email address, the email address
                            // to an account name, and the account name together with the type
                            // selects the cloud file database.
                            String email_address = UtilFunctions.mapAndGetEmailAddress(cloudJson.getString("account_address"));
                            String account_name = UtilFunctions.getInstance().buildNextcloudUsernameByName(email_address);
                            FileDataStorageManager cloudDb = UtilFunctions.getInstance().getCloudDb(account_name, cloudJson.getString("account_type"));
                            reminder_account_type = cloudJson.getString("account_type");

                            // Password-storage reminders open no screen. The contentId is sent as
                            // "p_id" to fetch the credentials, the result goes to the web layer as
                            // a success or error callback, and the method returns.
                            if (reminder_account_type.equalsIgnoreCase("PASSWORDSTORAGE")) {
                                JSONObject reminder_obj = new JSONObject();
                                reminder_obj.put("p_id", content_id);
                                JavaScriptResponseHandler javaScriptResponseHandler = new JavaScriptResponseHandler(null, null, null);
                                String result = javaScriptResponseHandler.callGetDetailCredentials(reminder_obj);
                                if (StringUtils.isNullOrEmpty(result))
                                {
                                    UtilFunctions.bridgeResponse("excecuteReminder_Error", "");
                                    return;
                                }
                                else {
                                    UtilFunctions.bridgeResponse("excecuteReminder_Success", result.toString());
                                    return;
                                }
                            }
                            // remoteFile arrives as a JSON string inside the body and is mapped
                            // onto OCFile with Gson.
                            Gson gson = new GsonBuilder().create();
                            OCFile remoteFile = gson.fromJson(cloudJson.getString("remoteFile"), OCFile.class);
                            // Every cloud type except DEVICEGALLERY goes through switchActivity
                            // with isCloudValue true, which swaps the web view intent for
                            // FolderPickerActivity.
                            if (!reminder_account_type.equalsIgnoreCase("DEVICEGALLERY")) {
                                if (UtilFunctions.getInstance().isAppRunning(MainApp.getInstance())) {
                                    switchActivity(cloudJson.toString(), pContext, true, true, "30", null);
                                } else {
                                    switchActivity(cloudJson.toString(), pContext, true, false, "30", null);
                                }
                            } else {
                                // Resolve the owner's display name from the uid part of the file creator
                                String user_name = "Anonymous";
                                try {
                                    // The owner's uid is the part of file_creator after the first
                                    // "_"; for example, "x_42" gives "42". Each matching contact
                                    // row overwrites user_name, so the last row wins. With no
                                    // match, no "_" or an error, the name stays "Anonymous".
                                    SQLiteDatabase contactDatabase = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID())).getReadableDatabase();
                                    if (remoteFile.getFile_creator().split("_").length > 1) {
                                        String uid_user = remoteFile.getFile_creator().split("_")[1];
                                        Cursor cur = contactDatabase.rawQuery(DbQueries.getAllData_ByUid_and_ContactNoNotnullorEmpty(uid_user), null);
                                        if (cur.moveToFirst()) {
                                            do {
                                                try {

                                                    user_name = cur.getString(cur.getColumnIndex("contact_username"));
                                                } catch (Exception e) {
                                                    Log_OC.e("INTERACTOR", "Exception while parsing data of users/groups", e);
                                                }
                                            } while (cur.moveToNext());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Files that are not JPEG open in the gallery activity.
                                // ACTIVITY_TYPE and IS_SHARED_WITH_ME_ACTIVITY are always
                                // opposites, both decided by whether fileId equals -999.
                                if (!remoteFile.getMimetype().equalsIgnoreCase("image/jpeg")) {
                                    Intent intent = new Intent(pContext, SiccuraGalleryActivity.class);
                                    intent.putExtra("FILE", remoteFile);
                                    intent.putExtra("ACTIVITY_TYPE", (remoteFile.getFileId() != -999));
                                    intent.putExtra("IS_SHARED_WITH_ME_ACTIVITY", (remoteFile.getFileId() == -999));
                                    intent.putExtra("IS_SHARED_WITH_ME", remoteFile.isSharedWithMe());
                                    intent.putExtra("OWNER_NAME", user_name);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    pContext.startActivity(intent);

                                } else {
                                    // JPEGs are shown from a decrypted copy at "Thumb_" plus the
                                    // file name without its encryption extension, stored under the
                                    // account's temporary path.
                                    android.accounts.Account account = AccountUtils.getCurrentOwnCloudAccount(MainApp.getInstance());
                                    String xmppid = UtilFunctions.getSelfXMPPID(email_address);
                                    String key = cloudDb.getFileKey(xmppid, remoteFile);
                                    String decname = CryptoHelper.stripSiccuraExtension(remoteFile.getFileName());
                                    String tempPath = FileStorageUtils.getInternalTemporalPath(account.name) + "Thumb_" + decname;
                                    File tempFile = new File(tempPath);
                                    // When the decrypted copy already exists, no decryption is
                                    // done. The preview opens on that copy with copy and forward
                                    // turned off, and IS_AVAILABLE is always true in this branch.
                                    if (tempFile.exists()) {
                                        Intent intent_pdf = new Intent(MainApp.getInstance(), CustomPDFView.class);
                                        intent_pdf.putExtra("mediaPath", tempPath);
                                        intent_pdf.putExtra("mimeType", "IMG");
                                        remoteFile.setStoragePath(tempPath);
                                        Intent previewIntent = new Intent(MainApp.getInstance(), PreviewImageActivity.class);
                                        previewIntent.putExtra("com.owncloud.android.ui.activity.FILE", remoteFile);
                                        previewIntent.putExtra("com.owncloud.android.ui.activity.ACCOUNT", account);
                                        previewIntent.putExtra("IS_AVAILABLE", tempFile.exists());
                                        previewIntent.putExtra("SHOW_DRAWER", false);
                                        previewIntent.putExtra("ALLOW_COPY_FORWARD", false);
                                        previewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        MainApp.getInstance().startActivity(previewIntent);
                                    } else {
                                        // With no cached copy, the file under the account's save
                                        // path is decrypted into tempPath. The image viewer opens
                                        // only when decryption returns a path.
                                        if (key != null) {
                                            try {
                                                String decryptedPath = CryptoHelper.decryptMyFile(FileStorageUtils.getSavePath(account.name) + remoteFile.getRemotePath(), key, tempPath);
                                                if (decryptedPath != null) {
                                                    Intent intent_pdf = new Intent(MainApp.getInstance(), CustomPDFView.class);
                                                    intent_pdf.putExtra("mediaPath", tempPath);
                                                    intent_pdf.putExtra("mimeType", "IMG");
                                                    intent_pdf.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    MainApp.getInstance().startActivity(intent_pdf);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // With no key, keys are requested for the file, except
                                            // when it is both a "blink_email" chat subject and
                                            // marked deleted (is_Deleted == 1).
                                            if (!remoteFile.chat_subject.equals("blink_email") || remoteFile.getIs_Deleted() != 1) {

                                                UtilFunctions.getInstance().requestKeys(remoteFile, account, MainApp.getInstance(), "DEVICEGALLERY", UtilFunctions.getSelfXMPPID());

                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any failure in the cloud branch, including missing JSON keys or a
                            // failed cursor query, is logged here and opens nothing.
                            PrintUtil.printStackTrace(e);
                        }
                    } else if (arg.getStringExtra("type").equalsIgnoreCase("IM")) {
                        // The IM body must be JSON. A parse failure is caught below and opens
                        // nothing.
                        String body = arg.getStringExtra("body");

                        try {
                            JSONObject imJson = new JSONObject(body);
                            String content_id = null, chat_type = null;
                            if (!body.isEmpty()) {
                                if (imJson.has("contentId")) {
                                    content_id = imJson.getString("contentId");
                                }
                                if (imJson.has("chat_type")) {
                                    chat_type = imJson.getString("chat_type");
                                }
                            }
                            DatabaseHandler ngageDbHandler = new DatabaseHandler();
                            SQLiteDatabase mydatabase = ngageDbHandler.getDatabaseHandlerDB().getReadableDatabase();
                            // When contentId is absent, String.valueOf turns the null into the
                            // text "null" for the lookup.
                            Cursor cur = mydatabase.rawQuery("SELECT public_privat_status,avatar,uid, public_key FROM ngagecon where xmpp_jid = ?", new String[]{String.valueOf(content_id)});

                            if (cur == null || cur.getCount() <= 0) {
                                // If no contact matches, the query falls back to the recent table,
                                // matching on a packetID that starts with contentId. It uses
                                // column aliases so that the same getColumnIndex calls below work,
                                // with an empty avatar, uid and key.
                                cur = mydatabase.rawQuery("SELECT public_status as public_privat_status,'' as avatar, '' as uid, '' as public_key FROM recent where packetID like ?", new String[]{content_id + "%"});
                            }
                            // Only the first row is used. If neither query returns a row, nothing
                            // is launched.
                            if (cur != null && cur.getCount() > 0) {
                                cur.moveToFirst();
                                String public_status = cur.getString(cur.getColumnIndex("public_privat_status"));
                                String avatar = cur.getString(cur.getColumnIndex("avatar"));
                                String uid = cur.getString(cur.getColumnIndex("uid"));
                                String yek = cur.getString(cur.getColumnIndex("public_key"));
                                Intent intent;
                                // Status "0" opens the one-to-one chat directly, or the lock
                                // screen if a chat lock is set for that jid. Any other status
                                // opens the web view's recent chat list for a private user.
                                if (public_status.equalsIgnoreCase("0")) {
                                    if (UtilFunctions.getInstance().isChatLock(pContext, content_id + "@" + UtilFunctions.getInstance().getServerIP(pContext))) {
                                        intent = new Intent(pContext, DummyChatLockActivity.class);
                                    } else {
                                        intent = new Intent(pContext, NavigationActivity.class);
                                    }
                                    intent.putExtra("public_status", public_status);
                                    intent.putExtra("avatar", avatar);
                                    intent.putExtra("isgroup", false);
                                    intent.putExtra("toMessage", true);
                                    String jid = content_id;
                                    // A bare id gets "@" plus Constants.SERVER_IP so that the chat
                                    // screen always receives a full jid.
                                    if (!jid.contains("@")) {
                                        jid = jid + "@" + Constants.SERVER_IP;
                                    }
                                    LocalNgageChatMessage localNgageChatMessage = new LocalNgageChatMessage(mydatabase);
                                    String userName = localNgageChatMessage.getNgageUserName(content_id, "2");
                                    String frnd_username = "Anonymous";
                                    if (!StringUtils.isNullOrEmpty(userName))
                                        frnd_username = userName;

                                    intent.putExtra("jid", jid);
                                    intent.putExtra("chat_name", frnd_username);
                                    intent.putExtra("frnd_userid", uid);
                                    intent.putExtra("userid", uid);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("fromNotification", true);
                                    intent.putExtra("open_chat", true);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    intent.putExtra("scrambleflag", UtilFunctions.getInstance().isScrambleChatForNotification(false, content_id, pContext));
                                    intent.putExtra("yek", yek);
                                } else {
                                    intent = new Intent(pContext, EmailWebviewActivity.class);
                                    // Only a chat_type equal to ChatType.CHAT, ignoring case,
                                    // selects a one-to-one chat. Any other value, including null,
                                    // is treated as a group chat.
                                    if (ChatType.CHAT.equalsIgnoreCase(chat_type)) {
                                        intent.putExtra("Chtatype", ChatType.CHAT);
                                    } else {
                                        intent.putExtra("Chtatype", ChatType.GROUPCHAT);
                                    }
                                    intent.putExtra("OpenList", "#chatlistrecent-page");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("isPrivateUser", true);
                                    intent.putExtra("fromNotification", true);
                                }
                                // NEW_TASK is required because the activity is started from the
                                // application context, outside any activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                pContext.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (arg.getStringExtra("type").equalsIgnoreCase("contact")) {

                        // Contact notifications only signal the web layer over the bridge; no
                        // activity is started.
                        UtilFunctions.bridgeResponse("openContactListDataPage", "");

                    } else if (arg.getStringExtra("type").equalsIgnoreCase("co_owner")) {

                        // The "extra" string is inserted as written as the argument of the
                        // JavaScript call.
                        switchActivity("javascript: showPrivacyResetRequestModal(" + arg.getExtras().getString("extra") + ")", pContext, false, false, "30", null);

                    }
                }
            }
        }
    }

    /**
     * Builds the launch intent, the shared query URL and any cloud override, then starts it,
     * through the splash screen when that gate is on. Module "30" with a js string targets
     * EmailWebviewActivity, and module "31" targets NavigationActivity2. The URL parts are always
     * added in this order: the base path, the fixed parameters, "&nc=", then extra.
     */
    public void switchActivity(String js, Context pContext, boolean isCloudValue, boolean isAppRunning, String moduleId,String extra) {

        boolean b = (moduleId.equals("30"));
        JSONObject c = null;
        if (b && js != null) {
            try {
                c = new JSONObject();
                // Wrapping js as {"c": js} lets JSONObject escape the quotes inside the JavaScript
                // or cloud JSON before the text goes into the URL.
                c.put("c", js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent = new Intent(MainApp.getInstance(), EmailWebviewActivity.class);
            intent.putExtra("from_broadcastReceiver", "true");
            intent.putExtra("cloudJson", js);
            intent.putExtra("isAppRunning", isAppRunning);
        }
        else if(moduleId.equals("31"))
        {
            intent = new Intent(MainApp.getInstance(), NavigationActivity2.class);
            intent.putExtra("module_id", moduleId);
        }

            // moduleId must be numeric, because parseInt throws on any other text. getUrlPath maps
            // the number to the page's base URL.
            int module_id=Integer.parseInt(moduleId);
            UpdateManagerWebView webView = new UpdateManagerWebView();
            String url = webView.getUrlPath(module_id);
            // For example, a base of ".../page?x=1" becomes
            // ".../page?x=1&app_id=6016&server_user_id=<id>&xmpp_id=<self>&platform=android&app_theme_id=<theme>&h=..&w=..&lid=<lang>".
            baseUrl = url + "&app_id=6016&server_user_id=" + id + "&xmpp_id=" + UtilFunctions.getSelfXMPPID() + "&platform=android&app_theme_id="+UtilFunctions.getInstance().getAppTheme(MainApp.getInstance())+"" + height_width + "&lid=" + langCode;


            // Only module "30" calls with a non-null js produce c, so only they carry the "&nc="
            // parameter.
            if (c != null)
                baseUrl += "&nc=" + c.toString();
            // extra holds the notification_data and action string from the reminder and file-share
            // paths, and is added last.
            if (extra != null)
                baseUrl += extra;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            // For cloud values, js is the cloud body JSON. Its account and remoteFile feed a
            // FolderPickerActivity intent that replaces the one built above. If parsing fails, the
            // earlier intent stays in place.
            if (isCloudValue) {
                try {
                    JSONObject cloudObj = new JSONObject(js);
                    String account_add = cloudObj.getString("account_address");
                    String account_type = cloudObj.getString("account_type");
                    String nc = UtilFunctions.getAccountJson(MainApp.getInstance(), account_add, account_type, "8");
                    Gson gson = new GsonBuilder().create();
                    OCFile remoteFile = gson.fromJson(cloudObj.getString("remoteFile"), OCFile.class);
                    intent = new Intent(MainApp.getInstance(), FolderPickerActivity.class);
                    intent.putExtra("from_cloud", isCloudValue);
                    intent.putExtra("com.owncloud.android.ui.activity.FILE", remoteFile);
                    intent.putExtra("ARG_EXTRA_DATA", nc);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The URL goes on whichever intent survived, including the FolderPickerActivity one.
            intent.putExtra("url", baseUrl);

        Intent target = intent;
        // When the safe-visible feature is on and MainApp.getPopupTime() returns true, the launch
        // goes through SplashActivity, which receives the routing hints and the real intent's
        // extras. Otherwise the built intent starts directly.
        if (new SafeAppHelper(pContext).isSafeVisibleAppFeatureActivated() && MainApp.getPopupTime()) {

            Intent intentSplashScreen = new Intent(MainApp.getInstance(), SplashActivity.class);
            intentSplashScreen.putExtra("to_others", "1");
            intentSplashScreen.putExtra("cloudValue", isCloudValue);
            intentSplashScreen.putExtra("moduleId", moduleId);
            intentSplashScreen.putExtra("fromNotification", true);
            // Copies only the extras, not the component or flags, so the splash screen must
            // rebuild the destination from moduleId and cloudValue.
            intentSplashScreen.putExtras(intent.getExtras());
            intentSplashScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            target=intentSplashScreen;

        }

        pContext.startActivity(target);
    }

    /**
     * Reads the newest stored SMS and returns it as the JSON that the newSmsReceived_notify
     * callback expects, with the message under "email_list". The text comes from body, not from
     * the stored row. A null recJid becomes "" for f_user_id and f_xmpp_id.
     */
    public String newSmsReceived(String body, String recJid) {
        SmsDatabaseHelper smsDbHandler;
        JSONObject resultJSON = null;

        if (recJid == null) {
            recJid = "";
        }
        try {
            smsDbHandler = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID()));
            SmsAccountDatabaseHelper smsAccountDatabaseHelper = new SmsAccountDatabaseHelper(MainApp.getInstance());
            ArrayList<SmsAccount> accounts = smsAccountDatabaseHelper.getAllSMSAccounts();


            // LIMIT 1 makes the loop below run at most once. The left join adds the chat's key and
            // receiver when a chat row shares the packet id, and leaves them null otherwise.
            String query = "SELECT sms.*, chats.yek, chats.reciever  from sms left join chats on sms.packetid = chats.packetID ORDER BY date DESC LIMIT 1";
            List smsData = smsDbHandler.getNewSmsData(query);

            resultJSON = new JSONObject();
            for (int i = 0; i < smsData.size(); i++) {
                JSONObject emlJsonObj = new JSONObject();
                emlJsonObj.put("timestamp", ((SmsInboxData) smsData.get(i)).getDate());
                emlJsonObj.put("f_emailLock", "");
                emlJsonObj.put("f_stopCopyForward", "");
                emlJsonObj.put("f_avatar", "");
                // is_key is "1" only when the row is marked encrypted with "1" and a key was found
                // in chats; otherwise it is "0".
                if (((SmsInboxData) smsData.get(i)).getIs_encrypted().equalsIgnoreCase("1") && !StringUtils.isNullOrEmpty(((SmsInboxData) smsData.get(i)).getYek())) {
                    emlJsonObj.put("is_key", "1");
                } else {
                    emlJsonObj.put("is_key", "0");
                }
                // Falls back to the raw address as f_name when no contact name matches the number.
                String name = JavaScriptResponseHandler.getContactName(MainApp.getInstance(), ((SmsInboxData) smsData.get(i)).getAddress());
                PrintUtil.systemPrint("Number = " + ((SmsInboxData) smsData.get(i)).getAddress() + " Name :" + name);
                if (name != null) {
                    emlJsonObj.put("f_name", name);
                } else {
                    emlJsonObj.put("f_name", ((SmsInboxData) smsData.get(i)).getAddress());
                }
                emlJsonObj.put("body", body);
                emlJsonObj.put("blink_interval", "");
                threadNo = ((SmsInboxData) smsData.get(i)).getThread_id();
                emlJsonObj.put("sms_uid", ((SmsInboxData) smsData.get(i)).getThread_id());
                emlJsonObj.put("message_id", ((SmsInboxData) smsData.get(i)).getId());
                emlJsonObj.put("sms_packetid", ((SmsInboxData) smsData.get(i)).getPacketId());
                emlJsonObj.put("sms_type", ((SmsInboxData) smsData.get(i)).getType());
                emlJsonObj.put("is_enc", ((SmsInboxData) smsData.get(i)).getIs_encrypted());
                emlJsonObj.put("f_user_id", recJid);
                emlJsonObj.put("f_xmpp_id", recJid);
                emlJsonObj.put("xmpp_id", "");
                senderName = ((SmsInboxData) smsData.get(i)).getAddress();
                emlJsonObj.put("sender_number", ((SmsInboxData) smsData.get(i)).getAddress());
                resultJSON.put("email_list", emlJsonObj);
            }
            // If no SMS row was found, senderName and threadNo keep whatever they held before on
            // this instance. A null value makes org.json's put remove the key instead of storing
            // it.
            resultJSON.put("sender_number", senderName);
            resultJSON.put("sms_uid", threadNo);
            resultJSON.put("folder_name", "INBOX");
            // The first SMS account's number is reported as the account address. With no accounts,
            // get(0) throws, and the catch below logs it.
            String acc_number = accounts.get(0).getAccountNo();
            resultJSON.put("account_address", acc_number);
            resultJSON.put("account_type", "SMS");

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return resultJSON.toString();
    }

    /**
     * Builds a SQL query that lists email conversations. The inner subquery groups messages by
     * thread root, taking the latest date and the minimum read and answered flags. That result is
     * joined back to the thread's message with that latest date, then to encrypted chat rows and
     * their sender contact. The outer level groups by the trimmed recipient list when isSender is
     * true, or by the trimmed sender list otherwise, newest first.
     */
    private String getQueryString(final boolean isSender, final String searchVar, final String folderId) {
        // Null and empty strings both mean no filter, so the folder and message_id conditions are
        // left out entirely.
        final boolean searchIndicator = searchVar != null && !"".equals(searchVar);
        final boolean searchByFolder = folderId != null && !"".equals(folderId);
        // The *_org columns drop one trailing ";", so "a@x;" and "a@x" fall into the same group.
        final String groupBy = isSender ? "to_list_org" : "sender_list_org";

        // folderId and searchVar are placed into the SQL as text, not bound as parameters. The
        // folder filter limits which threads the inner subquery groups, and searchVar is matched
        // against message_id.
        return
                "SELECT * FROM " +
                        "(SELECT m.id AS id,m.uid,a.internal_date AS internal_date," +
                        "m.subject AS subject,a.date AS date,m.sender_list  as sender_list, " +
                        "case when sender_list like '%;' then SUBSTR(sender_list,1,LENGTH(sender_list)-1)else " +
                        "sender_list end as sender_list_org, case when to_list like '%;' " +
                        "then SUBSTR(to_list,1,LENGTH(to_list)-1)else to_list end as to_list_org, " +
                        " to_list,cc_list,bcc_list,a.read AS read,a.flagged AS flagged," +
                        "a.answered AS answered,a.forwarded AS forwarded," +
                        "a.attachment_count AS attachment_count,folder_id,preview_type,preview,root,name,\n" +
                        "u.contact_no,u.block_status as block_status,m.encrypted,c.yek AS yek,c.packetID AS packetID,thread_count," +
                        "c.subject as chat_subject, c.deleted as deleted," +
                        "c.message,c.sender,c.reciever,m.message_id," +
                        "u.contact_username,u.uid as user_id,u.xmpp_jid, u.avatar \n" +
                        "FROM (SELECT t.root AS thread_root,MAX(internal_date) AS internal_date," +
                        "MAX(date) AS date,MIN(read) AS read,MAX(flagged) AS flagged," +
                        "MIN(answered) AS answered,MIN(forwarded) AS forwarded," +
                        "SUM(attachment_count) AS attachment_count,COUNT(t.root) AS thread_count " +
                        "FROM messages m JOIN threads t ON (t.message_id = m.id) \n" +
                        "JOIN folders f \n" +
                        "ON (m.folder_id = f.id) \n" +
                        "WHERE (t.root IN (SELECT root FROM messages m JOIN threads t ON (t.message_id = m.id) " +
                        "WHERE m.empty = 0 AND m.deleted = 0)" +
                        " " + (searchByFolder ? " AND (folder_id = " + folderId + ") " : " ") +
                        ") AND m.deleted = 0 AND empty = 0 GROUP BY t.root) a \n" +
                        "JOIN threads t ON (t.root = a.thread_root) \n" +
                        "JOIN messages m ON (m.id = t.message_id AND m.empty=0 AND m.deleted=0 AND m.date = a.date) \n" +
                        "JOIN folders f ON (m.folder_id = f.id) \n" +
                        "LEFT JOIN chats c ON (m.message_id = c.message) and encrypted='1' \n" +
                        "LEFT JOIN ngagecon u ON (u.xmpp_jid = c.sender) \n" +
                        "GROUP BY root ORDER BY a.date DESC, m.id DESC)z \n" +
                        "WHERE  sender_list is not null " +
                        (searchIndicator ? " AND message_id = '" + searchVar + "' " : " ") +
                        "GROUP BY " + groupBy + " HAVING MAX(z.date) \n" +
                        "ORDER BY date DESC";
    }
}
