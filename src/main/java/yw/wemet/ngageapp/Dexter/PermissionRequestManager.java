/*
 * Drives a runtime permission request through steps joined by a ResultSink. start() filters out
 * permissions already granted and may pause on a rationale token. request() then hands the rest to
 * a headless fragment, whose onRequestPermissionsResult turns the answers into a report. The
 * static requestOngoing flag is the only shared state: start() sets it, and finish() or a fragment
 * rebuilt by the system clears it. Both public entry points adapt their listener type to
 * ResultSink, so the flow itself knows no listener interface.
 */
package yw.wemet.ngageapp.Dexter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import yw.wemet.ngageapp.Dexter.listener.PermissionListener;
import yw.wemet.ngageapp.Dexter.listener.multi.PermissionResultListener;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;

/**
 * Runs runtime permission requests, one at a time. Permissions already granted are reported at
 * once. For the others, a rationale is asked for first when the user denied them before, and the
 * system dialog is then shown through a small headless fragment of the screen, which receives
 * the answer; the screen needs no onRequestPermissionsResult of its own.
 */
public class PermissionRequestManager {

    private static final String FRAGMENT_TAG = "yw.wemet.ngageapp.Dexter.PermissionRequestFragment";
    /**
     * One fixed code serves the system request, because the fragment carries the caller's
     * requestCode itself and only one fragment exists at a time. The code passed to
     * onRequestPermissionsResult is therefore never read.
     */
    private static final int SYSTEM_REQUEST_CODE = 42;

    private static boolean requestOngoing = false;

    /**
     * True from the start of a request until its report is delivered; screens start no second
     * request meanwhile.
     */
    public static boolean isRequestOngoing() {
        return requestOngoing;
    }

    /**
     * Requests the permissions for a screen that implements PermissionResultListener, which gets
     * the rationale and the final report.
     *
     * @throws IllegalArgumentException when the activity is no PermissionResultListener
     */
    public static void checkPermissions(Activity activity, int requestCode, String... permissions) {
        if (!(activity instanceof PermissionResultListener)) {
            throw new IllegalArgumentException("The activity must implement PermissionResultListener");
        }
        checkPermissions(activity, (PermissionResultListener) activity, requestCode, permissions);
    }

    /**
     * Requests the permissions in the activity for another listener, such as a fragment of it,
     * which gets the rationale and the final report.
     */
    public static void checkPermissions(Activity activity, final PermissionResultListener listener, int requestCode,
            String... permissions) {
        start(activity, requestCode, permissions, new ResultSink() {
            @Override
            public void rationale(List<PermissionResponse> responses, PermissionToken token, int code) {
                listener.onPermissionRationaleShouldBeShown(responses, token, code);
            }

            @Override
            public void checked(MultiplePermissionsReport report, int code) {
                listener.onPermissionsChecked(report, code);
            }
        });
    }

    /**
     * Checks one permission and reports to the listener on the calling thread. A listener that is
     * a screen has a missing permission requested as checkPermissions does; another listener that
     * is a Context only learns whether the permission is granted now, and one that is no Context
     * has nothing to check against and is told it is denied.
     */
    public static void checkPermissionOnSameThread(final PermissionListener listener, String permission, int requestCode) {
        // When the listener is not an Activity, no dialog can appear and requestOngoing is left
        // untouched. A Context such as an Application gets only the current grant state.
        Activity activity = listener instanceof Activity ? (Activity) listener : null;
        ResultSink sink = new ResultSink() {
            @Override
            public void rationale(List<PermissionResponse> responses, PermissionToken token, int code) {
                listener.onPermissionFinalResult(code, null, responses, token);
            }

            @Override
            public void checked(MultiplePermissionsReport report, int code) {
                listener.onPermissionFinalResult(code, report, null, null);
            }
        };
        if (activity == null) {
            List<String> denied = listener instanceof Context
                    ? notGranted((Context) listener, new String[]{permission}) : Collections.singletonList(permission);
            // toResponses is given no activity, so none of these permissions is marked permanently
            // denied, since no system dialog was shown.
            sink.checked(new MultiplePermissionsReport(requestCode, toResponses(denied, null)), requestCode);
            return;
        }
        start(activity, requestCode, new String[]{permission}, sink);
    }

    private static void start(final Activity activity, final int requestCode, String[] permissions, final ResultSink sink) {
        // The flag is set before the early return below, and finish() clears it again on that
        // path, so a request that needed no dialog never leaves it set.
        requestOngoing = true;
        final List<String> denied = notGranted(activity, permissions);
        // An empty denied list means every permission was granted, and it yields a report with no
        // denials.
        if (denied.isEmpty() || !(activity instanceof FragmentActivity)) {
            // Without a fragment host no system dialog can be shown, so the state is reported as it is.
            finish(sink, requestCode, toResponses(denied, null));
            return;
        }
        // Only permissions the user turned down before, and that the system still asks to explain,
        // go into the rationale. Permissions asked for the first time do not, and none are marked
        // permanent at this step.
        List<PermissionResponse> rationale = new ArrayList<>();
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                rationale.add(new PermissionResponse(permission, false));
            }
        }
        if (rationale.isEmpty()) {
            request((FragmentActivity) activity, requestCode, denied, sink);
            return;
        }
        sink.rationale(rationale, new PermissionToken() {
            // Guards the token: the first call to continue or cancel wins and later calls do
            // nothing, so a double tap cannot start two system dialogs or report twice.
            private boolean answered = false;

            @Override
            public void continuePermissionRequest() {
                if (!answered) {
                    answered = true;
                    request((FragmentActivity) activity, requestCode, denied, sink);
                }
            }

            @Override
            public void cancelPermissionRequest() {
                if (!answered) {
                    answered = true;
                    // Cancelling reports every permission still missing, including those that
                    // needed no rationale, as denied but not permanently.
                    finish(sink, requestCode, toResponses(denied, null));
                }
            }
        }, requestCode);
    }

    private static void request(FragmentActivity activity, int requestCode, List<String> permissions, ResultSink sink) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // A fragment left from an earlier request is removed first, so only one fragment ever
        // holds the tag and receives a result.
        Fragment old = manager.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            manager.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        // These fields are set directly and not saved in arguments. A fragment the system rebuilds
        // after the screen is recreated therefore has them null, and onCreate relies on that.
        fragment.requestCode = requestCode;
        fragment.sink = sink;
        fragment.requested = permissions.toArray(new String[0]);
        // commitNow attaches the fragment before requestPermissions is called, because
        // requestPermissions needs a fragment already added to its host.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions.toArray(new String[0]), SYSTEM_REQUEST_CODE);
    }

    private static void finish(ResultSink sink, int requestCode, List<PermissionResponse> denied) {
        // The flag is cleared before the sink runs, so a listener may start a new request from
        // inside its callback.
        requestOngoing = false;
        sink.checked(new MultiplePermissionsReport(requestCode, denied), requestCode);
    }

    private static List<String> notGranted(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * A permission the user denied in the system dialog counts as permanently denied when the
     * system would no longer show a rationale for it ("don't ask again").
     */
    private static List<PermissionResponse> toResponses(List<String> denied, Activity askedIn) {
        List<PermissionResponse> responses = new ArrayList<>();
        for (String permission : denied) {
            // After a denial in the dialog, the system stops offering a rationale only when the
            // user chose not to be asked again, so a false result here means a permanent denial. A
            // null askedIn marks no permission as permanent.
            boolean permanently = askedIn != null && !ActivityCompat.shouldShowRequestPermissionRationale(askedIn, permission);
            responses.add(new PermissionResponse(permission, permanently));
        }
        return responses;
    }

    private interface ResultSink {
        void rationale(List<PermissionResponse> responses, PermissionToken token, int requestCode);

        void checked(MultiplePermissionsReport report, int requestCode);
    }

    /**
     * Headless fragment that shows the system dialog and takes its answer. One recreated by the
     * system after the screen was rebuilt has no request left and only ends the open one.
     */
    public static class PermissionRequestFragment extends Fragment {
        int requestCode;
        ResultSink sink;
        String[] requested;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment with no sink was rebuilt by the system, and the request it belonged to
            // can no longer report. The flag is therefore cleared so that new requests can start.
            if (sink == null) {
                requestOngoing = false;
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A permission with no matching grant result counts as denied. Example:
                // permissions [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] give denied
                // [RECORD_AUDIO].
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // An empty permissions array means the system dialog was interrupted. Every requested
            // permission is then reported as denied, and since no activity is passed on, none
            // counts as permanent.
            boolean interrupted = permissions.length == 0 && requested != null;
            if (interrupted) {
                denied.addAll(Arrays.asList(requested));
            }
            FragmentActivity activity = getActivity();
            List<PermissionResponse> responses = toResponses(denied, interrupted ? null : activity);
            // The fragment is removed with state loss allowed, because the answer can arrive after
            // the screen's state has already been saved.
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (sink != null) {
                finish(sink, requestCode, responses);
            }
        }
    }
}
