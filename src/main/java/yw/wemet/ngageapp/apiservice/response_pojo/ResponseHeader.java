/*
 * Gson sets requestType from "request_type", and a reply without that key leaves it null.
 * "success".equalsIgnoreCase(...) is therefore the null-safe way to test it.
 */
package yw.wemet.ngageapp.apiservice.response_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Header of an API reply. request_type is "success" when the server handled the request.
 */
public class ResponseHeader {

    @SerializedName("request_type")
    @Expose
    private String requestType;

    public String getRequestType() {
        return requestType;
    }
}
