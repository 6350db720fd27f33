/*
 * Sets each cell's offsets from its adapter position, the grid's span count and the total item
 * count. A cell on the grid's outer edge gets the full spacing on that side, and any inner side
 * gets half of it.
 */
package yw.wemet.siccura.gallery.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space around every cell of a grid: half the spacing on each side of a cell, so
 * two neighbours are a full spacing apart, and a full spacing along the outer edges.
 */
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public EqualSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, keeps its offsets unchanged.
        if (position == RecyclerView.NO_POSITION)
            return;
        int spanCount = 1;
        // Any layout manager that is not a GridLayoutManager is treated as a single column.
        if (parent.getLayoutManager() instanceof GridLayoutManager)
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int itemCount = state.getItemCount();
        int column = position % spanCount;
        boolean firstRow = position < spanCount;
        // Compares this cell's row with the row of the last item. With 7 items and 3 spans, item 6
        // is in row 6/3 = 2, the same row as the last item, so it is in the last row; item 4 is in
        // row 1, so it is not.
        boolean lastRow = (position / spanCount) == ((itemCount - 1) / spanCount);

        // With spacing 16 and 3 spans, column 0 gets left 16 and right 8, the middle column gets 8
        // and 8, and column 2 gets 8 and 16. An odd spacing is rounded down by the halving: 15
        // gives inner gaps of 7 + 7 = 14.
        outRect.left = column == 0 ? spacing : spacing / 2;
        outRect.right = column == spanCount - 1 ? spacing : spacing / 2;
        outRect.top = firstRow ? spacing : spacing / 2;
        outRect.bottom = lastRow ? spacing : spacing / 2;
    }
}
