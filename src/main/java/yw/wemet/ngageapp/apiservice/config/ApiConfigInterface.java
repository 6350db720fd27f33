/*
 * Declares the app's form-POST endpoints as Retrofit calls. Every method is @FormUrlEncoded, so
 * each @Field goes into the request body under its quoted name, in parameter order. Methods
 * returning Call<ResponseBody> hand back the raw body for the caller to parse, while the others
 * are converted into the named response type by the converter of the Retrofit instance.
 */
package yw.wemet.ngageapp.apiservice.config;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import yw.wemet.ngageapp.apiservice.response_pojo.HeaderResponse;
import yw.wemet.ngageapp.apiservice.response_pojo.RecruiterHeader;
import yw.wemet.ngageapp.countryflag.CountryFlagResponse;

/**
 * The REST calls made through the interactors. Paths are relative to the base URL of the Retrofit
 * instance that creates this interface (RetrofitInstance). A null argument leaves its field out of
 * the form.
 */
public interface ApiConfigInterface {

    @FormUrlEncoded
    @POST("pinapis/create_pswd_with_otp")
    Call<ResponseBody> createpassword(@Field("user_id") String user_id,
                                      @Field("app_id") String app_id,
                                      @Field("password") String password,
                                      @Field("verification_code") String varification_code,
                                      @Field("s_id") String s_id,
                                      @Field("t_dt") String t_dt,
                                      @Field("username") String userName);

    /**
     * Fifteen String parameters follow one another and callers pass them by position, so swapping
     * two of them, such as version and s_id, still compiles and sends the wrong values.
     */
    @FormUrlEncoded
    @POST("Assets/asset_master")
    Call<ResponseBody> stickerReq(@Field("user_id") String user_id,
                                  @Field("version") String version,
                                  @Field("s_id") String s_id,
                                  @Field("app_id") String app_id,
                                  @Field("app_theme_id") String app_theme_id,
                                  @Field("lang_id") String lang_id,
                                  @Field("cat") String cat,
                                  @Field("refresh") String refresh,
                                  @Field("tab") String tab,
                                  @Field("aver") String aver,
                                  @Field("offset") String offset,
                                  @Field("searchby") String searchby,
                                  @Field("key") String key,
                                  @Field("t_dt") String t_dt,
                                  @Field("platform") String platform);

    /**
     * Unlike stickerReq, this call sends type_id and orders key, tab, aver, offset, searchby and
     * refresh differently, so argument lists cannot be copied between the two calls unchanged.
     */
    @FormUrlEncoded
    @POST("Assets/asset_categoryv1")
    Call<ResponseBody> requestAssetApi(@Field("user_id") String user_id,
                                       @Field("version") String version,
                                       @Field("s_id") String s_id,
                                       @Field("app_id") String app_id,
                                       @Field("app_theme_id") String app_theme_id,
                                       @Field("lang_id") String lang_id,
                                       @Field("type_id") String type_id,
                                       @Field("key") String key,
                                       @Field("tab") String tab,
                                       @Field("aver") String aver,
                                       @Field("offset") String offset,
                                       @Field("searchby") String searchby,
                                       @Field("refresh") String refresh,
                                       @Field("t_dt") String t_dt,
                                       @Field("platform") String platform);

    /**
     * Sends only the common fields plus app_theme_id, aver and offset; there is no cat, tab or key
     * here.
     */
    @FormUrlEncoded
    @POST("Assets/chat_theme_catv1")
    Call<ResponseBody> requestChatThemeApi(@Field("user_id") String user_id,
                                           @Field("version") String version,
                                           @Field("s_id") String s_id,
                                           @Field("app_id") String app_id,
                                           @Field("app_theme_id") String app_theme_id,
                                           @Field("lang_id") String lang_id,
                                           @Field("aver") String aver,
                                           @Field("offset") String offset,
                                           @Field("t_dt") String t_dt,
                                           @Field("platform") String platform);

    /**
     * Same fields as the chat theme request, for the app theme store.
     */
    @FormUrlEncoded
    @POST("Assets/app_theme_catv1")
    Call<ResponseBody> requestAppThemeApi(@Field("user_id") String user_id,
                                          @Field("version") String version,
                                          @Field("s_id") String s_id,
                                          @Field("app_id") String app_id,
                                          @Field("app_theme_id") String app_theme_id,
                                          @Field("lang_id") String lang_id,
                                          @Field("aver") String aver,
                                          @Field("offset") String offset,
                                          @Field("t_dt") String t_dt,
                                          @Field("platform") String platform);

    /**
     * The parameter emie_no is sent as imei_no, and this list starts with app_id and version,
     * unlike the asset calls, which start with user_id.
     */
    @FormUrlEncoded
    @POST("Appsettings/app_settings_v1")
    Call<ResponseBody> requestAppSetting(@Field("app_id") String app_id,
                                         @Field("version") String version,
                                         @Field("os_version") String os_version,
                                         @Field("platform") String platform,
                                         @Field("user_id") String user_id,
                                         @Field("uuid") String uuid,
                                         @Field("model") String model,
                                         @Field("product") String product,
                                         @Field("brand") String brand,
                                         @Field("manufacturer") String manufacturer,
                                         @Field("imei_no") String emie_no,
                                         @Field("lang_id") String lang_id,
                                         @Field("ftime") String ftime,
                                         @Field("fcm_t") String fcm_t,
                                         @Field("t_dt") String t_dt);

    /**
     * The only call here that takes a single field, and its reply is converted straight into
     * CountryFlagResponse.
     */
    @FormUrlEncoded
    @POST("TranslateV1/get_country")
    Call<CountryFlagResponse> requestCFApi(@Field("lang_id") String lang_id);

    /**
     * The path starts with lower-case registration/, while registrationEmail uses Registration/;
     * paths are sent exactly as written, so their case is kept as declared.
     */
    @FormUrlEncoded
    @POST("registration/register_owncloud")
    Call<ResponseBody> nkozaregistration(@Field("user_id") String user_id,
                                         @Field("version") String version,
                                         @Field("app_id") String app_id,
                                         @Field("platform") String platform,
                                         @Field("t_dt") String t_dt);

    /**
     * The cloud keyword and folder calls share one endpoint; request_type chooses the action.
     */
    @FormUrlEncoded
    @POST("N-koza/api.php")
    Call<ResponseBody> sendKeyword(@Field("request_type") String request_type,
                                   @Field("fileid") String fileid,
                                   @Field("keyword") String keyword,
                                   @Field("uid") String uid,
                                   @Field("t_dt") String t_dt);

    /**
     * Only request_type, uid and t_dt are sent; no keyword or file id goes with this request.
     */
    @FormUrlEncoded
    @POST("N-koza/api.php")
    Call<ResponseBody> getKeyword(@Field("request_type") String request_type,
                                  @Field("uid") String uid,
                                  @Field("t_dt") String t_dt);

    /**
     * Folder values and uid go in one request, with flocal_name placed after uid rather than
     * beside the other folder fields in the parameter list.
     */
    @FormUrlEncoded
    @POST("N-koza/api.php")
    Call<ResponseBody> sendFolder(@Field("request_type") String request_type,
                                  @Field("folderid") String folderid,
                                  @Field("foldercolor") String foldercolor,
                                  @Field("icon_id") String icon_id,
                                  @Field("uid") String uid,
                                  @Field("flocal_name") String flocal_name,
                                  @Field("t_dt") String t_dt);

    /**
     * The e2e calls send no s_id, version or t_dt, only the user, app, platform and imei fields,
     * and the reply is converted into HeaderResponse.
     */
    @FormUrlEncoded
    @POST("Common/e2e_api_request")
    Call<HeaderResponse> requestE2EApi(@Field("user_id") String user_id,
                                       @Field("app_id") String app_id,
                                       @Field("platform") String platform,
                                       @Field("imei") String imei);

    /**
     * Adds app_burn and public_key to the e2e request fields; public_key is taken from the
     * parameter publicKey.
     */
    @FormUrlEncoded
    @POST("Common/e2e_api_confirm")
    Call<HeaderResponse> confirmE2EApi(@Field("user_id") String user_id,
                                       @Field("app_id") String app_id,
                                       @Field("platform") String platform,
                                       @Field("imei") String imei,
                                       @Field("app_burn") String app_burn,
                                       @Field("public_key") String publicKey);

    /**
     * The path uses lower-case common/, unlike the Common/ of the e2e calls, and the reply is
     * converted into RecruiterHeader.
     */
    @FormUrlEncoded
    @POST("common/get_my_recruiter")
    Call<RecruiterHeader> getMyRecruiter(@Field("user_id") String user_id,
                                         @Field("app_id") String app_id,
                                         @Field("version") String version,
                                         @Field("s_id") String s_id,
                                         @Field("t_dt") String t_dt);

    /**
     * The last five fields follow the common ones in the order hash_cn, phonecode, mobile, name,
     * qrcode, which differs from the field order of RecruiterConfig, so each argument must be
     * matched by name.
     */
    @FormUrlEncoded
    @POST("common/set_my_recruiter")
    Call<RecruiterHeader> setMyRecruiter(@Field("user_id") String user_id,
                                         @Field("app_id") String app_id,
                                         @Field("version") String version,
                                         @Field("s_id") String s_id,
                                         @Field("t_dt") String t_dt,
                                         @Field("hash_cn") String hash_cn,
                                         @Field("phonecode") String phonecode,
                                         @Field("mobile") String mobile,
                                         @Field("name") String name,
                                         @Field("qrcode") String qrcode);

    /**
     * from_register is passed as a string, and the reply is converted into HeaderResponse, as with
     * the e2e calls.
     */
    @FormUrlEncoded
    @POST("Registration/registration_email")
    Call<HeaderResponse> registrationEmail(@Field("user_id") String user_id,
                                           @Field("app_id") String app_id,
                                           @Field("version") String version,
                                           @Field("s_id") String s_id,
                                           @Field("t_dt") String t_dt,
                                           @Field("email_id") String email_id,
                                           @Field("from_register") String from_register);
}
