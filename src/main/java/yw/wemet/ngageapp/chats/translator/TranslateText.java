/*
 * Sends one chat message and a target language code to the translation endpoint, then stores the
 * result. It runs after the language is chosen in GetLanguage's dialog. doInBackground reads the
 * whole response as a string. On a success status, onPostExecute saves the original and the
 * translated text under the packet id, marks the packet and the ChatMessages object as translated,
 * invokes the callback and dismisses the dialog.
 */
package yw.wemet.ngageapp.chats.translator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class TranslateText extends AsyncTask<Object, Void, String> {

    Activity activity;
    Dialog dialog;
    Context context;
    String lang, lang_code, message, msg;
    ChatMessages chatObjTrans;
    public TranslateText(Activity activity, Callback callback) {
        this.activity = activity;
        this.context = activity;
        this.callback = callback;
    }

    String packet_id;
    Callback callback;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        UtilFunctions.showLoader(context);
    }

    @Override
    protected String doInBackground(Object... objects) {

        InputStream contentInputStream = null;
        StringBuilder fullResponse = new StringBuilder();
        try {

            // Expected order is text, language code, packet id, language name, Dialog and
            // ChatMessages; a failed cast is logged and null is returned.
            msg = (String) objects[0];
            this.lang_code = (String) objects[1];
            packet_id=(String)objects[2];
            lang=(String)objects[3];
            dialog=(Dialog)objects[4];
            chatObjTrans=(ChatMessages)objects[5];
            UtilFunctions.getInstance().getUserId(this.context);

            String post_url = UtilFunctions.getInstance().getUrl(this.context)[0] + "Language/translation_api";
            HttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(post_url);
            // The shared default parameters are extended with the text and target code. The form
            // is encoded as UTF-8 so non-ASCII message text reaches the server intact.
            List<NameValuePair> nameValuePairs = RestMethods.getinstance().getDefaultRequestParameters(this.context);
            nameValuePairs.add(new BasicNameValuePair("text",msg));
            nameValuePairs.add(new BasicNameValuePair("to",lang_code));


            try {

                post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();

                System.out.println("response entity " + response.getEntity());
                System.out.println(" response " + response.toString());

                contentInputStream = entity.getContent();

            } catch (MalformedURLException e) {
                PrintUtil.printStackTrace(e);
                contentInputStream=null;
            } catch (IOException e) {
                PrintUtil.printStackTrace(e);
                contentInputStream=null;
            }

            BufferedReader in = null;


            // If the request failed, the stream and the reader stay null; readLine then throws
            // inside the catch below, and an empty string is returned, which fails JSON parsing
            // later and is only logged.
            if (contentInputStream != null) {
                in = new BufferedReader(new InputStreamReader(contentInputStream));
            }
            try {
                String line = null;
                while ((line = in.readLine()) != null) {
                    fullResponse.append(line);
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
            return fullResponse.toString();
        }catch (Exception e){
            PrintUtil.printStackTrace(e);
            // The loader is closed here too, because onPostExecute only parses non-null results.
            UtilFunctions.closeLoader();
        }
        return null;
    }




    @Override
    protected void onPostExecute(String res) {
        super.onPostExecute(res);

        if (res != null) {

            try {

                try {
                    JSONObject jObject = new JSONObject(res);

                    String request_type = null;
                    String status = null;
                    String translated=null;

                    // Status and translation are read only when ResponseHeader.request_type equals
                    // success, ignoring case; otherwise both stay null.
                    if (jObject.has("ResponseHeader")) {
                        JSONObject mainObj = jObject.getJSONObject("ResponseHeader");

                        if (mainObj.has("request_type")) {
                            request_type = mainObj.getString("request_type");

                            if (request_type.equalsIgnoreCase("success")) {
                                JSONObject obj = jObject.getJSONObject("ResponseDetail");
                                if (obj.has("status")) {
                                    status = obj.getString("status");
                                }
                                if (obj.has("translation")) {
                                    translated = obj.getString("translation");
                                }
                            }
                        }
                    }
                    // Anything other than a success status stores nothing and leaves the dialog as
                    // it is; only the loader is closed.
                    if (status != null && status.equalsIgnoreCase("success")) {

                        Chat_DataSource organization_dataSource = new Chat_DataSource(context);
                        // Two rows are written per packet: the original text, labelled Received
                        // with an empty code, then the translation with the language name and
                        // code.
                        organization_dataSource.inserttrnslated_lang("Received","",packet_id,msg);
                        organization_dataSource.inserttrnslated_lang(lang,lang_code,packet_id,translated);
                        organization_dataSource.updateStatusForTranslation(packet_id);
                        chatObjTrans.setTranslated(true);
                        if (callback != null) {
                            callback.invoke();

                        }
                        dialog.dismiss();

                    }
                } catch (JSONException e) {
                    PrintUtil.printStackTrace(e);
                }

            } catch (Exception e) {
                UtilFunctions.closeLoader();
            }

            /*If the doInBackGround returns null*/

        } else {
            UtilFunctions.closeLoader();
            // Reached only when doInBackground caught an exception outside its request and read
            // steps.
            UtilFunctions.getInstance().showAlert(this.activity, "Something went wrong, Please try after some time");
        }
        // Closes the loader on every path, including after the branches above.
        UtilFunctions.closeLoader();
    }
}
