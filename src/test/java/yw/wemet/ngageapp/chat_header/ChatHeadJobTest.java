/*
 * Runs ChatHeadService under Robolectric and watches the views it adds to the window manager.
 * start builds the service with a target package name and a SocialPlatform extra, then runs its
 * create and first start command. overlays reads every view the shadow window manager holds,
 * chatHead picks out the one holding the head image, and tap sends it a touch. One test checks
 * that the head appears, that destroy removes every overlay and that the stored usage time grows
 * from a seeded value. The other switches the PIN lock on before start, so a tap must pass the PIN
 * dialog to reach the grid.
 */
package yw.wemet.ngageapp.chat_header;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.options.hideApp.SafeVisibleAppHelper;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Floating chat head: over another app the head floats on screen; a tap opens the
 * sharing grid, behind the safe-app PIN when that lock is on; when it closes, the time it was
 * shown is added to that app's total.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHeadJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ServiceController<ChatHeadService> start() {
        Intent intent = new Intent(app, ChatHeadService.class)
                .putExtra("PackageName", "com.example.other")
                .putExtra("SharingObject", new SocialPlatform());
        // Flags 0 and start id 1; create runs first, so the service is set up before its start
        // command adds the head.
        return Robolectric.buildService(ChatHeadService.class, intent).create().startCommand(0, 1);
    }

    private static List<View> overlays() {
        // The list holds every view added through the window manager, so after destroy an empty
        // list means the service removed all it added.
        ShadowWindowManagerImpl windows = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    private static View chatHead() {
        for (View view : overlays()) {
            // The head is found by the image it contains, not by its place in the list; when no
            // view matches, the method returns null, which assertNotNull then reports.
            if (view.findViewById(R.id.chathead_img) != null) {
                return view;
            }
        }
        return null;
    }

    private static void tap(View head) {
        long now = SystemClock.uptimeMillis();
        // The down and the up share one timestamp and differ by one pixel, so the gesture takes no
        // time and barely moves; meta state is 0.
        head.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 21, 21, 0));
    }

    @Test
    public void headFloatsUntilClosedAndItsTimeIsCounted() {
        // Seeds 5000 ms under "time_" plus the package name passed in start, the key read back
        // after destroy.
        AppUtils.setNgageUsedTimePref(app, 5000L, "time_com.example.other");
        ServiceController<ChatHeadService> service = start();
        assertNotNull(chatHead());
        service.destroy();
        assertTrue(overlays().isEmpty());
        long total = UtilFunctions.getNgageUsedTimePref(app, "time_com.example.other");
        // The total can't fall below the seed, and 65000 is the seed plus 60000 ms, so up to a
        // minute of shown time passes; for example, 120 ms on screen gives 5120.
        assertTrue(total >= 5000L && total < 65000L);
    }

    @Test
    public void tapBehindSafeAppLockNeedsThePin() {
        SafeVisibleAppHelper lock = new SafeVisibleAppHelper(app);
        // The lock flag and the PIN are stored before the service starts, so the tap already finds
        // the lock on.
        lock.setSafeVisibleAppFeatureActivated("1");
        lock.setSafeVisibleAppPin("2580");
        start();
        tap(chatHead());
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        EditText pin = pinDialog.findViewById(R.id.editText_enter_pin);

        pin.setText("1111");
        pinDialog.findViewById(R.id.button_enter_pin_ok).performClick();
        // A wrong PIN opens no new dialog, and the same one stays showing.
        assertSame(pinDialog, ShadowDialog.getLatestDialog());
        assertTrue(pinDialog.isShowing());

        pin.setText("2580");
        pinDialog.findViewById(R.id.button_enter_pin_ok).performClick();
        // After the right PIN the latest dialog is a new one that holds the grid view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.grid));
    }
}
