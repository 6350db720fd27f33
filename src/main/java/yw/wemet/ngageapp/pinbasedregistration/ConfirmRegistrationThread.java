/*
 * Finishes a key-based registration step on a worker thread. run first generates and saves a key
 * pair. It then posts the public key to the verify_key endpoint, along with the user id, the
 * device id and fixed app fields. Last, it turns the reply into one Handler message. serverRequest
 * returns the whole body as a string, or null if any step of the request throws. serverResponse
 * marks E2E as updated and sends what 3 when ResponseHeader.request_type is "success" in any case.
 * It sends what 2 with a "Please try again!" bundle when there was no body or parsing threw.
 */
package yw.wemet.ngageapp.pinbasedregistration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import yw.wemet.ngageapp.ConstantApi;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ConfirmRegistrationThread extends Thread {

    private Handler handler;
    private Context context;
    private String publicKey;
    String setSelfD2DXMPP;

    /**
     * The context comes from MainApp.getInstance(), not from the caller, so the thread needs only
     * a Handler to be built.
     */
    public ConfirmRegistrationThread(Handler handler){
        this.handler=handler;
        this.context = MainApp.getInstance();
    }
    public void setSelfD2DXMPP(String xmpp) {
        this.setSelfD2DXMPP = xmpp;
    }
    @Override
    public void run() {
        try {
            // If key generation throws, publicKey stays null and the request is still sent.
            publicKey=CryptoHelper.generateAndSaveKeyPair();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        // Order matters: the public key must exist before serverRequest reads it, and both steps
        // run in sequence on this thread.
        String response=serverRequest();
        serverResponse(response);

    }

    private String serverRequest() {
        try {
            String url = ConstantApi.BASE_URL + "Pinapis/verify_key";

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost request = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("app_id", "6016"));
            params.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserId(context)));

            params.add(new BasicNameValuePair("public_key", publicKey));
            params.add(new BasicNameValuePair("app_burn", "1"));
            params.add(new BasicNameValuePair("imei", UtilFunctions.getDeviceId(context)));

            request.setEntity(new UrlEncodedFormEntity(params));

            httpClient.getConnectionManager().getSchemeRegistry()
                    .register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            HttpResponse response = httpClient.execute(request);
            HttpEntity entity = response.getEntity();

            StringBuilder sb = new StringBuilder();
            // Lines are joined without separators, which JSON parsing does not need.
            BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return null;
    }

    private void serverResponse(String response) {
        Message msg=handler.obtainMessage();
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.has("ResponseHeader")) {

                    JSONObject jObjTou = jsonObject.getJSONObject("ResponseHeader");

                    String request_type = jObjTou.getString("request_type");

                    // The match ignores case, so "SUCCESS" also counts, and the E2E flag is saved
                    // before the message goes out, so the receiver already sees it set.
                    if(request_type.equalsIgnoreCase("success")) {
                        CryptoHelper.setE2EUpdated(context,true);
                        msg.what = 3;
                    }


                }
            } else {

               // A null response means serverRequest caught an exception, so the user sees the
               // same retry text as for a parse failure.
               Bundle bundle= new Bundle();
                msg.what = 2;
                bundle.putString("response_message", "Please try again!");
                msg.setData(bundle);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            Bundle bundle= new Bundle();
            msg.what = 2;
            bundle.putString("response_message", "Please try again!");
            msg.setData(bundle);
        }
        msg.sendToTarget();
    }
}
