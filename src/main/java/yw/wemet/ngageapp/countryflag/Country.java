/*
 * Gson model for one country entry: its dialling code, display title and flag name, filled from
 * the JSON keys named in the annotations.
 */
package yw.wemet.ngageapp.countryflag;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {

    /**
     * Boxed Integer, so a response without "phone_code" leaves it null.
     */
    @SerializedName("phone_code")
    @Expose
    private Integer phoneCode;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * CountryFlagAdapter lowercases this and loads it from assets as "png100px/<name>.png".
     */
    @SerializedName("country_flag")
    @Expose
    private String countryFlag;

    /**
     * 
     * @return
     *     The phoneCode
     */
    public Integer getPhoneCode() {
        return phoneCode;
    }

    /**
     * 
     * @param phoneCode
     *     The phone_code
     */
    public void setPhoneCode(Integer phoneCode) {
        this.phoneCode = phoneCode;
    }

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @param title
     *     The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 
     * @return
     *     The countryFlag
     */
    public String getCountryFlag() {
        return countryFlag;
    }

    /**
     * 
     * @param countryFlag
     *     The country_flag
     */
    public void setCountryFlag(String countryFlag) {
        this.countryFlag = countryFlag;
    }

}
