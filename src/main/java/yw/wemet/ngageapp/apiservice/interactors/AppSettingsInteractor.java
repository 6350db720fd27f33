/*
 * Picks one of five requests by the config's type string, builds it on either the main or a second
 * Retrofit service, enqueues it and forwards the raw body text or an error to the callback.
 * "Store" reads MediaApiConfig fields, "ownCloudSetup" reads only base ApiConfig fields, and the
 * three keyword and folder types cast to OwnCloudApiConfig and use the second service. Each built
 * call is kept in synchCAll so cancelRequest can stop it. The config must come through
 * setApiConfig, since execute reads only the field that method fills; a type matching no branch
 * builds no call.
 */
package yw.wemet.ngageapp.apiservice.interactors;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.NameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;
import yw.wemet.ngageapp.apiservice.builders.param.MediaApiConfig;
import yw.wemet.ngageapp.apiservice.builders.param.OwnCloudApiConfig;
import yw.wemet.ngageapp.apiservice.config.ApiConfigInterface;
import yw.wemet.ngageapp.apiservice.config.RetrofitInstance;
import yw.wemet.ngageapp.util.PrintUtil;

public class AppSettingsInteractor extends ApiInteractor {

    /**
     * The last call built by execute; each execute overwrites it, so cancelRequest can reach only
     * the most recent request.
     */
    Call<ResponseBody> synchCAll;
    /**
     * Filled by this class's setApiConfig override and read by execute; the base class config
     * field is not used here.
     */
    ApiConfig apiConfig;
    String ApiType, url;
    List<NameValuePair> payload;
    public String SHPF_URL = "sharepref_url";

    Context context = null;


    /**
     * Stores the config in this class's own field, then logs its type, so a null config throws
     * here.
     */
    @Override
    public void setApiConfig(ApiConfig apiConfig) {
        this.apiConfig = apiConfig;
        PrintUtil.logError("Retrofit", apiConfig.type);
    }

    @Override
    public void execute() {

        // Both services are created on every execute; "Store" and "ownCloudSetup" use the first,
        // while sendKeyword, getKeyword and sendFolder use the second.
        ApiConfigInterface mInterfaceInstance = RetrofitInstance.getRetrofitInstance().create(ApiConfigInterface.class);
        ApiConfigInterface mInterfaceInstanceOC = RetrofitInstance.getRetrofitInstanceForOwnCloud().create(ApiConfigInterface.class);
        Call<ResponseBody> call;

        // Plain equals, so the match is case-sensitive: "store" falls through every branch, and a
        // null type throws NullPointerException.
        if (apiConfig.type.equals("Store")){

            // Outside the try, so a config of another class for "Store" throws ClassCastException
            // straight out of execute.
            MediaApiConfig config = (MediaApiConfig) apiConfig;

            // The trailing "android" is a fixed value sent with every request; the same call is
            // kept in synchCAll for cancelRequest.
            call = synchCAll = mInterfaceInstance.stickerReq(config.user_id,
                    config.version, config.s_id, config.app_id, config.app_theme_id, config.lang_id,
                    config.cat, config.refresh, config.tab, config.aver, config.offset, config.searchby,
                    config.key, config.t_dt, "android");
            // The try covers only enqueue; the callback methods run later, outside it.
            try {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // For "Store", a body read error is only logged, so the callback hears
                        // nothing.
                        if (response.isSuccessful()) {
                            String output = null;
                            try{
                                output = response.body().string();
                                callback.onSuccess(output);
                            }catch (Exception e)
                            {
                                Log.e("===Download",e.getLocalizedMessage());
                            }
                            Log.e("===Download", "Successfull");

                        } else {
                            Log.e("===Download", "failed");
                            // Unlike the other branches, "Store" sends a fixed string on a non-2xx
                            // reply and the Throwable object itself, not its message, on a
                            // transport failure.
                            callback.onError("Download Failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        callback.onError(t);
                        Log.e("===Download", "error");
                    }
                });
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }

        }else if (apiConfig.type.equals("ownCloudSetup")){

            // No cast here: the registration request needs only the base ApiConfig fields and goes
            // through the main service.
            call = synchCAll = mInterfaceInstance.nkozaregistration(apiConfig.user_id,
                    apiConfig.version, apiConfig.app_id, apiConfig.platform, apiConfig.t_dt);

            try {
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            if (response.isSuccessful()) {
                                Log.e("===Download11111111", "server contacted");
                                try {
                                    // string() reads the whole body and closes it, so it can be
                                    // read only once.
                                    final String output = response.body().string();
                                    callback.onSuccess(output);
                                    Log.e("===Download11111111", "Successfull");

                                } catch (IOException e) {
                                    PrintUtil.printStackTrace(e);
                                    // The IOException message is passed on and may be null.
                                    callback.onError(e.getMessage());
                                }

                            } else {
                                Log.e("===Download", "failed");
                                callback.onError("Download Failed");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.e("===Download", "error");
                            callback.onError(t.getMessage());
                        }
                    });

            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                // An exception thrown by enqueue itself is reported as an error with its message.
                callback.onError(e.getMessage());
            }
        }

        else if (apiConfig.type.equals("sendKeyword")){

            // Throws ClassCastException outside the try if the config is not an OwnCloudApiConfig.
            OwnCloudApiConfig config = (OwnCloudApiConfig) apiConfig;

            // Same reply handling as "ownCloudSetup", but built on the second service from
            // request_type, fileid, keyword, uid and t_dt.
            call = synchCAll = mInterfaceInstanceOC.sendKeyword(config.request_type, config.fileid,
                    config.keyword, config.uid, config.t_dt);

            try {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            Log.e("===Download11111111", "server contacted");
                            try {
                                final String output = response.body().string();
                                callback.onSuccess(output);
                                Log.e("===Download11111111", "Successfull");

                            } catch (IOException e) {
                                PrintUtil.printStackTrace(e);
                                callback.onError(e.getMessage());
                            }

                        } else {
                            Log.e("===Download", "failed");
                            callback.onError("Download Failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("===Download", "error");
                        callback.onError(t.getMessage());
                    }
                });

            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                callback.onError(e.getMessage());
            }
            }

        else if (apiConfig.type.equals("getKeyword")){

            OwnCloudApiConfig config = (OwnCloudApiConfig) apiConfig;

            // Needs only request_type, uid and t_dt; the reply handling matches sendKeyword.
            call = synchCAll = mInterfaceInstanceOC.getKeyword(config.request_type, config.uid, config.t_dt);

            try {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            Log.e("===Download11111111", "server contacted");
                            try {
                                final String output = response.body().string();
                                callback.onSuccess(output);
                                Log.e("===Download11111111", "Successfull");

                            } catch (IOException e) {
                                PrintUtil.printStackTrace(e);
                                callback.onError(e.getMessage());
                            }

                        } else {
                            Log.e("===Download", "failed");
                            callback.onError("Download Failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("===Download", "error");
                        callback.onError(t.getMessage());
                    }
                });

            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                callback.onError(e.getMessage());
            }
            }

        else if (apiConfig.type.equals("sendFolder")){

            OwnCloudApiConfig config = (OwnCloudApiConfig) apiConfig;

            // Sends folder id, colour, icon id, uid and flocal_name; reply handling matches the
            // other second-service branches.
            call = synchCAll = mInterfaceInstanceOC.sendFolder(config.request_type, config.folderid,
                    config.foldercolor, config.icon_id, config.uid, config.flocal_name, config.t_dt);

            try {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            Log.e("===Download11111111", "server contacted");
                            try {
                                final String output = response.body().string();
                                callback.onSuccess(output);
                                Log.e("===Download11111111", "Successfull");

                            } catch (IOException e) {
                                PrintUtil.printStackTrace(e);
                                callback.onError(e.getMessage());
                            }

                        } else {
                            Log.e("===Download", "failed");
                            callback.onError("Download Failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("===Download", "error");
                        callback.onError(t.getMessage());
                    }
                });

            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
                callback.onError(e.getMessage());
            }
            }

    }

    @Override
    public void cancelRequest() {

        // Cancels only a call that was already enqueued; before the first execute synchCAll is
        // null and nothing happens. Retrofit then delivers the cancellation to onFailure, so the
        // callback gets onError with that error's message.
        if (synchCAll != null && synchCAll.isExecuted())
            synchCAll.cancel();
    }
}
