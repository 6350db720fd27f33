/*
 * Supplies a grid whose first two cells are fixed gallery and camera icons and whose other cells
 * show thumbnails of DeleteModel_background items, each with an optional delete checkbox. The item
 * list, activity, selection lists and showDeleteIcon are static, so every instance shares them.
 * The latest constructor call replaces the list and hides the checkboxes. Rows are reused through
 * a ViewHold stored as the view's tag.
 */
package yw.wemet.ngageapp.doodleplus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.R;

public class DoodleRecentAdapter extends BaseAdapter {

	public static List<DeleteModel_background> values;
	private static Activity activity;
	/**
	 * Static and never cleared here: each construction appends one false per item, so two adapters
	 * over 3 items leave 6 entries.
	 */
	public static List<Boolean> listSelected = new ArrayList<Boolean>();
	public static List<String> itemToDelete = new ArrayList<String>();;
	public static boolean showDeleteIcon;

	public DoodleRecentAdapter(Activity _activity,
			List<DeleteModel_background> _values) {
		this.activity = _activity;
		this.values = _values;
		showDeleteIcon = false;
		for (int i = 0; i < values.size(); i++) {
			listSelected.add(false);
		}
	}

	@Override
	public int getCount() {
		// Two extra slots hold the gallery and camera cells, so 3 items give a count of 5.
		return values.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the model item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHold holder;
		// Child views are inflated and looked up only for a new row; a recycled row already
		// carries its holder in its tag.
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

	private ViewHold initHolder(ViewHold holder, View view) {
		holder.imvImage = (ImageView) view.findViewById(R.id.imvImage);
		holder.checkDelete = (CheckBox) view.findViewById(R.id.chkDelete);
		return holder;
	}

	private ViewHold populateHolder(ViewHold holder, int index, View view) {
		if (showDeleteIcon) {
			holder.checkDelete.setVisibility(View.VISIBLE);
		} else {
			holder.checkDelete.setVisibility(View.GONE);
		}

		if (index == 0) {
			holder.imvImage.setImageResource(android.R.drawable.ic_menu_gallery);

		} else if (index == 1) {
			holder.imvImage.setImageResource(android.R.drawable.ic_menu_camera);
		} else if (index > 1) {
			// The index is shifted past the two fixed cells, so position 4 reads values.get(2).
			String filePath = values.get(index-2).getThumbPath();
			File file = new File(filePath);

			if (file.exists()) {
				// The full file is decoded on each bind and scaled to 100 by 100 px; a missing
				// file or a null decode skips setting the image.
				Bitmap bmp = BitmapFactory.decodeFile(filePath);
				if (bmp != null) {
					Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
					holder.imvImage.setImageBitmap(thumb);
				}
			}
		}
		return holder;
	}

	// helper class
	class ViewHold {
		ImageView imvImage;
		CheckBox checkDelete;
	}
}
