/*
 * Adds no behaviour of its own. The constructor throws IllegalStateException once UpdateManager
 * already has its instance, and getInstance only casts that instance. The cast therefore succeeds
 * only when the shared object was built as a RecentChatManager.
 */
package yw.wemet.ngageapp.recent_section.manager;

import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;

/**
 * The recent-list hub under the name the call-log, group and thread screens use. There is one
 * instance, the same object {@link UpdateManager#getInstance()} returns, so a change reported
 * through either name reaches every registered screen.
 */
public class RecentChatManager extends UpdateManager {

    public RecentChatManager() {
        // Only UpdateManager creates the single instance.
        if (UpdateManager.getInstance() != null) {
            throw new IllegalStateException("RecentChatManager is a singleton; use getInstance()");
        }
    }

    public static RecentChatManager getInstance() {
        return (RecentChatManager) UpdateManager.getInstance();
    }
}
