/*
 * Exercises FriendsActivity under Robolectric on a phone-sized screen, reaching it the way a user
 * does, with its own chat database rule. Each test opens the page through openContactsPage, which
 * sends the "contactspage" marketing link through MarketingHelper from a given current activity
 * and builds the activity that was started. chatPage and assertChatPageFor follow a chat intent
 * into NavigationActivity and check the url it loaded. @Before swaps in a self JID and two
 * friends, and @After restores the JID, clears the current activity and closes the private area,
 * so this static state does not carry into other tests.
 */
package yw.wemet.ngageapp.friends_section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yw.wemet.ngageapp.OnScreen.assertOnScreen;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.Marketing.MarketingHelper;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.OwnChatDatabase;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.eventbus.UIEventBus.CallRejectStickyEvent;
import yw.wemet.ngageapp.eventbus.chat.CallUserDetails;
import yw.wemet.ngageapp.notification.utility.NotificationMsg;
import yw.wemet.ngageapp.notification.utility.NotificationUtil;
import yw.wemet.ngageapp.privatearea.AppConstant;
import yw.wemet.ngageapp.privatearea.Contact;
import yw.wemet.ngageapp.privatearea.DatabaseHandler;
import yw.wemet.ngageapp.privatearea.Private_Gallery_Main_frag;
import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The contacts page (FriendsActivity), on a phone-sized screen: opened by a marketing link
 * code it shows its toolbar at the top and the stored friends, its favourites button opens the
 * drawer, a friend's row opens the chat with that friend, a missed call's
 * "Message" action opens the chat, and its logo opens the private area for the recent
 * screen under it. The XMPP server is not needed: the chat screen only loads its page here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = OnScreen.PHONE)
public class ContactsPageJobTest {

    /**
     * The self JID installed for each test. Its user part 915550101 is what assertChatPageFor
     * expects as xmpp_id in the chat url.
     */
    private static final String SELF = "915550101@" + Constants.SERVER_IP;

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The rule provides the database that the friends are written into and that the block_table
     * insert uses.
     */
    @Rule
    public final OwnChatDatabase chats = new OwnChatDatabase();
    /**
     * Holds the static Constants.SELF_JID from before the test, so tearDown can put it back.
     */
    private String oldSelf;

    /** Two friends in the test's own chat database. */
    @Before
    public void twoFriends() {
        oldSelf = Constants.SELF_JID;
        Constants.SELF_JID = SELF;
        // Two friends with ids 11 and 12. The row-click test expects the first list row to be the
        // friend with id 11.
        chats.friend("11", "915550102", "Bob", "915550102@" + Constants.SERVER_IP);
        chats.friend("12", "915550103", "Carol", "915550103@" + Constants.SERVER_IP);
    }

    @After
    public void tearDown() {
        // Clears the static current activity set by openContactsPage, so a later test does not
        // start activities from this one.
        UtilFunctions.setActivity(null);
        MainApp.getInstance().closePrivateArea();
        Constants.SELF_JID = oldSelf;
    }

    /**
     * The contacts page as the marketing link code "contactspage" opens it from the screen on top.
     */
    public static FriendsActivity openContactsPage(Activity current) {
        // MarketingHelper starts the page from the activity registered here, which is why the
        // started intent is read from current's shadow.
        UtilFunctions.setActivity(current);
        new MarketingHelper().onReceive(RuntimeEnvironment.getApplication(), new Intent()
                .putExtra("btn_type", "Link")
                .putExtra("link_code", "contactspage"));
        Intent opened = shadowOf(current).getNextStartedActivity();
        assertEquals(FriendsActivity.class.getName(), opened.getComponent().getClassName());
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, opened).setup().get();
        // setup has already run create through resume. Idling afterwards runs the work the page
        // posted during startup before the page is returned.
        ShadowLooper.idleMainLooper();
        return friends;
    }

    /** The chat screen for an intent, and the address of the page it loaded. */
    public static String chatPage(Intent intent) {
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the chat screen without keeping it and reads the last url loaded into
        // NavigationActivity's static webview.
        Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        return shadowOf(NavigationActivity.webview).getLastLoadedUrl();
    }

    public static void assertChatPageFor(String url, String partner) {
        // The url must start with the page path for 19 and carry both ids as &-delimited
        // parameters. The & on each side stops an id from matching as the prefix of a longer one.
        assertTrue(url, url.startsWith(new UpdateManagerWebView().getUrlPath(19)));
        assertTrue(url, url.contains("&xmpp_id=915550101&"));
        assertTrue(url, url.contains("&f_xmpp_id=" + partner + "&"));
    }

    @Test
    public void contactsPageShowsTheFriendsAndARowOpensTheChat() {
        FriendsActivity friends = openContactsPage(Robolectric.buildActivity(Activity.class).setup().get());

        View toolbar = friends.findViewById(R.id.toolbar);
        TextView menu = toolbar.findViewById(R.id.action_menu);
        assertEquals("\ue955", menu.getText().toString());
        ListView list = friends.findViewById(R.id.lsvFriendsData);
        assertOnScreen(toolbar, friends.findViewById(R.id.ngage_image_toolbar_logo), menu, friends.findViewById(R.id.btnFavorites));
        // A top of 0 places the toolbar at the very top of the content, not just somewhere on
        // screen.
        assertEquals(0, toolbar.getTop());
        // One row for each friend added in @Before.
        assertEquals(2, list.getChildCount());
        assertOnScreen(list.getChildAt(0), list.getChildAt(1));
        TextView firstName = list.getChildAt(0).findViewById(R.id.contact_row_name);
        assertEquals("Bob", firstName.getText().toString());

        friends.findViewById(R.id.btnFavorites).performClick();
        // the drawer slides in as the window draws (Robolectric draws no frames by itself)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Draws the decor view into a 1080 by 1920 offscreen bitmap to produce the frame the
        // drawer needs; the idle that follows lets it settle.
        friends.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
        View drawer = friends.findViewById(R.id.drawer);
        assertOnScreen(drawer);
        assertTrue(((DrawerLayout) friends.findViewById(R.id.drawer_layout)).isDrawerOpen(drawer));

        // The row starts MessageActivity, which then starts the chat screen. chatPage inspects
        // that second intent, with the friend's full JID as the partner.
        list.getChildAt(0).performClick();
        Intent message = shadowOf(friends).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), message.getComponent().getClassName());
        MessageActivity entry = Robolectric.buildActivity(MessageActivity.class, message).setup().get();
        assertChatPageFor(chatPage(shadowOf(entry).getNextStartedActivity()), "915550102@" + Constants.SERVER_IP);
    }

    /** The favourites button opens the drawer with the blocked users listed by name. */
    @Test
    public void drawerListsTheBlockedUsers() {
        // A single block_table row with block_status 1 for the friend with id 11.
        chats.db.execSQL("INSERT INTO block_table (user_id, xmpp_id, username, mobile_no, block_status) VALUES (?, ?, ?, ?, 1)",
                new Object[]{"11", "915550102@" + Constants.SERVER_IP, "Bob", "915550102"});
        FriendsActivity friends = openContactsPage(Robolectric.buildActivity(Activity.class).setup().get());

        friends.findViewById(R.id.btnFavorites).performClick();

        ListView blocked = friends.findViewById(R.id.left_drawer);
        // Adapter items are plain usernames, compared as strings.
        assertEquals(1, blocked.getAdapter().getCount());
        assertEquals("Bob", blocked.getAdapter().getItem(0));
    }

    /**
     * The "Message" action that createMissedCallNotification puts on a missed call from a friend.
     */
    @Test
    public void missedCallMessageActionOpensTheChat() {
        // Built with the fields a missed-call notification carries; the jid is the second
        // friend's.
        NotificationMsg missed = new NotificationMsg();
        missed.setJid("915550103@" + Constants.SERVER_IP);
        missed.setFrom("Carol");
        missed.setNotifyMessage("Missed Call");
        missed.setMessage("Missed Video call");

        // The Robolectric shadow exposes the intent inside the PendingIntent without sending it.
        PendingIntent action = NotificationUtil.getInstance(app).getMessageIntent(missed);

        assertChatPageFor(chatPage(shadowOf(action).getSavedIntent()), "915550103@" + Constants.SERVER_IP);
    }

    /**
     * The page's menu opens the share-outside dialog (AddNewDialog.NonNgageSharing); its Voice
     * message row opens the recorder: the microphone records, the button under it stops, and Send
     * hands the recording to the share grid.
     */
    @Test
    public void menuRecordsAVoiceMessageAndOffersItToTheShareGrid() {
        // Mounted storage lets code that checks storage state go on, and the inline executor runs
        // AsyncTasks on the calling thread, so their results are in place before the next
        // assertion.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        FriendsActivity friends = openContactsPage(Robolectric.buildActivity(Activity.class).setup().get());

        OnScreen.tap(friends.findViewById(R.id.action_menu));
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.layoutVoiceMsg));
        Dialog recorder = ShadowDialog.getLatestDialog();
        Button record = recorder.findViewById(R.id.buttonRecord);
        // imageButton1 starts recording, after which the record button shows the stop prompt;
        // tapping that button stops the recording.
        OnScreen.tap(recorder.findViewById(R.id.imageButton1));
        assertEquals("Tap to stop recording", record.getText().toString());
        OnScreen.tap(record);
        OnScreen.tap(recorder.findViewById(R.id.imageButtonSend));

        // After Send the share dialog is the latest dialog. Its grid must hold at least one
        // target, and the first one must be on screen.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        GridView grid = share.findViewById(R.id.grid);
        assertTrue(grid.getAdapter().getCount() > 0);
        assertOnScreen(grid.getChildAt(0));
    }

    /** After a declined call the page offers a voice message; Back while it records stops the recording and its timer. */
    @Test
    public void backWhileRecordingTheVoiceMessageOfADeclinedCallStopsIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FriendsActivity friends = openContactsPage(Robolectric.buildActivity(Activity.class).setup().get());
        // The caller's details, followed by a call-reject event with false, make the page offer
        // the voice-message dialog once the main looper runs.
        friends.onEvent(new CallUserDetails("Bob", "915550103@" + Constants.SERVER_IP));
        friends.onEventMainThread(new CallRejectStickyEvent(false));
        ShadowLooper.idleMainLooper();

        Dialog recorder = ShadowDialog.getLatestDialog();
        OnScreen.tap(recorder.findViewById(R.id.llfotterOk));
        // Real time passes so the recording timer advances before Back cancels the dialog.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        recorder.cancel();
        ShadowLooper.idleMainLooper();
        TextView time = recorder.findViewById(R.id.suggestText1);
        String stoppedAt = time.getText().toString();
        // Waits 1.5 seconds and reads the label again. Any change would mean the timer kept
        // running after cancel.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals(stoppedAt, time.getText().toString());
    }

    /** The private-area feature row as the subscription sync stores it, valid for 30 days. */
    private void privateAreaSubscription() {
        // Writes into the settings database that the page reads subscriptions from. The table is
        // created if needed and any earlier row for the feature is deleted first, so repeated runs
        // leave exactly one row.
        SQLiteDatabase settings = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2")
                .getWritableDatabase();
        settings.execSQL("CREATE TABLE IF NOT EXISTS Master_Premium_feature (feature_id TEXT, status TEXT, expiry_date TEXT, AppId TEXT)");
        settings.execSQL("DELETE FROM Master_Premium_feature WHERE feature_id = ?", new Object[]{Constants.PRIVATE_AREA_FEATURE_ID});
        // Expiry is 30 days from now in yyyy-MM-dd, formatted with Locale.US so the date comes out
        // in ASCII digits whatever the default locale is.
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_MONTH, 30);
        settings.execSQL("INSERT INTO Master_Premium_feature (feature_id, status, expiry_date, AppId) VALUES (?, ?, ?, ?)",
                new Object[]{Constants.PRIVATE_AREA_FEATURE_ID, "1",
                        new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(expiry.getTime()), "6016"});
    }

    /**
     * Fills in the PIN field, presses the send footer and runs posted work, then returns the
     * newest dialog, which after a correct PIN is the next step's dialog.
     */
    private Dialog typePin(Dialog pinDialog, String pin) {
        ((EditText) pinDialog.findViewById(R.id.tvEnterYourPin)).setText(pin);
        pinDialog.findViewById(R.id.llfotterSend).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void logoPinAndPrivateGalleryOpenTheAreasPicturesOverTheRecentScreen() throws Exception {
        privateAreaSubscription();
        // Two empty picture files in the private album; the gallery grid is expected to count
        // both.
        File album = new File(Environment.getExternalStorageDirectory() + File.separator + AppConstant.PHOTO_ALBUM);
        album.mkdirs();
        new File(album, "a.jpg").createNewFile();
        new File(album, "b.png").createNewFile();
        // The recent screen is the current activity that opens the contacts page. It is then
        // paused and stopped as the page covers it, and the gallery's intent is read from its
        // shadow later.
        ActivityController<MainActivity> recentScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity recent = recentScreen.get();
        FriendsActivity friends = openContactsPage(recent);
        recentScreen.pause().stop();
        // Stores the private-area entry whose PIN is 4321, so the 1111 typed first is a wrong PIN.
        new DatabaseHandler(friends).insertFast(new Contact("2", "4321", "9999", "2026-01-01"));

        friends.findViewById(R.id.ngage_image_toolbar_logo).performClick();
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        typePin(pinDialog, "1111");
        // A wrong PIN empties the field and leaves the private number at 0, so no area was opened.
        assertEquals("", ((EditText) pinDialog.findViewById(R.id.tvEnterYourPin)).getText().toString());
        assertEquals(0, MainApp.getInstance().getPrivateNo());
        // The right PIN leads to a dialog whose gallery row finishes the contacts page and starts
        // the gallery from the recent screen.
        typePin(pinDialog, "4321").findViewById(R.id.linearPrivateGallery).performClick();
        assertTrue(friends.isFinishing());
        Intent opened = shadowOf(recent).getNextStartedActivity();
        assertEquals(Private_Gallery_Main_frag.class.getName(), opened.getComponent().getClassName());
        Private_Gallery_Main_frag gallery = Robolectric.buildActivity(Private_Gallery_Main_frag.class, opened).setup().get();
        assertEquals(2, ((GridView) gallery.findViewById(R.id.grid_view)).getAdapter().getCount());
        // Destroys the recent screen, which the test built itself and which no other test uses.
        recentScreen.destroy();
    }
}
