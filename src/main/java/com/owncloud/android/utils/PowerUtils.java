package com.owncloud.android.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * State of the device's power.
 */
public class PowerUtils {

    private PowerUtils() {
    }

    /**
     * Whether the battery saver is on.
     */
    public static boolean isPowerSaveMode(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isPowerSaveMode();
    }
}
