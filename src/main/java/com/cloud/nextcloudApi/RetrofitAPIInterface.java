/*
 * Retrofit service whose endpoint path and query parameters are chosen at call time, returning the
 * raw response body for the caller to parse.
 */
package com.cloud.nextcloudApi;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface RetrofitAPIInterface {
    /**
     * encoded = true inserts apiName and the query values as given, without further
     * percent-encoding, so slashes stay as path separators and callers must pre-encode any special
     * characters.
     */
    @POST("{apiName}")
    Call<ResponseBody> sendPostRequestInQuery(@Path(value = "apiName", encoded = true) String apiName, @QueryMap(encoded = true) Map<String, String> queue);

    @PUT("{apiName}")
    Call<ResponseBody> sendPutRequestInQuery(@Path(value = "apiName", encoded = true) String apiName, @QueryMap(encoded = true) Map<String, String> queue);
}
