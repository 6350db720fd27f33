/*
 * Gson fills responseHeader from the "ResponseHeader" key. Subclasses add their own detail field,
 * so getResponseHeader().getRequestType() can be checked the same way on any of them.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.GroupResponse_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import yw.wemet.ngageapp.apiservice.response_pojo.ResponseHeader;

/**
 * Base of the envelopes whose subclasses declare their own ResponseDetail type; it holds the
 * shared header.
 */
public class CommonHeaderResponse {

    @SerializedName("ResponseHeader")
    @Expose
    private ResponseHeader responseHeader;

    public ResponseHeader getResponseHeader() {
        return responseHeader;
    }
}
