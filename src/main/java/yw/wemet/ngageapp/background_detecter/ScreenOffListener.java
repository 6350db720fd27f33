/*
 * Screen on and off callbacks, implemented by BackgroundDetecter with empty bodies.
 */
package yw.wemet.ngageapp.background_detecter;

public interface ScreenOffListener {
    public void onScreenOn();

    public void onScreenOff();
}
