package yw.wemet.ngageapp.location;

/**
 * This Interface is used for Location Address Fetch
 */

public interface LocationCallback {
    /**
     * Receives a resolved address and its type, such as street_address.
     */
    void processLocation(String address, String type);
}
