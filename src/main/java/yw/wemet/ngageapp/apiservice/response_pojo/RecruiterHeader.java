/*
 * Gson response for recruiter calls. It adds a ResponseDetail parsed as
 * GetRecruiter_ResponseDetail to whatever CommonHeaderResponse declares.
 */
package yw.wemet.ngageapp.apiservice.response_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import yw.wemet.ngageapp.apiservice.response_pojo.GroupResponse_pojo.CommonHeaderResponse;

public class RecruiterHeader extends CommonHeaderResponse {

    @SerializedName("ResponseDetail")
    @Expose
    private GetRecruiter_ResponseDetail responseDetail;

    public GetRecruiter_ResponseDetail getResponseDetail() {
        return responseDetail;
    }

    public void setResponseDetail(GetRecruiter_ResponseDetail responseDetail) {
        this.responseDetail = responseDetail;
    }
}
