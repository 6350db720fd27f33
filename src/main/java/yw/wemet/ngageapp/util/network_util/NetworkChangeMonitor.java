/*
 * Listens to the system's default-network callbacks and hands each availability or loss event to a
 * fresh NetworkChangeReactor, which spreads it through the app. enable must run before any
 * callback arrives, because it sets the connectivityManager field that both onAvailable and onLost
 * read.
 */
package yw.wemet.ngageapp.util.network_util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

public class NetworkChangeMonitor extends ConnectivityManager.NetworkCallback {
    ConnectivityManager connectivityManager;
    final NetworkRequest networkRequest = new NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build();

    public void enable(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registering for the default network means events follow whichever network the system
        // currently routes traffic through.
        connectivityManager.registerDefaultNetworkCallback(this);
    }


    @Override
    public void onAvailable(Network network) {
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
        // If the network info can't be found, the event is dropped rather than reported as a
        // disconnect.
        if (networkInfo != null) {
            new NetworkChangeReactor(networkInfo).react();
        }
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        // Here a null or disconnected info is passed on unfiltered, and react() treats both as a
        // disconnect.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
        new NetworkChangeReactor(networkInfo).react();
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
    }
}
