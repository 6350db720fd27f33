package yw.wemet.ngageapp.location;

import java.util.HashSet;

/**
 * This Interface is used to add the Location fetch data to the arraylist
 */

public interface LocationInterface {
    /**
     * Receives the set of locations built from one lookup.
     */
    void addData(HashSet<Location> currentLocation);
}
