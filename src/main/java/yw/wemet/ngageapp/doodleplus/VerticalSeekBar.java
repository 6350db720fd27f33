/*
 * Extends the vertical seek bar base and turns its hooks into calls on one listener. Progress
 * changes arrive through onProgressRefresh, which the progress bar calls after storing each
 * clamped value. Touch start and stop come from the base class hooks.
 */
package yw.wemet.ngageapp.doodleplus;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A seek bar standing upright (bottom is 0), used for the brush size of the doodle screen and
 * the strength of the photo effects. Changes are reported to an OnSeekBarChangeListener.
 */
public class VerticalSeekBar extends AbsVerticalSeekBar {

    /**
     * Told when the progress changes (fromUser when it came from a touch or key) and when a touch
     * on the bar starts and stops.
     */
    public interface OnSeekBarChangeListener {

        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }

    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mOnSeekBarChangeListener = l;
    }

    @Override
    void onProgressRefresh(float scale, boolean fromUser) {
        // getProgress already returns the new clamped value, because refreshProgress runs only
        // after mProgress is stored.
        super.onProgressRefresh(scale, fromUser);
        // During construction the listener is still null, so the progress set from attributes is
        // not reported.
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
        }
    }

    @Override
    void onStartTrackingTouch() {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    @Override
    void onStopTrackingTouch() {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }
}
