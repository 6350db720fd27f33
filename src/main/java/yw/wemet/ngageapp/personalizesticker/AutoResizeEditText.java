/*
 * Shrinks the text of an editable field so that its laid-out height fits the view's inner box.
 * setTextSize records the requested size as the ceiling and then refits, and text changes and size
 * changes refit too. fitText steps down one pixel at a time from the ceiling, measuring each
 * candidate with a StaticLayout at the inner width. It applies the first size that fits through
 * the parent's setTextSize, so the ceiling itself is never overwritten by a shrink.
 */
package yw.wemet.ngageapp.personalizesticker;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * Text field of stickers and greetings whose text shrinks to fit its box: the size set with
 * setTextSize is the largest one (getMaxTextSize, in pixels); when the text would not fit the
 * view's height at that size, it is drawn smaller, down to minTextSize.
 */
public class AutoResizeEditText extends EditText {

    /**
     * Converted once to pixels in the constructor and kept in minTextSize; the loop in fitText
     * never goes below it.
     */
    private static final float MIN_TEXT_SIZE_SP = 8f;

    private float maxTextSize;
    private final float minTextSize;
    /**
     * True only while fitText applies a size, so any callback that the size change triggers cannot
     * start a second fit on top of it.
     */
    private boolean resizing;

    public AutoResizeEditText(Context context) {
        this(context, null);
    }

    public AutoResizeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoResizeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        // Until setTextSize is called, the ceiling is whatever size the view got from its
        // attributes or style.
        maxTextSize = getTextSize();
    }

    /** The largest text size, in pixels. */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    @Override
    public void setTextSize(int unit, float size) {
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        // The ceiling is stored before this call, so the refit below starts from the new size and
        // shrinks from there if the text does not fit.
        super.setTextSize(unit, size);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            fitText();
        }
    }

    /** Picks the largest size between min and max at which the text fits the box. */
    private void fitText() {
        if (resizing || maxTextSize <= 0) {
            return;
        }
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Before the first layout the view is 0 wide or high; fitting then waits until
        // onSizeChanged reports a real size.
        if (width <= 0 || height <= 0) {
            return;
        }
        CharSequence text = getText();
        // A copy of the paint is measured, so trying out sizes never changes what the view draws.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // Example: with a 40px ceiling and text that fits only at 33px, the loop tries 40, 39 and
        // so on and stops at 33; Math.max makes the last step land exactly on the floor when the
        // gap is under a pixel.
        while (size > minTextSize && textHeight(text, paint, width, size) > height) {
            size = Math.max(minTextSize, size - 1);
        }
        // An unchanged size is not applied again, which avoids a needless relayout on every
        // keystroke.
        if (size != getTextSize()) {
            resizing = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            resizing = false;
        }
    }

    private static int textHeight(CharSequence text, TextPaint paint, int width, float size) {
        paint.setTextSize(size);
        // Spacing multiplier 1, no extra spacing, font padding included; the layout wraps at the
        // given width, so its height is that of all wrapped lines together.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        return layout.getHeight();
    }
}
