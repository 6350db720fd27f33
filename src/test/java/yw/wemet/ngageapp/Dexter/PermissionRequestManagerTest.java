/*
 * Calls PermissionRequestManager.checkPermissions on a Screen activity that implements
 * PermissionResultListener and keeps whatever the callbacks hand it. The four tests cover granted
 * permissions, a denial answered in the system dialog, a rationale cancelled through its token,
 * and an empty result from an interrupted dialog. Where a dialog is involved, the request lives in
 * a fragment added to the screen, and the test delivers the result to that fragment by hand. Each
 * test then checks the report's code, its denied list, the permanent flag and the static
 * isRequestOngoing flag.
 */
package yw.wemet.ngageapp.Dexter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import yw.wemet.ngageapp.Dexter.listener.multi.PermissionResultListener;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;

/**
 * The permission requests the screens make (storage 77, calls 44): what they report and when a
 * request counts as open.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestManagerTest {

    /**
     * Stores the rationale and token from the rationale callback and the report from the checked
     * callback; a null field shows that its callback never ran.
     */
    public static class Screen extends FragmentActivity implements PermissionResultListener {
        MultiplePermissionsReport report;
        List<PermissionResponse> rationale;
        PermissionToken token;

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionResponse> response, PermissionToken token, int requestCode) {
            this.rationale = response;
            this.token = token;
        }

        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report, int requestCode) {
            this.report = report;
        }
    }

    private Screen screen() {
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    @Test
    public void grantedPermissionsAreReportedAtOnce() {
        Screen screen = screen();
        Shadows.shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        PermissionRequestManager.checkPermissions(screen, 44, Manifest.permission.CAMERA);

        // Granted permissions are reported during the call, with no looper idle, and leave no
        // request open.
        assertEquals(44, screen.report.getPermissionRequestCode());
        assertTrue(screen.report.getDeniedPermissionResponses().isEmpty());
        assertFalse(PermissionRequestManager.isRequestOngoing());
    }

    @Test
    public void deniedInTheSystemDialogIsReportedAsDeniedForGood() {
        Screen screen = screen();
        Shadows.shadowOf(screen.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        PermissionRequestManager.checkPermissions(screen, 77, Manifest.permission.READ_EXTERNAL_STORAGE);
        // While the system dialog is pending, the request counts as open and no report has
        // arrived.
        assertTrue(PermissionRequestManager.isRequestOngoing());
        assertNull(screen.report);

        Fragment request = screen.getSupportFragmentManager().getFragments().get(0);
        // The result is delivered with code 42, yet the report below carries 77: the reported code
        // is the one given to checkPermissions.
        request.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertFalse(PermissionRequestManager.isRequestOngoing());
        assertEquals(77, screen.report.getPermissionRequestCode());
        assertEquals(1, screen.report.getDeniedPermissionResponses().size());
        // No rationale was set for this permission, so a denial from the dialog is reported as
        // permanent.
        assertTrue(screen.report.isAnyPermissionPermanentlyDenied());
    }

    @Test
    public void cancelledRationaleReportsTheDenialWithoutAsking() {
        Screen screen = screen();
        // With a rationale due for RECORD_AUDIO, checkPermissions calls the rationale callback and
        // waits on the token instead of opening the dialog.
        Shadows.shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);

        PermissionRequestManager.checkPermissions(screen, 44, Manifest.permission.RECORD_AUDIO);
        assertNotNull(screen.token);
        assertEquals(Manifest.permission.RECORD_AUDIO, screen.rationale.get(0).getPermissionName());

        // Cancelling through the token ends the request: the fragment is removed and a denial that
        // is not permanent is reported.
        screen.token.cancelPermissionRequest();

        assertTrue(screen.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(1, screen.report.getDeniedPermissionResponses().size());
        assertFalse(screen.report.isAnyPermissionPermanentlyDenied());
        assertFalse(PermissionRequestManager.isRequestOngoing());
    }

    /** A system dialog that is interrupted answers with no permissions: the request is denied. */
    @Test
    public void interruptedSystemDialogReportsTheRequestAsDenied() {
        Screen screen = screen();
        Shadows.shadowOf(screen.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        PermissionRequestManager.checkPermissions(screen, 77, Manifest.permission.READ_EXTERNAL_STORAGE);
        Fragment request = screen.getSupportFragmentManager().getFragments().get(0);
        // The request fragment gets empty arrays, yet the permission asked for still appears in
        // the denied list, and not as permanent.
        request.onRequestPermissionsResult(42, new String[0], new int[0]);

        assertEquals(1, screen.report.getDeniedPermissionResponses().size());
        assertFalse(screen.report.isAnyPermissionPermanentlyDenied());
        assertFalse(PermissionRequestManager.isRequestOngoing());
    }
}
