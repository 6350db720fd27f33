/*
 * Foreground service that rings for an incoming call: each start plays the incoming tone, records
 * the call extras, marks a conference as active and posts a full-screen call notification with
 * Accept and Reject actions. A 15-second timer started in onCreate is the ring timeout: on finish
 * it tells the UI with TimeOutEvent, sends CALLREJECTED to every other member in CallDataStore,
 * clears the members and stops the service. Stopping the service earlier, for example from
 * CallHandler, cancels the timer and the tone in onDestroy, so no timeout reject follows.
 */
package calling;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.chats.CreateChatMessage;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.UtilFunctions;

public class CallReceiveService extends Service {
    App app=null;
    String session_id;
    String subject;
    String jid;
    String selfJid;
    String name;
    CountDownTimer timer;
    boolean isGroupCall;
    boolean isAddMember;

    @Override
    public void onCreate() {
        super.onCreate();

        // 15 * 1000 ms in total with 1 s ticks; ticks do nothing and only onFinish matters. The
        // timer starts once per service instance, so later starts of a running service do not
        // extend the timeout.
        this.timer = new CountDownTimer(15*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                try {
                    // Lets an open CallHandler clear the members and close its screen.
                    UtilFunctions.postOnUIEventBus(new TimeOutEvent(subject));
                    CallDataStore store=CallDataStore.getInstance();
                    HashMap<String, String> map = store.getPeopleMap();
                    // Drops the own jid from the shared map, so it is neither listed in members
                    // nor messaged; the case-insensitive skip below catches a differently cased
                    // own entry.
                    map.remove(selfJid);
                    JSONObject member_info = new JSONObject();
                    // Unlike CallHandler.sendChat, the extra here carries call_id and packet_id
                    // but no session_id.
                    JSONObject packet_id=new JSONObject();
                    packet_id.put("call_id",store.getCallID());
                    packet_id.put("packet_id",store.getPacketId());
                    member_info.put("session_id", session_id);
                    member_info.put("members", CallUtils.getArrayFromMap(map));
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        if (entry.getKey().equalsIgnoreCase(selfJid))
                            continue;
                        // A new sender for each member, built with this call's group flag.
                        CreateChatMessage createChatMessage=new CreateChatMessage(isGroupCall, selfJid, entry.getKey());
                        ChatMessages chat = new ChatMessages();
                        chat.setBody(member_info.toString());
                        chat.setCryptKey(CryptoHelper.generateCryptKey());
                        chat.setIv_parameter_ym(CryptoHelper.generateIVKey());
                        chat.setEnc_version(2);
                        chat.setSubject(Subject.CALLREJECTED);
                        chat.setSender(selfJid);
                        chat.setExtra(packet_id.toString());
                        chat.setReciever(entry.getKey());
                        chat.setPublic_key_RSA(entry.getValue());
                        createChatMessage.sendChatMessage(chat, true,false);
                    }
                    store.removeAllMember();
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    Conference.getInstance().onConference=false;
                    // true removes the notification together with the foreground state.
                    stopForeground(true);
                    stopSelf();
                }
            }
        };
        this.timer.start();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // incoming=true: vibration unless the ringer is silent, plus a looping tone on the
        // speaker.
        app = App.getInstance(this);
        app.playIncomingTone(null, true);
        session_id = intent.getStringExtra("SESSION_ID");
        subject = intent.getStringExtra("SUBJECT");
        jid = intent.getStringExtra("JID");
        selfJid = intent.getStringExtra("SELF_JID");
        name = intent.getStringExtra("NAME");
        isGroupCall = intent.getBooleanExtra("IS_GROUP", false);
        isAddMember = intent.getBooleanExtra("IS_ADD_MEMBER",false);
        // Marks a call as in progress; cleared by the timer here and by CallHandler on destroy and
        // on timeout.
        Conference.getInstance().onConference=true;
        CallDataStore store=CallDataStore.getInstance();
        // Live member map, read here only to name the other members in the notification text.
        HashMap<String,String> map=  store.getPeopleMap();
        // Target of the Accept action.
        Intent jitsiIntent = JitsiActivity.getAcceptCallIntent(this, session_id, subject, jid, selfJid, name, true,isGroupCall,true,false,isAddMember);
        Intent notifyIntent;
        // Tapping the notification or its full-screen launch opens CallRingingActivity when a
        // member is being added; otherwise it opens an accept intent that differs from jitsiIntent
        // only in its next-to-last boolean.
        if (isAddMember) {
            notifyIntent = CallRingingActivity.getIncomingCallIntent(this, session_id, subject, jid, selfJid, name, true).putExtra(CallUtils.IS_GROUP, isGroupCall);
        }
        else {
            notifyIntent = JitsiActivity.getAcceptCallIntent(this, session_id, subject, jid, selfJid, name, true, isGroupCall, true, true, isAddMember);
        }

        // The Reject action is a broadcast to CallReceiver carrying the ids it needs to address
        // the reject.
        Intent rejectIntent=new Intent(this,CallReceiver.class);
        rejectIntent.putExtra("SESSION_ID",session_id);
        rejectIntent.putExtra("IS_GROUP",isGroupCall);
        rejectIntent.putExtra("SELF_JID",selfJid);
        rejectIntent.putExtra("JID",jid);

        // Distinct request codes 5, 6 and 7 keep the three PendingIntents apart;
        // FLAG_CANCEL_CURRENT replaces an earlier one with the same code so the new extras take
        // effect, and FLAG_IMMUTABLE keeps senders from filling in the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 5, jitsiIntent, PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 6, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntentReject = PendingIntent.getBroadcast(this, 7, rejectIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        String callType = CallUtils.getCallType(subject);
        // Posted on the "call_channel" channel, which must already exist on Android 8 and later
        // for the notification to show.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "call_channel")
                        .setSmallIcon(R.drawable.sicurra_notification_icon)
                        .setContentTitle(getString(R.string.incoming_call, callType))
                        .setContentIntent(notifyPendingIntent)
        .setOngoing(true)
                        .setCategory(NotificationCompat.CATEGORY_CALL)
                        .setContentText(CallUtils.getInCallMembers(map,selfJid))
                        .setFullScreenIntent(notifyPendingIntent, true)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setAutoCancel(false)
                        .setDefaults(Notification.DEFAULT_LIGHTS)
                        .addAction(R.drawable.sicurra_notification_icon, "Accept", pendingIntent)
                        .addAction(R.drawable.sicurra_notification_icon, "Reject", pendingIntentReject);


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        Notification notification = notificationBuilder.build();
        // INSISTENT repeats the notification sound until it is cancelled or opened; ONGOING_EVENT
        // and NO_CLEAR keep the user from dismissing it.
        notification.flags |= Notification.FLAG_INSISTENT;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // The same id 321 in notify and startForeground makes this the foreground notification, so
        // stopForeground(true) removes it.
        notificationManager.notify(321, notification);
        startForeground(321, notification);
        // The system does not restart the service after killing it; a new incoming call must start
        // it again.
        return Service.START_NOT_STICKY;
    }

    /**
     * Runs on every stop, including stopService from CallHandler; cancelling the timer here keeps
     * an accepted or rejected call from getting a timeout reject later.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        app.stopTone();
        timer.cancel();
    }
}
