package yw.wemet.ngageapp.recent_section.recent_updater;

/**
 * helps in fetching corrcet counts on each recent Tab
 *
 */
public interface CounterListener {
	/**
	 * Counters are applied per recent tab; removeCounter takes the amount plus a key naming which
	 * count to reduce.
	 */
	void addChatCounter(int counterFromDb);

	void removeCounter(int counterToUpdate, String key);

	void addGroupCounter(int counterFromDb);

	void addCallCounter(int counterFromDb);

	void addGroupThreadCounter(int counterFromDb);
}
