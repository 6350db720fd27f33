/*
 * run posts one form-encoded request, parses the JSON reply and posts exactly one callback to the
 * main looper. Which callback depends on the reply: onSuccess, onError or onException. run blocks
 * on the network, so it must be called off the main thread. The same ResposeResult object goes to
 * whichever callback is chosen.
 */
package yw.wemet.ngageapp.cryptography;

import android.app.Activity;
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

import yw.wemet.ngageapp.BaseURL;
import yw.wemet.ngageapp.ConstantApi;
import yw.wemet.ngageapp.presenter.result.ResposeResult;
import yw.wemet.ngageapp.presenter.result.Result_v2;
import yw.wemet.ngageapp.tasks.core.MessageTask;
import yw.wemet.ngageapp.util.AppUtils;

/**
 * Hands an XMPP message (from, to, body, subject) to the API server, which delivers it over XMPP
 * (ConstantApi.e2e_api_request_pin): used while the device is not yet logged in to the chat
 * server, e.g. the E2E activation request right after registration. A "success" answer is
 * reported through onSuccess, any other answer through onError (title and "responce_msg" as
 * stringResponse1 and errorMessage), a failed request through onException. The callback runs
 * on the main thread.
 */
public class MessageRequestTask implements MessageTask {

    private final Activity activity;
    private final String from;
    private final String to;
    private final String body;
    private final String subject;
    private final Result_v2 callback;
    /**
     * Every callback goes through this handler, so callers always hear back on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MessageRequestTask(Activity activity, String from, String to, String body, String subject,
                              Result_v2 callback) {
        this.activity = activity;
        this.from = from;
        this.to = to;
        this.body = body;
        this.subject = subject;
        this.callback = callback;
    }

    @Override
    public void run() {
        // On success the result is passed on with nothing set in it.
        final ResposeResult result = new ResposeResult();
        try {
            // A reply that is not JSON throws here and ends in onException.
            JSONObject json = new JSONObject(sendRequest());
            // A reply without a header or request_type throws as well, so it is reported as an
            // exception, not as an error.
            String requestType = json.getJSONObject("ResponseHeader").getString("request_type");
            JSONObject detail = json.optJSONObject("ResponseDetail");
            // Compared ignoring case, so "Success" also counts as success.
            if ("success".equalsIgnoreCase(requestType)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            } else {
                // The detail is optional; without it the error carries null title and message.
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
            // The exception is handed to the app's handler first, then the callback is posted.
            AppUtils.handleException(activity.getApplicationContext(), MessageRequestTask.class, e);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onException(result);
                }
            });
        }
    }

    private String sendRequest() throws Exception {
        // A new client is made for each request.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(BaseURL.getApiLinkLiveAndroid() + ConstantApi.e2e_api_request_pin);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("from", from));
        nameValuePairs.add(new BasicNameValuePair("to", to));
        nameValuePairs.add(new BasicNameValuePair("body", body));
        nameValuePairs.add(new BasicNameValuePair("subject", subject));
        // The message type is always sent as chat.
        nameValuePairs.add(new BasicNameValuePair("type", "chat"));
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        HttpResponse response = httpclient.execute(httppost);
        // Read with the platform's default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
        try {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators; the JSON parse does not need them.
                sb.append(line);
            }
            return sb.toString();
        } finally {
            reader.close();
        }
    }
}
