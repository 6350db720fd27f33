/*
 * Fetches country flag data for the config's language through a third Retrofit service that parses
 * the reply into a CountryFlagResponse. Only a 2xx reply whose header request type equals
 * "success", ignoring case, passes its response detail object to onSuccess. Every other path,
 * including transport failure, reports onError(null). cancelRequest does nothing, although the
 * call is kept in a field.
 */
package yw.wemet.ngageapp.apiservice.interactors;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;
import yw.wemet.ngageapp.apiservice.config.ApiConfigInterface;
import yw.wemet.ngageapp.apiservice.config.RetrofitInstance;
import yw.wemet.ngageapp.countryflag.CountryFlagResponse;

public class CountryFlagInteractor extends ApiInteractor{

    Call<CountryFlagResponse> call;

    public CountryFlagInteractor(ApiConfig config){
        // Stored in the base config field, which execute reads.
        this.config = config;
    }

    @Override
    public void execute() {
        // lang_id is the only value sent.
        call = RetrofitInstance.getRAPIRetrofitInstance().create(ApiConfigInterface.class)
                .requestCFApi(config.lang_id);
        call.enqueue(new Callback<CountryFlagResponse>() {
            @Override
            public void onResponse(Call<CountryFlagResponse> call, Response<CountryFlagResponse> response) {

                if (response.isSuccessful()) {
                    CountryFlagResponse loginApiResponse = response.body();

                    if (loginApiResponse.getResponseHeader().getRequestType()
                            .equalsIgnoreCase("success")) {
                        // Passes the parsed detail object, not raw text as the string-based
                        // interactors do.
                        onSuccess(loginApiResponse.getResponseDetail());
                    } else {
                        onError(null);
                    }
                } else {

                    // The check always holds in this branch; a non-2xx reply is logged and
                    // reported as an error.
                    if (!response.isSuccessful())
                        Log.d("--onResponse--", String.valueOf(response.body()));
                    onError(null);
                }
            }

            @Override
            public void onFailure(Call<CountryFlagResponse> call, Throwable t) {
                onError(null);
            }
        });
    }

    @Override
    public void cancelRequest() {

    }
}
