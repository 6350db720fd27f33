/*
 * Requests chat theme data from a MediaApiConfig given to the constructor and passes the raw body
 * text to the callback. The config is stored uncast and only cast in execute, so a config of the
 * wrong type fails there. Non-2xx replies and transport failures both give onError(null). The call
 * is a local variable, so cancelRequest has nothing to cancel and does nothing.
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
import yw.wemet.ngageapp.util.PrintUtil;

public class ChatThemeInteractor extends ApiInteractor {

    ApiConfig apiConfig;

    public ChatThemeInteractor(ApiConfig config){
        this.apiConfig = config;
    }

    @Override
    public void execute() {
        ApiConfigInterface mInterfaceInstance =
                RetrofitInstance.getRetrofitInstance()
                        .create(ApiConfigInterface.class);
        // Throws ClassCastException outside the try when the config is not a MediaApiConfig.
        MediaApiConfig config =(MediaApiConfig) apiConfig;

        // Sends fewer fields than the sticker request: no category, tab, key or refresh, only aver
        // and offset for paging.
        Call<ResponseBody> call = mInterfaceInstance.requestChatThemeApi(
                config.user_id, config.version, config.s_id, config.app_id,
                config.app_theme_id, config.lang_id, config.aver, config.offset, config.t_dt, "android");

        // Only exceptions thrown by enqueue itself are caught here; they are printed and no
        // callback is made.
        try {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The inner catch logs body read and callback errors, so the
                    // outer catch only sees exceptions from outside it.
                    try {
                        if (response.isSuccessful()) {
                            try {
                                final String output = response.body().string();
                                getCallback().onSuccess(output);
                            } catch (Exception e) {
                                PrintUtil.logError("Exception", e.getLocalizedMessage());
                            }
                        } else {
                            // A non-2xx reply carries no detail; the callback gets null.
                            onError(null);
                        }
                    } catch (Exception e) {
                        PrintUtil.logError("Exception", e.getLocalizedMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    onError(null);
                }
            });
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    @Override
    public void cancelRequest() {

    }
}
