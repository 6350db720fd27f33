/*
 * Keeps progress and max under a lock, turns their ratio into a Drawable level, and draws the
 * drawable inside the padding. Each change to progress, max or drawable goes through
 * refreshProgress, which sets the level, calls the onProgressRefresh hook for subclasses, and
 * invalidates the view. onSizeChanged sizes the drawable and onDraw offsets it by the padding, so
 * those two steps must stay matched.
 */
package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * A progress bar that fills from bottom to top: the base of AbsVerticalSeekBar. The progress
 * drawable (android:progressDrawable, or a plain grey track with a blue fill) is drawn inside the
 * padding, and its level (or the level of its android.R.id.progress layer) follows
 * progress / max.
 */
public class VerticalProgressBar extends View {

    /**
     * Drawable levels run from 0 to 10000, so a full bar is level 10000.
     */
    private static final int MAX_LEVEL = 10000;
    /**
     * The array order sets the indexes used below: 0 is max, 1 is progress, 2 is the drawable.
     */
    private static final int[] ATTRS = {
            android.R.attr.max, android.R.attr.progress, android.R.attr.progressDrawable};

    /**
     * These bounds clamp the drawable's intrinsic size in onMeasure. They are package-visible, so
     * subclasses can change them.
     */
    int mMinWidth = 24;
    int mMaxWidth = 48;
    int mMinHeight = 24;
    int mMaxHeight = Integer.MAX_VALUE;

    private int mProgress;
    private int mMax = 100;
    private Drawable mProgressDrawable;

    public VerticalProgressBar(Context context) {
        this(context, null);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyle, 0);
        Drawable drawable = a.getDrawable(2);
        if (drawable == null) {
            // A ClipDrawable with bottom gravity shows only the lower part of its colour, in
            // proportion to its level, which gives the bottom-to-top fill.
            ClipDrawable fill = new ClipDrawable(new ColorDrawable(0xFF1E88E5), Gravity.BOTTOM, ClipDrawable.VERTICAL);
            LayerDrawable layers = new LayerDrawable(new Drawable[]{new ColorDrawable(0xFFBDBDBD), fill});
            // The ids let refreshProgress find the fill layer, so the grey background stays fully
            // drawn.
            layers.setId(0, android.R.id.background);
            layers.setId(1, android.R.id.progress);
            drawable = layers;
        }
        // The drawable is set before max and progress so that their setters update its level. Max
        // is set before progress so the progress attribute is clamped to the styled max.
        setProgressDrawable(drawable);
        setMax(a.getInt(0, mMax));
        setProgress(a.getInt(1, 0));
        a.recycle();
    }

    public void setProgressDrawable(Drawable d) {
        if (mProgressDrawable != null) {
            // The old drawable is detached so that its invalidations no longer reach this view.
            mProgressDrawable.setCallback(null);
        }
        mProgressDrawable = d;
        if (d != null) {
            d.setCallback(this);
        }
        refreshProgress(false);
        requestLayout();
    }

    public Drawable getProgressDrawable() {
        return mProgressDrawable;
    }

    /** The drawable currently drawn (the progress drawable). */
    Drawable getCurrentDrawable() {
        return mProgressDrawable;
    }

    public synchronized int getMax() {
        return mMax;
    }

    public synchronized void setMax(int max) {
        // A negative max becomes 0; lowering max also pulls progress down so that it never exceeds
        // max.
        if (max < 0) {
            max = 0;
        }
        if (max != mMax) {
            mMax = max;
            if (mProgress > max) {
                mProgress = max;
            }
            refreshProgress(false);
        }
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    public synchronized void setProgress(int progress) {
        setProgress(progress, false);
    }

    synchronized void setProgress(int progress, boolean fromUser) {
        // The value is clamped to 0..max, and an unchanged value skips the refresh and the
        // listener callback.
        progress = Math.max(0, Math.min(mMax, progress));
        if (progress != mProgress) {
            mProgress = progress;
            refreshProgress(fromUser);
        }
    }

    private void refreshProgress(boolean fromUser) {
        // For example, progress 30 with max 120 gives scale 0.25 and level 2500. Max 0 gives scale
        // 0 instead of dividing by zero.
        float scale = mMax > 0 ? (float) mProgress / (float) mMax : 0;
        Drawable d = mProgressDrawable;
        if (d != null) {
            Drawable progress = d instanceof LayerDrawable
                    ? ((LayerDrawable) d).findDrawableByLayerId(android.R.id.progress) : null;
            (progress != null ? progress : d).setLevel((int) (scale * MAX_LEVEL));
        }
        onProgressRefresh(scale, fromUser);
        invalidate();
    }

    /** Called whenever progress or max change; scale is progress / max. */
    void onProgressRefresh(float scale, boolean fromUser) {
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations coming from the progress drawable would not redraw the view.
        return who == mProgressDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mProgressDrawable != null && mProgressDrawable.isStateful()) {
            mProgressDrawable.setState(getDrawableState());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mProgressDrawable != null) {
            // The drawable is sized to the space inside the padding, and onDraw then translates
            // the canvas by the left and top padding to place it there.
            mProgressDrawable.setBounds(0, 0, w - mPaddingRight - mPaddingLeft, h - mPaddingBottom - mPaddingTop);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable d = mProgressDrawable;
        if (d != null) {
            canvas.save();
            canvas.translate(mPaddingLeft, mPaddingTop);
            d.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = mProgressDrawable;
        int dw = 0;
        int dh = 0;
        if (d != null) {
            // The intrinsic size is clamped to the min and max bounds; for example, an intrinsic
            // width of 100 gives 48, and -1 (no intrinsic size) gives 24.
            dw = Math.max(mMinWidth, Math.min(mMaxWidth, d.getIntrinsicWidth()));
            dh = Math.max(mMinHeight, Math.min(mMaxHeight, d.getIntrinsicHeight()));
        }
        dw += mPaddingLeft + mPaddingRight;
        dh += mPaddingTop + mPaddingBottom;
        // resolveSize lets an exact or at-most spec from the parent override the wanted size.
        setMeasuredDimension(resolveSize(dw, widthMeasureSpec), resolveSize(dh, heightMeasureSpec));
    }
}
