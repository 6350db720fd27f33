package yw.wemet.ngageapp.doodleplus;

/**
 * Bundles a country, a state and a city record into one location. The three fields are public and
 * also have getters and setters, and any of them may be null until assigned.
 */
public class LocationAssetData {

	public CountryData countryData;
	public StateData stateData;
	public CityData cityData;

	public CountryData getCountryData() {
		return countryData;
	}

	public void setCountryData(CountryData countryData) {
		this.countryData = countryData;
	}

	public StateData getStateData() {
		return stateData;
	}

	public void setStateData(StateData stateData) {
		this.stateData = stateData;
	}

	public CityData getCityData() {
		return cityData;
	}

	public void setCityData(CityData cityData) {
		this.cityData = cityData;
	}
}
