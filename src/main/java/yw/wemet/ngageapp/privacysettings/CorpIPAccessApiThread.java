/*
 * Asks the server whether the user's company allows access from the current IP, and switches the
 * app between normal and suspended screens to match. run builds the request parameters and sends
 * them to "account/corp_ip_access" through ApiDictionary. The response body goes to
 * fetchResponses, which reads ResponseHeader.request_type. The blocked flag is kept in
 * SafeAppHelper. A "success" clears it and restarts at SplashActivity if it was set, while an
 * "error" sets it and opens SuspendedActivity. The class does not extend Thread. The callback
 * given to the constructor only ever receives onError, never onSuccess.
 */
package yw.wemet.ngageapp.privacysettings;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.bridges.activity.SuspendedActivity;
import yw.wemet.ngageapp.options.hideApp.SafeAppHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class CorpIPAccessApiThread {
    String line = null;
    /**
     * resultsucces holds request_type from the last parsed response; response_message holds the
     * server's responce_msg or the local fallback text.
     */
    String isSuccess, resultsucces, password, check_type, exist_code, response_message;
    public static Boolean flag_success = false;
    public static Boolean flag_staus = false;
    Handler handler;
    InputStream result;
    Context context;
    /**
     * May be null; every use below checks for null first.
     */
    Callback callback;

    public CorpIPAccessApiThread(Context context, Callback callb) {
        this.context = context;
        this.callback = callb;

    }

    /**
     * Has no return value; the outcome arrives later through the anonymous Callback passed to
     * callApiForBiz.
     */
    public void run() {

        // The common payload is built for the stored user id, and the three fields added below are
        // appended to that same list.
        List<NameValuePair> urlParams = RestMethods.getinstance().commonpaylod(context, UtilFunctions.getInstance().getUserId(MainApp.getInstance()));


        urlParams.add(new BasicNameValuePair("corp_id", UtilFunctions.getSelfCorpId(context)));
        urlParams.add(new BasicNameValuePair("app_id", "6016"));
        urlParams.add(new BasicNameValuePair("emp_id", UtilFunctions.getInstance().getUserIdSP()));
        // call api

        try {
            // A transport failure reaches onError with fixed text, and only a success result is
            // parsed.
            ApiDictionary.getIntance().callApiForBiz(urlParams, "account/corp_ip_access", new Callback() {
                @Override
                public void onSuccess(Object o) {

                    // String.valueOf turns a null result into the text "null". That fails JSON
                    // parsing and reports "Invalid response", rather than taking the null branch
                    // in fetchResponses.
                    fetchResponses(String.valueOf(o));

                }

                @Override
                public void onError(Object e) {
                    if (callback != null)
                        callback.onError("'Error'");
                }
            });


        } catch (Exception e) {
            // Covers only exceptions thrown while making the call; the callback is not notified
            // here.
            PrintUtil.systemPrint(" url encode error");
            PrintUtil.printStackTrace(e);
        }

    }

    public void fetchResponses(String response) {

        if (response != null) {


            try {
                JSONObject jsonObject = new JSONObject(response);

                // getJSONObject throws if either object is missing, which sends control to the
                // catch below and reports "Invalid response".
                JSONObject resposeHeaderObj = jsonObject.getJSONObject("ResponseHeader");

                JSONObject resposeDetailsObj = jsonObject.getJSONObject("ResponseDetail");

                // responce_msg is optional; when it is absent, response_message keeps whatever it
                // held before.
                if (resposeDetailsObj.has("responce_msg"))
                    response_message = resposeDetailsObj.getString("responce_msg");

                // Compared ignoring case; any value other than success or error changes nothing.
                resultsucces = resposeHeaderObj.getString("request_type");

                SafeAppHelper helper = new SafeAppHelper(context);
                if (resultsucces.equalsIgnoreCase("success")) {

                    // Acts only on a change of state, so repeated success responses do not
                    // relaunch the splash screen.
                    if (helper.getIpBlocked()) {
                        helper.setIpBlocked(false);

                        // With no current activity the flag is still cleared, but there is no
                        // navigation.
                        if (MainApp.get_currActivity() != null) {
                            Intent i = new Intent(MainApp.get_currActivity(), SplashActivity.class);
                            MainApp.get_currActivity().startActivity(i);
                            MainApp.get_currActivity().finish();

                        }
                    }

                } else if (resultsucces.equalsIgnoreCase("error")) {
                    // Also acts only on a change of state, so a second error response does not
                    // reopen the suspended screen.
                    if (!helper.getIpBlocked()) {
                        helper.setIpBlocked(true);
                        UtilFunctions.closeLoader();
                        if (MainApp.get_currActivity() != null) {
                            Intent i = new Intent(MainApp.get_currActivity(), SuspendedActivity.class);
                            // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot
                            // return into the app.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            MainApp.get_currActivity().startActivity(i);
                            MainApp.get_currActivity().finish();
                        }
                    }
                }


            } catch (Exception e) {

                // The nested try keeps an exception thrown by the callback from escaping
                // fetchResponses.
                try {
                    PrintUtil.printStackTrace(e);
                    response_message = "Invalid response";
                    if (callback != null)
                        callback.onError("Invalid response");
                } catch (Exception ee) {
                    PrintUtil.printStackTrace(ee);
                }

            }
        } else {
            response_message = "Something went wrong, Please try again.";
            if (callback != null)
                callback.onError("Something went wrong, Please try again.");
        }

    }
}
