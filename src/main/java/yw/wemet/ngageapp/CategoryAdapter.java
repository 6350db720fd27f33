/*
 * Adapter that turns each Category into a square ImageView of 56 density-independent pixels and
 * loads its icon with Glide, reusing recycled views.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows the template categories as a strip of icons, one per category.
 */
public class CategoryAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Category> categories;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Category getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever makes ImageViews, so any recycled view is
        // one.
        ImageView icon = (ImageView) convertView;
        if (icon == null) {
            // 56 dp in pixels: density 2.0 gives 112 px and density 1.5 gives 84; the cast drops
            // any fraction.
            int size = (int) (context.getResources().getDisplayMetrics().density * 56);
            icon = new ImageView(context);
            icon.setLayoutParams(new AbsListView.LayoutParams(size, size));
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Glide replaces any load still pending on a recycled view, so a late icon does not land
        // on the wrong row.
        Glide.with(context).load(getItem(position).getCaticon()).into(icon);
        return icon;
    }
}
