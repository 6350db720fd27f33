/*
 * Eagerly made single instance holding one growing set of places; since places match on address
 * and coordinates, repeated lookups of the same spot merge into one entry.
 */
package yw.wemet.ngageapp.location;

import java.util.HashSet;

/**
 * Keeps the places found by the address lookups (GetLoc) for the screens that show them.
 */
public class LocationData {

    private static final LocationData instance = new LocationData();

    private final HashSet<Location> locations = new HashSet<>();

    private LocationData() {
    }

    public static LocationData getInstance() {
        return instance;
    }

    /**
     * Adds the places of one lookup; a place already kept is not added twice.
     */
    public synchronized void add(HashSet<Location> found) {
        // A null result from a lookup is ignored rather than treated as clearing the set.
        if (found != null) {
            locations.addAll(found);
        }
    }
}
