package yw.wemet.ngageapp.util;

/**
 * Answer of a runtime permission request made for a call.
 */
public interface PermissionCallback {

    /**
     * @param granted true when every permission asked for was granted
     */
    void invoke(boolean granted);
}
