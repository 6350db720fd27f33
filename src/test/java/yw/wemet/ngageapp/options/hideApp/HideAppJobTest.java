package yw.wemet.ngageapp.options.hideApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.safe_app_invisible.SafeAppInvisibleActivity;

/**
 * Hide the app (job 13): the launcher entry is hidden, and dialling the stored "##" pin brings it
 * back and opens the safe-app screen; any other number leaves it hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class HideAppJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName launcher = new ComponentName(app, SplashActivity.class);
    private SafeAppHelper helper;

    @Before
    public void hideTheApp() {
        helper = new SafeAppHelper(app);
        helper.setSafeInvisibleAppPin("##2468");
        helper.hideUnHideMyApp(true);
    }

    private void dial(String number) {
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_PHONE_NUMBER, number), null);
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
        assertTrue(next.getBooleanExtra("fromDialer", false));
    }

    @Test
    public void otherNumbersLeaveTheAppHidden() {
        dial("##1111");
        dial("5552468");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(launcher));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
