/*
 * Sends device and app details from a MediaApiConfig to the app-setting request and passes the raw
 * body text to the callback. The config is cast only in execute, so a config of the wrong type
 * fails there. A non-2xx reply gives onError(null), while onFailure is empty, so a transport
 * failure brings no callback. The call is a local variable and cancelRequest does nothing.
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

public class DynamicAppSettingInteractor extends ApiInteractor {

    ApiConfig apiConfig;

    public DynamicAppSettingInteractor(ApiConfig config){
        this.apiConfig = config;
    }

    @Override
    public void execute() {
        ApiConfigInterface mInterfaceInstance =
                RetrofitInstance.getRetrofitInstance()
                        .create(ApiConfigInterface.class);
        MediaApiConfig config =(MediaApiConfig) apiConfig;
        // Fifteen config fields are sent, from app_id through t_dt; unlike the other media
        // requests, no fixed "android" value is appended, and platform comes from the config.
        Call<ResponseBody> call = mInterfaceInstance.requestAppSetting(
                config.app_id, config.version, config.os_version, config.platform,
                config.user_id, config.uuid, config.model, config.product, config.brand,
                config.manufacturer, config.emie_no, config.lang_id, config.ftime, config.fcm_t,
                config.t_dt);

        try {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-2xx reply reaches the callback as an error; read or callback errors are
                    // caught by the inner block and dropped.
                    try {
                        if (response.isSuccessful()) {
                            try {
                                final String output = response.body().string();
                                getCallback().onSuccess(output);
                            } catch (Exception e) {}
                        } else {
                            onError(null);
                        }
                    } catch (Exception e) {
                        PrintUtil.logError("Exception", e.getLocalizedMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) { }
            });
        } catch (Exception e) {
            // Only exceptions from enqueue itself land here; they are printed without a callback.
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Has no call to cancel, since execute keeps its call only in a local variable.
     */
    @Override
    public void cancelRequest() {

    }
}
