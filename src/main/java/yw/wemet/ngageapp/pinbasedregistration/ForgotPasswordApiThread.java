/*
 * Sends a forgotten-password request on a worker thread and reports the result through a Callback.
 * run builds the common payload plus type, email_id and username and passes it to
 * ApiDictionary.forgotPasswordAPI. A reply is handled in fetchResponse, and a failure shows a
 * generic alert. setCallBack must be called before start, because fetchResponse calls the stored
 * callback.
 */
package yw.wemet.ngageapp.pinbasedregistration;

import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ForgotPasswordApiThread extends Thread{
    String userName;
    String type,response_message,resultsucces,email;
    InputStream result;
    Callback callback;
    String line = null;


    public ForgotPasswordApiThread(String userName,String email,String type){
        this.userName=userName;
        this.email=email;
        this.type=type;
    }


    @Override
    public void run() {
        super.run();

        callAPI();
    }
    public void setCallBack(Callback callback){
        this.callback=callback;
    }
    public void callAPI(){
        List<NameValuePair> nvpairs= RestMethods.getinstance().commonpaylod(MainApp.getInstance(),UtilFunctions.getInstance().getUserId(MainApp.getInstance()));
        nvpairs.add(new BasicNameValuePair("type", type));
        nvpairs.add(new BasicNameValuePair("email_id",email ));
        nvpairs.add(new BasicNameValuePair("username",userName ));

        ApiDictionary.getIntance().forgotPasswordAPI(nvpairs, new Callback() {
            @Override
            public void onSuccess(Object result) {
                fetchResponse(result.toString());
            }

            @Override
            public void onError(Object errorMsg) {
                // API errors show an alert with the application context and never reach the stored
                // callback.
                UtilFunctions.getInstance().showSmtgWrongAlert(MainApp.getInstance());
            }
        });
    }
    public void fetchResponse(String result)
    {
        if (result!=null)
        {
            try{
                JSONObject json = new JSONObject(result);
                JSONObject head=json.getJSONObject("ResponseHeader");
                JSONObject det = json.getJSONObject("ResponseDetail");
                // If responce_msg is absent, response_message keeps its earlier value, which is
                // null on a first call.
                if(det.has("responce_msg"))
                    response_message=det.getString("responce_msg");

                resultsucces=head.getString("request_type");
                // On "success" in any case, the callback gets a two-element String array, message
                // first and user name second; on "error" it gets the message alone. Any other
                // request_type, a null result or a parse failure produces no callback at all.
                if (resultsucces.equalsIgnoreCase("success")) {
                    String dataArray[] =new String[2];
                    dataArray[0]=response_message;
                    dataArray[1]=userName;
                    callback.onSuccess(dataArray);
                } else if (resultsucces.equalsIgnoreCase("error")){
                    callback.onError(response_message);
                }

            }catch (Exception e){

                try {
                    PrintUtil.printStackTrace(e);
                } catch (Exception e1) {
                    PrintUtil.printStackTrace(e1);
                }
            }
        }
    }
}
