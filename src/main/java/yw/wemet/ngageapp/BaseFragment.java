/*
 * Routes both outcomes of a permission request to one abstract method. checkPermissions hands the
 * request to PermissionRequestManager with the host activity. The two listener callbacks then map
 * onto onPermissionFinalResult, and the fragment tells them apart by which arguments are null.
 */
package yw.wemet.ngageapp;

import androidx.fragment.app.Fragment;

import java.util.List;

import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionRequestManager;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.listener.multi.PermissionResultListener;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;

/**
 * Base of the fragments that ask for runtime permissions themselves: the request runs in the
 * host activity, and the rationale and the final report come back to the fragment in one place,
 * as BaseActivity does for activities.
 */
public abstract class BaseFragment extends Fragment implements PermissionResultListener {

    /**
     * Asks for the permissions; the listener (usually the fragment itself) gets the answer. Needs
     * the fragment to be attached to its activity.
     */
    public void checkPermissions(PermissionResultListener listener, int requestCode, String... permissions) {
        // getActivity() is null once the fragment is detached, and that null is passed straight
        // on.
        PermissionRequestManager.checkPermissions(getActivity(), listener, requestCode, permissions);
    }

    /**
     * Permission request results are handled at this one place: a report once the request ended,
     * or the permissions that need a rationale and the token that continues the request.
     */
    public abstract void onPermissionFinalResult(int requestCode, MultiplePermissionsReport report,
            List<PermissionResponse> deniedPermissionResponseList, PermissionToken token);

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionResponse> response, PermissionToken token, int requestCode) {
        // Rationale case: report is null, while the denied responses and the continuing token are
        // set.
        onPermissionFinalResult(requestCode, null, response, token);
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report, int requestCode) {
        // Finished case: only the report is set, and the list and token are null.
        onPermissionFinalResult(requestCode, report, null, null);
    }
}
