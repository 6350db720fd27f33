package calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import yw.wemet.ngageapp.eventbus.UIEventBus.SendCallRejectMessage;
import yw.wemet.ngageapp.service.Subject;

/**
 * A call offer stanza rings through CallReceiveService, opens JitsiActivity, and the call
 * screens end on reject; the rules that turn an offer into busy or missed instead of ringing.
 */
@RunWith(RobolectricTestRunner.class)
public class JitsiCallJobTest {

    private static final String SELF = "111";
    private static final String PEER = "222";

    @Before
    public void ringTones() {
        // the ring and ringback tones play through MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    @After
    public void resetCallState() {
        CallDataStore.getInstance().removeAllMember();
        CallDataStore.getInstance().setSession_id(null);
        Conference.getInstance().onConference = false;
        App.packetId = null;
    }

    private static Message offer(String subject) throws Exception {
        Message message = new Message();
        message.setType(Message.Type.chat);
        message.setFrom(JidCreate.from(PEER + "@chat.local/phone"));
        message.setTo(JidCreate.from(SELF + "@chat.local"));
        message.setStanzaId("offer-1");
        message.setSubject(subject);
        message.setBody("{\"session_id\":\"room42\",\"is_add_member\":\"0\",\"members\":"
                + "[{\"f_xmpp_id\":\"" + PEER + "\",\"pub_key\":\"pk2\"},"
                + "{\"f_xmpp_id\":\"" + SELF + "\",\"pub_key\":\"pk1\"}]}");
        message.setExtra("{\"call_id\":\"c-7\"}");
        message.setEnc_version("2");
        message.setIsdeletedym("0");
        return message;
    }

    @Test
    public void incomingVideoCallRingsOpensCallScreenAndEndsOnReject() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            new ProcessCallMessage().handleCallMessage(offer(Subject.VIDEOCALL), SELF, app);
        } catch (LinkageError noNativeCrypto) {
            // the ring starts first; writing the call into the chat history then needs the app's
            // native crypto library (ngageFinal), which the JVM does not have
        }

        Intent ring = shadowOf(app).getNextStartedService();
        assertNotNull(ring);
        assertEquals(CallReceiveService.class.getName(), ring.getComponent().getClassName());
        assertEquals("room42", ring.getStringExtra("SESSION_ID"));
        assertEquals(PEER, ring.getStringExtra("JID"));
        assertEquals("c-7", CallDataStore.getInstance().getCallID());
        assertEquals("pk2", CallDataStore.getInstance().getPeopleMap().get(PEER));

        // the ringing service posts the full-screen call notification that opens the call screen
        Robolectric.buildService(CallReceiveService.class, ring).create().startCommand(0, 1);
        assertTrue(Conference.getInstance().isOnConference());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(321);
        Intent open = shadowOf(notification.fullScreenIntent).getSavedIntent();
        assertEquals(JitsiActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<JitsiActivity> controller = Robolectric.buildActivity(JitsiActivity.class, open).setup();
        JitsiActivity call = controller.get();
        assertFalse(call.isFinishing());

        // the notification's reject action reaches the open call screen as "jitsi.call.action"
        Intent reject = new Intent("jitsi.call.action").setPackage(app.getPackageName());
        reject.putExtra("data", "{\"call_Action\":\"reject\"}");
        app.sendBroadcast(reject);
        ShadowLooper.idleMainLooper();
        assertTrue(call.isFinishing());
        // not destroyed here: leaving sends the reject through the native crypto library
    }

    @Test
    public void groupAddMemberCallAcceptedOnRingingScreenStaysAGroupCall() {
        Application app = RuntimeEnvironment.getApplication();
        // the ring as ProcessCallMessage starts it for an invite into a group's running call
        Intent ring = new Intent(app, CallReceiveService.class).putExtra("SESSION_ID", "room42")
                .putExtra("SUBJECT", Subject.VIDEOCALL).putExtra("JID", "team").putExtra("SELF_JID", SELF)
                .putExtra("NAME", "Team").putExtra("IS_GROUP", true).putExtra("IS_ADD_MEMBER", true);
        Robolectric.buildService(CallReceiveService.class, ring).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(nm).getNotification(321).fullScreenIntent).getSavedIntent();
        assertEquals(CallRingingActivity.class.getName(), open.getComponent().getClassName());

        // a locked screen keeps the dismiss request pending, as on a phone in the pocket
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        CallRingingActivity ringing = Robolectric.buildActivity(CallRingingActivity.class, open).setup().get();
        ringing.btnAccept.performClick();
        Intent call = shadowOf(ringing).getNextStartedActivity();
        assertEquals(JitsiActivity.class.getName(), call.getComponent().getClassName());
        assertTrue("the group call was answered as a one-to-one call", call.getBooleanExtra(CallUtils.IS_GROUP, false));
    }

    @Test
    public void acceptedIncomingCallOutlastsTheRingTimeout() {
        Application app = RuntimeEnvironment.getApplication();
        // the ringing call screen as CallReceiveService's full-screen notification opens it
        Intent open = JitsiActivity.getAcceptCallIntent(app, "room42", Subject.VIDEOCALL, PEER, SELF, "Bob",
                true, false, true, true, false);
        ActivityController<JitsiActivity> controller = Robolectric.buildActivity(JitsiActivity.class, open).setup();
        Intent accept = new Intent("jitsi.call.action").setPackage(app.getPackageName());
        accept.putExtra("data", "{\"call_Action\":\"accept\"}");
        app.sendBroadcast(accept);
        ShadowLooper.idleMainLooper();
        // an unanswered ring closes after ten seconds; an answered call stays open
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertFalse("the accepted call closed at the ring timeout", controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void outgoingRingingScreenClosesWhenPartnerRejects() {
        Application app = RuntimeEnvironment.getApplication();
        // a locked screen keeps the dismiss request pending, as on a phone in the pocket
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        Intent intent = CallHandler.startOutgoingCall(app, "room9", Subject.AUDIOCALL, PEER, SELF,
                "Bob", false, "{}", "ok", "err", true);
        ActivityController<CallHandler> controller = Robolectric.buildActivity(CallHandler.class, intent).setup();
        CallHandler screen = controller.get();
        // the outgoing screen seeds the call with both parties
        assertEquals("room9", CallDataStore.getInstance().getSession_id());
        assertTrue(CallDataStore.getInstance().getPeopleMap().containsKey(PEER));

        screen.onEvent(new SendCallRejectMessage("room9", false, PEER));
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertTrue(CallDataStore.getInstance().getPeopleMap().isEmpty());
        controller.pause().stop().destroy();
    }

    @Test
    public void offerFromSelfIsIgnored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Message own = offer(Subject.VIDEOCALL);
        own.setFrom(JidCreate.from(SELF + "@chat.local/tablet"));
        new ProcessCallMessage().handleCallMessage(own, SELF, app);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
