/*
 * Uploads a caller-supplied public key to the same confirm endpoint that E2EApiInteractor uses,
 * with app_burn fixed at "0", and reports the result through onSuccess and onError. It handles
 * only the "Common/e2e_api_confirmupdate" type, and for that type config must be an
 * E2EConfirmApiConfig. The call is stored so cancelRequest can cancel it after execute has run.
 */
package yw.wemet.ngageapp.apiservice.interactors.e2e;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;
import yw.wemet.ngageapp.apiservice.builders.param.e2e.E2EConfirmApiConfig;
import yw.wemet.ngageapp.apiservice.config.ApiConfigInterface;
import yw.wemet.ngageapp.apiservice.config.RetrofitInstance;
import yw.wemet.ngageapp.apiservice.interactors.ApiInteractor;
import yw.wemet.ngageapp.apiservice.response_pojo.HeaderResponse;

public class E2EApiInteractor_updateOnServer extends ApiInteractor {
    ApiConfig config;
    Call<HeaderResponse> call;

    public E2EApiInteractor_updateOnServer(ApiConfig config) {
        this.config = config;
    }

    @Override
    public void execute() {

        ApiConfigInterface apiConfigInterface = RetrofitInstance.getRetrofitInstance().create(ApiConfigInterface.class);

        if (config.type.equalsIgnoreCase("Common/e2e_api_confirmupdate")) {
            String publickey= ((E2EConfirmApiConfig) config).publicKey;
            // A missing key fails at once with onError(null), and no request is sent.
            if(publickey==null){
                onError(null);
                return;
            }

            call = apiConfigInterface.confirmE2EApi(config.user_id, config.app_id, config.platform, config.imei, "0",
                    publickey);
        }

        call.enqueue(new Callback<HeaderResponse>() {
            @Override
            public void onResponse(Call<HeaderResponse> call, Response<HeaderResponse> response) {
                // On success the ResponseDetail goes to onSuccess. A rejected response or a
                // network failure both end in onError(null).
                if (isRequestSuccess(response)) {
                    onSuccess(response.body().getResponseDetail());
                } else {
                    onError(null);
                }
            }

            @Override
            public void onFailure(Call<HeaderResponse> call, Throwable t) {
                onError(null);
            }
        });
    }


    @Override
    public void cancelRequest() {

        try {
            // Cancelling tells the listener through onError(null), and so does any exception
            // raised while cancelling.
            if (call != null && call.isExecuted()) {
                call.cancel();
                callback.onError(null);
            }
        } catch (Exception e){
            callback.onError(null);
        }
    }


}
