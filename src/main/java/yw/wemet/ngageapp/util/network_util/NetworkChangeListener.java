/*
 * Callbacks that NetworkManager fires on every registered component when connectivity comes up or
 * goes down.
 */
package yw.wemet.ngageapp.util.network_util;

public interface NetworkChangeListener {

    public void onNetworkConnected();
    public void onNetworkDisconnected();

}
