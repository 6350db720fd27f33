/*
 * Runs as a WorkManager job that turns one scheduled additional reminder into a system
 * notification. doWork copies the job's input data into instance fields, formats the additional
 * reminder time and looks up the reminder's content id. It then branches on the account type to
 * build a NotificationItem plus a body, which is an e-mail MessageReference or a JSON string, and
 * passes them to createReminderNotification. That method reads the same fields to fill two
 * broadcast intents, one to open the item and one to snooze it, and posts the notification under
 * the id the branch chose, so doWork must fill the fields first.
 */
package yw.wemet.ngageapp.remider;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fsck.k9.Account;
import com.fsck.k9.activity.MessageReference;
import com.fsck.k9.mailstore.LocalNgageChatMessage;
import com.google.gson.GsonBuilder;
import com.owncloud.android.datamodel.FileDataStorageManager;
import com.owncloud.android.datamodel.OCFile;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.NotificationBroadcastReceiver;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.notification.utility.NotificationUtil;
import yw.wemet.ngageapp.sms.pojo.NotificationItem;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class AdditionalReminderWork  extends Worker {
    public static final String EXTRA_OUTPUT_MESSAGE = "jhhhjkhhjhk";
    /**
     * Static, so it is shared by every instance of the worker; each account-type branch in doWork
     * overwrites it before posting, and createReminderNotification receives it as a parameter of
     * the same name that shadows this field.
     */
    public static int NOTIFICATION_ID;
    Context context;
    WorkerParameters workerParams;
    public static final String EXTRA_REMINDER_TITLE = "title";
    String accountType=null;
    String reminder_id=null;
    String account_address=null;
    String additional_remind=null;
    String title=null;
    String reminder_DateTime=null;
    String reminder_item=null;
    String app_name=null;
    String reminder_TypeStatus="0";
    /**
     * Used as both the key and the value of one extra on the open intent, so the receiver can
     * detect a reminder by the key's presence.
     */
    String reminder_flag="reminder_flag";
    String content_id,reminder_json,reminder_type,isCalender,reminder_Notes;
    boolean IsSnoozeReminder=false;
    String additonal_reminder_DT;
    String reminderTimeFormat,account_xmpp_id;


    public AdditionalReminderWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {


        // The value set here is overwritten by the reminder_TypeStatus input a few steps later,
        // which yields null when that key is absent from the input data.
        reminder_TypeStatus="2";
        try {
            accountType = getInputData().getString("account_type");
            reminder_id = getInputData().getString("reminderId");
            account_address = getInputData().getString("account_address");
            additional_remind = getInputData().getString("additionalReminder");
            title = getInputData().getString("title");
            reminder_DateTime = getInputData().getString("reminderDateTime");
            reminder_item = getInputData().getString("reminder_item");
            app_name = getInputData().getString("app_name");
            reminder_TypeStatus = getInputData().getString("reminder_TypeStatus");
            // Defaults to false when the job was enqueued without a Snooze_Flag entry.
            IsSnoozeReminder = getInputData().getBoolean("Snooze_Flag", false);

            String reminder_type_string = getInputData().getString("reminder_type_string");

            getInputData().getString("contentId");
            isCalender = getInputData().getString("is_Calender");
            reminder_Notes = getInputData().getString("reminderNotes");
            reminder_type = getInputData().getString("reminder_type");
            additonal_reminder_DT = getInputData().getString("additional_reminder_DT");
            account_xmpp_id = getInputData().getString("account_xmpp_id");

            reminder_json = getInputData().getString("reminder_json");
            // additional_reminder_DT must be a decimal epoch-millisecond string; a null or
            // non-numeric value throws NumberFormatException, which the catch below turns into a
            // failed job.
            long timeInMillisec = Long.parseLong(additonal_reminder_DT);
            Date d = new java.util.Date(timeInMillisec);
            // The quoted comma is a literal, so the text reads as yyyy-MM-dd,HH:mm:ss in the
            // device's default time zone; it is shown in brackets after the title in the
            // notification text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd','HH:mm:ss");
            reminderTimeFormat = sdf.format(d);

            AddReminder add_rem = new AddReminder();
            // The content id comes from the stored reminder keyed by reminder_id, not from the
            // contentId input, whose value is read above but not kept.
            String contentId = add_rem.getReminderValues("content_id", reminder_id);

            // Preview text of the e-mail; stays null for every other account type
            String previewText = null;

            // accountType is dereferenced without a null check, so a job without account_type
            // throws NullPointerException and ends as a failure.
            if (accountType.equalsIgnoreCase("email")) {
                NOTIFICATION_ID = 121;
                Account EmailAccount = UtilFunctions.getAccountByEmail(account_address,null);
                LocalNgageChatMessage message = new LocalNgageChatMessage(EmailAccount.getLocalStore());
                String uid = message.getUidFromMessageId(contentId);
                new LocalNgageChatMessage(EmailAccount.getLocalStore()).getTitleFromMessageId(contentId);
                // Only this branch assigns previewText, so the cloud and contact notifications
                // below pass null as their message.
                previewText= new LocalNgageChatMessage(EmailAccount.getLocalStore()).getpreviewFromMessageId(contentId);

                // The reference, built from the account UUID, the message uid and the content id,
                // becomes the body, so the open and snooze intents carry it as an object extra
                // rather than a JSON string.
                MessageReference message_ref = new MessageReference(EmailAccount.getUuid(), "", uid, null, contentId);
                if (contentId != null) {
                    if (accountType.equalsIgnoreCase("email")) {

                        NotificationItem notificationItem = new NotificationItem();

                        notificationItem.setType(accountType);
                        notificationItem.setTitle(account_address);

                        notificationItem.setMessage(previewText);
                        notificationItem.setAccount_address(account_address);
                        notificationItem.setReminder_id(reminder_id);
                        createReminderNotification(notificationItem, message_ref, NOTIFICATION_ID,reminder_type_string);


                    }
                }
            }

            // This chain is separate from the e-mail check above, so an e-mail reminder is posted
            // only once as long as isCloudAccountType rejects the type.
            if (UtilFunctions.getInstance().isCloudAccountType(accountType)) {
                NOTIFICATION_ID = 122;
                FileDataStorageManager cloudDbHandler = null;
                // Box-type accounts look up the cloud store under a user name derived from the
                // mapped e-mail address; other cloud types use account_address as given.
                if (UtilFunctions.getInstance().isCloudBoxAccountType(accountType)) {
                    String username_ = UtilFunctions.getInstance().buildNextcloudUsernameByName(UtilFunctions.mapAndGetEmailAddress(account_address));
                    cloudDbHandler = UtilFunctions.getInstance().getCloudDb(username_, accountType);
                } else
                    cloudDbHandler = UtilFunctions.getInstance().getCloudDb(account_address, accountType);
                if (contentId != null) {
                    if (UtilFunctions.getInstance().isCloudAccountType(accountType)) {
                        NotificationItem notificationItem = new NotificationItem();

                        notificationItem.setType(accountType);
                        notificationItem.setTitle(account_address);
                        notificationItem.setAccount_address(account_address);

                        notificationItem.setReminder_id(reminder_id);
                        notificationItem.setMessage(previewText);
                        JSONObject obj = new JSONObject();
                        obj.put("account_type", accountType);
                        obj.put("account_address", account_address);
                        obj.put("contentId", contentId);

                        // PASSWORDSTORAGE skips the file lookup, so its body holds only the type,
                        // the address and the content id; for other types a missing file makes
                        // getParentRemotePath throw and the job fails.
                        if (!accountType.equalsIgnoreCase("PASSWORDSTORAGE")) {
                            OCFile ocFile = cloudDbHandler.getFileByRemoteId(contentId);
                            String gsonFile = new GsonBuilder().create().toJson(ocFile);
                            obj.put("remoteFile", gsonFile);
                            obj.put("parentPath", ocFile.getParentRemotePath());
                        }
                        // 122 stays the id for ordinary cloud types, while gallery and password
                        // items get 132 and 232 so their notifications do not replace each other.
                        if (accountType.equalsIgnoreCase("DEVICEGALLERY"))
                            NOTIFICATION_ID = 132;
                        else if (accountType.equalsIgnoreCase("PASSWORDSTORAGE"))
                            NOTIFICATION_ID = 232;
                        createReminderNotification(notificationItem, obj.toString(), NOTIFICATION_ID,reminder_type_string);

                    }
                }
            } else if (accountType.equalsIgnoreCase("SMS") || accountType.equalsIgnoreCase("IM")) {
                NOTIFICATION_ID = 123;
                // Stores the string form of the chat message-type constant in the body.
                String chat_type=String.valueOf(Message .Type.chat);
                String selfXMPPID= UtilFunctions.getSelfXMPPID();

                SQLiteDatabase liteDatabase = new DatabaseHandler().getDatabaseHandlerDB().getReadableDatabase();
                String receipientsFullName = new LocalNgageChatMessage(liteDatabase).getNgageUserName(contentId, "2");

                if(StringUtils.isNullOrEmpty(receipientsFullName)){
                    receipientsFullName="Anonymous";
                }
                JSONObject obj = new JSONObject();
                obj.put("account_type", accountType);
                obj.put("account_address", account_address);
                obj.put("contentId", contentId);
                obj.put("xmpp_id", selfXMPPID);
                obj.put("chat_type",chat_type);
                NotificationItem notificationItem = new NotificationItem();

                notificationItem.setType(accountType);
                notificationItem.setTitle(contentId);
                notificationItem.setAccount_address(account_address);
                notificationItem.setReminder_id(reminder_id);
                // Replaces the content id set as title a few lines up, so the notification shows
                // the recipient's name, or "Anonymous" when the lookup returns null or empty.
                notificationItem.setTitle(receipientsFullName);
                createReminderNotification(notificationItem, obj.toString(), NOTIFICATION_ID,reminder_type_string);
            }
            else if (accountType.equalsIgnoreCase("contact")) {
                NOTIFICATION_ID = 124;
                NotificationItem notificationItem = new NotificationItem();

                notificationItem.setType(accountType);
                notificationItem.setTitle(account_address);
                notificationItem.setMessage(previewText);
                notificationItem.setAccount_address(account_address);
                notificationItem.setReminder_id(reminder_id);
                JSONObject obj = new JSONObject();
                obj.put("account_type", accountType);
                obj.put("account_address", account_address);
                obj.put("contentId", contentId);
                // With org.json, putting a null value removes the key, so this body has no xmpp_id
                // entry.
                obj.put("xmpp_id", null);

                createReminderNotification(notificationItem, obj.toString(), NOTIFICATION_ID,reminder_type_string);
            }


            // Success is returned even when no account-type branch matched and no notification was
            // posted.
            Data output = new Data.Builder().putString(EXTRA_OUTPUT_MESSAGE, "I have come from MyWorker!").build();


            return Worker.Result.success(output);

        }


        catch (Exception e){
            e.printStackTrace();
            return Worker.Result.failure();
        }
    }

    /**
     * Builds an open-detail intent and a snooze intent from the item, the body and the worker's
     * fields, wraps both as broadcast PendingIntents and posts the notification under the given
     * id; a body that is neither a String nor a MessageReference adds no body extra.
     */
    public void createReminderNotification(NotificationItem notificationObj, Object body, int NOTIFICATION_ID,String reminder_type_string){

        String uidBundle = null;

        Intent intent = new Intent(MainApp.getInstance(), NotificationBroadcastReceiver.class);
        intent.putExtra("type", notificationObj.getType());



        if (body instanceof String) {
            uidBundle = (String) body;
            intent.putExtra("body", uidBundle);
        } else if (body instanceof MessageReference) {
            intent.putExtra("body", (MessageReference) body);

        }

        intent.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
        intent.putExtra(reminder_flag, reminder_flag);
        intent.putExtra("reminderId", notificationObj.getReminder_id());
        intent.putExtra("reminder_status", reminder_TypeStatus);
        intent.putExtra("reminderDateTime", reminder_DateTime);
        intent.putExtra("account_address", notificationObj.getAccount_address());
        intent.putExtra("Snooze_Flag", IsSnoozeReminder);
        // The open intent clears additionalReminder, while the snooze intent below keeps the
        // original value so a snoozed reminder can be rescheduled with it.
        intent.putExtra("additionalReminder", "");
        intent.putExtra("account_xmpp_id", account_xmpp_id);



        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.setAction("divertactivity");
        // Request codes 0 here and 1 for snooze, plus the different actions, keep the two
        // PendingIntents distinct; FLAG_UPDATE_CURRENT means a later reminder's intent with the
        // same code and action replaces these extras, and FLAG_ONE_SHOT lets each fire once.
        int requestCode = 0;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainApp.getInstance(), requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent intentsnooze = new Intent(MainApp.getInstance(), SnoozedBroadcastReceiver.class);

        intentsnooze.putExtra("type", notificationObj.getType());



        if (body instanceof String) {
            uidBundle = (String) body;
            intentsnooze.putExtra("body", uidBundle);
        } else if (body instanceof MessageReference) {
            intentsnooze.putExtra("body", (MessageReference) body);

        }

        intentsnooze.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
        intentsnooze.putExtra("contentId", content_id);
        intentsnooze.putExtra("reminder_type", reminder_type);
        intentsnooze.putExtra("is_Calender", isCalender);
        intentsnooze.putExtra("reminderNotes", reminder_Notes);
        // Captured before the label mapping below rewrites accountType, so the snooze receiver
        // still gets the raw type, for example DEVICEGALLERY rather than Photos.
        intentsnooze.putExtra("account_type", accountType);
        intentsnooze.putExtra("reminderId", reminder_id);
        intentsnooze.putExtra("account_address", account_address);
        intentsnooze.putExtra("reminderDateTime", reminder_DateTime);
        intentsnooze.putExtra("additionalReminder", additional_remind);
        intentsnooze.putExtra("reminder_json",reminder_json);
        intentsnooze.putExtra("reminder_item",reminder_item);
        intentsnooze.putExtra("title",title);
        intentsnooze.putExtra("app_name",app_name);

        intentsnooze.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intentsnooze.setAction("Snoozedactivity");
        int notfyId = 1;
        PendingIntent snoozeButtonPendingIntent = PendingIntent.getBroadcast(MainApp.getInstance(), notfyId, intentsnooze,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The cast assumes the large icon resource is a BitmapDrawable; any other drawable type
        // throws ClassCastException, which fails the job.
        Bitmap icon = ((BitmapDrawable) ContextCompat.getDrawable(MainApp.getInstance(),HelperUtil.getLargeNotificationIcon())).getBitmap();
        NotificationCompat.Action action = new NotificationCompat.Action.Builder(android.R.drawable.ic_delete, "Open Detail",pendingIntent).build();

        NotificationCompat.Action btnSnooze = new NotificationCompat.Action.Builder(android.R.drawable.ic_delete, "Snoozed",snoozeButtonPendingIntent).build();

        // Rewrites the accountType field into a display label, for example DEVICEGALLERY to Photos
        // or any other cloud type to My Cloud; a lowercase im becomes IM, and types that match no
        // branch keep their raw value.
        if (accountType.equalsIgnoreCase("IM")) {

            accountType ="IM";

        } else
        if (UtilFunctions.getInstance().isCloudAccountType(accountType)
                && !(accountType.equalsIgnoreCase("DEVICEGALLERY")||accountType.equalsIgnoreCase("PASSWORDSTORAGE"))) {
            accountType = "My Cloud";
        } else
        if(accountType.equalsIgnoreCase("DEVICEGALLERY")) {
            accountType="Photos";
        } else
        if(accountType.equalsIgnoreCase("PASSWORDSTORAGE")) {
            accountType="Password Storage";
        }



        // For a gallery item the title reads "Additional Reminder to <type string> for Photos" and
        // the text reads "<item title> (<formatted time>)".
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MainApp.getInstance())
                .setContentTitle("Additional Reminder to "+ reminder_type_string +" for "+accountType)
                .setContentText(notificationObj.getTitle() + " ("+ reminderTimeFormat+ ")")
                .setWhen(System.currentTimeMillis())
                .setSubText("Siccura Reminder")
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setColor(Color.GRAY)
                .setAutoCancel(true)
                .setLargeIcon(icon)
                .addAction(action)
                .addAction(btnSnooze)
                .setContentIntent(pendingIntent);

        // On API 26 and later a notification without a channel is not shown, so the reminder
        // channel is set only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            notificationBuilder.setChannelId(NotificationUtil.NOTIFICATION_CHANNEL_REMINDER);
        }
        Notification myNotification = notificationBuilder.build();
        myNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) MainApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting under a reused id replaces any visible notification with that id, so two pending
        // e-mail reminders, both 121, show only the latest.
        notificationManager.notify(NOTIFICATION_ID, myNotification);

    }

}
