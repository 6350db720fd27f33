/*
 * Pairs the caller's request code with the denied responses. isAnyPermissionPermanentlyDenied
 * tells a caller whether the settings page is the only way left to grant them.
 */
package yw.wemet.ngageapp.Dexter;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.Dexter.model.PermissionResponse;

/**
 * The outcome of a permission request: the request code it was made with and the permissions
 * that were denied. An empty denied list means every permission was granted.
 */
public class MultiplePermissionsReport {

    private final int permissionRequestCode;
    private final List<PermissionResponse> deniedPermissionResponses;

    public MultiplePermissionsReport(int permissionRequestCode, List<PermissionResponse> deniedPermissionResponses) {
        this.permissionRequestCode = permissionRequestCode;
        // The list is copied, so later changes to the caller's list do not reach the report;
        // passing a null list throws.
        this.deniedPermissionResponses = new ArrayList<>(deniedPermissionResponses);
    }

    public int getPermissionRequestCode() {
        return permissionRequestCode;
    }

    public List<PermissionResponse> getDeniedPermissionResponses() {
        // Returns the internal list itself, so changes made through it change the report.
        return deniedPermissionResponses;
    }

    public boolean isAnyPermissionPermanentlyDenied() {
        for (PermissionResponse response : deniedPermissionResponses) {
            if (response.isPermanentlyDenied()) {
                return true;
            }
        }
        return false;
    }
}
