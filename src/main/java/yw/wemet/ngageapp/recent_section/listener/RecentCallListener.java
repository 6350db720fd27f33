package yw.wemet.ngageapp.recent_section.listener;

import yw.wemet.ngageapp.recent_section.private_area.PrivateAreaListener;
import yw.wemet.ngageapp.recent_section.recent_updater.CallLogUpdater;

/**
 * What a call-log screen takes from the recent-list hub: changed call entries and the opening and
 * closing of the private area.
 */
public interface RecentCallListener extends CallLogUpdater, PrivateAreaListener {
}
