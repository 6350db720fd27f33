/*
 * Single-callback contract that SafeAppUpdateManager notifies when safe-app visibility changes.
 */
package yw.wemet.ngageapp.options.hideApp;

public interface SafeAppListener {
    void onSafeAppVisibleChange();
}
