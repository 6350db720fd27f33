/*
 * Posts the mobile number and verification code as a form, parses the JSON answer and reports the
 * outcome through the callback. run blocks on the network, so it must be run off the main thread,
 * and each outcome is posted to a main-thread Handler. A single ResposeResult is filled and then
 * handed to exactly one of onSuccess, onError or onException.
 */
package yw.wemet.ngageapp;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import yw.wemet.ngageapp.presenter.result.ResposeResult;
import yw.wemet.ngageapp.presenter.result.Result_v2;
import yw.wemet.ngageapp.tasks.core.MessageTask;
import yw.wemet.ngageapp.util.AppUtils;

/**
 * Sends the verification code the user received for a mobile number (ConstantApi.verify). A
 * "success" answer reports the server's public key ("pbk"), the user id and the QR code path as
 * stringResponse1, userId and qrCode; any other answer reports its title and message
 * ("responce_msg") as stringResponse1 and errorMessage; a failed request or an unreadable
 * answer reports an exception. The callback runs on the main thread.
 */
public class VerifyCodeTask implements MessageTask {

    private final String mobileNo;
    private final String code;
    private final boolean keysReceived;
    private final IdActivity activity;
    private final int registrationType;
    private final Result_v2 callback;
    /**
     * Bound to the main looper whatever thread builds the task, so the callbacks always reach the
     * UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VerifyCodeTask(String mobileNo, String code, boolean keysReceived, IdActivity activity,
                          int registrationType, Result_v2 callback) {
        this.mobileNo = mobileNo;
        this.code = code;
        this.keysReceived = keysReceived;
        this.activity = activity;
        this.registrationType = registrationType;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Final so that the posted runnables can read it; a failure in requestVerification or in
        // reading ResponseHeader reaches onException before any of its fields is set.
        final ResposeResult result = new ResposeResult();
        try {
            JSONObject json = new JSONObject(requestVerification());
            // getJSONObject and getString throw when ResponseHeader or request_type is missing, so
            // such an answer goes to onException, not to onError.
            String requestType = json.getJSONObject("ResponseHeader").getString("request_type");
            JSONObject detail = json.optJSONObject("ResponseDetail");
            // The type is compared ignoring case, so "Success" also counts; a success without a
            // ResponseDetail object falls to the error branch with both fields null.
            if ("success".equalsIgnoreCase(requestType) && detail != null) {
                result.setStringResponse1(detail.optString("pbk", null));
                result.setUserId(detail.optString("user_id", null));
                result.setQrCode(detail.optString("qr_code", null));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            } else {
                result.setStringResponse1(detail == null ? null : detail.optString("title", null));
                result.setErrorMessage(detail == null ? null : detail.optString("responce_msg", null));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(result);
                    }
                });
            }
        } catch (Exception e) {
            // The exception is passed to AppUtils.handleException with the application context
            // before the callback is told.
            AppUtils.handleException(activity.getApplicationContext(), VerifyCodeTask.class, e);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onException(result);
                }
            });
        }
    }

    private String requestVerification() throws Exception {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(BaseURL.getApiLinkLiveAndroid() + ConstantApi.verify);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("ngage_mobile", mobileNo));
        nameValuePairs.add(new BasicNameValuePair("verification_code", code));
        nameValuePairs.add(new BasicNameValuePair("registration_type", String.valueOf(registrationType)));
        // The boolean is sent as text: true gives "1", false gives "0".
        nameValuePairs.add(new BasicNameValuePair("keys_received", keysReceived ? "1" : "0"));
        nameValuePairs.add(new BasicNameValuePair("uuid", AppUtils.getAndroidId(activity)));
        nameValuePairs.add(new BasicNameValuePair("platform", "Android"));
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        HttpResponse response = httpclient.execute(httppost);
        // The body is read whatever status the server returns; run decides the outcome from the
        // parsed header.
        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
        try {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without their line breaks, which still leaves a JSON body
                // parseable.
                sb.append(line);
            }
            return sb.toString();
        } finally {
            // Closing the reader also closes the response stream beneath it, even when reading
            // fails.
            reader.close();
        }
    }
}
