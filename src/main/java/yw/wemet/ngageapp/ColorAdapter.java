/*
 * Fills a grid with one color swatch per string in values. Each cell inflates grid_doodle_bg and
 * gets its background from Color.parseColor. All the state is static: each new adapter replaces
 * values and activity and resets showDeleteIcon, so two instances share whatever the last
 * constructor passed. Cells follow the view-holder pattern, where a new view is tagged with its
 * holder and a recycled view reads the holder back from its tag.
 */
package yw.wemet.ngageapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends BaseAdapter {

    public static String[] values = null;
    /**
     * Static flag that the constructor always resets to false.
     */
    public static boolean showDeleteIcon;
    public static List<String> itemToDelete = new ArrayList<>();
    private static Activity activity;

    public ColorAdapter(Activity context, String[] imagesUrl) {
        activity = context;
        values = imagesUrl;
        showDeleteIcon = false;
    }

    class ViewHold {
        ImageView imvImage;
        CheckBox checkDelete;
    }

    @Override
    public int getCount() {
        // values is null until a constructor has run, so getCount must not be called before an
        // adapter exists.
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the color string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.grid_doodle_bg, parent, false);
            holder = new ViewHold();
            convertView.setTag(initHolder(holder, convertView));
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        populateHolder(holder, position, convertView);
        return convertView;
    }

    private ViewHold initHolder(ViewHold holder, View v) {
        holder.imvImage = (ImageView) v.findViewById(R.id.imvImage);
        holder.checkDelete = (CheckBox) v.findViewById(R.id.chkDelete);
        return holder;
    }

    private ViewHold populateHolder(final ViewHold holder, final int position, View v) {
        // parseColor accepts forms such as "#FF0000" (opaque red) or "#80FF0000" (half-transparent
        // red). An unrecognised string throws IllegalArgumentException, which happens while this
        // cell is being drawn.
        holder.imvImage.setBackgroundColor(Color.parseColor(values[position]));
        return holder;
    }
}
