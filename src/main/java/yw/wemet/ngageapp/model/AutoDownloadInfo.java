/*
 * Gson model for auto-download details: an id, a price id and a zip value, all strings. Each field
 * is serialized under a JSON key equal to its own name. A key missing from the JSON leaves its
 * field null.
 */
package yw.wemet.ngageapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoDownloadInfo {
    @Expose
    @SerializedName("auto_download_id")
    private String auto_download_id;
    @Expose
    @SerializedName("auto_download_price_id")
    private String auto_download_price_id;
    @Expose
    @SerializedName("auto_download_zip")
    private String auto_download_zip;

    public String getAuto_download_id() {
        return auto_download_id;
    }

    public void setAuto_download_id(String auto_download_id) {
        this.auto_download_id = auto_download_id;
    }

    public String getAuto_download_price_id() {
        return auto_download_price_id;
    }

    public void setAuto_download_price_id(String auto_download_price_id) {
        this.auto_download_price_id = auto_download_price_id;
    }

    public String getAuto_download_zip() {
        return auto_download_zip;
    }

    public void setAuto_download_zip(String auto_download_zip) {
        this.auto_download_zip = auto_download_zip;
    }
}
