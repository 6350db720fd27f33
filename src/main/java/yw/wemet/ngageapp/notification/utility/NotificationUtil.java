/*
 * Builds and posts the app's chat, group-chat, missed-call and geofence notifications through one
 * shared instance. Each incoming message goes into two queues. The first is a rolling list of the
 * last four message lines, which becomes the expanded text. The second is a list of message
 * objects; its count of distinct jids decides between a summary that opens the chat list and a
 * deep link into one conversation. getNotification builds the notification, plays tone and
 * vibration per user preferences, and on API 26 and above leaves a channel in mChannel that
 * showNotification registers before posting under a fixed id per chat type.
 */
package yw.wemet.ngageapp.notification.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import calling.GeoNotifyReciever;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.recent_section.safe.DummyChatLockActivity;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Kept as a single process-wide instance so both queues, the last built channel and the playing
 * ringtone persist from one notification to the next.
 */
public class NotificationUtil {

    private static NotificationUtil notificationUtil;
    /**
     * The context given to the first getInstance call; used for system services, resources and
     * every intent and PendingIntent built here.
     */
    public Context context;

    /**
     * Rolling text lines shown in the expanded style; checkQueue caps it at four entries, dropping
     * the oldest first.
     */
    public Queue<String> queue = new LinkedList<>();
    int icon = HelperUtil.getSmallNotificationIcon();
    /**
     * Captured once when the instance is constructed, so every notification built by this instance
     * carries that same timestamp.
     */
    long when = System.currentTimeMillis();
    /**
     * Title for notifications above API 19; on API 19 and below getNotification sets no title at
     * all.
     */
    CharSequence contentTitle = Constants.APP_NAME;
    /**
     * Every message passed to createNotification or getMessageIntent is appended here until a
     * clearNotification call; getQueueSize counts its distinct jids. A copy-on-write list gives
     * each iteration a snapshot, so adds during a loop do not throw.
     */
    public List<NotificationMsg> notificationQueue = new CopyOnWriteArrayList<NotificationMsg>();
    /**
     * Set by createNotification and read by playNotificationTone, which picks a bundled sound when
     * it equals "poke".
     */
    private String notificationSubject;
    /**
     * Channel built by getNotification on API 26 and above, or by showNotification when none
     * exists yet; showNotification registers whatever is held here.
     */
    private NotificationChannel mChannel;
    /**
     * Default shared preferences, reloaded by both getNotification and showNotification before
     * use; playVibration reads whatever was loaded last.
     */
    private SharedPreferences preference;
    /**
     * Last ringtone started, kept so playNotificationTone can stop it before starting another.
     */
    private Ringtone notificationTone;
    /**
     * Channel ids end in the app version code, so each installed version posts to its own channel
     * ids; the values are computed once, when the class loads.
     */
    public static String NOTIFICATION_CHANNEL_ID = "notification_channel_" + UtilFunctions.getInstance().getAppVersionCode(MainApp.getInstance());
    public static String NOTIFICATION_CHANNEL_EMAIL = "notification_channel_email_" + UtilFunctions.getInstance().getAppVersionCode(MainApp.getInstance());
    public static String NOTIFICATION_CHANNEL_REMINDER = "notification_channel_reminder_" + UtilFunctions.getInstance().getAppVersionCode(MainApp.getInstance());
    public static String NOTIFICATION_CHANNEL_IM = "notification_channel_im_" + UtilFunctions.getInstance().getAppVersionCode(MainApp.getInstance());
    /**
     * Holds the last missed-call or geofence notification built.
     */
    Notification missedCallNotification;


    private NotificationUtil(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on the first call; later calls return it and ignore their context
     * argument.
     */
    public static NotificationUtil getInstance(Context context) {
        if (notificationUtil == null) {
            notificationUtil = new NotificationUtil(context);
        }
        return notificationUtil;
    }


    /**
     * Counts distinct conversations in notificationQueue by jid, ignoring case: an entry counts
     * only when no later entry has the same jid, so each jid is counted once, at its last
     * position. Example: jids a, b, A give 2, because a is skipped for the later A. The nested
     * loop makes this quadratic in the queue length.
     */
    public int getQueueSize() {
        int mCount = 0;
        boolean alreadyAvailable;
        for (int i = 0; i < notificationQueue.size(); i++) {
            alreadyAvailable = false;
            String mCurrentJid = notificationQueue.get(i).getJid();
            for (int j = i + 1; j < notificationQueue.size(); j++) {
                if (mCurrentJid.equalsIgnoreCase(notificationQueue.get(j).getJid())) {
                    alreadyAvailable = true;
                }
            }
            if (!alreadyAvailable) {
                mCount++;
            }
        }
        return mCount;
    }

    /**
     * Appends the message to both queues and then posts one notification. With more than one
     * distinct conversation it posts a summary that opens the chat list. Otherwise it deep-links
     * to the single chat or group, or to the list when the contact is private or unknown. It sets
     * notificationSubject, which getNotification's tone reads.
     */
    public void createNotification(NotificationMsg notificationValue, String notificationType, String xmpp_ID) {
        // A jid is a group when its part after the first @ contains the group server address; a
        // jid without @ is treated as a one-to-one chat.
        boolean isGroup = notificationValue.getJid().contains("@") && notificationValue.getJid().split("@")[1].contains(Constants.GROUP_SERVER_ADDRESS);

        String notifyMessage = notificationValue.getNotifyMessage();
        // Must be set before getNotification runs, because playNotificationTone reads it to choose
        // the sound.
        this.notificationSubject = notificationValue.getSubject();

        // Scrambled chats get filler text of the same length instead of the real message, so the
        // queued preview lines never contain it.
        if (UtilFunctions.getInstance().isScrambleChatForNotification(isGroup, notificationValue.getJid(), context)) {
            notifyMessage = UtilFunctions.getInstance().getLoremIpsum(notifyMessage.length());
        }
        // Order matters: the line is queued and the message object appended before getQueueSize
        // runs, so the count includes this message.
        String contextText = checkQueue(notifyMessage);
        createContentText(notificationValue);
        int queueSize = getQueueSize();
        // More than one distinct jid replaces the text with a summary; e.g. 5 queued messages from
        // 2 jids give "5 from 2 conversation".
        if (queueSize > 1) {
            notifyMessage = "" + notificationQueue.size() + " " + "from" + " " + queueSize + " " + "conversation";
        }

        // Summary case: tapping opens the recent-chat list rather than a single conversation.
        if (queueSize > 1) {
            Intent intent = new Intent(context, EmailWebviewActivity.class);
            // The Chtatype extra carries ChatType.CHAT for chat notifications and group chat for
            // any other type string.
            if (notificationType.equalsIgnoreCase(ChatType.CHAT)) {
                intent.putExtra("Chtatype", ChatType.CHAT);
            } else {
                intent.putExtra("Chtatype", ChatType.GROUPCHAT);
            }
            intent.putExtra("OpenList", "#chatlistrecent-page");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (isGroup) {
                intent.putExtra("group", "group");
            } else {
                intent.putExtra("chat", "chat");
            }
            intent.putExtra("xmpp_id", xmpp_ID);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this activity
            // and refreshes its extras; FLAG_ONE_SHOT lets it fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            Notification notif = getNotification(pendingIntent, notifyMessage, notifyMessage, contextText, notificationValue.isMuted, notificationType);
            // Posted under id 227 for chats or 0 for groups, replacing the previous notification
            // of that type.
            notificationUtil.showNotification(notif, notificationType);
        } else {
            boolean isDataSetForIntent = false;
            Intent intent = null;
            SQLiteDatabase db;
            DatabaseHandler dh = new DatabaseHandler();
            // Opened for the one-to-one lookup below; the group branch reads its details through
            // getThreadDetail instead.
            db = dh.getDatabaseHandlerDB().getReadableDatabase();
            if (isGroup) {
                // Group thread details are keyed by the local part of the jid, the text before @.
                String mGroupJid = notificationValue.getJid().split("@")[0];
                HashMap<String, String> hashMap = UtilFunctions.getInstance().getThreadDetail(mGroupJid);
                String publicStatus = hashMap.get("publicStatus");
                // Status "0" deep-links into the group chat; any other status sends the user to
                // the chat list flagged as a private user.
                if (publicStatus.equalsIgnoreCase("0")) {

                    // Locked groups open the lock-screen activity, which receives the same extras
                    // as the chat screen would.
                    if (UtilFunctions.getInstance().isGroupChatLock(context,notificationValue.getJid())) {
                        intent = new Intent(context, DummyChatLockActivity.class);
                    }else {
                        intent = new Intent(context, NavigationActivity.class);
                    }
                    intent.putExtra("chat_name", hashMap.get("groupDisplayName"));
                    intent.putExtra("toMessage", true);
                    intent.putExtra("isgroup", true);
                    intent.putExtra("jid", notificationValue.getJid().split("@")[0]);
                    intent.putExtra("mainGroupJid", hashMap.get("groupJid"));
                    intent.putExtra("thread", "thread");
                    intent.putExtra("thread_id", notificationValue.getJid());
                    intent.putExtra("GRP_SERVER_NAME", hashMap.get("groupJid"));
                    intent.putExtra("groupName", hashMap.get("groupDisplayName"));
                    intent.putExtra("groupId", hashMap.get("groupId"));
                    intent.putExtra("groupAvatar", hashMap.get("groupAvatar"));
                    intent.putExtra("scrambleflag", UtilFunctions.getInstance().isScrambleChatForNotification(isGroup, notificationValue.getJid(), context));
                    intent.putExtra("fromNotification", true);
                    intent.putExtra("open_chat", true);
                    intent.putExtra("public_status", publicStatus);
                    intent.putExtra("frnd_userid", 0);
                    intent.putExtra("group_id", notificationValue.getGroup_id());
                    intent.putExtra("xmpp_id", xmpp_ID);
                    intent.putExtra("Media", hashMap.get("groupDisplayName"));
                    intent.putExtra("avatar", hashMap.get("groupAvatar"));
                    // NEW_TASK lets the activity start outside an existing task; SINGLE_TOP
                    // delivers to an instance already on top instead of stacking another.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("yek", hashMap.get("yek"));
                } else {
                    intent = new Intent(context, EmailWebviewActivity.class);
                    if (notificationType.equalsIgnoreCase(ChatType.CHAT)) {
                        intent.putExtra("Chtatype", ChatType.CHAT);
                    } else {
                        intent.putExtra("Chtatype", ChatType.GROUPCHAT);
                    }
                    intent.putExtra("OpenList", "#chatlistrecent-page");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("isPrivateUser", true);
                    intent.putExtra("fromNotification", true);
                }
                // Every group path has an intent by now, so groups never reach the plain-list
                // fallback further down.
                isDataSetForIntent = true;
            } else {
                // One-to-one chats look up status, avatar, uid and public key for the jid in the
                // local contacts table.
                String publicPrivateStatus_avtar_uid_ByXmppJid_ngageconTable = DbQueries.getPublicPrivateStatus_avtar_uid_ByXmppJid_ngageconTable(notificationValue.getJid());

                Cursor cursor = db.rawQuery(publicPrivateStatus_avtar_uid_ByXmppJid_ngageconTable, null);
                // No row for the jid leaves isDataSetForIntent false, so the plain chat-list
                // intent further down is used.
                if (cursor != null && cursor.getCount() > 0) {
                    isDataSetForIntent = true;
                    // Only the first matching row is read.
                    cursor.moveToFirst();
                    String publicStatus = cursor.getString(cursor.getColumnIndex("public_privat_status"));
                    String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                    String uid = cursor.getString(cursor.getColumnIndex("uid"));
                    String public_key = cursor.getString(cursor.getColumnIndex("public_key"));

                    if (publicStatus.equalsIgnoreCase("0")) {
                        // The lock check uses the jid with the server address appended; the extras
                        // below use the bare local part.
                        String jid = notificationValue.getJid() + "@" + UtilFunctions.getInstance().getServerIP(context);

                        if (UtilFunctions.getInstance().isChatLock(context,jid)){
                            intent = new Intent(context, DummyChatLockActivity.class);
                        }else {
                            intent = new Intent(context, NavigationActivity.class);
                        }

                        intent.putExtra("public_status", publicStatus);
                        intent.putExtra("avatar", avatar);
                        intent.putExtra("isgroup", false);
                        jid = notificationValue.getJid();
                        intent.putExtra("toMessage", true);
                        intent.putExtra("xmpp_id", xmpp_ID);
                        intent.putExtra("jid", jid.split("@")[0]);
                        intent.putExtra("chat_name", notificationValue.getFrom());
                        intent.putExtra("frnd_userid", uid);
                        intent.putExtra("userid", uid);
                        intent.putExtra("type", 1);
                        intent.putExtra("fromNotification", true);
                        intent.putExtra("open_chat", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("scrambleflag", UtilFunctions.getInstance().isScrambleChatForNotification(isGroup, notificationValue.getJid(), context));
                        intent.putExtra("yek", public_key);
                    } else {
                        intent = new Intent(context, EmailWebviewActivity.class);
                        if (notificationType.equalsIgnoreCase(ChatType.CHAT)) {
                            intent.putExtra("Chtatype", ChatType.CHAT);
                        } else {
                            intent.putExtra("Chtatype", ChatType.GROUPCHAT);
                        }
                        intent.putExtra("OpenList", "#chatlistrecent-page");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("isPrivateUser", true);
                        intent.putExtra("fromNotification", true);
                        intent.putExtra("xmpp_id", xmpp_ID);
                    }
                    // setFlags replaces all earlier flags, so after this line both branches carry
                    // only CLEAR_TOP and SINGLE_TOP; the REORDER_TO_FRONT set above does not
                    // remain.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
            }
            // Deep-link case: the notification opens the intent chosen above.
            if (isDataSetForIntent) {
                int requestCode = (int) System.currentTimeMillis() / 1000;
                PendingIntent.getActivity(context, requestCode,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Intent listIntent = new Intent(context, EmailWebviewActivity.class);
                if (notificationType.equalsIgnoreCase(ChatType.CHAT)) {
                    listIntent.putExtra("Chtatype", ChatType.CHAT);
                } else {
                    listIntent.putExtra("Chtatype", ChatType.GROUPCHAT);
                }
                listIntent.putExtra("OpenList", "#chatlistrecent-page");
                listIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Intent navigationIntent = new Intent(context, NavigationActivity.class);
                if (notificationType.equalsIgnoreCase(ChatType.CHAT)) {
                    navigationIntent.putExtra("Chtatype", ChatType.CHAT);
                } else {
                    navigationIntent.putExtra("Chtatype", ChatType.GROUPCHAT);
                }
                navigationIntent.putExtra("OpenList", "#chatlistrecent-page");
                navigationIntent.putExtra("xmpp_id", xmpp_ID);
                navigationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // getActivities with a one-element array starts just the chosen activity, under a
                // request code taken from the clock rather than the 0 used for the list intents.
                PendingIntent pendingIntent = PendingIntent.getActivities(context, requestCode, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Notification notif = getNotification(pendingIntent, notifyMessage, notifyMessage, contextText, notificationValue.isMuted, notificationType);
                notificationUtil.showNotification(notif, notificationType);
            } else {
                // Fallback for a one-to-one jid with no contact row: open the recent-chat list.
                intent = new Intent(context, EmailWebviewActivity.class);
                if (notificationType.equalsIgnoreCase(ChatType.CHAT)) {
                    intent.putExtra("Chtatype", ChatType.CHAT);
                } else {
                    intent.putExtra("Chtatype", ChatType.GROUPCHAT);
                }
                intent.putExtra("OpenList", "#chatlistrecent-page");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("fromNotification", true);
                intent.putExtra("xmpp_id", xmpp_ID);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                Notification notif = getNotification(pendingIntent, notifyMessage, notifyMessage, contextText, notificationValue.isMuted, notificationType);
                notificationUtil.showNotification(notif, notificationType);
            }
        }
    }

    /**
     * Builds the tap target for a missed call's Message action. It also queues the message as
     * createNotification does, adding to both queues. A contact row with status "0" opens the chat
     * screen; other statuses open the chat list as a private user, and a jid with no row opens the
     * plain list. Request code 0 with FLAG_UPDATE_CURRENT means each call refreshes the extras of
     * the same PendingIntent for its target activity.
     */
    public PendingIntent getMessageIntent(NotificationMsg notificationValue) {
        String contextText;
        SQLiteDatabase db;
        DatabaseHandler dh = new DatabaseHandler();
        db = dh.getDatabaseHandlerDB().getReadableDatabase();
        String notifyMessage;
        contextText = checkQueue(notificationValue.getNotifyMessage());
        createContentText(notificationValue);
        int queueSize = getQueueSize();
        if (queueSize > 1) {
            notifyMessage = "" + notificationQueue.size() + " " + "from" + " " + queueSize + " " + "conversation";
        } else {
            notifyMessage = "" + notificationValue.getNotifyMessage();
        }
        Intent intent = null;
        String publicPrivateStatus_avtar_uid_ByXmppJid_ngageconTable = DbQueries.getPublicPrivateStatus_avtar_uid_ByXmppJid_ngageconTable(notificationValue.getJid());

        Cursor cursor = db.rawQuery(publicPrivateStatus_avtar_uid_ByXmppJid_ngageconTable, null);
        // Only the first row found for the jid is read.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String publicStatus = cursor.getString(cursor.getColumnIndex("public_privat_status"));
            String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
            String uid = cursor.getString(cursor.getColumnIndex("uid"));
            String public_key = cursor.getString(cursor.getColumnIndex("public_key"));

            if (publicStatus.equalsIgnoreCase("0")) {
                intent = new Intent(context, NavigationActivity.class);
                intent.putExtra("public_status", publicStatus);
                intent.putExtra("avatar", avatar);
                String jid = notificationValue.getJid();
                // Constants.SERVER_IP is appended only to a bare jid; a jid that already has @ is
                // passed whole.
                if (!jid.contains("@"))
                    jid = jid + "@" + Constants.SERVER_IP;
                intent.putExtra("jid", jid);
                intent.putExtra("chat_name", notificationValue.getFrom());
                intent.putExtra("frnd_userid", uid);
                intent.putExtra("userid", uid);
                intent.putExtra("type", 1);
                intent.putExtra("fromNotification", true);
                intent.putExtra("open_chat", true);
                intent.putExtra("toMessage", true);
                intent.putExtra("yek", public_key);
            } else {
                intent = new Intent(context, EmailWebviewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("OpenList", "#chatlistrecent-page");
                intent.putExtra("isPrivateUser", true);
                intent.putExtra("fromNotification", true);
            }
            // Replaces any flags set above, leaving CLEAR_TOP and SINGLE_TOP on both branches.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(context, EmailWebviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("OpenList", "#chatlistrecent-page");
            intent.putExtra("fromNotification", true);
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    /**
     * Posts a custom-layout notification whose tap and callback view send a broadcast to
     * GeoNotifyReciever. The message text is shown; when it is exactly "setting" or "permission"
     * it is also forwarded as the "data" extra, and any other text sends no extra. The custom view
     * and tap target are set only when the app reports itself registered. It is posted as a chat
     * notification, so it uses id 227 and the chat alert preference, replacing any chat
     * notification on screen.
     */
    public void createGeoFenceNotification(NotificationMsg notificationValue) {
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.geofence_notify);

        remoteView.setImageViewResource(R.id.user_icon, HelperUtil.getLargeNotificationIcon());
        remoteView.setViewVisibility(R.id.user_icon, View.VISIBLE);

        remoteView.setImageViewResource(R.id.imvMessageIcon, R.drawable.notification_message_icon);
        remoteView.setViewVisibility(R.id.imvMessageIcon, View.VISIBLE);

        remoteView.setTextViewText(R.id.tvMsg, notificationValue.getMessage());
        remoteView.setViewVisibility(R.id.tvMsg, View.VISIBLE);

        // On API 19 and below the custom layout's text is tinted grey.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            int color = context.getResources().getColor(R.color.material_grey_600);
            remoteView.setTextColor(R.id.tvMsg, color);
            remoteView.setTextColor(R.id.tvJid, color);
            remoteView.setTextColor(R.id.divider, color);
        }
        Intent pIntent = new Intent(context, GeoNotifyReciever.class);
        if (notificationValue.getMessage().equals("setting")) {
            pIntent.putExtra("data", "setting");
        } else if (notificationValue.getMessage().equals("permission")) {
            pIntent.putExtra("data", "permission");
        }
        // Request code 0 with FLAG_UPDATE_CURRENT: repeated calls share one broadcast
        // PendingIntent, and its extra is refreshed each time.
        PendingIntent callBack = PendingIntent.getBroadcast(context, 0, pIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        remoteView.setOnClickPendingIntent(R.id.tvCallBack, callBack);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle("Geofencing")
                .setContentText("Setting Request")
                .setWhen(when)
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setContentIntent(UtilFunctions.getIsRegistered(MainApp.getInstance()) ? callBack : null)
                .setContent(UtilFunctions.getIsRegistered(MainApp.getInstance())
                        ? remoteView : null)
                .setAutoCancel(false);
        // Channel ids only apply from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NOTIFICATION_CHANNEL_IM);
        }

        missedCallNotification = builder.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The same custom layout also serves as the expanded view.
            missedCallNotification.bigContentView = remoteView;
        }
        // Assigning flags replaces the builder's flags with auto-cancel alone, so a tap dismisses
        // the notification.
        missedCallNotification.flags = Notification.FLAG_AUTO_CANCEL;
        String type = ChatType.CHAT;
        notificationUtil.showNotification(missedCallNotification, type);

    }


    /**
     * Empties both queues, so the next message is counted as a single conversation and its preview
     * lines start afresh.
     */
    public void clearNotification() {
        if (notificationQueue != null) {
            notificationQueue.clear();
        }
        if (queue != null) {
            queue.clear();
        }
    }

    /**
     * Posts a custom-layout missed-call notification showing the caller from getFrom, the message
     * and a time. The Message action and the tap both use getMessageIntent, which also queues the
     * message. Like the geofence notification, it is posted as a chat notification under id 227
     * and is gated by the chat alert preference.
     */
    public void createMissedCallNotification(NotificationMsg notificationValue) {

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.missed_call_notification);
        remoteView.setImageViewResource(R.id.user_icon, HelperUtil.getLargeNotificationIcon());
        remoteView.setViewVisibility(R.id.user_icon, View.VISIBLE);

        remoteView.setImageViewResource(R.id.imv_missed_call, R.drawable.notification_missed_call_red);
        remoteView.setViewVisibility(R.id.imv_missed_call, View.VISIBLE);

        remoteView.setImageViewResource(R.id.imvCallBckIcon, R.drawable.notification_callback_icon);
        remoteView.setViewVisibility(R.id.imvCallBckIcon, View.VISIBLE);

        remoteView.setImageViewResource(R.id.imvMessageIcon, R.drawable.notification_message_icon);
        remoteView.setViewVisibility(R.id.imvMessageIcon, View.VISIBLE);

        remoteView.setTextViewText(R.id.tvMsg, notificationValue.getMessage());
        remoteView.setViewVisibility(R.id.tvMsg, View.VISIBLE);

        remoteView.setTextViewText(R.id.tvJid, notificationValue.getFrom());
        remoteView.setViewVisibility(R.id.tvJid, View.VISIBLE);

        remoteView.setTextViewText(R.id.tvCallBack, "Call Back");
        remoteView.setViewVisibility(R.id.tvCallBack, View.VISIBLE);

        remoteView.setTextViewText(R.id.tvTime, TimeUtil.getHoursMinutes(TimeUtil.getTime(), context));
        remoteView.setViewVisibility(R.id.tvTime, View.VISIBLE);

        remoteView.setTextViewText(R.id.tvMessageAction, "Message");
        remoteView.setViewVisibility(R.id.tvMessageAction, View.VISIBLE);

        // On API 19 and below the custom layout's text is tinted grey.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            int color = context.getResources().getColor(R.color.material_grey_600);
            remoteView.setTextColor(R.id.tvMsg, color);
            remoteView.setTextColor(R.id.tvJid, color);
            remoteView.setTextColor(R.id.divider, color);
        }

        // Called before the notification is built, so the message is already in both queues when
        // this notification posts.
        PendingIntent messageClick = getMessageIntent(notificationValue);
        remoteView.setOnClickPendingIntent(R.id.tvMessageAction, messageClick);

        missedCallNotification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Content Title")
                .setContentText(" Missed Call")
                .setWhen(when)
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setContentIntent(UtilFunctions.getIsRegistered(MainApp.getInstance()) ? messageClick : null)
                .setContent(UtilFunctions.getIsRegistered(MainApp.getInstance())
                        ? remoteView : null)
                .setAutoCancel(true)
                .build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            missedCallNotification.bigContentView = remoteView;
        }
        // Replaces the builder's flags with auto-cancel alone.
        missedCallNotification.flags = Notification.FLAG_AUTO_CANCEL;
        String type = ChatType.CHAT;
        notificationUtil.showNotification(missedCallNotification, type);
    }

    /**
     * Empties notificationQueue whatever jid is given; the line queue is left as it is.
     */
    public void clearNotification(String jid) {
        notificationQueue.clear();
    }

    /**
     * Only appends the message to notificationQueue, whose distinct jids getQueueSize then counts;
     * no text is built here.
     */
    public void createContentText(NotificationMsg notificationValues) {
        notificationQueue.add(notificationValues);
    }

    /**
     * Adds the message to the rolling line queue and returns every queued line followed by a
     * newline. The queue grows to four entries; at four, the oldest is removed before adding. E.g.
     * after messages m1 to m5 it returns "m2\nm3\nm4\nm5\n". A null message changes nothing but
     * still returns the current lines.
     */
    public String checkQueue(String message) {
        String contextText = "";
        if (queue != null && message != null) {
            // A size above 3 means the queue already holds four lines.
            if (queue.size() > 3) {
                if (message != null) {
                    queue.remove();
                    queue.add(message);
                }
            } else {
                if (message != null)
                    queue.add(message);
            }
        }
        for (Iterator iter = queue.iterator(); iter.hasNext(); ) {
            contextText += iter.next().toString() + "\n";
        }
        return contextText;
    }

    /**
     * Reads the alert preferences itself. On API 26 and above it registers the channel that
     * getNotification built, or a silent one when none was built yet (e.g. a missed call as the
     * process's first notification, or a muted chat).
     */
    public void showNotification(Notification notification, String type) {

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reloaded here because the alert preferences below are checked at post time, not at build
        // time.
        preference = PreferenceManager.getDefaultSharedPreferences(context);
        if (mChannel == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Im", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setSound(null, null);
        }

        // Registered on every post; registering an existing channel id again does not reset the
        // user's settings for that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager != null)
                mNotificationManager.createNotificationChannel(mChannel);
        }

        // Chat notifications always use id 227 and group ones id 0, so each new one replaces the
        // previous of its type; any other type string posts nothing.
        if (type.equalsIgnoreCase(ChatType.CHAT)) {
            // Preference values are strings; a missing key counts as "1", so alerts are on by
            // default.
            if (preference.getString("notification_alert", "1").equals("1")) {
                mNotificationManager.notify(227, notification);
            }
        } else if (type.equalsIgnoreCase(ChatType.GROUPCHAT)) {
            if (preference.getString("grp_msg_notification_alert", "1").equals("1")) {
                mNotificationManager.notify(0, notification);
            }
        }
    }

    /**
     * Builds the message notification and, as side effects, plays the tone and vibration unless
     * the user's alert preference for the type is off. On API 19 and below the content text is the
     * queued lines. Above that, it shows the app name as title and notifyMessage as text, with the
     * queued lines in the expanded style. On API 26 and above the tone is played through
     * getNotificationChannel, which also leaves a fresh silent channel in mChannel for
     * showNotification to register.
     */
    public Notification getNotification(PendingIntent deepLinkPendingIntent, String notifyMessage,
                                        String subject, String text, boolean isMuted, String type) {
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), HelperUtil.getLargeNotificationIcon());

        preference = PreferenceManager.getDefaultSharedPreferences(context);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            notificationBuilder.setSmallIcon(icon)
                    .setColor(Color.GRAY)
                    .setLargeIcon(largeIcon)
                    .setWhen(when)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text + "\n"))
                    .setContentText(text)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(UtilFunctions.getIsRegistered(MainApp.getInstance()) ? deepLinkPendingIntent : null);
            // Dismissing the notification sends a broadcast to
            // BroadcastReceiverForDismissNotification; request code 0 makes every notification
            // share that PendingIntent.
            Intent intent = new Intent(context,
                    BroadcastReceiverForDismissNotification.class);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE);

            notificationBuilder.setDeleteIntent(pendingIntent);
        } else {

            notificationBuilder.setSmallIcon(icon)
                    .setLargeIcon(largeIcon)
                    .setWhen(when)
                    .setColor(Color.GRAY)
                    .setAutoCancel(true)
                    .setContentTitle(contentTitle)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(text + "\n"))
                    .setContentText(notifyMessage)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(UtilFunctions.getIsRegistered(MainApp.getInstance()) ? deepLinkPendingIntent : null);

            Intent intent = new Intent(context,
                    BroadcastReceiverForDismissNotification.class);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE);

            notificationBuilder.setDeleteIntent(pendingIntent);
        }
        // Red light blinking 3 s on and 3 s off.
        notificationBuilder.setLights(Color.RED, 3000, 3000);
        // Starts from the device's chosen notification tone.
        Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_NOTIFICATION);
        if (defaultRingtoneUri == null) {
            defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        if (type.equalsIgnoreCase(ChatType.CHAT)) {
            // The stored ringtone defaults to the system notification tone. If the device has no
            // default tone, the settings' default-tone URI stands in for it.
            String mPref = preference.getString("newmsgring", defaultRingtoneUri.toString());
            Uri mUri = Uri.parse(mPref);
            // Alerts run only when the chat alert preference is "1"; a muted conversation skips
            // the tone but still vibrates.
            if (preference.getString("notification_alert", "1").equals("1")) {
                if (!isMuted) {
                    // Below API 26 the priority is lowered from MAX to HIGH and the tone plays
                    // directly.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
                        playNotificationTone(mUri);
                    } else {
                        mChannel = getNotificationChannel(mUri);
                    }
                }
                playVibration();
            }
        } else if (type.equalsIgnoreCase(ChatType.GROUPCHAT)) {
            // Group chats use their own ringtone and alert preferences but go through the same
            // steps.
            String mPref2 = preference.getString("groupmsgring", defaultRingtoneUri.toString());
            Uri mUri2 = Uri.parse(mPref2);
            if (preference.getString("grp_msg_notification_alert", "1").equals("1")) {
                if (!isMuted) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
                        playNotificationTone(mUri2);
                    } else {
                        mChannel = getNotificationChannel(mUri2);
                    }
                }
                playVibration();
            }
        }

        return notificationBuilder.build();
    }

    /**
     * Builds a silent default-importance channel under NOTIFICATION_CHANNEL_ID and plays the tone
     * itself. With the channel's sound null, the tone chosen in preferences is heard through
     * playNotificationTone, so changing that preference needs no new channel.
     */
    private NotificationChannel getNotificationChannel(Uri toneUri) {
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Im", importance);
        mChannel.setSound(null, null);
        playNotificationTone(toneUri);
        return mChannel;
    }

    /**
     * Plays the given tone, or, when the subject is "poke" in any case, a bundled sound that
     * ignores the uri and plays only in normal ringer mode. A tone still playing is stopped first,
     * so tones from quick successive messages do not overlap. Failures are caught and logged, so a
     * bad uri does not stop the notification from being built.
     */
    private void playNotificationTone(Uri uri) {

        if (!notificationSubject.equalsIgnoreCase("poke")) {
            try {
                if (notificationTone != null && notificationTone.isPlaying()) {
                    notificationTone.stop();
                }
                notificationTone = RingtoneManager.getRingtone(context, uri);
                if (!notificationTone.isPlaying())
                    notificationTone.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            try {
                int ringermode = audioManager.getRingerMode();
                if (ringermode == AudioManager.RINGER_MODE_NORMAL) {
                    // A new MediaPlayer is created for each poke.
                    MediaPlayer mp = MediaPlayer.create(context, R.raw.blackberry_);
                    mp.start();
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }

    }


    /**
     * Vibrates for 500 ms when app_vibration is "1"; the default "0" leaves it off. It reads the
     * preferences last loaded by getNotification.
     */
    private void playVibration() {
        if (preference.getString("app_vibration", "0").equals("1")) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            int vibrationTimeInMilli = 500;
            vibrator.vibrate(vibrationTimeInMilli);
        }
    }

    /**
     * Same as the full overload with isMuted false, so tone and vibration follow only the alert
     * preferences.
     */
    public Notification getNotification(PendingIntent deepLinkPendingIntent, String notifyMessage, String subject, String text, String type) {
        return getNotification(deepLinkPendingIntent, notifyMessage, subject, text, false, type);
    }


    /**
     * Cancels the active notifications posted to the given channel; below API 26 all notifications are cancelled.
     *
     * @param channelId: will remove notification for this channel id
     * @param context:   context of application
     */
    public static void dismissNotificationFromChannel(String channelId, final Context context) {
        // Exceptions from the system service or the loop are caught and printed.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
                for (StatusBarNotification notification : activeNotifications) {
                    // Matches the exact channel id, so callers must pass the id with its
                    // version-code suffix.
                    if (notification.getNotification().getChannelId().equals(channelId)) {
                        notificationManager.cancel(notification.getId());
                    }
                }
            } else {
                // Channels exist only from API 26, so below it everything is cancelled.
                NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancelAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the active notification with the given id and clears its queue; below API 26 all notifications are cancelled.
     *
     * @param notificationId: will remove notification for this notification id
     * @param context:        context of application
     */
    public static void clearNotificationByNotificationId(String notificationId, final Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
                for (StatusBarNotification notification : activeNotifications) {
                    // Ids are compared as strings; e.g. "227" matches the chat notification posted
                    // by showNotification.
                    if (String.valueOf(notification.getId()).equals(notificationId)) {
                        notificationManager.cancel(notification.getId());
                        // Also clears the matching queue held by SafeAppNotificationUtil; this
                        // class's own queues are left untouched.
                        SafeAppNotificationUtil.getInstance(context).clearNotificationQueue(notification.getId());
                    }
                }
            } else {
                NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancelAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
