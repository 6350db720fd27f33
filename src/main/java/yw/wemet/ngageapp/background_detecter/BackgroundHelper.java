/*
 * Static shortcuts that register, unregister and fetch listeners on the single shared
 * BackgroundDetecter.
 */
package yw.wemet.ngageapp.background_detecter;

public class BackgroundHelper {

    public static BackgroundDetecter getDetecter() {
        return BackgroundDetecter.getDetecter();
    }

    public static void registerDetecter(OnStateListener state) {
        BackgroundDetecter.getDetecter().registerAppStateChangeListener(state);
    }

    public static void unregisterDetecter(OnStateListener state) {
        BackgroundDetecter.getDetecter().unregisterAppStateChangeListener(state);
    }
}
