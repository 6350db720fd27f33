/*
 * Shows a list of in-memory bitmaps in a grid, one image per cell, reusing row views through a
 * ViewHold kept in each view's tag. The public values list is read on every bind, so a caller that
 * changes it needs to call notifyDataSetChanged for the grid to match.
 */
package yw.wemet.ngageapp.doodleplus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.PrintUtil;

public class DoodleStickerAdapter extends BaseAdapter {

	public List<Bitmap> values;
	private Activity activity;

	public DoodleStickerAdapter(Activity _activity,
			List<Bitmap> _values) {
		this.activity = _activity;
		this.values = _values;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the bitmap.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHold holder;
		if (convertView == null) { // if not inflated
			LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.grid_doodle_bg, parent, false); // inflate
			// layout
			holder = new ViewHold();
			initHolder(holder, convertView); // initialize holder items
			convertView.setTag(holder); // set holder to view for next time
		} else {
			holder = (ViewHold) convertView.getTag(); // else get holder
		}

		populateHolder(holder, index, convertView); // populate holder items

		return convertView;
	}

	/**
	 * Caches the image view lookup, so rebinding a recycled row skips findViewById.
	 */
	private ViewHold initHolder(ViewHold holder, View view) {
		holder.imvImage = (ImageView) view.findViewById(R.id.imvImage);
		return holder;
	}

	private ViewHold populateHolder(ViewHold holder, int index, View view) {

		// Null entries are skipped, and an out-of-range index throws inside the try and is only
		// logged.
		try {
			if (values.get(index) != null)
				holder.imvImage.setImageBitmap(values.get(index));
		} catch (Exception mError) {
			PrintUtil.printStackTrace(mError);
		}

		return holder;
	}

	// helper class
	class ViewHold {
		ImageView imvImage;
	}
}
