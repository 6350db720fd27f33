/*
 * Tests the call log and the calling paths reachable from it. The log tests seed the chat database
 * through ChatDatabaseHelper, insert messages and contacts, then run CallLogInteractor on the test
 * thread and capture whichever callback fires into the success or error field. Further tests cover
 * a second createConference during a call, the conference screen's menu toggle, and a call placed
 * from the log that reaches a second call engine through a local signalling server.
 * Constants.SELF_JID is swapped for a fixed jid during each test and restored after it, because
 * the rows name that jid as sender or receiver.
 */
package fm.android.conference.webrtc.CallLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sqlite.database.sqlite.SQLiteDatabase;

import fm.SingleAction;
import fm.android.conference.webrtc.App;
import fm.android.conference.webrtc.Conference;
import fm.android.conference.webrtc.ConferenceCallActivity;
import fm.android.conference.webrtc.CallLog.interactor.CallLogInteractor;
import fm.android.conference.webrtc.VideoActivity;
import fm.android.conference.webrtc.audioconference.OnConferenceJoined;
import fm.websync.server.SignallingServer;
import fm.android.conference.webrtc.CallLog.result.CallResult;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.RecentChat;
import yw.wemet.ngageapp.callfloat.services.CallService;
import yw.wemet.ngageapp.service.CallActions;
import yw.wemet.ngageapp.service.Connection_Service;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.database.ChatDatabaseHelper;
import yw.wemet.ngageapp.presenter.result.OnError;
import yw.wemet.ngageapp.presenter.result.OnSuccess;
import yw.wemet.ngageapp.presenter.interactor.InteractorCallback;

/**
 * The call log lists the calls from the chat store, newest first, without plain messages,
 * deleted calls or blocked contacts; an empty log is reported as such.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogJobTest {

    /**
     * The full jid form is used because the seeded rows name sender and receiver this way.
     */
    private static final String SELF = "111@chat.local";
    private String selfJid;
    /**
     * Each test gets a fresh instance, so both results start as null; the empty-log test relies on
     * this to show that onSuccess never fired.
     */
    private CallResult success;
    private CallResult error;

    private SQLiteDatabase db() {
        return new ChatDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @Before
    public void chatStore() {
        // The global self jid is saved before it is replaced, and restoreSelf puts it back.
        selfJid = Constants.SELF_JID;
        Constants.SELF_JID = SELF;
        SQLiteDatabase db = db();
        // the chat schema comes from a module script that is not in the tree; these are the
        // columns of chats, ngagecon and recent that the call log reads
        db.execSQL("CREATE TABLE IF NOT EXISTS chats (packetID TEXT, sender TEXT, reciever TEXT, time TEXT,"
                + " subject TEXT, message TEXT, read_status TEXT, deleted INTEGER, yek TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ngagecon (xmpp_jid TEXT, avatar TEXT, uid TEXT, contact_username TEXT,"
                + " public_key TEXT, public_privat_status INTEGER, StealthMode INTEGER, block_status INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS recent (packetID TEXT, public_status INTEGER, blink_interval INTEGER,"
                + " block_status INTEGER)");
        // Wiping all three tables means each test sees only the rows it inserts.
        db.execSQL("DELETE FROM chats");
        db.execSQL("DELETE FROM ngagecon");
        db.execSQL("DELETE FROM recent");
    }

    @After
    public void restoreSelf() {
        Constants.SELF_JID = selfJid;
    }

    private void message(String packetId, String from, String to, String time, String subject, int deleted) {
        // The message text is set to the packet id and read_status is fixed to '1'; across the
        // tests only the direction, time, subject and deleted flag vary.
        db().execSQL("INSERT INTO chats (packetID, sender, reciever, time, subject, message, read_status, deleted)"
                + " VALUES (?, ?, ?, ?, ?, ?, '1', ?)", new Object[]{packetId, from, to, time, subject, packetId, deleted});
    }

    private void contact(String jid, String name, int blocked) {
        // Contacts are inserted as public and not in stealth mode; only the name and the block
        // flag change between tests.
        db().execSQL("INSERT INTO ngagecon (xmpp_jid, contact_username, public_privat_status, StealthMode, block_status)"
                + " VALUES (?, ?, 0, 0, ?)", new Object[]{jid, name, blocked});
    }

    private void load() {
        CallLogInteractor interactor = new CallLogInteractor();
        interactor.setCallback(new InteractorCallback() {
            @Override
            public void onSuccess(OnSuccess result) {
                success = (CallResult) result;
            }

            @Override
            public void onError(OnError result) {
                error = (CallResult) result;
            }
        });
        // run() is called directly on the test thread, so the callback has fired by the time load
        // returns.
        interactor.run();
    }

    @Test
    public void callLogListsCallsNewestFirst() {
        contact("222@chat.local", "Bob", 0);
        contact("333@chat.local", "Cid", 0);
        // p1 is an outgoing call at time 1000, p2 an incoming missed call at 3000, and p3 a plain
        // chat at 4000 that must be left out. Newest first therefore gives p2 and then p1.
        message("p1", SELF, "222@chat.local", "1000", "videocall", 0);
        message("p2", "333@chat.local", SELF, "3000", "missedaudiocall", 0);
        message("p3", "222@chat.local", SELF, "4000", "chat", 0);
        load();
        assertNotNull(success);
        assertEquals(2, success.getList().size());
        // the other party is shown, whoever placed the call
        assertEquals("333@chat.local", success.getList().get(0).getJid());
        // The contact's name is returned in the row's mediaPath field.
        assertEquals("Cid", success.getList().get(0).getMediaPath());
        assertEquals("222@chat.local", success.getList().get(1).getJid());
        assertEquals("videocall", success.getList().get(1).getSubject());
    }

    @Test
    public void deletedCallsAndBlockedContactsLeaveAnEmptyLog() {
        contact("222@chat.local", "Bob", 0);
        contact("444@chat.local", "Dan", 1);
        // p1 goes to an unblocked contact but is marked deleted, and p2 comes from a blocked
        // contact, so neither should be listed.
        message("p1", SELF, "222@chat.local", "1000", "audiocall", 1);
        message("p2", "444@chat.local", SELF, "2000", "videocall", 0);
        load();
        // With nothing to list, the interactor reports through onError with an empty list instead
        // of through onSuccess.
        assertNull(success);
        assertNotNull(error);
        assertEquals(0, error.getList().size());
    }

    @Test
    public void secondCallDuringACallLeavesTheActiveCallAsItIs() {
        Context context = RuntimeEnvironment.getApplication();
        // The singleton is torn down first so that no conference left by an earlier test counts as
        // active.
        Conference.getInstance().destroyConference();
        Conference conference = Conference.getInstance();
        try {
            assertTrue(conference.createConference(context, "222@chat.local", "Bob", "session001", CallActions.AUDIO_CALL));
            // A second create while one call is active returns false and must not overwrite the
            // first call's jid or subject.
            assertFalse(conference.createConference(context, "333@chat.local", "Cid", "session002", CallActions.VIDEO_CALL));
            assertEquals("222@chat.local", conference.jid);
            assertEquals(CallActions.AUDIO_CALL, conference.getSubject());
        } finally {
            // Destroyed in finally so that a failed assertion does not leave an active conference
            // for later tests.
            conference.destroyConference();
        }
    }

    /** Waits (bounded) for a latch while the main looper keeps running. */
    private static boolean await(CountDownLatch latch) throws InterruptedException {
        // The deadline is 15 seconds. Each round idles the main looper and then waits 50 ms, so
        // callbacks posted to the main thread still run while the test thread waits.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (latch.await(50, TimeUnit.MILLISECONDS)) {
                return true;
            }
        }
        return false;
    }

    private static OnConferenceJoined listener(final CountDownLatch accepted, final CountDownLatch initiator) {
        // The listener counts down on accept and on initiator arrival but ignores reject, so a
        // rejected call only shows up as a timeout in await.
        return new OnConferenceJoined() {
            @Override
            public void onAccept(String sessionId) {
                accepted.countDown();
            }

            @Override
            public void onInitiatorArrived(String sessionId) {
                initiator.countDown();
            }

            @Override
            public void onReject(String sessionId) {
            }
        };
    }

    @Test
    public void menuButtonOfAConferenceCallOpensAndClosesItsMenu() {
        // The intent action carries the call type, and the screen reads the session and the name
        // from the extras.
        Intent call = new Intent(CallActions.AUDIO_CALL).setClass(RuntimeEnvironment.getApplication(), ConferenceCallActivity.class)
                .putExtra("sessionId", "s1").putExtra("name", "Bob");
        ConferenceCallActivity screen = Robolectric.buildActivity(ConferenceCallActivity.class, call).setup().get();
        try {
            View menu = screen.findViewById(R.id.llMenuHolder);
            screen.findViewById(R.id.btnMenu).performClick();
            assertEquals(View.VISIBLE, menu.getVisibility());
            screen.findViewById(R.id.btnMenu).performClick();
            assertEquals(View.GONE, menu.getVisibility());
        } finally {
            // leave() runs even when an assertion fails, ending the call the screen started.
            screen.leave();
        }
    }

    /**
     * The call button of the call log starts the call service and call screen on a new
     * session; through the signalling replacement on 127.0.0.1 the called side (a second call
     * engine of the app, as the other device runs it) links to the caller and a control message
     * arrives each way over the data channel. The call stanza itself stops at the XMPP layer; on the
     * called device its call screen (Conference.joinCallConference) is not reached: the receive
     * path stops in ReceiveMessage.hasReceived at CryptoHelper, the native key library.
     */
    @Test
    public void callFromCallLogReachesThePeer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The server listens on a port chosen at start, which getUrl reports to the app below.
        SignallingServer server = new SignallingServer(0, 2000);
        server.start();
        App callee = null;
        CallService callService = null;
        Connection_Service connection = null;
        try {
            // The signal_server preference points at the local server so both engines connect
            // there. commit writes it synchronously, before the call starts.
            context.getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE).edit()
                    .putString("signal_server", server.getUrl()).commit();
            // Seeds the called contact into the friends database.
            new yw.wemet.ngageapp.friends.DatabaseHandler().getDatabaseHandlerDB().getWritableDatabase()
                    .execSQL("INSERT INTO ngagecon (xmpp_jid, contact_username) VALUES (?, ?)", new Object[]{"222@chat.local", "Bob"});
            // Connection_Service is created for the call path and is unregistered from the message
            // bus in finally.
            connection = Robolectric.buildService(Connection_Service.class).create().get();
            RecentChat chat = new RecentChat();
            chat.setJid("222@chat.local");
            chat.setPacketID("222@chat.local");
            chat.setMediaPath("Bob");
            // makeCall starts the call service and the call screen, which are read back below from
            // the application's started-intent queues in that order.
            new CallLogMiniProfile().makeCall(chat, CallActions.AUDIO_CALL, context);

            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(CallService.class.getName(), service.getComponent().getClassName());
            String session = service.getStringExtra("sessionId");
            // The new session id is ten characters long and is shared by the service and the
            // screen.
            assertEquals(10, session.length());
            Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), screen.getComponent().getClassName());
            assertEquals(session, screen.getStringExtra("sessionId"));
            assertEquals("222@chat.local", screen.getStringExtra("jid"));
            assertTrue(screen.getBooleanExtra("calling", false));

            // the caller's side: the call service signals and joins once its media starts
            callService = Robolectric.buildService(CallService.class, service).create().startCommand(0, 1).get();
            // The caller's listener is registered before media starts, so the accept sent later
            // cannot arrive before it exists.
            App caller = App.getInstance(context);
            CountDownLatch callerAccepted = new CountDownLatch(1);
            CountDownLatch callerInitiator = new CountDownLatch(1);
            caller.registerOnConferenceJoined(listener(callerAccepted, callerInitiator));

            // the called side, told the session by the call message, joins at the same time
            Constructor<App> constructor = App.class.getDeclaredConstructor(Context.class);
            // The private constructor is opened by reflection to build a second engine, separate
            // from the shared instance, in the same process.
            constructor.setAccessible(true);
            callee = constructor.newInstance(context);
            final CountDownLatch calleeJoined = new CountDownLatch(1);
            final CountDownLatch calleeSignalling = new CountDownLatch(1);
            CountDownLatch calleeAccepted = new CountDownLatch(1);
            CountDownLatch calleeInitiator = new CountDownLatch(1);
            callee.registerOnConferenceJoined(listener(calleeAccepted, calleeInitiator));
            // The callee must know the caller's session before it signals, so that both join the
            // same conference.
            callee.setSessionId(session);
            callee.startSignalling(new SingleAction<String>() {
                @Override
                public void invoke(String error) {
                    calleeSignalling.countDown();
                }
            });
            // Signalling must be up before media and the conference start. The callback fires with
            // or without an error, so success is only shown later by the link status.
            assertTrue(await(calleeSignalling));
            final App peer = callee;
            // Both sides start media at about the same time, and the callee joins its conference
            // from its local-media callback, so the join always follows media.
            callService.startMedia(null);
            callee.startLocalMedia(null, new SingleAction<String>() {
                @Override
                public void invoke(String error) {
                    peer.startConference(new SingleAction<String>() {
                        @Override
                        public void invoke(String error) {
                            calleeJoined.countDown();
                        }
                    });
                }
            }, false);
            assertTrue(await(calleeJoined));

            // With both sides joined, an accept goes from callee to caller and the initiator
            // message from caller to callee: one message in each direction.
            callee.sendMessage(App.ACCEPTED);
            caller.sendInitiatorMessage();
            assertTrue(await(callerAccepted));
            assertTrue(await(calleeInitiator));
            // Both engines report a link only if the connection between them came up.
            assertTrue(caller.getLinkStatus());
            assertTrue(callee.getLinkStatus());
        } finally {
            // Cleanup allows for a run that failed early: the callee and the call service are
            // stopped only if they were made.
            if (callee != null) {
                callee.stopSignalling(new SingleAction<String>() { });
            }
            if (callService != null) {
                callService.stop();
            }
            UtilFunctions.unRegisterMessageBus(connection);
            // The signalling server is stopped last, after both engines have let go of it.
            server.stop();
        }
    }
}
