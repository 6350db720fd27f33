/*
 * Sends the asset category request built from a MediaApiConfig and hands the body text to
 * onSuccess; a non-2xx reply, a failed read or a transport failure all give onError(null). The
 * constructor casts the config, so a config of another type fails at construction, not at execute.
 * The call is kept in a field so that cancelRequest can stop it.
 */
package yw.wemet.ngageapp.apiservice.interactors;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;
import yw.wemet.ngageapp.apiservice.builders.param.MediaApiConfig;
import yw.wemet.ngageapp.apiservice.config.ApiConfigInterface;
import yw.wemet.ngageapp.apiservice.config.RetrofitInstance;
import yw.wemet.ngageapp.util.PrintUtil;

public class AssetCategoryApiInteractor extends ApiInteractor {

    Call<ResponseBody> call;
    MediaApiConfig config;

    public AssetCategoryApiInteractor(ApiConfig config){
        this.config = (MediaApiConfig) config;
    }

    @Override
    public void execute() {
        ApiConfigInterface mInterfaceInstance = RetrofitInstance.getRetrofitInstance()
                .create(ApiConfigInterface.class);
        // Parameters come from the MediaApiConfig, with "android" as a fixed last value.
        call = mInterfaceInstance.requestAssetApi(config.user_id, config.version, config.s_id,
                        config.app_id, config.app_theme_id, config.lang_id, config.type_id, config.key,
                        config.tab, config.aver, config.offset, config.searchby, config.refresh, config.t_dt,"android");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try{
                        // The body text is passed unparsed; string() consumes the body.
                        onSuccess(response.body().string());
                    } catch (IOException e) {
                        PrintUtil.printStackTrace(e);
                        onError(null);
                    }
                }else{
                    onError(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onError(null);
            }
        });
    }

    @Override
    public void cancelRequest() {
        // Cancels only an enqueued call and reports onError(null) directly; if cancelling throws,
        // onError(null) is still sent.
        try {
            if (call != null && call.isExecuted()) {
                call.cancel();
                callback.onError(null);
            }
        } catch (Exception ex) {
            callback.onError(null);
        }
    }
}
