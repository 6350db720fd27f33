/*
 * Keeps an app-wide list of chat themes, most recent first, and stores it in the default
 * SharedPreferences. One shared instance, built on the first getInstance call, loads the saved
 * list in its constructor. After that, push and pull change only the list in memory, and
 * saveRecents writes it back. Each theme is stored as four fields joined by "#@", and the themes
 * are joined by "~".
 */
package yw.wemet.ngageapp.chats;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.StringTokenizer;

import yw.wemet.ngageapp.util.PrintUtil;

public class ChatthemeRecentManager extends ArrayList<ThemeData> {

	private static final Object LOCK = new Object();
	private static final String PREF_RECENTS_CHAT_THEME = "recent_chat_theme";
	private Context mContext;

	/**
	 * String.split reads this as a regular expression; "#@" has no special characters, so it
	 * splits on the literal text.
	 */
	private String PREFIX = "#@";

	private ChatthemeRecentManager(Context context) {
		// Keeps the application context rather than the caller's, because the static instance
		// outlives any single screen.
		mContext = context.getApplicationContext();
		loadRecents();
	}

	/**
	 * The null check is repeated inside the lock so that two threads arriving together build only
	 * one instance.
	 */
	public static ChatthemeRecentManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (LOCK) {
				if (sInstance == null) {
					sInstance = new ChatthemeRecentManager(context);
				}
			}
		}
		return sInstance;

	}

	private static ChatthemeRecentManager sInstance = null;

	/**
	 * Moves a theme to index 0; if the list already holds a theme equal by ThemeData.equals, one
	 * such entry is removed first.
	 */
	public void push(ThemeData theme) {
		if (contains(theme)) {
			super.remove(theme);
		}
		add(0, theme);
	}

	public void pull(ThemeData theme) {
		if (contains(theme)) {
			super.remove(theme);
		}
	}

	@Override
	public boolean add(ThemeData object) {
		return super.add(object);
	}

	@Override
	public void add(int index, ThemeData object) {
		super.add(index, object);
	}

	@Override
	public boolean remove(Object object) {
		return super.remove(object);
	}

	private void loadRecents() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		String encodedString = preferences.getString(PREF_RECENTS_CHAT_THEME,
				"");
		StringTokenizer editionTokenizer = new StringTokenizer(encodedString,
				"~");

		while (editionTokenizer.hasMoreTokens()) {
			String rawEdition = editionTokenizer.nextToken();

			try {
				// A record with fewer than four parts throws ArrayIndexOutOfBoundsException below;
				// the catch logs it and skips only that record.
				String[] values = rawEdition.split(PREFIX);

				String imagepath = values[0];
				String jsonpath = values[1];
				String foldername = values[2];
				String recentthemeid = values[3];
				ThemeData theme = new ThemeData();

				theme.setImagepath(imagepath);
				theme.setJsonPath(jsonpath);
				theme.setFolderName(foldername);
				theme.setrecentthemeid(recentthemeid);
				add(theme);
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}
	}

	/**
	 * A field containing "~" or "#@" would split into extra parts on the next load and shift the
	 * fields that follow, so paths and ids must contain neither.
	 */
	public void saveRecents() {
		StringBuilder serilizedString = new StringBuilder();
		for (int index = 0, count = size(); index < count; index++) {
			ThemeData edition = get(index);
			serilizedString.append(edition.getImagepath() + PREFIX
					+ edition.getJsonPath() + PREFIX + edition.getFolderName()
					+ PREFIX + edition.getRecentthemeid());
			if (index < count - 1) {
				serilizedString.append('~');
			}
		}

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		Editor editor = preferences.edit();
		editor.putString(PREF_RECENTS_CHAT_THEME, serilizedString.toString());
		// commit writes synchronously, before this method returns.
		editor.commit();
	}

}
