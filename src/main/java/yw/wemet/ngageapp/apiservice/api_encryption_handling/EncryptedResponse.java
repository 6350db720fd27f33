/*
 * Gson target for createResponseParam replies, mapping data, key and validatetoken by their JSON
 * names.
 */
package yw.wemet.ngageapp.apiservice.api_encryption_handling;

import com.google.gson.annotations.SerializedName;

public class EncryptedResponse {
    @SerializedName("data")
    public String data;
    @SerializedName("key")
    public String key;
    @SerializedName("validatetoken")
    public String validatetoken;
}
