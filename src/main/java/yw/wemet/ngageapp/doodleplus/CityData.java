/*
 * A mutable holder with no validation; both fields stay null until set.
 */
package yw.wemet.ngageapp.doodleplus;

/**
 * A city of the location asset lists: id and name.
 */
public class CityData {

    private String city_id;
    private String city_name;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
