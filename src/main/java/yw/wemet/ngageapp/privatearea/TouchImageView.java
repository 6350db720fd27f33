/*
 * Every touch event goes to a ScaleGestureDetector, which drives pinch zoom. The zoom level is
 * kept between 1 and MAX_SCALE, and the matrix collects each postScale and postTranslate. The
 * first zoom above 1 copies the laid-out image matrix and switches to MATRIX. Coming back to 1
 * drops that matrix and restores the remembered fit type. While the picture is zoomed, or once a
 * second finger has touched, events are consumed here, so they no longer become clicks.
 */
package yw.wemet.ngageapp.privatearea;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user can zoom with two fingers (up to MAX_SCALE times) and, once zoomed,
 * move with one finger. At scale 1 it shows the picture as its scale type lays it out; touches
 * not used for zooming or moving reach the click listener as usual.
 */
public class TouchImageView extends ImageView {

    /**
     * Upper bound for scale; the lower bound is 1, where the fit layout takes over.
     */
    private static final float MAX_SCALE = 3f;

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    private ScaleType fitType;
    private float scale = 1f;
    private boolean dragging;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The scale is clamped first and the factor recomputed, so the matrix applies only
                // the part of the step that stays in range. For example, scale 2.5 with a detector
                // factor of 1.6 gives next = min(3, 4.0) = 3, and the applied factor is 3 / 2.5 =
                // 1.2.
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = next / scale;
                // The fitted matrix must be copied before postScale; otherwise the scale would be
                // applied to whatever the matrix still holds from an earlier zoom.
                if (scale == 1f && next > 1f) {
                    startZoom();
                }
                scale = next;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Once scale is clamped to exactly 1, the matrix is abandoned, so any panning
                // offset is lost and the picture snaps back to its fit layout.
                if (scale == 1f) {
                    resetZoom();
                } else {
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // A MATRIX type passed in is applied but not remembered, so fitType stays the last
        // non-matrix type, which is the one resetZoom returns to.
        if (scaleType != ScaleType.MATRIX) {
            fitType = scaleType;
            scale = 1f;
        }
        super.setScaleType(scaleType);
    }

    /**
     * Switches to matrix scaling, starting from the matrix that the fitting scale type gave.
     */
    private void startZoom() {
        // The image matrix reflects how the current scale type drew the picture, so zooming starts
        // from what is on screen without a jump.
        matrix.set(getImageMatrix());
        super.setScaleType(ScaleType.MATRIX);
    }

    private void resetZoom() {
        scale = 1f;
        // FIT_CENTER is the fallback used when no non-matrix type was ever recorded through
        // setScaleType.
        super.setScaleType(fitType != null ? fitType : ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so it can track pointers even when this method then
        // consumes the event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The picture pans only while zoomed, with no pinch running and one finger down.
                // last is updated on every move, so the next pan step does not jump by the
                // distance moved during a pinch.
                if (scale > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                    dragging = true;
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!dragging) {
                    // A second finger cancels the press that the superclass started on
                    // ACTION_DOWN, so lifting the fingers after a pinch does not count as a click
                    // or long click. The cancel is sent only once per gesture, because dragging is
                    // set right afterwards.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                dragging = true;
                break;
            default:
                break;
        }
        // While zoomed, every event is kept from the superclass, so taps on a zoomed picture never
        // reach the click listener. dragging is cleared only by the next ACTION_DOWN.
        if (scale > 1f || dragging || event.getPointerCount() > 1) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
