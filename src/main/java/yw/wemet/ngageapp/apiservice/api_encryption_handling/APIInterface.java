/*
 * Retrofit endpoint declarations used with the clients from APIClient. Most take the endpoint path
 * as an encoded path value, so a name like "Atwork/get_corp_password" keeps its slash and resolves
 * against the base URL. Responses come back as raw bodies, except createResponseParam, which Gson
 * maps into EncryptedResponse.
 */
package yw.wemet.ngageapp.apiservice.api_encryption_handling;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface APIInterface {


    /**
     * Multipart POST with a map of prebuilt RequestBody parts and one file part.
     */
    @Multipart
    @POST("{apiname}")
    Call<ResponseBody> sentFileUploadRequest(@Path(value = "apiname", encoded = true) String name,
                                             @PartMap Map<String, RequestBody> params,
                                             @Part MultipartBody.Part file);

    /**
     * Each map entry becomes one form field; APIRequestHandler swaps null values for "" before
     * passing its map.
     */
    @FormUrlEncoded
    @POST("{apiname}")
    Call<ResponseBody> sendRequest(@Path(value = "apiname", encoded = true) String name,
                                   @FieldMap Map<String, String> params);

    /**
     * Each String in data becomes its own text part, and every element of file is sent as a
     * separate part.
     */
    @Multipart
    @POST("{apiname}")
    Call<ResponseBody> fileUploadRequest(@Path(value = "apiname", encoded = true) String name, @PartMap Map<String, String> data, @Part List<MultipartBody.Part> file);

    @Streaming
    @GET
    Call<ResponseBody> downloadFileRequest(@Url String fileUrl);

    @FormUrlEncoded
    @POST("{apiname}")
    Call<EncryptedResponse> createResponseParam(@Path(value = "apiname", encoded = true) String name, @Field("data") String data, @Field("key") String key, @Field("token") String token);

    /**
     * Fixed path resolved against whichever client's base URL creates the interface; timestamp is
     * sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("atwork/audit_log_v1")
    Call<ResponseBody> sendAuditLog(
            @Field("ownerXmppId") String ownerXmppId,
            @Field("selfXmppId") String selfXmppId,
            @Field("event_id") String event_id,
            @Field("contentId") String contentId,
            @Field("contentType") String contentType,
            @Field("audit_id") String audit_id,
            @Field("packet_id") String packet_id,
            @Field("creator") String creator,
            @Field("app_id") String app_id,
            @Field("c_name") String c_name,
            @Field("label_id") String label_id,
            @Field("platform") String platform,
            @Field("receiver") String receiver,
            @Field("device") String device,
            @Field("extra") String extra,
            @Field("timestamp") long timestamp,
            @Field("corp_id") String corp_id,
            @Field("username") String username,
            @Field("master_pin") String master_pin);
}
