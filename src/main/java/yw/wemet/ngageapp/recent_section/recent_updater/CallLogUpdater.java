/*
 * Callback that hands a RecentChat to an implementer through updateCallRecent.
 */
package yw.wemet.ngageapp.recent_section.recent_updater;

import yw.wemet.ngageapp.RecentChat;

public interface CallLogUpdater {
    void updateCallRecent(RecentChat chat);
}
