/*
 * Calls NotificationManager.getInstance().createNotification with NotificationItem values built
 * the way a received message fills them. It then reads what reached the system NotificationManager
 * through Robolectric's shadow and follows the content intent or the tapped view to the activity
 * started. The Before step stores the own number and the static SELF_JID, a default tone and two
 * friends in the OwnChatDatabase rule, and it clears the NotificationUtil singleton. After puts
 * SELF_JID back, because that value is a static shared by every test. chatPage and
 * assertChatPageFor from ContactsPageJobTest turn a started intent into its chat page and check
 * whose page it is.
 */
package yw.wemet.ngageapp.notification.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yw.wemet.ngageapp.friends_section.ContactsPageJobTest.assertChatPageFor;
import static yw.wemet.ngageapp.friends_section.ContactsPageJobTest.chatPage;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.OwnChatDatabase;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.groupChat.GroupParams;
import yw.wemet.ngageapp.util.ChatType;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Chat notifications of a registered user (915550101), handed to NotificationManager as the
 * receive path builds them (the message itself is past the key library here): a 1:1 message's
 * tap opens the sender's chat page (19) with the own id; a stored group's message notification
 * opens the group's chat page as its thread row does; a missed call as the process's first
 * notification is posted, its collapsed row shows the caller and "Message", and "Message" opens
 * the caller's chat page. Each test starts as a fresh process: no notification (nor its channel)
 * made yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = OnScreen.PHONE)
public class ChatNotificationJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final OwnChatDatabase chats = new OwnChatDatabase();
    /**
     * The SELF_JID in force before the test, restored in restoreSelf so later tests in the same
     * process keep their own value.
     */
    private String oldSelf;

    /** The own number as registration stores it, and two friends as the contact sync stores them. */
    @Before
    public void registeredUserWithTwoFriends() {
        oldSelf = Constants.SELF_JID;
        UtilFunctions.setSelfMobileNo(app, "915550101");
        UtilFunctions.setDefaultMobileNo(app, "915550101");
        UtilFunctions.setIsRegister("1", "915550101");
        // the own id known, so the app keeps the test's chat database
        Constants.SELF_JID = "915550101@" + Constants.SERVER_IP;
        // the device's default notification tone (a device has one; the host starts without)
        Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, "content://media/internal/audio/media/7");
        // Each friend row is id, number and name; the number is passed again as the fourth
        // argument.
        for (String[] friend : new String[][]{{"11", "915550102", "Bob"}, {"12", "915550103", "Carol"}}) {
            chats.friend(friend[0], friend[1], friend[2], friend[1]);
        }
        // a fresh process: no notification (nor its queue or channel) made yet
        ReflectionHelpers.setStaticField(NotificationUtil.class, "notificationUtil", null);
    }

    @After
    public void restoreSelf() {
        Constants.SELF_JID = oldSelf;
    }

    /** A 1:1 item as StoreChatMessage.createNotification fills it for a received message. */
    private static NotificationItem received(String subject, String from, String name, String message) {
        NotificationItem item = new NotificationItem();
        item.setMessage(message);
        item.setSubject(subject);
        item.setPrivate(false);
        item.setName(name);
        item.setFromName(from);
        // CHAT marks a 1:1 item; the group test overrides it with GROUPCHAT after building.
        item.setChatType(ChatType.CHAT);
        return item;
    }

    /** The chat notification (id 227) posted, on a channel the app registered. */
    private Notification posted() {
        android.app.NotificationManager system = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fetched by id 227; this is null when nothing was posted under that id, and the assertion
        // turns that into a named failure.
        Notification posted = shadowOf(system).getNotification(227);
        assertNotNull("chat notification posted", posted);
        // A notification posted on a channel id that was never created fails here.
        assertNotNull("its channel", system.getNotificationChannel(posted.getChannelId()));
        return posted;
    }

    @Test
    public void groupMessageNotificationsTapOpensTheGroupChat() throws Exception {
        GroupParams params = new GroupParams();
        params.setGroupName("grp1");
        params.setGroupActualName("Trip");
        params.setGroupRoomId("17");
        params.setGroupOwner("915550102@" + Constants.SERVER_IP);
        params.setStatus("1");
        params.setFlag(0);
        // The group must exist in the group table before its message arrives; the own XMPP id
        // serves as both database account and creator.
        new GroupChat_DataSource(UtilFunctions.getSelfXMPPID()).createGroup(params, UtilFunctions.getSelfXMPPID(), null);
        // The sender is the group name followed by Constants.GROUP_ADDRESS, as a group message's
        // from field reads.
        NotificationItem item = received("text", "grp1" + Constants.GROUP_ADDRESS, "Trip", "Hello");
        item.setChatType(ChatType.GROUPCHAT);
        NotificationManager.getInstance().createNotification(item);

        // a group's notification is posted under id 0 (a 1:1 chat's under 227)
        android.app.NotificationManager system = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(system).getNotification(0);
        assertNotNull("group notification posted", posted);
        // Sending the content intent starts an activity that the shadow application records, and
        // getNextStartedActivity returns it.
        posted.contentIntent.send();
        String page = chatPage(shadowOf(app).getNextStartedActivity());
        assertChatPageFor(page, "grp1");
        // The page carries the group's display name and the group flag, not only its id.
        assertTrue(page, page.contains("&f_name=Trip&") && page.contains("&isgroup=true"));
    }

    @Test
    public void messageNotificationsTapOpensTheSendersChat() throws Exception {
        NotificationManager.getInstance().createNotification(received("text", "915550102", "Bob", "Hello"));

        Notification posted = posted();
        // The expanded text joins the sender name and the message as "Bob : Hello".
        assertEquals("Bob : Hello", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        posted.contentIntent.send();
        // For a 1:1 message the page is for the bare number, while the missed-call path below
        // expects number@SERVER_IP.
        assertChatPageFor(chatPage(shadowOf(app).getNextStartedActivity()), "915550102");
    }

    @Test
    public void missedCallAsFirstNotificationIsPostedAndItsMessageActionOpensTheChat() throws Exception {
        // The subject "missedcall" marks a missed call; with the singleton cleared, this is the
        // first notification the process makes.
        NotificationManager.getInstance().createNotification(received("missedcall", "915550103", "Carol", "call"));

        // the posted notification's own view, laid out as the shade shows it collapsed: the
        // standard 64dp row; the caller and "Message" show in it, and "Message" is tapped
        Activity shade = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = shade.findViewById(android.R.id.content);
        // Row height in pixels is 64dp times the screen density, rounded; at density 2.0 that
        // gives 128 px.
        int collapsed = Math.round(64 * app.getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(shade);
        content.addView(frame, ViewGroup.LayoutParams.MATCH_PARENT, collapsed);
        // RemoteViews.apply inflates the notification's content view into the frame, so it can be
        // measured as a real row would be.
        frame.addView(posted().contentView.apply(shade, frame));
        // Layout runs on the main looper; draining it gives the views their sizes and positions
        // before they are checked.
        ShadowLooper.idleMainLooper();
        TextView caller = frame.findViewById(R.id.tvJid);
        TextView message = frame.findViewById(R.id.tvMessageAction);
        assertEquals("Carol", caller.getText().toString());
        assertEquals("Message", message.getText().toString());
        // Each view must have a nonzero size and lie wholly within the frame's window rectangle,
        // so nothing is cut off the collapsed row.
        for (View view : new View[]{caller, message}) {
            int[] at = new int[2];
            int[] in = new int[2];
            view.getLocationInWindow(at);
            frame.getLocationInWindow(in);
            String name = view.getResources().getResourceEntryName(view.getId());
            assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(name + " inside the 64dp row", at[0] >= in[0] && at[1] >= in[1]
                    && at[0] + view.getWidth() <= in[0] + frame.getWidth() && at[1] + view.getHeight() <= in[1] + frame.getHeight());
        }
        // The click on "Message" starts the activity read on the next line.
        OnScreen.tap(message);
        assertChatPageFor(chatPage(shadowOf(app).getNextStartedActivity()), "915550103@" + Constants.SERVER_IP);
    }

    @Test
    public void messageNotificationIsPostedOnADeviceWithoutADefaultTone() throws Exception {
        // With the tone setting null the notification must still be posted with its text.
        Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, null);
        NotificationManager.getInstance().createNotification(received("text", "915550102", "Bob", "Hello"));

        assertEquals("Bob : Hello", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void missedCallFromANumberNotInContactsIsPostedAndItsMessageActionOpensTheChatList() throws Exception {
        // An unknown number: the name equals the number and no friend row matches it.
        NotificationManager.getInstance().createNotification(received("missedcall", "915550199", "915550199", "call"));

        // Here the content intent leads to EmailWebviewActivity with the recent chat list page,
        // not to a chat page.
        posted().contentIntent.send();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EmailWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("#chatlistrecent-page", next.getStringExtra("OpenList"));
    }

    @Test
    public void twoFileShareNotificationsEachOpenTheirOwnShare() {
        // two shares as the receive path posts them, each its own notification
        for (String file : new String[]{"a.pdf", "b.pdf"}) {
            // This NotificationManager is the sms.pojo class, reached through getInstance on a new
            // object.
            new yw.wemet.ngageapp.sms.pojo.NotificationManager().getInstance().createCloudShareNotification(
                    "{\"file_name\":\"" + file + "\"}", app, "File Shared", "Bob shared a File/Folder");
        }
        android.app.NotificationManager system = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> shares = new ArrayList<>();
        for (Notification posted : shadowOf(system).getAllNotifications()) {
            // Each notification's PendingIntent keeps its intent, and the json_data extra tells
            // which share it opens.
            shares.add(shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("json_data"));
        }
        // Sorted because getAllNotifications gives no order the test can rely on; the check is
        // that each share appears exactly once.
        Collections.sort(shares);
        assertEquals(Arrays.asList("{\"file_name\":\"a.pdf\"}", "{\"file_name\":\"b.pdf\"}"), shares);
    }
}
