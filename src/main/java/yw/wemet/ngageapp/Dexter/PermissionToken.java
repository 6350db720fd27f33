/*
 * PermissionRequestManager's implementation keeps an answered flag, and PermissionHelper's
 * rationale dialog calls one of the two methods per button.
 */
package yw.wemet.ngageapp.Dexter;

/**
 * Handed out with a permission rationale: the screen answers through it whether the request
 * goes on (the system dialog is shown) or stops (the denied permissions are reported as they
 * are). Only the first answer counts.
 */
public interface PermissionToken {

    void continuePermissionRequest();

    void cancelPermissionRequest();
}
