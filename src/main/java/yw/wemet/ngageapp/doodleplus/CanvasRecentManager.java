/*
 * Holds a process-wide singleton list of DeleteModel_background entries, newest first, saved in
 * default shared preferences as one string. Records are separated by "~" and fields by "#@", four
 * fields per record. The list loads once when the instance is created, and changes persist only
 * when saveRecents is called, which CanvasFragmentActivity does on back press.
 */
package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.StringTokenizer;

import yw.wemet.ngageapp.util.PrintUtil;

public class CanvasRecentManager extends ArrayList<DeleteModel_background> {

	private Context mContext;
	private static CanvasRecentManager sInstance;
	private static final String PREF_RECENTS_CANVAS = "recent_canvas";
	private static final Object LOCK = new Object();
	private String PREFIX = "#@";


	/**
	 * Keeps the application context rather than the caller's, since the instance lives for the
	 * whole process.
	 */
	private CanvasRecentManager(Context context) {
		super();
		mContext = context.getApplicationContext();
		loadRecents();

	}

	public static CanvasRecentManager getInstance(Context context) {

		if (null == sInstance) {
			synchronized (LOCK) {
				if (null == sInstance) {
					sInstance = new CanvasRecentManager(context);
				}
			}
		}

		return sInstance;
	}


	/**
	 * Moves an entry to the front. An equal entry already present is removed first, so there are
	 * no duplicates.
	 */
	public void push(DeleteModel_background recent) {

		if (contains(recent)) {
			super.remove(recent);
		}



		add(0, recent);
	}

	public void pull(DeleteModel_background recent) {

		if (contains(recent)) {
			super.remove(recent);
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

	/**
	 * A record that splits into fewer than four fields throws, is logged and skipped. Since split
	 * drops trailing empty strings, a record whose last field is empty is also skipped.
	 */
	private void loadRecents() {


		String data = PreferenceManager.getDefaultSharedPreferences(mContext).getString(PREF_RECENTS_CANVAS, "");

		StringTokenizer tokenizer = new StringTokenizer(data, "~");

		while (tokenizer.hasMoreTokens()) {

			try {
				String mTypeId;
				String mImagePath;
				String mThumbPath;
				String misRecentGif;

				String mDat = tokenizer.nextToken();

				String[] dat = mDat.split(PREFIX);

				mTypeId = dat[0];
				mImagePath = dat[1];
				mThumbPath = dat[2];
				misRecentGif = dat[3];

				DeleteModel_background recent = new DeleteModel_background();
				recent.setTypeId(mTypeId);
				recent.setImagePath(mImagePath);
				recent.setThumbPath(mThumbPath);
				recent.setisRecentGif(misRecentGif);

				add(recent);
			} catch (Exception e) {
				PrintUtil.printStackTrace(e);

			}
		}
	}

	

	public void saveRecents() {
		StringBuilder dat = new StringBuilder();

		int count = size();

		for (int i = 0; i < count; i++) {

			DeleteModel_background r = get(i);
			dat.append(r.getTypeId() + PREFIX + r.getImagePath()  + PREFIX + r.getThumbPath() + PREFIX + r.getIsRecentGif());
			if (i < count - 1) {
				dat.append('~');
			}
		}

		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(PREF_RECENTS_CANVAS, dat.toString()).commit();

	}


		/**
		 * Removes only the stored string. The in-memory list is kept, and a later saveRecents
		 * writes it back.
		 */
		public void clearRecent()
		{
			PreferenceManager.getDefaultSharedPreferences(mContext).edit().remove(PREF_RECENTS_CANVAS).commit();
		}
	

	

}
