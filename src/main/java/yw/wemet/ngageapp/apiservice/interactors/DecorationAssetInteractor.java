/*
 * Requests decoration assets with the same sticker request and fields as the "Store" path of
 * AppSettingsInteractor, built from a MediaApiConfig given through setApiConfig. A 2xx body goes
 * to the callback as text and a non-2xx reply to onError(null). onFailure is empty, so a transport
 * failure gives no callback. The call is a local variable and cancelRequest does nothing.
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

public class DecorationAssetInteractor extends ApiInteractor {

    ApiConfig apiConfig;

    /**
     * Stores the config in this class's own field, which execute reads; the base config field
     * stays unset.
     */
    @Override
    public void setApiConfig(ApiConfig apiConfig) {
        this.apiConfig = apiConfig;
    }

    @Override
    public void execute() {

        ApiConfigInterface mInterfaceInstance = RetrofitInstance.getRetrofitInstance().create(ApiConfigInterface.class);

        // Throws ClassCastException outside the try if the config is not a MediaApiConfig, and
        // NullPointerException if setApiConfig was never called.
        MediaApiConfig config = (MediaApiConfig) apiConfig;

        Call<ResponseBody>  call = mInterfaceInstance.stickerReq(config.user_id,
                config.version, config.s_id, config.app_id, config.app_theme_id, config.lang_id,
                config.cat, config.refresh, config.tab, config.aver, config.offset, config.searchby,
                config.key, config.t_dt,"android");
        try {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // Body read errors and exceptions thrown by the callback are ignored without a
                    // log.
                    try {
                        if (response.isSuccessful()) {
                            getCallback().onSuccess(response.body().string());
                        } else {
                            onError(null);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            // Only exceptions from enqueue itself are printed here.
            PrintUtil.printStackTrace(e);
        }
    }

    @Override
    public void cancelRequest() {

    }
}
