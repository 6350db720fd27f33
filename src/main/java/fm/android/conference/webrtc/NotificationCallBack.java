/*
 * On receiving a broadcast, turns the intent's missed-call subject into a CallActions value and
 * builds an XMPP chat message to the caller with a random ten-character body and a
 * delivery-receipt request. It stores the message both as a chat message and as a recent entry,
 * and marks Connection_Service with the caller. It then hands the message to NgageApplication and
 * the message bus, clears the recent-chat list and cancels notification 0.
 */
package fm.android.conference.webrtc;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

import yw.wemet.ngageapp.database.MessageStore;
import yw.wemet.ngageapp.AppConstants;
import yw.wemet.ngageapp.recent_section.manager.RecentChatManager;
import yw.wemet.ngageapp.service.Connection_Service;
import yw.wemet.ngageapp.service.CallActions;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.TimeUtils;
import yw.wemet.ngageapp.util.AppUtils;

public class NotificationCallBack extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String subject = intent.getStringExtra("subject");
        String senderjid = intent.getStringExtra("jid");
        // The "jid" extra must be present. A bare name gets the XMPP domain appended; for example,
        // "alice" becomes "alice@" followed by AppConstants.xmppDomain.
        if(!senderjid.contains("@")){
            senderjid = senderjid+"@"+AppConstants.xmppDomain;
        }
        String jid = AppUtils.getSelfXMPPID();
        String fromJid = intent.getStringExtra("from");
        long timestamp = 0;
        timestamp = TimeUtils.getTime();
        Connection_Service.callFromNotification = true;
        Connection_Service.callingJid = senderjid;
        String callLabel = "";
        // Only the subjects "missedaudiocall" and "missedcall" (compared ignoring case) are
        // mapped. Any other subject passes through unchanged, and callLabel stays "".
        if (subject.compareToIgnoreCase("missedaudiocall") == 0) {
            subject = CallActions.MISSED_AUDIO_CALL;
            callLabel = subject;
        } else if (subject.compareToIgnoreCase("missedcall") == 0) {
            subject = CallActions.MISSED_CALL;
            callLabel = subject;
        }

        // The random string serves as the message body and is also passed on as the event's third
        // argument.
        String body = String.valueOf(AppUtils.randomString(10));
        String chat_Sent = TimeUtils.UTCfromLocalTimeForCall();

        Message msg = new Message(org.jxmpp.jid.impl.JidCreate.fromOrThrowUnchecked(senderjid), Message.Type.chat);
        msg.setSubject(subject);
        msg.setBody(body);
        msg.setChat_Sent(chat_Sent);
        DeliveryReceiptRequest.addTo(msg);

        MessageStore messageStore = new MessageStore(context);
        messageStore.createMessage(Integer.parseInt("0"), timestamp, jid, senderjid, body, subject, "",
                "0", "1", msg.getStanzaId(), "", "", "", "", "0", msg.getSequence());

        // The literal "0" never equals "1", so only the else branch runs.
        if ("0" != null && "0".equalsIgnoreCase("1")) {
            messageStore.createrecent(Integer.parseInt("0"), timestamp, jid, senderjid, callLabel,
                subject, fromJid, "0", "1", null, senderjid, msg.getStanzaId(), "", "0");
        } else {
            messageStore.createrecent(Integer.parseInt("0"), timestamp, jid, senderjid, callLabel,
                    subject, fromJid, "0", "1", null, senderjid, msg.getStanzaId(), "");
        }
        NgageApplication.getInstance().setCallingXMPPMessage(msg);
        // The event receives fromJid as its name and the random body as its sessionID.
        AppUtils.postOnMessageBus(new NotificationCallBackEvent(msg, fromJid, body));
        RecentChatManager.getInstance().clearRecentChatList();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This clears the notification posted with id 0.
        nm.cancel(0);
    }

}
