/*
 * Turns reminder JSON from the reminder page or from a received message into rows in a per-account
 * reminder table and into WorkManager one-time requests, then later opens the content a reminder
 * points to. senderSide_Reminder and reciverSide_Reminder parse the JSON, cancel and delete any
 * earlier copy of the same reminder id, and store the new one through insertReminderValue. The
 * receiver path also calls setReminder to queue the requests and then sets the row's status to
 * "1". Every request carries the reminder id as a tag, which lets deleteworkmagerRequest and the
 * edit path cancel them all together. getReminderListing, onReminderListClick and switchActivity
 * serve the listing page, and the instance fields are overwritten by each call.
 */
package yw.wemet.ngageapp.remider;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.fsck.k9.Account;
import com.fsck.k9.Preferences;
import com.fsck.k9.activity.MessageReference;
import com.fsck.k9.mailstore.LocalNgageChatMessage;
import com.google.gson.GsonBuilder;
import com.owncloud.android.authentication.AccountUtils;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;
import com.owncloud.android.lib.common.utils.Log_OC;
import com.owncloud.android.ui.activity.FolderPickerActivity;
import com.owncloud.android.ui.preview.PreviewImageActivity;
import com.owncloud.android.utils.FileStorageUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.bridges.JavaScriptResponseHandler;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.recent_section.safe.DummyChatLockActivity;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.view.CustomPDFView;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import yw.wemet.siccura.gallery.ui.activity.SiccuraGalleryActivity;

/**
 * this class is responsible of add reminder functionality
 */

public class AddReminder {

    /**
     * Holds the JSON last parsed by senderSide_Reminder; the other methods parse into local
     * variables of the same name, so this field only reflects the sender path.
     */
    JSONObject jsonObject = null;
    /**
     * Status written into new rows by senderSide_Reminder and copied into the work input as
     * "reminder_TypeStatus" by setReminder; this class never reassigns it, so both places use "0".
     */
    String reminder_type_status = "0";
    /**
     * Set just before each save: currentTime is the moment of the call, and timeStamp is its
     * Date.toString() text, not epoch milliseconds, and is stored as the row's timestamp.
     */
    String timeStamp = null;
    Date currentTime = null;
    /**
     * email_json receives the mail JSON built in onReminderListClick; value is the field
     * getReminderValues fills and returns.
     */
    String email_json, value;
    String mDestinationPath = null;
    /**
     * Result of the most recent insert, returned by senderSide_Reminder.
     */
    boolean isSaveReminder = false;
    String paath;
    /**
     * Reassigned by every database method to a store built on the database that method selects, so
     * it always refers to whichever database was opened last.
     */
    LocalNgageChatMessage localNgageChatMessage = null;
    String encryptJson;
    String height_width;
    String id;
    /**
     * Language code read from default shared preferences in onReminderListClick and sent as "lid"
     * in the URL that switchActivity builds.
     */
    int langCode;
    /**
     * Web view URL assembled by switchActivity from the module path, the user and XMPP ids, the
     * theme, height_width, langCode and the JSON payload.
     */
    String baseUrl;
    String cryptKeykey;
    String encryptCryptkey;
    String publicKey_Emial_cloud;
    NotificationManager notificationManager;
    /**
     * this method builds a reminder on the sender side and saves it to the local DB.
     */
    public boolean senderSide_Reminder(Activity activity, String ReminderJSON, String reciver_Jid) {
        // An empty string skips parsing and saving, so the method returns whatever isSaveReminder
        // already holds.
        if (!ReminderJSON.isEmpty()) {
            String contact_id = null, reminder_id = null, dateTime = null, account_type = null, accountAddress = null, accountXMPPId = null;
            String Remind_type = "0", reminder_Decription = "", Remindtype = "", iscalander = null, additional_reminder = null;
            String email_address = null, is_recurrene = null, reminder_recurrence_period = null, reminder_recurrence_startdate = null, reminder_recurrence_count = null;
            // Number of recurrence occurrences echoed into the rebuilt reminder JSON; it stays 0
            // when no count is given.
            int rec_occurance = 0;
            boolean isNoEDnd = false;
            try {
                // Each optional key falls back to null, or to "0" for Remind_type and "" for the
                // description; an exception stops parsing and is only printed, so keys read before
                // it keep their values and the rest keep their defaults.
                jsonObject = new JSONObject(ReminderJSON);
                if (jsonObject.has("contentID")) {
                    contact_id = jsonObject.getString("contentID");
                } else {
                    contact_id = null;
                }
                if (jsonObject.has("reminderID")) {
                    reminder_id = jsonObject.getString("reminderID");
                } else {
                    reminder_id = null;
                }
                if (jsonObject.has("reminderDateTime")) {
                    dateTime = jsonObject.getString("reminderDateTime");
                } else {
                    dateTime = null;
                }

                if (jsonObject.has("account_type")) {
                    account_type = jsonObject.getString("account_type");
                } else {
                    account_type = null;
                }
                if (jsonObject.has("account_address")) {
                    accountAddress = jsonObject.getString("account_address");
                } else {
                    accountAddress = null;
                }

                if (jsonObject.has("Remind_type")) {
                    Remind_type = jsonObject.getString("Remind_type");
                } else {
                    Remind_type = "0";
                }
                if (jsonObject.has("reminderDescription")) {
                    reminder_Decription = jsonObject.getString("reminderDescription");
                } else {
                    reminder_Decription = "";
                }
                if (jsonObject.has("isCalander")) {
                    iscalander = jsonObject.getString("isCalander");
                } else {
                    iscalander = null;
                }
                if (jsonObject.has("additionalReminder")) {
                    additional_reminder = jsonObject.getString("additionalReminder");
                } else {
                    additional_reminder = null;
                }

                if (jsonObject.has("is_reminder_recurrence")) {
                    is_recurrene = jsonObject.getString("is_reminder_recurrence");
                } else {
                    is_recurrene = null;
                }
                if (jsonObject.has("reminder_recurrence_period")) {
                    reminder_recurrence_period = jsonObject.getString("reminder_recurrence_period");
                } else {
                    reminder_recurrence_period = null;
                }
                if (jsonObject.has("reminder_recurrence_startdate")) {
                    reminder_recurrence_startdate = jsonObject.getString("reminder_recurrence_startdate");
                } else {
                    reminder_recurrence_startdate = null;
                }
                if (jsonObject.has("reminder_recurrence_count")) {
                    reminder_recurrence_count = jsonObject.getString("reminder_recurrence_count");
                    // A count of "0" means the recurrence has no end: 10 occurrences are recorded
                    // and isNoEDnd becomes true. For example "4" gives rec_occurance 4. A
                    // non-numeric count throws NumberFormatException, which the catch below
                    // absorbs, leaving rec_occurance at 0.
                    if (Integer.parseInt(reminder_recurrence_count) == 0) {
                        rec_occurance = 10;
                        isNoEDnd = true;
                    } else {
                        rec_occurance = Integer.parseInt(reminder_recurrence_count) == 0 ? 10 : Integer.parseInt(reminder_recurrence_count);
                    }

                } else {
                    reminder_recurrence_count = null;
                }
                if (jsonObject.has("account_xmpp_id")) {
                    accountXMPPId = jsonObject.getString("account_xmpp_id");
                } else {
                    accountXMPPId = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty Remind_type from the page is stored as "0", the same code getReminderType
            // labels "Follow Up".
            Remindtype = Remind_type;
            if (Remindtype.equals("")) {
                Remindtype = "0";
            }
            currentTime = Calendar.getInstance().getTime();
            timeStamp = String.valueOf(currentTime);
            // Fetches a public key for the identity that owns the reminder's account: the email
            // address for email accounts, the user's own mobile number for SMS, contact, IM,
            // device gallery and password storage, and for cloud types the mapped email address
            // when one exists, otherwise the account address. The returned key is not kept here.
            if (account_type.equalsIgnoreCase("email")) {
                email_address = accountAddress;
                CryptoHelper.getPublicKey(email_address);
            } else if (account_type.equalsIgnoreCase("SMS") || account_type.equalsIgnoreCase("contact") || account_type.equalsIgnoreCase("IM")
                    || account_type.equalsIgnoreCase("DEVICEGALLERY") || account_type.equalsIgnoreCase("PASSWORDSTORAGE")) {
                CryptoHelper.getPublicKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance()));
            } else {
                if (UtilFunctions.getInstance().isCloudAccountType(account_type)) {
                    if (UtilFunctions.getInstance().isCloudBoxAccountType(account_type) && UtilFunctions.mapAndGetEmailAddress(accountAddress) != null){
                        CryptoHelper.getPublicKey(UtilFunctions.mapAndGetEmailAddress(accountAddress));
                    }
                    else
                        CryptoHelper.getPublicKey(accountAddress);
                }
            }

            //Get reminder  datail from local DB for edit reminder
            String db_reminder_id = getReminderValues("reminder_id", reminder_id);

            // content wraps the rebuilt reminder under "Content" and labels it
            // "Reminder_type_edit" or "Reminder_type_add", using the same existence test as the
            // delete step below.
            JSONObject content = new JSONObject();
            JSONObject reminder = new JSONObject(); //Reminder JSON object

            // Status column of the existing row; it is null for a reminder that is not yet stored.
            String remindstatus = getReminderValues("reminder_status", reminder_id);
            try {
                reminder.put("reminderDateTime", dateTime);
                reminder.put("contentID", contact_id);
                reminder.put("account_type", account_type);
                reminder.put("account_xmpp_id", accountXMPPId);
                reminder.put("reminderID", reminder_id);
                reminder.put("additionalReminder", additional_reminder);
                // "Remind_type" here carries the stored row status, while the type code that came
                // in as Remind_type moves to "Remind_to_type"; the receiver reads the latter.
                reminder.put("Remind_type", remindstatus);
                reminder.put("Remind_to_type", Remindtype);
                reminder.put("account_address", accountAddress);
                // Fixed app id and platform tags that travel with every reminder this method
                // builds.
                reminder.put("app_id", "6016");
                reminder.put("platform", "android");
                reminder.put("isCalander", iscalander);
                reminder.put("Reminder_note", reminder_Decription);
                reminder.put("reminderDescription", reminder_Decription);
                reminder.put("is_reminder_recurrence", is_recurrene);
                reminder.put("reminder_recurrence_startdate", reminder_recurrence_startdate);
                reminder.put("rec_occurance", rec_occurance);
                reminder.put("isNoEnd", isNoEDnd);
                reminder.put("reminder_recurrence_period", reminder_recurrence_period);
                reminder.put("reminder_recurrence_count", reminder_recurrence_count);
                content.put("Content", reminder);
                if (db_reminder_id != null && db_reminder_id.equals(reminder_id)) {
                    content.put("Type", "Reminder_type_edit");
                } else {
                    content.put("Type", "Reminder_type_add");
                }
                // If reminder already exist in the DB, cancel its work requests and delete it before saving it again
                if (db_reminder_id != null && db_reminder_id.equals(reminder_id)) {

                    // Cancelling by the bare id removes the main request and every recurrence
                    // request, because setReminder tags all of them with the id; the additional
                    // request has its own tag and is cancelled only when an additional offset was
                    // given. The row is deleted next, so the insert below cannot leave two rows
                    // for one id.
                    WorkManager.getInstance().cancelAllWorkByTag(reminder_id);
                    if (!StringUtils.isNullOrEmpty(additional_reminder)) {
                        WorkManager.getInstance().cancelAllWorkByTag(reminder_id + "additionalReminder");
                    }
                    deleteReminder(account_type, accountXMPPId, reminder_id);
                }

                // The original ReminderJSON string is stored, not the rebuilt reminder object, and
                // the account's XMPP id decides which database receives it. Any exception in this
                // block is printed and leaves isSaveReminder at its previous value.
                isSaveReminder = insertReminderValue(account_type, reminder_id, ReminderJSON, dateTime, timeStamp, contact_id,
                        accountAddress, reminder_type_status, Remindtype, reminder_Decription, iscalander, reciver_Jid, accountXMPPId);
                String alrm_id = String.valueOf(System.currentTimeMillis());

            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
        return isSaveReminder;
    }

    /**
     * this method is used for save data to local DB
     */

    public boolean insertReminderValue(String type, String remindId, String remindJSon, String reminderDateTime, String timestamp, String contentId, String EmailAddress, String RemindtypeStatus, String Remindtype, String reminderDescription, String isCalander, String recieverJid, String accountXMPPId) {
        // Chooses the database from the local part of accountXMPPId, so the reminder lands in the
        // store of the account that owns it. recieverJid is saved with the row, while
        // accountXMPPId itself is only used to pick the database.
        boolean isInsert = false;
        String myName = StringUtils.parseName(accountXMPPId);
        SmsDatabaseHelper smsDatabaseHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(myName);
        localNgageChatMessage = new LocalNgageChatMessage(smsDatabaseHelper);

        isInsert = localNgageChatMessage.insertReminder(type, remindId, remindJSon, reminderDateTime, timestamp, contentId, RemindtypeStatus, Remindtype, reminderDescription, isCalander, EmailAddress, recieverJid);

        return isInsert;
    }

    /**
     * This method is used for set reminder in WorkManager.
     */

    public String[] setReminder(String Json) {

        // Target time in epoch milliseconds; it stays 0 when reminderDateTime is missing or empty.
        long reminderDateinLong = 0;
        // additional_reminder and is_alarm_updateValue default to "0", so a plain new reminder
        // with no extra offset is scheduled without any cancellation.
        String Reminderdate = null, ReminderNotes = null, type = null, AddReminder = null, account_type = null,
                contact_id = null, is_recurrene = null, reminder_recurrence_period = null, reminder_recurrence_startdate = null,
                reminder_recurrence_count = null, account_xmpp_id = null, additional_reminder = "0", is_alarm_updateValue = "0", reminder_id = null;
        boolean isNoEnd = false;
        int rec_count = 0;
        // Only JSONException is caught here; a non-numeric reminderDateTime or recurrence count
        // throws NumberFormatException out of setReminder to its caller.
        try {
            JSONObject jsonObject = new JSONObject(Json);

            if (jsonObject.has("reminderID")) {
                reminder_id = jsonObject.getString("reminderID");
            } else {
                reminder_id = null;
            }
            if (jsonObject.has("Remind_type")) {
                type = jsonObject.getString("Remind_type");
            } else {
                type = null;
            }
            if (jsonObject.has("account_address")) {
                AddReminder = jsonObject.getString("account_address");
            } else {
                AddReminder = null;
            }
            if (jsonObject.has("contentID")) {
                contact_id = jsonObject.getString("contentID");
            } else {
                contact_id = null;
            }
            // The additional reminder is an offset in seconds from the main time; a missing, empty
            // or "{" value is treated as "0", meaning no additional request.
            if (jsonObject.has("additionalReminder") && !StringUtils.isNullOrEmpty(jsonObject.getString("additionalReminder"))) {
                if (!jsonObject.getString("additionalReminder").equals("{")) {
                    additional_reminder = jsonObject.getString("additionalReminder");
                } else {
                    additional_reminder = "0";
                }
            } else {
                additional_reminder = "0";

            }
            if (jsonObject.has("reminderDescription")) {
                ReminderNotes = jsonObject.getString("reminderDescription");
            } else {
                ReminderNotes = null;
            }
            if (jsonObject.has("isCalander")) {
                Reminderdate = jsonObject.getString("isCalander");
            } else {
                Reminderdate = null;
            }
            if (jsonObject.has("account_type")) {
                account_type = jsonObject.getString("account_type");
            } else {
                account_type = null;
            }
            if (jsonObject.has("is_reminder_recurrence")) {
                is_recurrene = jsonObject.getString("is_reminder_recurrence");
            } else {
                is_recurrene = null;
            }
            if (jsonObject.has("reminder_recurrence_period")) {
                reminder_recurrence_period = jsonObject.getString("reminder_recurrence_period");
            } else {
                reminder_recurrence_period = null;
            }
            if (jsonObject.has("reminder_recurrence_startdate")) {
                reminder_recurrence_startdate = jsonObject.getString("reminder_recurrence_startdate");
            } else {
                reminder_recurrence_startdate = null;
            }
            // Same rule as on the sender side: "0" means no end and schedules 10 occurrences, e.g.
            // "3" schedules exactly 3, and a missing or empty count schedules none.
            if (jsonObject.has("reminder_recurrence_count") && !StringUtils.isNullOrEmpty(jsonObject.getString("reminder_recurrence_count"))) {
                reminder_recurrence_count = jsonObject.getString("reminder_recurrence_count");
                if (Integer.parseInt(reminder_recurrence_count) == 0) {
                    isNoEnd = true;
                    rec_count = 10;
                } else {
                    rec_count = Integer.parseInt(reminder_recurrence_count) == 0 ? 10 : Integer.parseInt(reminder_recurrence_count);
                }

            } else {
                reminder_recurrence_count = null;
            }
            if (jsonObject.has("reminderDateTime") && !StringUtils.isNullOrEmpty(jsonObject.getString("reminderDateTime"))) {
                reminderDateinLong = Long.parseLong(jsonObject.getString("reminderDateTime"));
            } else {
                reminderDateinLong = 0;
            }
            if (jsonObject.has("account_xmpp_id")) {
                account_xmpp_id = jsonObject.getString("account_xmpp_id");
            } else {
                account_xmpp_id = null;
            }
            // Per the comment below, "1" is an update and "2" a delete; "0", "1" and "3" schedule
            // requests, and "2" only cancels. Any other value returns null without scheduling.
            if (jsonObject.has("is_alarm_update")) {
                is_alarm_updateValue = jsonObject.getString("is_alarm_update");
            } else {
                is_alarm_updateValue = "0";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            PrintUtil.printWebviewBridgeLogs("Exception", "setReminder", "Exception in setReminder() catch " + e.getMessage());
        }

        String rmnderDatetime = Long.toString(reminderDateinLong);
        // Slot 0 holds the main request id, slot 1 the additional request id or "", and slots from
        // 2 the recurrence ids. For example a count of 3 gives 5 slots, and no recurrence gives
        // length 2. Slots stay null when recurrence scheduling is skipped or fails partway.
        String[] returnValue = new String[rec_count + 2];
        // Converts the type code into the label passed to the workers, e.g. "1" becomes "Call".
        String reminder_type_string = getReminderType(type);
        String additionalReminderValue = null;

        try {
            // The additional time is the main time plus the offset in seconds times 1000; for
            // example a main time of 1000000 with an offset of 300 gives 1300000. A non-numeric
            // offset is caught and leaves additionalReminderValue null.
            if (Long.parseLong(additional_reminder) != 0) {
                long reminderAdditionalDT = reminderDateinLong + (Long.parseLong(additional_reminder) * 1000); //In Seconds
                additionalReminderValue = Long.toString(reminderAdditionalDT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // when the alarm is updated or deleted, cancel its existing work manager requests
            if (is_alarm_updateValue.equalsIgnoreCase("1") || is_alarm_updateValue.equalsIgnoreCase("2")) {
                // additional_reminder is never null or empty at this point, because it defaults to
                // "0", so deleteworkmagerRequest also cancels the additional tag every time.
                deleteworkmagerRequest(reminder_id, additional_reminder);
            }

            if (is_alarm_updateValue.equalsIgnoreCase("0") || is_alarm_updateValue.equalsIgnoreCase("1") || is_alarm_updateValue.equals("3")) {
                // One builder feeds the main, additional and recurrence requests, so all of them
                // carry the same keys; "title" repeats the target time string.
                Data.Builder inputData = new Data.Builder();
                inputData.putString("account_type", account_type)
                        .putString("reminderId", reminder_id)
                        .putString("account_address", AddReminder)
                        .putString("additionalReminder", additional_reminder)
                        .putString("reminderDateTime", rmnderDatetime)
                        .putString("reminder_item", ReminderNotes)
                        .putString("title", rmnderDatetime)
                        .putString("reminder_TypeStatus", reminder_type_status)
                        .putString("reminder_type_string", reminder_type_string)
                        .putString("additional_reminder_DT", additionalReminderValue)
                        .putString("contentId", contact_id)
                        .putString("is_Calender", Reminderdate)
                        .putString("reminderNotes", ReminderNotes)
                        .putString("reminder_type", type)
                        .putString("account_xmpp_id", account_xmpp_id);

                // The only constraint is that charging is not required, so nothing else holds the
                // requests back.
                Constraints constraints = new Constraints.Builder()
                        .setRequiresCharging(false)
                        .build();
                // Delay is the target time minus now at the moment of scheduling; a time already
                // in the past gives a delay of zero or less.
                long requestExectionTime = reminderDateinLong - System.currentTimeMillis();

                // The "Reminder" tag groups all main requests, and the reminder id tag is what
                // cancelAllWorkByTag(reminder_id) matches later.
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ReminderWork.class)
                        .setInputData(inputData.build())
                        .setConstraints(constraints)
                        .setInitialDelay(requestExectionTime, TimeUnit.MILLISECONDS)
                        .addTag("Reminder")
                        .addTag(reminder_id)
                        .build();

                // Unique work named by the reminder id with REPLACE means that scheduling the same
                // id again replaces the pending main request. The additional and recurrence
                // requests use plain enqueue, so only cancelling by tag clears their earlier
                // copies.
                WorkManager.getInstance().enqueueUniqueWork(reminder_id, ExistingWorkPolicy.REPLACE, workRequest);
                returnValue[0] = String.valueOf(workRequest.getId());    //First position of the array is reserved for main reminder work manager  id

                if (Long.parseLong(additional_reminder) != 0) {
                    // Delay for the extra alert, e.g. a main time of 1000000, an offset of 300 and
                    // a current time of 1100000 give 1300000 - 1100000 = 200000 ms.
                    long additionalRequestExectionTime = reminderDateinLong + (Long.parseLong(additional_reminder) * 1000) - System.currentTimeMillis(); //In Milli Seconds
                    // Its tag, reminder id plus "additionalReminder", is the one
                    // deleteworkmagerRequest and senderSide_Reminder cancel separately.
                    OneTimeWorkRequest mywork = new OneTimeWorkRequest.Builder(AdditionalReminderWork.class)
                            .setInputData(inputData.build())
                            .setConstraints(constraints)
                            .setInitialDelay(additionalRequestExectionTime, TimeUnit.MILLISECONDS)
                            .addTag("Additional Reminder")
                            .addTag(reminder_id + "additionalReminder")
                            .build();
                    WorkManager.getInstance().enqueue(mywork);
                    returnValue[1] = String.valueOf(mywork.getId()); // second position of the array is reserved for additional reminder work manager  id

                } else {
                    returnValue[1] = "";
                }

                // Recurrence is scheduled only when the flag is "1" and both a start date and a
                // period are present; otherwise only the main and additional requests exist.
                if (!StringUtils.isNullOrEmpty(is_recurrene)) {
                    if (is_recurrene.equalsIgnoreCase("1") &&
                            (!StringUtils.isNullOrEmpty(reminder_recurrence_startdate)) && (!StringUtils.isNullOrEmpty(reminder_recurrence_period))) {
                        // Calendar field advanced once per occurrence; a period not listed below
                        // leaves Calendar.ERA as that field.
                        int recFormat = Calendar.ERA;
                        switch (reminder_recurrence_period) {
                            case "daily":
                                recFormat = Calendar.DAY_OF_YEAR;
                                break;
                            case "weekly":
                                // Adding 1 to WEEK_OF_MONTH moves the date forward by 7 days,
                                // across month ends as well.
                                recFormat = Calendar.WEEK_OF_MONTH;
                                break;
                            case "monthly":
                            // Quarterly shares the month field and is stepped by 3 in the loop,
                            // e.g. months 1, 4, 7 for three occurrences.
                            case "quarterly":
                                recFormat = Calendar.MONTH;
                                break;
                            case "yearly":
                                recFormat = Calendar.YEAR;
                                break;
                        }

                        try {
                            // The start date in milliseconds goes through TimeUtil to a text time
                            // that must match the pattern below. A mismatch throws ParseException,
                            // which skips every recurrence request while the main and additional
                            // ids are still returned.
                            String timeInString = TimeUtil.getLocalTimeFromUtc(TimeUtil.getUtcFromTimestamp(Long.parseLong(reminder_recurrence_startdate)));
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            Date date = sdf.parse(timeInString);

                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            // recInputData is the same builder as inputData, not a copy; the main
                            // and additional requests were already built, so the recurrence keys
                            // added here do not reach them.
                            Data.Builder recInputData = inputData;
                            recInputData.putString("is_reminder_recurrence", is_recurrene);
                            recInputData.putString("reminder_recurrence_period", reminder_recurrence_period);
                            recInputData.putString("reminder_recurrence_count", reminder_recurrence_count);
                            recInputData.putBoolean("isNoEnd", isNoEnd);
                            long recDateTime = 0;
                            long recRequestExectionTime = 0;
                            // Occurrence 0 fires at the start date itself, and each later one
                            // steps the calendar from there. For example, weekly with count 3
                            // fires at start, start plus one week, and start plus two weeks.
                            for (int recCount = 0; recCount < (rec_count); recCount++) {
                                if (recCount == 0) {
                                    recInputData.putString("rec_reminder_dateTime", reminder_recurrence_startdate);
                                    recRequestExectionTime = Long.parseLong(reminder_recurrence_startdate) - System.currentTimeMillis();
                                } else {
                                    if (reminder_recurrence_period.equalsIgnoreCase("quarterly")) {
                                        calendar.add(recFormat, 3);
                                    } else {
                                        calendar.add(recFormat, 1);
                                    }
                                    recDateTime = calendar.getTime().getTime();
                                    recInputData.putString("rec_reminder_dateTime", String.valueOf(recDateTime));
                                    recRequestExectionTime = recDateTime - System.currentTimeMillis();
                                }


                                // The reminder id tag lets one cancel by id remove all occurrences
                                // together with the main request, and the extra tag ends in the
                                // current time so each occurrence has its own tag.
                                OneTimeWorkRequest reckWork = new OneTimeWorkRequest.Builder(ReminderWork.class)
                                        .setInputData(recInputData.build())
                                        .setConstraints(constraints)
                                        .setInitialDelay(recRequestExectionTime, TimeUnit.MILLISECONDS)
                                        .addTag("REcursive Reminder")
                                        .addTag(reminder_id)
                                        .addTag(reminder_id + "rec_Reminder" + System.currentTimeMillis())
                                        .build();

                                // recDateTime is still 0 only for the first occurrence, which logs
                                // the start date instead.
                                PrintUtil.printSiccuraLogFile("Reminder :: inside AddReminder setReminder() reminder set for  " + TimeUtil.getLocalTimeFromUtc(TimeUtil.getUtcFromTimestamp(recDateTime == 0 ? Long.parseLong(reminder_recurrence_startdate) : recDateTime)));
                                WorkManager.getInstance().enqueue(reckWork);
                                returnValue[recCount + 2] = String.valueOf(reckWork.getId()); // positions from 2 on are reserved for recurrent reminder work manager ids

                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Returned only for update values "0", "1" and "3"; "2" cancels and then falls
                // through to null, and so does any exception, whose message is discarded.
                return returnValue;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * The reminder page's "setReminder" call: schedules the reminder (setReminder) and answers
     * the page with the ids of the work requests, or calls its error callback.
     */
    public static void setReminderFromPage(String json, String success, String error) {
        // Any non-null result, null or "" slots included, is sent to the success callback as a
        // JSON array; a null result calls the error callback with "''".
        String[] works = new AddReminder().setReminder(json);
        if (works != null) {
            UtilFunctions.bridgeResponse(success, new JSONArray(java.util.Arrays.asList(works)).toString());
        } else {
            UtilFunctions.bridgeResponse(error, "''");
        }
    }

    //  this method check for exist a reminder in the local DB if exist than it return's same reminder id
    public String getReminderValues(String columnName, String remindId) {
        // Always reads the database of the device's own XMPP id. Callers use it both to test
        // whether an id exists, by asking for "reminder_id", and to read the stored status.
        try {
            SmsDatabaseHelper smsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID()));
            localNgageChatMessage = new LocalNgageChatMessage(smsDatabaseHelper);
            value = localNgageChatMessage.getReminderValue(columnName, remindId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    //  this method update the value in the reminder for a particular remind_Id
    public boolean updateReminderData(String accountType, String RemindId, String reminder_Status, String accountXMPPId) {
        // Writes reminder_Status into the row for RemindId in the owning account's database and
        // returns the store's result; the receiver path passes "1" once the requests are queued.
        currentTime = Calendar.getInstance().getTime();
        String myName = StringUtils.parseName(accountXMPPId);
        SmsDatabaseHelper smsDatabaseHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(myName);
        localNgageChatMessage = new LocalNgageChatMessage(smsDatabaseHelper);

        return localNgageChatMessage.updateReminder(accountType, RemindId, reminder_Status);
    }

    /**
     * This method saves and schedules a reminder received at the receiver side.
     */

    public void reciverSide_Reminder(String reminderJSon, String recieverJid) {
        String reminder_id = null, account_type = null, contact_id = null, remind_to_type = "", iscalander, reminder_Decription = "";
        new AddReminder();
        JSONObject jsonObject = null;
        String is_alarm_updateValue = "0", additionalReminder = null, reminder_notes = "", account_xmpp_id = null;
        String accountAddress = null;
        String dateTime = null;
        iscalander = null;
        try {
            // The reminder fields come from a nested string, "reminder_json", inside the received
            // message. Without it every value is reset to its default.
            JSONObject receivedJson = new JSONObject(reminderJSon);

            if (receivedJson.has("reminder_json")) {
                jsonObject = new JSONObject(receivedJson.getString("reminder_json"));
                if (jsonObject.has("reminderAccountType")) {
                    jsonObject.getString("reminderAccountType");
                }
                if (jsonObject.has("reminderAccountTypeValue")) {
                    jsonObject.getString("reminderAccountTypeValue");
                }
                if (jsonObject.has("reminderDateTime")) {
                    dateTime = jsonObject.getString("reminderDateTime");
                } else {
                    dateTime = null;
                }

                if (jsonObject.has("contentID")) {
                    contact_id = jsonObject.getString("contentID");
                } else {
                    contact_id = null;
                }
                if (jsonObject.has("account_type")) {
                    account_type = jsonObject.getString("account_type");
                } else {
                    account_type = null;
                }
                if (jsonObject.has("reminderID")) {
                    reminder_id = jsonObject.getString("reminderID");
                } else {
                    reminder_id = null;
                }
                if (jsonObject.has("additionalReminder")) {
                    additionalReminder = jsonObject.getString("additionalReminder");
                } else {
                    additionalReminder = null;
                }
                if (jsonObject.has("Remind_type")) {
                    jsonObject.getString("Remind_type");
                }
                if (jsonObject.has("Remind_to_type")) {
                    remind_to_type = jsonObject.getString("Remind_to_type");
                } else {
                    remind_to_type = "";
                }
                if (jsonObject.has("account_address")) {
                    accountAddress = jsonObject.getString("account_address");
                } else {
                    accountAddress = null;
                }

                if (jsonObject.has("isCalander")) {
                    iscalander = jsonObject.getString("isCalander");
                } else {
                    iscalander = null;
                }
                if (jsonObject.has("Reminder_note")) {
                    reminder_notes = jsonObject.getString("Reminder_note");
                } else {
                    reminder_notes = "";
                }
                if (jsonObject.has("reminderDescription")) {
                    reminder_Decription = jsonObject.getString("reminderDescription");
                } else {
                    reminder_Decription = "";
                }
                if (jsonObject.has("updateType")) {
                    jsonObject.getString("updateType");
                }
                if (jsonObject.has("notification_id")) {
                    jsonObject.getString("notification_id");
                }
                // A missing offset becomes "0", which both setReminder and the page reply treat as
                // no additional reminder.
                if (StringUtils.isNullOrEmpty(additionalReminder)) {
                    additionalReminder = "0";
                }

                // An empty Remind_to_type is normalised to "0", the "Follow Up" code.
                if (remind_to_type.equals("")) {
                    remind_to_type = "0";
                }
                if (jsonObject.has("account_xmpp_id")) {
                    account_xmpp_id = jsonObject.getString("account_xmpp_id");
                } else {
                    account_xmpp_id = null;
                }

                if (jsonObject.has("is_alarm_update")) {
                    is_alarm_updateValue = jsonObject.getString("is_alarm_update");
                } else {
                    is_alarm_updateValue = "0";
                }

            } else {
                dateTime = null;
                contact_id = null;
                reminder_notes = "";
                reminder_Decription = "";
                remind_to_type = "";
                iscalander = null;
                accountAddress = null;
                reminder_id = null;
                account_type = null;
                additionalReminder = null;
                is_alarm_updateValue = "0";
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }

        try {


            currentTime = Calendar.getInstance().getTime();
            timeStamp = String.valueOf(currentTime);
            //If Reminder type is Edit or Delete then first delete the Previous Data to save the New One; No need to check the reminder existence in the DB

            if (is_alarm_updateValue.equalsIgnoreCase("1") || is_alarm_updateValue.equalsIgnoreCase("2")) {
                // Requests are cancelled by tag first, then the row is removed from the database
                // chosen by account_xmpp_id.
                deleteworkmagerRequest(reminder_id, additionalReminder);
                deleteReminder(account_type, account_xmpp_id, reminder_id);
            }

            // Only "0" and "1" save and schedule here; "2" stops after the delete above, and "3"
            // is not handled on this side.
            if (is_alarm_updateValue.equalsIgnoreCase("0") || is_alarm_updateValue.equalsIgnoreCase("1")) { // Save Reminders with these Params
                Data.Builder inputData = new Data.Builder();

                String[] reminderWorkID;
                String contentId = contact_id;
                String contentID_ = contentId;
                String accountType_ = account_type;
                String reminderDateTime_ = dateTime;

                String reminderId_ = reminder_id;
                String accountAddress_ = accountAddress;

                // The row is first stored with status "0" and the whole received message as its
                // JSON; only after scheduling succeeds does updateReminderData set it to "1".
                if (insertReminderValue(account_type, reminder_id, reminderJSon, dateTime, timeStamp, contact_id,
                        accountAddress, "0", remind_to_type, reminder_notes, iscalander, recieverJid, account_xmpp_id)) {

                    String additionalReminder_ = additionalReminder.equals("") ? "0" : additionalReminder;
                    // setReminder gets the inner reminder JSON, so the same is_alarm_update value
                    // drives it; for "1" it cancels once more before scheduling, which is harmless
                    // after the cancel above.
                    reminderWorkID = setReminder(jsonObject.toString());
                    boolean isReminderStatusChange = updateReminderData(accountType_, reminderId_, "1", account_xmpp_id);

                    //Reminder status 1 means the reminder is set
                    if ((reminderWorkID.length > 0) && isReminderStatusChange) {
                        System.out.println("Reminder added at receiver side...");
                        // The one-item array uses the same key names as getReminderListing, so the
                        // page can merge the new reminder into its list through
                        // "autoSyncReminder".
                        JSONObject value = new JSONObject();
                        value.put("contentId", contentID_);
                        value.put("reminderTo", remind_to_type);
                        value.put("reminderAccountType", accountType_);
                        value.put("reminderAccountTypeValue", accountAddress_);
                        value.put("reminderDateTime", reminderDateTime_);
                        value.put("reminderNotes", reminder_Decription);
                        value.put("reminderId", reminderId_);
                        value.put("is_Calender", iscalander);
                        value.put("additionalReminder", additionalReminder_);
                        JSONArray array = new JSONArray();
                        array.put(value);
                        UtilFunctions.bridgeResponse("autoSyncReminder", array.toString());
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean setReminderForSnooze(String reminderJSon, String isSnooze, String successCallback, String errorCallback) {
        try {
            // Uses the Jettison JSONObject, and reads camel-case keys such as "contentId" and
            // "is_Calender" that the listing reply produces, not the keys the sender side stores.
            org.codehaus.jettison.json.JSONObject jsonObject = new org.codehaus.jettison.json.JSONObject(reminderJSon);
            String reminder_id, snoozeDate, remindType, accountAddress, contactId, addReminder, reminderDescription, isCalander, account_type;
            String dateTime, is_recurrence, accountxmppid, packet_id, is_alarm_updateValue;
            if (jsonObject.has("reminderID")) {
                reminder_id = jsonObject.getString("reminderID");
            } else {
                reminder_id = null;
            }

            if (jsonObject.has("snooze_datetime")) {
                snoozeDate = jsonObject.getString("snooze_datetime");
            } else {
                snoozeDate = "";
            }

            //reminder_type means forward/follow up/ do not forward etc
            if (jsonObject.has("reminder_type")) {
                remindType = jsonObject.getString("reminder_type");
            } else {
                remindType = null;
            }

            if (jsonObject.has("account_address")) {
                accountAddress = jsonObject.getString("account_address");
            } else {
                accountAddress = null;
            }

            if (jsonObject.has("contentId")) {
                contactId = jsonObject.getString("contentId");
            } else {
                contactId = null;
            }
            if (jsonObject.has("additionalReminder")) {
                addReminder = jsonObject.getString("additionalReminder");
            } else {
                addReminder = null;
            }

            if (jsonObject.has("reminderDescription")) {
                reminderDescription = jsonObject.getString("reminderDescription");
            } else {
                reminderDescription = null;
            }
            if (jsonObject.has("is_Calender")) {
                isCalander = jsonObject.getString("is_Calender");
            } else {
                isCalander = null;
            }

            if (jsonObject.has("account_type")) {
                account_type = jsonObject.getString("account_type");
            } else {
                account_type = null;
            }

            if (StringUtils.isNullOrEmpty(addReminder)) {
                addReminder = "0";
            }

            if (jsonObject.has("is_reminder_recurrence")) {
                is_recurrence = jsonObject.getString("is_reminder_recurrence");
            } else {
                is_recurrence = null;
            }

            if (jsonObject.has("reminderDateTime")) {
                dateTime = jsonObject.getString("reminderDateTime");
            } else {
                dateTime = null;
            }

            if (jsonObject.has("account_xmpp_id")) {
                accountxmppid = jsonObject.getString("account_xmpp_id");
            } else {
                accountxmppid = null;
            }

            if (jsonObject.has("is_alarm_update")) {
                is_alarm_updateValue = jsonObject.getString("is_alarm_update");
            } else {
                is_alarm_updateValue = "0";
            }
            if (jsonObject.has("packet_id")) {
                packet_id = jsonObject.getString("packet_id");
            } else {
                packet_id = null;
            }

            // Only update value "3" does anything; any other value returns true without calling
            // either callback.
            if (is_alarm_updateValue.equals("3")) {
                // The reply reuses the listing key names: account_type is overwritten with
                // "reminder" and the real type moves to reminderAccountType, which is safe because
                // the locals were read beforehand.
                jsonObject.put("reminderDateTime", snoozeDate);
                jsonObject.put("reminderId", reminder_id);
                jsonObject.put("account_type", "reminder");
                jsonObject.put("reminderAccountType", account_type);
                jsonObject.put("reminderAccountTypeValue", accountAddress);
                jsonObject.put("contentId", contactId);
                jsonObject.put("reminderTo", remindType);
                jsonObject.put("reminderNotes", reminderDescription);
                jsonObject.put("is_Calender", isCalander);
                // For "snooze", a fresh copy of the incoming JSON gets the snooze time as
                // reminderDateTime; the row's JSON and time are updated, then setReminder
                // reschedules. Since is_alarm_update is "3", setReminder does not cancel: the main
                // request is replaced through its unique name, while additional and recurrence
                // requests are queued again beside any still pending.
                if (isSnooze.equals("snooze")) {
                    org.codehaus.jettison.json.JSONObject snoozedJson = new org.codehaus.jettison.json.JSONObject(reminderJSon);
                    snoozedJson.put("reminderDateTime", snoozeDate);
                    updateReminderStatusForSnooze(snoozedJson.toString(), snoozeDate, reminder_id);
                    setReminder(snoozedJson.toString());//set reminder with latest Json
                }

                // The success callback fires for every "3" request, whether or not isSnooze was
                // "snooze".
                UtilFunctions.getInstance().sendSuccessToWebView(jsonObject.toString(), successCallback);
            }

        } catch (Exception e) {
            // Any exception reports the original JSON to the error callback and returns false.
            PrintUtil.printStackTrace("Siccura Exception");
            UtilFunctions.getInstance().sendErrorToWebView("error", reminderJSon, errorCallback);
            return false;
        }
        return true;
    }

    public void updateReminderStatusForSnooze(String updatValue, String snoozedate, String reminderId) {

        try {
            String myName = StringUtils.parseName(UtilFunctions.getSelfXMPPID());
            SmsDatabaseHelper smsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(myName));
            // Bound arguments keep the JSON text and the id out of the SQL string; a failure is
            // only logged, so the caller still goes on to reschedule.
            SQLiteDatabase hashDb = smsDatabaseHelper.getReadableDatabase();

            String qry = "UPDATE reminder SET reminder_json = ?,reminder_datetime= ? WHERE reminder_id = ?;";
            hashDb.execSQL(qry, new Object[]{updatValue, snoozedate, reminderId});

        } catch (Exception e) {
            PrintUtil.printEmailLogFile("INTERACTOR\t Exception in ringAlarm:: " + e.getMessage());
        }
    }

    // this method returns the listing of reminders for all the accounts(account wise).
    public String getReminderListing(String data, String success, String error) {

        JSONObject jsonObject;
        // limit and offset stay strings and are passed through to the store; accountAddress and
        // accountType are only echoed back in the reply and do not filter the list.
        String limit = "0", offset = "0", accountAddress = null, accountType = null;
        String[] accountList;
        try {
            jsonObject = new JSONObject(data);
            if (jsonObject.has("limit")) {
                limit = jsonObject.getString("limit");
            } else {
                limit = "0";
            }
            if (jsonObject.has("offset")) {
                offset = jsonObject.getString("offset");
            }
            if (jsonObject.has("account_address")) {
                accountAddress = jsonObject.getString("account_address");
            } else {
                accountAddress = null;
            }
            if (jsonObject.has("account_type")) {
                accountType = jsonObject.getString("account_type");
            } else {
                accountType = null;
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        LocalNgageChatMessage localStore = null;
        try {
            // Opens the reminder database of the device's own XMPP id, the same one
            // getReminderValues reads.
            SmsDatabaseHelper smsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(UtilFunctions.getSelfXMPPID()));
            SQLiteDatabase hashDb = smsDatabaseHelper.getWritableDatabase();
            localStore = new LocalNgageChatMessage(hashDb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Account> accounts = Preferences.getPreferences(MainApp.getInstance()).getAccounts();
        // Collects the UUIDs of every configured mail account so that one query returns reminders
        // across all accounts.
        accountList = new String[accounts.size()];
        for (int accindex = 0; accindex < accounts.size(); accindex++) {
            accountList[accindex] = accounts.get(accindex).getUuid();
        }
        List<ReminderPojo> reminderPojos = localStore.getReminderListing(accountList, localStore, limit, offset);
        JSONObject value = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject listvalue = null;
        try {
            value.put("account_address", accountAddress);
            value.put("account_type", accountType);
            value.put("limit", limit);
            value.put("offset", offset);
            // Each stored reminder becomes an object with the same keys reciverSide_Reminder sends
            // through "autoSyncReminder".
            for (int reindex = 0; reindex < reminderPojos.size(); reindex++) {
                listvalue = new JSONObject();
                listvalue.put("contentId", reminderPojos.get(reindex).content_id);
                listvalue.put("reminderTo", reminderPojos.get(reindex).remind_type);
                listvalue.put("reminderAccountType", reminderPojos.get(reindex).account_type);
                listvalue.put("reminderAccountTypeValue", reminderPojos.get(reindex).email_address);
                listvalue.put("reminderDateTime", reminderPojos.get(reindex).alarmDateTime);
                listvalue.put("reminderNotes", reminderPojos.get(reindex).reminderNote);
                listvalue.put("reminderId", reminderPojos.get(reindex).reminder_id);
                listvalue.put("is_Calender", reminderPojos.get(reindex).iscalander);
                listvalue.put("additionalReminder", reminderPojos.get(reindex).additonal_reminder);
                array.put(listvalue);
            }
            value.put("reminder_list", array);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return value.toString();
    }

    // cancels the work manager requests of a reminder
    public int deleteworkmagerRequest(String reminder_id, String is_alarm_updateValue) {

        // Cancelling by the bare id covers the main request and all recurrence requests; the
        // additional request is cancelled only when the second argument is non-empty. It always
        // returns 0.
        WorkManager.getInstance().cancelAllWorkByTag(reminder_id);
        if (!StringUtils.isNullOrEmpty(is_alarm_updateValue)) {
            WorkManager.getInstance().cancelAllWorkByTag(reminder_id + "additionalReminder");
        }

        return 0;
    }

    // deletes a reminder from the DB
    public int deleteReminder(String mailUuid, String account_xmpp_id, String reminderId) {

        // Both callers in this class pass the account type as the first argument, and the
        // account's XMPP id picks the database. It returns the store's deleted-row count, or 0
        // after an exception.
        int rows = 0;
        try {
            String myName = StringUtils.parseName(account_xmpp_id);
            SmsDatabaseHelper smsDatabaseHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(myName);
            localNgageChatMessage = new LocalNgageChatMessage(smsDatabaseHelper);
            rows = localNgageChatMessage.deleteeReminder(reminderId, mailUuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }


    // opens the content the clicked reminder belongs to
    public void onReminderListClick(String data, String s, String onSuccess, String onError) {

        JSONObject jsonObject;
        String account_type = null, account_address = null, contentId = null;
        UtilFunctions.getInstance().getUserId(MainApp.getInstance());
        SharedPreferences siccuraSharedPrefernce = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
        // Defaults to 0 when no language code was saved; switchActivity reads it later from the
        // field.
        langCode = siccuraSharedPrefernce.getInt("LangCode", 0);

        try {
            jsonObject = new JSONObject(data);
            if (!data.isEmpty()) {
                if (jsonObject.has("contentId")) {
                    contentId = jsonObject.getString("contentId");
                } else {
                    contentId = null;
                }
                if (jsonObject.has("reminderAccountType")) {
                    account_type = jsonObject.getString("reminderAccountType");
                } else {
                    account_type = null;
                }
                if (jsonObject.has("reminderAccountTypeValue")) {
                    account_address = jsonObject.getString("reminderAccountTypeValue");
                } else {
                    account_address = null;
                }
            }

            if (account_type.equalsIgnoreCase("email")) {
                // The reminder stores a message id: it is mapped to a uid and back to the stored
                // message id, and the mail JSON is then loaded through the bridge handler.
                Account mailAccount = UtilFunctions.getAccountByEmail(account_address, null);
                String uid = new LocalNgageChatMessage(mailAccount.getLocalStore()).getUidFromMessageId(contentId);
                MessageReference messageReference = new MessageReference(mailAccount.getUuid(), "", uid, null, contentId);
                String messageId = new LocalNgageChatMessage(mailAccount.getLocalStore()).getMessageId(messageReference.getUid());
                email_json = new JavaScriptResponseHandler(null, null, null).getSpecificMailMessage(mailAccount, messageId, true, null);

                // When the app is running and the current module id is "30", the open page is
                // notified directly; otherwise the web view activity is launched with the
                // javascript call as payload, together with whether the app was running.
                if (UtilFunctions.getInstance().isAppRunning(MainApp.getInstance())) {
                    if (UtilFunctions.getModule_id().equals("30")) {
                        UtilFunctions.bridgeResponse("newMailReceived_notify", email_json);
                    } else {
                        switchActivity("javascript: newMailReceived_notify(" + email_json + ")", MainApp.getInstance(), false, true);
                    }
                } else {
                    switchActivity("javascript: newMailReceived_notify(" + email_json + ")", MainApp.getInstance(), false, false);
                }

            } else if (UtilFunctions.getInstance().isCloudAccountType(account_type)) {

                FileDataStorageManager storageManager;
                // Box-type accounts first map the address to an email and build a user name from
                // it before the cloud database is fetched; other cloud types use the address as
                // given.
                if (UtilFunctions.getInstance().isCloudBoxAccountType(account_type)) {
                    storageManager = UtilFunctions.getInstance().getCloudDb(UtilFunctions.getInstance().buildNextcloudUsernameByName(UtilFunctions.mapAndGetEmailAddress(account_address)), account_type);
                } else {
                    storageManager = UtilFunctions.getInstance().getCloudDb(account_address, account_type);
                }
                String reminderenccryptKey;
                android.accounts.Account currentOwnCloudAccount;
                if (contentId != null) {
                    if (UtilFunctions.getInstance().isCloudAccountType(account_type)) {
                        JSONObject file = new JSONObject();
                        file.put("account_type", account_type);
                        // For NKOZA accounts the mapped email address is sent instead of the
                        // stored address.
                        if (account_type.equalsIgnoreCase("NKOZA")) {
                            file.put("account_address", UtilFunctions.mapAndGetEmailAddress(account_address));
                        } else {
                            file.put("account_address", account_address);
                        }
                        OCFile remoteFile;
                        // Password storage entries are not files: credential details are fetched
                        // by p_id and returned to the page's callbacks, and no activity is opened.
                        if (account_type.equalsIgnoreCase("PASSWORDSTORAGE")) {
                            JSONObject jo = new JSONObject();
                            jo.put("p_id", contentId);
                            JavaScriptResponseHandler bridge = new JavaScriptResponseHandler(null, null, null);
                            String result = bridge.callGetDetailCredentials(jo);
                            if (StringUtils.isNullOrEmpty(result)) {
                                UtilFunctions.bridgeResponse(onError, "");
                            } else {
                                UtilFunctions.bridgeResponse(onSuccess, result.toString());
                            }
                        } else {
                            // The file is serialised with Gson into the payload, and
                            // switchActivity later deserialises it from "remoteFile" to start the
                            // folder picker.
                            remoteFile = storageManager.getFileByRemoteId(contentId);
                            file.put("remoteFile", new GsonBuilder().create().toJson(remoteFile));
                            file.put("parentPath", remoteFile.getParentRemotePath());
                            // Replaces the storage manager with the one built from the mapped
                            // email user name, and that one supplies the file key in the gallery
                            // branch.
                            storageManager = UtilFunctions.getInstance().getCloudDb(UtilFunctions.getInstance().buildNextcloudUsernameByName(UtilFunctions.mapAndGetEmailAddress(account_address)), account_type);

                            // Cloud files other than device gallery open in the folder picker
                            // through switchActivity, with fromCloud set.
                            if (!account_type.equalsIgnoreCase("DEVICEGALLERY")) {
                                if (UtilFunctions.getInstance().isAppRunning(MainApp.getInstance())) {
                                    switchActivity(file.toString(), MainApp.getInstance(), true, true);
                                } else {
                                    switchActivity(file.toString(), MainApp.getInstance(), true, false);
                                }
                            } else {
                                // The creator field holds a connection id whose part after the
                                // first "_" is looked up as a uid; if several rows match, the last
                                // one's username wins, and without a match the name stays
                                // "Anonymous".
                                String ownerName = "Anonymous";
                                // look up the name of the file creator
                                try {
                                    String fileXmpp = UtilFunctions.getSelfXMPPID();
                                    SmsDatabaseHelper smsDatabaseHelper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsAccountDatabaseHelper.giveMeSmsDbName(fileXmpp));
                                    SQLiteDatabase hashDb = smsDatabaseHelper.getReadableDatabase();
                                    String connection_id = remoteFile.getFile_creator();
                                    String[] creator_id = connection_id.split("_");
                                    if (creator_id.length > 1) {
                                        Cursor cursor = hashDb.rawQuery(DbQueries.getAllData_ByUid_and_ContactNoNotnullorEmpty(creator_id[1]), null);
                                        if (cursor.moveToFirst()) {
                                            do {
                                                try {
                                                    ownerName = cursor.getString(cursor.getColumnIndex("contact_username"));
                                                } catch (Exception e) {
                                                    Log_OC.e("INTERACTOR", "Exception while parsing data of users/groups", e);
                                                }
                                            } while (cursor.moveToNext());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // JPEGs prefer an existing thumbnail in the temporary path and
                                // open the preview activity with it. Otherwise the saved file is
                                // decrypted into that path with the stored key and shown in
                                // CustomPDFView, or, without a key, keys are requested unless the
                                // file is a deleted "blink_email" entry.
                                if (remoteFile.getMimetype().equalsIgnoreCase("image/jpeg")) {
                                    currentOwnCloudAccount = AccountUtils.getCurrentOwnCloudAccount(MainApp.getInstance());
                                    reminderenccryptKey = storageManager.getFileKey(UtilFunctions.getSelfXMPPID(UtilFunctions.mapAndGetEmailAddress(account_address)), remoteFile);
                                    String fileName = CryptoHelper.stripSiccuraExtension(remoteFile.getFileName());
                                    String imagePath = FileStorageUtils.getInternalTemporalPath(currentOwnCloudAccount.name) + "Thumb_" + fileName;
                                    File thumbFile = new File(imagePath);
                                    if (thumbFile.exists()) {
                                        Intent viewerIntent = new Intent(MainApp.getInstance(), CustomPDFView.class);
                                        viewerIntent.putExtra("mediaPath", imagePath);
                                        viewerIntent.putExtra("mimeType", "IMG");
                                        remoteFile.setStoragePath(imagePath);
                                        Intent intent = new Intent(MainApp.getInstance(), PreviewImageActivity.class);
                                        intent.putExtra("com.owncloud.android.ui.activity.FILE", remoteFile);
                                        intent.putExtra("com.owncloud.android.ui.activity.ACCOUNT", currentOwnCloudAccount);
                                        intent.putExtra("IS_AVAILABLE", thumbFile.exists());
                                        intent.putExtra("SHOW_DRAWER", false);
                                        intent.putExtra("ALLOW_COPY_FORWARD", false);
                                        MainApp.getInstance().startActivity(intent);
                                        return;
                                    } else {

                                        if (reminderenccryptKey != null) {

                                            try {
                                                if (CryptoHelper.decryptMyFile(FileStorageUtils.getSavePath(currentOwnCloudAccount.name) + remoteFile.getRemotePath(),
                                                        reminderenccryptKey,
                                                        imagePath) != null) {
                                                    Intent viewerIntent = new Intent(MainApp.getInstance(), CustomPDFView.class);
                                                    viewerIntent.putExtra("mediaPath", imagePath);
                                                    viewerIntent.putExtra("mimeType", "IMG");
                                                    MainApp.getInstance().startActivity(viewerIntent);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            if ((remoteFile.chat_subject.equals("blink_email")) && (remoteFile.getIs_Deleted()) == 1) {
                                                return;
                                            }
                                            UtilFunctions.getInstance().requestKeys(remoteFile, currentOwnCloudAccount, MainApp.getInstance(), "DEVICEGALLERY", UtilFunctions.getSelfXMPPID());

                                        }
                                    }
                                } else {
                                    // Other file types open in the gallery activity; a file id
                                    // equal to -999L sets IS_SHARED_WITH_ME_ACTIVITY and clears
                                    // ACTIVITY_TYPE.
                                    intent = new Intent(MainApp.getInstance(), SiccuraGalleryActivity.class);
                                    intent.putExtra("FILE", remoteFile);
                                    intent.putExtra("ACTIVITY_TYPE", remoteFile.getFileId() != -999L);
                                    intent.putExtra("IS_SHARED_WITH_ME_ACTIVITY", remoteFile.getFileId() == -999L);
                                    intent.putExtra("IS_SHARED_WITH_ME", remoteFile.isSharedWithMe());
                                    intent.putExtra("OWNER_NAME", ownerName);
                                    MainApp.getInstance().startActivity(intent);
                                }
                            }
                        }
                    }
                }

            } else {
                if (account_type.equalsIgnoreCase("IM")) {
                    String messageType = String.valueOf(Message.Type.chat);
                    String smsdatabasename = UtilFunctions.getSelfXMPPID();
                    DatabaseHandler databaseHandler = new DatabaseHandler();

                    SQLiteDatabase hashDb = databaseHandler.getDatabaseHandlerDB().getReadableDatabase();
                    // Select data from the table of ngage DB
                    Cursor cursorregularchat = hashDb.rawQuery(DbQueries.getPublicPrivateStatus_avtar_uid_ByXmppJid_ngageconTable(contentId), null);
                    if ((cursorregularchat == null) || (cursorregularchat.getCount() <= 0)) {
                        // select Data from the recent table
                        cursorregularchat = hashDb.rawQuery(DbQueries.getPublicPrivateStatus_avtar_uid_public_key_ByPacketId_recentTable(contentId), null);
                    }

                    Intent intent = null;
                    if (cursorregularchat != null && cursorregularchat.getCount() > 0) {
                        cursorregularchat.moveToFirst();
                        String public_private_status = cursorregularchat.getString(cursorregularchat.getColumnIndex("public_privat_status"));
                        String avatar = cursorregularchat.getString(cursorregularchat.getColumnIndex("avatar"));
                        String uid = cursorregularchat.getString(cursorregularchat.getColumnIndex("uid"));
                        String pubKey = cursorregularchat.getString(cursorregularchat.getColumnIndex("public_key"));
                        // Status "0" opens the one-to-one chat, or the lock screen first when that
                        // chat is locked; any other status opens the web view on the recent chat
                        // list.
                        if (public_private_status.equalsIgnoreCase("0")) {
                            boolean isChatLock = UtilFunctions.getInstance().isChatLock(MainApp.getInstance(), contentId + "@" + UtilFunctions.getInstance().getServerIP(MainApp.getInstance()));
                            if (isChatLock) {
                                intent = new Intent(MainApp.getInstance(), DummyChatLockActivity.class);
                            } else {
                                intent = new Intent(MainApp.getInstance(), NavigationActivity.class);
                            }
                            intent.putExtra("public_status", public_private_status);
                            intent.putExtra("avatar", avatar);
                            intent.putExtra("isgroup", false);
                            intent.putExtra("toMessage", true);
                            String xmppJid = contentId;
                            // A bare user id gets "@" and the configured server address appended
                            // to form the JID.
                            if (!contentId.contains("@")) {
                                xmppJid = contentId + "@" + Constants.SERVER_IP;
                            }

                            LocalNgageChatMessage localStore = new LocalNgageChatMessage(hashDb);
                            String name = localStore.getNgageUserName(contentId, "2");
                            if (StringUtils.isNullOrEmpty(name)) {
                                name = "Anonymous";
                            }

                            intent.putExtra("jid", xmppJid);
                            intent.putExtra("chat_name", name);
                            intent.putExtra("frnd_userid", uid);
                            intent.putExtra("userid", uid);
                            intent.putExtra("type", 1);
                            intent.putExtra("fromNotification", true);
                            intent.putExtra("open_chat", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            boolean isScrable = UtilFunctions.getInstance().isScrambleChatForNotification(false, contentId, MainApp.getInstance());
                            intent.putExtra("scrambleflag", isScrable);
                            intent.putExtra("yek", pubKey);
                        } else {
                            intent = new Intent(MainApp.getInstance(), EmailWebviewActivity.class);
                            if (messageType.equalsIgnoreCase(ChatType.CHAT)) {
                                intent.putExtra("Chtatype", ChatType.CHAT);
                            } else {
                                intent.putExtra("Chtatype", ChatType.GROUPCHAT);
                            }
                            intent.putExtra("OpenList", "#chatlistrecent-page");
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            boolean isPrivateUser = true;
                            intent.putExtra("isPrivateUser", isPrivateUser);
                            intent.putExtra("fromNotification", true);
                        }
                        // NEW_TASK is required because the activity is started from the
                        // application context rather than from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainApp.getInstance().startActivity(intent);
                    }
                } else if (account_type.equalsIgnoreCase("contact")) {
                    // Contact reminders only ask the page to open its contact list page.
                    UtilFunctions.bridgeResponse("openContactListDataPage", "");
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }


    /**
     * Shared by onReminderListClick's gallery branch and switchActivity, each of which overwrites
     * it before use.
     */
    Intent intent;

    public void switchActivity(String s, Context context, boolean fromCloud, boolean isAppRunning) {

        JSONObject jsonObject = new JSONObject();
        try {
            // The caller's string is wrapped under key "c" and the wrapper's text becomes the "nc"
            // parameter at the end of the URL.
            jsonObject.put("c", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String moduleValue = new UpdateManagerWebView().getUrlPath(Integer.parseInt("30"));
        baseUrl = moduleValue + "&app_id=6016&server_user_id=" + id + "&xmpp_id="
                + UtilFunctions.getSelfXMPPID() + "&platform=android&app_theme_id=" + UtilFunctions.getInstance().getAppTheme(MainApp.getInstance()) + height_width + "&lid=" + langCode + "&nc=" + jsonObject.toString();
        intent = new Intent(MainApp.getInstance(), EmailWebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // For cloud files, the payload is parsed back, an account JSON is built and the file
        // deserialised, and the target changes to FolderPickerActivity. If parsing fails, the web
        // view intent stays the target; in either case it receives the URL and payload extras
        // below.
        if (fromCloud) {
            try {
                JSONObject jsonObject1 = new JSONObject(s);
                String accountJson = UtilFunctions.getAccountJson(MainApp.getInstance(), jsonObject1.getString("account_address"), jsonObject1.getString("account_type"), "8");
                OCFile remoteFile = new GsonBuilder().create().fromJson(jsonObject1.getString("remoteFile"), OCFile.class);
                intent = new Intent(MainApp.getInstance(), FolderPickerActivity.class);
                intent.putExtra("com.owncloud.android.ui.activity.FILE", remoteFile);
                intent.putExtra("ARG_EXTRA_DATA", accountJson);
                intent.putExtra("from_cloud", fromCloud);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("url", baseUrl);
        intent.putExtra("from_broadcastReceiver", "true");
        intent.putExtra("cloudJson", s);
        intent.putExtra("isAppRunning", isAppRunning);
        context.startActivity(intent);

    }


    /**
     * Maps the stored type code to a display label, e.g. "3" gives "For Your Information". Null or
     * empty input gives "Follow Up", and an unknown code such as "7" is returned unchanged.
     */
    public static String getReminderType(String values) {

        String remindertypes = "Follow Up";

        if (!StringUtils.isNullOrEmpty(values)) {
            switch (values) {
                case "":
                case "0":   //Follow up
                    remindertypes = "Follow Up";
                    break;
                case "1":   //Call
                    remindertypes = "Call";
                    break;
                case "2":   //Do not Forward
                    remindertypes = "Do Not Forward";
                    break;
                case "3":   //FYI
                    remindertypes = "For Your Information";
                    break;
                case "4":   //Forward
                    remindertypes = "Forward";
                    break;
                case "5":   //No Response Necessary
                    remindertypes = "No Response Necessary";
                    break;
                default:
                    remindertypes = values;
                    break;

            }
        }

        return remindertypes;
    }
}
