/*
 * Called once for each pick, on the main thread, before the dialog closes.
 */
package yw.wemet.ngageapp.country;

/**
 * Told the country picked in the CountryPopup: its name and its dialling code ("+91").
 */
public interface CountrySelectionListener {

    void onCountrySelected(String countryName, String phoneCode);
}
