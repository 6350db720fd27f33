/*
 * Long-running service that holds the XMPP chat connection and the app's shared chat and call
 * state. onCreate puts it in the foreground, registers it on the message, group chat and UI event
 * buses, opens the connection and schedules a daily broadcast. Bus events then reach the onEvent
 * methods, which route call, group and chat messages through OutgoingMessage. Much of the state is
 * static (connection state, connection demand, call flags, context), so other classes read and
 * change it directly while the service runs. Removing the app's task schedules the service to
 * restart a second later.
 */
package yw.wemet.ngageapp.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jxmpp.jid.impl.JidCreate;
import fm.android.conference.webrtc.IncomingCallWindow;
import yw.wemet.ngageapp.events.call.CallMessageEvent;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chat_util.Chat_Connection;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.xmpp_handler.xmppconnection.reconnection.ConnectionState;
import yw.wemet.ngageapp.eventbus.UIEventBus.CallNoResponseEvent;
import yw.wemet.ngageapp.eventbus.UIEventBus.CallResponseEvent;
import yw.wemet.ngageapp.eventbus.chat.BroadcastMessageEvent;
import yw.wemet.ngageapp.eventbus.chat.GetLastSeenEvent;
import yw.wemet.ngageapp.eventbus.chat.SendMessageEvent;
import yw.wemet.ngageapp.eventbus.chat.StealthEvent;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.notification.utility.NotificationUtil;
import yw.wemet.ngageapp.options.hideApp.SafeAppHelper;
import yw.wemet.ngageapp.service.connection_events.ExtractMessageEvent;
import yw.wemet.ngageapp.service.connection_events.SendReceiptEvent;
import yw.wemet.ngageapp.util.ChatPatner;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeMonitor;
import yw.wemet.ngageapp.xmpp_handler.message_creator.AbstractMessageStore;
import yw.wemet.ngageapp.xmpp_handler.message_creator.SentMessageConfiguration;
import yw.wemet.ngageapp.xmpp_handler.message_creator.StoreChatMessage;
import yw.wemet.ngageapp.xmppsmack.OutgoingMessage;
import yw.wemet.ngageapp.xmppsmack.SmackConfig;

public class Connection_Service extends Service {
    private static final int RECONNECT_MAXIMUM = 10;

    private static final int RECONNECT_AFTER = 1;

    private static final String SCHEDULE = "ngage.Schedule_REceiver";
    public static final String RECONNECT_ALARM = "ngage.RECONNECT_ALARM";
    /**
     * Static so other classes can read it; the "reconnect" start action moves any state other than
     * ONLINE to DISCONNECTED.
     */
    public static ConnectionState state = ConnectionState.IDLE;

    public static String GCMSERVICE = "GCM_SERVICE";
    public static String THREADJOININGSERVICE = "THREAD_JOINING_SERVICE";
    /**
     * Set to true in onCreate, and by a "reconnect" request when not online.
     */
    public static AtomicBoolean connectionDemand = new AtomicBoolean(false);
    public static String GCM_INTENT = "ngage.gcm.close";

    /**
     * Set through setCallback; being static, it keeps the last context passed until replaced.
     */
    public static Context callback;

    public static String rosterRequest;
    Chat_Connection con;
    public double latitude;
    public double longitude;
    public String blinkinterval;
    public XMPPServiceCallback serviceCallback;

    public static String callPatner;
    public static boolean calling;
    static Handler rosterHandler;
    static Handler mHandler;
    ConnectionState newState;
    /**
     * onCreate sets this to the service itself; onBind and onStartCommand only fill it when it is
     * still null.
     */
    public static Context context;
    public static String user;
    public SmackConfig mSmackable;
    public static MainApp mainApp;
    public static Timer t;
    public static TimerTask timerTask;
    /**
     * A concurrent map, so presence entries can be written and read from different threads.
     */
    public ConcurrentHashMap<String, String> presenceList = new ConcurrentHashMap<>();
    public Chat_Db_Helper dbHelper;

    /**
     * Messenger of the bound client: set on rebind from the intent, cleared on unbind.
     */
    public static Messenger messageHandler;

    public int GCM_CLOSE=120000;

    public static MediaProjection mediaProjection=null;

    /** The running service, set in onCreate. */
    public static Connection_Service instance;
    /** A call is ringing or going on, so a new offer is answered busy. */
    public static boolean callBusy;
    /** An outgoing call has been started and not yet ended. */
    public static boolean callInProgress;
    /** The call screen was opened from the call notification. */
    public static boolean callFromNotification;
    /** Jid of the contact being called. */
    public static String callJid;
    /** Jid of the contact calling us. */
    public static String callingJid;
    /** Id of the call going on, empty when none. */
    public static String activeCallId = "";
    /** Pending timed task (e.g. a call timeout), cancelled when the app closes. */
    public static TimerTask activeTask;
    private BroadcastReceiver scheduleReciver;
    private AlarmManager am;
    private PendingIntent pAlarmIntent;
    public static long CONNECTION_TIMEOUT=60*1000;


    XMPPConnection connection;
    String Json;
    String create_account;

    /**
     * Chat partner ids recorded on bind; being a set, it keeps one entry when the same partner
     * binds twice.
     */
    HashSet<String> boundTo = new HashSet<>();

    public static int count;

    String TAG = Connection_Service.class.getSimpleName();
    /**
     * The same binder object is returned for every bind.
     */
    IBinder myBinder = new OperateMessege();

    public NgageApplication ngageApp;

    private int mReconnectTimeout = 1;


    /**
     * Records a contact's presence and tells listeners. It takes two String arguments, jid and
     * presence. "unavailable" in any letter case stores status "0" and the label "Offline"; every
     * other value stores "1" and "Online", e.g. "available" gives "1".
     */
    public class RosterService extends AsyncTask<Object, Void, Object> {
        @Override
        protected Object doInBackground(Object... arg0) {
            try {
                String string = "";
                // A missing or non-String argument throws here and is swallowed by the outer
                // catch, so nothing is stored or sent.
                String jid = (String) arg0[0];
                String presence = (String) arg0[1];
                DatabaseHandler db = new DatabaseHandler();
                try {
                    if (presence.equalsIgnoreCase("unavailable")) {
                        Log.e(TAG, " presence is " + presence);
                        db.addStatus(context, jid, "0");
                        string = "Offline";
                    } else {
                        Log.e(TAG, " presence is " + presence);
                        db.addStatus(context, jid, "1");
                        string = "Online";
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }


                System.out.println("Presence changed: "
                        + jid + " " + presence);

                android.os.Message message = new
                        android.os.Message();
                Bundle newData = new Bundle();

                newData.putString("jid", jid);
                newData.putString("presence", presence);
                message.setData(newData);
                // rosterHandler, when set, receives the jid and presence for any contact.
                if (rosterHandler != null) {
                    System.out.println("inside roster changed");
                    rosterHandler.sendMessage(message);
                    System.out.println("message sent for roster changed");
                }
                String status = string;

                Log.e("", " jid inside coonection service " + jid + " conectiomnn servive chartpartnsdjfd " + ChatPatner.getChatPatner());
                // Only when the contact is the current chat partner (compared ignoring case) does
                // mHandler get message 11 with lastSeen "Online" or "Offline".
                if (jid.equalsIgnoreCase(ChatPatner.getChatPatner())) {
                    Log.e("  ", " inside connection service " + status);
                    Bundle rosterInfo = new Bundle();
                    rosterInfo.putString("lastSeen", status);
                    android.os.Message msg1 = new android.os.Message();
                    msg1.what = 11;
                    msg1.setData(rosterInfo);
                    if (mHandler != null) {
                        boolean taken = mHandler.sendMessage(msg1);
                        Log.e(" ", " inside handler " + taken);
                    }
                }


            } catch (Exception e) {
                PrintUtil.printStackTrace(e);

            }

            return null;
        }


    }
    PacketListener pListener;

    public void getUserStatus(String jidfriend) {
        System.out.println(" inside get UserStatus");

    }


    @Override
    public boolean onUnbind(Intent intent) {
        if (messageHandler != null)
            messageHandler = null;
        return super.onUnbind(intent);

    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        System.out.println("inside connection service i was rebind");
        // Expects the rebind intent to carry a Messenger under "messenger" in its extras.
        messageHandler = (Messenger) intent.getExtras().get("messenger");

    }


    @Override
    public IBinder onBind(Intent intent) {
        System.out.println(" binder inside connnection service");
        if (context == null) {

            context = getApplicationContext();
        }
        System.out.println("chatPatner in onBind" + ChatPatner.getChatPatner());
        // The partner is recorded only when one is set; the binder is returned either way.
        if (ChatPatner.getChatPatner() != null) {
            boundTo.add(ChatPatner.getChatPatner());
            return myBinder;

        } else
            return myBinder;
    }

    /**
     * Binder handed to bound activities; gives them this service.
     */
    public class LocalBinder extends Binder {
        public Connection_Service getInstance() {
            return Connection_Service.this;
        }
    }

    /**
     * onBind returns this subclass; clients cast the IBinder to it or to LocalBinder and call
     * getInstance.
     */
    public class OperateMessege extends LocalBinder {
        // return service instance
        public Connection_Service getInstance() {
            return Connection_Service.this;
        }
    }

    Intent alarmIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (context == null) {

            context = getApplicationContext();
        }

        // The username is read again on every start command; with none stored, both fields get the
        // text "null".
        user = PreferenceManager.getDefaultSharedPreferences(this).getString("username", "null");
        Constants.MY_USERNAME = user;
        if (intent != null) {
            String action = intent.getAction();
            // A roster request returns at once, without touching the connection state or the app
            // settings.
            if ("rosterRequest".equals(action)) {
                Log.e(TAG, "I was called for rostere request shocking");
                return START_STICKY;
            } else if ("reconnect".equals(action)) {

                System.out.println(" username inside reconnection is " + Constants.MY_USERNAME);
                // When not ONLINE, connection demand is raised and the state is marked
                // DISCONNECTED; when ONLINE nothing changes. Both paths return before the app
                // settings call below.
                if (state != ConnectionState.ONLINE) {
                    connectionDemand.compareAndSet(false, true);
                    state = ConnectionState.DISCONNECTED;
                }


                return START_STICKY;
            }
        }

        System.out.println(" connection_service connection state is " + state);
        // Reached for intents with no action or another action, and for the null intent a sticky
        // restart delivers.
        UtilFunctions.getInstance().callAppSettingsForArray(this);

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("BackgroundDemo connection service on create call :-"+MainApp.getInstance().getDetector());

        context = this;
        instance = this;
        // On Android O and later the service runs in the foreground under notification id 1, using
        // the notification from createNotificationBuilder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, createNotificationBuilder());
            Log.e("Connection_Service","in if onCreate()");
        }
        /*
         * NEW connectionMonitor
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkChangeMonitor networkChangeMonitor = new NetworkChangeMonitor();
            networkChangeMonitor.enable(this);
        }

        /****************************** register time difference **********************************************/
        Constants.TIME_DIFFERENCE = PreferenceManager.getDefaultSharedPreferences(context).getInt(TimeUtil.TIME_DIFFERENCE, 0);
        // Registering on the buses is what lets the onEvent methods below receive events;
        // onDestroy unregisters the message and group chat buses.
        UtilFunctions.registerMessageBus(this);
        UtilFunctions.registerGroupChatBus(this);
        UtilFunctions.registerUIEventBus(this);
        Constants.RESOURCE = "6016-"+UtilFunctions.getDeviceIdForConnectionService(context);

        NgageApplication.setServiceContext(Connection_Service.this);
        mainApp = (MainApp) getApplicationContext();
        ngageApp = NgageApplication.getInstance();

        // FLAG_UPDATE_CURRENT keeps one pending broadcast for this intent and request code and
        // replaces its extras; FLAG_IMMUTABLE stops holders from changing it.
        alarmIntent = new Intent(RECONNECT_ALARM);
        pAlarmIntent = PendingIntent.getBroadcast(this, 0,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        scheduleReciver = new ScheduleReceiver();
        am = (AlarmManager) getSystemService(ALARM_SERVICE);

        user = PreferenceManager.getDefaultSharedPreferences(this).getString("username", "null");
        con = new Chat_Connection();
        connection = con.getConnection();
        // Set unconditionally, so a freshly created service always starts out wanting a
        // connection.
        connectionDemand.set(true);
        UtilFunctions.getSelfXMPPID();

        createAdapter();


        // daily "Next Day" broadcast shortly after midnight
        Intent intent = new Intent("Next Day");
        // Request code 1 with the same intent yields the same PendingIntent each time, so
        // re-creating the service replaces the repeating alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(System.currentTimeMillis());
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MINUTE, 1);

        // HOUR 0 with AM_PM AM gives 00:01:00 today, with milliseconds left from the current time.
        // For a service created at 15:30 that time has already passed, so the alarm fires at once
        // and then about every 24 hours.
        midnight.set(Calendar.HOUR, 0);
        midnight.set(Calendar.AM_PM, Calendar.AM);

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so a broadcast due while the device is asleep goes out
        // when it next wakes; setRepeating is inexact on current Android, so the times can drift.
        alarm.setRepeating(AlarmManager.RTC, midnight.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        UtilFunctions.unRegisterMessageBus(this);
        UtilFunctions.unregisterGroupChatBus(this);

        if (scheduleReciver!=null) {
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered; that case is ignored so shutdown continues.
                unregisterReceiver(scheduleReciver);
            } catch (IllegalArgumentException e) {
                // receiver was not registered
            }
        }


    }


    public void createAdapter() {
    }


    public void startAlarmManager(long interval, Message msg, boolean inChat) {
    }

    /**
     * Registers the callback context.
     */
    public void setCallback(Context act) {
        callback = act;
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager conn = (ConnectivityManager) getSystemService(Service.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // No active network gives false; otherwise the result is the active network's connected
        // flag.
        if (info != null)
            return info.isConnected();
        else {
            return false;
        }
    }

    public boolean sendMessage(Message message) {


        return true;
    }

    /**
     * Sends a call message (offer, rejection, ...) from the own account over XMPP. The message's
     * recipient is taken as the contact to call.
     */
    public void makeCall(Message msg) {
        // A message without a recipient is dropped, and callJid keeps its previous value.
        if (msg.getTo() == null) {
            return;
        }
        // Only the local part of the bare jid is kept, e.g. "name@domain/res" becomes "name"; it
        // is stored as callJid and used as the recipient.
        String to = msg.getTo().asBareJid().toString().split("@")[0];
        callJid = to;
        String selfId = UtilFunctions.getSelfXMPPID();
        // Without an own id, null is passed as the sender.
        OutgoingMessage.getInstance().sendMessage(selfId == null ? null : selfId.split("@")[0], to, msg);
    }

    /**
     * Sends msg to each of jids (a broadcast): every recipient gets a copy with the same stanza
     * id, so receipts from any of them refer to the one stored message.
     */
    public void sendBroadcast(Message msg, List<String> jids) {
        String selfId = UtilFunctions.getSelfXMPPID();
        // Each copy is sent separately and recipients are cut to their local part as in makeCall;
        // an empty list sends nothing.
        for (String jid : jids) {
            Message copy = new Message(msg);
            OutgoingMessage.getInstance().sendMessage(selfId == null ? null : selfId.split("@")[0], jid.split("@")[0], copy);
        }
    }

    /**
     * Answers a call offer: accepts or rejects the call of session sessionId with jid. For a call
     * in a group, grpSender is the member who started it and the answer goes to the group.
     */
    public void sendCall(IncomingCallWindow.Type type, String jid, String sessionId, String grpSender) {
        Message msg = new Message();
        // A null or empty grpSender sends a one-to-one chat answer; otherwise a groupchat answer
        // goes to jid.
        msg.setType(StringUtils.isNullOrEmpty(grpSender) ? Message.Type.chat : Message.Type.groupchat);
        // fromOrThrowUnchecked throws an unchecked exception for a malformed jid, before anything
        // is sent or any call flag changes.
        msg.setTo(JidCreate.fromOrThrowUnchecked(jid));
        msg.setSubject(type == IncomingCallWindow.Type.ACCEPT ? Subject.CALLACCEPTED : CallActions.REJECT_CALL);
        msg.setBody(sessionId);
        msg.setChat_sent(TimeUtil.UTCfromLocalTime());
        // A rejection clears the busy flag and the call id before sending, so a new offer is no
        // longer answered busy; accepting leaves both unchanged.
        if (type == IncomingCallWindow.Type.REJECT) {
            callBusy = false;
            activeCallId = "";
        }
        makeCall(msg);
    }

    /**
     * Tells the members of group groupJid about a change made by fromId (e.g. a new group avatar):
     * sends a notification with subject type, body message and the changed item (attachment) as
     * its extra to the group.
     */
    public void groupNotificationMessage(Context ctx, String groupJid, String userId, String fromId, String type,
                                         String attachment, String message, String groupId) {
        Message msg = new Message();
        msg.setType(Message.Type.groupchat);
        msg.setTo(JidCreate.fromOrThrowUnchecked(groupJid));
        msg.setSubject(type);
        msg.setBody(message);
        msg.setExtra(attachment);
        msg.setChat_sent(TimeUtil.UTCfromLocalTime());
        String to = groupJid.split("@")[0];
        // A null fromId falls back to the own XMPP id; the recipient is the group's local part.
        String selfId = fromId == null ? UtilFunctions.getSelfXMPPID() : fromId;
        OutgoingMessage.getInstance().sendMessage(selfId == null ? null : selfId.split("@")[0], to, msg);
    }

    /**
     * A call placed from the call log: the call service and call screen start on the session named
     * by the message body, and the call message goes to the contact.
     */
    public void onEvent(CallMessageEvent event) {
        fm.android.conference.webrtc.Conference conference = fm.android.conference.webrtc.Conference.getInstance();
        // The message is handed to the conference before it is created, and the call message is
        // sent only when createConference returns true, so a failed start sends nothing.
        conference.setMsg(event.getMessage());
        if (conference.createConference(context, event.getRecentChat().getJid(), event.getRecentChat().getMediaPath(),
                event.getText(), event.getSubject())) {
            makeCall(event.getMessage());
        }
    }

    public void onEvent(CallNoResponseEvent event) {
        // Relays the no-response type unchanged to the UI bus as a CallResponseEvent.
        UtilFunctions.postOnUIEventBus(new CallResponseEvent(event.getType()));
    }

    public AbstractMessageStore getMessageStore(SentMessageConfiguration.Builder builder) {
        // The configuration is built on every call, so each store gets its own.
        return new StoreChatMessage(context, builder.build());
    }



    public void onEvent(BroadcastMessageEvent event) {
    }

    public void onEvent(SendMessageEvent event) {
        // Outgoing chat messages and stealth messages both go through sendMessage.
        sendMessage(event.getMessage());
    }

    public void onEvent(GetLastSeenEvent event) {
        getUserStatus(event.getJid());
    }

    public void onEventMainThread(StealthEvent event) {
        sendMessage(event.getMessage());
    }


    public void joinGroup(String roomJID) {
    }

    public void unblockUser(String to) {
    }

    public void blockUser(String to) {
    }

    public void joinGrpInForeGround(String roomname) {
    }


    class ScheduleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


            // Extras missing from the intent read as null, and timeChat reads as false.
            String message = intent.getStringExtra("message");
            String packetId = intent.getStringExtra("packetId");
            final String subject = intent.getStringExtra("subject");
            String time = intent.getStringExtra("time");
            String sender = intent.getStringExtra("sender");
            String receiver = intent.getStringExtra("receiver");
            boolean timeChat = intent.getBooleanExtra("timeChat", false);
            String sequence = intent.getStringExtra("sequence");
            String chatType = intent.getStringExtra("chatType");


        }
    }

    public void sendReceipt(String to, String packetID) {
    }

    public void onEvent(SendReceiptEvent event) {
        sendReceipt(event.getToJid(), event.getId());
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // The app is marked as not loaded before the restart is scheduled.
        Constants.isAppLoaded = false;
        Intent restartService = new Intent(getApplicationContext(),
                this.getClass());
        restartService.setPackage(getPackageName());
        // A one-shot PendingIntent can fire only once. ELAPSED_REALTIME counts from boot and does
        // not wake the device; for example, a task removed at 5,000 ms elapsed restarts the
        // service at 6,000 ms.
        PendingIntent restartServicePI = PendingIntent.getService(
                getApplicationContext(), 1, restartService,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() +
                        1000, restartServicePI);
        SafeAppHelper safeapphelper = new SafeAppHelper(context);
        // With the invisible-app feature on, the app is hidden when its task is removed; the badge
        // count is refreshed either way.
        if (safeapphelper.isSafeInvisibleAppFeatureActivated()) {
            safeapphelper.hideUnHideMyApp(true);
        }
        UtilFunctions.getInstance().updateBadgeOnAppIcon(context);
        super.onTaskRemoved(rootIntent);
    }

    public void onEvent(ExtractMessageEvent event) {
        sendExtractMsg(event.getMessage());
    }

    public void sendExtractMsg(Message msg) {
    }

    public void sendDisplayMessage(String to, String messageText) {
    }

    public void sendPausedMessage(String to) {
    }


    @TargetApi(Build.VERSION_CODES.O)
    private Notification createNotificationBuilder() {
        // The low-importance channel is created only if it does not exist yet.
        prepareChannel(context, NotificationUtil.NOTIFICATION_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationUtil.NOTIFICATION_CHANNEL_ID);
        // Priority -1 is the low priority used before channels existed; VISIBILITY_SECRET keeps
        // the notification off the lock screen.
        builder.setSmallIcon(R.drawable.sicurra_notification_icon)
                .setContentText(Constants.APP_NAME+ getResources().getString(R.string.service_message))
                .setPriority(-1)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        return builder.build();

    }

    public NotificationCompat.Builder getNotificationBuilder(Context context, String channelId, int importance) {
        prepareChannel(context, channelId, importance);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // On Android 8.0 and 8.1 the builder gets no custom layout; every other version shows
        // custom_notif as its content.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            builder.setContent(new RemoteViews(context.getPackageName(), R.layout.custom_notif));
        }
        return builder;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void prepareChannel(Context context, String id, int importance) {
        final String appName = context.getString(R.string.app_name);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // An existing channel is left unchanged, so a different importance passed later has no
        // effect; without a NotificationManager, creation is skipped.
        if (notificationManager != null && notificationManager.getNotificationChannel(id) == null) {
            NotificationChannel notificationChannel = new NotificationChannel(id, appName, importance);
            // Badges are turned off for every channel created here.
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    static String NPlusActivieApp=null;

    static String NPlusOnApp="";

}
