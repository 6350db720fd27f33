/*
 * Adapter that shows one row per brush size, sizing each preview view to a square of that many
 * pixels and painting the row at the shared selected position green.
 */
package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.UtilFunctions;

public class BrushSizeAdapter extends BaseAdapter {
	/**
	 * Static, so one selection is shared by every adapter instance, and getView compares each
	 * position against it.
	 */
	protected static int selectedPosition=0;
	int[] brushSizes;
	int maxSize;
	private Context context;

	public BrushSizeAdapter(Context context, int[] brushSizes,int maxSize) {
		this.context = context;
		this.brushSizes = brushSizes;
		this.maxSize=maxSize;
	}
	@Override
	public int getCount() {

		return brushSizes.length;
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
	public View getView(final int position, View convertView, ViewGroup parent) 
    {
        LayoutInflater mInflater = (LayoutInflater)
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is never reused, so no earlier green
        // background can carry over to another row.
        View vi = mInflater.inflate(R.layout.row_paint_brush_size, parent, false);
        TextView brushSizeView = (TextView) vi.findViewById(R.id.tvBrushSize);
		vi.setTag(vi);

		if (position == BrushSizeAdapter.selectedPosition) {
			brushSizeView.setBackgroundColor(Color.parseColor("#00FF00"));
		}
		// center the brush preview vertically in a 40dp row
		int marginLeft=UtilFunctions.getInstance().dpToPx(context,40);
		// Centres the preview in a 40dp row: with 40dp at 120px and a size of 60, the top margin
		// is (120 - 60) / 2 = 30px. A size larger than the row gives a negative margin.
		int marginTop= (int) ((float)(marginLeft-brushSizes[position])/ 2.0f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				brushSizes[position],brushSizes[position]);
		params.setMargins(30,marginTop ,30, 0);
		brushSizeView.setLayoutParams(params);
        return vi;
    }

}
