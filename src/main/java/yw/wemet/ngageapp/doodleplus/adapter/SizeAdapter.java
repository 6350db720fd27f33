/*
 * Lists SizeData entries in a RecyclerView, one row per entry. Each row shows the size number and
 * a circle whose background marks the selected state. The circle's size depends on the row's
 * position, not on the size value. The list is kept by reference, so the caller changes the
 * selection flags and then notifies the adapter to redraw.
 */
package yw.wemet.ngageapp.doodleplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.doodleplus.model.SizeData;

/**
 *  Adapter for a list of sizes, each drawn as a circle that grows with its position
 */
public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.MyViewHolder>{

    private List<SizeData> values;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName,tvCircle;

        public MyViewHolder(View view) {
            super(view);
            // The view ids come from row_size_adapter, which onCreateViewHolder inflates for every
            // row.
            tvName = (TextView) view.findViewById(R.id.RowSizeAdapter_tvSize);
            tvCircle = (TextView) view.findViewById(R.id.RowSizeAdapter_tvCircle);
        }
    }


    public SizeAdapter(Context context,List<SizeData> moviesList) {
        this.context=context;
        this.values = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_size_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SizeData sizeData = values.get(position);
        boolean selected = sizeData.isSelected();
        int count = sizeData.getSize();
        // The size is joined to an empty string so the CharSequence overload of setText is used;
        // passing an int would treat it as a resource id.
        holder.tvName.setText(""+count);

        // The background is set on every bind because recycled holders keep whatever background
        // they had before.
        if (selected) {
            holder.tvCircle.setBackground(context.getResources().getDrawable(R.drawable.doodle_circular_bg_colorchange));
        } else {
            holder.tvCircle.setBackground(context.getResources().getDrawable(R.drawable.doodle_circular_bg));
        }

        // The circle grows by 2 pixels per row; for example, position 0 gives 30 and position 4
        // gives 38, used for both width and height.
        int multiplier = position * 2;
        int dimen = 30 + multiplier;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimen, dimen);
        holder.tvCircle.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    /**
     * Returns the entry at the position so a caller can read or change its selection.
     */
    public SizeData getItem(int position) {

        return values.get(position);
    }

}
