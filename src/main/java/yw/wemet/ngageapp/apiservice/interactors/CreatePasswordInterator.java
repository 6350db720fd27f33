/*
 * Sends a create-password request and gives the raw body text to onSuccess. Non-2xx replies and
 * transport failures both give onError(null). The config arrives through the constructor and is
 * cast to CreatePasswordCofig only in execute; cancelRequest does nothing.
 */
package yw.wemet.ngageapp.apiservice.interactors;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;
import yw.wemet.ngageapp.apiservice.config.ApiConfigInterface;
import yw.wemet.ngageapp.apiservice.config.RetrofitInstance;
import yw.wemet.ngageapp.apiservice.response_pojo.PasswordManager.CreatePasswordCofig;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Interactor for create password api request
 */
public class CreatePasswordInterator extends ApiInteractor {

    Call<ResponseBody> call;

    public CreatePasswordInterator(ApiConfig config){
        this.config = config;
    }

    @Override
    public void execute() {
        // The local variable shadows the field: this.config supplies the base fields and the cast
        // local supplies the password fields. A config of another type throws ClassCastException
        // here.
        CreatePasswordCofig config = (CreatePasswordCofig) this.config;
        call =  RetrofitInstance.getRetrofitInstance().create(ApiConfigInterface.class)
                .createpassword(this.config.user_id, this.config.app_id, config.password,
                        config.varification_code, this.config.s_id, this.config.t_dt,
                        ((CreatePasswordCofig) this.config).userName);

        // The reply is passed unparsed; any success check on its content is left to the callback.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A failed body read ends with no callback, so callers waiting
                // for a result are not released.
                if(response.isSuccessful()){
                    try {
                        onSuccess(response.body().string());
                    } catch (IOException e) {
                        PrintUtil.printStackTrace(e);
                    }
                } else {
                    onError(null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The Throwable is dropped; the callback only learns that the request failed.
                onError(null);
            }
        });
    }

    @Override
    public void cancelRequest() {

    }
}
