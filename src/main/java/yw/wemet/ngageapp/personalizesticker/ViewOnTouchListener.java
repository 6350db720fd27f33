/*
 * Drags a group of views together with one finger. On press it records the raw touch point and the
 * left and top margins of the touched view and both button views. On each move it adds the
 * finger's offset from that press point to every recorded margin. The touched view and the
 * background view get the same LayoutParams object, so both land at the same margins. An optional
 * SingleFingerView is told of the press and release, and on press it is brought to the front.
 */
package yw.wemet.ngageapp.personalizesticker;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class ViewOnTouchListener implements View.OnTouchListener {

    private View mPushView;
    Point pushPoint;
    private View mPushViewOk;
    private View bgView;
    private SingleFingerView singleFingerView;
    int lastImgLeft;
    int lastImgTop;
    int lastPushBtnTop;
    int lastPushBtnLeft;
    int lastPushOkBtnLeft;
    int lastPushOkBtnTop;
    FrameLayout.LayoutParams viewLP;
    FrameLayout.LayoutParams pushBtnLP;
    FrameLayout.LayoutParams pushBtnOkLP;

    ViewOnTouchListener(View pushView) {
        mPushView = pushView;
    }

    ViewOnTouchListener(View pushView, View view, View pushViewOk, SingleFingerView singleFingerView) {
        mPushView = pushView;
        bgView = view;
        mPushViewOk = pushViewOk;
        this.singleFingerView = singleFingerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Layout params are fetched only once, then reused and changed in place on every
                // later gesture; the casts assume FrameLayout parents.
                if (viewLP == null) {
                    viewLP = (FrameLayout.LayoutParams) v.getLayoutParams();
                }
                if (pushBtnLP == null) {
                    pushBtnLP = (FrameLayout.LayoutParams) mPushView.getLayoutParams();
                }
                if (pushBtnOkLP == null) {
                    pushBtnOkLP = (FrameLayout.LayoutParams) mPushViewOk.getLayoutParams();
                }

                // Raw screen coordinates are used because the dragged view moves under the finger,
                // so coordinates relative to the view would shift with each move.
                pushPoint = getRawPoint(event);

                lastImgLeft = viewLP.leftMargin;
                lastImgTop = viewLP.topMargin;
                lastPushBtnLeft = pushBtnLP.leftMargin;
                lastPushBtnTop = pushBtnLP.topMargin;
                lastPushOkBtnLeft = pushBtnOkLP.leftMargin;
                lastPushOkBtnTop = pushBtnOkLP.topMargin;
                if(singleFingerView!=null) {
                    singleFingerView.onMotionEventActionDown();
                    singleFingerView.setToFront();
                }
                break;

            case MotionEvent.ACTION_UP:
                if(singleFingerView!=null) {
                    singleFingerView.onMotionEventActionUp();
                }
                break;

            // Example: press at raw (100, 200) with the view at leftMargin 30 and topMargin 40; a
            // move to (130, 190) gives dx 30 and dy -10, so the margins become 60 and 30. Offsets
            // are always taken from the press rather than the previous move, so small steps do not
            // drift.
            case MotionEvent.ACTION_MOVE:
                Point rawPoint = getRawPoint(event);
                float dx = (rawPoint.x - (pushPoint.x));
                float dy = (rawPoint.y - (pushPoint.y));


                viewLP.leftMargin = (int) (lastImgLeft + dx);
                viewLP.topMargin = (int) (lastImgTop + dy);
                v.setLayoutParams(viewLP);
                bgView.setLayoutParams(viewLP);
                pushBtnOkLP.leftMargin = (int) (lastPushOkBtnLeft + dx);
                pushBtnOkLP.topMargin = (int) (lastPushOkBtnTop + dy);
                mPushViewOk.setLayoutParams(pushBtnOkLP);

                pushBtnLP.leftMargin = (int) (lastPushBtnLeft + dx);
                pushBtnLP.topMargin = (int) (lastPushBtnTop + dy);
                mPushView.setLayoutParams(pushBtnLP);
                break;
        }
        // Returning false leaves the event to the view's own onTouchEvent, so later move and up
        // events reach this listener only if that handler claims the down.
        return false;
    }

    private Point getRawPoint(MotionEvent event) {
        return new Point((int) event.getRawX(), (int) event.getRawY());
    }

}
