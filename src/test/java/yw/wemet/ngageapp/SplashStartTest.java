package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Program start: a first launch of a device that is not registered yet goes to the terms and
 * purchase page (module 67) before registration.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void unregisteredStartOpensTermsPage() {
        Application app = RuntimeEnvironment.getApplication();
        // the web modules are taken as copied already, so the start does not unpack assets
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isWebviewCopied", true).commit();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NavigationActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("67", next.getStringExtra("module_id"));
    }
}
