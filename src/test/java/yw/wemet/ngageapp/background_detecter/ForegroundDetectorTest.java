package yw.wemet.ngageapp.background_detecter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import yw.wemet.ngageapp.background_listener.AppForegroundStateManager;

/**
 * The app's foreground state, which decides the presence mode and last seen sent to contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundDetectorTest {

    /**
     * Going from one screen to the next is not leaving the app; stopping the last screen is,
     * once the delay has passed.
     */
    @Test
    public void backgroundOnlyAfterLastScreenStopsForTheDelay() {
        ForegroundDetector detector = ForegroundDetector.init(RuntimeEnvironment.getApplication());
        // Start from the background, whatever screens an earlier test left started.
        for (int i = 0; i < 100; i++) {
            detector.onActivityStopped(null);
        }
        ShadowLooper.idleMainLooper(ForegroundDetector.CHECK_DELAY * 2, java.util.concurrent.TimeUnit.MILLISECONDS);
        final int[] background = {0};
        ForegroundDetector.Binding binding = detector.addListener_(new ForegroundDetector.Listener() {
            @Override
            public void onBecameForeground() {
            }

            @Override
            public void onBecameBackground() {
                background[0]++;
            }
        });
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();

        detector.onActivityStarted(first);
        detector.onActivityStopped(first);
        detector.onActivityStarted(second);
        ShadowLooper.idleMainLooper(ForegroundDetector.CHECK_DELAY * 2, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(detector.isForeground());

        detector.onActivityStopped(second);
        ShadowLooper.idleMainLooper(ForegroundDetector.CHECK_DELAY * 2, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(detector.isForeground());
        assertEquals(1, background[0]);
        binding.unbind();
    }

    /**
     * Listeners hear each change of the foreground state once, and a screen that is no longer
     * the visible one does not take the app out of the foreground.
     */
    @Test
    public void foregroundStateChangesAreReportedOnce() {
        AppForegroundStateManager manager = AppForegroundStateManager.getInstance();
        // Start from the background, whatever screen an earlier test left visible.
        Activity earlier = Robolectric.buildActivity(Activity.class).get();
        manager.onActivityVisible(earlier);
        manager.onActivityNotVisible(earlier);
        final StringBuilder changes = new StringBuilder();
        AppForegroundStateManager.OnAppForegroundStateChangeListener listener =
                new AppForegroundStateManager.OnAppForegroundStateChangeListener() {
                    @Override
                    public void onAppForegroundStateChange(AppForegroundStateManager.AppForegroundState newState) {
                        changes.append(newState.name()).append(';');
                    }
                };
        manager.addListener(listener);
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();

        manager.onActivityVisible(first);
        manager.onActivityVisible(second);
        manager.onActivityNotVisible(first);
        manager.onActivityNotVisible(second);
        manager.removeListener(listener);

        assertEquals("IN_FOREGROUND;NOT_IN_FOREGROUND;", changes.toString());
    }
}
