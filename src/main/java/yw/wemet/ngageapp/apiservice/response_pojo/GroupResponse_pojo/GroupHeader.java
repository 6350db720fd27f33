/*
 * Gson response for group calls. It adds a ResponseDetail typed as Group_ResponseDetail to
 * whatever CommonHeaderResponse declares.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.GroupResponse_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupHeader extends CommonHeaderResponse {

    @SerializedName("ResponseDetail")
    @Expose
    private Group_ResponseDetail responseDetail;

    public Group_ResponseDetail getResponseDetail() {
        return responseDetail;
    }

    public void setResponseDetail(Group_ResponseDetail responseDetail) {
        this.responseDetail = responseDetail;
    }
}
