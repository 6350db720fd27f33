/*
 * Gson envelope for a server response, pairing the shared response header with a ResponseDetail
 * body. Both are read from the capitalised JSON keys "ResponseHeader" and "ResponseDetail", and
 * either field stays null when its key is absent from the JSON.
 */
package yw.wemet.ngageapp.countryflag;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import yw.wemet.ngageapp.apiservice.response_pojo.ResponseHeader;

public class CountryFlagResponse {

    @SerializedName("ResponseHeader")
    @Expose
    private ResponseHeader responseHeader;
    @SerializedName("ResponseDetail")
    @Expose
    private ResponseDetail responseDetail;

    /**
     * 
     * @return
     *     The responseDetail
     */
    public ResponseDetail getResponseDetail() {
        return responseDetail;
    }

    /**
     * 
     * @param responseDetail
     *     The ResponseDetail
     */
    public void setResponseDetail(ResponseDetail responseDetail) {
        this.responseDetail = responseDetail;
    }

    /**
     * 
     * @return
     *     The responseHeader
     */
    public ResponseHeader getResponseHeader() {
        return responseHeader;
    }

    /**
     * 
     * @param responseHeader
     *     The ResponseHeader
     */
    public void setResponseHeader(ResponseHeader responseHeader) {
        this.responseHeader = responseHeader;
    }

}
