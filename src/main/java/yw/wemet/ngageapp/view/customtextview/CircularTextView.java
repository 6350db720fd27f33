/*
 * Draws a TextView's text over a filled circle with a ring around it. Each draw paints a full-size
 * circle in the stroke colour, then a smaller circle in the solid colour inset by the stroke
 * width, and finally the normal text on top.
 */
package yw.wemet.ngageapp.view.customtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircularTextView extends TextView {
    /**
     * Width of the ring in pixels, converted from dp by setStrokeWidth; while it is 0 the inner
     * circle covers the outer one completely.
     */
    private float strokeWidth;
    int solidColor, strokeColor;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {

        Paint solidPaint = new Paint();
        solidPaint.setColor(solidColor);
        solidPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        int h = this.getHeight();
        int w = this.getWidth();
        // The larger side sets the circle; for width 100 and height 60 the diameter is 100 and the
        // radius is 50, so both circles are centred at (50, 50).
        int diameter = ((h > w) ? h : w);
        int radius = diameter / 2;

        this.setHeight(diameter);
        this.setWidth(diameter);

        canvas.drawCircle(radius, radius, radius, strokePaint);
        canvas.drawCircle(radius, radius, radius - strokeWidth, solidPaint);

        // Called after the circles so the text is painted on top of them.
        super.draw(canvas);
    }
    public void setStrokeWidth(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // For example, 2 dp at density 3.0 gives 6 pixels.
        strokeWidth = (float) dp * scale;
    }

    public void setStrokeColor(String color){
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        strokeColor = Color.parseColor(color);
    }
    public void setSolidColor(String color){
        solidColor = Color.parseColor(color);
    }
}
