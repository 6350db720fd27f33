/*
 * Reports whether the active network is connected, using ConnectivityManager.
 */
package com.owncloud.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the device's network.
 */
public class ConnectivityUtils {

    private ConnectivityUtils() {
    }

    /**
     * Whether the device has a network connection up.
     */
    public static boolean isAppConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no connection.
        if (manager == null) {
            return false;
        }
        NetworkInfo active = manager.getActiveNetworkInfo();
        // Having no active network, or one that is still connecting, both count as not connected.
        return active != null && active.isConnected();
    }
}
