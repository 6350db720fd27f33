/*
 * Asks LocationManager only for cached fixes and never requests a new one, so the answer can be
 * old or missing right after boot. It is cheap enough to call from any thread that holds a
 * context.
 */
package yw.wemet.ngageapp.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Gives the device's last known position from the GPS or network provider.
 */
public class GPSTracker {

    private final Context context;

    public GPSTracker(Context context) {
        this.context = context;
    }

    /**
     * The newest last known fix of the GPS and network providers, or null without location
     * permission or without any fix.
     */
    public Location getLocation() {
        // Either fine or coarse permission is enough; null is returned only when both are denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        // GPS is tried first and network second, and the newer fix wins by time. For example, a
        // GPS fix at time 1000 loses to a network fix at 2000, while on a tie GPS stays because
        // the test is strict.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (!manager.isProviderEnabled(provider)) {
                    continue;
                }
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                PrintUtil.printStackTrace(e);
            }
        }
        return best;
    }
}
