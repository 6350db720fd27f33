/*
 * Stores calls with CallMessageStore and a group's recent row with MessageStore.createrecent. It
 * then reads them back through the recent screen MainActivity or through GroupRecentInteractor,
 * and follows a row's tap to MessageActivity and on to the chat page. SELF_JID is a static, set to
 * the own id before each test and restored after it. recentList waits for the screen's list, and
 * chatPageOf runs MessageActivity to find the page it starts.
 */
package yw.wemet.ngageapp.recent_section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.OwnChatDatabase;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.database.MessageStore;
import yw.wemet.ngageapp.friends_section.ContactsPageJobTest;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.groupChat.GroupParams;
import yw.wemet.ngageapp.presenter.Presenter;
import yw.wemet.ngageapp.presenter.interactor.GroupRecentInteractor;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.storage.CallMessageStore;
import yw.wemet.ngageapp.util.ActivitySwitcher;

/**
 * The recent list: calls kept in the recent list (MessageStore.createrecent) are listed on
 * the recent screen, each row with its call's text, and a 1:1 row and a group's row open the chat page
 * (19) of their conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentChatsJobTest {

    /**
     * The own id; stored calls carry it in their From with the resource /phone.
     */
    private static final String SELF = "915550101@" + Constants.SERVER_IP;

    private final Context app = RuntimeEnvironment.getApplication();
    @Rule
    public final OwnChatDatabase chats = new OwnChatDatabase();
    private String oldSelf;

    @Before
    public void self() {
        oldSelf = Constants.SELF_JID;
        Constants.SELF_JID = SELF;
    }

    @After
    public void tearDown() {
        Constants.SELF_JID = oldSelf;
    }

    /** A friend, and the ended call (subject audiocall or videocall) with them as the call service keeps it. */
    private void callWith(String number, String name, String subject, String body) throws Exception {
        // Stores the friend with id and number alike, and number@SERVER_IP as the fourth argument,
        // so the call row can be named after them.
        chats.friend(number, number, name, number + "@" + Constants.SERVER_IP);
        Message call = new Message();
        call.setFrom(JidCreate.from(SELF + "/phone"));
        call.setTo(JidCreate.from(number + "@" + Constants.SERVER_IP));
        // A stanza id built from the number keeps the two calls distinct.
        call.setStanzaId("call-" + number);
        call.setSubject(subject);
        call.setBody(body);
        // The call goes to the store as a message sent by the own id to the friend.
        new CallMessageStore().saveCallMessage(call);
    }

    /** The chat page the chat screen loads for what the entry screen MessageActivity is given. */
    private static String chatPageOf(Intent toMessageActivity) {
        assertEquals(MessageActivity.class.getName(), toMessageActivity.getComponent().getClassName());
        // MessageActivity acts as an entry screen: building it runs setup, which starts the
        // activity whose intent is read here.
        MessageActivity entry = Robolectric.buildActivity(MessageActivity.class, toMessageActivity).setup().get();
        return ContactsPageJobTest.chatPage(shadowOf(entry).getNextStartedActivity());
    }

    /** The recent screen, once its list has read the given number of rows. */
    public static ListView recentList(MainActivity recent, int rows) throws InterruptedException {
        ListView list = recent.findViewById(R.id.recent_list);
        // Rows can arrive after setup, so the loop sleeps 50 ms and drains the main looper until
        // the count is reached or ten seconds pass.
        long deadline = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() < rows && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // After the deadline this assertion fails and reports the count actually seen.
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    @Test
    public void storedCallsAreListedAndARowOpensItsChat() throws Exception {
        callWith("915550102", "Bob", "videocall", "Video call");
        callWith("915550103", "Carol", "videocall", "Video call");

        MainActivity recent = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = recentList(recent, 2);
        // With rows present the empty-list view is gone.
        assertEquals(View.GONE, recent.findViewById(R.id.recent_empty).getVisibility());

        // Row order is not assumed: Bob's index is 0 when the first item equals "Bob", and 1
        // otherwise.
        int bob = "Bob".equals(list.getAdapter().getItem(0)) ? 0 : 1;
        // performItemClick needs the row's view, which the adapter makes here.
        list.performItemClick(list.getAdapter().getView(bob, null, list), bob, bob);
        String page = chatPageOf(shadowOf(recent).getNextStartedActivity());
        ContactsPageJobTest.assertChatPageFor(page, "915550102@" + Constants.SERVER_IP);
        // The page carries Bob's name and marks the chat as not a group.
        assertTrue(page, page.contains("&f_name=Bob&") && page.contains("&isgroup=false"));
    }

    /**
     * The PHONE qualifier gives the list a screen size, so both rows are laid out as child views.
     */
    @Test
    @Config(qualifiers = OnScreen.PHONE)
    public void videoAndAudioCallRowsShowTheirCallsText() throws Exception {
        callWith("915550102", "Bob", Subject.VIDEOCALL, "Video call");
        callWith("915550103", "Carol", Subject.AUDIOCALL, "Audio call");

        ListView list = recentList(Robolectric.buildActivity(MainActivity.class).setup().get(), 2);
        // getChildCount counts laid-out rows, so both rows must fit on the screen.
        assertEquals(2, list.getChildCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            TextView name = list.getChildAt(i).findViewById(android.R.id.text1);
            TextView text = list.getChildAt(i).findViewById(android.R.id.text2);
            OnScreen.assertOnScreen(name, text);
            rows.add(name.getText() + ": " + text.getText());
        }
        // Compared as "name: text" strings that may appear in either order, since row order is not
        // fixed.
        assertTrue(rows.toString(), rows.contains("Bob: Video call") && rows.contains("Carol: Audio call"));
    }

    @Test
    public void storedGroupsRowOpensItsThreadChat() {
        GroupParams params = new GroupParams();
        params.setGroupName("grp1");
        params.setGroupActualName("Trip");
        params.setGroupRoomId("17");
        params.setGroupOwner(SELF);
        params.setStatus("1");
        params.setFlag(0);
        // The group is stored under the rule's account with the own id as its owner.
        new GroupChat_DataSource(chats.account).createGroup(params, SELF, null);
        // A text recent row for grp1 with display name Trip, which the interactor reads back as
        // the group's recent entry.
        new MessageStore(app).createrecent(0, System.currentTimeMillis(), SELF, "grp1", "hello", "text", "Trip",
                "1", "1", null, "grp1", "msg-1", "915550101");

        final List<GroupRecentChat> rows = new ArrayList<>();
        GroupRecentInteractor groups = new GroupRecentInteractor();
        // The presenter only collects what update receives; the other callbacks do nothing here.
        groups.setPresenter(new Presenter() {
            @Override
            public void update(List<?> chats) {
                for (Object chat : chats) {
                    rows.add((GroupRecentChat) chat);
                }
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onLoad() {
            }
        });
        // run is called directly on the test thread, and rows already holds the group when it
        // returns.
        groups.run();
        assertEquals(1, rows.size());

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Switching from a plain activity records the intent to MessageActivity, which chatPageOf
        // then follows.
        ActivitySwitcher.switchToMessageActivity(list, rows.get(0));
        String page = chatPageOf(shadowOf(list).getNextStartedActivity());
        ContactsPageJobTest.assertChatPageFor(page, "grp1");
        // The group flag and display name show that the page belongs to the group.
        assertTrue(page, page.contains("&f_name=Trip&") && page.contains("&isgroup=true"));
    }
}
