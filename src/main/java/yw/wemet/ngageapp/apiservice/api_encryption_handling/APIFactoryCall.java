/*
 * Fetches the corporate password for the user's own corp id from "Atwork/get_corp_password", keeps
 * it in a static field and passes it to the caller's callback. The payload is the common payload
 * without a language id plus corp_id. Both success and error paths close the loader before the
 * caller's callback runs.
 */
package yw.wemet.ngageapp.apiservice.api_encryption_handling;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class APIFactoryCall {

    /**
     * Last fetched password, overwritten on each successful fetch and kept for the life of the
     * process.
     */
    private static String adminpin;


    public static void callSiccuraBusinessPin(Callback callback) {

        List<NameValuePair> nameValuePair_login = RestMethods.getinstance().commonpaylodWithoutLangid_BS(MainApp.getAppContext());
        nameValuePair_login.add(new BasicNameValuePair("corp_id", UtilFunctions.getSelfCorpId(MainApp.getAppContext())));
        // The inner callback turns the raw response into either the password or an error for the
        // caller.
        ApiDictionary.getIntance().getSiccuraBusinessPin(nameValuePair_login, "Atwork/get_corp_password", new Callback() {
            @Override
            public void onSuccess(Object data) {
                // A null result, a non-success header or a parse error closes the loader and
                // reports an error to the callback.
                if (data != null) {
                    String response = data.toString();
                    try {
                        // Expected shape: ResponseHeader.request_type equal to "success" (any
                        // case) and ResponseDetail.password; a missing request_type or password
                        // key throws and falls through to the error below.
                        JSONObject jObj = new JSONObject(response);
                        if (jObj.has("ResponseHeader")) {
                            JSONObject hedTag = jObj.getJSONObject("ResponseHeader");
                            String status = hedTag.getString("request_type");
                            if (status.equalsIgnoreCase("success")) {
                                if (jObj.has("ResponseDetail")) {
                                    JSONObject detailTag = jObj.getJSONObject("ResponseDetail");
                                    if (detailTag.getString("password") != null) {
                                        adminpin = detailTag.getString("password");
                                        UtilFunctions.closeLoader();
                                        callback.onSuccess(adminpin);
                                        // Returning here skips the shared error report that
                                        // follows.
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                }
                UtilFunctions.closeLoader();
                callback.onError("Unable to fetch corporate PIN");
            }

            @Override
            public void onError(Object error) {
                UtilFunctions.closeLoader();
                // Transport errors are forwarded unchanged, after the loader is closed.
                callback.onError(error);
            }
        });
    }
}
