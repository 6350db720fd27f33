/*
 * Shared base for recents listeners: implementers receive whole RecentChat or GroupRecentChat
 * objects for updates and counters, or just a jid for deletion.
 */
package yw.wemet.ngageapp.recent_section.recent_updater;

import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.RecentChat;

/**
 * Ngage
 * Listener to handle recent updates.
 */
public interface UpdateListener {
	void updateRecent(RecentChat recentChat);

	void updateRecentCounter(RecentChat chat);

	void deleteRecent(String jid);

    void updateGroupRecent(GroupRecentChat groupRecentChat);
}
