/*
 * Handles touches on a sticker's corner handle, turning one drag into both a scale and a turn of
 * the sticker and of its background view. ACTION_DOWN records the sticker's centre, the parent's
 * screen origin, and the finger's distance and angle from the centre. Each ACTION_MOVE compares
 * the finger with those values to set the new size and rotation, then moves the handle and the OK
 * button onto the turned corners. The SingleFingerView, when given, is told when the gesture
 * starts and ends.
 */
package yw.wemet.ngageapp.personalizesticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The resize/rotate handle of a sticker: dragging it away from or towards the sticker's centre
 * scales the sticker (keeping its proportions and its centre, at most maxWidth wide when a
 * maximum is set), and dragging it around the centre turns the sticker when rotation is on. The
 * highlight background follows the sticker, and the handle and the OK button stay on its
 * bottom-right and top-right corners.
 */
class PushBtnTouchListener implements View.OnTouchListener {

    /**
     * Floor in pixels for both width and height, so shrinking cannot collapse the sticker to
     * nothing.
     */
    private static final int MIN_SIZE = 40;

    private final ImageView mView;
    private final ImageView bgView;
    private final TextView mPushViewOk;
    private final SingleFingerView singleFingerView;
    private boolean rotation = true;
    private boolean resizable = true;
    private int maxWidth;

    /**
     * Centre, parent origin, start distance and start angle are in the parent's coordinates and
     * stay fixed for the whole drag.
     */
    private float centerX;
    private float centerY;
    private float parentRawX;
    private float parentRawY;
    private float startDistance;
    private double startAngle;
    private float startRotation;
    private int startWidth;
    private int startHeight;

    PushBtnTouchListener(ImageView view, ImageView bgView, TextView pushViewOk, SingleFingerView singleFingerView) {
        this.mView = view;
        this.bgView = bgView;
        this.mPushViewOk = pushViewOk;
        this.singleFingerView = singleFingerView;
    }

    public void setRotation(boolean rotation) {
        this.rotation = rotation;
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    /** The widest the sticker may get, in pixels; 0 for no limit. */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    public boolean onTouch(View pushView, MotionEvent event) {
        FrameLayout.LayoutParams viewLP = (FrameLayout.LayoutParams) mView.getLayoutParams();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Before the first layout getWidth and getHeight return 0, so the size asked for
                // in the layout params is used instead.
                startWidth = mView.getWidth() > 0 ? mView.getWidth() : viewLP.width;
                startHeight = mView.getHeight() > 0 ? mView.getHeight() : viewLP.height;
                centerX = viewLP.leftMargin + startWidth / 2f;
                centerY = viewLP.topMargin + startHeight / 2f;
                int[] parentLocation = new int[2];
                ((View) mView.getParent()).getLocationOnScreen(parentLocation);
                parentRawX = parentLocation[0];
                parentRawY = parentLocation[1];
                float dx = event.getRawX() - parentRawX - centerX;
                float dy = event.getRawY() - parentRawY - centerY;
                // The distance is floored at 1 so that the scale in ACTION_MOVE never divides by
                // zero when the press lands on the centre.
                startDistance = Math.max(1f, (float) Math.hypot(dx, dy));
                // Kept in degrees, the unit View.setRotation takes.
                startAngle = Math.toDegrees(Math.atan2(dy, dx));
                startRotation = mView.getRotation();
                if (singleFingerView != null) {
                    singleFingerView.onMotionEventActionDown();
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                float mx = event.getRawX() - parentRawX - centerX;
                float my = event.getRawY() - parentRawY - centerY;
                if (resizable) {
                    // Example: pressed 100px from the centre of a 200x100 sticker and dragged to
                    // 150px away gives a scale of 1.5, a width of 300 and a height of 150.
                    float scale = (float) Math.hypot(mx, my) / startDistance;
                    int width = Math.max(MIN_SIZE, Math.round(startWidth * scale));
                    if (maxWidth > 0 && width > maxWidth) {
                        width = maxWidth;
                    }
                    // Height is derived from the final width after the maxWidth clamp, so the
                    // proportions hold even when the width was cut.
                    int height = Math.max(MIN_SIZE, Math.round(startHeight * (width / (float) startWidth)));
                    viewLP.width = width;
                    viewLP.height = height;
                    // Margins are recomputed from the fixed centre, so the sticker grows and
                    // shrinks around its centre rather than its top-left corner.
                    viewLP.leftMargin = Math.round(centerX - width / 2f);
                    viewLP.topMargin = Math.round(centerY - height / 2f);
                    mView.setLayoutParams(viewLP);
                    // The same params object goes to the background, so it keeps covering exactly
                    // the sticker's box.
                    bgView.setLayoutParams(viewLP);
                }
                if (rotation) {
                    // The turn is the change in the finger's angle around the centre added to the
                    // rotation at press time, so the sticker does not jump to the finger's
                    // absolute angle.
                    float angle = (float) (startRotation + Math.toDegrees(Math.atan2(my, mx)) - startAngle);
                    mView.setRotation(angle);
                    bgView.setRotation(angle);
                }
                // Both controls are placed after size and rotation are updated, since their
                // corners depend on both.
                placeAtCorner(pushView, viewLP, 1);
                placeAtCorner(mPushViewOk, viewLP, -1);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (singleFingerView != null) {
                    singleFingerView.onMotionEventActionUp();
                }
                return true;

            default:
                return false;
        }
    }

    /**
     * Centres a control on the sticker's right corner after turning: the bottom one for ySign 1,
     * the top one for ySign -1.
     */
    private void placeAtCorner(View control, FrameLayout.LayoutParams viewLP, int ySign) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) control.getLayoutParams();
        double rad = Math.toRadians(mView.getRotation());
        float hx = viewLP.width / 2f;
        float hy = ySign * viewLP.height / 2f;
        // Rotates the corner offset (hx, hy) about the centre by the view's rotation; for example
        // at 90 degrees the offset (50, 25) becomes (-25, 50).
        float cornerX = (float) (centerX + hx * Math.cos(rad) - hy * Math.sin(rad));
        float cornerY = (float) (centerY + hx * Math.sin(rad) + hy * Math.cos(rad));
        // Subtracting half of the control's own size centres it on the corner instead of putting
        // its top-left there.
        lp.leftMargin = Math.round(cornerX - control.getWidth() / 2f);
        lp.topMargin = Math.round(cornerY - control.getHeight() / 2f);
        control.setLayoutParams(lp);
    }
}
