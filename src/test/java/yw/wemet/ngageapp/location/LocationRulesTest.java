/*
 * Checks two parts of the location code with Robolectric standing in for the Android framework.
 * The first test shows that the app's own Location values deduplicate in a hash set by address and
 * coordinates. The other two show how GPSTracker.getLocation chooses its position from the
 * shadowed LocationManager, depending on permissions and fix times. The helpers place and fix
 * build the two kinds of location: the app's address record and the platform's
 * android.location.Location. The two share a simple name, so the platform type is always written
 * with its full name.
 */
package yw.wemet.ngageapp.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The location job: the places an address lookup finds and the device's own position.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationRulesTest {

    /**
     * GetLoc collects the places in a HashSet: the same address at the same point counts once.
     */
    @Test
    public void aPlaceFoundTwiceIsKeptOnce() {
        HashSet<Location> found = new HashSet<>();
        found.add(place("1 Main Street", 48.1, 11.5));
        found.add(place("1 Main Street", 48.1, 11.5));
        // Same address but latitude 48.2 instead of 48.1, so it is a second entry: three adds
        // leave two.
        found.add(place("1 Main Street", 48.2, 11.5));
        assertEquals(2, found.size());
    }

    @Test
    public void noPositionWithoutLocationPermission() {
        Application app = RuntimeEnvironment.getApplication();
        // With both fine and coarse permission denied, getLocation returns null rather than any
        // position.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        assertNull(new GPSTracker(app).getLocation());
    }

    /**
     * Of the GPS and network fixes the newer one is the position.
     */
    @Test
    public void theNewerFixIsThePosition() {
        Application app = RuntimeEnvironment.getApplication();
        // Only fine permission is granted; both providers are then enabled so each can supply a
        // last known fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1000L));
        // The network fix has time 2000 against the GPS fix's 1000, so the network one is the
        // expected result.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 2000L));

        assertEquals(LocationManager.NETWORK_PROVIDER, new GPSTracker(app).getLocation().getProvider());
    }

    private static Location place(String address, double latitude, double longitude) {
        Location location = new Location();
        location.setAddress(address);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static android.location.Location fix(String provider, long time) {
        android.location.Location location = new android.location.Location(provider);
        location.setTime(time);
        return location;
    }
}
