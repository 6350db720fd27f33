/*
 * Exercises the call overlay classes. CallingState turns a telephony state into a report to
 * listeners through the shared CallStateManager, and FloatingView places a View through a
 * WindowManager and moves it as it is dragged. OrientationChangedReceiver places the overlay again
 * after a configuration change. Touches are synthetic MotionEvents dispatched straight to the
 * view, and the last test swaps in a proxy WindowManager that records every call FloatingView
 * makes.
 */
package yw.wemet.ngageapp.callfloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yw.wemet.ngageapp.callfloat.receivers.CallStateManager;
import yw.wemet.ngageapp.callfloat.receivers.CallingState;
import yw.wemet.ngageapp.callfloat.receivers.OnCallListener;
import yw.wemet.ngageapp.callfloat.receivers.OrientationChangedReceiver;
import yw.wemet.ngageapp.callfloat.services.FloatingView;

@RunWith(RobolectricTestRunner.class)
public class CallFloatTest {

    /** A phone call ringing reaches the call-state listeners through CallStateManager. */
    @Test
    public void ringingPhoneCallIsPublishedToListeners() {
        final List<String> states = new ArrayList<>();
        OnCallListener listener = new OnCallListener() {
            @Override
            public void callCurrentState(String call) {
                states.add(call);
            }
        };
        // The listener is registered on the shared manager and removed in the finally block, so it
        // never outlives this test even if the call throws.
        CallStateManager.getInstance().registerCallStateListener(listener);
        try {
            // The ringing state arrives with an empty phone number.
            new CallingState(RuntimeEnvironment.getApplication())
                    .onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
        } finally {
            CallStateManager.getInstance().unregisterCallStateListener(listener);
        }
        assertEquals(1, states.size());
        assertEquals(CallStateManager.CALL_STATE_RINGING, states.get(0));
        // Besides notifying listeners, the manager keeps the latest state so it can be read later.
        assertEquals(CallStateManager.CALL_STATE_RINGING, CallStateManager.getInstance().getCurrentPhoneCallState());
    }

    /** The call overlay is shown, dragged, and kept inside the screen. */
    @Test
    public void overlayIsDraggedAndKeptOnScreen() {
        Context context = RuntimeEnvironment.getApplication();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View view = new FrameLayout(context);
        FloatingView floatingView = new FloatingView(view, "test");
        floatingView.init(windowManager, 400, 800);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        // The asserted starting position is x 400 and y 200 for a 400 by 800 initialisation.
        assertEquals(400, params.x);
        assertEquals(200, params.y);

        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // Going from a down at (100,100) to a move at (50,150) gives an offset of (-50,+50), which
        // moves the start (400,200) to (350,250).
        assertTrue(touch(view, MotionEvent.ACTION_MOVE, 50, 150));
        params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(350, params.x);
        assertEquals(250, params.y);

        // dragged off the top start corner, the overlay stops at the screen edge
        assertTrue(touch(view, MotionEvent.ACTION_MOVE, -5000, -5000));
        params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(0, params.x);
        assertEquals(0, params.y);
        // The up that ends a drag is also consumed by the overlay.
        assertTrue(touch(view, MotionEvent.ACTION_UP, -5000, -5000));
    }

    /** A tap is no drag: it stays with the view's own click handling. */
    @Test
    public void tapOnOverlayIsLeftToTheView() {
        Context context = RuntimeEnvironment.getApplication();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View view = new FrameLayout(context);
        final boolean[] clicked = {false};
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        });
        FloatingView floatingView = new FloatingView(view, "test");
        floatingView.init(windowManager, 400, 800);
        // A move of 2 pixels on each axis counts as a tap, not a drag, so the position stays at
        // 400.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 12, 12);
        touch(view, MotionEvent.ACTION_UP, 12, 12);
        // Android's View posts its click to the main looper, so the looper must be idled before
        // the click can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicked[0]);
        assertEquals(400, ((WindowManager.LayoutParams) view.getLayoutParams()).x);
    }

    /** After a turn of the display the overlay is placed inside the new bounds; removal is idempotent. */
    @Test
    public void rotationKeepsOverlayInsideScreenAndRemovalIsSafeTwice() {
        Context context = RuntimeEnvironment.getApplication();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point screen = new Point();
        // The display size read here is the bound that the overlay is expected to be clamped to.
        windowManager.getDefaultDisplay().getSize(screen);
        View view = new FrameLayout(context);
        FloatingView floatingView = new FloatingView(view, "test");
        // 0 x 0: the overlay measures the display itself
        floatingView.init(windowManager, 0, 0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        // The overlay is pushed 1000 pixels past the display on both axes.
        params.x = screen.x + 1000;
        params.y = screen.y + 1000;

        new OrientationChangedReceiver(floatingView)
                .onReceive(context, new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        params = (WindowManager.LayoutParams) view.getLayoutParams();
        // After the configuration change, each coordinate is expected to equal the display size on
        // that axis.
        assertEquals(screen.x, params.x);
        assertEquals(screen.y, params.y);

        floatingView.removeView();
        // The second removal must not throw.
        floatingView.removeView();
        // a removed overlay is not placed again
        floatingView.updateViewPosition();
    }

    /** Without the permission to draw over other apps the call service still comes up, with no overlay. */
    @Test
    public void overlayRefusedByTheSystemLeavesTheCallWithoutOverlay() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<>();
        // The proxy records each method name and throws BadTokenException from addView, as the
        // system does when drawing over other apps is refused; every other method returns null.
        WindowManager refusing = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[] {WindowManager.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName());
                        if (method.getName().equals("addView")) {
                            throw new WindowManager.BadTokenException("permission denied for window type");
                        }
                        return null;
                    }
                });
        View view = new FrameLayout(context);
        FloatingView floatingView = new FloatingView(view, "test");
        // init must absorb the refused add itself; an exception escaping here would fail the test.
        floatingView.init(refusing, 400, 800);
        floatingView.updateViewPosition();
        floatingView.removeView();
        // addView being the only call shows that neither updateViewPosition nor removeView reaches
        // the WindowManager after a refused add.
        assertEquals(1, calls.size());
        assertEquals("addView", calls.get(0));
    }

    /**
     * Builds an event at the current uptime with meta state 0, returns whether the view consumed
     * it, and recycles the event even if dispatch throws.
     */
    private static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        try {
            return view.dispatchTouchEvent(event);
        } finally {
            event.recycle();
        }
    }
}
