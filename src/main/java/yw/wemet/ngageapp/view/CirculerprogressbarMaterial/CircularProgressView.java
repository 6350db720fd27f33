/*
 * Draws a busy spinner as one round-capped arc, driven by a single phase value that runs from 0 to
 * 1. startAnimation builds a linear animator that repeats forever; each update stores the phase
 * and invalidates the view. onDraw turns the current phase into both the arc's start angle and its
 * length. Detaching from the window also cancels the animator, and every start discards any
 * earlier animator first.
 */
package yw.wemet.ngageapp.view.CirculerprogressbarMaterial;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Indeterminate material-style spinner shown while a web page or list loads: an arc that turns
 * and grows/shrinks. startAnimation() starts it; hiding the view stops it.
 */
public class CircularProgressView extends View {

    /**
     * Length in milliseconds of one phase cycle from 0 to 1; onDraw turns the arc twice per cycle,
     * so one full turn takes about 667 ms.
     */
    private static final long TURN_MILLIS = 1333;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    /**
     * Last animator value, in [0, 1]; onDraw reads it and stays 0 until the first update.
     */
    private float phase;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#2196F3"));
        // A 4dp stroke converted to pixels; onDraw insets the arc by half of this width so the
        // stroke is not clipped at the edges.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** Sets the arc colour. */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Starts (or restarts) the spinning. */
    public void startAnimation() {
        // Cancelling first means repeated calls never leave two animators both writing phase and
        // invalidating.
        stopAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(TURN_MILLIS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            stopAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc's square has side min(width, height) and sits at the top-left corner; every side
        // is inset by the same amount, half the stroke plus the left padding.
        float inset = paint.getStrokeWidth() / 2 + getPaddingLeft();
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        // Sweep in degrees: at phase 0 it is 30 + 240·0 = 30, at 0.5 it is 30 + 240·sin(π/2) =
        // 270, and at 1 it is back to 30, so the arc grows and shrinks once per cycle.
        float sweep = 30 + 240 * (float) Math.abs(Math.sin(Math.PI * phase));
        // Canvas angles run clockwise from 3 o'clock, so -90 starts the arc at the top; 720·phase
        // gives two full turns per cycle, e.g. phase 0.25 starts the arc at 90 degrees.
        canvas.drawArc(bounds, 360 * phase * 2 - 90, sweep, false, paint);
    }
}
