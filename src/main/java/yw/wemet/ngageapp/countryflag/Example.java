/*
 * Gson wrapper that reads only the "ResponseDetail" object of a response; the field is null if the
 * key is missing.
 */
package yw.wemet.ngageapp.countryflag;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Example {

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

}
