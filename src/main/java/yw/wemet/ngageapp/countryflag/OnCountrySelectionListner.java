/*
 * Callback that receives the chosen country's code and name.
 */
package yw.wemet.ngageapp.countryflag;

public interface OnCountrySelectionListner {
    void onCountrySelected(String countryCode, String countryName);

}
