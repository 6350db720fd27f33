/*
 * Scales and shifts its first child through view properties rather than redrawing it, so the child
 * still gets touches in its own coordinates. Touches reach the child until onInterceptTouchEvent
 * claims a gesture. From then on, onTouchEvent feeds the pinch detector and drags the child. apply
 * reclamps the shift after every change of zoom or position.
 */
package yw.wemet.ngageapp.doodleplus.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Lets the user pinch-zoom (1x to 4x) and, when zoomed, drag the content of the doodle canvas.
 * While disabled (setEnabled(false)) touches go to the content as usual; reset() goes back to 1x.
 */
public class ZoomView extends FrameLayout {

    private static final float MAX_ZOOM = 4f;

    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float lastX;
    private float lastY;
    private boolean zooming;

    public ZoomView(Context context) {
        this(context, null);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(zoom * detector.getScaleFactor());
                return true;
            }
        });
    }

    public float getZoom() {
        return zoom;
    }

    /** Back to the unzoomed, unmoved content. */
    public void reset() {
        zoom = 1f;
        apply(0, 0);
    }

    private void setZoom(float newZoom) {
        zoom = Math.max(1f, Math.min(MAX_ZOOM, newZoom));
        View child = getContent();
        // Passes the current shift back through apply so it is reclamped to the new, possibly
        // smaller, bound.
        apply(child == null ? 0 : child.getTranslationX(), child == null ? 0 : child.getTranslationY());
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Sets zoom and the content's shift, keeping the zoomed content covering the view. */
    private void apply(float tx, float ty) {
        View child = getContent();
        if (child == null) {
            return;
        }
        // The shift bound grows with zoom. At zoom 2 on an 800 px wide view the child may move up
        // to 400 px each way. At zoom 1 the bound is 0, so unzoomed content cannot move.
        float maxX = (zoom - 1f) * getWidth() / 2f;
        float maxY = (zoom - 1f) * getHeight() / 2f;
        child.setScaleX(zoom);
        child.setScaleY(zoom);
        child.setTranslationX(Math.max(-maxX, Math.min(maxX, tx)));
        child.setTranslationY(Math.max(-maxY, Math.min(maxY, ty)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // The start point is recorded here because the down event itself goes to the child. The
        // first drag delta after interception is measured from this point.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            zooming = true;
            lastX = event.getX();
            lastY = event.getY();
        }
        // Two fingers, or one finger on zoomed content, zoom and move instead of drawing.
        return event.getPointerCount() > 1 || (zoom > 1f && event.getActionMasked() == MotionEvent.ACTION_MOVE && zooming);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Every event reaches the pinch detector first, so onScale updates zoom before any drag in
        // the same event is applied.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                zooming = true;
                break;
            case MotionEvent.ACTION_MOVE:
                View child = getContent();
                // A one-finger drag moves the child by the change since the previous event. While
                // two fingers are down, only the detector acts.
                if (child != null && zoom > 1f && event.getPointerCount() == 1) {
                    apply(child.getTranslationX() + event.getX() - lastX, child.getTranslationY() + event.getY() - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                zooming = false;
                break;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
