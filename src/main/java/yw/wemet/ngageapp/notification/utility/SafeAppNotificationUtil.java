/*
 * Keeps, per notification id, a list of queued messages and a title, and rebuilds the whole chat
 * notification from them on every change. createReplyNotification and its wrappers add a message
 * and post it. removeFromQueue followed by updateNotification takes a message out and then reposts
 * or cancels. post turns a queue into an inbox-style notification whose lines, count and actions
 * follow the messages. One process-wide instance holds both maps, so every caller sees the same
 * queues.
 */
package yw.wemet.ngageapp.notification.utility;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import yw.wemet.ngageapp.chats.NotificationReply.ReplyBroadcastReceiver;
import yw.wemet.ngageapp.options.hideApp.DummyDialogActivity;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.workmanager.AppWakeupService;

/**
 * Chat notifications, one per chat, that stack the chat's unread messages and offer inline reply
 * and mark-as-read. Tapping goes through DummyDialogActivity so the safe-app lock is respected.
 * A message whose text may not be shown (scrambled, or safe-app mode) appears as "New message".
 * A message with a blink time is taken out of its notification when the time is up.
 */
public class SafeAppNotificationUtil {

    /**
     * Mode passed to showImageNotification while the visible safe-app lock is on.
     */
    public static final String SAFE_APP_VISIBLE = "safe_app_visible";
    /**
     * Created with high importance so that chat messages can appear as heads-up notifications.
     */
    static final String CHANNEL_ID = "notification_channel_safe_app";
    /**
     * Shown instead of the text of any message whose original may not be shown or whose notify
     * message is null.
     */
    static final String HIDDEN_TEXT = "New message";

    private static SafeAppNotificationUtil instance;

    private final Context context;
    /**
     * Notification id to the messages it shows, oldest first.
     */
    final Map<Integer, List<NotificationMsg>> queue = new ConcurrentHashMap<Integer, List<NotificationMsg>>();
    private final Map<Integer, String> titles = new ConcurrentHashMap<Integer, String>();

    private SafeAppNotificationUtil(Context context) {
        // Keeps the application context when there is one, so the process-wide instance does not
        // hold on to whatever Activity or service first asked for it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * synchronized so that two threads asking at the same moment cannot create two instances with
     * separate queues.
     */
    public static synchronized SafeAppNotificationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SafeAppNotificationUtil(context);
        }
        return instance;
    }

    /**
     * The notification id of the message's chat: the id it already carries, else one made from
     * the chat's JID.
     */
    static int notificationId(NotificationMsg msg, String packetId) {
        // An id the message already carries wins.
        if (msg.getF_nid() != 0) {
            return msg.getF_nid();
        }
        String key = msg.getJid() != null ? msg.getJid() : packetId;
        // The mask clears the sign bit so the id is never negative; a hash of -5 gives 2147483643.
        // With neither a JID nor a packet id, every such message shares id 1.
        return key == null ? 1 : (key.hashCode() & 0x7fffffff);
    }

    /**
     * A message in safe-app mode: content hidden, no reply.
     */
    public void createNotification(NotificationMsg msg, String selfXmppId, boolean alert) {
        msg.setShowOriginalMessage(false);
        createReplyNotification(msg, selfXmppId, msg.getPacketId(), msg.getFrom(), alert, null, 0L);
    }

    /**
     * Adds the message to its chat's notification and shows it.
     *
     * @param name      chat partner or group shown as the title
     * @param alert     sound and vibration; otherwise the update is silent
     * @param grpSender the group member who sent it, null for one-to-one chats
     * @param blinkTime milliseconds after which the message leaves the notification; 0 keeps it
     */
    public void createReplyNotification(NotificationMsg msg, String selfXmpp, String packetId, String name,
                                        boolean alert, String grpSender, long blinkTime) {
        // The packet id is stored first so that notificationId can fall back on it and later
        // removal can find the message by it.
        if (packetId != null) {
            msg.setPacketId(packetId);
        }
        int id = notificationId(msg, packetId);
        msg.setF_nid(id);
        List<NotificationMsg> messages = queue.get(id);
        if (messages == null) {
            messages = new ArrayList<NotificationMsg>();
            queue.put(id, messages);
        }
        // Appending keeps the list oldest first, so post shows the newest message as the collapsed
        // text.
        messages.add(msg);
        // The newest name replaces the title of the whole notification; null becomes an empty
        // title.
        titles.put(id, name == null ? "" : name);
        post(id, selfXmpp, alert);
        // Only a positive blink time schedules removal; the message is posted first, so it is
        // visible until then.
        if (blinkTime > 0) {
            scheduleRemoval(id, msg.getPacketId(), blinkTime);
        }
    }

    /**
     * A notification that is no chat message (calls, invitations...).
     */
    public void createOtherNotification(String sender, String packetId, String message, String subject, String selfXmpp) {
        NotificationMsg msg = new NotificationMsg();
        msg.setFrom(sender);
        // The JID is the sender, so these notifications share an id with other messages keyed by
        // the same sender.
        msg.setJid(sender);
        msg.setMessage(message);
        msg.setNotifyMessage(message);
        msg.setSubject(subject);
        msg.setShowOriginalMessage(true);
        createReplyNotification(msg, selfXmpp, packetId, sender, true, null, 0L);
    }

    /**
     * Takes the message out of the notification's queue.
     *
     * @return whether it was still queued
     */
    public boolean removeFromQueue(int notificationId, String packetId) {
        List<NotificationMsg> messages = queue.get(notificationId);
        // Without a queue for the id, or without a packet id, there is nothing to match.
        if (messages == null || packetId == null) {
            return false;
        }
        for (NotificationMsg msg : messages) {
            if (packetId.equals(msg.getPacketId())) {
                // Only the first match is removed, and the method returns at once, so the loop
                // never continues over the changed list.
                return messages.remove(msg);
            }
        }
        return false;
    }

    /**
     * Shows the notification again with what is left in its queue, or removes it when nothing is.
     */
    public void updateNotification(int notificationId, Intent intent, int unused, boolean silent, String status) {
        List<NotificationMsg> messages = queue.get(notificationId);
        // An empty queue cancels the notification and drops its title as well, so the id starts
        // fresh next time.
        if (messages == null || messages.isEmpty()) {
            clearNotificationQueue(notificationId);
            NotificationManagerCompat.from(context).cancel(notificationId);
        } else {
            // xmpp_id from the intent becomes the own id for the reply actions; silent means the
            // update brings no new sound or vibration.
            post(notificationId, intent != null ? intent.getStringExtra("xmpp_id") : null, !silent);
        }
    }

    public void clearNotificationQueue(int notificationId) {
        queue.remove(notificationId);
        titles.remove(notificationId);
    }

    /**
     * Removes every notification this class has shown.
     */
    public void clearNotification() {
        // Cancels only ids still present in the queue map; ids already dropped by
        // clearNotificationQueue are not reached.
        for (Integer id : queue.keySet()) {
            NotificationManagerCompat.from(context).cancel(id);
        }
        queue.clear();
        titles.clear();
    }

    /**
     * The marketing image notification, shown with the safe-app trampoline.
     */
    public void showImageNotification(Context context, NotificationMsg msg, String type, String imageUrl, String text,
                                      String linkCode, String btnType, String btnText, String isSetting, String contentText,
                                      String browserUrl, String logoUrl, String modeId, String extraInfo, String click,
                                      String mode) {
        // Forwards everything except mode to NotificationHelper, which posts in its own channel
        // under its own id.
        new NotificationHelper().showImageNotification(context, msg, type, imageUrl, text, linkCode, btnType, btnText,
                isSetting, contentText, browserUrl, logoUrl, modeId, extraInfo, click);
    }

    /**
     * The lines the notification shows, one per queued message.
     */
    List<String> lines(int notificationId) {
        List<String> lines = new ArrayList<String>();
        List<NotificationMsg> messages = queue.get(notificationId);
        if (messages != null) {
            for (NotificationMsg msg : messages) {
                // Example: a message with showOriginalMessage false and the text "hi" gives the
                // line "New message".
                lines.add(msg.isShowOriginalMessage() && msg.getNotifyMessage() != null ? msg.getNotifyMessage() : HIDDEN_TEXT);
            }
        }
        return lines;
    }

    private void post(int id, String selfXmpp, boolean alert) {
        List<NotificationMsg> messages = queue.get(id);
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // The newest message decides the tap target and whether the reply actions are offered.
        NotificationMsg last = messages.get(messages.size() - 1);
        List<String> lines = lines(id);
        String title = titles.get(id);
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle().setBigContentTitle(title);
        for (String line : lines) {
            style.addLine(line);
        }
        // Tapping opens DummyDialogActivity with the newest message's chat; request code id gives
        // each chat its own tap intent.
        Intent open = new Intent(context, DummyDialogActivity.class);
        open.putExtra("to_messageActivity", true);
        open.putExtra("public_status", last.getIsPrivate());
        open.putExtra("chat_name", last.getFrom());
        open.putExtra("jid", last.getJid());
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The collapsed text is the newest line and setNumber the count, so three queued messages
        // show the third line and 3. setOnlyAlertOnce(!alert) lets a non-alerting update change an
        // already shown notification without sound or vibration.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel())
                .setSmallIcon(HelperUtil.getSmallNotificationIcon())
                .setContentTitle(title)
                .setContentText(lines.get(lines.size() - 1))
                .setStyle(style)
                .setNumber(lines.size())
                .setAutoCancel(true)
                .setOnlyAlertOnce(!alert)
                .setContentIntent(PendingIntent.getActivity(context, id, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Reply and mark-as-read are added only when the newest message may be shown, so hidden
        // messages cannot be answered from the notification.
        if (last.isShowOriginalMessage()) {
            Intent reply = ReplyBroadcastReceiver.getReplyMessageIntent(context, id, id, selfXmpp, last.getJid(),
                    last.isGroup(), title, true, last.getIsPrivate());
            RemoteInput remoteInput = new RemoteInput.Builder(ReplyBroadcastReceiver.KEY_REPLY).setLabel("Reply").build();
            // The reply intent must be mutable so the system can add the typed text; the other
            // intents stay immutable.
            builder.addAction(new NotificationCompat.Action.Builder(0, "Reply",
                    PendingIntent.getBroadcast(context, id, reply, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE))
                    .addRemoteInput(remoteInput).build());
            Intent read = ReplyBroadcastReceiver.getMarkAsReadAction(context, selfXmpp, last.getJid(), id, last.isGroup(), last.getGroupName());
            // Request code id + 1 keeps this PendingIntent apart from the reply one, which uses
            // id.
            builder.addAction(0, "Mark as read", PendingIntent.getBroadcast(context, id + 1, read,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        try {
            NotificationManagerCompat.from(context).notify(id, builder.build());
        } catch (SecurityException e) {
            // notifications not permitted: the queue stays for the next update
        }
    }

    private String channel() {
        // Created only when missing; below Android 8.0 the id is returned and NotificationCompat
        // ignores it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages",
                        android.app.NotificationManager.IMPORTANCE_HIGH));
            }
        }
        return CHANNEL_ID;
    }

    /**
     * Asks AppWakeupService to take the message out when its blink time is up.
     */
    private void scheduleRemoval(int notificationId, String packetId, long delay) {
        Intent intent = new Intent(context, AppWakeupService.class);
        intent.putExtra(AppWakeupService.ALARM_TYPE, AppWakeupService.NOTIFICATION);
        intent.putExtra("f_nid", notificationId);
        intent.putExtra("packet_id", packetId);
        // One alarm per packet id: the request code is the hash of the packet id, so a second call
        // for the same packet replaces the earlier alarm instead of adding one.
        PendingIntent pending = PendingIntent.getBroadcast(context, (packetId == null ? 0 : packetId.hashCode()), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Elapsed realtime counts from boot, including sleep, and this alarm type wakes the
            // device, so a blink time of 10000 fires about ten seconds later whatever the wall
            // clock does.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pending);
        }
    }
}
