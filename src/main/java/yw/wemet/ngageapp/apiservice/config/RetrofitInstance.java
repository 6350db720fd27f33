/*
 * Each public getter resolves a base URL when it is called and passes it to build. build wraps
 * that URL in a Retrofit client with scalar and lenient Gson converters, a 60-second read timeout
 * and main-thread callbacks. Interactors call a getter for every request and create their
 * ApiConfigInterface from the client it returns.
 */
package yw.wemet.ngageapp.apiservice.config;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import yw.wemet.ngageapp.BaseURL;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Builds the Retrofit clients of the interactors. The base URLs are settings: the API link stored
 * in the SHPF_URL preferences (live or test link, as UtilFunctions.IS_LIVE says), else the REST
 * base setting (BaseURL: ngage.api.url, else ConstantApi.BaseUrl); the cloud calls use the stored
 * cloud URL. A new client is built on every call, so a changed setting reaches the next request.
 */
public class RetrofitInstance {

    /**
     * Applies to reads only; connect and write timeouts stay at OkHttp's defaults.
     */
    private static final int TIMEOUT_SECONDS = 60;

    /** The main REST backend. */
    public static Retrofit getRetrofitInstance() {
        return build(getApiBaseUrl());
    }

    /** The REST backend of the translate calls (country list), which is the main one. */
    public static Retrofit getRAPIRetrofitInstance() {
        // Resolves the same URL as getRetrofitInstance, so both methods return equivalent clients.
        return build(getApiBaseUrl());
    }

    /** The N-koza cloud backend; falls back to the main REST backend when no cloud URL is stored. */
    public static Retrofit getRetrofitInstanceForOwnCloud() {
        String cloudUrl = UtilFunctions.getInstance().getCloudUrl(MainApp.getInstance());
        // TextUtils.isEmpty is true for both null and "", so either counts as no stored cloud URL.
        return build(TextUtils.isEmpty(cloudUrl) ? getApiBaseUrl() : cloudUrl);
    }

    /**
     * The stored API link, or the REST base setting before the app settings have stored one.
     */
    static String getApiBaseUrl() {
        SharedPreferences preferences = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, 0);
        // The key is chosen from IS_LIVE at call time; a missing key yields null, which falls
        // through to BaseURL on the next line.
        String baseUrl = preferences.getString(UtilFunctions.IS_LIVE ? UtilFunctions.API_LINK_LIVE_ANDROID
                : UtilFunctions.API_LINK_TEST_ANDROID, null);
        return TextUtils.isEmpty(baseUrl) ? BaseURL.getApiLinkLiveAndroid() : baseUrl;
    }

    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so one is appended. Answers
     * reach the interactors' callbacks on the main thread, which show them (Retrofit's own default
     * only on a VM that names itself Dalvik).
     */
    private static Retrofit build(String baseUrl) {
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        // Lenient parsing lets Gson accept slightly malformed JSON instead of failing the call.
        Gson gson = new GsonBuilder().setLenient().create();
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
