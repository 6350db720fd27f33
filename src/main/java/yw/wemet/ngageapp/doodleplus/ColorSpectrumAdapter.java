/*
 * Adapts a fixed array of colour strings: item ids are positions, and each row is a plain View
 * whose background is a newly made circle. The array is kept as passed, not copied.
 */
package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * The colour palette row of the drawing tools: one round swatch per colour ("#RRGGBB"); the
 * item at a position is its colour string.
 */
public class ColorSpectrumAdapter extends BaseAdapter {

    private final Context context;
    private final String[] colors;

    public ColorSpectrumAdapter(Context context, String[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View swatch = convertView;
        // 40 dp converted to pixels; for example, a density of 2.0 gives 80 px.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        // A recycled view keeps its size, and only its background is replaced below.
        if (swatch == null) {
            swatch = new View(context);
            swatch.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        circle.setColor(Color.parseColor(colors[position]));
        // The stroke width is 2 raw pixels, not scaled by density.
        circle.setStroke(2, Color.WHITE);
        swatch.setBackground(circle);
        return swatch;
    }
}
