package yw.wemet.ngageapp.recent_section.recent_updater;

/**
 * Ngage
 * Listener to handle changes in friends privacy features
 */
public interface FriendsPrivacyFeatureListener {
	/**
	 * Sets whether the chat with this jid is scrambled, true to turn it on.
	 */
	void scrambleUpdate(String jid, boolean scrambleChat);
}
