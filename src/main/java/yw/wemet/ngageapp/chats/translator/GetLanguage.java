/*
 * Fetches the list of languages a chat message can be translated into, saves each one locally and
 * lets the user pick one in a dialog supplied by the caller. doInBackground posts the session,
 * user and timestamp fields and buffers the whole response in memory. onPostExecute parses it into
 * two parallel lists, fills the dialog's NumberPicker and shows the dialog. The picker's listener
 * records the chosen index. The set button then starts TranslateText with that language, the
 * message, the packet id, the dialog and the ChatMessages object. A loader is shown before the
 * request and closed at the end of onPostExecute.
 */
package yw.wemet.ngageapp.chats.translator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Arguments arrive as untyped Objects and are cast by position. The result is the buffered
 * response body, or null if anything in the request failed.
 */
public class GetLanguage extends AsyncTask<Object, Void, InputStream> {
    Activity activity;
    Dialog dialog;
    Context context;

    /**
     * The activity also serves as the context. The callback is not used here and is only handed to
     * TranslateText, which invokes it once a translation has been stored.
     */
    public GetLanguage(Activity activity, Callback callback) {
        this.activity = activity;
        this.context = activity;
        this.callBack = callback;
    }

    /**
     * arrayCountry and arraycode are filled in the same loop, so index i names the same language
     * in both lists, and a single picker position selects from each.
     */
    private ArrayList<String> arrayCountry;
    private ArrayList<String> arraycode;
    private String codeOri;
    private String langOri;
    ChatMessages chatObjLang;
    private JSONArray jsonArray;
    String message, pckt_id;
    String countyName;
    Callback callBack;

    String line = null;
    /**
     * Picker position last chosen. It starts at 0, so pressing set without scrolling translates
     * into the first language in the server's list.
     */
    int indexValue = 0;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        UtilFunctions.showLoader(context);
    }

    @Override
    protected InputStream doInBackground(Object... objects) {

        try {
            // Callers must pass message, packet id, Dialog and ChatMessages in that order; a wrong
            // type throws ClassCastException, which the outer catch logs before null is returned.
            this.message = (String) objects[0];
            this.pckt_id = (String) objects[1];
            this.dialog = (Dialog) objects[2];
            chatObjLang = (ChatMessages) objects[3];

            String post_url = UtilFunctions.getInstance().getUrl(this.context)[0] + "Language/translation_lang";
            HttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(post_url);
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(this.context)));
            nameValuePairs.add(new BasicNameValuePair("version",
                    UtilFunctions.getInstance().getApplicationVersionName(this.context)));
            nameValuePairs.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserId(this.context)));
            nameValuePairs.add(new BasicNameValuePair("app_id", "YOUR_APP_ID"));
            final String currentUTCTime = TimeUtil.UTCfromLocalTime();
            // t_dt carries the current UTC time, encrypted with the RSA private key through
            // CryptoHelper.
            nameValuePairs.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(currentUTCTime)));

            try {

                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();

                System.out.println("response entity " + response.getEntity());
                System.out.println(" response " + response.toString());
                System.out.println("received contacts form server ");

                // The body is read here, off the UI thread, and handed to onPostExecute as an
                // in-memory stream.
                InputStream contentInputStream = new ByteArrayInputStream(EntityUtils.toByteArray(entity));
                return contentInputStream;

            } catch (MalformedURLException e) {
                PrintUtil.printStackTrace(e);
            } catch (IOException e) {
                PrintUtil.printStackTrace(e);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        // A null result sends onPostExecute to its else branch, which shows a generic alert
        // instead of the dialog.
        return null;
    }

    @Override
    protected void onPostExecute(InputStream contentInputStream) {
        super.onPostExecute(contentInputStream);

        if (contentInputStream != null) {
            try {

                BufferedReader in = null;
                StringBuilder str = new StringBuilder();
                if (contentInputStream != null) {
                    in = new BufferedReader(new InputStreamReader(contentInputStream));
                }
                try {
                    // Lines are joined without separators; JSON parsing is unaffected because line
                    // breaks are only whitespace between tokens.
                    while ((line = in.readLine()) != null) {
                        str.append(line);
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }

                String jsonStr = str.toString();
                Chat_DataSource datasourceLang = new Chat_DataSource(context);

                try {
                    JSONObject mainObj = new JSONObject(jsonStr);
                    // Expected shape is ResponseDetail.languages.laninfo as an array of objects
                    // with name and code; a missing key throws JSONException, which is logged, and
                    // the dialog is then not shown.
                    JSONObject mainObjDetail = mainObj.getJSONObject("ResponseDetail");
                    JSONObject obj = mainObjDetail.getJSONObject("languages");
                    jsonArray = obj.getJSONArray("laninfo");

                    arrayCountry = new ArrayList<>();
                    arraycode = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject json_data = (JSONObject) jsonArray.get(i);
                        arrayCountry.add(json_data.getString("name"));
                        arraycode.add(json_data.getString("code"));

                        // Each fetched name and code pair is also written through
                        // Chat_DataSource.insertlanguage, so the local table is written on every
                        // run of this task.
                        datasourceLang.insertlanguage(json_data.getString("name"),
                                json_data.getString("code"));
                    }
                    // Copied into a plain array because NumberPicker.setDisplayedValues takes a
                    // String array.
                    String[] array = new String[arrayCountry.size()];
                    for (int i = 0; i < arrayCountry.size(); i++) {
                        array[i] = arrayCountry.get(i);
                    }

                    NumberPicker numberPicker = (NumberPicker) dialog.findViewById(R.id.numberPicker1);


                    final TextView buttonSet = (TextView) dialog.findViewById(R.id.buttonSet);
                    Typeface typeface_elements = SvgFont.getTypeFace((Activity) context);
                    buttonSet.setTypeface(typeface_elements);
                    // The text is a code point in the icon font set just above; it renders as an
                    // icon only with that typeface.
                    buttonSet.setText("\ue618");
                    // With n languages the picker spans 0 to n-1, matching the list indexes; for
                    // example, three languages give positions 0, 1 and 2. An empty laninfo array
                    // gives -1 here, which NumberPicker rejects, and the outer catch then only
                    // closes the loader.
                    numberPicker.setMaxValue(array.length - 1);
                    numberPicker.setMinValue(0);
                    numberPicker.setDisplayedValues(array);

                    dialog.show();


                    // The listener only remembers the position; no request is made until the set
                    // button is pressed.
                    numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                        @Override
                        public void onValueChange(final NumberPicker picker, final int oldValue, final int newValue) {
                            codeOri = arraycode.get(newValue);
                            indexValue = newValue;
                            langOri = arrayCountry.get(newValue);
                        }
                    });

                    final SharedPreferences sharedPreferences = PreferenceManager
                            .getDefaultSharedPreferences(activity);
                    // Labels for page 25 are looked up in the language stored under LangCode; if
                    // that lookup has no netwrkisuLbl entry, the English default below is kept.
                    int langCode = sharedPreferences.getInt("LangCode", 0);
                    int pagecode = 25;
                    DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
                    String id = String.valueOf(pagecode);
                    HashMap<String, String> Label = dbOpenHelper
                            .getLanguageForPage(id, langCode);
                    String netwrkisuLbl = "Network Issue";
                    if (Label != null && Label.containsKey("netwrkisuLbl")) {
                        netwrkisuLbl = Label.get("netwrkisuLbl");
                    }
                    // A final copy is needed so the anonymous click listener can capture it.
                    final String finalNetwwrkisu = netwrkisuLbl;

                    buttonSet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UtilFunctions
                                    .getInstance().isNetworkAvailable(context)) {
                                TranslateText translateText = new TranslateText(activity, callBack);
                                // Arguments follow TranslateText's positional order: text,
                                // language code, packet id, language name, dialog, ChatMessages.
                                // The dialog is dismissed at once, and TranslateText dismisses it
                                // again on success.
                                translateText.execute(message, arraycode.get(indexValue), pckt_id, arrayCountry.get(indexValue), dialog, chatObjLang);
                                dialog.dismiss();
                            } else {
                                // While offline the dialog stays open and only an alert is shown,
                                // so the user can press set again.
                                UtilFunctions.getInstance().showModAlert(activity, finalNetwwrkisu,
                                        MainApp
                                                .getInstance()
                                                .getString(
                                                        R.string.nonetwork_articleComment),
                                        "\ue960");
                            }


                        }
                    });


                } catch (JSONException e) {
                    PrintUtil.printStackTrace(e);
                }

            } catch (Exception e) {
                // Non-JSON failures in this block only close the loader; no alert is shown.
                UtilFunctions.closeLoader();
            }

            /*If the doInBackGround returns null*/

        } else {
            UtilFunctions.closeLoader();
            UtilFunctions.getInstance().showAlert(activity, "Something went wrong, Please try after some time");
        }
        // Runs on every path, so the earlier closeLoader calls are repeated here.
        UtilFunctions.closeLoader();

    }
}
