/*
 * Turns horizontal flings into swipe callbacks for a GestureDetector. onDown returns true so the
 * detector keeps tracking the gesture, and onFling calls onSwipeRight or onSwipeLeft, which
 * subclasses can override, then consumes the event.
 */
package yw.wemet.ngageapp.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class CustomGestureListener extends GestureDetector.SimpleOnGestureListener{

        private static final String DEBUG_TAG = "Gestures";
        private static final int SWIPE_DISTANCE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;



        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
           float distanceX = event2.getX() - event1.getX();
            float distanceY = event2.getY() - event1.getY();
            // A swipe needs more horizontal than vertical travel, more than 100 px of distance and
            // more than 100 px/s of speed; e.g. dx=-150, dy=40, vx=-300 calls onSwipeLeft.
            if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                if (distanceX > 0)
                    onSwipeRight();
                else
                    onSwipeLeft();
                return true;
            }
            return false;
        }


        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        public void onSwipeLeft() {
            System.out.println("onLeft");
        }

        public void onSwipeRight() {
            System.out.println("onRigt");
        }



}
