/*
 * Walks the broadcast screens in order, building each next activity from the Intent the previous
 * one started, because Robolectric does not launch them itself. The OwnChatDatabase rule stores
 * the friends, and OnScreen checks that views lie inside the phone-sized screen and taps them. The
 * tests cover creating a broadcast end to end, ticks that survive a search, adding members to an
 * empty list from ViewProfileBroadcast, and Back closing the lists.
 */
package yw.wemet.ngageapp.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yw.wemet.ngageapp.OnScreen.assertOnScreen;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.OwnChatDatabase;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.friends_section.ContactsPageJobTest;

/**
 * A new broadcast list: the broadcast lists' Continue opens the create screen, where the
 * user names the list and ticks its members among the stored friends; Continue opens the
 * broadcast's chat with them, which opens the chat page (19) for the list under its name; the broadcast lists
 * then show the stored list with its 2 members. All on a phone-sized screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = OnScreen.PHONE)
public class CreateBroadcastJobTest {

    /**
     * Friends are stored with chats.friend(id, number, name, jid), and each jid is the number
     * followed by "@" and Constants.SERVER_IP.
     */
    @Rule
    public final OwnChatDatabase chats = new OwnChatDatabase();

    @Test
    public void namedBroadcastOfTwoFriendsOpensItsChat() {
        // Two friends are stored: Bob with id 11 and Carol with id 12.
        for (String[] friend : new String[][]{{"11", "915550102", "Bob"}, {"12", "915550103", "Carol"}}) {
            chats.friend(friend[0], friend[1], friend[2], friend[1] + "@" + Constants.SERVER_IP);
        }
        BroadcastList lists = Robolectric.buildActivity(BroadcastList.class).setup().get();
        // The looper is idled so the lists finish loading before their views are checked.
        ShadowLooper.idleMainLooper();
        assertOnScreen(lists.findViewById(R.id.buttonContinue));
        lists.findViewById(R.id.buttonContinue).performClick();
        CreateBroadcast create = Robolectric.buildActivity(CreateBroadcast.class, shadowOf(lists).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        ListView members = create.findViewById(R.id.list);
        EditText broadcastName = create.findViewById(R.id.etBroadcastName);
        assertOnScreen(broadcastName, members, create.findViewById(R.id.btnContineous), create.findViewById(R.id.btnBack));
        // getChildCount counts rows that have been laid out, so 2 means both friends are shown
        // without scrolling.
        assertEquals(2, members.getChildCount());
        assertOnScreen(members.getChildAt(0), members.getChildAt(1));
        broadcastName.setText("Friends");
        // Both rows are ticked in list order, Bob and then Carol, and that order shows up in every
        // extra below.
        OnScreen.tap(members.getChildAt(0).findViewById(R.id.contact_check));
        OnScreen.tap(members.getChildAt(1).findViewById(R.id.contact_check));
        OnScreen.tap(create.findViewById(R.id.btnContineous));

        // Each member extra is a comma-terminated list in tick order; for example, the ids give
        // "11,12,".
        Intent chat = shadowOf(create).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getBooleanExtra("broadcast", false));
        // GN carries the name typed for the broadcast, while NAME lists its members.
        assertEquals("Friends", chat.getStringExtra("GN"));
        assertEquals("Bob,Carol,", chat.getStringExtra("NAME"));
        assertEquals("11,12,", chat.getStringExtra("IDS"));
        assertEquals("915550102@" + Constants.SERVER_IP + ",915550103@" + Constants.SERVER_IP + ",", chat.getStringExtra("XMPP"));

        MessageActivity entry = Robolectric.buildActivity(MessageActivity.class, chat).setup().get();
        // ContactsPageJobTest.chatPage reads the page URL out of the Intent that MessageActivity
        // started.
        String page = ContactsPageJobTest.chatPage(shadowOf(entry).getNextStartedActivity());
        // The broadcast's name fills both f_xmpp_id and f_name, and the URL is passed as the
        // message so that a failure prints it.
        assertTrue(page, page.startsWith(new UpdateManagerWebView().getUrlPath(19)) && page.contains("&f_xmpp_id=Friends&") && page.contains("&f_name=Friends"));

        // The lists are built again so that the row is read back from storage, not from the
        // earlier screen.
        lists = Robolectric.buildActivity(BroadcastList.class).setup().get();
        ListView rows = lists.findViewById(R.id.listViewbroadcast);
        assertTrue(rows.getAdapter() instanceof BroadcastListAdapter);
        assertEquals(1, rows.getChildCount());
        assertOnScreen(rows.getChildAt(0));
        assertEquals("Friends", ((TextView) rows.getChildAt(0).findViewById(R.id.broadcast_name)).getText().toString());
        assertEquals("2", ((TextView) rows.getChildAt(0).findViewById(R.id.broadcast_count)).getText().toString());
        // The stored group's getName holds the member list, whereas the row's broadcast_name shows
        // the broadcast's own name.
        assertEquals("Bob,Carol,", ((BroadcastGroup) rows.getItemAtPosition(0)).getName());
    }

    /** Friends ticked before a search stay ticked: the broadcast gets both. */
    @Test
    public void friendsTickedBeforeASearchStayInTheBroadcast() {
        for (String[] friend : new String[][]{{"11", "915550102", "Bob"}, {"12", "915550103", "Carol"}}) {
            chats.friend(friend[0], friend[1], friend[2], friend[1] + "@" + Constants.SERVER_IP);
        }
        BroadcastList lists = Robolectric.buildActivity(BroadcastList.class).setup().get();
        lists.findViewById(R.id.buttonContinue).performClick();
        CreateBroadcast create = Robolectric.buildActivity(CreateBroadcast.class, shadowOf(lists).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ListView members = create.findViewById(R.id.list);
        ((EditText) create.findViewById(R.id.etBroadcastName)).setText("Friends");
        OnScreen.tap(members.getChildAt(0).findViewById(R.id.contact_check));
        OnScreen.tap(members.getChildAt(1).findViewById(R.id.contact_check));
        ((EditText) create.findViewById(R.id.etSearchFriends)).setText("Carol");
        ShadowLooper.idleMainLooper();
        OnScreen.tap(create.findViewById(R.id.btnContineous));

        Intent chat = shadowOf(create).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        // Both ids are still sent, so ticks are kept per friend and not per row that is currently
        // visible.
        assertEquals("11,12,", chat.getStringExtra("IDS"));
    }

    /** A broadcast list with no members left offers every friend to add, also while searching. */
    @Test
    public void emptyBroadcastListOffersEveryFriendToAdd() {
        for (String[] friend : new String[][]{{"11", "915550102", "Bob"}, {"12", "915550103", "Carol"}}) {
            chats.friend(friend[0], friend[1], friend[2], friend[1] + "@" + Constants.SERVER_IP);
        }
        // A list named "Friends" is opened, but no broadcast is created in this test, so it has no
        // members.
        Intent view = new Intent().putExtra("GROUP_NAME", "Friends").putExtra("GROUP_NAME_ORGINAL", "Friends");
        ViewProfileBroadcast profile = Robolectric.buildActivity(ViewProfileBroadcast.class, view).setup().get();
        profile.findViewById(R.id.butnadd).performClick();
        Add_userbroadcast add = Robolectric.buildActivity(Add_userbroadcast.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ListView friends = add.findViewById(R.id.listngageg);
        // The adapter's count covers all items, whatever has been laid out, so both friends must
        // be offered.
        assertEquals(2, friends.getAdapter().getCount());

        ((EditText) add.findViewById(R.id.edSearch)).setText("Bo");
        // "Bo" matches Bob only.
        assertEquals(1, friends.getAdapter().getCount());
    }

    /** Back on the broadcast lists closes them. */
    @Test
    public void backClosesTheBroadcastLists() {
        BroadcastList lists = Robolectric.buildActivity(BroadcastList.class).setup().get();
        lists.onBackPressed();
        assertTrue(lists.isFinishing());
    }
}
