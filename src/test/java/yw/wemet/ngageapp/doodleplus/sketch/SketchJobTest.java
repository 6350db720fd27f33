/*
 * Drives SketchActivity under Robolectric and checks what it posts when it closes. Before each
 * test the test object registers itself on the app's UI event bus, so a BitmapEvent posted when
 * the pad closes lands in posted. The same step then opens the activity with window focus and a
 * full-screen system UI flag. Tests feed touch events to the pad view and press back, and the bus
 * registration is undone after each test.
 */
package yw.wemet.ngageapp.doodleplus.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.doodleplus.sketch.event.BitmapEvent;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The sketch pad: a stroke comes back, on closing, as the drawing posted for the screen
 * that sends it; an empty pad posts nothing, and back in a tool mode only leaves that mode.
 */
@RunWith(RobolectricTestRunner.class)
public class SketchJobTest {

    /**
     * Stays null unless the activity posts a drawing, which is how the empty-pad test proves
     * nothing was posted.
     */
    private BitmapEvent posted;
    private SketchActivity activity;

    /** Receives the drawing as the sending screen would. */
    public void onEvent(BitmapEvent event) {
        posted = event;
    }

    @Before
    public void openPad() {
        UtilFunctions.registerUIEventBus(this);
        // setup takes the activity through create, start and resume and makes it visible, so the
        // pad has a laid-out width that the stroke test compares against.
        ActivityController<SketchActivity> controller = Robolectric.buildActivity(SketchActivity.class)
                .setup().windowFocusChanged(true);
        activity = controller.get();
        // Delivers a full-screen system UI visibility change to the decor view, so any listener
        // the activity set on it runs before the test starts.
        activity.getWindow().getDecorView().dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @After
    public void stopListening() {
        UtilFunctions.unregisterUIEventBus(this);
    }

    private void drawLine(int y) {
        View pad = activity.findViewById(R.id.ActivitySketch_pvSketchPad);
        long now = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp and the row y, so the coordinates alone make a
        // horizontal stroke from x 10 through 40 to 80.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 80, y, 0));
    }

    @Test
    public void strokeIsPostedWhenThePadCloses() {
        // Position and id 2 pick an entry of the colour strip; parent and view are null, so this
        // path of onItemClick must not touch them.
        activity.onItemClick(null, null, 2, 2); // a colour from the strip
        drawLine(30);
        // Back outside any tool mode closes the pad, which is when the drawing is posted and the
        // result set to RESULT_OK.
        activity.onBackPressed();
        assertNotNull(posted);
        View pad = activity.findViewById(R.id.ActivitySketch_pvSketchPad);
        // The posted bitmap is as wide as the pad view itself.
        assertEquals(pad.getWidth(), posted.getBitmap().getWidth());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backInEraserModeOnlyLeavesTheEraserAndAnEmptyPadPostsNothing() {
        // Entering eraser mode means the first back only leaves it, so the activity is not
        // finishing. The second back closes the pad, and since nothing was drawn, posted stays
        // null.
        activity.findViewById(R.id.ActivitySketch_llEraserMenu).performClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(posted);
    }
}
