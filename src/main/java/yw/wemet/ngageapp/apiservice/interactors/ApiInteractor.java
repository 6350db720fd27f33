/*
 * Base for request objects that each fire one Retrofit call in execute and pass its outcome to a
 * shared ApiCallback through onSuccess and onError. Subclasses take their parameters through
 * setApiConfig or their constructor. The callback must be set before a reply arrives, because both
 * relays dereference it directly.
 */
package yw.wemet.ngageapp.apiservice.interactors;

import retrofit2.Response;

import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;
import yw.wemet.ngageapp.apiservice.response_pojo.HeaderResponse;
import yw.wemet.ngageapp.apiservice.util.ApiCallback;

public abstract class ApiInteractor {
    public ApiCallback callback;
    ApiConfig config;

    public abstract void execute();

    public abstract void cancelRequest();

    public ApiCallback getCallback() {
        return callback;
    }

    public void setCallback(ApiCallback callback) {
        this.callback = callback;
    }

    public void setApiConfig(ApiConfig config){
        this.config = config;
    }

    public void onSuccess(Object responseDetail) {
        callback.onSuccess(responseDetail);
    }

    public void onError(Object responseDetail) {
        callback.onError(responseDetail);
    }

    /**
     * True only for a 2xx reply whose header request type equals "success", ignoring case; the
     * short-circuit keeps a non-2xx reply from reaching the body.
     */
    public boolean isRequestSuccess(Response<HeaderResponse> response){
        return response.isSuccessful() && response.body().getResponseHeader().getRequestType()
                .equalsIgnoreCase("success");
    }
}
