/*
 * Holds the recently used stickers or greetings as a list and stores it in the default
 * SharedPreferences under one of two keys, chosen by the mode. Only one instance exists at a time.
 * Asking for the other mode replaces it with a new one loaded from that mode's key, so changes not
 * yet written by saveRecents are lost. push moves an item to the front, pull drops it, and
 * saveRecents writes the whole list back in order.
 */
package yw.wemet.ngageapp.model;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.StringTokenizer;

import yw.wemet.ngageapp.chats.AssetData;
import yw.wemet.ngageapp.util.PrintUtil;

public class StickerGreetingRecentManager extends ArrayList<AssetData> {
	private static final String PREF_RECENTS_STICKER = "recent_sticker";
	private static final String PREF_RECENTS_GREETING = "recent_greeting";
	/**
	 * Guards creation of the shared instance.
	 */
	private static final Object LOCK = new Object();
	private static StickerGreetingRecentManager sInstance;
	/**
	 * Field separator inside one record. String.split treats it as a regex, but these two
	 * characters match literally.
	 */
	private String PREFIX = "#@";
	private Context mContext;
	private final boolean isGreeting;

	private StickerGreetingRecentManager(Context context, boolean isGreeting) {
		// Keeps the application context rather than the one passed in.
		mContext = context.getApplicationContext();
		this.isGreeting = isGreeting;
		loadRecents();
	}

	public static StickerGreetingRecentManager getInstance(Context context, boolean isGreeting) {
		if (sInstance == null) {
			synchronized (LOCK) {
				if (sInstance == null) {
					sInstance = new StickerGreetingRecentManager(context, isGreeting);
				}
			}
		} else {
			// A mode mismatch builds a fresh instance from preferences and drops the old list.
			if (sInstance.isGreeting != isGreeting) {
				synchronized (LOCK) {
					sInstance = new StickerGreetingRecentManager(context, isGreeting);
				}
			}
		}
		return sInstance;
	}

	/**
	 * Removes an existing equal entry first, so the item appears only once and sits at index 0;
	 * equality is decided by AssetData's equals.
	 */
	public void push(AssetData color) {
		if (contains(color))
			super.remove(color);
		add(0, color);
	}

	public void pull(AssetData color) {
		if (contains(color))
			super.remove(color);
	}

	public boolean add(AssetData color) {
		return super.add(color);
	}

	public void add(int location, AssetData color) {
		super.add(location, color);
	}

	public boolean remove(Object object) {
		return super.remove(object);
	}

	private void loadRecents() {
		String recentStr = PreferenceManager.getDefaultSharedPreferences(mContext)
				.getString(isGreeting ? PREF_RECENTS_GREETING : PREF_RECENTS_STICKER, "");
		// Stored form: records are joined by ~ and fields by #@, in the order image path, json
		// path, folder name, cutout flag. For example: a.png#@a.json#@f#@1~b.png#@b.json#@g#@0.
		StringTokenizer tokenizer = new StringTokenizer(recentStr, "~");
		while (tokenizer.hasMoreTokens()) {
			// A record with fewer than four fields throws ArrayIndexOutOfBoundsException, which is
			// logged, and the record is skipped. A field that contains ~ or #@ is split apart on
			// load.
			try {
				String asset_arr[] = tokenizer.nextToken().split(PREFIX);
				String imgPath = asset_arr[0].toString();
				String jsonPath = asset_arr[1].toString();
				String folder_name = asset_arr[2].toString();
				String isCutout = asset_arr[3].toString();
				AssetData data = new AssetData();
				data.setImagepath(imgPath);
				data.setJsonPath(jsonPath);
				data.setFolderName(folder_name);
				// Only "1", in any case, gives true; any other text gives false.
				data.setIsCutout(isCutout.equalsIgnoreCase("1") ? true : false);
				add(data);
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}
	}

	public void saveRecents() {
		StringBuilder str = new StringBuilder();
		int size = size();
		for (int i = 0; i < size; i++) {
			AssetData model = get(i);
			// Writes the format loadRecents reads, with the cutout flag as 1 or 0 and no separator
			// after the last record.
			str.append(model.getImagepath() + PREFIX + model.getJsonPath() + PREFIX + model.getFolderName() + PREFIX + (model.isCutout() ? "1" : "0"));
			if (i < size - 1) {
				str.append('~');
			}
		}
		// commit writes synchronously, so the calling thread waits until the preferences are
		// stored.
		PreferenceManager
				.getDefaultSharedPreferences(mContext)
				.edit()
				.putString(isGreeting ? PREF_RECENTS_GREETING : PREF_RECENTS_STICKER, str.toString())
				.commit();
	}
}
