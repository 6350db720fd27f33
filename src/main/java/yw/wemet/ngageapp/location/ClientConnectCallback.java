/*
 * Callers pass this to FusedLocationTracker.connectClient to learn how connecting ended.
 */
package yw.wemet.ngageapp.location;

/**
 * Told whether the location client could connect.
 */
public interface ClientConnectCallback {
    void onConnected();

    void onError();
}
