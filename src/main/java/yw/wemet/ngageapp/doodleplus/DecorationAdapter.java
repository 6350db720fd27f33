/*
 * Adapter for a grid of decoration backgrounds that copies the given items into its own list,
 * supported ones first, and binds each to a cell with an image and a delete checkbox. getView
 * reuses cells through a tag-held ViewHold, and populateHolder picks a loader by path: SVG is
 * rendered to a bitmap, GIF goes through ImageLoader, and anything else is decoded from file.
 * Taps, long presses and checkbox clicks are passed by position to the OnViewClickListner, except
 * that tapping an item with a not-supported message shows that message instead.
 */
package yw.wemet.ngageapp.doodleplus;

import android.app.Activity;
import android.content.Context;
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
import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.personalizesticker.SVGParser;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DecorationAdapter extends BaseAdapter{
	public List<DeleteModel_background> values = new ArrayList<DeleteModel_background>();
	public OnViewClickListner refreshListner = null;
	public boolean showDeleteIcon;
	private Activity activity;
	/**
	 * Half the screen width is the side of the square cell used for GIF and bitmap items; a
	 * 1080-pixel-wide screen gives 540 by 540.
	 */
	private int sreenwidth = 0, screenwidth_twoitems=0;
	public DecorationAdapter(Activity activity, List<DeleteModel_background> values) {
		this.activity = activity;
		this.showDeleteIcon = false;
		this.sreenwidth = UtilFunctions.getInstance().getScreenWidth(activity);
		this.screenwidth_twoitems = sreenwidth/2;
		// The caller's list is copied, not kept, so later changes to it do not reach this adapter.
		sortList(values);
	}
	// supported items go to the front, unsupported ones to the end
	private void sortList(List<DeleteModel_background> values){
		// Inserting each supported item at index 0 reverses their order: input [A supported, B
		// unsupported, C supported] gives [A], then [A, B], then [C, A, B].
		for(DeleteModel_background dmb : values){
			if(dmb.getNotSupportedAlertMsg() == null){
				this.values.add(0, dmb);
			}else{
				this.values.add(dmb);
			}
		}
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
	public DeleteModel_background getItem(int position) {
		return values.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHold holder = null;
		LayoutInflater li = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null) {
			view = li.inflate(R.layout.grid_doodle_bg, parent, false);
			holder = initHolder(new ViewHold(), view);
			view.setTag(holder);
		} else {
			holder = (ViewHold) view.getTag();
		}
		// Runs on both fresh and recycled cells, so whatever it sets is rebound to the current
		// position.
		holder = populateHolder(holder, position);
		return view;
	}
	
	private ViewHold initHolder(ViewHold holder, View view) {
		holder.imvImage = (ImageView) view.findViewById(R.id.imvImage);
		holder.checkDelete = (CheckBox) view.findViewById(R.id.chkDelete);
		return holder;
	}
	
	class ViewHold {   
		ImageView imvImage; 
		CheckBox checkDelete;
		
	}
	
	private ViewHold populateHolder(ViewHold holder, final int position) {
		DeleteModel_background decorationBgData = values.get(position);
		final String nonSupportAlertMsg = decorationBgData.getNotSupportedAlertMsg();
		// Checkbox visibility follows the adapter-wide flag, while its checked state comes from
		// the item itself.
		if(isShowDeleteIcon()){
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
			// The branch is picked by substring, not suffix, so any path containing ".svg" takes
			// this route even if another extension follows.
			if(imgPath.contains(".svg")){
				File myFileforSvg = new File(imgPath);
				Drawable drawableSvg = SVGParser.getSVGFromInputStream(new FileInputStream(myFileforSvg)).createPictureDrawable();
				// The SVG is rasterised at its intrinsic size; the cell's layout params and scale
				// type are left as they were.
				Bitmap bitmapsvg = Bitmap.createBitmap(drawableSvg.getIntrinsicWidth(), drawableSvg.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmapsvg); 
				drawableSvg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawableSvg.draw(canvas);
				holder.imvImage.setImageBitmap(bitmapsvg);
			}else if(imgPath.contains(".gif")){
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenwidth_twoitems, screenwidth_twoitems);
				holder.imvImage.setLayoutParams(lp);
				holder.imvImage.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().loadGifImage(holder.imvImage, imgPath);
			}else{
				File mFile = new File(imgPath);
				// When the file is missing nothing is drawn, so a recycled cell keeps the previous
				// item's image.
				if(mFile.exists()){
					Bitmap myBitmap = BitmapFactory.decodeFile(imgPath);
					// A definedcolorvalue of "0" gives a transparent background and any other
					// value a light grey one; a null value throws and is caught below.
					if(decorationBgData.getDefinedcolorvalue().equals("0")){
						holder.imvImage.setBackgroundColor(Color.parseColor("#00000000"));
					}else{
						holder.imvImage.setBackgroundColor(Color.parseColor("#D3D3D3"));
					}
					holder.imvImage.setImageBitmap(myBitmap);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenwidth_twoitems, screenwidth_twoitems);
					holder.imvImage.setLayoutParams(lp);
					holder.imvImage.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			}
			// These listeners are set inside the try, so an exception while loading the image
			// skips them for this bind.
			holder.imvImage.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View arg0) {
					if(refreshListner != null)
						refreshListner.onLongClick(position);
					// Returning false leaves the long press unconsumed, so the view may still
					// deliver a click on release.
					return false;
				}
			});
			
			holder.imvImage.setOnClickListener(new View.OnClickListener() {
				@Override
					public void onClick(View view) {
					if(nonSupportAlertMsg==null){
						if(refreshListner != null){
							refreshListner.onClick(position);
						}
					}else{
						UtilFunctions.getInstance().showAlert(activity, nonSupportAlertMsg);
					}
				}
			});
			
			// The checkbox forwards clicks even for unsupported items, unlike the image tap.
			holder.checkDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(refreshListner != null){
						refreshListner.onClick(position);
					}
				}
			});
		}catch(Exception e){
			PrintUtil.printStackTrace(e);
		}
		
	
		return holder;
	}
	
	
	public OnViewClickListner getOnViewClickListnerr() {
		return refreshListner;
	}

	public void setOnViewClickListner(OnViewClickListner onViewClickListner) {
		this.refreshListner = onViewClickListner;
	}
	
	/**
	 * Clears every item's checked flag, then notifyDataSetChanged makes the grid rebind so the
	 * checkboxes show it.
	 */
	public void resetCheckedData(){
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
