package yw.wemet.ngageapp.recent_section.recent_updater;

/**
 * Ngage
 * Listener to handle group changes related updates
 */
public interface GroupUpdateListener extends UpdateListener {
	/**
	 * Group-specific updates keyed by the group's jid, on top of the shared recent updates.
	 */
	void unblockGroup(String jid);

	void blockGroup(String jid);

	void muteGroup(String jid);

	void unmuteGroup(String jid);

	void newGroupCreated();
}
