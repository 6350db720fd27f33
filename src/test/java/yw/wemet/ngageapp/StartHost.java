/*
 * Prepares the app's first start in tests. initFirebase registers a default FirebaseApp once per
 * process with fixed options. firstStart calls it, then drives SplashActivity from a launcher
 * intent until the splash screen starts another activity.
 */
package yw.wemet.ngageapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * What a device build gives the app before its first screen and this host does not: the Firebase
 * project settings made from google-services.json at build time, which the tree does not hold.
 * The settings are placeholders; no call reaches Google.
 */
public final class StartHost {

    private StartHost() {
    }

    public static void initFirebase() {
        Application app = RuntimeEnvironment.getApplication();
        // The getApps check keeps a second test from calling initializeApp again; creating the
        // default app a second time throws.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:0:android:0").setApiKey("placeholder").setProjectId("placeholder").build());
        }
    }

    /**
     * The app's first start, as a user's: the launcher's activity once, until it hands on to its
     * next screen. It stores the default app theme, which NgageApplication then keeps for the
     * process; a test that starts the app so forgets it afterwards.
     */
    public static void firstStart() throws InterruptedException {
        initFirebase();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = null;
        // At most 50 rounds of 100 ms, about five seconds; once the next intent appears, the sleep
        // is zero and the loop ends.
        for (int i = 0; i < 50 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(next == null ? 100 : 0);
        }
        // Fails the calling test if the splash screen never moved on.
        assertNotNull(next);
    }
}
