/*
 * Shows each image file path in values as a 100 by 100 thumbnail and inflates
 * grid_sticker_thumb_icons anew for every position. getItem and getItemId both return the position
 * itself. setActivePosition stores a selected index and asks the attached view to redraw.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import yw.wemet.ngageapp.util.PrintUtil;

public class StickerHorizontalViewBgtemplatePlusadap extends BaseAdapter {
    public List<String> values;
    int activePosition = 0; // active item position
    private Context context;

    public StickerHorizontalViewBgtemplatePlusadap(Context context, List<String> imagewallpapers) {
        this.context = context;
        this.values = imagewallpapers;
    }

    @Override
    public int getCount() {
        // values must be non-null, and its size is the item count.
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every call inflates a new row and decodes the image file
        // again.
        View gridView = inflater.inflate(R.layout.grid_sticker_thumb_icons, parent, false);
        ImageView imageview = (ImageView)gridView.findViewById(R.id.imvStickerThumbs);

        try {
            // decodeFile returns null for a missing or unreadable file, and createScaledBitmap
            // then throws; the catch logs it and the row is returned without an image.
            Bitmap bitmap= BitmapFactory.decodeFile(values.get(position));
            // The image is scaled to exactly 100 by 100 whatever its aspect ratio, with filtering,
            // so a 400 by 200 image is squashed into a square.
            Bitmap outbitmap=Bitmap.createScaledBitmap(bitmap,100,100,true);
            imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageview.setImageBitmap(outbitmap);
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
        }
        return gridView;
    }


    public void setActivePosition(int position) {
        activePosition = position;
        // notifyDataSetChanged makes the attached view call getView again for its visible rows.
        notifyDataSetChanged();
    }

}
