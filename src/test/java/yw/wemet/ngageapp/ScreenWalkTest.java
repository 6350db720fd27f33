/*
 * A Robolectric test that drives the app from its launcher intent and checks each screen it
 * reaches. launch builds the splash screen, and next polls the looper until a screen has started
 * an intent, then builds the screen that intent names. page checks a WebView's measured size and
 * returns its bridge. tap taps a view and draws the window until a new dialog appears. The stored
 * preferences and own number decide where the splash screen goes, so they are set before each
 * launch, and forget puts the shared static state back.
 */
package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.friends_section.ContactsPageJobTest;
import yw.wemet.ngageapp.friends_section.FriendsActivity;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Walks the screens within three touches of the launcher on a phone, each opened from the intent
 * the one before started, and fails when a control it uses is 0 px, off the screen or not reached
 * by a tap. A fresh install: the splash, the terms page (module 67); with the answers the terms and
 * purchase pages store, the number page and the code screen, whose "tap here" opens the
 * change-number dialog (Cancel closes it) and whose Finish without a code shows an alert (Cancel
 * closes it). Registered, the launcher opens the hub, whose page opens the chat screen, and the
 * contacts page opened from it, whose search button puts the search field in the toolbar's place
 * (back returns) and whose favourites button opens the drawer (Close closes it). Pages are not drawn
 * here: a page's button is its call through the "Android" object, and a WebView, which gets no
 * frame here, is checked by the size its layout measures for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = OnScreen.PHONE)
public class ScreenWalkTest {

    /**
     * JUnit builds a new instance for each test method, so these fields read the static values
     * before this test changes them, and forget restores them.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final String oldSelf = Constants.SELF_JID;
    private final String oldDatabase = SmsDatabaseHelper.getMyDatabasePath();

    /** The next test class finds the theme holder, own id and chat database the earlier ones left. */
    @After
    public void forget() {
        ReflectionHelpers.setStaticField(NgageApplication.class, "ngageApplication", null);
        MyJavaScriptInterface.registration_inProgress = false;
        UtilFunctions.setActivity(null);
        MainApp.getInstance().closePrivateArea();
        Constants.SELF_JID = oldSelf;
        SmsDatabaseHelper.setMyDatabaseName(oldDatabase);
    }

    /** The screen the one before started, once it started one (a first start copies pages first). */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = null;
        // The loop polls up to 100 times and sleeps 50 ms only while no intent has been seen,
        // giving about 5 s in all. If nothing starts, intent stays null and the test fails on the
        // next line.
        for (int i = 0; i < 100 && intent == null; i++, Thread.sleep(intent == null ? 50 : 0)) {
            ShadowLooper.idleMainLooper();
            intent = shadowOf(from).getNextStartedActivity();
        }
        // Comparing class names makes a wrong screen fail with both names in the message.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new screen is built with the started intent itself, so extras such as module_id
        // reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private SplashActivity launch() {
        // The intent carries the same action and category a launcher sends, limited to this app's
        // package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** The page's bridge, once its layout measured it the screen's width and most of its height. */
    private static MyJavaScriptInterface page(View page) {
        View root = page.getRootView();
        // The message is the measured width and height. The check needs the full root width and
        // more than half its height, so on a 1920 px tall root the page must measure over 960.
        assertTrue(page.getMeasuredWidth() + "x" + page.getMeasuredHeight(), page.isShown()
                && page.getMeasuredWidth() == root.getWidth() && page.getMeasuredHeight() > root.getHeight() / 2);
        // The view must be a WebView, or the cast throws. The bridge is the object registered
        // under the name "Android".
        return (MyJavaScriptInterface) shadowOf((WebView) page).getJavascriptInterface("Android");
    }

    /** Taps the view, then lets the window draw (a drawer slides only as it draws) and returns the newest dialog. */
    private static Dialog tap(Activity screen, int id) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        OnScreen.tap(screen.findViewById(id));
        // The loop runs at most 40 rounds of 50 ms idle looper time plus a 10 ms sleep, and stops
        // once the newest dialog changes. A tap that opens no dialog, such as search or the
        // drawer, uses every round and returns the older dialog, which those callers ignore.
        for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() == before; i++, Thread.sleep(10)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Drawing the decor view into a 1080x1920 bitmap each round lets drawing-driven motion
            // such as the drawer slide advance.
            screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void walkFromTheLauncher() throws Exception {
        StartHost.initFirebase();
        NavigationActivity2 terms = next(launch(), NavigationActivity2.class);
        // The splash screen picks the terms page by passing module id 67 as an extra.
        assertEquals("67", terms.getIntent().getStringExtra("module_id"));
        page(terms.findViewById(R.id.webview));

        // The terms answer, purchase flag and mobile are stored before the next launch, so the
        // splash screen routes to the number page instead.
        NgageSharePreferences.getInstance().ifTermsAccepted(app, true);
        NgageSharePreferences.getInstance().setProductPurchase("0");
        NgageSharePreferences.getInstance().setMobile("5550100");
        SecondActivity numberPage = next(launch(), SecondActivity.class);
        // The number page is the first child of the content frame. Its call passes the
        // registration JSON with callback names "ok" and "fail".
        page(((ViewGroup) numberPage.findViewById(android.R.id.content)).getChildAt(0)).callNative("continueRegistration",
                "{\"mobile\":\"915550100\",\"country_code\":\"91\",\"username\":\"915550100\"}", "ok", "fail");
        IdActivity codeScreen = next(numberPage, IdActivity.class);
        OnScreen.assertOnScreen(codeScreen.findViewById(R.id.edtVerificationCode), codeScreen.findViewById(R.id.tvSendNO),
                codeScreen.findViewById(R.id.btnResendCode));
        Dialog changeNumber = tap(codeScreen, R.id.tvtap);
        OnScreen.assertOnScreen(changeNumber.findViewById(R.id.header), changeNumber.findViewById(R.id.edit_country_popup),
                changeNumber.findViewById(R.id.edtMobile), changeNumber.findViewById(R.id.edtConfirmMobile),
                changeNumber.findViewById(R.id.btnOk));
        OnScreen.tap(changeNumber.findViewById(R.id.btnCancel));
        Dialog alert = tap(codeScreen, R.id.btnFinish);
        // The change-number dialog is checked as closed only after Finish has been tapped.
        assertFalse(changeNumber.isShowing());
        OnScreen.assertOnScreen(alert.findViewById(R.id.subHeader));
        OnScreen.tap(alert.findViewById(R.id.rrbtnCancel));
        assertFalse(alert.isShowing());

        // registered, offline: nothing is sent to an outside host
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The remainder keeps at most six digits, so each run gets a fresh own number, for example
        // "9155" plus "123456".
        String self = "9155" + (System.nanoTime() % 1000000);
        // Pages are unpacked before the registered launch.
        UtilFunctions.unzipwebview();
        UtilFunctions.setSelfMobileNo(app, self);
        UtilFunctions.setDefaultMobileNo(app, self);
        UtilFunctions.setIsRegister("1", self);
        EmailWebviewActivity hub = next(launch(), EmailWebviewActivity.class);
        page(hub.findViewById(R.id.webview)).callNative("openChatActivity", "{\"src\":\"oneToOne\",\"f_xmpp_id\":\"915550102\"}", "ok", "fail");
        // The chat screen is the one the bridge's openChatActivity call started from the hub.
        page(next(hub, NavigationActivity.class).findViewById(R.id.webview));

        FriendsActivity contacts = ContactsPageJobTest.openContactsPage(hub);
        View toolbar = contacts.findViewById(R.id.toolbar);
        OnScreen.assertOnScreen(toolbar, contacts.findViewById(R.id.lsvFriendsData));
        tap(contacts, R.id.action_search);
        View field = contacts.findViewById(R.id.edit_text_search);
        OnScreen.assertOnScreen(field);
        int[] at = new int[2];
        field.getLocationInWindow(at);
        // A y position inside the toolbar's height means the field sits in the top band the
        // toolbar left.
        assertTrue("search field in the toolbar's place", !toolbar.isShown() && at[1] < toolbar.getHeight());
        tap(contacts, R.id.image_search_back);
        tap(contacts, R.id.btnFavorites);
        tap(contacts, R.id.btnCloseDrawer);
        // Both the drawer and the search card must be hidden once back and Close have been tapped.
        assertFalse(contacts.findViewById(R.id.drawer).isShown() || contacts.findViewById(R.id.card_search).isShown());
        OnScreen.assertOnScreen(toolbar);
    }
}
