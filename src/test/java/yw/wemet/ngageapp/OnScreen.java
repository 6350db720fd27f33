package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

/**
 * Layout checks on a phone-sized screen: tests lay their screen out at
 * {@code @Config(qualifiers = OnScreen.PHONE)} (1080x1920 px).
 */
public final class OnScreen {

    public static final String PHONE = "w360dp-h640dp-xxhdpi";

    private OnScreen() {
    }

    /**
     * Asserts that each view, once its scrolling parents bring it into view, is shown with a size
     * and not cut off by its parents or the window.
     */
    public static void assertOnScreen(View... views) {
        for (View view : views) {
            String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            Rect visible = new Rect();
            assertTrue(name + " shown", view.isShown() && view.getGlobalVisibleRect(visible));
            assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
            assertEquals(name + " on screen", view.getWidth() + "x" + view.getHeight(), visible.width() + "x" + visible.height());
        }
    }
}
