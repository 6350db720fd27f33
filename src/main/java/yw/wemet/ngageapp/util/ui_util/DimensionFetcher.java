/*
 * Lazily loads a few dimension resources and the display density from the application context,
 * then caches them in static fields for the life of the process. Zero marks a value as not yet
 * loaded.
 */
package yw.wemet.ngageapp.util.ui_util;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.MainApp;

public class DimensionFetcher {
    private static int type3HolderDimen;
    private static int type5HolderDimen;
    private static int type3SafeContainerWidth;
    private static float screenDensity;

    /**
     * Fetches dimension once and returns from local block.
     *
     * @return current available width of the holder type 3
     */
    public static int getType3HolderDimen() {
        // getDimension returns pixels as a float, and the cast truncates them, so 120.75 px
        // becomes 120.
        if (type3HolderDimen == 0)
            type3HolderDimen = (int) MainApp.getInstance()
                    .getResources()
                    .getDimension(R.dimen.type_three_holder_width);
        return type3HolderDimen;
    }

    public static int getType5HolderDimen() {
        if (type5HolderDimen == 0)
            type5HolderDimen = (int) MainApp.getInstance()
                    .getResources()
                    .getDimension(R.dimen.type_five_holder_height);
        return type5HolderDimen;
    }

    /**
     * If the resource itself resolves to below 1 px, it truncates to 0 and is read again on every
     * call.
     */
    public static int getSafeContainerWidth() {
        if (type3SafeContainerWidth == 0) {
            type3SafeContainerWidth = (int) MainApp.getInstance()
                    .getResources()
                    .getDimension(R.dimen.safe_container_width);
        }

        return type3SafeContainerWidth;
    }

    public static float getDisplayDensity() {
        // The density is cached once, so a later change in display density is not picked up while
        // the process lives.
        if (screenDensity == 0) {
            screenDensity = MainApp.getInstance().getResources().getDisplayMetrics().density;
        }
        return screenDensity;
    }
}
