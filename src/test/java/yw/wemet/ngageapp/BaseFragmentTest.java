/*
 * Checks that BaseFragment.checkPermissions, run from a fragment added to a FragmentActivity,
 * delivers its final result to that fragment's onPermissionFinalResult. Both permissions are
 * granted before the call, so no system dialog is involved and the result arrives during the call
 * itself.
 */
package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;

/**
 * A fragment's permission request (the call log's call button, code 44) runs in its activity and
 * its report comes back to the fragment, not to the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * Overrides only the final-result callback and stores its arguments; requestCode starts at -1
     * so a callback that never ran is visible.
     */
    public static class CallsFragment extends BaseFragment {
        int requestCode = -1;
        MultiplePermissionsReport report;

        @Override
        public void onPermissionFinalResult(int requestCode, MultiplePermissionsReport report,
                List<PermissionResponse> deniedPermissionResponseList, PermissionToken token) {
            this.requestCode = requestCode;
            this.report = report;
        }
    }

    @Test
    public void grantedCallPermissionsAreReportedToTheFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        CallsFragment fragment = new CallsFragment();
        // The fragment is added by tag with no container and committed at once, so it is attached
        // before checkPermissions runs.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "calls").commitNow();

        fragment.checkPermissions(fragment, 44, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        // Read right after the call with no looper idle, so delivery for permissions already
        // granted must be synchronous.
        assertEquals(44, fragment.requestCode);
        assertNotNull(fragment.report);
        assertEquals(0, fragment.report.getDeniedPermissionResponses().size());
    }
}
