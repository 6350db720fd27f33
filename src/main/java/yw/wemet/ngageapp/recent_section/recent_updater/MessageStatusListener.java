/*
 * Callback that passes a single result string to an implementer of updateMessageStatus.
 */
package yw.wemet.ngageapp.recent_section.recent_updater;

public interface MessageStatusListener {
	void updateMessageStatus(String result);
}
