/*
 * Gson reads the three snake_case keys into camelCase fields. All three are strings, so
 * is_existing and e2e_version stay as text with no numeric parsing, and any missing key reads back
 * as null.
 */
package yw.wemet.ngageapp.apiservice.response_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Detail of the e2e request reply: whether the user already has a key on another device
 * ("1"), the e2e version of that key and the user's public key.
 */
public class ResponseDetail {

    @SerializedName("is_existing")
    @Expose
    private String isExisting;

    @SerializedName("e2e_version")
    @Expose
    private String e2eVersion;

    @SerializedName("user_public_key")
    @Expose
    private String userPublicKey;

    public String getIsExisting() {
        return isExisting;
    }

    public String getE2eVersion() {
        return e2eVersion;
    }

    public String getUserPublicKey() {
        return userPublicKey;
    }
}
