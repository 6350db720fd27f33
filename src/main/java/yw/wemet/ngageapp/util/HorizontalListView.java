/*
 * Builds a horizontal strip by putting every adapter view into one LinearLayout inside a
 * HorizontalScrollView. setAdapter registers a DataSetObserver, so any change or invalidation of
 * the data rebuilds the whole row through populate. Each item gets its own click listener that
 * forwards the item's position and adapter id to the registered listener, which is read at click
 * time.
 */
package yw.wemet.ngageapp.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list laid out in one scrolling row (the option and colour strips of the creative tools). It
 * takes a ListAdapter like a ListView; each item is built once per data change, which suits the
 * short strips it is used for. Item clicks reach an AdapterView.OnItemClickListener; its parent
 * argument is null, as this view is no AdapterView.
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * HorizontalScrollView takes a single direct child, so every item view goes into this one row.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A WRAP_CONTENT width lets the row grow past the screen's width, which is what gives the
        // scroll view something to scroll.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter newAdapter) {
        // The old adapter is unregistered first, so its later data changes no longer rebuild this
        // row.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Scrolls the row smoothly to x; values past either end stop at that end.
     */
    public void scrollTo(int x) {
        smoothScrollTo(x, 0);
    }

    private void populate() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so the adapter builds a fresh view for every item on
            // each rebuild and no view is recycled.
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the item is clicked, so a listener set after
                    // setAdapter still takes effect.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(item);
        }
    }
}
