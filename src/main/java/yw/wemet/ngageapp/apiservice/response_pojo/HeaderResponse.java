/*
 * Gson envelope for the generic API reply, which pairs a ResponseHeader with a single
 * ResponseDetail object.
 */
package yw.wemet.ngageapp.apiservice.response_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HeaderResponse {

    @SerializedName("ResponseDetail")
    @Expose
    private ResponseDetail responseDetail;
    @SerializedName("ResponseHeader")
    @Expose
    private ResponseHeader responseHeader;

    /**
     * The e2e interactors pass this value straight to onSuccess. It is null when the reply has no
     * "ResponseDetail" key.
     */
    public ResponseDetail getResponseDetail() {
        return responseDetail;
    }

    public void setResponseDetail(ResponseDetail responseDetail) {
        this.responseDetail = responseDetail;
    }

    public ResponseHeader getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(ResponseHeader responseHeader) {
        this.responseHeader = responseHeader;
    }
}
