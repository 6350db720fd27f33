/*
 * A small stand-in for the devsmart HorizontalListView (com.devsmart.android.ui), which no
 * registry serves. Only what the app calls is here.
 *
 * An AdapterView that lays its items out in one row and scrolls sideways by drag, fling or
 * scrollTo(x). Each layout pass measures the items from the first one and adds only those that
 * show; views that go out of sight are handed back to the adapter as convert views.
 */
package com.devsmart.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayDeque;

public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private int currentX;
    private int maxX = Integer.MAX_VALUE;
    private int firstPosition;
    private final Scroller scroller;
    private final GestureDetector gestures;
    private final ArrayDeque<View> recycled = new ArrayDeque<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            maxX = Integer.MAX_VALUE;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                currentX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect hit = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hit);
                    if (hit.contains((int) e.getX(), (int) e.getY())) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Selection is not kept by this view. */
    @Override
    public void setSelection(int position) {
    }

    /** Scrolls smoothly so that x pixels of the row lie to the left of the view. */
    public void scrollTo(int x) {
        scroller.forceFinished(true);
        scroller.startScroll(currentX, 0, x - currentX, 0);
        requestLayout();
    }

    private void reset() {
        currentX = 0;
        maxX = Integer.MAX_VALUE;
        scroller.forceFinished(true);
        removeAllViewsInLayout();
        recycled.clear();
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        return gestures.onTouchEvent(ev) || handled;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            currentX = scroller.getCurrX();
        }
        currentX = Math.max(0, Math.min(currentX, maxX));
        for (int i = 0; i < getChildCount(); i++) {
            recycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();

        int width = getWidth();
        int height = getHeight();
        int itemLeft = 0;
        int position = 0;
        firstPosition = -1;
        for (; position < adapter.getCount() && itemLeft < currentX + width; position++) {
            View child = adapter.getView(position, recycled.poll(), this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, params.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST), 0, params.height));
            int itemRight = itemLeft + child.getMeasuredWidth();
            if (itemRight <= currentX) {
                recycled.add(child);
            } else {
                if (firstPosition < 0) {
                    firstPosition = position;
                }
                addViewInLayout(child, -1, params, true);
                child.layout(itemLeft - currentX, 0, itemRight - currentX, child.getMeasuredHeight());
            }
            itemLeft = itemRight;
        }
        boolean again = !scroller.isFinished();
        if (position == adapter.getCount()) {
            maxX = Math.max(0, itemLeft - width);
            if (currentX > maxX) {
                currentX = maxX;
                again = true;
            }
        }
        if (again) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }
}
