/*
 * Feeds a grid of AssetData items to an Android adapter view. Each cell shows the item's image
 * file in a square half as wide as the screen, with an optional delete check box. getView inflates
 * or reuses a cell, initHolder caches the cell's views once, initView clears the check box, and
 * populateHolder fills the cell from values and attaches click handlers that pass the position to
 * the OnViewClickListner set by the caller. The values list and the showDeleteIcon flag are public
 * and are read again on each getView, so a caller that changes either must call
 * notifyDataSetChanged for the grid to show it.
 */
package yw.nkoza.todo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.AssetData;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.doodleplus.OnControlListner;
import yw.wemet.ngageapp.doodleplus.OnViewClickListner;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class TodoDataAdapter extends BaseAdapter {


    private Context context;
    private int screenwidth;
    /**
     * The constructor keeps the caller's list object, so resetCheckedData changes the checked
     * flags on the caller's own items.
     */
    public List<AssetData> values;

    private OnViewClickListner refreshListner;

    private OnControlListner controlListner;
    /**
     * When true, populateHolder shows the check box in every cell; when false, it hides it.
     */
    public boolean showDeleteIcon;

    public TodoDataAdapter(Context context, List<AssetData> values) {
        this.context = context;
        this.values = values;
        screenwidth = UtilFunctions.getInstance().getScreenWidth(context);
        // Cells are square at half the screen width; a 1080-pixel-wide screen gives 540 pixels per
        // side.
        screenwidth = (screenwidth * 50) / 100;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public AssetData getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow the order of values.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // A null convertView means a new cell: the layout is inflated, its views are looked up
        // once and stored in the tag, and recycled cells reuse that holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.
                    LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.grid_assets, parent, false);
            viewHold = new ViewHold();
            viewHold = initHolder(viewHold, convertView);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // The check box is cleared before populateHolder runs, so a cell whose fill fails partway
        // does not keep the previous item's checked state.
        initView(viewHold);
        viewHold = populateHolder(viewHold, position);
        return convertView;
    }


    private void initView(ViewHold holder) {
        holder.chkAssetDelete.setChecked(false);
    }

    private ViewHold initHolder(ViewHold holder, View view) {
        holder.imvImage = (ImageView) view.findViewById(R.id.imvImage);
        holder.imvDummyImage = (ImageView) view.findViewById(R.id.imvDummyImage);
        holder.chkAssetDelete = (CheckBox) view.findViewById(R.id.chkAssetDelete);
        holder.llSend=(LinearLayout) view.findViewById(R.id.GridAssets_llSend);
        holder.llEdit=(LinearLayout) view.findViewById(R.id.GridAssets_llEdit);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final int selectedLangCode = prefs.getInt("LangCode", 0);
        final DBOpenHelper dbhelper = new DBOpenHelper(context);
        String pageId = "62";
        dbhelper.getLanguageForPage(pageId, selectedLangCode);
        return holder;

    }

    private ViewHold populateHolder(ViewHold viewHolder, final int position) {
        // Any exception while filling the cell is caught and printed, so the grid keeps drawing.
        // An example is a null image path, which makes new File throw. The rest of that cell is
        // then left as it was.
        try {

            final AssetData assData = values.get(position);
            String selectedImgPath = assData.getImagepath();
            boolean isChecked = assData.isChecked();
            assData.isCutout();
            // The same square size is applied to both the placeholder view and the real image
            // view.
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(screenwidth, screenwidth);
            viewHolder.imvDummyImage.setLayoutParams(layoutparams);
            viewHolder.imvImage.setLayoutParams(layoutparams);

            File file = new File(selectedImgPath);
            // Only an existing file is loaded; otherwise the image view is left as it is.
            if(file.exists()) {
                Uri uri = Uri.parse(selectedImgPath);
                String type = uri.getLastPathSegment();
                // The decision uses the last path segment: "photo.gif" goes to the GIF loader and
                // is stretched to fill the cell, while "photo.png" is decoded into a bitmap.
                boolean isGif = type.contains(".gif");
                if(isGif) {
                    viewHolder.imvImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().loadGifImage(viewHolder.imvImage, selectedImgPath);
                } else {
                    Bitmap myBitmap = UtilFunctions.getInstance().getBitmapFromFile(file);
                    viewHolder.imvImage.setImageBitmap(myBitmap);
                }
            }

            if(showDeleteIcon) {
                viewHolder.chkAssetDelete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.chkAssetDelete.setVisibility(View.GONE);
            }

            // The check box follows the item's checked flag whether or not it is visible.
            if(isChecked) {
                viewHolder.chkAssetDelete.setChecked(true);
            } else {
                viewHolder.chkAssetDelete.setChecked(false);
            }
            // The send and edit areas are hidden in every cell.
            viewHolder.llSend.setVisibility(View.GONE);
            viewHolder.llEdit.setVisibility(View.GONE);

            // Tapping the image and tapping the check box both send onClick with this cell's
            // position. The adapter does not change the item's checked flag here.
            viewHolder.imvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (refreshListner != null) {
                        refreshListner.onClick(position);
                    }
                }
            });

            viewHolder.imvImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (refreshListner != null) {
                        refreshListner.onLongClick(position);
                    }

                    // Returning false marks the long press as not consumed, so the view may still
                    // run its normal click handling afterwards.
                    return false;
                }
            });

            viewHolder.chkAssetDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (refreshListner != null) {
                        refreshListner.onClick(position);
                    }
                }
            });
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }

        return viewHolder;
    }





    class ViewHold {
        ImageView imvImage;
        CheckBox chkAssetDelete;
        ImageView imvDummyImage;
        TextView asset_tvEdit;
        public TextView asset_tvSend;
        public LinearLayout llSend;
        public LinearLayout llEdit;
    }

   public OnViewClickListner getOnViewClickListnerr() {
		return refreshListner;
	}
    public void setOnViewClickListner(OnViewClickListner listnerr){
        this.refreshListner=listnerr;
    }

    /**
     * Clears the checked flag on each item and then redraws the grid; a null values list skips
     * both steps.
     */
    public void resetCheckedData() {
        if (values != null) {
            for (AssetData assetData : values) {
                if (assetData.isChecked()) {
                    assetData.setChecked(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setOnControlListner(OnControlListner controlListner) {
        this.controlListner = controlListner;
    }

}
