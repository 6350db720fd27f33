/*
 * Sends one form POST and maps the reply to one of three Result_v2 callbacks. run calls
 * doInBackground and then onPostExecute on whatever thread runs this UIInteractor, so the callback
 * fires on that thread. A reply counts as success only when it is non-empty and its
 * ResponseHeader.request_type equals "success", ignoring case.
 */
package yw.wemet.ngageapp.options.DeleteUserAccount;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import yw.wemet.ngageapp.presenter.interactor.UIInteractor;
import yw.wemet.ngageapp.presenter.result.ResposeResult;
import yw.wemet.ngageapp.presenter.result.Result_v2;
import yw.wemet.ngageapp.util.PrintUtil;

public class GetAsyncTask implements UIInteractor {

    private Result_v2 result_callback;
    private List<NameValuePair> nameValuePair;
    private String API_Link;

    //with params
    public GetAsyncTask(List<NameValuePair> nameValuePair, String API_Link, Result_v2 result_callback) {
        this.nameValuePair = nameValuePair;
        this.API_Link = API_Link;
        this.result_callback = result_callback;
    }


    /**
     * Returns null when HttpNetworkHandler catches a failure, and onPostExecute treats that as an
     * error.
     */
    protected String doInBackground() {
        String response;
        HttpNetworkHandler httpNetworkHandler = new HttpNetworkHandler();
        response = httpNetworkHandler.createNetworkConnection(nameValuePair, API_Link);
        return response;
    }

    protected void onPostExecute(String response) {

        try {

            // An empty reply, and a reply without a success header, both produce onError with a
            // null string.
            if (!TextUtils.isEmpty(response)) {

                JSONObject metaObject = null;

                metaObject = new JSONObject(response);

                if (metaObject.has("ResponseHeader")) {
                    final JSONObject responseHeader = metaObject.getJSONObject("ResponseHeader");
                    String request_type = responseHeader.getString("request_type");
                    if (request_type.equalsIgnoreCase("success")) {
                        // onSuccess receives the full raw reply text, not only its header.
                        result_callback.onSuccess(createResponse(response));
                        return;
                    }

                }

                result_callback.onError(createResponse(null));

            } else {
                result_callback.onError(createResponse(null));
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            result_callback.onException(createResponse(null));
        }


    }

    private ResposeResult createResponse(String response) {
        ResposeResult responseResult = new ResposeResult();
        responseResult.setStringResponse1(response);
        return responseResult;
    }

    @Override
    public void run() {
        onPostExecute(doInBackground());
    }
}
