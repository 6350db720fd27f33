/*
 * A ListView that measures itself tall enough for every row, so it never scrolls on its own.
 */
package yw.nkoza.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of default folders offered when new folders are made. It takes the height of all its
 * rows, so the whole list shows inside the scrolling page around it.
 */
public class NewFolderListView extends ListView {

    public NewFolderListView(Context context) {
        super(context);
    }

    public NewFolderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewFolderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits. With AT_MOST and that huge limit, ListView measures all its rows and takes their
        // total height.
        int allRows = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, allRows);
    }
}
