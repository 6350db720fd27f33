/*
 * Callback contract that BackgroundAppUpdateManager invokes to broadcast visibility and
 * network-mode changes.
 */
package yw.wemet.ngageapp.options.hideApp;

public interface BackgroundAppListener {
    void onSafeAppVisibleChange();
    void onIPModeListener();
    void onNetworkModeListener();
}
