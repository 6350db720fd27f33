package yw.wemet.ngageapp.recent_section.recent_updater;

/**
 * Ngage
 * Listener to handle chat changes related updates
 */
public interface ChatUpdateListener extends UpdateListener {
	/**
	 * Chat-specific updates, all keyed by the contact's jid, on top of the shared recent updates.
	 */
	void unblockUser(String jid);

	void updateProfilePic(String jid, String avatar);

	void goStealth(String jid);

	void removeStealth(String jid);

}
