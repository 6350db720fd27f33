/*
 * Holds the FloatingView it was created with, and for each configuration-change broadcast it asks
 * that view to re-clamp its position.
 */
package yw.wemet.ngageapp.callfloat.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import yw.wemet.ngageapp.callfloat.services.FloatingView;

/**
 * Keeps the floating call overlay on screen when the display turns: on each configuration change
 * the overlay is placed again inside the new screen bounds.
 */
public class OrientationChangedReceiver extends BroadcastReceiver {
    private final FloatingView floatingView;

    public OrientationChangedReceiver(FloatingView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions and a null view are ignored. updateViewPosition itself does nothing for an
        // overlay that is not attached.
        if (floatingView != null && Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
            floatingView.updateViewPosition();
        }
    }
}
