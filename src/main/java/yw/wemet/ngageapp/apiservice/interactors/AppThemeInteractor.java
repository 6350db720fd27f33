/*
 * Sends the app theme store request built from a MediaApiConfig and reports the result through the
 * ApiInteractor callbacks. execute builds the call and enqueues it, keeping it in the call field
 * so that cancelRequest can stop it later. The callbacks run on the main thread set up by
 * RetrofitInstance.
 */
package yw.wemet.ngageapp.apiservice.interactors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;
import yw.wemet.ngageapp.apiservice.builders.param.MediaApiConfig;
import yw.wemet.ngageapp.apiservice.config.ApiConfigInterface;
import yw.wemet.ngageapp.apiservice.config.RetrofitInstance;

/**
 * The app theme store request. The config must be a MediaApiConfig; the raw body text goes to
 * onSuccess, and a failed or non-2xx request to onError.
 */
public class AppThemeInteractor extends ApiInteractor {

    /**
     * Set by execute; it stays null until then, which cancelRequest checks.
     */
    Call<ResponseBody> call;

    public AppThemeInteractor(ApiConfig config) {
        this.config = config;
    }

    @Override
    public void execute() {
        // Any config other than a MediaApiConfig throws ClassCastException here, before a request
        // is made.
        MediaApiConfig config = (MediaApiConfig) this.config;
        // The last argument is always "android".
        call = RetrofitInstance.getRetrofitInstance().create(ApiConfigInterface.class)
                .requestAppThemeApi(config.user_id, config.version, config.s_id, config.app_id,
                        config.app_theme_id, config.lang_id, config.aver, config.offset, config.t_dt, "android");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body. An IOException while reading lands in the
                        // catch block and ends in onError.
                        onSuccess(response.body().string());
                        return;
                    }
                } catch (Exception e) {
                    // an unreadable body is reported as an error below
                }
                onError(null);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onError(null);
            }
        });
    }

    @Override
    public void cancelRequest() {
        // isExecuted is true once enqueue has run, so a call that never started is left alone.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }
}
