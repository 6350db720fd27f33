package yw.wemet.ngageapp.recent_section.recent_updater;

/**
 * On changing stealth mode we will update corresponding friend
 * or group recent item.
 *
 */
public interface StealthListener {
	/**
	 * Sets stealth on or off for the friend or group recent item with this jid.
	 */
	void changeStealthStatus(String jid, boolean stealth);
}
