/*
 * Fetches the list of available app languages from the server in the background and stores their
 * names, ids and codes through Chat_DataSource. When onConfigchanged is set, it also resolves the
 * given code to a language id and starts a LanguageData task for that language. doInBackground
 * posts the default parameters, registers an https scheme on port 443, reads the reply and parses
 * ResponseDetail.app_languages.langinfo. It returns "Error" only when request_type is present and
 * is not success; otherwise it returns "Complete". onPostExecute notifies the context through
 * Refresh when it is an OptionsActivity; for any other result it shows the returned text as an
 * alert.
 */
package yw.wemet.ngageapp.options.AppLanguages;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.options.OptionsActivity;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class LanguageListing extends AsyncTask<Object,Void,String> {

    /**
     * Filled by the request; if the request throws, it stays null and the parsing block is
     * skipped.
     */
    private InputStream result;
    private String line;
    private boolean langaugeBridge;
    boolean onConfigchanged;
    Context context;
    MainApp mainApp;
    String code;
    /**
     * Overwritten in doInBackground with the id looked up for code before LanguageData is started.
     */
    int langId;

    /**
     * onPostExecute casts an OptionsActivity context to this interface, so OptionsActivity has to
     * implement it.
     */
    public interface Refresh {
        void downloadComplete();
    }

    public LanguageListing(Context context, MainApp mainApp, boolean onConfigchanged, String code,int langId){
        this.context=context;
        this.mainApp=mainApp;
        this.onConfigchanged=onConfigchanged;
        this.code=code;
        this.langId=langId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... params) {
        String[] url = UtilFunctions.getInstance().getUrl(mainApp);
        UtilFunctions.getInstance().getUserId(mainApp);

        String urlString=url[0]+"Language/app_translate_lang";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(urlString);
        List<NameValuePair> listParams= RestMethods.getinstance().getDefaultRequestParameters(mainApp);

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(listParams));
            // Registers an https scheme that uses the default SSL socket factory on port 443
            // before the request is sent.
            httpClient.getConnectionManager().getSchemeRegistry().register(
                    new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            HttpResponse httpResponse = httpClient.execute(httpPost);

            HttpEntity httpEntity = httpResponse.getEntity();

            System.out.println("response entity "+ httpResponse.getEntity());
            System.out.println(" response "+  httpResponse.toString());

            result = httpEntity.getContent();

        } catch (MalformedURLException e1) {
            PrintUtil.printStackTrace(e1);
        } catch (IOException e1) {
            PrintUtil.printStackTrace(e1);
        }

        // With no response, nothing is stored and no LanguageData task is started, yet the result
        // is still "Complete".
        if (result != null) {
            StringBuilder sb = new StringBuilder();
            BufferedReader reader;
            reader = new BufferedReader(new InputStreamReader(result));
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    Log.e("Data1uid", "" + line);
                }
            } catch (IOException e) {
                PrintUtil.printStackTrace(e);
                Log.e("Error3",""+e);
            }

            String content = sb.toString();
            // The lists stay null unless a langinfo array is found.
            ArrayList<String>languageNameList = null,languageCodeList = null, languageIdList = null;
            Chat_DataSource mdb=new Chat_DataSource(mainApp);
            try {
                JSONObject json_data = new JSONObject(content);
                if(json_data.getJSONObject("ResponseHeader").has("request_type")) {
                    String requestSts = json_data.getJSONObject("ResponseHeader").getString("request_type");

                    if (requestSts.equalsIgnoreCase("success")) {

                        if (json_data.has("ResponseDetail")) {
                            if (json_data.getJSONObject("ResponseDetail").has("app_languages")) {
                                if(json_data.getJSONObject("ResponseDetail").getJSONObject("app_languages").has("langinfo")){
                                    JSONArray langarr= json_data.getJSONObject("ResponseDetail").getJSONObject("app_languages").getJSONArray("langinfo");

                                    languageNameList = new ArrayList<>();
                                    languageIdList = new ArrayList<>();
                                    languageCodeList = new ArrayList<>();

                                    // Each list grows only when its key is present, so lists can
                                    // differ in length. For example, entries {name, lang_id, code}
                                    // and {name, code} give two names but one id, and the indexes
                                    // no longer line up.
                                    for (int i = 0; i < langarr.length(); i++) {
                                        JSONObject langObj = (JSONObject) langarr.get(i);
                                        if(langObj.has("name")){
                                            languageNameList.add(langObj.getString("name"));
                                        }
                                        if(langObj.has("lang_id")){
                                            languageIdList.add(langObj.getString("lang_id"));
                                        }
                                        if(langObj.has("code")){
                                            languageCodeList.add(langObj.getString("code"));
                                        }
                                    }
                                }

                            }

                        }

                    } else {
                        // Returned before anything is stored or any language download starts;
                        // onPostExecute shows it as an alert.
                        return "Error";
                    }
                }
            } catch (JSONException e) {
                PrintUtil.printStackTrace(e);
            }

            // whatever was parsed (even partially) is stored
            if(languageNameList!=null&&languageNameList.size()>0&&languageIdList!=null&&languageIdList.size()>0)
                mdb.insertOrUpdateTranslationTable(languageNameList,languageIdList,languageCodeList);

            if(onConfigchanged){
                Chat_Db_Helper helper=new Chat_Db_Helper();
                // Maps the language code to its numeric id in the local table.
                langId=helper.chkIfAppLangCodeExist(code);
                // The numeric id becomes LanguageData's langCode and the code becomes its langId;
                // langEdit false makes that task show a loader and save preferences.
                LanguageData languageData=new LanguageData(context,mainApp,String.valueOf(langId),onConfigchanged,code,false);
                languageData.execute();
            }
        }

        return "Complete";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // s is never null, because doInBackground returns only the literals "Complete" or "Error".
        if(s.contains("Complete")){
            if(context instanceof OptionsActivity){
                ((Refresh)context).downloadComplete();
            }

        }else{
            UtilFunctions.getInstance().showAlert(context,s);
        }
    }
}
