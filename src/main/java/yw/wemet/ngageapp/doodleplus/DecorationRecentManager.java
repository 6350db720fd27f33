/*
 * Keeps a most-recent-first list of decoration items for one type id, persisted in default
 * SharedPreferences under "recent_decoration" plus that id. One shared instance exists, and asking
 * for a different type replaces it with a fresh one loaded from preferences. push moves an item to
 * the front, pull removes it, and changes persist only when saveRecents is called.
 */
package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.StringTokenizer;

import yw.wemet.ngageapp.util.PrintUtil;

public class DecorationRecentManager extends ArrayList<DeleteModel_background> {
	private static DecorationRecentManager sInstance;
	private static final String PREF_RECENTS_DCORATION = "recent_decoration";
	private static final Object LOCK = new Object();

	private String PREFIX = "#@";
	private final String type_id;
	private Context mContext;
	private DecorationRecentManager(Context context, String type) {
		mContext = context.getApplicationContext();
		type_id = type;
		loadRecents();
	}

  public static DecorationRecentManager getInstance(Context context,
			String type) {
		if (sInstance == null) {
			synchronized (LOCK) {
				if (sInstance == null) {
					sInstance = new DecorationRecentManager(context, type);
				}
			}
		} else if (type == null ? sInstance.type_id != null : !type.equals(sInstance.type_id)) {
			synchronized (LOCK) {
				sInstance = new DecorationRecentManager(context, type);
			}
		}

		return sInstance;
	}

	/*putting in top of list*/
	public void push(DeleteModel_background item) {
		
		// Matching uses DeleteModel_background.equals, so an entry with the same image path is
		// moved rather than duplicated.
		if (contains(item)) {
			super.remove(item);
		}
		this.add(0, item);
	}

	/*removing from list*/
	public void pull(DeleteModel_background item) {
		
		if (contains(item)) {
			super.remove(item);
		}
	}

	@Override
	public boolean add(DeleteModel_background object) {
		return super.add(object);
	}

	@Override
	public void add(int index, DeleteModel_background object) {
		super.add(index, object);
	}

	@Override
	public boolean remove(Object object) {
		return super.remove(object);
	}
	
	private void loadRecents() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		String encode_String = sp.getString(PREF_RECENTS_DCORATION + type_id, "");
		
		// Records are split on "~" and fields on "#@", with the -1 limit keeping empty trailing
		// fields. A stored "5#@/a.png#@/a_t.png#@0#@1" yields type 5, image /a.png, thumb
		// /a_t.png, isRecentGif "0" and definedcolorvalue "1"; a record with fewer than five
		// fields throws and is skipped.
		StringTokenizer st = new StringTokenizer(encode_String, "~");
		while (st.hasMoreTokens()) {
			try {
				String data = st.nextToken();
				String[] data_arr = data.split(PREFIX, -1);
				final String type_id = data_arr[0];
				final String image = data_arr[1];
				final String icon = data_arr[2];
				final String recentgif = data_arr[3];
				String definedcolorvalue = data_arr[4];
				
				DeleteModel_background item = new DeleteModel_background();
				item.setTypeId(type_id);
				item.setImagePath(image);
				item.setThumbPath(icon);
				item.setisRecentGif(recentgif);
				item.setdefinedcolorvalue(definedcolorvalue);
				this.add(item);
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);
			}
		}

	}

	/**
	 * Writes under the given type_id, which need not match the instance's own; a null field is
	 * written as the text "null".
	 */
	public void saveRecents(String type_id) {

		StringBuilder encodedString = new StringBuilder();
		int c = this.size();
		for (int i = 0; i < c; i++) {
			DeleteModel_background item = this.get(i);

			encodedString.append(item.getTypeId() + PREFIX + item.getImagePath()
					+ PREFIX + item.getThumbPath() + PREFIX + item.getIsRecentGif() + PREFIX + item.getDefinedcolorvalue() );
			if (i < c - 1) {
				encodedString.append('~');
			}
		}
		SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
		sp.putString(PREF_RECENTS_DCORATION + type_id, encodedString.toString()).commit();
	}
}
