/*
 * Callbacks for search text, search cancellation, and the search view opening and closing.
 */
package yw.wemet.ngageapp.recent_section.recent_updater;

public interface onSearchListener {
	void onSearch(String value);

	void onCancelSearch();

	void searchViewOpened();

	void searchViewClosed();
}
