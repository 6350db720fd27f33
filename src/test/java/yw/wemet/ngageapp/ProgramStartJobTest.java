package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import yw.wemet.ngageapp.bridges.activity.SuspendedActivity;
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
}
