/*
 * Tracks whether the app is in the foreground through one shared instance. Screens report when
 * they are shown and hidden, and the manager remembers the last screen shown through a weak
 * reference. Each real change of state is passed to every registered listener. A hide changes the
 * state only when it comes from the screen whose show was reported last, so a screen must report
 * its show before its hide.
 */
package yw.wemet.ngageapp.background_listener;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps whether one of the app's screens is visible, as the screens report it, and tells
 * listeners each time that changes.
 */
public class AppForegroundStateManager {

    public enum AppForegroundState {
        IN_FOREGROUND,
        NOT_IN_FOREGROUND
    }

    public interface OnAppForegroundStateChangeListener {
        /**
         * Called when the app comes to the foreground or leaves it.
         */
        void onAppForegroundStateChange(AppForegroundState newState);
    }

    private static final AppForegroundStateManager INSTANCE = new AppForegroundStateManager();

    /**
     * Copy-on-write, so a listener may add or remove listeners inside its callback without
     * breaking the loop in setState. That loop works on the list as it stood when the loop began.
     */
    private final List<OnAppForegroundStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private AppForegroundState state = AppForegroundState.NOT_IN_FOREGROUND;
    /**
     * Weak, so a screen that is destroyed without reporting its hide is not kept in memory.
     */
    private WeakReference<Activity> visibleActivity;

    public static AppForegroundStateManager getInstance() {
        return INSTANCE;
    }

    public void addListener(OnAppForegroundStateChangeListener listener) {
        // Duplicates are skipped, so a listener registered twice is still called only once per
        // change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnAppForegroundStateChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * A screen has become visible: the app is in the foreground.
     */
    public void onActivityVisible(Activity activity) {
        visibleActivity = new WeakReference<>(activity);
        setState(AppForegroundState.IN_FOREGROUND);
    }

    /**
     * A screen is no longer visible. The app leaves the foreground only if it was the screen last
     * reported visible, so going from one screen to the next keeps it in the foreground.
     */
    public void onActivityNotVisible(Activity activity) {
        // Compared by identity. With A shown and then B shown, A's hide arrives after B's show and
        // does not match, so the state stays IN_FOREGROUND.
        if (visibleActivity != null && visibleActivity.get() == activity) {
            visibleActivity = null;
            setState(AppForegroundState.NOT_IN_FOREGROUND);
        }
    }

    public boolean isAppInForeground() {
        return state == AppForegroundState.IN_FOREGROUND;
    }

    private void setState(AppForegroundState newState) {
        // A repeated report of the same state, such as two screens shown in a row, notifies no
        // one.
        if (state == newState) {
            return;
        }
        state = newState;
        for (OnAppForegroundStateChangeListener listener : listeners) {
            listener.onAppForegroundStateChange(newState);
        }
    }
}
