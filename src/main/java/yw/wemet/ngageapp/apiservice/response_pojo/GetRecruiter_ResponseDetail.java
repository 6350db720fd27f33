/*
 * Gson fills both fields by their serialized names, and a missing key leaves its field null. Only
 * getters are provided, so the object is read-only once parsed.
 */
package yw.wemet.ngageapp.apiservice.response_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Detail of the get/set recruiter reply. Status "1" means a recruiter is set, and userinfo then
 * names it.
 */
public class GetRecruiter_ResponseDetail {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("userinfo")
    @Expose
    private Userinfo userinfo;

    public String getStatus() {
        return status;
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }
}
