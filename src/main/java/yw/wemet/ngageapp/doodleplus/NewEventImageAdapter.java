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

/**
 * Shows image files as a grid of 100 by 100 px thumbnails, decoding each path in values when its
 * cell is bound. Every call inflates a new cell, and a file that fails to decode leaves its cell
 * empty.
 */
public class NewEventImageAdapter extends BaseAdapter {

    int i = 0;

    private Context context;
    public List<String> values;

    public NewEventImageAdapter(Context context, List<String> values ) {
        this.context = context;
        this.values = values;

    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.grid_sticker_thumb_icons, parent, false);
        ImageView thumbView = (ImageView) rowView.findViewById(R.id.imvStickerThumbs);
        try {
            // decodeFile returns null for a missing or unreadable file, and createScaledBitmap
            // then throws; the exception is logged and the cell is returned without an image.
            Bitmap bmp =BitmapFactory.decodeFile(values.get(position));
            Bitmap thumb = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            thumbView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            thumbView.setImageBitmap(thumb);
        } catch (Exception mError) {
            PrintUtil.printStackTrace(mError);
        }

        return rowView;
    }
}
