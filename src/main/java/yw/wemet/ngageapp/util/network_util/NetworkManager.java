/*
 * Process-wide singleton that keeps the registered NetworkChangeListeners and relays connect and
 * disconnect events to them in registration order.
 */
package yw.wemet.ngageapp.util.network_util;

import java.util.ArrayList;
import java.util.List;

public class NetworkManager {
    private static final NetworkManager networkManager = new NetworkManager();
    /**
     * This is a plain ArrayList, so listeners must not register or unregister from inside a
     * callback while it is being iterated.
     */
    private List<NetworkChangeListener> list = new ArrayList<>();

    private NetworkManager() {

    }

    public static NetworkManager getInstance() {
        return networkManager;

    }

    public void registerNetworkChangeListener(NetworkChangeListener moduleNetworkListener) {
        // Registering the same listener twice has no effect, so each listener is notified once per
        // event.
        if (!list.contains(moduleNetworkListener)) {
            list.add(moduleNetworkListener);
        }
    }

    public void unregisterNetworkChangeListener(NetworkChangeListener moduleNetworkListener) {
        list.remove(moduleNetworkListener);
    }

    public void networkConnected() {
        for (NetworkChangeListener listener : list) {
            listener.onNetworkConnected();
        }

    }

    public void networkDisconnected() {
        for (NetworkChangeListener listener : list) {
            listener.onNetworkDisconnected();
        }

    }

}
