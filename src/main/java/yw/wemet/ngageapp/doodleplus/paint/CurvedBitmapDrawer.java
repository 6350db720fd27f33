/*
 * Renders a stroke by stamping a tinted picture at even steps along a Path rather than stroking
 * it. Callers set the paint, resource id and colour, then call setScaledBitmap, which reads the
 * stroke width at that moment. A later width change needs another setScaledBitmap. draw walks
 * every contour of the current path and skips stamp places already recorded in the shared map.
 */
package yw.wemet.ngageapp.doodleplus.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.util.Map;

/**
 * The bitmap brush of the doodle screen: stamps a brush picture (a drawable resource, scaled to
 * the paint's stroke width and tinted with the stroke colour) along the stroke path, every
 * quarter of the stroke width, turned by the brush settings' angle.
 */
public class CurvedBitmapDrawer {

    private final Context context;
    private BrushSetingData brushSetingData;
    private Paint paint = new Paint();
    private Path path = new Path();
    private int resourceId;
    private Bitmap scaledBitmap;
    private PorterDuffColorFilter colorFilter;

    public CurvedBitmapDrawer(Context context, BrushSetingData brushSetingData) {
        this.context = context;
        this.brushSetingData = brushSetingData;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setBrushSetingData(BrushSetingData brushSetingData) {
        this.brushSetingData = brushSetingData;
    }

    /** Loads the brush picture at the paint's stroke width. */
    public void setScaledBitmap() {
        Bitmap source = resourceId == 0 ? null : BitmapFactory.decodeResource(context.getResources(), resourceId);
        // Stamp side is the stroke width truncated to whole pixels, with a minimum of 1 because
        // createScaledBitmap rejects zero sizes. A width of 0.5 gives a 1x1 stamp. Resource id 0
        // leaves no bitmap, and draw then returns at once.
        int size = Math.max(1, (int) paint.getStrokeWidth());
        scaledBitmap = source == null ? null : Bitmap.createScaledBitmap(source, size, size, true);
    }

    /** Tints the brush picture with the stroke colour. */
    public void setColorFilter(int color) {
        // SRC_IN keeps the picture's alpha shape and replaces its colours with the tint. Until
        // this is called the filter is null, and stamps keep their own colours.
        colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    /** Starts a new, empty stroke path and returns it. */
    public Path resetPath() {
        path = new Path();
        return path;
    }

    /**
     * Stamps the brush along the path. drawn (may be null) holds the stamp places already drawn
     * during this stroke, so drawing the growing path again does not stamp them twice.
     */
    public void draw(Canvas canvas, Map<String, String> drawn) {
        if (scaledBitmap == null) {
            return;
        }
        Paint stampPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stampPaint.setColorFilter(colorFilter);
        stampPaint.setAlpha(paint.getAlpha());
        // Example: stroke width 20 gives a 20x20 stamp, half 10 and spacing 5. A 100 px contour
        // then gets stamps at 0, 5, ..., 100, 21 in all. Spacing never drops below 1 px, so the
        // loop always advances.
        float half = scaledBitmap.getWidth() / 2f;
        float spacing = Math.max(1f, paint.getStrokeWidth() / 4f);
        float angle = brushSetingData == null ? 0 : brushSetingData.getAngle();
        PathMeasure measure = new PathMeasure(path, false);
        float[] position = new float[2];
        Matrix matrix = new Matrix();
        // PathMeasure starts on the first contour. The do-while stamps that one before nextContour
        // moves on, so paths with several moveTo segments are stamped in full.
        do {
            float length = measure.getLength();
            for (float distance = 0; distance <= length; distance += spacing) {
                measure.getPosTan(distance, position, null);
                // Positions are rounded to whole pixels, so 10.4,20.6 and 9.6,21.4 both give key
                // 10_21, and only the first of them is stamped.
                String key = Math.round(position[0]) + "_" + Math.round(position[1]);
                if (drawn != null) {
                    if (drawn.containsKey(key)) {
                        continue;
                    }
                    drawn.put(key, key);
                }
                matrix.reset();
                // Rotation is about the stamp's centre, then the shift puts that centre on the
                // path point. For example, point 50,50 with half 10 places the corner at 40,40.
                matrix.postRotate(angle, half, half);
                matrix.postTranslate(position[0] - half, position[1] - half);
                canvas.drawBitmap(scaledBitmap, matrix, stampPaint);
            }
        } while (measure.nextContour());
    }
}
