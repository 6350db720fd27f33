/*
 * Holds a single interval string behind a setter and getter.
 */
package yw.wemet.ngageapp.options;

public class Geodata {
    private String interval;

    public void setinterval(String interval) {
        this.interval = interval;
    }

    public String getInterval() {
        return interval;
    }
}
