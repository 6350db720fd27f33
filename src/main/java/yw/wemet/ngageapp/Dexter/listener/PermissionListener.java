/*
 * PermissionRequestManager.checkPermissionOnSameThread calls this for both steps. A listener that
 * receives a non-null token must answer it, for example through
 * PermissionHelper.showPermissionRationale, or requestOngoing stays set.
 */
package yw.wemet.ngageapp.Dexter.listener;

import java.util.List;

import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;

/**
 * A screen that takes permission results in one place. A rationale comes as the denied list with
 * a token to answer (the report is null); the final outcome comes as the report (the list and
 * token are null).
 */
public interface PermissionListener {

    void onPermissionFinalResult(int requestCode, MultiplePermissionsReport report,
                                 List<PermissionResponse> deniedPermissionResponseList, PermissionToken token);
}
