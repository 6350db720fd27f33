/*
 * Sends an employee's public key to the server on a background thread and reports the outcome
 * through a Callback. run calls updateKey, which posts a form and stores the response stream in
 * the result field. Its finally block always passes that stream to fetchResponse. fetchResponse
 * reads the whole body, parses the JSON header and detail, and calls onSuccess or onError.
 * setCallBack must be called before the thread starts, because every outcome path dereferences
 * callback.
 */
package yw.wemet.ngageapp;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class UpdatePublicKeyThread extends Thread{
    Callback callback;
    String password;
    Context context;
    InputStream result;
    String line = null;
    String response_message, resultsucces, check_type, exist_code;
    EmpKeyHelper empKeyHelper;


    /**
     * EmpKeyHelper supplies the email, employee id and public key that are sent to the server.
     */
    public UpdatePublicKeyThread(Context context, EmpKeyHelper empKeyHelper) {
        this.context = context;
        this.empKeyHelper = empKeyHelper;
    }

    public void setCallBack(Callback callBack){
        callback = callBack;
    }
    @Override
    public void run() {
        super.run();
        updateKey();
    }

    /**
     * Builds the form fields from the session helpers and the key holder, posts them to
     * atwork/set_emp_key, and hands the response stream to fetchResponse.
     */
    public void updateKey() {

        List<NameValuePair> pairList = new ArrayList<>();
        String job_url = ConstantApi.BASE_URL+"atwork/set_emp_key";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(job_url);
        pairList.add(new BasicNameValuePair("app_id", "6016"));
        pairList.add(new BasicNameValuePair("corp_id", "" + UtilFunctions.getInstance().getSelfCorpId(context)));
        pairList.add(new BasicNameValuePair("email", empKeyHelper.getEmail()));
        pairList.add(new BasicNameValuePair("emp_id", empKeyHelper.getEmp_id()));
        pairList.add(new BasicNameValuePair("public_key", empKeyHelper.getEmp_PbKey()));
        pairList.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getSelfUserId(context)));
        pairList.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
        try {

                // The current UTC time, encrypted with the RSA private key, is sent as t_dt
                // alongside the public key.
                String utc = TimeUtil.UTCfromLocalTime();
                String pvKey = CryptoHelper.encryptWithRSAPrivateKey(utc);
                pairList.add(new BasicNameValuePair("t_dt", pvKey));
                httpPost.setEntity(new UrlEncodedFormEntity(pairList));
                HttpResponse httpResponse = null;
                httpResponse = httpClient.execute(httpPost);
                HttpEntity ht = httpResponse.getEntity();
                PrintUtil.systemPrint("response entity "+httpResponse.getEntity());
                PrintUtil.systemPrint(" response "+ httpResponse.toString());
                PrintUtil.systemPrint("received contacts form server ");
                // Kept in a field so that the finally block can pass it on. If the request throws
                // before this point, it stays null.
                result = ht.getContent();

            } catch (Exception e) {
                PrintUtil.systemPrint(" url encode error");
                PrintUtil.printStackTrace(e);
            }
            finally {
            // Runs even after an exception, so the caller always gets a callback: with a null
            // stream this becomes the generic error.
            fetchResponse(result);
            }
        }

    /**
     * Reads the stream line by line into one string, then parses a JSON object that must have
     * "ResponseHeader" and "ResponseDetail" objects.
     */
    public void fetchResponse(InputStream result){
        if(result !=null){

            try{

                StringBuilder sb = new StringBuilder();
                BufferedReader reader = null;

                if (result != null) {
                    reader = new BufferedReader(new InputStreamReader(result));
                }

                try {
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (IOException e) {
                    PrintUtil.printStackTrace(e);
                }

                String json_response = sb.toString();
                try {
                    JSONObject obj = new JSONObject(json_response);
                    JSONObject ResponseHeader = obj.getJSONObject("ResponseHeader");
                    JSONObject ResponseDetail = obj.getJSONObject("ResponseDetail");

                    // The detail message key is read exactly as spelled, "responce_msg". If it is
                    // absent, response_message keeps its previous value.
                    if (ResponseDetail.has("responce_msg")) {

                         response_message = ResponseDetail.getString("responce_msg");

                    }
                    resultsucces = ResponseHeader.getString("request_type");
                    // request_type "success" or "error" (case-insensitive) triggers a callback;
                    // any other value triggers none.
                    if (resultsucces.equalsIgnoreCase("success")) {
                        callback.onSuccess("Key Updated Successfully...!");
                    }else if (resultsucces.equalsIgnoreCase("error")){
                        callback.onError(response_message);
                    }

                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                    response_message = "Invalid response";
                    callback.onError("Invalid response");
                }
            }catch(Exception e){
                PrintUtil.printStackTrace(e);
            }
        }else{
            response_message = "Something went wrong, Please try again.";
            callback.onError("Something went wrong, Please try again.");
        }
    }
}
