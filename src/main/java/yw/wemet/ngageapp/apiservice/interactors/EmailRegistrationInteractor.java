/*
 * Sends the registration e-mail request from an EmailApiConfig and turns the HeaderResponse into
 * onSuccess or onError. execute builds the call, stores it for cancelRequest and enqueues it.
 * isRequestSuccess, inherited from ApiInteractor, decides whether the reply counts as a success.
 */
package yw.wemet.ngageapp.apiservice.interactors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;
import yw.wemet.ngageapp.apiservice.config.ApiConfigInterface;
import yw.wemet.ngageapp.apiservice.config.EmailApiConfig;
import yw.wemet.ngageapp.apiservice.config.RetrofitInstance;
import yw.wemet.ngageapp.apiservice.response_pojo.HeaderResponse;

/**
 * Registers the user's e-mail address. The config must be an EmailApiConfig. A "success" header
 * calls onSuccess with the response detail (which may be null); anything else calls onError(null).
 */
public class EmailRegistrationInteractor extends ApiInteractor {

    Call<HeaderResponse> call;

    public EmailRegistrationInteractor(ApiConfig config) {
        this.config = config;
    }

    @Override
    public void execute() {
        // Any other config type throws ClassCastException here, before a request is created.
        EmailApiConfig email = (EmailApiConfig) config;
        call = RetrofitInstance.getRetrofitInstance().create(ApiConfigInterface.class)
                .registrationEmail(email.user_id, email.app_id, email.version, email.s_id, email.t_dt,
                        email.email_id, email.from_register);
        call.enqueue(new Callback<HeaderResponse>() {
            @Override
            public void onResponse(Call<HeaderResponse> call, Response<HeaderResponse> response) {
                // The null checks run first, so isRequestSuccess never gets a reply without a body
                // or a header. A non-2xx reply has a null body in Retrofit and so ends in onError.
                if (response.body() != null && response.body().getResponseHeader() != null
                        && isRequestSuccess(response)) {
                    onSuccess(response.body().getResponseDetail());
                } else {
                    onError(null);
                }
            }

            @Override
            public void onFailure(Call<HeaderResponse> call, Throwable t) {
                // Network errors and conversion failures both arrive here, and the Throwable is
                // dropped.
                onError(null);
            }
        });
    }

    @Override
    public void cancelRequest() {
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }
}
