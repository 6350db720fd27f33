/*
 * Grid adapter for doodle backgrounds that binds each item to a cell with an image and a delete
 * checkbox, reusing cells through a tag-held ViewHold. SVG paths are rendered to a bitmap here,
 * and other existing files are loaded by ImageLoader at half-screen square size. Taps, long
 * presses and checkbox clicks go to the OnViewClickListner by position, and resetCheckedData
 * clears selections and redraws.
 */
package yw.wemet.ngageapp.doodleplus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.personalizesticker.SVGParser;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DoodleBgAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * The caller's list is kept, not copied, so its changes show after notifyDataSetChanged.
	 */
	public List<DeleteModel_background> values;
	private OnViewClickListner refreshListner;
	/**
	 * Set directly, with no setter; the change shows on the next bind, so notify after changing
	 * it.
	 */
	public boolean showDeleteIcon;
	int width ;
	public DoodleBgAdapter(Activity act, List<DeleteModel_background> values) {
		this.activity = act;
		this.values = values;
		UtilFunctions uf = UtilFunctions.getInstance();
		// Half the screen width is the target side for loaded images; 1080 pixels gives 540 by
		// 540.
		width = uf.getScreenWidth(act); 
		width /= 2;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public DeleteModel_background getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup v) {
		ViewHold holder;
		LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null) {
			view = li.inflate(R.layout.grid_doodle_bg, v, false);
			holder = initHolder(new ViewHold(), view);
			view.setTag(holder);
		} else {
			holder = (ViewHold) view.getTag();
		}
		holder = populateHolder(holder, position);
		return view;
	}

	class ViewHold {
		ImageView imvImage;
		CheckBox checkDelete;
	}
	
	private ViewHold initHolder(ViewHold holder, View view) {
		holder.imvImage = (ImageView) view.findViewById(R.id.imvImage);
		holder.checkDelete = (CheckBox) view.findViewById(R.id.chkDelete);
		return holder;
	}
	
	private ViewHold populateHolder(ViewHold holder, final int position) {
		DeleteModel_background decorationBgData = values.get(position);

		if(showDeleteIcon){
			holder.checkDelete.setVisibility(View.VISIBLE);
		}else{
			holder.checkDelete.setVisibility(View.GONE);
		}
		if(decorationBgData.isChecked()){
			holder.checkDelete.setChecked(true);
		}else{
			holder.checkDelete.setChecked(false);
		}
		try{
			String imgPath = decorationBgData.getImagePath();
			// Substring test: any path containing ".svg" is rasterised here at the SVG's intrinsic
			// size, and there is no separate GIF branch.
			if(imgPath.contains(".svg")){
				File myFileforSvg = new File(imgPath);
				Drawable drawableSvg = SVGParser.getSVGFromInputStream(new FileInputStream(myFileforSvg)).createPictureDrawable();
				Bitmap bitmapsvg = Bitmap.createBitmap(drawableSvg.getIntrinsicWidth(), drawableSvg.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmapsvg); 
				drawableSvg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawableSvg.draw(canvas);
				holder.imvImage.setImageBitmap(bitmapsvg);
			}else{
				File mFile = new File(imgPath);
				// A missing file leaves the cell's previous image in place.
				if(mFile.exists()){
					ImageLoader.getInstance().loadImageWithHeightWidth(holder.imvImage, imgPath, width, width);
				}
			}
		}catch(Exception e){
			PrintUtil.printStackTrace(e);
		}
		
		// Listeners are set outside the try, so they are rebound even when image loading fails.
		// Returning false leaves the long press unconsumed, so a click may follow.
		holder.imvImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				if(refreshListner != null)
					refreshListner.onLongClick(position);
				return false;
			}
		});
		// Unlike DecorationAdapter, no not-supported check is made before forwarding the tap.
		holder.imvImage.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View view) {
				if(refreshListner != null){
					refreshListner.onClick(position);
				}
			}
		});
		holder.checkDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(refreshListner != null){
					refreshListner.onClick(position);
				}
			}
		});
		return holder;
	}
	
	public OnViewClickListner getOnViewClickListnerr() {
		return refreshListner;
	}

	public void setOnViewClickListner(OnViewClickListner onViewClickListner) {
		this.refreshListner = onViewClickListner;
	}
	
	public void resetCheckedData(){
		// values can be null here, since the constructor stores whatever it is given; the check
		// skips the reset in that case.
		if(values != null){
			for(DeleteModel_background dbm : values){
				if(dbm.isChecked()){
					dbm.setChecked(false);
				}
			}
			notifyDataSetChanged();
		}
	}

}
