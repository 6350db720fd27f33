/*
 * Gson fills this object from the "country" key of the reply's detail.
 */
package yw.wemet.ngageapp.countryflag;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The detail part of the country-flag response (CountryFlagResponse): the countries with their
 * names, dialling codes and flags. The list stays null when the reply has none.
 */
public class ResponseDetail {

    /**
     * Stays null when the key is missing, so callers must check for null as well as for an empty
     * list.
     */
    @SerializedName("country")
    @Expose
    private List<Country> country;

    public List<Country> getCountry() {
        return country;
    }
}
