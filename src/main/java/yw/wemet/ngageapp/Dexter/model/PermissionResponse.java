/*
 * An immutable value: both fields are final and set only in the constructor, so a response never
 * changes after it is built and can be handed from caller to caller as it is.
 */
package yw.wemet.ngageapp.Dexter.model;

/**
 * The answer for one permission of a request: its name and, when denied, whether it was denied
 * for good ("don't ask again"), so that only the app settings can grant it.
 */
public class PermissionResponse {

    private final String permissionName;
    private final boolean permanentlyDenied;

    public PermissionResponse(String permissionName, boolean permanentlyDenied) {
        this.permissionName = permissionName;
        this.permanentlyDenied = permanentlyDenied;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public boolean isPermanentlyDenied() {
        return permanentlyDenied;
    }
}
