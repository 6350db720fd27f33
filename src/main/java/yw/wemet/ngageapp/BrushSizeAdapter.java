/*
 * Adapter that builds one row per entry of an int array of pixel sizes. Each row's TextView is
 * made a square of that size and pushed down so it sits centred in a band 40dp tall. The row whose
 * index equals the static selectedPosition gets a green background.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import yw.wemet.ngageapp.util.UtilFunctions;

public class BrushSizeAdapter extends BaseAdapter {
    private Context context;

    int[] brushSizes;
    /**
     * Static, so it is shared by every adapter instance. It starts at 0, so the first row is
     * highlighted until other code changes it.
     */
    protected static int selectedPosition;
    int maxSize;

    public BrushSizeAdapter(Context context, int[] brushSizes, int maxSize) {
        this.context = context;
        this.brushSizes = brushSizes;
        this.maxSize = maxSize;
    }

    @Override
    public int getCount() {
        return brushSizes.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the brush size at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int brushSize, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.row_paint_brush_size, viewGroup, false);
        TextView tvBrushSize=convertView.findViewById(R.id.tvBrushSize);
        convertView.setTag(convertView);
        if(brushSize==selectedPosition)
        {
            tvBrushSize.setBackgroundColor(Color.parseColor("#00FF00"));
        }
        LinearLayout.LayoutParams stLayoutParameters = new LinearLayout.LayoutParams(brushSizes[brushSize], brushSizes[brushSize]);
        // The top margin is half the space left in a 40dp band. If 40dp is 120px and the size is
        // 60, the margin is (120 - 60) / 2 = 30px. A size larger than the band gives a negative
        // margin.
        float margin = (UtilFunctions.getInstance().dpToPx(context, 40) - brushSizes[brushSize]) / 2.0f;
        // The 30 side margins are raw pixels, not dp, so their visual width varies with screen
        // density.
        stLayoutParameters.setMargins(30, (int) margin, 30, 0);
        tvBrushSize.setLayoutParams(stLayoutParameters);
        return convertView;
    }
}
