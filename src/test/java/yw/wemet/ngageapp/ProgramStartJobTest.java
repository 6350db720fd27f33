package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import yw.wemet.ngageapp.Firebase.CustomFirebaseInstanceIDService;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.bridges.activity.SuspendedActivity;
import yw.wemet.ngageapp.chats.ChatJobTest;
import yw.wemet.ngageapp.chats.ContactCardJobTest;
import yw.wemet.ngageapp.chats.MessageActivity;
import yw.wemet.ngageapp.friends_section.ContactsPageJobTest;
import yw.wemet.ngageapp.friends_section.FriendsActivity;
import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.recent_section.RecentChatsJobTest;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The program start: SplashActivity launched as the launcher starts it, and the gates it routes
 * by (registration, accepted terms, the purchase state, suspension). The rooted-device branch
 * looks for su on the real file system and cannot be driven here.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartJobTest {

    private Context context;

    @Before
    public void setUp() {
        StartHost.initFirebase();
        context = RuntimeEnvironment.getApplication();
        // A later launch: the web pages were copied by the first one.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isWebviewCopied", true).commit();
    }

    private ActivityController<SplashActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    private static void assertModule67(Intent next) {
        assertEquals(NavigationActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("67", next.getStringExtra("module_id"));
    }

    /**
     * An unregistered user who has not accepted the terms lands on the terms page (module 67).
     */
    @Test
    public void unregisteredUserGetsTermsPage() {
        SplashActivity splash = launch().get();

        assertModule67(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    /**
     * With the terms accepted and nothing bought, a user without a stored mobile number is sent
     * to the purchase/registration page, one with a number to registration.
     */
    @Test
    public void unpaidUserRoutesByStoredMobile() {
        NgageSharePreferences.getInstance().ifTermsAccepted(context, true);
        NgageSharePreferences.getInstance().setProductPurchase("0");

        assertModule67(shadowOf(launch().get()).getNextStartedActivity());

        NgageSharePreferences.getInstance().setMobile("5550100");
        Intent next = shadowOf(launch().get()).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A purchase that was started but not confirmed ("1") goes back to the purchase page, not on
     * to registration; only a confirmed one ("2") reaches registration.
     */
    @Test
    public void purchaseStateIsNotSkipped() {
        NgageSharePreferences.getInstance().ifTermsAccepted(context, true);
        NgageSharePreferences.getInstance().setMobile("5550100");
        NgageSharePreferences.getInstance().setProductPurchase("1");

        assertModule67(shadowOf(launch().get()).getNextStartedActivity());

        NgageSharePreferences.getInstance().setProductPurchase("2");
        Intent next = shadowOf(launch().get()).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * An unknown purchase state opens nothing.
     */
    @Test
    public void unknownPurchaseStateOpensNothing() {
        NgageSharePreferences.getInstance().ifTermsAccepted(context, true);
        NgageSharePreferences.getInstance().setProductPurchase("9");

        SplashActivity splash = launch().get();

        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    /**
     * A registered user lands on the hub (module 30). Its page's calls through the "Android"
     * object open the chat screen on the page's chat, the mail module (47) in the hub, and
     * another module's page with the page's parameters.
     */
    @Test
    public void registeredUsersHubOpensChatAndModules() {
        UtilFunctions.unzipwebview();
        UtilFunctions.setDefaultMobileNo(context, "5550100");
        UtilFunctions.setIsRegister("1", "5550100");
        Intent next = shadowOf(launch().get()).getNextStartedActivity();
        assertEquals(EmailWebviewActivity.class.getName(), next.getComponent().getClassName());
        EmailWebviewActivity hub = Robolectric.buildActivity(EmailWebviewActivity.class, next).setup().get();
        MyJavaScriptInterface android = (MyJavaScriptInterface) shadowOf((WebView) hub.findViewById(R.id.webview))
                .getJavascriptInterface("Android");

        String chat = "{\"src\":\"oneToOne\",\"f_xmpp_id\":\"alice@ngage.local\",\"f_name\":\"Alice\"}";
        android.callNative("openChatActivity", chat, "ok", "fail");
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(chat, opened.getStringExtra("chatactivityJson"));
        NavigationActivity chatScreen = Robolectric.buildActivity(NavigationActivity.class, opened).setup().get();
        String loaded = shadowOf((WebView) chatScreen.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(new UpdateManagerWebView().getUrlPath(19)));
        assertTrue(loaded, loaded.contains("&f_xmpp_id=alice&") && loaded.contains("&f_name=Alice&"));

        android.open_module_with_param("{\"module_id\":\"47\",\"extra\":\"&to=bob\"}");
        opened = shadowOf(hub).getNextStartedActivity();
        EmailWebviewActivity mail = Robolectric.buildActivity(EmailWebviewActivity.class, opened).setup().get();
        loaded = shadowOf((WebView) mail.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(new UpdateManagerWebView().getUrlPath(47)));
        assertTrue(loaded, loaded.contains("&extra=&to=bob"));

        android.open_module_with_param("{\"module_id\":\"31\",\"extra\":\"&f_nid=7\"}");
        opened = shadowOf(hub).getNextStartedActivity();
        NavigationActivity2 module = Robolectric.buildActivity(NavigationActivity2.class, opened).setup().get();
        loaded = shadowOf((WebView) module.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(new UpdateManagerWebView().getUrlPath(31) + "&f_nid=7", loaded);
        assertTrue(new File(Uri.parse(loaded).getPath()).isFile());
    }

    /**
     * A marketing push opened through the splash opens the module it names, with the push's data.
     */
    @Test
    public void marketingPushOpensItsModule() {
        UtilFunctions.setDefaultMobileNo(context, "5550100");
        UtilFunctions.setIsRegister("1", "5550100");
        String data = "{\"m_id\":\"3\"}";
        Intent push = new Intent(context, SplashActivity.class).putExtra("fromNotification", true)
                .putExtra("to_others", true).putExtra("moduleId", "7")
                .putExtra("marketing_notification", true).putExtra("data", data);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NavigationActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(new UpdateManagerWebView().getUrlPath(7) + "&mark_noti_data="
                + Base64.encodeToString(data.getBytes(), Base64.NO_WRAP), next.getStringExtra("url"));
    }

    /**
     * A push for a module the splash has no screen of its own for (the profile page, module 3),
     * opened through the splash, opens the hub on the page the push names.
     */
    @Test
    public void pushForAnotherModuleOpensTheHubOnItsPage() {
        UtilFunctions.setDefaultMobileNo(context, "5550100");
        UtilFunctions.setIsRegister("1", "5550100");
        String page = new UpdateManagerWebView().getUrlPath(3) + "&app_id=6016&platform=android";
        Intent push = new Intent(context, SplashActivity.class).putExtra("fromNotification", true)
                .putExtra("to_others", true).putExtra("moduleId", "3").putExtra("url", page);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(EmailWebviewActivity.class.getName(), next.getComponent().getClassName());
        EmailWebviewActivity hub = Robolectric.buildActivity(EmailWebviewActivity.class, next).setup().get();
        assertEquals(page, shadowOf((WebView) hub.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * A registered user the server suspended sees only the suspended screen.
     */
    @Test
    public void suspendedUserGetsSuspendedScreen() {
        UtilFunctions.setDefaultMobileNo(context, "5550100");
        UtilFunctions.setIsRegister("1", "5550100");
        UtilFunctions.setDataToPref("is_user_suspended", "1");

        SplashActivity splash = launch().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SuspendedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * A registered user with network mode on (stored "on" by the app settings) who starts the app
     * without a network gets the offline alert instead of going on.
     */
    @Test
    public void networkModeOnWithoutNetworkShowsTheAlert() {
        UtilFunctions.setDefaultMobileNo(context, "5550100");
        UtilFunctions.setIsRegister("1", "5550100");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Network-Mode", "on").commit();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SplashActivity splash = launch().get();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(context.getString(R.string.nonetwork_articleComment),
                ((TextView) alert.findViewById(R.id.tvMsg)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * A registered start (registration's records, the splash and the hub it opens, in a new
     * process) names the account's database for its readers too: the friend the contact sync
     * stores from the server's answer is listed on the contacts page, its row opens the chat, and
     * a message sent from the chat screen is listed with the friend's name on the recent screen.
     */
    @Test
    @Config(qualifiers = OnScreen.PHONE)
    public void registeredStartsSyncedFriendAndSentMessageAreListed() throws Exception {
        String self = "9155" + (System.nanoTime() % 1000000);
        String oldSelf = Constants.SELF_JID;
        String oldDatabase = SmsDatabaseHelper.getMyDatabasePath();
        // offline: the copy for the chat-content API (a fixed outside host) is not sent
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UtilFunctions.unzipwebview();
        UtilFunctions.setSelfMobileNo(context, self);
        UtilFunctions.setDefaultMobileNo(context, self);
        UtilFunctions.setIsRegister("1", self);
        try {
            Intent next = shadowOf(launch().get()).getNextStartedActivity();
            assertEquals(EmailWebviewActivity.class.getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(EmailWebviewActivity.class, next).setup();

            JSONObject bob = new JSONObject().put("uid", "12").put("jid", "915550102@" + Constants.SERVER_IP)
                    .put("name", "Bob").put("reff_code", "915550102").put("phonecode", "91").put("account_type", "0")
                    .put("type", "0").put("isprivate", "0").put("pic", "").put("pr_online", "1").put("my_status", "")
                    .put("theme", "").put("cloud_user", "0");
            ContactSyncing.getInstance().handleNgageContactsResponse(self, new JSONObject()
                    .put("ResponseHeader", new JSONObject().put("request_type", "success"))
                    .put("ResponseDetail", new JSONObject().put("contacts", new JSONObject().put("contact", bob))).toString());
            FriendsActivity friends = ContactsPageJobTest.openContactsPage(Robolectric.buildActivity(Activity.class).setup().get());
            ListView contacts = friends.findViewById(R.id.lsvFriendsData);
            assertEquals(1, contacts.getChildCount());
            assertEquals("Bob", ((TextView) contacts.getChildAt(0).findViewById(R.id.contact_row_name)).getText().toString());

            OnScreen.tap(contacts.getChildAt(0));
            MessageActivity entry = Robolectric.buildActivity(MessageActivity.class, shadowOf(friends).getNextStartedActivity()).setup().get();
            NavigationActivity chat = Robolectric.buildActivity(NavigationActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
            String page = shadowOf((WebView) chat.findViewById(R.id.webview)).getLastLoadedUrl();
            assertTrue(page, page.contains("&f_xmpp_id=915550102&"));
            ContactCardJobTest.bridge(chat).callNative("openChatActivity",
                    new JSONObject().put("src", "oneToOne").put("f_xmpp_id", "915550102").toString(), "ok", "fail");
            NavigationActivity.chatme.sendChatMessage(ChatJobTest.compose(self, "915550102", "hello Bob"), true, false);

            ListView recent = RecentChatsJobTest.recentList(Robolectric.buildActivity(MainActivity.class).setup().get(), 1);
            TextView name = recent.getChildAt(0).findViewById(android.R.id.text1);
            TextView text = recent.getChildAt(0).findViewById(android.R.id.text2);
            OnScreen.assertOnScreen(name, text);
            assertEquals("Bob: hello Bob", name.getText() + ": " + text.getText());
        } finally {
            // the next test class finds the own id and chat database the earlier ones left
            Constants.SELF_JID = oldSelf;
            SmsDatabaseHelper.setMyDatabaseName(oldDatabase);
        }
    }

    /**
     * A new push token for a registered user, while no screen of the app is open, is stored and
     * handed on to the registration without a crash.
     */
    @Test
    public void newPushTokenWithNoScreenOpenIsTakenIn() {
        UtilFunctions.setDefaultMobileNo(context, "5550100");
        UtilFunctions.setIsRegister("1", "5550100");
        MainApp.set_currActivity(null);
        Robolectric.setupService(CustomFirebaseInstanceIDService.class).onNewToken("token-1");
        ShadowLooper.idleMainLooper();
        assertEquals("token-1", PreferenceManager.getDefaultSharedPreferences(context).getString("fcmRefreshedToken", ""));
    }
}
