/*
 * Feeds a grid of theme images from a list of ThemeData, drawing each cell as a square half the
 * screen width. getView reuses rows through a tagged ViewHold and resets the delete checkbox and
 * the control strip. It then fills in the image, the checkbox state and the click handlers for
 * that position. Clicks and long clicks go to an optional OnThemeViewClickListner along with the
 * position, and resetCheckedData clears every selection and redraws the grid.
 */
package yw.wemet.ngageapp.chats;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ThemeDataAdapter extends BaseAdapter {

	private Context context;
	public List<ThemeData> values;
	private OnThemeViewClickListner refreshListner;
	/**
	 * Read only while binding rows, so after changing it callers need notifyDataSetChanged before
	 * visible cells update.
	 */
	public boolean showDeleteIcon;
	private int screenwidth;

	class ViewHold {
		CheckBox chkAssetDelete;
		ImageView imvImage,imvDummyImage;
		public LinearLayout llControls;
	}

	/**
	 * Constructor(It takes parameter as Context and List of theme data)
	 */
	public ThemeDataAdapter(Context context, List<ThemeData> stickerData) {
		this.context = context;
		this.values = stickerData;
		int screenWidth = UtilFunctions.getInstance().getScreenWidth(context);
		// Computed once for the adapter's lifetime; for example, a 1080 px wide screen gives 1080
		// * 50 / 100 = 540 px square cells.
		screenwidth = screenWidth * 50 / 100;
	}

	/**
	 * getCount returns array size
	 */
	public int getCount() {
		return values.size();
	}

	/**
	 * getItem returns item at the position
	 */
	public ThemeData getItem(int position) {
		return values.get(position);
	}

	/**
	 * returns selected item id
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		View rowView = convertView;
		// A null convertView means no recycled row exists, so the layout is inflated and its views
		// are cached in the tag for later reuse.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.grid_assets, parent, false);
			viewHold = initHolder(new ViewHold(), rowView);
			rowView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) rowView.getTag();
		}
		// Recycled rows keep the previous item's checkbox and control state, so that state is
		// reset before the row is populated.
		initView(viewHold);
		populateHolder(viewHold, position, rowView);

		return rowView;

	}

	/**
	 * To initialise fields
	 */
	private void initView(ViewHold viewHold) {

		viewHold.chkAssetDelete.setChecked(false);
		viewHold.llControls.setVisibility(View.GONE);

	}

	/**
	 * To Initalise view holder items
	 */
	private ViewHold initHolder(ViewHold viewHoldr, View view) {
		viewHoldr.imvImage = (ImageView) view.findViewById(R.id.imvImage);
		viewHoldr.imvDummyImage = (ImageView) view.findViewById(R.id.imvDummyImage);
		viewHoldr.chkAssetDelete = (CheckBox) view
				.findViewById(R.id.chkAssetDelete);
		viewHoldr.llControls = (LinearLayout) view
				.findViewById(R.id.GridAssets_llControls);
		return viewHoldr;
	}

	/**
	 * To initalise view holder itmes value(Populate data for the posiotns)
	 */
	private ViewHold populateHolder(ViewHold viewHold, final int position, View view) {
		try {
			ThemeData data = values.get(position);
			String imagepath = data.getImagepath();
			boolean isChecked = data.isChecked();

			// Both image views get the same square size so they occupy the same area.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					screenwidth, screenwidth);

			viewHold.imvDummyImage.setLayoutParams(layoutParams);
			viewHold.imvImage.setLayoutParams(layoutParams);

			File file = new File(imagepath);

			// When the file is missing, image loading is skipped, but the checkbox and listeners
			// are still set.
			if (file.exists()) {
				Uri fileUri = Uri.parse(imagepath);
				String fileName = fileUri.getLastPathSegment();
				// A last path segment containing .gif anywhere goes to the GIF loader; all other
				// files are decoded and scaled to the cell size.
				if (fileName.contains(".gif")) {
					viewHold.imvImage.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageLoader.getInstance().loadGifImage(viewHold.imvImage,
							imagepath);
				} else {
					Bitmap myBitmap = UtilFunctions.getInstance()
							.getBitmapFromFile(file);
					Bitmap resizedBitmap = myBitmap.createScaledBitmap(
							myBitmap, screenwidth, screenwidth, false);

					// createScaledBitmap can hand back the source bitmap itself when no scaling is
					// needed, so the source is recycled only when a new bitmap was made.
					if (myBitmap != resizedBitmap) {
						myBitmap.recycle();
					}
					viewHold.imvImage.setImageBitmap(resizedBitmap);
				}
			}

			if (showDeleteIcon) {
				viewHold.chkAssetDelete.setVisibility(View.VISIBLE);
			} else {
				viewHold.chkAssetDelete.setVisibility(View.GONE);
			}

			if (isChecked) {
				viewHold.chkAssetDelete.setChecked(true);
			} else {
				viewHold.chkAssetDelete.setChecked(false);
			}
			// Listeners are reattached on every bind so the captured position matches the item now
			// shown in this recycled row.
			viewHold.imvImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (refreshListner != null) {
						refreshListner.onClick(position, values);
					}
				}
			});

			viewHold.imvImage.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (refreshListner != null) {
						refreshListner.onLongClick(position);
					}
					// Returning false leaves the long press unconsumed, so Android may also
					// deliver the normal click afterwards.
					return false;
				}
			});
			viewHold.chkAssetDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (refreshListner != null) {
						refreshListner.onClick(position, values);
					}
				}
			});

		} catch (Exception exception) {
			// A binding error is only logged, and the partly filled row is still returned and
			// shown.
			PrintUtil.printStackTrace(exception);

		}
		return viewHold;
	}

	/**
	 * Returns the click listener of the theme views
	 */
	public OnThemeViewClickListner getOnViewClickListnerr() {
		return refreshListner;
	}

	public void setOnThemeViewClickListner(OnThemeViewClickListner listnrr) {
		this.refreshListner = listnrr;
	}

	/**
	 * Clears the checked flag on each item and redraws the grid; a null list is ignored.
	 */
	public void resetCheckedData() {
		if (values != null) {
			for (ThemeData data : values) {
				if (data.isChecked()) {
					data.setChecked(false);
				}
			}
			notifyDataSetChanged();
		}
	}

}
