/*
 * A single instance, created by init, is registered for the application's activity lifecycle
 * callbacks. onActivityStarted and onActivityStopped update a started-activity count and a
 * foreground flag. A delayed Runnable on the main looper turns a count of zero into a background
 * report. Listeners live in a copy-on-write list, so addListener_ and unbind can run while
 * listeners are being notified.
 */
package yw.wemet.ngageapp.background_detecter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Tells whether the app has a started activity, and tells listeners when the app comes to the
 * foreground or goes to the background. Counts started activities through the application's
 * lifecycle callbacks; the background is reported only when no activity has started again
 * within a short delay, so moving from one screen to the next is not taken for leaving the app.
 */
public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {

    /**
     * Milliseconds to wait after the last activity stops before reporting the background.
     */
    public static final long CHECK_DELAY = 500;

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Returned by addListener_; unbind() removes the listener again.
     */
    public interface Binding {
        void unbind();
    }

    private static ForegroundDetector instance;

    /**
     * Iteration works on a snapshot, so a listener that unbinds itself during a callback does not
     * disturb the loop.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, where Android delivers lifecycle callbacks, so the count, the flag
     * and backgroundCheck are all touched on one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts activities between onActivityStarted and onActivityStopped; the guard in
     * onActivityStopped keeps it from going below zero.
     */
    private int startedActivities;
    private boolean foreground;
    /**
     * The pending background report, or null when none is scheduled; it is kept so that a new
     * start can cancel it.
     */
    private Runnable backgroundCheck;

    /**
     * Creates the detector and registers it with the application; later calls return the same
     * detector.
     */
    public static synchronized ForegroundDetector init(Application application) {
        if (instance == null) {
            instance = new ForegroundDetector();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * The detector, created for application if it was not yet.
     */
    public static ForegroundDetector get(Application application) {
        // Unlike get(), this never throws: it creates and registers the detector when needed.
        return init(application);
    }

    /**
     * The detector; init must have run (the application does so in onCreate).
     */
    public static ForegroundDetector get() {
        if (instance == null) {
            throw new IllegalStateException("ForegroundDetector is not initialised, call init(Application) first");
        }
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

    /**
     * The same listener added twice is held twice and notified twice, and one unbind removes only
     * one entry.
     */
    public Binding addListener_(final Listener listener) {
        listeners.add(listener);
        return new Binding() {
            @Override
            public void unbind() {
                listeners.remove(listener);
            }
        };
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (backgroundCheck != null) {
            // This cancellation keeps a quick restart quiet. For example, the last activity stops
            // (count 0, check posted), another starts 100 ms later (count 1), the check is removed
            // and no background is reported.
            handler.removeCallbacks(backgroundCheck);
            backgroundCheck = null;
        }
        // Listeners hear about the foreground only on the change from background, not on every
        // activity start.
        if (!foreground) {
            foreground = true;
            for (Listener listener : listeners) {
                // A failing listener is logged and skipped, so the remaining listeners are still
                // told.
                try {
                    listener.onBecameForeground();
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop with no matching start, such as one for an activity started before init
        // registered the detector, would otherwise drive the count negative.
        if (startedActivities > 0) {
            startedActivities--;
        }
        if (startedActivities == 0 && foreground) {
            // Only one check is ever pending: an older one is removed before the new one is
            // posted.
            if (backgroundCheck != null) {
                handler.removeCallbacks(backgroundCheck);
            }
            backgroundCheck = new Runnable() {
                @Override
                public void run() {
                    backgroundCheck = null;
                    // Checked again in case an activity started between posting and running. The
                    // removal in onActivityStarted normally prevents that, and this recheck covers
                    // it.
                    if (startedActivities == 0 && foreground) {
                        foreground = false;
                        for (Listener listener : listeners) {
                            try {
                                listener.onBecameBackground();
                            } catch (Exception e) {
                                PrintUtil.printStackTrace(e);
                            }
                        }
                    }
                }
            };
            handler.postDelayed(backgroundCheck, CHECK_DELAY);
        }
    }

    /**
     * The remaining lifecycle callbacks play no part in the count and do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
