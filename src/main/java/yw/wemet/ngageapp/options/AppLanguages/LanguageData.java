/*
 * Downloads the label translations for one language from the server in the background and stores
 * each returned field in the local database through DBOpenHelper. Once that is done, it saves the
 * chosen language to the default shared preferences and refreshes the screen. onPreExecute shows a
 * loader unless langEdit is set. doInBackground posts the default request parameters plus lang_id
 * and platform, reads the whole reply and walks each ResponseDetail module and its field_array.
 * onPostExecute closes the loader and, again only when langEdit is false, writes "Language" and
 * "LangCode", calls mainApp.setLanguage and refreshes. doInBackground returns "Complete" even when
 * the request or parsing fails, so the preference step runs whenever langEdit is false.
 */
package yw.wemet.ngageapp.options.AppLanguages;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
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
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class LanguageData extends AsyncTask<Void,Void,String> {
    Context context;
    MainApp mainApp;
    boolean onConfigchanged;
    /**
     * Sent to the server as lang_id and later parsed with Integer.parseInt, so it must hold a
     * decimal integer whenever langEdit is false.
     */
    String langCode;
    /**
     * Saved as the "Language" preference once the download finishes.
     */
    String langId;
    /**
     * When true, no loader is shown and the preferences and screen refresh are skipped; only the
     * database is filled.
     */
    boolean langEdit;

    public LanguageData(Context context, MainApp mainApp, String langCode, boolean onConfigchanged, String langId, boolean langEdit){
        this.context=context;
        this.mainApp=mainApp;
        this.onConfigchanged=onConfigchanged;
        this.langCode=langCode;
        this.langId=langId;
        this.langEdit=langEdit;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(context!=null){
            if(!langEdit)
            {
                UtilFunctions.showLoader(context);
            }
        }
    }
    /**
     * Holds the current line while the response is read; kept on the instance instead of as a
     * local variable.
     */
    String line;

    @Override
    protected String doInBackground(Void... voids) {

        String[] url= UtilFunctions.getInstance().getUrl(mainApp);

        // url[0] is the base address, and the endpoint path is appended to it.
        String urlString= url[0] +"TranslateV1/label_translate";
        InputStream result=null;
        BufferedReader reader;

        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(urlString);

        // The returned list must be modifiable, because two more parameters are appended to it.
        List<NameValuePair> listParams= RestMethods.getinstance().getDefaultRequestParameters(context);

        // The parameter named lang_id carries langCode, not langId.
        listParams.add(new BasicNameValuePair("lang_id", langCode));
        listParams.add(new BasicNameValuePair("platform", "android"));

        try {

            httpPost.setEntity(new UrlEncodedFormEntity(listParams));

            HttpResponse httpResponse = httpClient.execute(httpPost);

            HttpEntity httpEntity = httpResponse.getEntity();

            System.out.println("response entity "+ httpResponse.getEntity());
            System.out.println(" response "+  httpResponse.toString());
            System.out.println("received contacts form server ");

            result = httpEntity.getContent();
            // When the entity has no content, nothing is stored, but the task still reports
            // "Complete".
            if (result != null){

                StringBuilder sb = new StringBuilder();

                if (result != null)
                    reader = new BufferedReader(new InputStreamReader(result));
                else
                    reader = null;

                try {
                    // readLine drops line breaks, so the lines are joined with no separator; the
                    // JSON still parses because breaks between tokens are only whitespace.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);

                }

                String content = sb.toString();
                try {
                    // Any JSON error, including a missing ResponseHeader, jumps to the catch below
                    // and stops the walk; rows inserted before the error stay in the database.
                    JSONObject json_data = new JSONObject(content);
                    // If "request_type" is missing, nothing is stored.
                    if(json_data.getJSONObject("ResponseHeader").has("request_type")) {
                        String requestSts = json_data.getJSONObject("ResponseHeader").getString("request_type");
                        DBOpenHelper helper = new DBOpenHelper(mainApp);
                        if (requestSts.equalsIgnoreCase("success")) {

                            if (json_data.has("ResponseDetail")) {

                                // getString turns a JSON null into the text "null", so a
                                // ResponseDetail sent as null is skipped without storing anything.
                                if (!json_data.getString("ResponseDetail").equalsIgnoreCase("null")) {

                                    // getJSONArray throws when ResponseDetail is not an array,
                                    // which ends processing through the outer catch.
                                    Object responseDetail = json_data.getJSONArray("ResponseDetail");
                                    if (responseDetail instanceof JSONArray) {
                                        JSONArray jsonarray = (JSONArray) responseDetail;
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            JSONObject appLangObject = jsonarray.getJSONObject(i);
                                            // Module values stay null when their keys are absent
                                            // and are stored as null on every field row of that
                                            // module.
                                            String module_id=null,module=null;

                                            if (appLangObject.has("module_id")) {
                                                module_id = appLangObject.getString("module_id");
                                            }
                                            if (appLangObject.has("module")) {
                                                module = appLangObject.getString("module");
                                            }

                                            if (appLangObject.has("field_array")) {

                                                Object fieldArray = appLangObject.getJSONArray("field_array");
                                                if (fieldArray instanceof JSONArray) {
                                                    JSONArray fields = (JSONArray) fieldArray;

                                                    for (int j = 0; j < fields.length(); j++) {

                                                        JSONObject field = fields.getJSONObject(j);
                                                        // Every field value defaults to null and is passed
                                                        // to the insert as null when its key is missing.
                                                        String field_id=null,field_name=null,default_txt=null,translate_id=null,translate_txt=null,language_id=null;

                                                        if (field.has("field_id")) {
                                                            field_id = field.getString("field_id");
                                                        }
                                                        if (field.has("field_name")) {
                                                            field_name = field.getString("field_name");
                                                        }
                                                        if (field.has("default_txt")) {
                                                            default_txt = field.getString("default_txt");
                                                        }
                                                        if (field.has("translate_id")) {
                                                            translate_id = field.getString("translate_id");
                                                        }
                                                        if (field.has("translate_txt")) {
                                                            translate_txt = field.getString("translate_txt");
                                                        }
                                                        // translations wrapped in <string> markup are reduced to their text
                                                        if(translate_txt!=null&&translate_txt.contains("</string>")){
                                                            // For example, "<string>Hola</string>" becomes
                                                            // "Hola"; if the markup yields no text, an empty
                                                            // string is stored instead of null.
                                                            translate_txt=getActualLanguage(translate_txt);
                                                            if(translate_txt==null){
                                                                translate_txt="";
                                                            }
                                                        }
                                                        if (field.has("language_id")) {
                                                            language_id = field.getString("language_id");
                                                        }

                                                        // One insert per field entry, in the order the
                                                        // server lists them.
                                                        helper.insertAppLanguage(module_id, module, field_id, field_name, default_txt, translate_id, translate_txt, language_id);

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Logged on success whether or not any modules were present.
                                Log.e("APPLanguageComplete", "APPLanguageComplete");
                            } else {
                                // Logged when the request succeeded but ResponseDetail is absent.
                                Log.e("APPLanguageError", "APPLanguageError");
                            }

                        }
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }

            }

        } catch (MalformedURLException e1) {
            PrintUtil.printStackTrace(e1);
        } catch (IOException e1) {
            PrintUtil.printStackTrace(e1);
        }

        // Always returns "Complete", so onPostExecute cannot tell a failed download from a
        // successful one.
        return "Complete";
    }

    /**
     * Runs the markup through a namespace-aware pull parser and keeps the text of the last TEXT
     * event it meets. "<string>Hi</string>" gives "Hi". Returns null when there is no text or when
     * parsing fails before any text is seen. If parsing fails partway through, it returns the last
     * text read before the error.
     */
    private String getActualLanguage(String inputlang){

        String languageText=null;

        try {
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            xmlPullParserFactory.setNamespaceAware(true);
            XmlPullParser myParser = xmlPullParserFactory.newPullParser();

            myParser.setInput(new StringReader(inputlang));

            int eventType = myParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                if (eventType == XmlPullParser.TEXT) {
                    System.out.println("Text "+ myParser.getText());
                    languageText=myParser.getText();
                }

                eventType = myParser.next();
            }
        } catch (XmlPullParserException e) {
            PrintUtil.printStackTrace(e);
        } catch (IOException e) {
            PrintUtil.printStackTrace(e);
        }
        return languageText;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Closes the loader under the same condition that opened it in onPreExecute.
        if(context!=null&&!langEdit)
        {
            UtilFunctions.closeLoader();
        }
        // s is always "Complete" here, so in practice only langEdit decides whether this block
        // runs.
        if(s!=null&&s.equalsIgnoreCase("Complete")&&!langEdit)
        {
            // commit writes synchronously, so both values are stored before setLanguage runs
            // below.
            PreferenceManager.getDefaultSharedPreferences(mainApp).edit().putString("Language",langId).commit();
            // Throws NumberFormatException for a non-numeric langCode; LanguageListing passes
            // String.valueOf of an int, which parses.
            PreferenceManager.getDefaultSharedPreferences(mainApp).edit().putInt("LangCode",Integer.parseInt(langCode)).commit();
            mainApp.setLanguage();
            UtilFunctions.getInstance().setRefresh(context,mainApp);
        }
    }
}
