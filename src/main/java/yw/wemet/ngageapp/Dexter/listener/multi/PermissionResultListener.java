package yw.wemet.ngageapp.Dexter.listener.multi;

import java.util.List;

import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;

/**
 * Receives the steps of a request made through PermissionRequestManager.checkPermissions.
 */
public interface PermissionResultListener {

    /**
     * Some of the permissions were denied before and the user should be told why they are
     * needed; the request waits until the token is answered.
     */
    void onPermissionRationaleShouldBeShown(List<PermissionResponse> response, PermissionToken token, int requestCode);

    /**
     * The request is over.
     */
    void onPermissionsChecked(MultiplePermissionsReport report, int requestCode);
}
