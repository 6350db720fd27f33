/*
 * Keeps one process-wide record of whether the app is in the background and fans that state out to
 * registered OnStateListener objects. State changes only through notifyOnBackground and
 * notifyOnForeground, which set the flag before calling each listener. The AppStateChangeListener
 * and ScreenOffListener methods it implements have empty bodies, so those events alone change
 * nothing. Callers reach the single instance through getDetecter or BackgroundHelper.
 */
package yw.wemet.ngageapp.background_detecter;

import java.util.HashSet;
import java.util.Set;

import yw.wemet.ngageapp.util.PrintUtil;

public class    BackgroundDetecter implements AppStateChangeListener, ScreenOffListener {

    private static final BackgroundDetecter detecter = new BackgroundDetecter();
    /**
     * Starts as true, so isAppInBackground reports background until the first notifyOnForeground
     * call.
     */
    private boolean isAppWentToBg = true;

    public static BackgroundDetecter getDetecter() {
        return detecter;
    }

    /**
     * A HashSet, so a listener counts once by equals and hashCode and the order of calls to
     * listeners is unspecified.
     */
    private Set<OnStateListener> listeners = new HashSet<>();

    int timeDelay = 3000;
    private boolean isWindowFocused = false;
    private boolean isBackPressed = false;
    private boolean isAllowed = true;

    public void registerAppStateChangeListener(OnStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterAppStateChangeListener(OnStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onAppStop() {

    }

    @Override
    public void onAppStart() {

    }

    private boolean isAppStarted = true;

    @Override
    public void isAllowed(boolean appDetail) {

    }

    @Override
    public void onBackPressed(boolean isTrue) {

    }

    @Override
    public void onWindowFocusChange(boolean isTrue) {

    }

    private void applicationWillEnterForeground() {
        if (isAppWentToBg) {
            isAppWentToBg = false;
            notifyOnForeground();
        }
        if (isAppStarted) {
            isAppStarted = false;
            notifyOnForeground();
        }
    }

    /**
     * The flag is set before listeners run, so a listener that calls isAppInBackground sees true;
     * listeners must not register or unregister inside the callback, since HashSet iteration fails
     * on modification.
     */
    public void notifyOnBackground() {
        isAppWentToBg = true;
        PrintUtil.systemPrint(" BackgroundDemo the app is in the background ");
        for (OnStateListener listener : listeners) {
            listener.onAppInBackground();
        }
    }

    @Override
    public void onScreenOn() {

    }

    @Override
    public void onScreenOff() {

    }

    /**
     * Notifies listeners on every call, even when the app was already in the foreground.
     */
    public void notifyOnForeground() {
        isAppWentToBg = false;
        PrintUtil.systemPrint(" BackgroundDemo the app is in the foreground :-" + listeners);
        for (OnStateListener listener : listeners) {
            listener.onAppInForeground();
        }

    }

    public boolean isAppInBackground() {
        return isAppWentToBg;
    }

}
