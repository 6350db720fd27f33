package yw.wemet.ngageapp.doodleplus;

/**
 * A country of the location asset lists: id and name.
 */
public class CountryData {

    /**
     * Like CityData, a mutable holder whose fields are null until set.
     */
    private String country_id;
    private String country_name;

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }
}
