/*
 * Wraps one view in a window added through WindowManager. init builds the layout params and adds
 * the window, and the touch handler moves params.x and params.y as the finger drags. Every move
 * and every outside update clamps the position to the screen and pushes the params back with
 * updateViewLayout. attached records whether the window is on screen and guards every call, so
 * init must come first and nothing moves after removeView.
 */
package yw.wemet.ngageapp.callfloat.services;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * The call overlay window: holds one view above other apps, lets the user drag it, and keeps it
 * inside the screen. The window is added in init and stays until removeView; the service shows and
 * hides the overlay's content, not the window.
 */
public class FloatingView {
    /**
     * Distance in pixels a finger must travel before a touch counts as a drag and not a tap.
     */
    private static final int DRAG_SLOP = 10;

    private final View view;
    private final String tag;
    /**
     * Null until init; the attached checks keep it from being used before then.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    /**
     * Screen size given to init; 0 means the size is read from the display each time.
     */
    private int displayWidth;
    private int displayHeight;
    /**
     * True only between a successful addView and removeView.
     */
    private boolean attached;
    private View.OnTouchListener touchListener;

    /**
     * Window position at ACTION_DOWN; each move adds the finger's offset to it.
     */
    private int startX;
    private int startY;
    /**
     * Raw screen coordinates of the touch-down, so offsets do not shift as the window moves under
     * the finger.
     */
    private float touchStartX;
    private float touchStartY;
    /**
     * Becomes true once the finger passes DRAG_SLOP and stays true until the next ACTION_DOWN.
     */
    private boolean dragging;

    public FloatingView(View view, String tag) {
        this.view = view;
        this.tag = tag;
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener set from outside sees each event first; an event it consumes is
                // not used for dragging.
                if (touchListener != null && touchListener.onTouch(v, event)) {
                    return true;
                }
                return drag(event);
            }
        });
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Adds the overlay window at the top end of the screen. A width or height of 0 makes the
     * overlay measure the display itself. When the app may not draw over other apps, no window is
     * added and the other methods do nothing.
     */
    public void init(WindowManager windowManager, int displayWidth, int displayHeight) {
        this.windowManager = windowManager;
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;

        // Android O and later require TYPE_APPLICATION_OVERLAY for windows drawn over other apps;
        // older versions use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input to the app underneath, and WRAP_CONTENT sizes the
        // window to the view.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // x and y become offsets from the top start corner, the origin that clampToScreen bounds
        // against.
        params.gravity = Gravity.TOP | Gravity.START;
        params.setTitle(tag);
        Point size = getScreenSize();
        // x starts at the full width and y at a quarter of the height, and the clamp then pulls x
        // back. With a screen 1080 by 1920 and a view 200 wide, x becomes 880 and y 480.
        params.x = size.x;
        params.y = size.y / 4;
        clampToScreen(size);

        try {
            // If the window manager refuses the window, the exception is caught and attached stays
            // false.
            windowManager.addView(view, params);
            attached = true;
        } catch (WindowManager.BadTokenException | SecurityException e) {
            // Without the permission to draw over other apps the call goes on without its
            // overlay.
            attached = false;
        }
    }

    /**
     * Places the overlay again inside the screen, e.g. after the display turned or the overlay
     * came back from full screen. Does nothing before init or after removeView.
     */
    public void updateViewPosition() {
        // Also keeps a null windowManager from being used before init.
        if (!attached) {
            return;
        }
        clampToScreen(getScreenSize());
        windowManager.updateViewLayout(view, params);
    }

    /**
     * Takes the overlay window off the screen; safe to call more than once.
     */
    public void removeView() {
        if (!attached) {
            return;
        }
        // Cleared before removeView, so a second call returns at once.
        attached = false;
        windowManager.removeView(view);
    }

    private boolean drag(MotionEvent event) {
        if (!attached) {
            return false;
        }
        // getAction is not masked, so pointer events from a second finger fall to default and are
        // ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = params.x;
                startY = params.y;
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();
                dragging = false;
                // Not consumed, so a tap still reaches the view's click listener.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Offsets from the touch-down point, truncated to whole pixels.
                int dx = (int) (event.getRawX() - touchStartX);
                int dy = (int) (event.getRawY() - touchStartY);
                // Within the slop on both axes the move is left to the view: dx 6 and dy -4 do not
                // drag, but dx 12 does. From then on every move drags, even back inside the slop.
                if (!dragging && Math.abs(dx) < DRAG_SLOP && Math.abs(dy) < DRAG_SLOP) {
                    return false;
                }
                dragging = true;
                // The new position is the start position plus the finger's offset;
                // updateViewPosition then clamps it.
                params.x = startX + dx;
                params.y = startY + dy;
                updateViewPosition();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // A drag ends without a click.
                    view.setPressed(false);
                    return true;
                }
                // A touch that never passed the slop ends unconsumed, so the view still receives
                // its tap.
                return false;
            default:
                return false;
        }
    }

    private Point getScreenSize() {
        // Reads the display only when a dimension given to init is 0 or less, so the size read
        // then follows rotation.
        Point size = new Point(displayWidth, displayHeight);
        if (size.x <= 0 || size.y <= 0) {
            windowManager.getDefaultDisplay().getSize(size);
        }
        return size;
    }

    private void clampToScreen(Point size) {
        // The maxima keep the whole view on screen, and a view larger than the screen gets 0. A
        // screen 1080 wide with a view 200 wide holds x within 0 to 880.
        int maxX = Math.max(0, size.x - view.getWidth());
        int maxY = Math.max(0, size.y - view.getHeight());
        params.x = Math.min(Math.max(params.x, 0), maxX);
        params.y = Math.min(Math.max(params.y, 0), maxY);
    }
}
