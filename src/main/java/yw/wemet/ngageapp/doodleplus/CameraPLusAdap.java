/*
 * Grid adapter that shows each file path in its list as a 100 by 100 thumbnail. A file that fails
 * to decode leaves its cell blank, because the exception is caught and logged.
 */
package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.PrintUtil;

public class CameraPLusAdap extends BaseAdapter {
	public List<String> values;
	private Context context;
	int i = 0;

	public CameraPLusAdap(Context context, List<String> values) {
		this.context = context;
		this.values = values;

	}

	@Override
	public int getCount() {
		return values.size();

	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the path; callers needing the path must index values
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView;
		// A new cell is inflated on every call and convertView is not reused, so no cell ever
		// shows a previous image.
		gridView = inflater.inflate(R.layout.grid_sticker_thumb_icons, parent,
				false);
		ImageView imvStickerThumbs = (ImageView)gridView.findViewById(R.id.imvStickerThumbs);
		try {
			Bitmap stickerBitmap = BitmapFactory.decodeFile(values.get(position));
			// The fixed 100 by 100 size ignores the aspect ratio. A null from decodeFile makes
			// this throw, and the catch leaves the cell empty.
			Bitmap scaleStime = Bitmap.createScaledBitmap(stickerBitmap, 100, 100, true);
			imvStickerThumbs.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imvStickerThumbs.setImageBitmap(scaleStime);
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
		}
		return gridView;
	}

}
