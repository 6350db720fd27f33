/*
 * Gson model of a user entry. It holds four String properties mapped from snake_case keys: an id,
 * a username, a mobile number and a phone code.
 */
package yw.wemet.ngageapp.apiservice.response_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Userinfo {

    @SerializedName("engage_id")
    @Expose
    private String engageId;
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * The mobile number and phone code are kept as two separate strings, exactly as the server
     * sends them. Each is null if its key is absent.
     */
    @SerializedName("ngage_mobile")
    @Expose
    private String ngageMobile;
    @SerializedName("phonecode")
    @Expose
    private String phonecode;

    public String getEngageId() {
        return engageId;
    }

    public void setEngageId(String engageId) {
        this.engageId = engageId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNgageMobile() {
        return ngageMobile;
    }

    public void setNgageMobile(String ngageMobile) {
        this.ngageMobile = ngageMobile;
    }

    public String getPhonecode() {
        return phonecode;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
    }

}
