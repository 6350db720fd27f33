/*
 * Runs group-chat scenarios end to end against a live local XMPP server. Before each test, both
 * accounts log in and the app's global SMS database is switched to this account's. After each
 * test, the connections close and that static state is put back. The first test buys the
 * conference-call feature, seeds a group and one thread, and drives the thread screen's video call
 * button. It then polls until the chat opens and checks the stored row and the server room. The
 * second test has the other account create a room, stores the group locally, and polls the room's
 * occupants until this account joins.
 */
package yw.wemet.ngageapp.groupChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.RoomInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.sqlite.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import yw.wemet.ngageapp.AppConstants;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.ChatJobTest;
import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.friends_section.ContactsPageJobTest;
import yw.wemet.ngageapp.recent_section.GroupThreadActivity;
import yw.wemet.ngageapp.recent_section.manager.RecentChatManager;
import yw.wemet.ngageapp.sms.SmsAccountDatabaseHelper;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmppsmack.SmackConfig;

/**
 * Group chat over the local XMPP server (.ci/run starts it, the README says how by hand;
 * its MUC service is conference.localhost): two accounts log in as in ChatJobTest, 915550101 is
 * this device's own account. A group's conference call thread makes its room on the server and
 * its row, and opening a stored group's chat joins the group's room.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRoomJobTest {

    /**
     * Used as the mobile number, as the key of the per-account database, and as the first part of
     * this account's room nick.
     */
    private static final String SELF = "915550101";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * nanoTime modulo 100000000 gives at most eight digits. Room names therefore differ from run
     * to run, so rooms left on the server by earlier runs are not reused.
     */
    private final String group = "g" + System.nanoTime() % 100000000;
    /**
     * Holds the global database path that logOut restores, since setMyDatabaseName is static and
     * would otherwise leak into later tests.
     */
    private String oldDatabase;
    private XMPPConnection self, other;

    @Before
    public void logIn() throws Exception {
        // Must run before any connection is made, so that both accounts exist on the server.
        ChatJobTest.trustServerAndRegisterAccounts();
        UtilFunctions.setSelfMobileNo(app, SELF);
        oldDatabase = SmsDatabaseHelper.getMyDatabasePath();
        SmsDatabaseHelper.setMyDatabaseName(SmsAccountDatabaseHelper.giveMeSmsDbName(SELF));
        // the thread tables are made once a process; this account's database may not have them yet
        ReflectionHelpers.setStaticField(ThreadDatabaseHelper.class, "tablesChecked", false);
        // offline for the web APIs (outside hosts); XMPP goes to the local server
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // Both logins share one 30-second deadline, so the second wait only gets whatever time the
        // first one left.
        SmackConfig.getInstance().connectToXMPPServer();
        long deadline = System.currentTimeMillis() + 30000;
        self = ChatJobTest.awaitLogin(SELF, deadline);
        other = ChatJobTest.awaitLogin("915550102", deadline);
    }

    @After
    public void logOut() {
        for (XMPPConnection connection : new XMPPConnection[]{self, other}) {
            // Either connection may still be null if logIn failed partway.
            if (connection != null) {
                ((XMPPTCPConnection) connection).disconnect();
            }
        }
        SmsDatabaseHelper.setMyDatabaseName(oldDatabase);
        // The recent group list belongs to a singleton, so it is emptied here or the next test
        // would still see this group.
        RecentChatManager.getInstance().clearRecentGroupChatList();
        // Removes the bought feature so that a later test, such as one that expects a feature to
        // be missing, does not find it.
        SmsDatabaseHelper.getAllSettingsDB().getWritableDatabase().execSQL("DROP TABLE IF EXISTS Master_Premium_feature");
    }

    private SQLiteDatabase database() {
        // Opens the database keyed by this account's id, which is where the grouplist table is
        // read.
        return UtilFunctions.getDatabaseFromXmppId(SELF).getWritableDatabase();
    }

    /**
     * The conference call feature is bought: the server's feature list as the app stores it.
     */
    private void buyConferenceCall() {
        SQLiteDatabase settings = SmsDatabaseHelper.getAllSettingsDB().getWritableDatabase();
        // The table is dropped and rebuilt so it holds only the row written below, whatever a
        // previous test left.
        settings.execSQL("DROP TABLE IF EXISTS Master_Premium_feature");
        settings.execSQL(DbQueries.getPremiumFeatureTable("Master_Premium_feature"));
        // The expiry is 30 days ahead (86400000 ms × 30). It is formatted with an English locale
        // so the date digits stay ASCII whatever the default locale is.
        String expiry = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + 86400000L * 30));
        UtilFunctions.updatePremiumFeature(app, false, null, "{\"ResponseHeader\":{\"request_type\":\"success\"},"
                + "\"ResponseDetail\":{\"data\":[{\"feature_id\":\"" + AppConstants.FEATURE_CONFERENCE_CALL
                + "\",\"status\":\"1\",\"expiry_date\":\"" + expiry + "\",\"featurecount\":\"0\"}]}}", null, null);
    }

    /**
     * From a group's thread screen, the video call button (confirmed) makes the group's
     * conference call thread: its room conf_<group>@conference.localhost is created and configured
     * on the server, its row is stored under the group's room id, and the chat opens on it; a call
     * on the stored thread opens the thread's chat page.
     */
    @Test
    public void conferenceCallThreadMakesItsRoomAndOpensTheChat() throws Exception {
        buyConferenceCall();
        // The id "7" must match the Praent_grp_id of the thread row inserted below. The packet id
        // "room-" + group is the room id the thread is stored under, and it is later expected as
        // the thread_id extra.
        GroupRecentChat chat = new GroupRecentChat();
        chat.setId("7");
        chat.setGroupServerName(group);
        chat.setMediaPath("Trip");
        chat.setPacketID("room-" + group);
        // The screen is started with position 0, which indexes into this one-element list.
        RecentChatManager.getInstance().setListSoftReference_Group(Collections.singletonList(chat));
        new ThreadDatabaseHelper(app).getWritableDatabase().execSQL("INSERT INTO Thread_table (Thread_id, Praent_grp_id, Thread_name, Thread_actual_name)"
                + " VALUES (?, ?, ?, ?)", new Object[]{"t1", "7", "general", "General"});
        Intent intent = new Intent(app, GroupThreadActivity.class).putExtra("GroupObject", chat).putExtra("position", 0);
        GroupThreadActivity screen = Robolectric.buildActivity(GroupThreadActivity.class, intent).setup().get();

        screen.findViewById(R.id.expand_videocall).performClick();
        // The video call asks for confirmation first; only the positive button goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent opened = null;
        long deadline = System.currentTimeMillis() + 30000;
        // Room creation and configuration run off the main thread. The loop checks every 100 ms,
        // for up to 30 s, and idles the main looper so that posted callbacks can start the chat.
        while (opened == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            opened = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("the conference call thread was not opened", opened);
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("conf_" + group, opened.getStringExtra("jid"));
        assertEquals("room-" + group, opened.getStringExtra("thread_id"));
        assertEquals(group + Constants.GROUP_ADDRESS, opened.getStringExtra("mainGroupJid"));

        // Row lookup uses the group's packet id, not the conference jid.
        Cursor row = database().rawQuery("select groupname_actual, groupowener, groupstatus from grouplist where roomid = ?",
                new String[]{"room-" + group});
        assertTrue(row.moveToFirst());
        assertEquals("Conference Call", row.getString(0));
        assertEquals(SELF, row.getString(1));
        assertEquals("1", row.getString(2));
        row.close();

        // the other account sees the room on the server, with its creator in it
        RoomInfo room = MultiUserChatManager.getInstanceFor(other)
                .getRoomInfo(JidCreate.entityBareFrom("conf_" + group + "@conference.localhost"));
        // Only the creator is in the room, so the count must be exactly one.
        assertEquals(1, room.getOccupantsCount());

        // the thread is stored now: the next call opens it at once, on the thread's chat page
        screen.findViewById(R.id.expand_videocall).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The MessageActivity is built from the intent the screen started, and it in turn starts
        // the chat page. The ContactsPageJobTest helpers read that page and check it.
        MessageActivity entry = Robolectric.buildActivity(MessageActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        String page = ContactsPageJobTest.chatPage(shadowOf(entry).getNextStartedActivity());
        ContactsPageJobTest.assertChatPageFor(page, "conf_" + group);
        assertTrue(page, page.contains("&isgroup=true"));
    }

    /**
     * Opening a stored group's chat from the recent list (the hub's openChatActivity bridge starts
     * the chat screen with the page's JSON) joins the group's room on the server, where its
     * owner sees this account come in, and the chat takes the group's stored key.
     */
    @Test
    public void openingAStoredGroupsChatJoinsItsRoom() throws Exception {
        // The room is made by the other account and made instant, so it is unlocked before this
        // account tries to join it.
        EntityBareJid roomJid = JidCreate.entityBareFrom(group + "@conference.localhost");
        MultiUserChat ownersRoom = MultiUserChatManager.getInstanceFor(other).getMultiUserChat(roomJid);
        ownersRoom.create(Resourcepart.from("owner")).makeInstant();
        GroupParams params = new GroupParams();
        params.setGroupName(group);
        params.setGroupActualName("Trip");
        params.setGroupRoomId("room-" + group);
        // The owner is the other account's full id. The stored keys are what the chat is expected
        // to pick up.
        params.setGroupOwner("915550102@" + Constants.SERVER_IP);
        params.setPublicKey("group-public-key");
        params.setPrivateKey("group-private-key");
        params.setStatus("0");
        params.setFlag(0);
        // Stores the group in this account's database, from which opening the chat reads it.
        new GroupChat_DataSource(SELF).createGroup(params, SELF, null);

        // The same JSON the hub's openChatActivity bridge hands over. Its f_xmpp_id is the bare
        // group name, which the app resolves to the room.
        String page = "{\"src\":\"group\",\"isGroup\":1,\"f_xmpp_id\":\"" + group + "\",\"f_name\":\"Trip\",\"f_nid\":\"7\"}";
        Robolectric.buildActivity(NavigationActivity.class,
                new Intent(app, NavigationActivity.class).putExtra("chatactivityJson", page)).setup();

        // chatme is a static on NavigationActivity, so it can be read once setup returns.
        assertEquals("group-public-key", NavigationActivity.chatme.getPublicKey());
        // The occupant's full jid is room/nick, and the nick is this account's id at the server.
        String nick = SELF + "@" + Constants.SERVER_IP;
        boolean joined = false;
        long deadline = System.currentTimeMillis() + 20000;
        // The join happens asynchronously. The loop polls the owner's view of the occupants for up
        // to 20 s.
        while (!joined && System.currentTimeMillis() < deadline) {
            joined = ownersRoom.getOccupants().contains(JidCreate.entityFullFrom(roomJid, Resourcepart.from(nick)));
            Thread.sleep(100);
        }
        assertTrue("this account did not join the group's room", joined);
    }
}
