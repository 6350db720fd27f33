/*
 * Callback that hands a GroupRecentChat to an implementer through updateGroupRecent.
 */
package yw.wemet.ngageapp.recent_section.recent_updater;

import yw.wemet.ngageapp.GroupRecentChat;

public interface ThreadUpdateListener {
	void updateGroupRecent(GroupRecentChat groupRecentChat);
}
