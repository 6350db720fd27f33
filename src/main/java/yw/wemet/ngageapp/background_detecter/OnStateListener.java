/*
 * Callbacks BackgroundDetecter sends each registered listener on background and foreground
 * changes.
 */
package yw.wemet.ngageapp.background_detecter;

public interface OnStateListener {

    void onAppInBackground();

    void onAppInForeground();
}
