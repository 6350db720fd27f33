/*
 * Test helpers that drive views as a finger and keyboard would on a fixed phone-sized
 * configuration. assertOnScreen scrolls each view into view and checks that all of it is visible.
 * tap builds on that check and sends a down/up pair at the view's centre. type taps first so the
 * field has focus before key events arrive. Touch and key events go to the root view, so the
 * normal dispatch path decides which view receives them.
 */
package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;

/**
 * Layout checks on a phone-sized screen: tests lay their screen out at
 * {@code @Config(qualifiers = OnScreen.PHONE)} (1080x1920 px).
 */
public final class OnScreen {

    /**
     * Robolectric resource qualifiers: at xxhdpi (3x density), 360x640 dp gives the 1080x1920 px
     * named above.
     */
    public static final String PHONE = "w360dp-h640dp-xxhdpi";

    private OnScreen() {
    }

    /**
     * Asserts that each view, once its scrolling parents bring it into view, is shown with a size
     * and not cut off by its parents or the window.
     */
    public static void assertOnScreen(View... views) {
        for (View view : views) {
            // Views without an id are named by toString, because getResourceEntryName needs a real
            // resource id.
            String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
            // With immediate set to true, scrolling parents jump at once, so the visible rect read
            // below reflects the finished scroll.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            Rect visible = new Rect();
            assertTrue(name + " shown", view.isShown() && view.getGlobalVisibleRect(visible));
            assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
            // Comparing "WxH" strings puts both sizes in one failure message; a view clipped by a
            // parent or the window shows a smaller visible rect, e.g. 1080x200 against 1080x120.
            assertEquals(name + " on screen", view.getWidth() + "x" + view.getHeight(), visible.width() + "x" + visible.height());
        }
    }

    /**
     * A finger's tap in the middle of the view, where it is in its window once scrolled into view
     * (checked with {@link #assertOnScreen}); the main looper then runs past the double-tap timeout.
     */
    public static void tap(View view) {
        assertOnScreen(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates plus half the size give the centre, which matches the coordinate
        // space of the root view the event is dispatched to.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one down time, so the up ends the same gesture the down began;
            // meta state is 0.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // Running the main looper past the double-tap timeout, plus a 100 ms margin, lets delayed
        // work a single tap schedules run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
    }

    /** Taps the field at its place and types the text into it with the virtual keyboard's keys. */
    public static void type(View field, String text) {
        tap(field);
        // getEvents turns the characters into the key down/up sequence the virtual keyboard map
        // produces; the earlier tap gave the field focus, so the root view routes these keys to
        // it.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            field.getRootView().dispatchKeyEvent(key);
        }
    }
}
