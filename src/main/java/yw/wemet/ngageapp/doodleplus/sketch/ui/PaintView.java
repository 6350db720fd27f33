/*
 * Keeps the drawing in an off-screen bitmap the size of the view and shows it through a scale and
 * offset. Touch points are mapped back into bitmap coordinates, so strokes land under the finger
 * at any zoom. A brush stroke stays in path, previewed only in onDraw, until the finger lifts. An
 * erase stroke is written into the bitmap on every move.
 */
package yw.wemet.ngageapp.doodleplus.sketch.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The sketch pad: draws finger strokes onto a picture the size of the view with the chosen tool
 * (BRUSH with the paint colour and stroke width, ERASE clears), and lets the user look around
 * the drawing: MOVE drags it, ZOOM (and zoomIn/zoomOut) scales it, moveUp/Down/Left/Right shift
 * it. Touches are ignored until setReady(true) and after stopPaintThread().
 */
public class PaintView extends View {

    /** What a touch does. */
    public enum Tool {
        BRUSH, ERASE, MOVE, ZOOM
    }

    /**
     * Each zoom step multiplies or divides scale by 1.25, clamped to 1..8. Starting from 1, ten
     * zoomIn calls would give about 9.3, which is cut to 8.
     */
    private static final float ZOOM_STEP = 1.25f;
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 8f;
    private static final int MOVE_STEP = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas drawCanvas;
    private Tool tool = Tool.BRUSH;
    private boolean ready;
    private boolean drawn;
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private float lastX;
    private float lastY;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(10);
    }

    public void selectTool(Tool tool) {
        this.tool = tool;
        // CLEAR makes strokes wipe bitmap pixels to transparent. Other tools reset the xfermode to
        // null so strokes paint normally again.
        paint.setXfermode(tool == Tool.ERASE ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** Stops taking strokes (when the screen closes). */
    public void stopPaintThread() {
        ready = false;
    }

    /** True once anything was drawn. */
    public boolean isDrawn() {
        return drawn;
    }

    /** The drawing (without zoom or move). */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void zoomIn() {
        setScale(scale * ZOOM_STEP);
    }

    public void zoomOut() {
        setScale(scale / ZOOM_STEP);
    }

    public void moveUp() {
        moveBy(0, -MOVE_STEP);
    }

    public void moveDown() {
        moveBy(0, MOVE_STEP);
    }

    public void moveLeft() {
        moveBy(-MOVE_STEP, 0);
    }

    public void moveRight() {
        moveBy(MOVE_STEP, 0);
    }

    private void setScale(float newScale) {
        scale = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newScale));
        // moveBy(0, 0) reclamps the offset for the new scale. For example, zooming out from 2 to 1
        // forces the offset back to 0.
        moveBy(0, 0);
    }

    /** Shifts the view of the drawing, keeping it covering the pad. */
    private void moveBy(float dx, float dy) {
        // The allowed offset range is [size - size*scale, 0]. Width 1000 at scale 2 allows offsetX
        // from -1000 to 0, which keeps the scaled bitmap's edges outside the view. At scale 1 the
        // offset is pinned to 0.
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        offsetX = Math.max(minX, Math.min(0, offsetX + dx));
        offsetY = Math.max(minY, Math.min(0, offsetY + dy));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        // A new bitmap is made for the new size and the old picture is copied at the top-left
        // corner. Growing keeps the picture; shrinking crops its right and bottom.
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(bitmap);
        if (old != null) {
            drawCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Translate comes before scale, so a bitmap point p appears at p*scale + offset. This is
        // the inverse of the mapping in onTouchEvent.
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        // Only the brush's pending path needs a preview, because the eraser already wrote to the
        // bitmap while moving.
        if (tool == Tool.BRUSH) {
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means this view gets no more events of that gesture.
        // Strokes therefore cannot start before setReady(true) or before the first layout.
        if (!ready || drawCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (tool) {
            case MOVE:
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    moveBy(x - lastX, y - lastY);
                }
                break;
            case ZOOM:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    zoomIn();
                }
                break;
            default:
                // Converts a view point to a bitmap point. For example, x 300 with offsetX -100
                // and scale 2 gives (300+100)/2 = 200.
                stroke(event.getAction(), (x - offsetX) / scale, (y - offsetY) / scale);
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void stroke(int action, float x, float y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                if (tool == Tool.ERASE) {
                    // Erasing draws the whole path so far on every move; drawing CLEAR again over
                    // cleared pixels leaves them cleared.
                    drawCanvas.drawPath(path, paint);
                }
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                // Commits the finished stroke to the bitmap and empties path so onDraw stops
                // previewing it. From here on drawn stays true.
                drawCanvas.drawPath(path, paint);
                path.reset();
                drawn = true;
                break;
            default:
                break;
        }
        invalidate();
    }
}
