/*
 * Holds five weather readings as strings through getters and setters. Nothing is parsed or
 * converted, so the units and format are whatever the setter received.
 */
package yw.wemet.ngageapp.doodleplus;

/**
 * Current weather for the weather decoration, as read from the weather response (values kept as the server sends them).
 */
public class Weather {

    /**
     * These are strings, not numbers, so callers must parse them before doing arithmetic, and any
     * of them is null if it was never set.
     */
    private String temp;
    private String temp_min;
    private String temp_max;
    private String humidity;
    private String pressure;

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getTemp_min() {
        return temp_min;
    }

    public void setTemp_min(String temp_min) {
        this.temp_min = temp_min;
    }

    public String getTemp_max() {
        return temp_max;
    }

    public void setTemp_max(String temp_max) {
        this.temp_max = temp_max;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }
}
