/*
 * Mutable value used as a set element, with equality on address, latitude and longitude only.
 * selected and type play no part, so picking a place or setting its kind never changes where it
 * sits in a HashSet.
 */
package yw.wemet.ngageapp.location;

/**
 * One place found for a position: its address, coordinates and kind (e.g. "street_address"), and
 * whether the user has picked it. Two places are the same when address and coordinates match.
 */
public class Location {

    private String address;
    private double latitude;
    private double longitude;
    private boolean selected;
    private String type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Location)) {
            return false;
        }
        Location other = (Location) o;
        // Double.compare treats two NaN values as equal and 0.0 as different from -0.0, matching
        // Double.hashCode below, so equal places always hash alike.
        return Double.compare(latitude, other.latitude) == 0
                && Double.compare(longitude, other.longitude) == 0
                && (address == null ? other.address == null : address.equals(other.address));
    }

    @Override
    public int hashCode() {
        int result = address == null ? 0 : address.hashCode();
        // Combines the three equality fields with the usual 31 multiplier; e.g. a null address
        // starts at 0 and then mixes in both coordinate hashes.
        result = 31 * result + Double.valueOf(latitude).hashCode();
        return 31 * result + Double.valueOf(longitude).hashCode();
    }
}
