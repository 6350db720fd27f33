package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import yw.wemet.ngageapp.R;

/**
 * Base class of VerticalSeekBar.
 * The VerticalSeekBar will draw a vertical SeekBar.
 *
 */
public class AbsVerticalSeekBar extends VerticalProgressBar {

    /**
     * Fully opaque alpha; a disabled bar draws at this times mDisabledAlpha, for example 255 * 0.5
     * gives 127.
     */
    private static final int NO_ALPHA = 0xFF;
    private float mDisabledAlpha;

    private Drawable mThumb;
    private int mThumbOffset;
    boolean mIsUserSeekable = true;
    private int mKeyProgressIncrement = 1;
    
    /**
     * Added to the touched progress only when the touch lands inside the padded track.
     */
    float mTouchProgressOffset;

    public AbsVerticalSeekBar(Context context) {
        super(context);
    }

    public AbsVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SeekBar, defStyle, 0);
        // Index 0 and 1 are the thumb and thumb-offset entries of the SeekBar styleable; the
        // offset defaults to the one setThumb just derived.
        setThumb(a.getDrawable(0));
        // Guess thumb offset if thumb != null, but allow layout to override.
        setThumbOffset(a.getDimensionPixelOffset(1, getThumbOffset()));
        a.recycle();
        
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Theme, 0, 0);
        mDisabledAlpha = array.getFloat(0, 0.5f);
        array.recycle();
    }

    /**
     * Sets the thumb that will be drawn at the end of the progress meter within the SeekBar.
     * <p>
     * If the thumb is a valid drawable (i.e. not null), a third of its height will be used as the new
     * thumb offset (@see #setThumbOffset(int)).
     *
     * @param thumb Drawable representing the thumb
     */
    public void setThumb(Drawable thumb) {
        // A thumb 30 px tall gives an offset of 10; a null thumb keeps the previous offset.
        if (thumb != null) {
            thumb.setCallback(this);
            // Set the thumb offset to a third of the thumb height.
            mThumbOffset = thumb.getIntrinsicHeight() / 3;
        }
        mThumb = thumb;
        invalidate();
    }

    /**
     * @see #setThumbOffset(int)
     */
    public int getThumbOffset() {
        return mThumbOffset;
    }

    /**
     * Sets the thumb offset that allows the thumb to extend out of the range of
     * the track.
     *
     * @param thumbOffset The offset amount in pixels.
     */
    public void setThumbOffset(int thumbOffset) {
        mThumbOffset = thumbOffset;
        invalidate();
    }

    /**
     * Returns the amount of progress changed via the arrow keys.
     * <p>
     * By default, this will be a value that is derived from the max progress.
     *
     * @return The amount to increase or decrease the progress by when the
     *         user presses an arrow key.
     */
    public int getKeyProgressIncrement() {
        return mKeyProgressIncrement;
    }

    /**
     * Sets the amount of progress changed via the arrow keys.
     *
     * @param increment The amount to increase or decrease the progress by when a
     *            key is pressed.
     */
    public void setKeyProgressIncrement(int increment) {
        // Negative increments are stored as their absolute value.
        mKeyProgressIncrement = increment < 0 ? -increment : increment;
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        // Keeps key stepping to about 20 presses across the range, for example max 1000 gives an
        // increment of 50, never below 1.
        if (mKeyProgressIncrement == 0 || getMax() / mKeyProgressIncrement > 20) {
            // It will take the user too long to change this via keys, change it
            // to something more reasonable
            setKeyProgressIncrement(Math.max(1, Math.round((float) getMax() / 20)));
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mThumb || super.verifyDrawable(who);
    }

    @Override
    protected void drawableStateChanged() {
    	super.drawableStateChanged();

    	Drawable progressDrawable = getProgressDrawable();
    	if (progressDrawable != null) {
    		progressDrawable.setAlpha(isEnabled() ? NO_ALPHA : (int) (NO_ALPHA * mDisabledAlpha));
    	}

    	Drawable thumb = mThumb;
    	if (thumb != null && thumb.isStateful()) {
    		int[] state = getDrawableState();
    		thumb.setState(state);
    	}
    }

    @Override
    void onProgressRefresh(float scale, boolean fromUser) {
        Drawable thumb = mThumb;
        if (thumb != null) {
            // Integer.MIN_VALUE tells setThumbPos to keep the thumb's current horizontal bounds.
            setThumbPos(getHeight(), thumb, scale, Integer.MIN_VALUE);
            /*
             * Since we draw translated, the drawable's bounds that it signals
             * for invalidation won't be the actual bounds we want invalidated,
             * so just invalidate this whole view.
             */
            invalidate();
        } 
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Drawable d = getCurrentDrawable();

        Drawable thumb = mThumb;
        int thumbWidth = (thumb == null) ? 0 : thumb.getIntrinsicWidth();
        
        // The max width does not incorporate the thumb width
        int width = Math.min(mMaxWidth, w - mPaddingRight - mPaddingLeft);
        
        int max = getMax();
        // A max of zero pins the thumb at the start instead of dividing by zero.
        float scale = max > 0 ? (float) getProgress() / (float) max : 0;
        
        // A thumb wider than the track is shifted left by half the overflow and the track is inset
        // by the same amount.
        if (thumbWidth > width) {
            if(thumb != null){
                setThumbPos(h, thumb, scale, (thumbWidth - width) / 2 * -1);
            }
            
            if(d != null){
                d.setBounds((thumbWidth - width) / 2, 0, w - mPaddingRight - mPaddingLeft - (thumbWidth - width) / 2, h - mPaddingBottom - mPaddingTop);
            }
        } else {
            if(d != null){
                d.setBounds(0, 0, w - mPaddingRight - mPaddingLeft, h - mPaddingBottom - mPaddingTop);
            }
            
            int gap = (width - thumbWidth) / 2;
            if(thumb != null){
                setThumbPos(h, thumb, scale, gap);
            }
        }
    }
    
    
    /**
     * @param width the Height to place the thumb
     * @param thumb Drawable of the thumb
     * @param scale Current progress between 0.0 and 1.0
     * @param gap The difference between the maximum width and the current width
     */
    private void setThumbPos(int width, Drawable thumb, float scale, int gap) {
        // Despite its name, width is the view height; the thumb moves vertically here.
        int available = width - mPaddingTop - mPaddingBottom;
        final int thumbWidth = thumb.getIntrinsicWidth();
        final int thumbHeight = thumb.getIntrinsicHeight();
        
        available -= thumbHeight;

        // The extra space for the thumb to move on the track
        available += mThumbOffset * 2;
        
        // Progress 0 places the thumb at the bottom; for 200 px free and scale 0.25 it sits 150 px
        // down.
        int thumbPos = (int) ((1 - scale) * available);

        int left = gap;
        int right = left;
        
        if(gap == Integer.MIN_VALUE) {
            Rect oldBounds = thumb.getBounds();
            left = oldBounds.left;
            right = oldBounds.right;
        } else {
            left = gap;
            right = left + thumbWidth;
        }

        thumb.setBounds(left, thumbPos, right, thumbPos + thumbHeight);
    }
    
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mThumb != null) {
            canvas.save();
            // Canvas will be translated so the y coordinate is at thumbOffset
            canvas.translate(mPaddingLeft, mPaddingTop - mThumbOffset);
            mThumb.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getCurrentDrawable();

        Drawable thumb = mThumb;
        // The thumb width is used as its height for sizing.
        int thumbHeight = thumb == null ? 0 : mThumb.getIntrinsicWidth();
        
        int dw = 0;
        int dh = 0;
        
        if(d != null){
            dw = Math.max(mMinWidth, Math.min(mMaxWidth, d.getIntrinsicWidth()));
            dw = Math.max(thumbHeight, dh);
            dh = Math.max(mMinHeight, Math.min(mMaxHeight, d.getIntrinsicHeight()));
        }
        dw += mPaddingLeft + mPaddingRight;
        dh += mPaddingTop + mPaddingBottom;
        
        setMeasuredDimension(resolveSize(dw, widthMeasureSpec), resolveSize(dh, heightMeasureSpec));
    }

    /**
     * Tries to claim the user's drag motion, and requests disallowing any
     * ancestors from stealing events in the drag.
     */
    private void attemptClaimDrag() {
        // Stops parents such as scroll containers from taking over a vertical drag.
        if (mParent != null) {
            mParent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * This is called when the user has started touching this widget.
     */
    void onStartTrackingTouch() {
    }

    /**
     * This is called when the user either releases his touch or the touch is
     * canceled.
     */
    void onStopTrackingTouch() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch fall through to other views.
        if (!mIsUserSeekable || !isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                
                setPressed(true);
                onStartTrackingTouch();
                trackTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                trackTouchEvent(event);
                attemptClaimDrag();
                break;

            case MotionEvent.ACTION_UP:

                trackTouchEvent(event);
                onStopTrackingTouch();
                
                setPressed(false);
                
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
 
                onStopTrackingTouch();
                setPressed(false);
                invalidate();
                break;
        }
        return true;
    }

    private void trackTouchEvent(MotionEvent event) {
        final int height = getHeight();
        final int available = height - mPaddingTop - mPaddingBottom;
        // The y axis is flipped so that touching lower means less progress.
        int y = height - (int) event.getY();
        
        float progress = 0;
        float touchOffset = 0;
        
        // Touches in the bottom or top padding clamp progress to 0 or max without the touch
        // offset.
        if (y < mPaddingBottom) {
            progress = 0.0f;
        } else if (y > height - mPaddingTop) {
            progress = 1.0f;
        } else {
            progress = (float) (y - mPaddingBottom) / (float) available;
            touchOffset = mTouchProgressOffset;
        }

        final int max = getMax();
        
        progress *= max;

        setProgress((int) (touchOffset + progress), true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int progress = getProgress();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // At the limits the key is passed on to the superclass instead of being consumed.
                if (progress <= 0) break;
                setProgress(progress - mKeyProgressIncrement, true);
                onKeyChange();
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
                if (progress >= getMax()) break;
                setProgress(progress + mKeyProgressIncrement, true);
                onKeyChange();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    void onKeyChange() {
    }
}
