/*
 * Gson model of the theme store answer. Each field is filled from the JSON key named in its
 * @SerializedName, and a key missing from the answer leaves its field null, so callers must check
 * every getter for null.
 */
package yw.wemet.ngageapp.apiservice.ThemeModal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import yw.wemet.ngageapp.apiservice.response_pojo.ResponseHeader;
import yw.wemet.ngageapp.model.AutoDownloadInfo;

/**
 * Reply of the chat and app theme stores: the themes, the store version, a message set instead
 * of themes when there is nothing to show, and the themes to download on their own.
 */
public class ThemeTopModal {

    @SerializedName("ResponseHeader")
    @Expose
    private ResponseHeader responseHeader;

    @SerializedName("ResponseDetail")
    @Expose
    private List<ThemeDetail> responseDetail;

    @SerializedName("response_msg")
    @Expose
    private String response_msg;

    @SerializedName("version")
    @Expose
    private String version;

    @SerializedName("autodownload_info")
    @Expose
    private List<AutoDownloadInfo> autodownload_info;

    public ResponseHeader getResponseHeader() {
        return responseHeader;
    }

    public List<ThemeDetail> getResponseDetail() {
        return responseDetail;
    }

    public String getResponse_msg() {
        return response_msg;
    }

    public String getVersion() {
        return version;
    }

    public List<AutoDownloadInfo> getAutodownload_info() {
        return autodownload_info;
    }
}
