/*
 * Holds one scan's values, written only through setters with no getters here. Each value is a
 * string kept exactly as given, so coordinates and time are not parsed or checked.
 */
package yw.wemet.ngageapp.wavemark;

/**
 * One code scan: the code read, the kind of banner, where and when it was scanned and whether the
 * server has checked it.
 */
public class ScanData {

    private String code;
    private String bannerType;
    private String lattitude;
    private String longitude;
    private String time;
    /**
     * Stored as text, so any value the caller passes is kept.
     */
    private String serverCheck;

    public void setCode(String code) {
        this.code = code;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setServerCheck(String serverCheck) {
        this.serverCheck = serverCheck;
    }
}
