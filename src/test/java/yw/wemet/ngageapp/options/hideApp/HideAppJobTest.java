/*
 * Covers hiding the app through SafeAppHelper and the platform package manager. Before stores the
 * pin "##2468" and disables the launcher component, and dial plays an outgoing call broadcast. The
 * tests then read the launcher's enabled state and the next started activity. A separate test
 * feeds JSON answers straight into CorpIPAccessApiThread.fetchResponses and checks the blocked
 * flag and which screen starts.
 */
package yw.wemet.ngageapp.options.hideApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import yw.nkoza.todo.NkozaViewActivity;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.bridges.activity.SuspendedActivity;
import yw.wemet.ngageapp.privacysettings.CorpIPAccessApiThread;
import yw.wemet.ngageapp.safe_app_invisible.SafeAppInvisibleActivity;
import yw.wemet.ngageapp.util.MainApp;

/**
 * Hide the app: the launcher entry is hidden, and dialling the stored "##" pin brings it
 * back and opens the safe-app screen; any other number leaves it hidden. Corporate block: the
 * answer of account/corp_ip_access (a server call) blocks the app and lifts the block again.
 */
@RunWith(RobolectricTestRunner.class)
public class HideAppJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The enabled state of the SplashActivity component is what shows or hides the launcher entry.
     */
    private final ComponentName launcher = new ComponentName(app, SplashActivity.class);
    private SafeAppHelper helper;

    @Before
    public void hideTheApp() {
        helper = new SafeAppHelper(app);
        helper.setSafeInvisibleAppPin("##2468");
        // true hides the app: the launcher component becomes disabled, which the first test
        // asserts before dialling.
        helper.hideUnHideMyApp(true);
    }

    @After
    public void forgetScreen() {
        // The current activity is a static in MainApp; clearing it keeps one test's screen from
        // reaching the next test.
        MainApp.set_currActivity(null);
    }

    private void dial(String number) {
        // An ordered broadcast limited to the app's own package, carrying the dialled number the
        // way a dialer would send it.
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_PHONE_NUMBER, number), null);
        // Broadcast receivers run on the main looper, so it is drained before the caller asserts
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialingThePinUnhidesTheAppAndOpensSafeApp() {
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(launcher));
        dial("##2468");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(launcher));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SafeAppInvisibleActivity.class.getName(), next.getComponent().getClassName());
        // This extra tells the safe-app screen that it was opened from the dialer.
        assertTrue(next.getBooleanExtra("fromDialer", false));
    }

    @Test
    public void otherNumbersLeaveTheAppHidden() {
        // "##1111" has the pin prefix but the wrong digits, and "5552468" has the digits without
        // "##"; neither unhides the app.
        dial("##1111");
        dial("5552468");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(launcher));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void leavingTheAppWithHidingOnHidesIt() {
        // false unhides the app first, so the test can watch leaving the screen hide it again.
        helper.hideUnHideMyApp(false);
        // "1" switches the hide-on-leave feature on.
        helper.setSafeInvisibleAppFeatureActivated("1");
        ActivityController<NkozaViewActivity> screen = Robolectric.buildActivity(NkozaViewActivity.class).setup();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(launcher));

        // Pausing and then stopping the screen is the leaving step; afterwards the launcher
        // component is disabled.
        screen.pause().stop();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(launcher));
    }

    @Test
    public void corporateIpRuleBlocksTheAppAndLiftsTheBlock() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CorpIPAccessApiThread check = new CorpIPAccessApiThread(app, null);

        // request_type "error" sets the blocked flag, starts SuspendedActivity and finishes the
        // current screen.
        check.fetchResponses("{\"ResponseHeader\":{\"request_type\":\"error\"},\"ResponseDetail\":{}}");
        assertTrue(helper.getIpBlocked());
        assertEquals(SuspendedActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The first screen is already finishing, so a new one is built to see what the success
        // answer starts.
        Activity suspended = Robolectric.buildActivity(Activity.class).setup().get();
        // request_type "success" clears the flag and starts SplashActivity again.
        check.fetchResponses("{\"ResponseHeader\":{\"request_type\":\"success\"},\"ResponseDetail\":{}}");
        assertFalse(helper.getIpBlocked());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(suspended).getNextStartedActivity().getComponent().getClassName());
    }
}
