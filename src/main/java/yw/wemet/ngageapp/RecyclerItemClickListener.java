/*
 * Turns raw touches on a RecyclerView into per-row tap and long-press callbacks. Every touch
 * passes through onInterceptTouchEvent, which feeds a GestureDetector only while a row lies under
 * the finger. The detector's answer on a finished tap triggers onClick there, while its long-press
 * timer calls back into the anonymous listener, which looks the row up again and calls
 * onLongClick. The listener never claims the touch stream, so scrolling and the rows' own views
 * keep working.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the rows of a RecyclerView with the row's view and position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Both callbacks get the row's view and its adapter position, which can be
     * RecyclerView.NO_POSITION (-1) for a row that is being removed.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private final ClickListener clickListener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent answer true on the lifting
                // event of a tap, and that answer is the only signal onInterceptTouchEvent uses to
                // report onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The short-circuit feeds the detector only when a row is under the finger and a listener
        // exists, so a gesture that starts between rows is never seen by it.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false leaves every event with RecyclerView, so scrolls and child clicks still
        // work and onTouchEvent below is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
