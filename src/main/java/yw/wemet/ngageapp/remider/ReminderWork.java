/*
 * Runs one piece of deferred background work, chosen by the "account_type" input string. It can
 * start an email sync, switch off logging, send an audit log, replay a stored privacy interval
 * action, or by default post a reminder notification. Any exception that reaches the outer handler
 * in doWork becomes a failed result carrying the exception message; otherwise the work succeeds.
 * For reminders, remindMe copies the input into instance fields that createReminderNotification
 * and getBroadcastIntent later read, so it must run first. For open-ended recurring reminders,
 * setRecReminder queues another run of this worker with the same input plus a later
 * "rec_reminder_dateTime".
 */
package yw.wemet.ngageapp.remider;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fsck.k9.activity.MessageReference;
import com.fsck.k9.mail.filter.Base64;
import com.fsck.k9.mailstore.LocalNgageChatMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.NotificationBroadcastReceiver;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.eventbus.chat.WebviewBridgeEvent;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.notification.utility.NotificationUtil;
import yw.wemet.ngageapp.sms.pojo.NotificationItem;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.workmanager.EmailSyncManager;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class ReminderWork extends Worker {

  /**
   * Keys into the worker's input Data and into intent extras; the snooze receiver and the
   * broadcast receiver read the same key strings back.
   */
  public static final String REMINDER_ITEM = "reminder_item";
  public static final String ADDITIONAL_REMINDER_DT = "additional_reminder_DT";
  public static final String APP_NAME = "app_name";
  public static final String EXTRA_REMINDER_TITLE = "title";
  public static final String EXTRA_OUTPUT_MESSAGE = "Message";
  public static final String REMINDER_TYPE_STATUS = "reminder_TypeStatus";

  public static final String SNOOZE_REMINDER_FLAG = "Snooze_Flag";
  public static final String REMINDER_JSON = "reminder_json";

  public static final String REMINDER_TYPE_STRING = "reminder_type_string";

  private static final String CHANNEL_ID = "device_notification_channel";


  /**
   * account_xmpp_id is copied into every broadcast intent; reminderTimeFormat stays null when the
   * reminder has no timestamp, and then the notification text shows "(null)".
   */
  String account_xmpp_id,reminderTimeFormat;


  String accountType = null;
  String reminder_id = null;
  String account_address = null;
  String additional_remind = null;
  String title = null;
  String reminder_DateTime = null;
  String reminder_item = null;
  String app_name = null;
  /**
   * Overwritten from input in remindMe, so the default here only matters if remindMe never runs.
   */
  String reminder_TypeStatus = "0";
  /**
   * Used as the extra key, not the value, that tells the broadcast receiver which button sent the
   * intent.
   */
  String reminder_flag = "reminder_flag";
  String is_reminder_recurrence = null;
  String reminder_recurrence_period = null;
  String reminder_recurrence_count = null;
  String reminder_recurrence_startdate = null;
  String rec_datetime = null;
  boolean IsSnoozeReminder = false;
  boolean isNoEndFlag = false;

  /**
   * Static and always set to 123 in remindMe, so a newer reminder notification replaces any older
   * one still on screen.
   */
  public static int NOTIFICATION_ID;
  String content_id,isCalender,reminder_type,reminder_Notes;


  public ReminderWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @NonNull
  @Override
  public Result doWork() {
    // Both log calls run before the try, so the start is logged even when the input is bad.
    PrintUtil.logDebug("workmanager", "work manager started dowork method called");
    PrintUtil.printSiccuraLogFile("work manager started dowork method called");
    try {
      // A missing "account_type" leaves this null, and switching on null throws
      // NullPointerException; the outer catch turns that into Result.failure.
      accountType = getInputData().getString("account_type");
      switch (accountType) {
        case "email_sync":
          PrintUtil.printSiccuraLogFile("work manager started dowork method called for startSyncing()");
          PrintUtil.logDebug("EmailSyncingTest", "calling  startSyncing() method from workmanager");
          EmailSyncManager.getInstance().startSyncing();
          break;
        case "log":
          // commit() writes synchronously, so the flag is stored before the work reports success.
          PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).edit().putString("log_active" /* key */, "0" /* value*/).commit();
          break;
        case "admin_auditlog": {
          LocalNgageChatMessage ngageChatMessage = new LocalNgageChatMessage();
          ngageChatMessage.sendAuditLogToAdmin("");
          break;
        }

        case "privacy_reminderMeInterval" : {

          PrintUtil.printWebviewBridgeLogs("setReminderMeInterval","Do Work called- " , "before alarm set");

          // "remindme_id" names a SharedPreferences key whose value is the JSON describing the
          // deferred action.
          String data = getInputData().getString("remindme_id");
          SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
          // If the key is absent, jsonStr is "", and new JSONObject("") throws JSONException,
          // which ends in Result.failure.
          String jsonStr = settings.getString(data,"");

          JSONObject jObject = new JSONObject(jsonStr);

          // Every optional field defaults to "" when absent, so the equals("1") checks below are
          // false rather than throwing.
          String methodData = "";

          if (jObject.has("method_data")) {
            methodData = jObject.getString("method_data");
          }

          String methodName = "";

          if (jObject.has("method_name")) {
            methodName = jObject.getString("method_name");
          }

          String accountXmppId = "";
          if (jObject.has("account_xmpp_id")) {
            accountXmppId = jObject.getString("account_xmpp_id");
          }

          // With no account in the JSON, the database and actions fall back to the device owner's
          // own XMPP id.
          if(StringUtils.isNullOrEmpty(accountXmppId)){
            accountXmppId = UtilFunctions.getSelfXMPPID();
          }

          String is_query = "";
          if (jObject.has("is_query")) {
            is_query = jObject.getString("is_query");
          }

          String sql_query = "";
          if (jObject.has("sql_query")) {
            sql_query = jObject.getString("sql_query");
          }

          String is_native_xmpp = "";
          if (jObject.has("is_native_xmpp")) {
            is_native_xmpp = jObject.getString("is_native_xmpp");
          }

          String is_native_xmpp_data = "";
          if (jObject.has("is_native_xmpp_data")) {
            is_native_xmpp_data = jObject.getString("is_native_xmpp_data");
          }

          String hide_notification = "";
          if (jObject.has("is_hide_notification")) {
            hide_notification = jObject.getString("is_hide_notification");
          }

          String otherXmppId = "";
          if (jObject.has("f_xmpp_id")) {
            otherXmppId = jObject.getString("f_xmpp_id");
          }

          String isGroup = "";
          if (jObject.has("is_group")) {
            isGroup = jObject.getString("is_group");
          }

          // The database is picked per account, so the queries and lookups below touch that
          // account's store only.
          SQLiteDatabase database = UtilFunctions.getInstance().getDatabaseFromXmppId(accountXmppId).getWritableDatabase();

          try {

            if (is_query.equals("1")) {
              // sql_query is a JSON array of Base64 strings; each one is decoded and executed in
              // order.
              JSONArray jsonArray = new JSONArray(sql_query);

              for (int i = 0; i < jsonArray.length(); i++) {
                // Per-statement try: a failing statement is logged and the loop moves on to the
                // next one.
                try {
                  String query = jsonArray.get(i) != null ? Base64.decode(jsonArray.get(i).toString()) : "";
                  database.execSQL(query);

                } catch (Exception e) {
                  PrintUtil.printWebviewBridgeLogs("setReminderMeInterval","Do Work Exception 1- " , e.getMessage());
                  e.printStackTrace();
                }

              }

            }

            if (is_native_xmpp.equals("1")){
              // The raw is_native_xmpp_data string is handed to the UI event bus as a "sendXmpp"
              // bridge call with its success and error callback names.
              UtilFunctions.postOnUIEventBus(new WebviewBridgeEvent("sendXmpp","sendXmpp_success","sendXmpp_error", is_native_xmpp_data));

            }

            if(hide_notification.equals("1")){
              String group_jid = "";

              try{

                String query = "";
                // Groups and single contacts use different lookup queries. Both are expected to
                // return two columns, the second holding the id that the notification was posted
                // under.
                if(isGroup.equals("1")){
                  query = DbQueries.getGroupActualNameAndRoomId_ByGroupName_grouplistTable(otherXmppId);

                }else {
                  query = DbQueries.getContactNameAndUid(otherXmppId);

                }
                Cursor cursor = database.rawQuery(query, null);

                if (cursor != null && cursor.moveToNext()) {

                  // If the row is missing or has another column count, group_jid stays "" and the
                  // clear call gets an empty id.
                  if(cursor.getColumnCount() == 2){
                    group_jid = cursor.getString( 1 );

                  }
                }

                NotificationUtil.clearNotificationByNotificationId(group_jid, MainApp.getAppContext() );

              }catch (Exception e){
                PrintUtil.printWebviewBridgeLogs("setReminderMeInterval","Do Work Exception 2- " , e.getMessage());
                e.printStackTrace();
              }

            }

            // Cleanup runs in this order: remove the key locally and remotely, send the audit log,
            // answer the webview bridge, then drop the stored JSON.
            PrintUtil.printWebviewBridgeLogs(" Workmanager class setReminderMeInterval","PRIVACY_REMINDERMEINTERVAL- " , "After alarm set workmanager -- jsondata -- "+ jObject.toString());

            // The whole JSON string is passed here, not the preference key held in data.
            UtilFunctions.getInstance().deleteKeyFromLocalAndAPI(jsonStr);
            UtilFunctions.getInstance().sendAuditLog(methodData);

            UtilFunctions.bridgeResponse(methodName, methodData);
            // Any exception earlier in this try skips this removal, so the stored JSON stays; the
            // inner catch still lets the work end in success.
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).edit().remove(data).apply();

          }catch (Exception e){
            PrintUtil.printWebviewBridgeLogs("setReminderMeInterval","Do work Exception 3- " , e.getMessage());
            e.printStackTrace();
          }

          break;
        }

        // Any other account_type, including the reminder types, is handled as a reminder
        // notification.
        default:
          remindMe();
          break;

      }
      // The output message is fixed text on success; on failure it carries the exception message
      // instead.
      Data outputData = new Data.Builder()
              .putString(EXTRA_OUTPUT_MESSAGE, "I have come from MyWorker!")
              .build();
      return Result.success(outputData);
    } catch (Exception e) {
      e.printStackTrace();
      PrintUtil.printWebviewBridgeLogs("ReminderWork","Do work Exception 4- " , e.getMessage());

      PrintUtil.logDebug("ReminderWork", "Do work Exception 4- "+e.getMessage());
      Data outputData = new Data.Builder()
              .putString(EXTRA_OUTPUT_MESSAGE, e.getMessage())
              .build();
      return Result.failure(outputData);
    }
  }

  private void remindMe() throws Exception {
    // This value is overwritten two lines later by the input value, which may be null.
    reminder_TypeStatus = "2";
    reminder_id = getInputData().getString("reminderId");
    account_address = getInputData().getString("account_address");
    additional_remind = getInputData().getString("additionalReminder");
    title = getInputData().getString(EXTRA_REMINDER_TITLE);
    reminder_DateTime = getInputData().getString("reminderDateTime");
    reminder_item = getInputData().getString(REMINDER_ITEM);
    app_name = getInputData().getString(APP_NAME);
    reminder_TypeStatus = getInputData().getString(REMINDER_TYPE_STATUS);
    IsSnoozeReminder = getInputData().getBoolean(SNOOZE_REMINDER_FLAG,false);
    String rtype = getInputData().getString(REMINDER_TYPE_STRING);
    content_id = getInputData().getString("contentId");
    isCalender = getInputData().getString("is_Calender");
    reminder_Notes = getInputData().getString("reminderNotes");
    reminder_type = getInputData().getString("reminder_type");
    is_reminder_recurrence = getInputData().getString("is_reminder_recurrence");
    reminder_recurrence_startdate = getInputData().getString("reminder_recurrence_startdate");
    reminder_recurrence_period = getInputData().getString("reminder_recurrence_period");
    reminder_recurrence_count = getInputData().getString("reminder_recurrence_count");
    isNoEndFlag = getInputData().getBoolean("isNoEnd",false);
    account_xmpp_id = getInputData().getString("account_xmpp_id");
    // For a recurring chain, this occurrence's own time replaces the original reminderDateTime, so
    // the notification shows when this instance was due.
    rec_datetime = getInputData().getString("rec_reminder_dateTime");
    if(!StringUtils.isNullOrEmpty(rec_datetime)){
      reminder_DateTime = rec_datetime;
    }

    // Runs after all fields are filled because setRecReminder reads the recurrence fields and
    // rec_datetime from the instance.
    if(isNoEndFlag){
      setRecReminder(getInputData());
    }

    if(!StringUtils.isNullOrEmpty(reminder_DateTime)){
      // reminderDateTime is epoch milliseconds; a non-numeric value throws NumberFormatException
      // and the work fails before any notification.
      long timestamp = Long.parseLong(reminder_DateTime);
      Date date = new Date(timestamp);
      // The quoted comma is a literal, giving a date, a comma, then the 24-hour time.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd','HH:mm:ss");
      reminderTimeFormat = simpleDateFormat.format(date);
    }

    PrintUtil.printSiccuraLogFile(   "Reminder :: inside ReminderWork doWork() :: ReminerType :: "+reminder_type+" reminder_DateTime "+reminderTimeFormat+"    reminder_id "+reminder_id);
    AddReminder reminder = new AddReminder();
    // The content id stored with the reminder replaces the one passed in the input.
    content_id = reminder.getReminderValues("content_id", reminder_id);
    NOTIFICATION_ID = 123;
    String chatType = String.valueOf(Message.Type.chat);
    JSONObject object = new JSONObject();
    String xmpp_id = UtilFunctions.getSelfXMPPID(account_address);
    SQLiteDatabase database = new DatabaseHandler().getDatabaseHandlerDB().getReadableDatabase();

    LocalNgageChatMessage ngageChatMessage = new LocalNgageChatMessage(database);
    // The user name for the content is looked up; an empty result becomes "Anonymous".
    String toUserName = ngageChatMessage.getNgageUserName(content_id, "2");
    if (StringUtils.isNullOrEmpty(toUserName))
      toUserName = "Anonymous";
    // This JSON travels as the "body" extra in every broadcast intent, so the receiver can find
    // the account and content again.
    object.put("account_type", "Reminder");
    object.put("account_address", account_address);
    object.put("contentId", content_id);
    object.put("xmpp_id", xmpp_id);
    object.put("chat_type", chatType);

    NotificationItem item = new NotificationItem();
    item.setType(accountType);
    // The second setTitle below overwrites this one, so the notification text shows the user name,
    // not the content id.
    item.setTitle(content_id);
    item.setAccount_address(account_address);
    item.setReminder_id(reminder_id);
    item.setTitle(toUserName);
    createReminderNotification(item, object.toString(), NOTIFICATION_ID, rtype);

  }

  /**
   * Builds the notification with open, snooze and dismiss buttons, each a broadcast PendingIntent
   * with its own request code (1, 2, 3) so their extras don't overwrite one another. The fixed
   * codes also mean each new reminder's extras replace the previous reminder's through
   * FLAG_UPDATE_CURRENT.
   */
  public void createReminderNotification(NotificationItem item, Object obj, int NOTIFICATION_ID, String rtype) {

    Intent openappIntent = getBroadcastIntent(item, obj, NOTIFICATION_ID, "open");


    PendingIntent pendingIntentOpenapp = PendingIntent.getBroadcast(MainApp.getInstance(), 1, openappIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

    Intent dismissIntent = getBroadcastIntent(item, obj, NOTIFICATION_ID, Constants.DISMISS);

    PendingIntent pendingIntentDismiss = PendingIntent.getBroadcast(MainApp.getInstance(), 3, dismissIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

    // The snooze intent gets the full reminder state so its receiver can schedule the reminder
    // again without this worker.
    Intent snoozeIntent = new Intent(MainApp.getInstance(), SnoozedBroadcastReceiver.class);

    snoozeIntent.putExtra("type",item.getType());
    if (obj instanceof String) {
      snoozeIntent.putExtra("body",(String)obj);
    } else if (obj instanceof MessageReference) {
      snoozeIntent.putExtra("body",(MessageReference) obj);
    }
    snoozeIntent.putExtra("NOTIFICATION_ID",NOTIFICATION_ID);
    // accountType is read here before the display-label mapping below, so snooze keeps the raw
    // type.
    snoozeIntent.putExtra("account_type",accountType);
    snoozeIntent.putExtra("contentId",content_id);
    snoozeIntent.putExtra("reminder_type",reminder_type);
    snoozeIntent.putExtra("is_Calender",isCalender);
    snoozeIntent.putExtra("reminderNotes",reminder_Notes);
    snoozeIntent.putExtra("reminderId",reminder_id);
    snoozeIntent.putExtra("account_address",account_address);
    snoozeIntent.putExtra("reminderDateTime",reminder_DateTime);
    snoozeIntent.putExtra("additionalReminder",additional_remind);
    snoozeIntent.putExtra("reminder_item",reminder_item);
    snoozeIntent.putExtra("title",title);
    snoozeIntent.putExtra("app_name",app_name);
    snoozeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    snoozeIntent.setAction("Snoozedactivity");
    PendingIntent pendingIntentSnoozed = PendingIntent.getBroadcast(MainApp.getInstance(), 2, snoozeIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

    // The cast assumes the large icon resource is a bitmap drawable; any other drawable type
    // throws ClassCastException.
    Bitmap icon =((BitmapDrawable)ContextCompat.getDrawable(MainApp.getInstance(), HelperUtil.getLargeNotificationIcon())).getBitmap();

    NotificationCompat.Action openapp = new NotificationCompat.Action.Builder(android.R.drawable.ic_delete,"Open Detail",pendingIntentOpenapp).build();

    NotificationCompat.Action snoozeapp = new NotificationCompat.Action.Builder(android.R.drawable.ic_delete,"Snoozed",pendingIntentSnoozed).build();

    NotificationCompat.Action dismissapp = new NotificationCompat.Action.Builder(android.R.drawable.ic_delete, Constants.DISMISS, pendingIntentDismiss).build();

    // Replaces the raw account type in the field with a display label for the title. Types
    // matching no branch keep their raw value, and a null accountType never gets here because the
    // switch would already have thrown.
    if (accountType.equalsIgnoreCase("IM")) {
      accountType = "IM";
    } else if (UtilFunctions.getInstance().isCloudAccountType(accountType) && !accountType.equalsIgnoreCase("DEVICEGALLERY") && !accountType.equalsIgnoreCase("PASSWORDSTORAGE")) {
      accountType = "My Cloud";
    } else if(accountType.equalsIgnoreCase("DEVICEGALLERY")){
      accountType = "Photos";
    } else if(accountType.equalsIgnoreCase("PASSWORDSTORAGE")){
      accountType = "Password Storage";
    }

    Intent dismissIntent1 = getBroadcastIntent(item, obj, NOTIFICATION_ID, null);

    PendingIntent pendingIntentDismiss1 = PendingIntent.getBroadcast(MainApp.getInstance(), 4,
            dismissIntent1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    // Title example: rtype "call" with account type "IM" gives "Reminder to call for IM"; the text
    // is the user name plus the formatted time in brackets.
    NotificationCompat.Builder b = new NotificationCompat.Builder(MainApp.getInstance())
            .setContentTitle("Reminder to "+rtype+" for "+accountType)
            .setContentText(item.getTitle() + " (" + reminderTimeFormat + ")")
            .setWhen(System.currentTimeMillis())
            .setSubText("Siccura Reminder")
            .setSmallIcon(HelperUtil.getSmallNotificationIcon())
            .setColor(0xff888888)
            .setAutoCancel(true)
            .setLargeIcon(icon)
            .addAction(openapp)
            .addAction(snoozeapp)
            .addAction(dismissapp)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setDeleteIntent(pendingIntentDismiss);

    // On Android O and later a notification needs a channel, so the reminder channel is set only
    // there.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
      b.setChannelId(NotificationUtil.NOTIFICATION_CHANNEL_REMINDER);
    }
    Notification n = b.build();
    n.flags |= Notification.FLAG_AUTO_CANCEL;

    NotificationManager notificationManager = (NotificationManager) MainApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

    notificationManager.notify(NOTIFICATION_ID, n);
  }

  /**
   * Builds the broadcast to the notification receiver that carries the reminder's state.
   * account_type is always "Reminder" here, whatever the field holds.
   */
  public Intent getBroadcastIntent(NotificationItem item, Object obj, int NOTIFICATION_ID, String action) {
    Intent dismssIntent = new Intent(MainApp.getInstance(), NotificationBroadcastReceiver.class);
    dismssIntent.putExtra("account_type", "Reminder");

    if (obj instanceof String) {
      dismssIntent.putExtra("body",(String)obj);
    } else if (obj instanceof MessageReference) {
      dismssIntent.putExtra("body",(MessageReference) obj);
    }

    dismssIntent.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
    dismssIntent.putExtra("reminderId", item.getReminder_id());
    dismssIntent.putExtra("reminder_status", reminder_TypeStatus);
    dismssIntent.putExtra("account_address", item.getAccount_address());
    dismssIntent.putExtra(SNOOZE_REMINDER_FLAG,IsSnoozeReminder);
    // With a null action, no reminder_flag extra is added and setAction(null) leaves the intent
    // without an action.
    if (action != null) {
      dismssIntent.putExtra(reminder_flag, action);
    }
    dismssIntent.putExtra("additionalReminder", additional_remind);
    dismssIntent.putExtra("reminderDateTime", reminder_DateTime);
    dismssIntent.putExtra("account_xmpp_id", account_xmpp_id);
    dismssIntent.putExtra("type", "Reminder");
    dismssIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    dismssIntent.setAction(action);
    return dismssIntent;

  }

  /**
   * Chains the next occurrence of a reminder with no end date. It copies the full input so the new
   * run has the same fields, including isNoEnd, and then overrides only the next time.
   */
  public void setRecReminder(Data inputData) {

    Data.Builder dataBuilder = new Data.Builder();
    dataBuilder.putAll(inputData);
    // If either the start date or the period is missing, nothing is scheduled and the chain stops
    // here.
    if (!StringUtils.isNullOrEmpty(reminder_recurrence_startdate) && !StringUtils.isNullOrEmpty(reminder_recurrence_period)) {
      // unknown periods fall back to Calendar.ERA
      int field = Calendar.ERA;
      switch (reminder_recurrence_period) {
        case "weekly":
          field = Calendar.WEEK_OF_MONTH;
          break;
        case "monthly":
          field = Calendar.MONTH;
          break;
        case "quarterly":
          field = Calendar.MONTH;
          break;
        case "yearly":
          field = Calendar.YEAR;
          break;
        case "daily":
          field = Calendar.DAY_OF_YEAR;
          break;
      }


      try {
        // counted from the occurrence that fired: AddReminder schedules the first ten, so each
        // run adds the one ten periods after itself
        long timeInMillis = Long.parseLong(StringUtils.isNullOrEmpty(rec_datetime) ? reminder_recurrence_startdate : rec_datetime);
        String utcTimestamp = TimeUtil.getUtcFromTimestamp(timeInMillis);
        String time = TimeUtil.getLocalTimeFromUtc(utcTimestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The string from TimeUtil must match this pattern with a literal 'Z'; a ParseException is
        // only printed, and no next occurrence is queued.
        Date date = simpleDateFormat.parse(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Constraints constraints = new Constraints.Builder()
                .setRequiresCharging(false).build();

        // Quarterly steps 30 months, which is ten quarters. The others step ten units of their
        // field; for example, daily moves ten days ahead, 864,000,000 ms.
        calendar.add(field, reminder_recurrence_period.equalsIgnoreCase("quarterly")?30:10);

        long reminderValue = calendar.getTime().getTime();
        dataBuilder.putString("rec_reminder_dateTime", String.valueOf(reminderValue));

        // The delay is measured from now. If the computed time is already past, the delay is
        // negative and the run is not held back. Tags let the work be found by reminder_id; the
        // time-stamped tag is distinct for each request.
        OneTimeWorkRequest RecursiveTask = new OneTimeWorkRequest.Builder(ReminderWork.class).setInputData(dataBuilder.build()).setConstraints(constraints)
                .setInitialDelay(reminderValue - System.currentTimeMillis(), TimeUnit.MILLISECONDS).addTag("Recursive Reminder").addTag(reminder_id).addTag(reminder_id+"rec_Reminder"+ System.currentTimeMillis()).build();

        WorkManager.getInstance().enqueue(RecursiveTask);

      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
  }
}
