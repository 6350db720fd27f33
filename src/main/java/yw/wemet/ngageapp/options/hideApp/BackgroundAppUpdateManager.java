/*
 * A single process-wide registry that passes change notifications on to registered
 * BackgroundAppListener objects. Callers register with addSafeAppVisibleListener and unregister
 * with removeSafeAppVisibleListener. The set methods notify each listener synchronously, on the
 * calling thread.
 */
package yw.wemet.ngageapp.options.hideApp;

import java.util.HashSet;
import java.util.Set;

public class BackgroundAppUpdateManager {
    private final static BackgroundAppUpdateManager safeAppUpdateManager = new BackgroundAppUpdateManager();
    /**
     * A HashSet keeps registrations unique, so adding the same listener twice still notifies it
     * only once, and the notification order is unspecified.
     */
    private Set<BackgroundAppListener> safeAppVisibleListeners = new HashSet<BackgroundAppListener>();

    public static BackgroundAppUpdateManager getInstance() {
        return safeAppUpdateManager;
    }

    public void setSafeAppVisibleListener() {
        for (BackgroundAppListener listener : safeAppVisibleListeners) {
            listener.onSafeAppVisibleChange();
        }
    }

    public void setIPModeListeners(){

    }
    public void setNetworkModeListeners(){
        for (BackgroundAppListener listener : safeAppVisibleListeners) {
            listener.onNetworkModeListener();
        }
    }

    public void addSafeAppVisibleListener(BackgroundAppListener activity) {
        safeAppVisibleListeners.add(activity);
    }

    public void removeSafeAppVisibleListener(BackgroundAppListener activity) {
        safeAppVisibleListeners.remove(activity);
    }
}
