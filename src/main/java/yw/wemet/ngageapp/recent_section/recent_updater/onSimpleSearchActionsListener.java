package yw.wemet.ngageapp.recent_section.recent_updater;

/**
 * NGAGE
 * Same as onSearchActionsListener which handles error.
 */
public interface onSimpleSearchActionsListener {
	/**
	 * Search actions without the progress or empty-list callbacks.
	 */
	void onItemClicked(String jid);

	void onScroll();

	void error(String error);
}
