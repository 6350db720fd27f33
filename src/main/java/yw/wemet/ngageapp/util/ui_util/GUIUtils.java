/*
 * Three stateless static helpers that act directly on an activity's window or on a list view, so
 * they can be called in any order. The status bar methods do nothing for a null activity or below
 * Lollipop. The list helper installs a touch listener that hands the gesture back to the parent
 * only when the finger lifts or the gesture is cancelled.
 */
package yw.wemet.ngageapp.util.ui_util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

/**
 * Small window and view helpers shared by the screens: the status bar colour of the app theme and
 * lists that sit inside a scrolling parent.
 */
public class GUIUtils {

    /**
     * Paints the status bar in the theme's header colour. Older systems without a coloured status
     * bar are left as they are.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag would override the colour set below, so it is cleared first, and
        // the window must draw the system bar background for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Lets the screen's content draw under a see-through status bar (the call screens).
     */
    public static void makeTheStatusbarTranslucent(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * A list inside a scrolling parent keeps its own scroll: while a finger is on the list, the
     * parents may not take the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setListScrolling(ListView listView) {
        if (listView == null) {
            return;
        }
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getParent() != null) {
                    // Down and move events keep every parent from intercepting, while up or cancel
                    // releases them, so the outer view can scroll again once the finger leaves the
                    // list.
                    boolean release = event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL;
                    v.getParent().requestDisallowInterceptTouchEvent(!release);
                }
                // Returning false leaves the event to the list's own handling, so its scrolling
                // and item clicks still work.
                return false;
            }
        });
    }
}
