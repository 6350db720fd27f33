/*
 * Registers the device's push token with the server. The constructor gathers device details from
 * default shared preferences, the user id, the OS release and referral codes, then immediately
 * starts an AsyncTask that runs callingGCMapi off the main thread. callingGCMapi posts form pairs
 * through ApiDictionary to "Registration/device_id_register". The reply's
 * ResponseHeader.request_type decides whether registration flags are set in HelperUtil or an
 * expiry time and app version are saved. Outcomes are forwarded to the optional callback.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class GCMapiClass {
    Context context;
    /**
     * The device details come from the preference keys "manufacturer_", "model_", "product_" and
     * "brand_", and default to an empty string.
     */
    String userid, gcmid, myVersion, model, brand, product, Manufacture, deviceid, externalreferralCode;
    JSONArray jsonArray;
    String platform = "Android";
    Callback callback;
    String referralCode;



    public GCMapiClass(final Context ctx, final String gcmid, final String userid, final Callback callback) {
        this.context = ctx;
        this.gcmid = gcmid;
        this.userid = userid;
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        Manufacture = myPrefs.getString("manufacturer_", "");
        model = myPrefs.getString("model_", "");
        product = myPrefs.getString("product_", "");
        brand = myPrefs.getString("brand_", "");
        deviceid = UtilFunctions.getDeviceId(ctx);
        // Only null is replaced by the stored user id; an empty string is kept and later sent as
        // "0".
        if (userid == null) {
            this.userid = UtilFunctions.getInstance().getUserId(ctx);
        }
        myVersion = Build.VERSION.RELEASE;

        // referralCode stays null when no stored code exists, so its pair is sent with a null
        // value.
        if (!StringUtils.isNullOrEmpty(UtilFunctions.getInstance().getReffererGoogleCode(MainApp.getInstance()))) {
            referralCode = UtilFunctions.getInstance().getReffererGoogleCode(MainApp.getInstance());
        }

        externalreferralCode = UtilFunctions.getInstance().getExternalReffererGoogleCode(MainApp.getInstance());


        // Assigned before the task below starts, so the background call and its responses see the
        // callback.
        this.callback = callback;


        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {

                try {
                    // Exceptions thrown while building or sending the request are swallowed, and
                    // the callback is not told.
                    callingGCMapi();
                } catch (Exception e) {

                }

                return null;
            }

            @Override
            protected void onPostExecute(final String success) {


            }
        }.execute();

    }

    public void callingGCMapi() {

        final List<NameValuePair> nameValuePairs = new ArrayList<>();


        PrintUtil.logError("RequestGCM", gcmid + " ");

        nameValuePairs.add(new BasicNameValuePair("uuid", deviceid));
        nameValuePairs.add(new BasicNameValuePair("device_id", gcmid));
        // A null or empty user id is sent as "0".
        nameValuePairs.add(new BasicNameValuePair("user_id", StringUtils.isNullOrEmpty(userid) ? "0" : userid));
        nameValuePairs.add(new BasicNameValuePair("platform", platform));
        nameValuePairs.add(new BasicNameValuePair("model", model));
        nameValuePairs.add(new BasicNameValuePair("product", product));
        nameValuePairs.add(new BasicNameValuePair("brand", brand));
        nameValuePairs.add(new BasicNameValuePair("manufacturer", Manufacture));

        nameValuePairs.add(new BasicNameValuePair("r_code", referralCode));
        nameValuePairs.add(new BasicNameValuePair("or_code", externalreferralCode));
        nameValuePairs.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
        nameValuePairs.add(new BasicNameValuePair("version", UtilFunctions.getInstance().getApplicationVersionName(context)));
        nameValuePairs.add(new BasicNameValuePair("app_id", "6016"));
        nameValuePairs.add(new BasicNameValuePair("google_id", UtilFunctions.getInstance().saveAdvertiserId(context)));
        nameValuePairs.add(new BasicNameValuePair("firebase_link", UtilFunctions.getInstance().getFirebase_dynamic(context)));


        ApiDictionary.getIntance().callingGCMapi(nameValuePairs, "Registration/device_id_register", new Callback() {


            @Override
            public void onSuccess(final Object success) {
                if (String.valueOf(success) != null) {
                    try {
                        PrintUtil.logError("RequestGCM", success + " ");
                        final String responseString = String.valueOf(success);
                        String responseStatus = "";
                        try {
                            JSONObject response = new JSONObject(responseString);
                            JSONObject responseHeader = response.getJSONObject("ResponseHeader");
                            // The status is read from request_type inside ResponseHeader; a
                            // missing key throws JSONException and is handled below.
                            responseStatus = responseHeader.getString("request_type");
                            int version = UtilFunctions.getInstance().getAppVersionCode(context);
                            // On success the token is marked registered; when a user id is also
                            // known, the user-id flag is set and an analytics event carrying that
                            // id is sent.
                            if (responseStatus.equals("success")) {
                                HelperUtil.setFcm_Registered(true);
                                if (userid != null && !userid.equals("")) {
                                    HelperUtil.setFcm_Userid_Registered();
                                    Bundle event = new Bundle();
                                    event.putString("item_id", userid);
                                    UtilFunctions.sendEvent(event, "user_id");

                                }
                            } else {
                                // Any other status stores the current time as the expiry time
                                // together with the app version code.
                                long expiretime = System.currentTimeMillis();
                                UtilFunctions utils = new UtilFunctions();
                                utils.setAppVersion(context, version);
                                utils.setGCMExpiretime(context, expiretime);
                            }
                            // In both branches the callback receives the raw response object.
                            if (callback != null) {
                                callback.onSuccess(success);

                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing header reports the raw response through
                            // onError.
                            PrintUtil.printStackTrace(e);
                            if (callback != null) {
                                callback.onError(success);

                            }
                        }
                    } catch (Exception e) {
                        // Other failures go to handleException with SecondActivity and are
                        // reported through onError.
                        UtilFunctions.handleException(context, SecondActivity.class, e);
                        if (callback != null) {
                            callback.onError(success);
                        }
                    }
                } else {
                    ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilFunctions.closeLoader();
                            if (callback != null) {
                                callback.onError(success);
                            } else {
                                UtilFunctions.getInstance().showModAlert1(context, "Something went wrong, please try after sometime");
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(final Object error) {
                // Errors are delivered on the UI thread, either to the callback or, without one,
                // as a generic alert.
                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(error);
                        } else {
                            UtilFunctions.getInstance().showModAlert1(context, "Something went wrong, please try after sometime");
                        }
                    }
                });

            }
        });
    }
}
