package fm.android.conference.webrtc.CallLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sqlite.database.sqlite.SQLiteDatabase;

import fm.android.conference.webrtc.CallLog.interactor.CallLogInteractor;
import fm.android.conference.webrtc.CallLog.result.CallResult;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.database.ChatDatabaseHelper;
import yw.wemet.ngageapp.presenter.result.OnError;
import yw.wemet.ngageapp.presenter.result.OnSuccess;
import yw.wemet.ngageapp.s.d.InteractorCallback;

/**
 * Job 6: the call log lists the calls from the chat store, newest first, without plain messages,
 * deleted calls or blocked contacts; an empty log is reported as such.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogJobTest {

    private static final String SELF = "111@chat.local";
    private String selfJid;
    private CallResult success;
    private CallResult error;

    private SQLiteDatabase db() {
        return new ChatDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @Before
    public void chatStore() {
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
        db.execSQL("DELETE FROM chats");
        db.execSQL("DELETE FROM ngagecon");
        db.execSQL("DELETE FROM recent");
    }

    @After
    public void restoreSelf() {
        Constants.SELF_JID = selfJid;
    }

    private void message(String packetId, String from, String to, String time, String subject, int deleted) {
        db().execSQL("INSERT INTO chats (packetID, sender, reciever, time, subject, message, read_status, deleted)"
                + " VALUES (?, ?, ?, ?, ?, ?, '1', ?)", new Object[]{packetId, from, to, time, subject, packetId, deleted});
    }

    private void contact(String jid, String name, int blocked) {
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
        interactor.run();
    }

    @Test
    public void callLogListsCallsNewestFirst() {
        contact("222@chat.local", "Bob", 0);
        contact("333@chat.local", "Cid", 0);
        message("p1", SELF, "222@chat.local", "1000", "videocall", 0);
        message("p2", "333@chat.local", SELF, "3000", "missedaudiocall", 0);
        message("p3", "222@chat.local", SELF, "4000", "chat", 0);
        load();
        assertNotNull(success);
        assertEquals(2, success.getList().size());
        // the other party is shown, whoever placed the call
        assertEquals("333@chat.local", success.getList().get(0).getJid());
        assertEquals("Cid", success.getList().get(0).getMediaPath());
        assertEquals("222@chat.local", success.getList().get(1).getJid());
        assertEquals("videocall", success.getList().get(1).getSubject());
    }

    @Test
    public void deletedCallsAndBlockedContactsLeaveAnEmptyLog() {
        contact("222@chat.local", "Bob", 0);
        contact("444@chat.local", "Dan", 1);
        message("p1", SELF, "222@chat.local", "1000", "audiocall", 1);
        message("p2", "444@chat.local", SELF, "2000", "videocall", 0);
        load();
        assertNull(success);
        assertNotNull(error);
        assertEquals(0, error.getList().size());
    }
}
