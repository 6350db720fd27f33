/*
 * Drives the chat page through the JavaScript bridge, as the web page would, to open the scheduled
 * chats dialog and check its rows. Each test gets its chat database from the OwnChatDatabase rule.
 * Constants.SELF_JID is set to the rule's account before each test and restored after it, so the
 * stored messages belong to that account. Messages are stored through the chat screen's own send
 * path. The dialog is read as Robolectric's latest dialog once the main looper has drained.
 */
package yw.wemet.ngageapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.OwnChatDatabase;
import yw.wemet.ngageapp.R;

/**
 * The chat page's scheduled chats list (actionCanvas_all "sche"): the messages scheduled to the
 * chat's friend are listed, a friend with none reads "No Records Found", and Cancel closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = OnScreen.PHONE)
public class ScheduledChatsJobTest {

    private static final String ALICE = "alice@ngage.local";
    private static final String BOB = "915550102@" + Constants.SERVER_IP;

    @Rule
    public final OwnChatDatabase chats = new OwnChatDatabase();
    /**
     * Holds the process-wide self id during a test so tearDown can put it back for tests that run
     * later in the same process.
     */
    private String oldSelf;

    @Before
    public void self() {
        oldSelf = Constants.SELF_JID;
        Constants.SELF_JID = chats.account;
        // Both ids are registered as friends, with every name field set to the id itself, so
        // either chat page can be opened.
        for (String friend : new String[]{ALICE, BOB}) {
            chats.friend(friend, friend, friend, friend);
        }
    }

    @After
    public void tearDown() {
        Constants.SELF_JID = oldSelf;
    }

    /** The list that the chat page's "sche" shows, with its rows laid out. */
    private static Dialog scheduleList(MyJavaScriptInterface android) throws Exception {
        android.callNative("actionCanvas_all", new JSONObject().put("id", "sche").toString(), "ok", "fail");
        // callNative leaves its work queued on the main looper. Idling the looper lets the dialog
        // be built and shown before it is read.
        ShadowLooper.idleMainLooper();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        return list;
    }

    /**
     * Two messages to Alice, stored by the chat's own send store (getBuilder, processOutgoingMessage)
     * as timed chats (schedule status 1) at the send time getScheduleTime makes of a picked date,
     * are both listed on Alice's chat page; Cancel closes the list. On Bob's chat, with nothing
     * scheduled, the list reads "No Records Found".
     */
    @Test
    public void scheListsTheFriendsScheduledMessages() throws Exception {
        // Reuses ContactCardJobTest's set-up of a navigation screen that is already chatting, and
        // its bridge to that screen.
        NavigationActivity screen = ContactCardJobTest.chatWithAlice();
        MyJavaScriptInterface android = ContactCardJobTest.bridge(screen);
        android.callNative("openChatActivity", new JSONObject().put("src", "oneToOne").put("f_xmpp_id", ALICE).toString(), "ok", "fail");
        // openChatActivity leaves the opened chat in the static NavigationActivity.chatme, which
        // the loop below uses to store messages.
        CreateChatMessage chat = NavigationActivity.chatme;
        for (int i = 1; i <= 2; i++) {
            ChatMessages message = new ChatMessages();
            message.setSubject("text");
            message.setMessage("see you " + i);
            message.setPacketID("sched-" + i);
            // Each message gets its own packet id and a different day argument (1 and 2) with the
            // same year, month, hour and minute, so the two stored rows differ.
            chat.processOutgoingMessage(chat.getBuilder(message, ALICE).isTimeChat(true)
                    .setScheduleTime(chat.getScheduleTime(2030, 0, i, 9, 30)));
        }

        Dialog list = scheduleList(android);
        ListView rows = list.findViewById(R.id.lsvScheduleChats);
        assertEquals(2, rows.getAdapter().getCount());
        // The child count shows that both rows were laid out, not just counted by the adapter.
        assertEquals(2, rows.getChildCount());
        OnScreen.assertOnScreen(rows.getChildAt(0), rows.getChildAt(1));
        OnScreen.tap(list.findViewById(R.id.btnOK));
        assertFalse(list.isShowing());

        // Opening the second friend's chat replaces chatme, so the next "sche" list is built for
        // BOB, who has nothing scheduled.
        android.callNative("openChatActivity", new JSONObject().put("src", "oneToOne").put("f_xmpp_id", BOB).toString(), "ok", "fail");
        rows = scheduleList(android).findViewById(R.id.lsvScheduleChats);
        // With nothing scheduled, the list holds one TextView as its only child instead of being
        // empty.
        assertEquals(1, rows.getChildCount());
        TextView none = (TextView) rows.getChildAt(0);
        OnScreen.assertOnScreen(none);
        assertEquals("No Records Found", none.getText().toString());
    }
}
