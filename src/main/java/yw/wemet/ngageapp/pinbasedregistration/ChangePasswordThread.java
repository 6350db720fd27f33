/*
 * Changes the account password on a worker thread and reports the outcome to a Handler. run posts
 * a UTF-8 form holding the common payload, the stored PIN, and the new and old passwords. It keeps
 * the response body stream and always ends in fetchResponse, even when the request throws.
 * fetchResponse joins the body and reads ResponseDetail.responce_msg. It sends what 1 for
 * "success"; otherwise it sends what 2, with the server text in the bundle under response_message.
 * setOnPinAPICallListener must be called before start, because fetchResponse gets its Message from
 * that Handler.
 */
package yw.wemet.ngageapp.pinbasedregistration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ChangePasswordThread extends Thread {
    InputStream result;
    Context context;
    String d2d_password, d2d_old_password;
    String line = null;
    Handler handler;

    public ChangePasswordThread(Context context, String d2d_password, String d2d_old_password) {
        this.context = context;
        this.d2d_password = d2d_password;
        this.d2d_old_password = d2d_old_password;
    }

    public void setOnPinAPICallListener(Handler handler){
        this.handler=handler;
    }
    @Override
    public void run() {
        super.run();
        String url = ConstantApi.BASE_URL + "Pinapis/changePassword_pin";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost request = new HttpPost(url);

        List<NameValuePair> postparameters = RestMethods.getinstance().commonpaylod(context, UtilFunctions.getInstance().getUserId(MainApp.getInstance()));

        postparameters.add(new BasicNameValuePair("u_pin", NgageSharePreferences.getInstance().getD2DPin(MainApp.getInstance())));
        postparameters.add(new BasicNameValuePair("password", d2d_password));
        postparameters.add(new BasicNameValuePair("old_password", d2d_old_password));
        try {
            request.setEntity(new UrlEncodedFormEntity(postparameters, "UTF-8"));
            // Registers the standard SSL socket factory for the https scheme on port 443 in this
            // client's scheme registry before the request runs.
            httpClient.getConnectionManager().getSchemeRegistry()
                    .register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            HttpResponse response = httpClient.execute(request);
            HttpEntity httpEntity = response.getEntity();
            PrintUtil.systemPrint("response entity " + response.getEntity());
            PrintUtil.systemPrint(" response " + response.toString());
            PrintUtil.systemPrint("received contacts form server ");

            // result stays null if anything above throws, and fetchResponse then sends what 2 with
            // no bundle.
            result = httpEntity.getContent();

        } catch (Exception e) {
            PrintUtil.systemPrint(" url encode error");
            PrintUtil.printStackTrace(e);
        } finally {
            // Running fetchResponse in finally means the Handler gets one message per run, whether
            // or not the request succeeded.
            fetchResponse(result);
        }
    }

    public void fetchResponse(InputStream resultdata) {
        Message message=handler.obtainMessage();
        if (resultdata != null) {
            try {
                String response_message = null;
                StringBuilder sb = new StringBuilder();

                BufferedReader reader = null;

                reader = new BufferedReader(
                        new InputStreamReader(resultdata));

                try {
                    // Lines are appended without separators, so the JSON text loses its line
                    // breaks, which parsing does not need.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (IOException e) {
                    PrintUtil.printStackTrace(e);
                }
                String mResultsucces = sb.toString();
                Bundle b = new Bundle();
                PrintUtil.systemPrint("Rseponse_Pin_Change " + mResultsucces);
                JSONObject json = new JSONObject(mResultsucces);
                JSONObject det = json.getJSONObject("ResponseDetail");

                if (det.has("responce_msg")) {
                    response_message = det.getString("responce_msg");
                }
                // This is an exact, case-sensitive match: any other text, such as "Success", takes
                // the what 2 path with the text in the bundle.
                if (response_message.equals("success")) {

                    message.what=1;
                } else {

                    b.putString("response_message", response_message);
                    message.setData(b);
                    message.what=2;
                }

            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        } else {
            message.what=2;
        }
        message.sendToTarget();
    }

}
