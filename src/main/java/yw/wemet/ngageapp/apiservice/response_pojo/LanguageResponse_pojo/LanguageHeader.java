/*
 * Gson envelope for the language reply. Unlike HeaderResponse, its ResponseDetail is a list with
 * one Lang_ResponseDetail per module, alongside a plain ResponseHeader. It does not extend
 * CommonHeaderResponse.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.LanguageResponse_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import yw.wemet.ngageapp.apiservice.response_pojo.ResponseHeader;

public class LanguageHeader {

    @SerializedName("ResponseHeader")
    @Expose
    private ResponseHeader responseHeader;
    /**
     * Null when the reply has no "ResponseDetail" array. An empty JSON array gives an empty list.
     */
    @SerializedName("ResponseDetail")
    @Expose
    private List<Lang_ResponseDetail> responseDetail = null;

    public ResponseHeader getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(ResponseHeader responseHeader) {
        this.responseHeader = responseHeader;
    }

    public List<Lang_ResponseDetail> getResponseDetail() {
        return responseDetail;
    }

    public void setResponseDetail(List<Lang_ResponseDetail> responseDetail) {
        this.responseDetail = responseDetail;
    }

}
