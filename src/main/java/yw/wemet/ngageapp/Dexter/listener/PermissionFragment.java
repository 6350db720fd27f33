/*
 * A view that needs the call permissions asks through this interface alone, so it depends on no
 * particular screen class.
 */
package yw.wemet.ngageapp.Dexter.listener;

import yw.wemet.ngageapp.util.PermissionCallback;

/**
 * A screen that can ask for the call permissions on behalf of the views it hosts (call log rows,
 * contact lists). The callback learns whether they were granted; the flag tells whether the
 * camera is needed too (video call).
 */
public interface PermissionFragment {

    void callPermission(PermissionCallback callback, boolean isVideoCall);
}
