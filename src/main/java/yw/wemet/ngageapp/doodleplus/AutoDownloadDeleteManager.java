/*
 * Keeps an ordered, in-memory list of strings for one preference name and persists it as a
 * comma-joined string in the default SharedPreferences, under "auto_delete_" plus that name. One
 * shared instance exists at a time. push puts new keys at the front and skips duplicates, and pull
 * removes a key. Neither call persists anything until saveAutoDelete runs.
 */
package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class AutoDownloadDeleteManager extends ArrayList<String> {

	private Context mContext;
	private static final String AUTO_DELETE = "auto_delete_";
	private String PREFIX = ",";
	String shrd_name;
	private static AutoDownloadDeleteManager sInstance;

	private static final Object LOCK = new Object();

	private AutoDownloadDeleteManager(Context context,String shrd_name) {
		super();

		mContext = context.getApplicationContext();

		this.shrd_name=shrd_name;

		loadAutoDelete();
	}

	/**
	 * Gets instance of AutoDownloadDeleteManager class
	 * 
	 * @param shrd_name Shared preference name of auto downloaded file name
	 */
	public static AutoDownloadDeleteManager getInstance(Context context,String shrd_name) {
		// The first call creates the instance. A later call with a different name builds a fresh
		// one that replaces the shared instance, and references obtained earlier still point to
		// the old list.
		if (sInstance == null) {
			synchronized (LOCK) {
				if (sInstance == null) {
					sInstance = new AutoDownloadDeleteManager(context,shrd_name);
				}
			}
		}
		else {
			if(!TextUtils.equals(sInstance.shrd_name, shrd_name)){
				synchronized (LOCK) {

					sInstance = new AutoDownloadDeleteManager(context,shrd_name);
				}
			}
		}
		return sInstance;
	}

	/** Adds the key at the front of the list if it is not already present */
	public void push(String key) {
            if (!contains(key)) {
                add(0, key);
            }
	}

	/** Removes the key from the list if present */
	public void pull(String key) {
		if (contains(key)) {
			super.remove(key);
		}
	}

	@Override
	public boolean add(String object) {
		return super.add(object);
	}

	@Override
	public void add(int location, String object) {
		super.add(location, object);
	}

	@Override
	public boolean remove(Object object) {
		return super.remove(object);
	}

	/** Loads the saved keys for this preference name */
	private void loadAutoDelete() {
		String prefsStr = PreferenceManager.getDefaultSharedPreferences(
				mContext).getString(AUTO_DELETE + shrd_name, null);

		ArrayList<String> prefsArrayList = new ArrayList<>();

		if (prefsStr != null) {
			// split drops trailing empty strings, so a saved "a,b," loads as [a, b]; an empty
			// saved string still yields one empty entry.
			prefsArrayList = new ArrayList<>(Arrays.asList(prefsStr
					.split(",")));
		}

		for (String prefs : prefsArrayList) {
			// Entries are appended in stored order, without the duplicate check that push applies.
			add(prefs);
		}
	}

	public void saveAutoDelete() {
		StringBuilder sb = new StringBuilder();
		int size = size();
		for (int i = 0; i < size; i++) {
			sb.append(get(i) + PREFIX);
		}
		// Each entry is followed by a comma, trailing one included. commit writes synchronously on
		// the calling thread.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit()
				.putString(AUTO_DELETE + shrd_name, sb.toString()).commit();
	}
}
