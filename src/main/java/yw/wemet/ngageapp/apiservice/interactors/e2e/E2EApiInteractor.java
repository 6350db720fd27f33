/*
 * Sends one of two end-to-end key requests through Retrofit, choosing the endpoint from
 * config.type, and reports the outcome through the inherited onSuccess and onError hooks. The
 * built call is kept in a field so cancelRequest can reach it, which means cancelling only has an
 * effect after execute has run. The confirm request sends the public key that CryptoHelper holds
 * for this device's own mobile number.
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
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class E2EApiInteractor extends ApiInteractor {
    /**
     * Request parameters. For the confirm type this must be an E2EConfirmApiConfig, because
     * execute casts it to read app_burn.
     */
    ApiConfig config;
     /**
      * Set by execute and read by cancelRequest.
      */
     Call<HeaderResponse> call;


    public E2EApiInteractor(ApiConfig config) {
        this.config = config;
    }

    @Override
    public void execute() {

        ApiConfigInterface apiConfigInterface = RetrofitInstance.getRetrofitInstance().create(ApiConfigInterface.class);


        // Types are matched ignoring case. execute expects config.type to be one of these two
        // endpoint names.
        if (config.type.equalsIgnoreCase("Common/e2e_api_request")) {
            call = apiConfigInterface.requestE2EApi(config.user_id, config.app_id, config.platform, config.imei);
        } else if (config.type.equalsIgnoreCase("Common/e2e_api_confirm")) {
            // confirm sends this device's public key for the own mobile number
            call = apiConfigInterface.confirmE2EApi(config.user_id, config.app_id, config.platform, config.imei, ((E2EConfirmApiConfig) config).app_burn,
                    CryptoHelper.getPublicKey(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance())));
        }

        call.enqueue(new Callback<HeaderResponse>() {
            @Override
            public void onResponse(Call<HeaderResponse> call, Response<HeaderResponse> response) {
                // A response that passes isRequestSuccess hands its ResponseDetail to onSuccess.
                // Any other response, like a transport failure, ends in onError(null), so
                // listeners cannot tell the two apart.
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
            // Only a call that has already been enqueued is cancelled, and the listener then gets
            // onError(null). An exception thrown while cancelling is reported the same way.
            if (call != null && call.isExecuted()) {
                call.cancel();
                callback.onError(null);
            }
        } catch (Exception e){
            callback.onError(null);
        }
    }


    /**
     * Creates and stores a new key pair through CryptoHelper and returns the public key. If that
     * throws, it prints the stack trace and returns null.
     */
    private String generateKeyPair() {
        try {
            String publicKey = CryptoHelper.generateAndSaveKeyPair();
            return publicKey;
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return null;
    }
}
