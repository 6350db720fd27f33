/*
 * An eagerly created singleton that holds a set of SafeAppListener objects.
 * setSafeAppVisibleListener calls onSafeAppVisibleChange on each registered listener
 * synchronously, in HashSet order.
 */
package yw.wemet.ngageapp.options.hideApp;

import java.util.HashSet;
import java.util.Set;

public class SafeAppUpdateManager {
    private final static SafeAppUpdateManager safeAppUpdateManager = new SafeAppUpdateManager();
    private Set<SafeAppListener> safeAppVisibleListeners = new HashSet<SafeAppListener>();

    public static SafeAppUpdateManager getInstance() {
        return safeAppUpdateManager;
    }

    public void setSafeAppVisibleListener() {
        for (SafeAppListener listener : safeAppVisibleListeners) {
            listener.onSafeAppVisibleChange();
        }
    }

    /**
     * The set keeps a strong reference, so a listener stays notified until
     * removeSafeAppVisibleListener is called, and adding it twice has no extra effect.
     */
    public void addSafeAppVisibleListener(SafeAppListener activity) {
        safeAppVisibleListeners.add(activity);
    }

    public void removeSafeAppVisibleListener(SafeAppListener activity) {
        safeAppVisibleListeners.remove(activity);
    }
}
