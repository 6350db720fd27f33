/*
 * Singleton that sends the Nkoza registration request through the app's Retrofit API and hands the
 * outcome to an ApiCallback. The common request fields go into a MediaApiConfig.Configuration. The
 * built MediaApiConfig then supplies user id, version, app id, platform and t_dt for the
 * nkozaregistration call, which is queued to run asynchronously.
 */
package yw.nkoza.utils;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.apiservice.builders.param.MediaApiConfig;
import yw.wemet.ngageapp.apiservice.config.ApiConfigInterface;
import yw.wemet.ngageapp.apiservice.config.RetrofitInstance;
import yw.wemet.ngageapp.apiservice.util.ApiCallback;
import yw.wemet.ngageapp.util.MainApp;

/**
 * Server calls of the Nkoza screens.
 */
public class Helper {

    private static Helper instance;

    private Helper() {
    }

    public static synchronized Helper getInstance() {
        if (instance == null)
            instance = new Helper();
        return instance;
    }

    /**
     * Registers the user with the Nkoza file server ("registration/register_owncloud"). The
     * callback gets the reply's body text, which carries the account's "nkoza_user" and
     * "nkoza_password" in its "ResponseDetail"; a failed request gives onError with the reason.
     */
    public void setupOwnCloudNKozaDetails(final ApiCallback callback) {
        MediaApiConfig.Configuration params = new MediaApiConfig.Configuration();
        // params is handed to setCommonParams before MediaApiConfig is built from it, so whatever
        // that call sets reaches the request.
        RestMethods.getinstance().setCommonParams(params, MainApp.getInstance());
        MediaApiConfig config = new MediaApiConfig(params);
        Call<ResponseBody> call = RetrofitInstance.getRetrofitInstance().create(ApiConfigInterface.class)
                .nkozaregistration(config.user_id, config.version, config.app_id, config.platform, config.t_dt);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-2xx reply or an empty body ends in onError with the HTTP code, e.g.
                    // "Nkoza registration failed with HTTP 500".
                    if (response.isSuccessful() && response.body() != null)
                        callback.onSuccess(response.body().string());
                    else
                        callback.onError("Nkoza registration failed with HTTP " + response.code());
                } catch (Exception e) {
                    // Reading the body text can throw an IOException; that, and anything thrown
                    // inside the callback, goes to onError as the exception's text.
                    callback.onError(e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure, or an error while making the request or reading the reply,
                // reaches onError as the throwable's text.
                callback.onError(t.toString());
            }
        });
    }
}
