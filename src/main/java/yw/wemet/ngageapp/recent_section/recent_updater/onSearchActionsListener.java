/*
 * Callbacks a search screen raises for item clicks, scrolling, progress, errors and empty results.
 */
package yw.wemet.ngageapp.recent_section.recent_updater;

public interface onSearchActionsListener {
	void onItemClicked(String jid);

	void onScroll();

	void showProgress(boolean active);

	void error(String error);

	void listEmpty();
}
