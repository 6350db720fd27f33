/*
 * Handles both the get and the set recruiter request, which share the RecruiterHeader reply type
 * and the same result handling. execute picks the endpoint from config.type, enqueues the call and
 * keeps it for cancelRequest. onResponse checks the status, the header and the detail before it
 * hands the detail on.
 */
package yw.wemet.ngageapp.apiservice.interactors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;
import yw.wemet.ngageapp.apiservice.builders.param.RecruiterConfig;
import yw.wemet.ngageapp.apiservice.config.ApiConfigInterface;
import yw.wemet.ngageapp.apiservice.config.RetrofitInstance;
import yw.wemet.ngageapp.apiservice.response_pojo.RecruiterHeader;

/**
 * Gets or sets the user's recruiter, as config.type says ("common/get_my_recruiter" or
 * "common/set_my_recruiter"; setting needs a RecruiterConfig). A successful reply hands its
 * GetRecruiter_ResponseDetail to onSuccess; a transport error, a non-2xx reply or a header other
 * than "success" calls onError(null).
 */
public class RecruiterInteractor extends ApiInteractor {

    Call<RecruiterHeader> call;

    public RecruiterInteractor(ApiConfig config) {
        this.config = config;
    }

    @Override
    public void execute() {
        ApiConfigInterface api = RetrofitInstance.getRetrofitInstance().create(ApiConfigInterface.class);
        // config.type must be non-null. Case is ignored here, while ApiFactory matches the
        // lower-case type exactly. Any type other than the set type, the get type included, takes
        // the get branch.
        if (config.type.equalsIgnoreCase("common/set_my_recruiter")) {
            // Only the set branch needs a RecruiterConfig; any other config type throws
            // ClassCastException here.
            RecruiterConfig recruiter = (RecruiterConfig) config;
            call = api.setMyRecruiter(config.user_id, config.app_id, config.version, config.s_id, config.t_dt,
                    recruiter.hash_cn, recruiter.phonecode, recruiter.mobile, recruiter.name, recruiter.qrcode);
        } else {
            call = api.getMyRecruiter(config.user_id, config.app_id, config.version, config.s_id, config.t_dt);
        }
        call.enqueue(new Callback<RecruiterHeader>() {
            @Override
            public void onResponse(Call<RecruiterHeader> call, Response<RecruiterHeader> response) {
                RecruiterHeader body = response.body();
                // All of these must hold: a 2xx status, a body, a header whose request_type is
                // "success" in any case, and a non-null detail. For example, a 200 reply whose
                // header says "failure" calls onError.
                if (response.isSuccessful() && body != null && body.getResponseHeader() != null
                        && "success".equalsIgnoreCase(body.getResponseHeader().getRequestType())
                        && body.getResponseDetail() != null) {
                    onSuccess(body.getResponseDetail());
                } else {
                    onError(null);
                }
            }

            @Override
            public void onFailure(Call<RecruiterHeader> call, Throwable t) {
                // The Throwable is dropped, so callers cannot tell a network error apart from a
                // refused request.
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
