/*
 * RecyclerView adapter that shows each string of its list as one row, using the platform's
 * simple_list_item_1 layout. A holder is inflated once and then rebound with a different string
 * each time its row scrolls into view.
 */
package yw.nkoza.scribbleapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text a row for the plain list of a template page; a new adapter starts empty.
 */
public class BaseFragmentAdapter extends RecyclerView.Adapter<BaseFragmentAdapter.LineHolder> {

    /**
     * Row order follows list order; the position given to onBindViewHolder indexes straight into
     * this list.
     */
    private final List<String> lines = new ArrayList<>();

    @NonNull
    @Override
    public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still lets the row's layout params be set up correctly.
        return new LineHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LineHolder holder, int position) {
        holder.text.setText(lines.get(position));
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        final TextView text;

        LineHolder(View itemView) {
            super(itemView);
            // text1 is the single TextView in simple_list_item_1; looking it up once here saves a
            // search on every bind.
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}
