/*
 * Binds a grid of Master items to cells that show each item's locally stored image plus a delete
 * checkbox. Paths containing ".svg" are parsed with SVGParser and rasterized at the drawing's
 * intrinsic size; other existing files are decoded directly and shown in a square cell half the
 * screen wide. The showDeleteIcon flag and each item's checked state drive the checkbox, while
 * taps, long presses and checkbox clicks all forward the row position to the listener set through
 * setOnViewClickListner.
 */
package yw.wemet.ngageapp.collage.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.collage.model.Master;
import yw.wemet.ngageapp.doodleplus.OnViewClickListner;
import yw.wemet.ngageapp.personalizesticker.SVGParser;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class CollageItemAdapter extends BaseAdapter {
	private Activity activity;
	public List<Master> values;
	public OnViewClickListner refreshListner = null;
	/**
	 * Read on every bind, so a change only shows after the grid is redrawn, for example via
	 * notifyDataSetChanged.
	 */
	public boolean showDeleteIcon;
	private int screenwidth = 0;
	/**
	 * Cell side for raster images is half the screen width, so a 1080-pixel screen gives 540 by
	 * 540 cells.
	 */
	private int screenwidthnew = 0;

	public CollageItemAdapter(Activity activity, List<Master> values) {
		this.activity = activity;
		this.values = values;
		showDeleteIcon = false;
		screenwidth = UtilFunctions.getInstance().getScreenWidth(activity);
		screenwidthnew = screenwidth / 2;
	}
	
	public boolean isShowDeleteIcon() {
		return showDeleteIcon;
	}

	public void setShowDeleteIcon(boolean showDeleteIcon) {
		this.showDeleteIcon = showDeleteIcon;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Master getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.grid_doodle_bg,
					parent, false);
			viewHold = initHolder(new ViewHold(), convertView);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		viewHold = populateHolder(viewHold, position);
		return convertView;
	}

	private ViewHold initHolder(ViewHold viewHold, View convertView) {
		viewHold.imvImage = (ImageView) convertView.findViewById(R.id.imvImage);
		viewHold.checkDelete = (CheckBox) convertView.findViewById(R.id.chkDelete);
		return viewHold;
	}

	private ViewHold populateHolder(ViewHold viewHold, final int position) {
		Master collage = values.get(position);
		// Both branches set visibility and checked state because a recycled cell keeps whatever
		// the previous row left.
		if(isShowDeleteIcon()) {
			viewHold.checkDelete.setVisibility(View.VISIBLE);
		}else {
			viewHold.checkDelete.setVisibility(View.GONE);
		}
		if (collage.isChecked()) {
			viewHold.checkDelete.setChecked(true);
		}else {
			viewHold.checkDelete.setChecked(false);
		}
		try {
				String imagepath = collage.getCollage_image_localpath();
			
				if (imagepath.contains(".svg")) {
					final File file = new File(imagepath);
					FileInputStream fs = new FileInputStream(file);
					Drawable drawable = SVGParser.getSVGFromInputStream(fs).createPictureDrawable();
					// The bitmap takes the drawable's intrinsic size and, unlike the raster
					// branch, no layout params or padding are set here.
					Bitmap mBitmap = Bitmap.createBitmap(
							drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(mBitmap);
					drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
					drawable.draw(canvas);
					viewHold.imvImage.setImageBitmap(mBitmap);

				} 
				else {
					// A missing non-SVG file skips image, background and sizing; the listeners
					// below are still attached.
					if (new File(imagepath).exists()) {
						Bitmap mBitmap = BitmapFactory.decodeFile(imagepath);
									
						// A user_defined_color of "0" gives a transparent background, any other
						// value light gray behind the image.
						if(collage.getUser_defined_color().equals("0")) {
							viewHold.imvImage.setBackgroundColor(Color.parseColor("#00000000"));							
						}
						else {
							viewHold.imvImage.setBackgroundColor(Color.parseColor("#D3D3D3"));
						}
						
						viewHold.imvImage.setImageBitmap(mBitmap);
						
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenwidthnew, screenwidthnew);
						viewHold.imvImage.setLayoutParams(params);		
						viewHold.imvImage.setPadding(5, 5, 5, 5);
					}
				}
			viewHold.imvImage.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if (refreshListner != null) {
						refreshListner.onLongClick(position);
					}
					// Returning false leaves the long press unconsumed, so the view may still
					// deliver a click when released.
					return false;
				}
			});
			viewHold.imvImage.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					if (refreshListner != null) {
						refreshListner.onClick(position);
					}					
				}
			});

			// The checkbox reports the same onClick as the image; the adapter itself never updates
			// the item's checked flag.
			viewHold.checkDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(refreshListner!=null) {
						refreshListner.onClick(position);
					}
				}
			});
		} catch (Exception ex) {
			// Any failure while loading an image is logged and skips the rest, including attaching
			// this position's listeners.
			PrintUtil.printStackTrace(ex);
		}
		return viewHold;
	}
	
	public OnViewClickListner getOnViewClickListnerr() {
		return refreshListner;
	}

	public void setOnViewClickListner(OnViewClickListner listen) {
		refreshListner = listen;
	}
	/**
	 * Clears every item's checked flag and redraws; a null list is left alone without a refresh.
	 */
	public void resetCheckedData()
	{
		if(values!=null)
		{
			for (Master doodle : values) 
			{
				if(doodle.isChecked())
				{
					doodle.setChecked(false);
				}
			}
			notifyDataSetChanged();
		}
	}

	class ViewHold {
		ImageView imvImage;
		CheckBox checkDelete;
	}
}
