/*
 * Keeps the photos and their matrices in two parallel lists, drawn in insertion order, so the last
 * one added sits on top and is the only one gestures change. Each new photo gets a cover-fit
 * matrix, and every resize refits all of them. One-finger moves translate the top matrix by the
 * distance since the last event; two-finger pinches scale it about the gesture focus within fixed
 * bounds.
 */
package yw.wemet.ngageapp.collage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage cell: shows the photos put into it, each fitted to cover the cell, and lets the user
 * move the top photo with one finger and scale it with two.
 */
public class PhotoSortrView extends View {

    /**
     * Bounds on the matrix's total X scale, the fit scale included, not on the user's zoom alone.
     */
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 8f;

    /**
     * Index i of images and of matrices belong together; every add, clear and refit touches both
     * lists.
     */
    private final List<Bitmap> images = new ArrayList<>();
    private final List<Matrix> matrices = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    /**
     * Position of the previous touch event, used to turn absolute positions into move deltas.
     */
    private float lastX;
    private float lastY;

    public PhotoSortrView(Context context) {
        this(context, null);
    }

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                Matrix top = topMatrix();
                if (top != null) {
                    float[] values = new float[9];
                    top.getValues(values);
                    // The scale the step would produce is checked first; e.g. 0.25 times a factor
                    // of 0.5 gives 0.125, below 0.2, so that step is dropped and the photo keeps
                    // its size.
                    float scale = values[Matrix.MSCALE_X] * detector.getScaleFactor();
                    if (scale >= MIN_SCALE && scale <= MAX_SCALE) {
                        top.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                                detector.getFocusX(), detector.getFocusY());
                        invalidate();
                    }
                }
                return true;
            }
        });
    }

    /** Adds a photo on top of the others. */
    public void loadImages(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        images.add(bitmap);
        // Before the view has been laid out, the width and height are 0 and fitMatrix returns
        // identity; onSizeChanged then refits the photo.
        matrices.add(fitMatrix(bitmap));
        invalidate();
    }

    /** Replaces the photos with this one. */
    public void reloadImages(Context context, Bitmap bitmap) {
        removeAllImages();
        loadImages(context, bitmap);
    }

    public void removeAllImages() {
        images.clear();
        matrices.clear();
        invalidate();
    }

    /** Scales the photo to cover the cell, centred. */
    private Matrix fitMatrix(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0 && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // The larger ratio makes the photo cover the cell: a 400x300 cell and an 800x400 photo
            // give max(0.5, 0.75) = 0.75, i.e. 600x300, translated by (-100, 0) so the overflow is
            // cut evenly on both sides.
            float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        }
        return matrix;
    }

    private Matrix topMatrix() {
        return matrices.isEmpty() ? null : matrices.get(matrices.size() - 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < images.size(); i++) {
            // A resize replaces every matrix with a fresh fit, discarding the user's moves and
            // zoom.
            matrices.set(i, fitMatrix(images.get(i)));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing in list order paints later photos over earlier ones.
        for (int i = 0; i < images.size(); i++) {
            canvas.drawBitmap(images.get(i), matrices.get(i), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no photos the view handles touches like a plain View and does not keep the gesture.
        if (images.isEmpty()) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Moves are taken only with one finger and no pinch running, so a pinch does not also drag
        // the photo.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            topMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        // Updated on every event, ACTION_DOWN included, so the first move's delta starts from
        // where the finger went down.
        lastX = event.getX();
        lastY = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Reports a click on finger-up so click listeners and accessibility see the touch.
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
